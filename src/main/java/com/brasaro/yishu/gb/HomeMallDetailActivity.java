/*
 * Shows one mall product's detail page in one of two modes picked by the intent extra enterType: 1
 * loads the product from the server by ProductId, and 2 previews an unpublished MallDetailEntity
 * taken from the application object so the provider can publish it. onCreate runs initViews,
 * initData and initEvents in that order, and initData wraps the shared entity in the list adapter.
 * loadData's callback then fills that entity, and the click handlers later read and change it. One
 * onClick dispatches header, bottom-bar and share-popup buttons to the like, collect, share,
 * private-message, shop, buy/edit and publish flows. Like, collect, message and buy first send a
 * logged-out user to LoginActivity. A Runnable posted on a Handler reads and updates a
 * per-provider, per-product timestamp in SImGoodsManager, which the private-message path checks
 * before sending a goods-info message.
 */
package com.brasaro.yishu.gb;

import com.brasaro.yishu.entity.EntityImgModel;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;
import com.brasaro.yishu.activity.JishuFuwuActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.db.manager.SImGoodsManager;
import com.brasaro.yishu.imexpandapi.ChattingOperationCustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.util.UtilityAgb;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.entity.MallDetailEntity;
import com.brasaro.yishu.adapter.MallDetailAdapterLv;
import com.brasaro.yishu.entity.EntityComment;

/**
 * The activity is also the click listener for the share popup, so the share_* ids handled in
 * onClick come from ShareBottomPopup rather than from this layout.
 */
