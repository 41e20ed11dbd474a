package com.brasaro.yishu.imexpandapi;

import com.brasaro.yishu.util.CallBackWithStrings;

/**
 * 聊天操作的定制:打开聊天前,详情页经 callBackWithStrings 传入要发给对方的商品卡片
 * (商品 id、价格、名称、图片、类型 "GoodsInfo"、渠道);类型为 "none" / "None" 表示不发卡片。
 */
public class ChattingOperationCustomSample {

    /** 待发送的商品卡片;为 null 时不发送 */
    public static String[] goodsInfo;

    public static CallBackWithStrings callBackWithStrings = new CallBackWithStrings() {
        @Override
        public void callBackWithStrings(String... strings) {
            goodsInfo = strings.length > 4 && "GoodsInfo".equals(strings[4]) ? strings : null;
        }
    };
}
