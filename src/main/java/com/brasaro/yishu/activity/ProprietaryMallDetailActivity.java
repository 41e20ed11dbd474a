/*
 * Shows one mall item's detail screen: a square image pager and item facts on a top page, a web
 * page of the item's pictures on a snapping bottom page, a two-column "guess you like" grid, and a
 * footer for like, collect, contact and buy. onCreate reads the item ids from the Intent, builds
 * the views, starts the grid request and reports a page view. onResume then reloads the details,
 * which fill the shared fields (name, prices, seller, picList, flags) that the click listener, the
 * handler and the JavaScript bridge read later. Contact and enquiry open a chat and pass an item
 * card only when none was sent in the last six hours, using a send time kept per seller and item
 * through SImGoodsManager. Buying creates an order and, on success, opens OrderCommitActivity with
 * the order data.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ADPagerAdapter;
import com.brasaro.yishu.adapter.DetailGuessYouLikeAdapter;
import com.brasaro.yishu.db.manager.SImGoodsManager;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.entity.ShareEntity;
import com.brasaro.yishu.imexpandapi.ChattingOperationCustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.snapscrollview.McoyProductContentPage;
import com.brasaro.yishu.snapscrollview.McoyProductDetailInfoPage;
import com.brasaro.yishu.snapscrollview.McoyScrollView;
import com.brasaro.yishu.snapscrollview.McoySnapPageLayout;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareTool;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.ShareBottomPopup;
import com.brasaro.yishu.view.SquareViewPagerFixed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Suppresses the lint warning for the setJavaScriptEnabled call made when the detail page is
 * loaded, which the image click bridge needs.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProprietaryMallDetailActivity extends BaseActivity {

    private static final String TAG = "ProprietaryMallDetailAc";

    /**
     * Set to the activity itself in onCreate; the listeners and network callbacks use it for
     * toasts and Intents, and it is also the object registered as the JavaScript bridge.
     */
    private Context mContext;

    private McoySnapPageLayout mcoySnapPageLayout;// 标签页
    private McoyProductContentPage bottomPage;// 底部webview
    private McoyProductDetailInfoPage topPage;// 顶部

    // header title_bar
    private LinearLayout mHeaderLayout;  // 标题栏按钮等
    private ImageView headLeft;  // 左侧返回按钮
    private ImageView headRight;  // 标题栏分享按钮
    private TextView headerTitle;  // header中间滑动的title
    private View headerLine; // header的下划线

    // scrollview 和 gridview
    private McoyScrollView scrollView; // 自定义的scrollview
    private RecyclerView gridView;  // 猜你喜欢
    private DetailGuessYouLikeAdapter gridAdapter; //gridview 适配器

    // 顶部
    // 顶部header轮播
    private SquareViewPagerFixed viewPager;  // viewpager 手动调整成正方形, 使viewpager高度和宽度一样
    private ADPagerAdapter adPagerAdapter;
    private TextView headImgNum;  //预览的第几个图
    private RelativeLayout rLayout;

    // 顶部商品信息
    private TextView goodsTitle;  // 商品名称
    private TextView goodsNowPrice;    // 价格
    private TextView goodsOldPrice;    // 老价格
    private TextView oriPriceTxt; // 老价格前面文字
    private RelativeLayout contactLayout; // 联系商铺layout
    private View contactLine; // 联系商铺左侧的竖线

    // 商品简介部分
    private LinearLayout layout1;
    private TextView listJJ;
    private TextView listSj;
    private TextView listChd;
    private TextView listZl;
    private TextView listCc;
    private TextView listCcTxt;

    // 底部按钮
    private ImageView footLike;   // 喜欢的icon
    private ImageView footLiked;   // 喜欢的icon
    private RelativeLayout footLikeLayout;   // 喜欢的layout
    private RelativeLayout footShareLayout;  // 分享的layout

    private RelativeLayout footContactLayout;   //联系商家

    private ImageView footShared;   // 已分享图片
    private ImageView footShare;   //分享图片
    private TextView buy;  // 购买

    /**
     * Replaced in onCreate by the goodsId extra; used in every request, share link, chat card and
     * page-view report.
     */
    private String goodsId = "";
    private String goodsName; // 商品名称
    private int goodsNum;   // 库存数量
    private String specialId;
    /**
     * Holds KillPrice as text; the buy path checks it for empty or zero and sends it as the order
     * price.
     */
    private String unitPrice;    //单位价格
    private String markerPrice; //市场价

    private int salerId;  // 商铺id 用于传参
    private String salerName = ""; // 商家名称 用于传参

    /**
     * Element id sent from the web page, in the form urlId followed by a picture index; adrdMethod
     * sets it just before sending message 0, which reads it.
     */
    private String urlPosition;
    /**
     * Cleared and refilled on each details load; when the response has no ImageNames it holds only
     * the thumbnail, so the pager always gets at least one page.
     */
    private ArrayList<String> picList; //商品详情图片,包括轮播和webview中实际的图片
    private WebView webView;

    /**
     * Both flags are set from IsLike and IsCollect on each load and flipped at once on click,
     * before the server answers.
     */
    private boolean isLike;
    private boolean isCollect;

    /**
     * goodsType extra, 0 when absent; a value of 1 selects channel 67 when an order is created.
     */
    private int type;
    private Dialog customProgressDialog;
    private boolean isAsk;    //是否是询价 和结缘
    /**
     * Chat user id of the seller from MarketBaichunUserId; null or empty makes contact and enquiry
     * stop with a toast instead of opening a chat.
     */
    private String salerBaichuanId;

    /**
     * Filled once by guessUserLike and handed whole to the grid adapter.
     */
    private ArrayList<ProprietaryMallEntity> goodsEntities;
    /**
     * Milliseconds of the last item card sent to this seller for this item, read from
     * SImGoodsManager by message 1 and by mRunnable; a card is sent again only once lastTime plus
     * 21600000 ms (6 h) is earlier than now.
     */
    private long lastTime;
    /**
     * Stored user id, re-read in initData and onResume and kept "" when none is stored; the like
     * requests send it, while the collect requests send Constants.UserId.
     */
    private String userId = "";

    private SImGoodsManager sImGoodsManager;

    /**
     * 定义点击按钮监听器
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // The share tool, entity and popup live in the listener so that the popup buttons, which
        // call back into this same listener, reach what the header share click created; those
        // share cases rely on that click having come first.
        private ShareTool shareSDKTool;
        private ShareEntity shareEntity;
        private PopupWindow shareWin;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header_left:
                    finish();
                    break;
                case R.id.iv_header_right: //分享按钮
                    // The popup is given this listener, so its buttons come back through the
                    // share_* cases below.
                    shareWin = new ShareBottomPopup(mContext, mOnClickListener);
                    shareWin.showAtLocation(headLeft, Gravity.BOTTOM, 0, 0);

                    shareSDKTool = new ShareTool(mContext);
                    shareEntity = new ShareEntity();
                    // Uses the first picture, or an empty string if none has loaded yet; the text
                    // joins the item name and the brief with no separator.
                    shareEntity.setImageUrl(picList.size() > 0 ? picList.get(0) : "");
                    shareEntity.setText(goodsName + listJJ.getText().toString());
                    // The share link is the mobile item page path with goodsId appended; the
                    // text-message and copy cases build the same link.
                    shareEntity.setUrl("http://m.artmall.example/malls/DealersProdDetail/".concat(goodsId));
                    shareSDKTool.initShareParams(shareEntity);
                    shareSDKTool.setPlatformActionListener(platformActionListener);
                    break;
                // Opens the seller page with salerId and salerName from the last details load;
                // before any load they are still 0 and "".
                case R.id.top_bar: // 商家详情
                    mContext.startActivity(new Intent(mContext, SalerDetailActivity.class)
                            .putExtra("salerId", salerId).putExtra("salerName", salerName));
                    break;
                case R.id.share_delete: // 取消分享 弹出界面
                    shareWin.dismiss();
                    break;
                case R.id.share_qq: // qq分享
                    shareWin.dismiss();
                    shareSDKTool.qq();
                    break;
                case R.id.share_weixin: // 微信好友分享
                    shareWin.dismiss();
                    shareSDKTool.share("Wechat");
                    break;
                case R.id.share_sina: // 新浪微博分享
                    shareWin.dismiss();
                    shareSDKTool.sina();
                    break;
                case R.id.share_pyq:// 分享到朋友圈
                    shareWin.dismiss();
                    shareSDKTool.share("WechatMoments");
                    break;
                case R.id.share_qzone: // 分享到qq空间
                    shareWin.dismiss();
                    shareSDKTool.qzone();
                    break;
                case R.id.share_shortmsg: // 分享到短信
                    shareWin.dismiss();
                    // A fresh entity carrying only the link replaces the one built for the popup,
                    // so no image or text is set for the text message.
                    shareEntity = new ShareEntity();
                    shareEntity.setUrl("http://m.artmall.example/malls/DealersProdDetail/".concat(goodsId));
                    shareSDKTool.initShareParams(shareEntity);
                    shareSDKTool.setPlatformActionListener(platformActionListener);
                    shareSDKTool.share("ShortMessage");
                    break;
                case R.id.share_copy:
                    //复制分享后的URL
                    String text = "http://m.artmall.example/malls/DealersProdDetail/".concat(goodsId);
                    Utility.copy(text, mContext);
                    Utility.showToast(mContext, "已复制到剪贴板");
                    break;
                // Without login only LoginActivity opens and nothing changes. Otherwise the icons
                // and isCollect flip before the request, and the empty callbacks leave them as set
                // whatever the server returns; the trailing numeric arguments go to ApiHelper as
                // they stand.
                case R.id.y_shoucang:// 收藏or分享
                    if (!DataUtil.isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (!isCollect) {
                            footShared.setVisibility(View.VISIBLE);
                            footShare.setVisibility(View.GONE);
                            isCollect = true;
                            ApiHelper.getInstance().attentionObj(mContext, goodsId, "" + Constants.UserId,
                                    Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject result) {
                                }

                                @Override
                                public void errorCallback(JSONObject result) {
                                }
                            }, 1, 4);
                        } else {
                            isCollect = !isCollect;
                            footShared.setVisibility(View.INVISIBLE);
                            footShare.setVisibility(View.VISIBLE);

                            ApiHelper.getInstance().cancelAttention(mContext, goodsId,
                                    "" + Constants.UserId,
                                    Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                        }
                                    }, 1);

                        }
                    }
                    break;
                // Same flow as collect, but the request sends the userId field and the argument
                // 11, and the footLike and footLiked icons are swapped.
                case R.id.worth_to_buy_detail_like_part: // 喜欢or取消喜欢
                    if (!DataUtil.isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (isLike) {
                            footLiked.setVisibility(View.GONE);
                            footLike.setVisibility(View.VISIBLE);
                            isLike = false;
                            ApiHelper.getInstance().cancelAttention(mContext, "" + goodsId,
                                    "" + userId,
                                    Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                        }
                                    }, 11);
                        } else {
                            footLiked.setVisibility(View.VISIBLE);
                            footLike.setVisibility(View.INVISIBLE);
                            isLike = true;
                            ApiHelper.getInstance().attentionObj(mContext, "" + goodsId,
                                    "" + userId,
                                    Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                        }
                                    }, 11, 4);
                        }
                    }
                    break;
                // Chat with the seller; login is required, and a missing seller chat id stops here
                // with a toast.
                case R.id.y_contact:
                    if (!DataUtil.isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (salerBaichuanId == null || salerBaichuanId.isEmpty()) {
                            Utility.showToast(mContext, "暂不能私信此商家哦,或者您可以刷新此页面~");
                            return;
                        }
                        // True when no card was sent within 6 hours. Example: last card sent 7
                        // hours ago gives lastTime + 6 h < now, so card data are passed and
                        // mRunnable stores the new time; sent 2 hours ago, "none" is passed and
                        // the chat opens without a card.
                        if (lastTime + 21600000L
                                < System.currentTimeMillis()) {
                            // 距上次发送商品信息已超过6小时,则发送商品卡片
                            String img = null;
                            if (picList != null && picList.size() > 0) {
                                img = picList.get(0);
                            }
                            // Hands item id, price, name and first image to the chat extension as
                            // a GoodsInfo card before the chat opens; posting mRunnable then
                            // records the send time.
                            ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings(goodsId, unitPrice,
                                    goodsName, img, "GoodsInfo", "202");
                            mHandler.post(mRunnable);
                        } else {
                            ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings(null, null,
                                    null, null, "none");
                        }

                        // Without an initialised IM kit only a toast and a log line appear;
                        // otherwise the chat screen with the seller opens.
                        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
                        if (mIMKit == null) {
                            Utility.showToast(mContext, "未初始化");
                            YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                        }else {
                            Intent intent = mIMKit.getChattingActivityIntent(salerBaichuanId, Constants.IM_APP_KEY);
                            startActivity(intent);
                        }
                    }
                    break;
                // Login is required before either an enquiry chat or an order.
                case R.id.worth_to_buy_detail_buy:// 下单
                    if (!DataUtil.isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Enquiry items take the same path as the contact button. Other items
                        // order only when unitPrice is non-empty and not zero; otherwise the busy
                        // toast shows.
                        if (isAsk) {
                            // 如果可以询问,

                            if (salerBaichuanId == null || salerBaichuanId.isEmpty()) {
                                Utility.showToast(mContext, "暂不能私信此商家哦,或者您可以刷新此页面~");
                                return;
                            }

                            if (lastTime + 21600000L
                                    < System.currentTimeMillis()) {
                                // 距上次发送商品信息已超过6小时,则发送商品卡片
                                String img = null;
                                if (picList != null && picList.size() > 0) {
                                    img = picList.get(0);
                                }
                                ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings(goodsId, unitPrice,
                                        goodsName, img, "GoodsInfo", "202");
                                mHandler.post(mRunnable);
                            } else {
                                ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings(null, null,
                                        null, null, "none");
                            }

                            YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
                            if (mIMKit == null) {
                                Utility.showToast(mContext, "未初始化");
                                YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                            }else {
                                Intent intent = mIMKit.getChattingActivityIntent(salerBaichuanId, Constants.IM_APP_KEY);
                                startActivity(intent);
                            }
                            // 调起聊天软件
                        } else {
                            //检查单价是否为0
                            if (!TextUtils.isEmpty(unitPrice) && Double.parseDouble(unitPrice) != 0) {
                                //结缘
                                if (type == 1) {
                                    // The field is set here and read again in the success
                                    // callback: 67 gives orderType 3, any other channel gives 2.
                                    channelId = 67;
                                } else {
                                    channelId = Constants.WORTH_CREATE_ORDER_CHANNEL_ID;
                                }

                                ApiHelper.getInstance().createOrder(mContext,
                                        new HttpUtil.CallBackResultPost() {
                                            @Override
                                            public void jsonCallback(JSONObject result) {
                                                JSONObject dataObject = JSONUtil.getJSONObject(result, "data",
                                                        null);
                                                // Only Status 200 inside data opens the order
                                                // screen; any other status does nothing.
                                                if (JSONUtil.getInt(dataObject, "Status", 0) == 200) {
                                                    // 提交订单成功
                                                    Intent intent = new Intent(mContext,
                                                            OrderCommitActivity.class);
                                                    intent.putExtra("specialId", specialId);
                                                    intent.putExtra("goodsId", goodsId);
                                                    intent.putExtra("goodsName", goodsName);
                                                    if (picList != null){
                                                        String image = picList.size() > 0 ? picList.get(0) : "";
                                                        intent.putExtra("goodsImage", image);
                                                    }
                                                    intent.putExtra("goodsPrice", unitPrice);
                                                    intent.putExtra("marketPrice", markerPrice);
                                                    // Both extras come from ResponseDate. Example:
                                                    // ResponseDate 1000 gives orderOverTime 2800 and
                                                    // bidTime 1000000; a missing ResponseDate gives 1800
                                                    // and 0.
                                                    intent.putExtra("orderOverTime", JSONUtil.getLong(dataObject,
                                                            "ResponseDate", 0L) + 1800L);
                                                    intent.putExtra("bidTime", JSONUtil.getLong(dataObject,
                                                            "ResponseDate", 0L) * 1000L);
                                                    // Falls back to "0" when SONumber is absent.
                                                    intent.putExtra("orderId", JSONUtil.getString(dataObject,
                                                            "SONumber", "0"));
                                                    intent.putExtra("channelId", channelId);
                                                    intent.putExtra("orderType", channelId == 67 ? 3 : 2);
                                                    intent.putExtra("intentType", 1);
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void errorCallback(JSONObject result) {
                                                JSONObject object = JSONUtil.getJSONObject(result, "data",
                                                        null);
                                                int errorCode = JSONUtil.getInt(object, "StatusCode", 0);
                                                // StatusCode -10 shows the sold-out toast; any other
                                                // code shows the order-failed toast.
                                                switch (errorCode) {
                                                    case -10:
                                                        Utility.showToast(mContext, "抢光啦 ");
                                                        break;
                                                    default:
                                                        Utility.showToast(mContext, "下单失败");
                                                        break;
                                                }
                                            }
                                        }, Constants.UserToken, "0", goodsId, unitPrice,
                                        specialId, 1, channelId);
                            } else {
                                Utility.showToast(mContext, "系统繁忙暂时无法下单");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Starts at 0 and is set by each order attempt; the listener above reads it only when clicked,
     * so declaring it after the listener does not matter.
     */
    private int channelId = 0;

    /**
     * Called by the detail page's img onclick with the element id, for example urlId2. WebView
     * runs bridge calls off the UI thread, so the id is stored and message 0 is sent from the
     * handler's thread, where handleMessage strips urlId and opens the viewer at index 2.
     */
    @JavascriptInterface
    public void adrdMethod(final String urlId) {// 调用方法
        // 需要在运行在UI线程中，否则会出错
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                urlPosition = urlId;
                mHandler.sendEmptyMessage(0);
            }

        });
    }

    /**
     * The Intent extras are read before the init steps, which use them; initListener follows
     * initViews because it attaches to the views found there. Details are loaded in onResume,
     * which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_worth_to_buy_detai_lactivity);
        mContext = this;

        goodsId = getIntent().getStringExtra("goodsId");
        specialId = getIntent().getStringExtra("specialId");
        type = getIntent().getIntExtra("goodsType", 0);

        initViews();
        initData();
        initListener();

        getPvUrl();  // 上报页面进入
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mcoySnapPageLayout = (McoySnapPageLayout) findViewById(R.id.flipLayout);
        topPage = new McoyProductDetailInfoPage(this,
                getLayoutInflater().inflate(R.layout.proprietary_mall_detail_first_page, null));
        bottomPage = new McoyProductContentPage(this,
                getLayoutInflater().inflate(R.layout.agb_mcoy_product_content_page, null));

        // The bottom page root loses its padding and takes the app background colour.
        LinearLayout bottomPageLayout = (LinearLayout) bottomPage.getRootView();
        bottomPageLayout.setPadding(0, 0, 0, 0);
        bottomPageLayout.setBackgroundColor(getResources().getColor(R.color.agb_bg_color));

        // The page built from the item info layout goes first and the content page second; the
        // scroll view that drives the header fade is taken from the first.
        mcoySnapPageLayout.setSnapPages(topPage, bottomPage);

        mHeaderLayout = (LinearLayout) findViewById(R.id.worth_to_buy_detail_header);
        headLeft = (ImageView) findViewById(R.id.iv_header_left);
        headRight = (ImageView) findViewById(R.id.iv_header_right);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);

        // The header starts white_transparent with no underline; the scroll listener sets its
        // alpha from then on.
        mHeaderLayout.setBackgroundColor(
                getResources().getColor(R.color.white_transparent));
        headerLine = findViewById(R.id.header_line);
        headerLine.setVisibility(View.GONE);

        headLeft.setImageResource(R.drawable.icon_mall_detail_back);
        headRight.setImageResource(R.drawable.icon_user_center_share);

        scrollView = topPage.getMcoyScrollView();

        gridView = (RecyclerView) findViewById(R.id.detail_gridview);

        viewPager = (SquareViewPagerFixed) findViewById(R.id.worth_to_buy_detail_lsitheader_viewflipper);
        headImgNum = (TextView) findViewById(R.id.worth_to_buy_detail_listheader_pic_num);
        goodsTitle = (TextView) findViewById(R.id.worth_to_buy_detail_listheader_tilte);
        goodsNowPrice = (TextView) findViewById(R.id.worth_to_buy_detail_lv_cur_pri_price);
        goodsOldPrice = (TextView) findViewById(R.id.worth_to_buy_detail_lv_old_price);
        oriPriceTxt = (TextView) findViewById(R.id.worth_to_buy_detail_lv_old_price_txt);
        // Strike-through marks the old price as crossed out.
        goodsOldPrice.setPaintFlags(goodsOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 删除线设置

        // contactLayout and footContactLayout both look up R.id.y_contact, so the one view the
        // details load shows or hides is also the one whose clicks reach the y_contact case.
        contactLayout = ((RelativeLayout) findViewById(R.id.y_contact));
        contactLine = findViewById(R.id.contact_line);

        layout1 = (LinearLayout) findViewById(R.id.worth_to_buy_detail_uphalf);
        listJJ = (TextView) findViewById(R.id.auction_intro_txt);
        listSj = (TextView) findViewById(R.id.auction_intro_shj);
        listChd = (TextView) findViewById(R.id.auction_intro_chd);
        listZl = (TextView) findViewById(R.id.auction_intro_wei);
        listCc = (TextView) findViewById(R.id.auction_intro_chicun);
        listCcTxt = (TextView) findViewById(R.id.auction_intro_chicun_txt);

        footLike = (ImageView) findViewById(R.id.worth_to_buy_detail_iv_like);
        footLiked = (ImageView) findViewById(R.id.worth_to_buy_detail_liked);
        footLikeLayout = (RelativeLayout) findViewById(R.id.worth_to_buy_detail_like_part);
        // This is the y_shoucang view, whose click toggles collect using the footShared and
        // footShare icons.
        footShareLayout = (RelativeLayout) findViewById(R.id.y_shoucang);
        footContactLayout = (RelativeLayout) findViewById(R.id.y_contact);

        footShared = (ImageView) findViewById(R.id.worth_to_buy_detail_shoucaed);
        footShare = (ImageView) findViewById(R.id.worth_to_buy_detail_iv_share);
        webView = (WebView) findViewById(R.id.worth_to_buy_detail_content_listview);

        buy = (TextView) findViewById(R.id.worth_to_buy_detail_buy);
        rLayout = (RelativeLayout) findViewById(R.id.worth_to_buy_detail_rl);
    }

    /**
     * Sets up state that loading and clicks rely on: picList exists before onResume's load clears
     * it, the loading dialog is shown here once and dismissed by the details callbacks, and the
     * grid list is created before guessUserLike appends to it.
     */
    private void initData() {
        sImGoodsManager = SImGoodsManager.getInstance(ProprietaryMallDetailActivity.this);
        // The banner area is made as tall as the display is wide, e.g. a 1080-pixel-wide display
        // gives a 1080 by 1080 area; the header fade ends after the same distance.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getWindowManager().getDefaultDisplay().getWidth());
        rLayout.setLayoutParams(params);

        picList = new ArrayList<>();
        // The field stays "" unless a non-empty user id is stored.
        if (!SharedHelper.getInstance(mContext).getUserId().equals("")) {
            userId = SharedHelper.getInstance(mContext).getUserId();
        }
        customProgressDialog = CustomProgressDialog.createLoadingDialog(mContext, "正在加载数据");
        customProgressDialog.show();

        // The guess-you-like grid shows two items per row.
        gridView.setLayoutManager(new GridLayoutManager(mContext,2));
        gridAdapter = new DetailGuessYouLikeAdapter(this);
        gridView.setAdapter(gridAdapter);

        goodsEntities =new ArrayList<>();
        guessUserLike();

    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        headLeft.setOnClickListener(mOnClickListener);
        headRight.setOnClickListener(mOnClickListener);

        viewPager.setOnPageChangeListener(mChangeListener);
        footLikeLayout.setOnClickListener(mOnClickListener);
        footShareLayout.setOnClickListener(mOnClickListener);
        footContactLayout.setOnClickListener(mOnClickListener);
        buy.setOnClickListener(mOnClickListener);
        scrollView.setOnJDScrollListener(new McoyScrollView.OnJDScrollListener() {
            @Override
            public void onScroll(int x, int scrollY, int oldx, int oldy) {
                // scrollY at or below 0 gives a fully transparent header. Up to one screen width
                // the alpha rises linearly, e.g. width 1080 and scrollY 540 give scale 0.5, alpha
                // 127.5 and 127 after the int cast. Past that the header is opaque white with the
                // title, underline and the store icons.
                if (scrollY <= 0) {
                    mHeaderLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 0 && scrollY <= ScreenHelper.getScreenWidth(mContext)) {
                    //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                    float scale = (float) scrollY / ScreenHelper.getScreenWidth(mContext);
                    float alpha = (255 * scale);
                    mHeaderLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    headLeft.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
                    headRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_center_share));
                    // During the fade the title stays empty and the light icons are restored,
                    // undoing the opaque state when scrolling back up.
                    headerTitle.setText("");
                    headerLine.setVisibility(View.GONE);
                } else {
                    headerTitle.setText(goodsName);
                    headerTitle.setSingleLine();
                    headerLine.setVisibility(View.VISIBLE);
                    headerTitle.setEllipsize(TextUtils.TruncateAt.END);
                    mHeaderLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    headLeft.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
                    headRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_share));
                }
            }
        });
    }

    /**
     * Details are reloaded on every resume, so on return from login or other pages the user id,
     * flags, prices and stock are current; the user id is re-read first so the new load uses it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!SharedHelper.getInstance(mContext).getUserId().equals("")) {
            userId = SharedHelper.getInstance(mContext).getUserId();
        }
        worthGoodsDetial(goodsId, specialId);
    }

    /**
     * 猜你喜欢
     */
    private void guessUserLike() {
        // Requests 12 items, passing 0 and 1 as they stand; each DataList element is parsed into
        // an entity and appended, then the whole list goes to the adapter. A missing data or
        // DataList leaves the list unchanged.
        ApiHelper.getInstance().GuessUserLikeProductsRequest(mContext, 0, 1,
                12, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject result) {
                        JSONObject data = JSONUtil.getJSONObject(result, "data", null);
                        JSONArray array = JSONUtil.getJSONArray(data, "DataList", null);
                        for(int i=0; array != null && i<array.length(); i++) {
                            ProprietaryMallEntity entity = new ProprietaryMallEntity();
                            entity.parseJSON(JSONUtil.getJSONObject(array, i, null));
                            goodsEntities.add(entity);
                        }
                        gridAdapter.setPList(goodsEntities);
                    }

                    @Override
                    public void errorCallback(JSONObject result) {
                        Utility.showToastError(mContext, result);
                    }
                });
    }

    /**
     * 获取商品详情
     */
    private void worthGoodsDetial(String goodsId, final String mSpecialId) {
        ApiHelper.getInstance().worthGoodsDetial(mContext, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                // Both callbacks dismiss the dialog, so the first load ends it on success or
                // error; later loads on resume dismiss it again.
                if (customProgressDialog != null) {
                    customProgressDialog.dismiss();
                }

                JSONObject mObject;
                try {
                    mObject = JSONUtil.getJSONObject(result, "data", null);
                    // Without a data object none of the screen is updated.
                    if (mObject != null) {
                        JSONObject mRootObject = JSONUtil.getJSONObject(mObject, "Entity", null);
                        goodsName = JSONUtil.getString(mRootObject, "Name", "");
                        goodsTitle.setText(goodsName); //商品名称
                        goodsNum = JSONUtil.getInt(mRootObject, "InventoryCount", 0);
                        isAsk = JSONUtil.getBoolean(mRootObject, "IsEnquiry", false);
                        // Enquiry wins over stock: IsEnquiry true shows the ask text; otherwise
                        // InventoryCount below 1 gives the grey sold button, e.g. 0 stock; any
                        // other count gives the red buy button.
                        if (isAsk) {
                            buy.setText(R.string.ask_instance);
                        } else if (goodsNum < 1) {
                            buy.setBackgroundResource(R.drawable.f0f0f0_stroke_f0f0f0_solid_rect_bg);
                            buy.setText("已售");
                            buy.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                        } else {
                            buy.setBackgroundResource(R.drawable.red_stroke_red_solid_rect_bg);
                            buy.setText("结缘");
                            buy.setTextColor(mContext.getResources().getColor(R.color.white));
                        }

                        salerId = JSONUtil.getInt(mRootObject, "ProviderId", 0);
                        salerName = JSONUtil.getString(mRootObject, "ProviderName", "");
                        // Defaults to null so the contact and enquiry checks treat a missing id as
                        // no chat.
                        salerBaichuanId = JSONUtil.getString(mRootObject, "MarketBaichunUserId", null);

                        // 喜欢
                        isLike = JSONUtil.getBoolean(mRootObject, "IsLike", false);
                        if (isLike) {
                            footLiked.setVisibility(View.VISIBLE);
                            footLike.setVisibility(View.INVISIBLE);
                        } else {
                            footLiked.setVisibility(View.GONE);
                            footLike.setVisibility(View.VISIBLE);
                        }


                        /**
                         * 查询是否有IM信息
                         */
                        mHandler.sendEmptyMessage(1);
                        // Enquiry items hide the contact view and show an ask text instead of a
                        // price. Other items show the market price only when it is present and not
                        // "0", and always show KillPrice styled at size 16.
                        if (isAsk) {
                            contactLine.setVisibility(View.GONE);
                            contactLayout.setVisibility(View.GONE);
                            goodsNowPrice.setText("询价");
                        } else {
                            markerPrice = JSONUtil.getString(mRootObject, "MarketPrice", null);
                            if (markerPrice != null && !markerPrice.equals("0")) {
                                // 市场价
                                oriPriceTxt.setText("市场价：");
                                Utility.marketProprietaryPriceTvStyle(oriPriceTxt, markerPrice);
                                oriPriceTxt.setPaintFlags(
                                        oriPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            //优惠价
                            Utility.proprietaryPriceTvStyle(goodsNowPrice, JSONUtil.getString(mRootObject,
                                    "KillPrice", ""), 16);
                            contactLayout.setVisibility(View.VISIBLE);
                            contactLine.setVisibility(View.VISIBLE);
                        }

                        // Read for both kinds of item, since the chat card and the order request
                        // both send it.
                        unitPrice = JSONUtil.getString(mRootObject, "KillPrice", "");

                        // 是否收藏
                        isCollect = JSONUtil.getBoolean(mRootObject, "IsCollect", false);
                        if (isCollect) {
                            footShared.setVisibility(View.VISIBLE);
                            footShare.setVisibility(View.GONE);
                        } else {
                            footShared.setVisibility(View.INVISIBLE);
                            footShare.setVisibility(View.VISIBLE);
                        }

                        // optString yields an empty string for a missing key, so absent fields
                        // show as bare labels.
                        listJJ.setText(mRootObject.optString("Brief"));
                        listSj.setText("商家：" + salerName);
                        listChd.setText("存货地：" + mRootObject.optString("GoodsCity"));
                        listZl.setText("重量：" + mRootObject.optString("WeightInfo"));
                        listCcTxt.setText(mRootObject.optString("SizeInfo"));

                        // 每次刷新详情时重新填充图片列表
                        picList.clear();
                        // Each image name becomes a URL through ApiHelper.getImgUrl; a getString
                        // failure jumps to the outer catch and skips the rest of the setup.
                        JSONArray pics = mRootObject.optJSONArray("ImageNames");
                        if (pics != null){
                            for (int i=0; i<pics.length();i++){
                                picList.add(ApiHelper.getImgUrl(pics.getString(i)));
                            }
                        }

                        // Each picture becomes an img tag with an HTML-encoded src, the id urlId
                        // plus its index, and an onclick that calls the clicktoenlarge bridge with
                        // that id; two pictures give urlId0 and urlId1. This runs before the
                        // thumbnail fallback, so an item with no images gets no tags.
                        String urls = "";
                        for (int i = 0; i < picList.size(); i++) {
                            urls = urls + "<img src=\"" + TextUtils.htmlEncode(picList.get(i)) +
                                    "\" alt=\"\"  id=\"" + "urlId" + i +
                                    "\"  onclick=\"window.clicktoenlarge.adrdMethod(this.id)\" value=\"调用android方法\"/>";
                        }

                        if (picList.size() == 0){
                            picList.add(JSONUtil.getString(mRootObject, "Thumb", ""));
                        }

                        // The counter starts at 1 over the list size, which is at least 1 after
                        // the fallback.
                        headImgNum.setText("1/" + picList.size());
                        adPagerAdapter = new ADPagerAdapter(mContext, picList,
                                new CallBackWithInt() {
                                    @Override
                                    public void backIntOpe(int position) {
                                    }
                                });
                        // Up to three pages on each side of the current one are kept loaded.
                        viewPager.setOffscreenPageLimit(3);
                        viewPager.setAdapter(adPagerAdapter);

                        // Splices the tags into the asset details.html: lines before the marker
                        // line are copied, then the marker and the img tags, then the remaining
                        // lines. Without the marker the whole file is copied and the tags are
                        // added at the end; a read failure is printed and whatever was built is
                        // still loaded.
                        StringBuffer buf = new StringBuffer();
                        try {
                            InputStreamReader inputReader = new InputStreamReader(ProprietaryMallDetailActivity.this.getResources().getAssets().open("details.html"));
                            BufferedReader bufReader = new BufferedReader(inputReader);
                            String line = "";
                            while ((line = bufReader.readLine()) != null) {
                                if (line.equals("<div class=\"img \">"))
                                    break;
                                buf = buf.append(line);
                                buf = buf.append(System.getProperty("line.separator"));
                            }
                            buf = buf.append("<div class=\"img \">"+"\n"+urls);
                            while ((line = bufReader.readLine()) != null) {
                                buf = buf.append(System.getProperty("line.separator"));
                                buf = buf.append(line);
                            }
                            bufReader.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The bridge name clicktoenlarge matches the onclick in the generated
                        // tags; below API 17 no bridge is added, so taps on the pictures reach no
                        // Java method.
                        webView.getSettings().setJavaScriptEnabled(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            webView.addJavascriptInterface(mContext, "clicktoenlarge");
                        }
                        webView.loadDataWithBaseURL(null, buf.toString(), "text/html", "UTF-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(JSONObject result) {
                Utility.showToastError(mContext, result);
                if (customProgressDialog != null) {
                    customProgressDialog.dismiss();
                }
            }
        }, goodsId, mSpecialId, Constants.UserId);
    }

    /**
     * viewpager滑动监听器
     */
    private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            // position counts from 0, so the first of three pictures shows 1/3.
            headImgNum.setText((position + 1) + "/" + picList.size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Shows a toast on share error or cancel; success needs no action.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 图片浏览
     */
    private void imageBrower(int position, ArrayList<String> urls) {
        // The whole list and the tapped index go to the viewer, which starts on that picture.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Posted after an item card is passed to the chat. If the 6-hour window has passed it stores
     * the current time for this seller and item, then reloads lastTime from the database so the
     * next click within six hours passes "none".
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            /**
             * 超过6小时则更新本地数据库中的时间, 并读取最新时间
             */
            if (lastTime + 21600000L
                    < System.currentTimeMillis()) {
                changeSql(String.valueOf(salerId), goodsId,
                        "" + System.currentTimeMillis());
                LogUtil.i(TAG, "run: changeSql");
            }
            lastTime = sImGoodsManager.getCurGoodsTime(String.valueOf(salerId), goodsId);
        }
    };

    /**
     * Message 0 opens the picture viewer for urlPosition, e.g. urlId4 gives substring from index
     * 5, "4", and picture 4. Message 1 is sent by each details load after salerId is set, so the
     * stored time is read for the right seller.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageBrower(Integer.parseInt("" + urlPosition.substring("urlId".length())), picList);
                    break;
                case 1:  // 读取上次发送商品信息的时间

                    lastTime = sImGoodsManager.getCurGoodsTime(String.valueOf(salerId), goodsId);
                    LogUtil.i(TAG, "onClick:handleMessage: " + lastTime);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delegates to SImGoodsManager with seller id, item id and time as strings.
     */
    public void changeSql(String mInsertStr1, String mInsertStr2, String mInsertStr3) {
        sImGoodsManager.changeSql(mInsertStr1, mInsertStr2, mInsertStr3);
    }

    /**
     * Removes a pending mRunnable so it does not write the send time after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Reports a page view with a GET whose query carries the item id, user id, specialId, device
     * id, token, screen size and a random number; both callbacks are empty, so a failed report
     * goes unnoticed.
     */
    public void getPvUrl() {
        String url = "https://clk.artmall.example/pv.gif?jv=2&pt=2&pkid="
                + goodsId + "&pid=8003&ouid=" + Constants.UserId
                + "&act=" + specialId + "&pd=" + goodsId + "&gd=" + Constants.DEVICE_IMEI
                + "&ss=" + Constants.UserToken + "&scw=" + Constants.SCREEN_WIDTH
                + "&sch=" + Constants.SCREEN_HEIGHT + "&rnd=" + StringUtil.randNumForPv();
        NetConnectionHelp.JsonRequestByGet(this, url, new NetConnectionHelp.CallBackResult() {
            @Override
            public void jsonCallback(JSONObject result) {

            }

            @Override
            public void errorCallback() {

            }
        });
    }

}
