package com.brasaro.yishu.gb;

import com.brasaro.yishu.activity.StoreGoodsManageActivity;

/**
 * 商品管理 (旧版入口, 页面同 StoreGoodsManageActivity, 读取 currentCount)
 */
public class GoodsManageActivity extends StoreGoodsManageActivity {
}