public class HomeMallDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HomeMallDetailActivity";
    private Context mContext;
    /**
     * Replaced in onCreate by the ProductId extra; getStringExtra gives null when that extra is
     * absent. It is used as the product id for loading and for ordering.
     */
    private String goodsId = "0";
    /**
     * One object serves as the model for both modes: created empty in mode 1 and filled by
     * loadData, or taken from YiShuApp in mode 2. The adapter holds the same reference, so
     * setDataList(entity) after each change makes the list show the new values.
     */
    private MallDetailEntity entity;
    private MallDetailAdapterLv mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Starts empty and is filled by loadData, then handed to the entity, so entity.getImgModels()
     * and this field are the same list. In mode 2 it is replaced by the entity's own list. Its
     * size decides whether the floating title bar shows.
     */
    private ArrayList<EntityImgModel> imgModels = new ArrayList<>();
    /**
     * Copied from the entity after loadData parses Measure, and passed as the last two arguments
     * of publishProductInfo.
     */
    private int optionsWidth;
    private int optionsHeight;

    private LinearLayout headerLayout;
    private LinearLayout headerLayout_2;
    private ImageView ivBack;
    private TextView tvRight;
    private TextView tvRight_2;
    private ImageView ivBack_2;
    private ImageView ivRight;//收藏
    private LinearLayout floatLayout;//交易标题栏

    private RelativeLayout bootm;//底部bar
    private ListView mListView;//内容list
    private TextView title;//标题
    private TextView price;//价格
    private TextView count;//库存
    private TextView zhengping;//正品
    private TextView boayou;//包邮
    private TextView tuihuo;//7天退货
    private TextView dingzhi;//定制
    private LinearLayout shareLayout;//分享
    private LinearLayout praiseLayout;//点赞
    private ImageView praiseImg;//点赞图标
    private TextView praiseCount;//点赞数
    private TextView contact;//私信
    private TextView enterShop;//进店
    private TextView purchase;//购买

    /**
     * Folder on external storage that mode 2 creates in onCreate and passes to publishProductInfo
     * together with the image models.
     */
    private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu/goodsimg";

    //分享
    String shareUrl = "";
    ShareWithCallBack shareBackTool;

    /**
     * Any value other than 2 takes the display layout in initViews. initData, however, only
     * handles 1 and 2, so another value leaves entity and mAdapter null.
     */
    private int enterType = 1;//1-展示，2-待上架预览

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_home_mall_detail_activity);

        mContext = this;

        // Both extras must be read before initViews and initData, because both branch on enterType
        // and loadData uses goodsId.
        goodsId = getIntent().getStringExtra("ProductId");
        enterType = getIntent().getIntExtra("enterType", 1);

        if (enterType == 2) {
            // The entity must already be stored on YiShuApp by the caller; the publish flow in
            // onClick stores it the same way before opening StorePublishProductActivity.
            entity = ((YiShuApp) getApplication()).getMallDetailEntity();
            File path1 = new File(dir);
            if (!path1.exists()) {
                path1.mkdirs();
            }
        }

        // This order matters: initData uses the views found in initViews, and initEvents registers
        // a callback on mAdapter, which initData creates.
        initViews();
        initData();
        initEvents();
    }

    /**
     * 查找控件
     *
     * @param id
     * @return
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // Unchecked cast to whatever type the assignment expects; a wrong view type fails with
        // ClassCastException at the caller, not here.
        return (T) super.findViewById(id);
    }

    /**
     * Requests the product detail for goodsId as the current Constants.UserId, then copies every
     * field of data.Entity into the shared entity. It rebuilds the image and comment lists,
     * refreshes the adapter and all header, price and badge views, and finally posts mRunnable.
     */
    private void loadData(Context mContext, String goodsId) {
        //显示加载框
        UtilityAgb.showProgressDialog(mContext, "加载中...");
        // The progress dialog shown above is dismissed first in both callbacks, so it closes
        // whether the request succeeds or fails.
        ApiHelper.getInstance().mallGoodsDetailRequest(mContext, goodsId, Constants.UserId + "", new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                UtilityAgb.dismissProgressDialog();
                //解析data
                JSONObject json = JSONUtil.getJSONObject(object, "data", null);
                //解析Entity
                json = JSONUtil.getJSONObject(json, "Entity", null);
                entity.setProdName(JSONUtil.getString(json, "Name", ""));
                entity.setLikeCount(JSONUtil.getInt(json, "LikeCount", 0));
                entity.setSaleType(JSONUtil.getInt(json, "SaleType", 0));
                entity.setLimitPrice(JSONUtil.getString(json, "MarketPrice", "0"));
                entity.setProdId(JSONUtil.getString(json, "ProductId", "0"));
                entity.setProviderId(JSONUtil.getString(json, "ProviderId", "0"));
                entity.setProdDetailInfo(JSONUtil.getString(json, "Info", ""));
                entity.setCityName(JSONUtil.getString(json, "GoodsCity", "0"));
                entity.setStockCount(JSONUtil.getInt(json, "InventoryCount", 0));
                entity.setpCategoryName(JSONUtil.getString(json, "TwoLevelCategoryName", ""));
                entity.setCategoryId(JSONUtil.getInt(json, "TwoLevelCategoryId", 0));
                entity.setCategoryName(JSONUtil.getString(json, "OneLevelCategoryName", ""));
                entity.setProviderName(JSONUtil.getString(json, "ProviderName", ""));
                entity.setpCategoryId(JSONUtil.getInt(json, "OneLevelCategoryId", 0));
                entity.setAuthenticated(JSONUtil.getBoolean(json, "IsAuthenticated", false));
                entity.setCollected(JSONUtil.getBoolean(json, "IsCollected", false));
                entity.setFollowed(JSONUtil.getBoolean(json, "IsFollowed", false));
                entity.setLiked(JSONUtil.getBoolean(json, "IsLiked", false));
                JSONObject otherOption = JSONUtil.getJSONObject(json, "OtherOption", null);
                entity.setGenuine(JSONUtil.getBoolean(otherOption, "Genuine", false));
                entity.setSevenReturned(JSONUtil.getBoolean(otherOption, "SevenReturned", false));
                entity.setFreeShipp(JSONUtil.getBoolean(otherOption, "FreeShipp", false));
                entity.setProviderUserId(JSONUtil.getString(json, "ProviderCustomerId", "0"));
                entity.setProviderImg(JSONUtil.getString(json, "ProviderImageName", "0"));
                entity.setHierarchyName(JSONUtil.getString(json, "HierarchyName", ""));
                entity.setProviderBaiChuanUserId(JSONUtil.getString(json, "ProviderBaiChuanUserId", ""));
                // Measure is parsed as "width,height". For "120,80" the width is 120 and the
                // height 80. For "120" the width is 120 and parts[1] throws
                // ArrayIndexOutOfBoundsException, so the height becomes 0. For "abc,5" the width
                // falls back to 0 and the height is 5.
                String optionsWH = JSONUtil.getString(json, "Measure", "0,0");
                // An empty Measure string would leave parts[0] as "" and fail to parse, so it is
                // first normalised to "0,0", which gives 0 for both sides.
                if (optionsWH.isEmpty()) {
                    optionsWH = "0,0";
                }
                String[] parts = optionsWH.split(",");
                try {
                    entity.setOptionsWidth(Integer.parseInt(parts[0]));
                } catch (NumberFormatException e) {
                    entity.setOptionsWidth(0);
                }
                try {
                    entity.setOptionsHeight(Integer.parseInt(parts[1]));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    entity.setOptionsHeight(0);
                }

                optionsWidth = entity.getOptionsWidth();
                optionsHeight = entity.getOptionsHeight();

                //解析ImageName
                JSONArray imgNames = JSONUtil.getJSONArray(json, "ImageNames", null);
                //解析CommentList
                JSONArray comms = JSONUtil.getJSONArray(json, "CommentList", null);
                if (imgNames != null) {
                    for (int i = 0; i < imgNames.length(); i++) {
                        try {
                            EntityImgModel imgModel = new EntityImgModel();
                            imgModel.setLocalExist(false);
                            imgModel.setImageName(imgNames.getString(i));
                            imgModels.add(imgModel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ArrayList<EntityComment> comments = new ArrayList<>();
                if (comms != null) {
                    for (int i = 0; i < comms.length(); i++) {
                        EntityComment comment = new EntityComment();
                        // A null element from getJSONObject is still passed to parseJSON, and the
                        // comment object is added whatever parseJSON does with it.
                        comment.parseJSON(JSONUtil.getJSONObject(comms, i, null));
                        comments.add(comment);
                    }
                }

                entity.setImgModels(imgModels);
                entity.setComments(comments);

                // The adapter must be refreshed only after both lists are attached, or the list
                // would render without images and comments.
                mAdapter.setDataList(entity);

                // The floating title bar is shown only when there is more than one image; with
                // zero or one image it keeps its layout visibility.
                if (imgModels.size() > 1) {
                    floatLayout.setVisibility(View.VISIBLE);
                }

                title.setText(entity.getProdName());
                price.setText("¥ " + entity.getLimitPrice());
                count.setText("数量:" + entity.getStockCount() + "件");
                if (entity.isFreeShipp()) {
                    boayou.setVisibility(View.VISIBLE);
                } else {
                    boayou.setVisibility(View.GONE);
                }
                if (entity.isGenuine()) {
                    zhengping.setVisibility(View.VISIBLE);
                } else {
                    zhengping.setVisibility(View.GONE);
                }
                if (entity.isSevenReturned()) {
                    tuihuo.setVisibility(View.VISIBLE);
                } else {
                    tuihuo.setVisibility(View.GONE);
                }
                // A SaleType of exactly 10 hides the dingzhi label; every other value, including
                // the default 0, shows it.
                if (entity.getSaleType() == 10) {
                    dingzhi.setVisibility(View.GONE);
                } else {
                    dingzhi.setVisibility(View.VISIBLE);
                }

                // A like count of 0 shows the word 喜欢 instead of a number, and any other count is
                // shown as digits.
                praiseCount.setText(entity.getLikeCount() == 0 ? "喜欢" : "" + entity.getLikeCount());

                // If the product belongs to the logged-in provider, the buy button becomes an edit
                // button; onClick uses the same providerId test to choose between the edit and
                // order flows.
                if (Constants.PROVIDER_ID.equals(entity.getProviderId())) {
                    purchase.setText("编辑商品");
                } else {
                    purchase.setText("  结缘  ");
                }

                if (entity.isLiked()) {
                    praiseImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_liked));
                } else {
                    praiseImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_like));
                }

                if (entity.isCollected()) {
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collected));
                } else {
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
                }

                // Posted only after providerId and prodId are set, because mRunnable reads the
                // stored timestamp for exactly that provider and product pair.
                mHandler.post(mRunnable);
            }

            @Override
            public void errorCallback(JSONObject object) {
                UtilityAgb.dismissProgressDialog();
                Utility.showToastError(mContext, object);
            }
        });
    }

    //点赞
    private void praiseClick() {
        if (!DataUtil.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            if (entity.isLiked()) {
                // Unlike and like share the cancelAttentionNew and attentionObjNew calls with the
                // collect button; only the trailing int arguments differ (11 here, 1 for collect).
                ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken
                        , new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                praiseImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_like));
                                // The text is computed from the old count before the entity is
                                // decremented. For example, a count of 1 shows "0", which the next
                                // check replaces with 喜欢, and the entity then stores 0.
                                praiseCount.setText(entity.getLikeCount() - 1 + "");
                                if (praiseCount.getText().equals("0")) {
                                    praiseCount.setText("喜欢");
                                }
                                entity.setLiked(false);
                                entity.setLikeCount(entity.getLikeCount() - 1);
                                //更新数据
                                mAdapter.setDataList(entity);
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                Utility.showToastError(mContext, object);
                            }
                        }, 11);
            } else {
                ApiHelper.getInstance().attentionObjNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken
                        , new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                praiseImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_liked));
                                // As with unlike, the label uses the old count plus one before the
                                // entity is incremented, so the view and the entity end with the
                                // same number.
                                praiseCount.setText(entity.getLikeCount() + 1 + "");
                                entity.setLiked(true);
                                entity.setLikeCount(entity.getLikeCount() + 1);
                                //更新数据
                                mAdapter.setDataList(entity);
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                Utility.showToastError(mContext, object);
                            }
                        }, 11, 9);
            }
        }
    }

    //分享
    private void shareClick() {
        //显示分享对话框
        if (DataUtil.isLogin()) {
            shareUrl = "http://m.shop.example/malls/productdetail/" + SharedHelper.getInstance(mContext).getUserId() + "/" + entity.getProdId();
        } else {
            shareUrl = "http://m.shop.example/malls/productdetail/0/" + entity.getProdId();
        }
        // Passing this as the listener routes the popup's share_* buttons to onClick, which uses
        // shareWin and shareBackTool. Both must therefore be set here before those buttons can be
        // pressed.
        shareWin = new ShareBottomPopup(this, this);
        shareWin.showAtLocation(title, Gravity.BOTTOM, 0, 0);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("title", "好东西就是要分享");
        hashMap.put("content", entity.getProdName());
        // The first image becomes the share thumbnail when the list is non-empty and its name is
        // not null; otherwise a fixed logo image is used.
        if (entity.getImgModels().size() > 0 && entity.getImgModels().get(0).getImageName() != null) {
            hashMap.put("image", ApiHelper.getImgUrl(entity.getImgModels().get(0).getImageName()));
        } else {
            hashMap.put("image", "http://www.shop.example/Content/images/top_logo.jpg");
        }
        hashMap.put("url", shareUrl);

        shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // paras[0] is forwarded as-is from ShareWithCallBack. For a logged-in user the
                // product id goes in the fourth argument; for a logged-out user the user id is
                // "0", the fourth argument is empty, and the product id moves to the fifth.
                if (DataUtil.isLogin()) {
                    ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 1, entity.getProdId(), "", paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    ApiHelperUtil.customerShare(mContext, "0", 1, "", entity.getProdId(), paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        }, hashMap);
    }

    /**
     * Finds every view and sets up the header for the mode. Preview mode hides the normal header
     * and the bottom bar, while display mode hides the preview header, shows the bottom bar and
     * uses a transparent header over the list.
     */
    private void initViews() {
        headerLayout = $(R.id.detail_header);
        headerLayout_2 = $(R.id.detail_header_yulan);
        ivBack_2 = $(R.id.iv_header_left_yulan);
        tvRight_2 = $(R.id.tv_header_right_yulan);
        ivBack = $(R.id.iv_header_left);
        ivRight = $(R.id.iv_header_right);
        floatLayout = $(R.id.detail_float_title);
        bootm = $(R.id.detail_bottom);
        mListView = $(R.id.detail_recyclerview);
        price = $(R.id.detail_price);
        count = $(R.id.detail_count);
        zhengping = $(R.id.detail_zhengpin);
        boayou = $(R.id.detail_baoyou);
        tuihuo = $(R.id.detail_tuihuo);
        shareLayout = $(R.id.detail_share_layout);
        praiseLayout = $(R.id.detail_praise_layout);
        praiseImg = $(R.id.detail_praise_img);
        praiseCount = $(R.id.detail_praise_txt);
        title = $(R.id.detail_title);
        contact = $(R.id.detail_sixin);
        enterShop = $(R.id.detail_shop);
        purchase = $(R.id.detail_purchase);
        headerTitle = $(R.id.tv_header_title);
        tvRight = $(R.id.tv_header_right);
        dingzhi = $(R.id.detail_goods_dingzhi);

        // In preview mode the bottom bar stays hidden until a publish succeeds, so the message,
        // shop and buy buttons cannot be reached before then.
        if (enterType == 2) {
            headerLayout.setVisibility(View.GONE);
            bootm.setVisibility(View.GONE);
            isProviderLoginSelf = true;
        } else {
            bootm.setVisibility(View.VISIBLE);
            headerLayout_2.setVisibility(View.GONE);
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
            $(R.id.header_line).setVisibility(View.GONE);
            headerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }

    private void initData() {
        // sImGoodsManager is set in both modes. mRunnable reads it, and mRunnable is posted
        // from loadData and the private-message handler.
        if (enterType == 1) {
            entity = new MallDetailEntity();
            mAdapter = new MallDetailAdapterLv(this, entity);
            mListView.setAdapter(mAdapter);
            loadData(this, goodsId);
            sImGoodsManager = SImGoodsManager.getInstance(this);

        } else if (enterType == 2) {
            sImGoodsManager = SImGoodsManager.getInstance(this);
            mAdapter = new MallDetailAdapterLv(this, entity);
            mListView.setAdapter(mAdapter);

            // With the bottom bar hidden in preview mode, the floating bar is taken out and added
            // back to its RelativeLayout parent aligned to the parent bottom. The publish callback
            // later re-anchors it above detail_bottom.
            RelativeLayout layout = (RelativeLayout) floatLayout.getParent();
            layout.removeView(floatLayout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout.LayoutParams floatLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            floatLayout.setLayoutParams(floatLp);
            layout.addView(floatLayout, lp);


            // In preview the product is treated as the logged-in provider's own, which makes the
            // buy-button test in onClick take the edit branch.
            entity.setProviderId(Constants.PROVIDER_ID);
            mAdapter.setDataList(entity);
            // From here on imgModels is the entity's own list, so the scroll listener and the
            // publish call see the preview images.
            imgModels = entity.getImgModels();
            if (imgModels.size() > 1) {
                floatLayout.setVisibility(View.VISIBLE);
            }
            title.setText(entity.getProdName());
            price.setText("¥ " + entity.getLimitPrice());
            count.setText("数量:" + entity.getStockCount() + "件");
            if (entity.getSaleType() == 10) {
                dingzhi.setVisibility(View.GONE);
            } else {
                dingzhi.setVisibility(View.VISIBLE);
            }
            if (entity.isFreeShipp()) {
                boayou.setVisibility(View.VISIBLE);
            } else {
                boayou.setVisibility(View.GONE);
            }
            if (entity.isGenuine()) {
                zhengping.setVisibility(View.VISIBLE);
            } else {
                zhengping.setVisibility(View.GONE);
            }
            if (entity.isSevenReturned()) {
                tuihuo.setVisibility(View.VISIBLE);
            } else {
                tuihuo.setVisibility(View.GONE);
            }

            // Unlike loadData, preview mode shows the count as digits even when it is 0.
            praiseCount.setText(entity.getLikeCount() + "");
        }
    }

    /**
     * Sets this activity as the listener for the header, bottom-bar and list-cell buttons. Adapter
     * callbacks tagged "like" or "share" are routed to the same handlers as the bottom bar, and a
     * scroll listener toggles the floating bar.
     */
    private void initEvents() {
        //点击事件
        ivBack.setOnClickListener(this);
        ivBack_2.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight_2.setOnClickListener(this);
        purchase.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        contact.setOnClickListener(this);
        enterShop.setOnClickListener(this);

        mAdapter.setmCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // The adapter identifies the action by the string in paras[0]; any tag other than
                // "like" or "share" is ignored.
                if (paras[0].equals("like")) {
                    //赞
                    praiseClick();
                } else if (paras[0].equals("share")) {
                    //分享
                    shareClick();
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On each scroll event, the first imgSize rows are inflated fresh from the adapter
                // and measured, and their heights are summed to estimate the height of the image
                // block.
                int height = 0;
                int imgSize = imgModels.size();
                for (int i = 0; i < imgSize; i++) {
                    View listItem = mAdapter.getView(i, null, mListView);
                    listItem.measure(0, 0);
                    height += listItem.getMeasuredHeight();
                }
                Log.i(TAG, "onScroll: " + height);
                // If the images are taller than the screen and there is more than one, the bar
                // hides once the last visible row index reaches the image count. For example, with
                // 3 images, a last visible position of 3 or more hides it and 2 or less shows it.
                if (height > ScreenHelper.getScreenHeight(mContext)) {
                    if (imgModels.size() > 1) {
                        if (mListView.getLastVisiblePosition() >= imgModels.size()) {
                            floatLayout.setVisibility(View.GONE);
                        } else {
                            floatLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    floatLayout.setVisibility(View.GONE);
                }

                // This block runs after the height test. For more than one image it applies the
                // same position rule whatever the height, so its setting is the one left in place.
                if (imgModels.size() > 1) {
                    if (mListView.getLastVisiblePosition() >= imgModels.size()) {
                        floatLayout.setVisibility(View.GONE);
                    } else {
                        floatLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left://返回
                finish();
                break;
            // Collecting uses the same attention calls as liking with a different trailing int.
            // The icon and isCollected change only in the success callback, so a failed request
            // leaves both as they were.
            case R.id.iv_header_right://收藏
                if (!DataUtil.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (entity.isCollected()) {
                        ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken
                                , new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        entity.setCollected(false);
                                        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.showToastError(mContext, object);
                                    }
                                }, 1);
                    } else {
                        ApiHelper.getInstance().attentionObjNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken
                                , new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        entity.setCollected(true);
                                        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collected));
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.showToastError(mContext, object);
                                    }
                                }, 1, 9);
                    }
                }
                break;
            case R.id.detail_sixin://私信
                if (DataUtil.isLogin()) {
                    // Without the provider's IM user id no chat can be opened, so the click stops
                    // here with a toast.
                    if (entity.getProviderBaiChuanUserId() == null || entity.getProviderBaiChuanUserId().isEmpty()) {
                        Utility.showToast(this, "暂不能私信此商家哦,或者您可以刷新此页面~");
                        return;
                    }

                    // lastTime is the timestamp that mRunnable last read from SImGoodsManager, and
                    // it stays 0 until mRunnable first runs. With lastTime 0 the test is always
                    // true, so a goods-info message is sent.
                    if (lastTime + 21600000 < System.currentTimeMillis()) {
                        //6小时,21600000毫秒,则发送一次商品信息
                        String str = null;
                        if ((imgModels != null && imgModels.size() > 0)) {
                            str = imgModels.get(0).getImageName();
                        }

                        // The product id, price, name, first image name (null when there are no
                        // images) and the tag GoodsInfo are handed to the static callback on
                        // ChattingOperationCustomSample before the chat opens. The else branch
                        // sends nulls with the tag none.
                        ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings(entity.getProdId(),
                                entity.getLimitPrice(), entity.getProdName(), str, "GoodsInfo");

                        // Re-running mRunnable here writes the current time for this product when
                        // more than six hours have passed, and it then refreshes lastTime from the
                        // database.
                        mHandler.post(mRunnable);
                    } else {
                        //6小时内不显示
                        ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings(null, null, null, null, "none");
                    }

                    // This check comes after the goods-info callback and mRunnable, so both have
                    // already run even when the chat cannot open because the IM kit is null.
                    YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
                    if (imKit == null) {
                        Utility.showToast(mContext, "未初始化");
                        YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                        return;
                    }
                    Intent intent = imKit.getChattingActivityIntent(entity.getProviderBaiChuanUserId(), Constants.IM_APP_KEY);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.detail_shop://进店
                // No login check is made here; the provider's customer id and provider id are
                // passed as extras.
                mContext.startActivity(new Intent(mContext, UserOrStoreLiulanActivity.class).putExtra("customerId", entity.getProviderUserId()).putExtra("providerId", entity.getProviderId()));
                break;
            case R.id.detail_purchase://购买
                if (!DataUtil.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The provider's own product opens the edit flow and never creates an order.
                    if (Constants.PROVIDER_ID.equals(entity.getProviderId())) {
                        //编辑商品
                        if (Constants.IsNeedTechnology == 0) {
                            ApiHelper.getInstance().QueryProviderTechnologyRequest(this, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                    boolean IsNeedTechnology = JSONUtil.getBoolean(data, "IsNeedTechnology", false);
                                    if (IsNeedTechnology) {
                                        Constants.IsNeedTechnology = 1;
                                        SharedHelper.getInstance(mContext).setIsNeedTechnology(1);
                                    } else {
                                        Constants.IsNeedTechnology = 2;
                                        SharedHelper.getInstance(mContext).setIsNeedTechnology(2);
                                    }
                                    // Value 1 opens JishuFuwuActivity. Value 2 stores the entity
                                    // on YiShuApp and opens StorePublishProductActivity with
                                    // enterType 2.
                                    if (Constants.IsNeedTechnology == 1) {
                                        Intent intent = new Intent(HomeMallDetailActivity.this, JishuFuwuActivity.class);
                                        startActivity(intent);
                                    } else if (Constants.IsNeedTechnology == 2) {
                                        Intent intent = new Intent(HomeMallDetailActivity.this, StorePublishProductActivity.class);
                                        intent.putExtra("enterType", 2);
                                        ((YiShuApp) getApplication()).setMallDetailEntity(entity);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void errorCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    Utility.showToastError(mContext, object);
                                }
                            });
                        } else {
                            if (Constants.IsNeedTechnology == 1) {
                                Intent intent = new Intent(this, JishuFuwuActivity.class);
                                startActivity(intent);
                            } else if (Constants.IsNeedTechnology == 2) {
                                Intent intent = new Intent(this, StorePublishProductActivity.class);
                                intent.putExtra("enterType", 2);
                                ((YiShuApp) getApplication()).setMallDetailEntity(entity);
                                startActivity(intent);
                            }
                        }
                    } else if (Double.parseDouble(entity.getLimitPrice()) != 0) {
                        // isBuyCanClick blocks a second order while one is pending and is reset in
                        // both callbacks. A click during that time shows the busy toast instead.
                        if (isBuyCanClick) {
                            isBuyCanClick = false;
                            //购买商品
                            Utility.showSmallProgressDialog(mContext, "请稍后...");
                            ApiHelper.getInstance().createOrder(mContext, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    isBuyCanClick = true;
                                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                    // An order page opens only when data.Status is 200. Any other
                                    // status in a successful response closes the dialog and does
                                    // nothing more.
                                    if (JSONUtil.getInt(data, "Status", 0) == 200) {
                                        Intent intent = new Intent(mContext, OrderCommitActivity.class);//跳转
                                        intent.putExtra("goodsId", goodsId);
                                        intent.putExtra("goodsName", entity.getProdName());
                                        if (entity.getImgModels().size() != 0)
                                            intent.putExtra("goodsImage", entity.getImgModels().get(0).getImageName());
                                        intent.putExtra("goodsPrice", entity.getLimitPrice());
                                        // ResponseDate is treated as seconds. orderOverTime adds
                                        // 60*60*24*3 = 259200 seconds to it (three days), while
                                        // bidTime multiplies it by 1000 to get milliseconds. For
                                        // example, 1000 gives orderOverTime 260200 and bidTime
                                        // 1000000.
                                        intent.putExtra("orderOverTime", JSONUtil.getLong(data, "ResponseDate", 0) + 60 * 60 * 24 * 3); //三天
                                        intent.putExtra("bidTime", JSONUtil.getLong(data, "ResponseDate", 0) * 1000);
                                        intent.putExtra("orderId", JSONUtil.getString(data, "SONumber", "0"));
                                        intent.putExtra("channelId", 80);
                                        intent.putExtra("orderType", 4);
                                        intent.putExtra("intentType", 1);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void errorCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    isBuyCanClick = true;
                                    // A StatusCode of -10 in the error data shows the sold-out
                                    // toast; any other code, including a missing one read as 0,
                                    // shows 下单失败.
                                    int status = JSONUtil.getInt(JSONUtil.getJSONObject(object, "data", null), "StatusCode", 0);
                                    switch (status) {
                                        case -10:
                                            Utility.showToast(mContext, "抢光啦 ");
                                            break;
                                        default:
                                            Utility.showToast(mContext, "下单失败");
                                            break;
                                    }
                                }
                            }, Constants.UserToken, "0", goodsId, entity.getLimitPrice(), "0"
                                    , 1, -1);
                        } else {
                            Utility.showToast(mContext, "系统繁忙暂时无法下单");
                        }
                    }
                }
                break;
            case R.id.iv_header_left_yulan://返回
                finish();
                break;
            case R.id.tv_header_right_yulan://发布
                // isFabuCanClick blocks a repeat publish until either callback resets it. The
                // request sends the entity's fields, the image models and the local folder in dir.
                if (isFabuCanClick) {
                    isFabuCanClick = false;
                    Utility.showSmallProgressDialog(mContext, "请稍后...");
                    ApiHelper.getInstance().publishProductInfo(mContext, Constants.UserToken, Constants.UserId + "",
                            Constants.PROVIDER_ID, entity.getProdId(), entity.getCategoryId(), entity.getLimitPrice(),
                            entity.getStockCount(), entity.getProdDetailInfo(), entity.getSaleType(), entity.getProdName(),
                            entity.isGenuine(), entity.isFreeShipp(), entity.isSevenReturned(), imgModels, dir,
                            new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject object) {
                                    isFabuCanClick = true;
                                    Utility.dismissSmallProgressDialog();
                                    sendParentBroadcast();
                                    Utility.showToast(mContext, "操作成功");
                                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                    // The server's new ProductId replaces the entity's id, so
                                    // later likes, collects and shares refer to the published
                                    // product.
                                    entity.setProdId(JSONUtil.getString(data, "ProductId", "0"));

                                    // After a successful publish the page switches to display
                                    // layout: the normal header and bottom bar appear, the
                                    // floating bar sits above the bottom bar, and the buy button
                                    // becomes the edit button.
                                    headerLayout_2.setVisibility(View.GONE);
                                    headerLayout.setVisibility(View.VISIBLE);
                                    bootm.setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.ABOVE, R.id.detail_bottom);
                                    floatLayout.setLayoutParams(params);
                                    purchase.setText("编辑商品");
                                }

                                @Override
                                public void errorCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    Utility.showToastError(mContext, object);
                                    isFabuCanClick = true;
                                }
                            }, optionsWidth, optionsHeight);
                }
                break;
            case R.id.detail_share_layout://分享
                shareClick();
                break;
            case R.id.detail_praise_layout://赞
                praiseClick();
                break;
            // The share_* cases come from the ShareBottomPopup created in shareClick, so shareWin
            // and shareBackTool are already set when they run.
            case R.id.share_qq:
                shareWin.dismiss();
                shareBackTool.shareToQQ();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                shareBackTool.shareToWechat();
                break;
            case R.id.share_sina:
                shareWin.dismiss();
                shareBackTool.shareToSina();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareBackTool.shareToWechatMoments();
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareBackTool.shareToQzone();
                break;
            case R.id.share_shortmsg:
                shareWin.dismiss();
                shareBackTool.shareToSMS();
                break;
            // Copying only puts shareUrl on the clipboard and shows a toast; the popup is left
            // open, unlike the other share targets.
            case R.id.share_copy:
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            default:
                break;
        }
    }

    //发送广播，通知我的宝贝刷新
    private void sendParentBroadcast() {
        // Receivers registered for this action string refresh their goods list, and changing the
        // string would stop them from hearing it.
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.goods");
        sendBroadcast(mIntent);
    }

    /**
     * Guards against duplicate order submissions; set false while createOrder is pending.
     */
    private boolean isBuyCanClick = true;
    /**
     * Guards against duplicate publish submissions; set false while publishProductInfo is pending.
     */
    private boolean isFabuCanClick = true;
    //判断是否需要发商品消息
    private SImGoodsManager sImGoodsManager;
    /**
     * Makes the first run of mRunnable only read the stored time, so opening the page never
     * updates the database by itself.
     */
    private boolean isFirstRun = true;

    /**
     * On the first run it only flips isFirstRun. On later runs it writes the current time when
     * lastTime is more than 21600000 ms old. Every run ends by re-reading lastTime for the current
     * provider and product, which the message button compares against.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFirstRun) {
                //每6小时修改数据库一次
                if (lastTime + 21600000 < System.currentTimeMillis()) {
                    changeSql(entity.getProviderId(), entity.getProdId(), System.currentTimeMillis() + "");
                }
            } else {
                isFirstRun = !isFirstRun;
            }
            // sImGoodsManager must be set before any post; initData sets it in both modes.
            lastTime = sImGoodsManager.getCurGoodsTime(entity.getProviderId(), entity.getProdId());
        }
    };


    /**
     * Defaults to 0 until mRunnable first reads the database, so the six-hour test in onClick
     * passes on a first message before any read.
     */
    private long lastTime;
    //分享弹窗
    private PopupWindow shareWin;
    private TextView headerTitle;

    /**
     * Writes the given time string for the provider and product pair through SImGoodsManager;
     * mRunnable passes System.currentTimeMillis() as text.
     */
    public void changeSql(String providerId, String goodsId, String time) {
        sImGoodsManager.changeSql(providerId, goodsId, time);
    }

    /**
     * Returns a new map with the keys providerid, goodsid and time, holding the given values
     * unchanged.
     */
    public Map<String, String> getSearMap(String providerId, String goodsId, String time) {
        Map<String, String> params = new HashMap<>();
        params.put("providerid", providerId);
        params.put("goodsid", goodsId);
        params.put("time", time);
        return params;
    }

    private boolean isProviderLoginSelf;

    @Override
    protected void onDestroy() {
        // Removes any pending mRunnable so it does not touch the database or the entity after the
        // activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * A message whose what is 1 sets the adapter's footer view state to 1; other messages are
     * passed to the base Handler only.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mAdapter.getFooterView().setState(1);
            }
        }
    };
}
