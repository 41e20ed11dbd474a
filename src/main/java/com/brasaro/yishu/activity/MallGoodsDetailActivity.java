/*
 * Shows one mall product's detail screen, either fetched from the server by product id (enterType
 * 1) or built from an entity already held by the application object (enterType 2), where an
 * alternative header offers a publish action. onCreate reads the intent, then initViews binds
 * widgets, initData builds the list adapter around the shared entity field, and initEvents wires
 * the listeners, so that order must hold. loadData fills the entity from the response, hands it to
 * the adapter and sets the title, badges and purchase button. Like, collect, share, chat, order
 * and publish all read and update that same entity. A Handler and a Runnable keep lastTime in step
 * with SImGoodsManager so that a product card is sent in chat at most once per six hours.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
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
import com.brasaro.yishu.adapter.MallDetailAdapterLv;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.db.manager.SImGoodsManager;
import com.brasaro.yishu.entity.EntityComment;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.entity.MallDetailEntity;
import com.brasaro.yishu.imexpandapi.ChattingOperationCustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.util.UtilityAgb;
import com.brasaro.yishu.view.FirstShareMallPopup;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Acts as its own click listener: header icons, bottom bar buttons and the share popup's buttons
 * all route into onClick, which switches on the view id.
 */
public class MallGoodsDetailActivity extends BaseActivity implements View.OnClickListener
{

    private static final String TAG = "MallGoodsDetailActivity";
    /**
     * Set to this activity in onCreate and used wherever a Context is needed inside anonymous
     * callbacks.
     */
    private Context mContext;
    private LinearLayout headerLayout;
    private LinearLayout headerLayout_2;
    private LinearLayout floatLayout;
    private RelativeLayout bootm;
    private ListView mListView;
    private MallDetailAdapterLv mAdapter;
    /**
     * The single product model for the screen. In enterType 1 it is created empty in initData and
     * filled by loadData. In enterType 2 it is taken from YiShuApp in onCreate. The adapter holds
     * the same instance, so it is refreshed after each change.
     */
    private MallDetailEntity entity;
    private FirstShareMallPopup firstShareMallPopup;
    /**
     * Replaced by the "ProductId" intent extra in onCreate. The value is sent with the detail
     * request and with order creation.
     */
    private String goodsId="0";

    private TextView title, price, count, contact, enterShop, purchase;
    private ImageView praiseImg;
    private LinearLayout praiseLayout;
    private TextView praiseCount;
    private LinearLayout shareLayout;
    private TextView zhengping, boayou, tuihuo,dingzhi;

    /**
     * In enterType 1, loadData appends each image name to this list and stores it on the entity.
     * In enterType 2, initData replaces it with the entity's own list. The scroll listener, the
     * chat card and the publish request all read it.
     */
    private ArrayList<EntityImgModel> imgModels = new ArrayList<>();
    /**
     * Folder under external storage. It is created only in the enterType 2 path and passed to
     * publishProductInfo together with the image list.
     */
    private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu/goodsimg";

    private ImageView ivBack_2;
    private TextView tvRight_2;
    private ImageView ivBack;
    private TextView headerTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private SImGoodsManager sImGoodsManager;
    /**
     * Assigned only in loadData from the parsed "Measure" value, and sent as the last two
     * arguments of publishProductInfo.
     */
    private int optionsWidth;
    private int optionsHeight;
    private boolean isProviderLoginSelf;
    /**
     * Defaults to 1 when the intent has no "enterType" extra. Only the values 1 and 2 are handled:
     * initData creates mAdapter only for those, and initEvents needs it.
     */
    private int enterType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_home_mall_detail_activity);
        mContext = this;
        goodsId=getIntent().getStringExtra("ProductId");
        enterType=getIntent().getIntExtra("enterType",1);
        // Here the entity comes ready-made from the application object instead of from the server,
        // so loadData is never called in this mode.
        if (enterType==2)
        {
            entity=((YiShuApp) getApplication()).getMallDetailEntity();
            File path1 = new File(dir);
            // mkdirs creates any missing parent folders as well; its boolean result is not
            // checked.
            if (!path1.exists())
            {
                path1.mkdirs();
            }
        }
        initViews();
        initData();
        initEvents();

    }

    @Override
    protected <T extends View> T $(int id)
    {
        return (T) super.findViewById(id);
    }

    /**
     * Shows a progress dialog and requests the product for goodsId and the current user id. The
     * success callback copies every field from data.Entity into the entity, queues message 0,
     * parses size, images and comments, and then updates the views. The error callback only closes
     * the dialog and shows a toast, so the entity keeps its empty defaults.
     */
    private void loadData(Context mContext, String goodsId)
    {

        UtilityAgb.showProgressDialog(mContext, "加载中...");
        ApiHelper.getInstance().mallGoodsDetailRequest(mContext, goodsId,Constants.UserId+"" , new HttpUtil.CallBackResultPost()
        {
            @Override
            public void jsonCallback(JSONObject object)
            {
                UtilityAgb.dismissProgressDialog();
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                JSONObject json = JSONUtil.getJSONObject(data, "Entity", null);
                entity.setProdName(JSONUtil.getString(json, "Name", ""));
                entity.setLikeCount(JSONUtil.getInt(json, "LikeCount", 0));
                entity.setSaleType(JSONUtil.getInt(json, "SaleType", 0));
                entity.setLimitPrice(JSONUtil.getString(json, "MarketPrice", "0"));
                entity.setProdId(JSONUtil.getString(json, "ProductId", "0"));
                entity.setProviderId(JSONUtil.getString(json, "ProviderId", "0"));
                entity.setProdDetailInfo(JSONUtil.getString(json, "Info", ""));
                // The server can send the literal text "(null)" for Info; it is turned into an
                // empty string so that it is not shown or shared as a description.
                if(entity.getProdDetailInfo().equals("(null)"))
                {
                    entity.setProdDetailInfo("");
                }
                entity.setCityName(JSONUtil.getString(json, "GoodsCity", "0"));
                entity.setStockCount(JSONUtil.getInt(json, "InventoryCount", 0));
                entity.setpCategoryName(JSONUtil.getString(json, "TwoLevelCategoryName",""));

                entity.setCategoryId(JSONUtil.getInt(json, "TwoLevelCategoryId", 0));
                entity.setCategoryName(JSONUtil.getString(json, "OneLevelCategoryName", ""));
                entity.setProviderName(JSONUtil.getString(json, "ProviderName", ""));
                entity.setpCategoryId(JSONUtil.getInt(json, "OneLevelCategoryId", 0));

                entity.setAuthenticated(JSONUtil.getBoolean(json, "IsAuthenticated", false));
                entity.setCollected(JSONUtil.getBoolean(json, "IsCollected", false));
                entity.setFollowed(JSONUtil.getBoolean(json, "IsFollowed", false));
                entity.setLiked(JSONUtil.getBoolean(json, "IsLiked", false));
                // Genuine, SevenReturned and FreeShipp are read from the nested OtherOption
                // object, not from Entity itself. They drive the three badge views further down.
                JSONObject otherOption = JSONUtil.getJSONObject(json, "OtherOption", null);
                entity.setGenuine(JSONUtil.getBoolean(otherOption, "Genuine", false));
                entity.setSevenReturned(JSONUtil.getBoolean(otherOption, "SevenReturned", false));
                entity.setFreeShipp(JSONUtil.getBoolean(otherOption, "FreeShipp", false));
                entity.setProviderUserId(JSONUtil.getString(json,"ProviderCustomerId","0"));
                entity.setProviderImg(JSONUtil.getString(json,"ProviderImageName","0"));
                entity.setHierarchyName(JSONUtil.getString(json,"HierarchyName",""));
                entity.setProviderBaiChuanUserId(JSONUtil.getString(json,"ProviderBaiChuanUserId",""));
                // Queued only after the provider and product ids are set above, so that
                // handleMessage case 0 looks up lastTime for this exact provider and product pair.
                mHandler.sendEmptyMessage(0);


                // Measure is expected as "width,height". For example, "300,200" gives 300 and 200.
                // "300" gives width 300, and then sizes[1] throws ArrayIndexOutOfBounds, so height
                // becomes 0. ",5" gives an empty first part, so parseInt throws and width becomes
                // 0 while height is 5. An empty value is first turned into "0,0".
                String optionsWH = JSONUtil.getString(json, "Measure", "0,0");
                if (optionsWH.isEmpty()) optionsWH = "0,0";
                String[] sizes = optionsWH.split(",");

                try {
                    entity.setOptionsWidth(Integer.parseInt(sizes[0]));
                } catch (NumberFormatException e) {
                    entity.setOptionsWidth(0);
                }
                try {
                    entity.setOptionsHeight(Integer.parseInt(sizes[1]));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    entity.setOptionsHeight(0);
                }
                optionsWidth = entity.getOptionsWidth();
                optionsHeight = entity.getOptionsHeight();

                // Image names are appended to the imgModels field, not to a fresh list. Each is
                // marked as not yet stored locally.
                JSONArray imgNames = JSONUtil.getJSONArray(json, "ImageNames", null);
                JSONArray comms = JSONUtil.getJSONArray(json, "CommentList", null);
                if (imgNames != null)
                {
                    for (int index = 0; index < imgNames.length(); index++)
                    {
                        try
                        {
                            EntityImgModel imgModel = new EntityImgModel();
                            imgModel.setLocalExist(false);
                            imgModel.setImageName(imgNames.getString(index));
                            imgModels.add(imgModel);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // Each element of CommentList is parsed by EntityComment.parseJSON into a new
                // list, which then replaces the entity's comments.
                ArrayList<EntityComment> comments = new ArrayList<>();
               if (comms!=null)
               {
                   for (int index = 0; index < comms.length(); index++)
                   {
                       EntityComment comment = new EntityComment();
                       comment.parseJSON(JSONUtil.getJSONObject(comms, index, null));
                       comments.add(comment);
                   }
               }



                entity.setImgModels(imgModels);
                entity.setComments(comments);

                // The adapter gets the fully filled entity only now, after images and comments are
                // attached.
                mAdapter.setDataList(entity);
                // The floating layout starts hidden and is shown only when there are at least two
                // images. The scroll listener then toggles it.
                if (imgModels.size() > 1)
                {
                    floatLayout.setVisibility(View.VISIBLE);
                }

                title.setText(entity.getProdName());
                price.setText("¥ " + entity.getLimitPrice());
                int num = entity.getStockCount();
                count.setText("数量:" + num + "件");
                if (entity.isFreeShipp())
                {
                    boayou.setVisibility(View.VISIBLE);
                } else
                {
                    boayou.setVisibility(View.GONE);
                }
                if (entity.isGenuine())
                {
                    zhengping.setVisibility(View.VISIBLE);
                } else
                {
                    zhengping.setVisibility(View.GONE);
                }
                if (entity.isSevenReturned())
                {
                    tuihuo.setVisibility(View.VISIBLE);
                } else
                {
                    tuihuo.setVisibility(View.GONE);
                }
                // SaleType 10 hides the dingzhi badge; any other value, including the default 0,
                // shows it.
                if (entity.getSaleType()==10)
                {
                    dingzhi.setVisibility(View.GONE);
                }else
                {
                    dingzhi.setVisibility(View.VISIBLE);

                }

                // A like count of 0 shows the text "喜欢" instead of a number. For example, 0 shows
                // "喜欢" and 5 shows "5".
                praiseCount.setText(entity.getLikeCount() == 0 ? "喜欢" : entity.getLikeCount() + "");

                // The branches are checked in this order. If the product belongs to the logged-in
                // provider, the button reads "编辑商品" whatever the stock. Otherwise, stock below 1
                // gives the grey "已售" style, and any other stock gives the red "结缘" style.
                // onClick's detail_purchase case uses the same provider test.
                if (Constants.PROVIDER_ID.equals(entity.getProviderId()))
                {
                    purchase.setText("编辑商品");
                } else if (num < 1)
                {
                    // 已售
                    purchase.setBackgroundResource(R.drawable.f0f0f0_stroke_f0f0f0_solid_rect_bg);
                    purchase.setText("  已售  ");
                    purchase.setTextColor(mContext.getResources().getColor(R.color.grey_cc));

                } else
                {
                    //在售
                    purchase.setBackgroundResource(R.drawable.red_stroke_red_solid_rect_bg);
                    purchase.setText("  结缘  ");
                    purchase.setTextColor(mContext.getResources().getColor(R.color.white));
                }

                // The like and collect icons reflect the IsLiked and IsCollected flags from the
                // response. praiseClick and the iv_header_right case flip them later.
                if (entity.isLiked())
                {
                    praiseImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_liked));
                } else
                {
                    praiseImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_like));
                }

                if (entity.isCollected())
                {
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collected));
                } else
                {
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
                }
            }

            @Override
            public void errorCallback(JSONObject object)
            {
                UtilityAgb.dismissProgressDialog();
                Utility.showToastError(mContext, object);
            }
        });
    }

    /**
     * A guest is sent to LoginActivity. Otherwise it toggles the like state on the server:
     * cancelAttentionNew with 11 when already liked, and attentionObjNew with 11 and 9 when not.
     * The icon, the count and the entity change only in the success callback, so a failed request
     * leaves the screen as it was.
     */
    private void praiseClick()
    {
        if (!DataUtil.isLogin())
        {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else
        {
            if (entity.isLiked())
            {
                ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost()
                {
                    @Override
                    public void jsonCallback(JSONObject object)
                    {
                        praiseImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_like));
                        // The text is computed from the count before the entity is updated. For
                        // example, a count of 1 prints "0", which is then replaced by "喜欢"; a
                        // count of 4 prints "3".
                        praiseCount.setText((entity.getLikeCount() - 1 + ""));
                        if (praiseCount.getText().equals("0"))
                        {
                            praiseCount.setText("喜欢");
                        }
                        entity.setLiked(false);
                        entity.setLikeCount(entity.getLikeCount() - 1);
                        // Pushes the new like state to the adapter so that list rows showing likes
                        // match the bottom bar.
                        mAdapter.setDataList(entity);
                    }

                    @Override
                    public void errorCallback(JSONObject object)
                    {
                        Utility.showToastError(mContext, object);
                    }
                }, 11);
            } else
            {
                ApiHelper.getInstance().attentionObjNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost()
                {
                    @Override
                    public void jsonCallback(JSONObject object)
                    {
                        praiseImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_liked));
                        // Mirrors the cancel branch: the text shows the old count plus one, then
                        // the entity is updated. For example, 0 becomes "1".
                        praiseCount.setText((entity.getLikeCount() + 1 + ""));
                        entity.setLiked(true);
                        entity.setLikeCount(entity.getLikeCount() + 1);
                        mAdapter.setDataList(entity);
                    }

                    @Override
                    public void errorCallback(JSONObject object)
                    {
                        Utility.showToastError(mContext, object);
                    }
                }, 11, 9);
            }
        }
    }

    /**
     * Created in shareClick and used by the share_* cases in onClick. It exists only after
     * shareClick has run at least once.
     */
    ShareWithCallBack shareBackTool;
    /**
     * Built by shareClick; share_copy copies exactly this text.
     */
    String shareUrl = "";
    private PopupWindow shareWin;

    /**
     * Builds the product link with the logged-in user id, or 0 for a guest, followed by the
     * product id. It then opens ShareBottomPopup at the bottom, anchored on the title view, with
     * this activity as the listener, so the popup's buttons arrive in onClick. Finally it prepares
     * the title, content, image and url map for ShareWithCallBack.
     */
    private void shareClick()
    {
        if (DataUtil.isLogin())
        {
            shareUrl = "http://m.mall.example/malls/productdetail/" + SharedHelper.getInstance(mContext).getUserId() + "/" + entity.getProdId();
        } else
        {
            shareUrl = "http://m.mall.example/malls/productdetail/" + 0 + "/" + entity.getProdId();
        }

        shareWin = new ShareBottomPopup(this, (View.OnClickListener) this);

        shareWin.showAtLocation(title, Gravity.BOTTOM, 0, 0);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("title", entity.getProdName());
        hashMap.put("content", entity.getProdDetailInfo());
        // Uses the first image's server URL when there is at least one image with a name.
        // Otherwise it falls back to a fixed logo image URL.
        if (entity.getImgModels().size() > 0 && entity.getImgModels().get(0).getImageName() != null)
        {
            hashMap.put("image", ApiHelper.getImgUrl(entity.getImgModels().get(0).getImageName()));
        } else
        {
            hashMap.put("image", "http://www.mall.example/Public/img/Api/icon_app_logo.png");
        }
        hashMap.put("url", shareUrl);
        // The callback reports a completed share to the server with paras[0] and the current time
        // as "yyyy-MM-dd HH:mm:ss". For a logged-in user the product id goes in the fourth
        // argument with the user id. For a guest it goes in the fifth argument with "0" as the
        // user.
        shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings()
        {

            @Override
            public void callBackWithStrings(String... paras)
            {
                // 请求分享接口
                if (DataUtil.isLogin())
                {
                    ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 1, entity.getProdId(), "", paras[0]
                            , Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } else
                {
                    ApiHelperUtil.customerShare(mContext, "0", 1, "", entity.getProdId(), paras[0]
                            , Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                }


            }
        }, hashMap);
    }

    /**
     * Created on the thread that builds the activity, so messages and posted runnables such as
     * mRunnable run on that thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        @RequiresApi(api = 19)
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    // 加载更多回调
                    mAdapter.getFooterView().setState(1);
                    break;
                // Sent by loadData once the entity ids are known. It reads the last time a card
                // was sent for this provider and product into lastTime, which the detail_sixin
                // case checks.
                case 0:
                    lastTime = sImGoodsManager.getCurGoodsTime(entity.getProviderId(),entity.getProdId());
                    LogUtil.i(TAG, "lastTime->handleMessage: "+lastTime);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Binds all views. In enterType 2, the normal header and the bottom bar are hidden and only
     * the alternative header with back and publish stays. Otherwise, the alternative header is
     * hidden and the normal header is made transparent, with the back and collect icons and no
     * divider line.
     */
    private void initViews()
    {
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
        dingzhi=$(R.id.detail_goods_dingzhi);


        //header init
        if (enterType==2)
        {
            headerLayout.setVisibility(View.GONE);
            bootm.setVisibility(View.GONE);
            isProviderLoginSelf=true;
        } else
        {
            bootm.setVisibility(View.VISIBLE);
            headerLayout_2.setVisibility(View.GONE);
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
            $(R.id.header_line).setVisibility(View.GONE);
            headerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        }


    }

    /**
     * For enterType 1, it creates an empty entity, binds the adapter to it and starts loadData.
     * For enterType 2, it binds the adapter to the entity handed over by the application, fills
     * the header views straight from it, and moves the floating layout to the screen bottom,
     * because the bottom bar is hidden in that mode.
     */
    private void initData()
    {

        if (enterType==1)
        {
            // The adapter keeps this same instance, and loadData fills it after the request
            // returns, then calls setDataList with it.
            entity = new MallDetailEntity();
            mAdapter = new MallDetailAdapterLv(this,entity);
            mListView.setAdapter(mAdapter);
            loadData(this, goodsId);
            // sImGoodsManager is assigned here and in the enterType 2 branch. Message 0 and mRunnable both read it.
            sImGoodsManager = SImGoodsManager.getInstance(MallGoodsDetailActivity.this);
        }else if (enterType==2)
        {
            mAdapter = new MallDetailAdapterLv(this,entity);
            mListView.setAdapter(mAdapter);
            sImGoodsManager = SImGoodsManager.getInstance(MallGoodsDetailActivity.this);

            // floatLayout is detached and added back with params aligned to the parent's bottom.
            // On a successful publish, the tv_header_right_yulan success callback sets it above
            // detail_bottom again.
            RelativeLayout layout = (RelativeLayout) floatLayout.getParent();
            layout.removeView(floatLayout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout.LayoutParams floatLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            floatLayout.setLayoutParams(floatLp);
            layout.addView(floatLayout,lp);
            // Marks the product as the current provider's own, so the Constants.PROVIDER_ID checks
            // in loadData and onClick treat it as editable.
            entity.setProviderId(Constants.PROVIDER_ID);
            mAdapter.setDataList(entity);

            // Points the imgModels field at the entity's list, so the scroll listener, the chat
            // card and publishProductInfo all use the images being shown.
            imgModels=entity.getImgModels();
            if (imgModels.size() > 1)
            {
                floatLayout.setVisibility(View.VISIBLE);
            }

            title.setText(entity.getProdName());
            price.setText("¥ " + entity.getLimitPrice());
            count.setText("数量:" + entity.getStockCount() + "件");
            if (entity.getSaleType()==10)
            {
                dingzhi.setVisibility(View.GONE);
            }else
            {
                dingzhi.setVisibility(View.VISIBLE);

            }
            if (entity.isFreeShipp())
            {
                boayou.setVisibility(View.VISIBLE);
            } else
            {
                boayou.setVisibility(View.GONE);
            }
            if (entity.isGenuine())
            {
                zhengping.setVisibility(View.VISIBLE);
            } else
            {
                zhengping.setVisibility(View.GONE);
            }
            if (entity.isSevenReturned())
            {
                tuihuo.setVisibility(View.VISIBLE);
            } else
            {
                tuihuo.setVisibility(View.GONE);
            }
            // Unlike loadData, the count is printed as a number here even when it is 0.
            praiseCount.setText((entity.getLikeCount()+""));

        }


    }

    /**
     * Returns a new map each call, with the arguments stored under "providerid", "goodsid" and
     * "time" in that order.
     */
    public Map<String, String> getSearMap(String mInsertStr1,String mInsertStr2,String mInsertStr3)
    {
        Map<String, String> mInsertStrMap = new HashMap<>();
        mInsertStrMap.put("providerid",mInsertStr1);
        mInsertStrMap.put("goodsid",mInsertStr2);
        mInsertStrMap.put("time",mInsertStr3);
        return mInsertStrMap;
    }

    /**
     * Passes straight to SImGoodsManager. mRunnable calls it with the provider id, the product id
     * and the current time in milliseconds as text.
     */
    public void changeSql(String mInsertStr1,String mInsertStr2,String mInsertStr3)
    {
        sImGoodsManager.changeSql(mInsertStr1,mInsertStr2,mInsertStr3);
    }

    /**
     * Time in milliseconds of the last goods card sent for this provider and product, read from
     * SImGoodsManager. It stays 0 until message 0 or mRunnable sets it, so a first chat tap before
     * then always sends the card.
     */
    private long lastTime;
    /**
     * Registers this activity as the click listener for every tappable view. It also routes the
     * adapter's "like" and "share" events to the same methods as the bottom bar, and installs a
     * scroll listener that shows or hides the floating layout.
     */
    private void initEvents()
    {
        shareLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        ivBack_2.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight_2.setOnClickListener(this);
        purchase.setOnClickListener(this);
        contact.setOnClickListener(this);
        enterShop.setOnClickListener(this);


        mAdapter.setmCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // Rows inside the list raise these events as strings; any other first value is
                // ignored.
                if (paras[0].equals("like"))
                {
                    praiseClick();
                }else if (paras[0].equals("share"))
                {
                    shareClick();
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Runs on every scroll event. It builds and measures each image row with
            // mAdapter.getView and a null convertView, using unspecified size, and sums the
            // heights. For example, three rows of 800 px each give 2400, which exceeds a 1920 px
            // screen height.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int imgSize = imgModels.size();
                int height = 0;
                for (int index=0;index<imgSize;index++)
                {
                    View listItem = mAdapter.getView(index,null,mListView);
                    listItem.measure(0,0);
                    height+=listItem.getMeasuredHeight();
                }
                LogUtil.i(TAG, "onScroll: "+height);
                // If the image rows together are taller than the screen and there are at least two
                // images, the layout is hidden once the last visible position reaches
                // imgModels.size(). If the rows fit on one screen, it is hidden.
                if (height>ScreenHelper.getScreenHeight(mContext))
                {

                    if (imgModels.size() > 1)
                    {
                        if (mListView.getLastVisiblePosition() >= imgModels.size())  // 滑到底部
                        {
                            floatLayout.setVisibility(View.GONE);
                        } else // 没有滑到底部
                        {
                            floatLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }else
                {
                    floatLayout.setVisibility(View.GONE);
                }




                // For two or more images, this repeats the position test whatever the measured
                // height. Because it runs last, its result is what remains after each scroll
                // event. For example, with three images, a last visible position of 3 hides the
                // layout and 2 shows it.
                if (imgModels.size() > 1)
                {
                    if (mListView.getLastVisiblePosition() >= imgModels.size())  // 滑到底部
                    {
                        floatLayout.setVisibility(View.GONE);
                    } else // 没有滑到底部
                    {
                        floatLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Handles every registered view and the share popup's buttons. Most actions that change server
     * state first send guests to LoginActivity.
     */
    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.detail_sixin: // 私信
            {
                if (DataUtil.isLogin())
                {
                    // Without the provider's chat id, no conversation can be opened, so the user
                    // is told and nothing else happens.
                    if (entity.getProviderBaiChuanUserId()==null||entity.getProviderBaiChuanUserId().isEmpty())
                    {
                        Utility.showToast(this,"暂不能私信此商家哦,或者您可以刷新此页面~");
                        return;
                    }
                    LogUtil.i(TAG, "onClick: --"+lastTime);
                    // 21600000 ms is six hours. For example, with lastTime at T and a tap at T
                    // plus 3 hours, the callback gets "none" and no card is sent. At T plus 7
                    // hours, the product card with id, price, name and first image is passed
                    // along, and mRunnable is posted to record the new time.
                    if(lastTime + 21600000L >= System.currentTimeMillis()){
                        ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings(null, null, null, null, "none");
                    }
                    else
                        {
                        LogUtil.i(TAG, "onClick: ");
                        String topImg = null;
                        if (imgModels != null && imgModels.size() > 0)
                        {
                            // The card uses the first image name, or null when there are no
                            // images.
                            topImg = imgModels.get(0).getImageName();
                        }
                        ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings(entity.getProdId(), entity.getLimitPrice(), entity.getProdName(), topImg, "GoodsInfo", "200");
                        //发送消息操作的时间  时间差
                        mHandler.post(mRunnable);
                    }


                    // The chat screen still opens in both branches above. It needs an initialised
                    // IM kit; without one, a toast is shown and the method returns before starting
                    // any activity.
                    YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
                    if (mIMKit == null) {
                        Utility.showToast(mContext, "未初始化");

                        YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                        return;
                    }
                    Intent intent = mIMKit.getChattingActivityIntent(entity.getProviderBaiChuanUserId(), Constants.IM_APP_KEY);
                    startActivity(intent);


                } else
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            }
            case R.id.detail_shop:

                // Opens the provider's page, passing both the provider's customer id and provider
                // id from the entity.
                mContext.startActivity(new Intent(mContext, BrowseTheUserActivity.class)
                        .putExtra("customerId", entity.getProviderUserId())
                        .putExtra("providerId", entity.getProviderId()));


                break;
            case R.id.detail_purchase: //  结缘
                // For the own-product case, the cached Constants.IsNeedTechnology decides the
                // flow: 0 means unknown, so the server is asked first; 1 opens
                // TechnicalServiceFeeActivity; 2 opens the publish page with enterType 2 and the
                // entity handed over through YiShuApp. For another provider's product, the order
                // flow below runs.
                if (!DataUtil.isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                } else
                {
                    if (Constants.PROVIDER_ID.equals(entity.getProviderId())) // 跳入发布页面
                    {
                        // 验证是否需要技术服务费
                        if (Constants.IsNeedTechnology == 0)
                        {
                            ApiHelper.getInstance().QueryProviderTechnologyRequest(this, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                    // The answer is stored both in Constants and in SharedHelper
                                    // as 1 or 2, so later taps take the cached branches without a
                                    // request.
                                    boolean IsNeedTechnology = JSONUtil.getBoolean(data, "IsNeedTechnology", false);
                                    if (IsNeedTechnology) {
                                        Constants.IsNeedTechnology = 1;
                                        SharedHelper.getInstance(mContext).setIsNeedTechnology(1);
                                    } else {
                                        Constants.IsNeedTechnology = 2;
                                        SharedHelper.getInstance(mContext).setIsNeedTechnology(2);

                                    }
                                    if (Constants.IsNeedTechnology == 1) {
                                        Intent intent = new Intent(MallGoodsDetailActivity.this, TechnicalServiceFeeActivity.class);
                                        startActivity(intent);
                                    } else if (Constants.IsNeedTechnology == 2) {
                                        Intent intent = new Intent(MallGoodsDetailActivity.this, MallProductPublishActivity.class);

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
                        } else if (Constants.IsNeedTechnology == 1) {
                            Intent intent = new Intent(this, TechnicalServiceFeeActivity.class);
                            startActivity(intent);
                        } else if (Constants.IsNeedTechnology == 2) {
                            Intent intent = new Intent(this, MallProductPublishActivity.class);
                            intent.putExtra("enterType", 2);
                            ((YiShuApp) getApplication()).setMallDetailEntity(entity);
                            startActivity(intent);

                        }


                    } else
                    {
                        // 结缘 下单
                        if (Double.parseDouble(entity.getLimitPrice()) == 0)
                        {
                            // 商品暂未定价,不下单
                        } else if (isBuyCanClick)
                        {
                            // The flag is cleared before the request and set back in both
                            // callbacks, so further taps while a request is pending show
                            // "系统繁忙暂时无法下单" instead of placing a second order. This branch runs
                            // only when the price parses to a non-zero value.
                            isBuyCanClick = false;
                            Utility.showSmallProgressDialog(mContext, "请稍后...");
                            ApiHelper.getInstance().createOrder(mContext, new HttpUtil.CallBackResultPost()
                            {
                                @Override
                                public void jsonCallback(JSONObject object)
                                {
                                    Utility.dismissSmallProgressDialog();
                                    isBuyCanClick = true;
                                    JSONObject data = JSONUtil.getJSONObject(object,"data",null);
                                    // Only a Status of 200 inside data opens OrderCommitActivity;
                                    // any other status just ends the wait without a message.
                                    if (JSONUtil.getInt(data,"Status",0) == 200)
                                    {
                                        Intent intent = new Intent(mContext, OrderCommitActivity.class);
                                        intent.putExtra("goodsId", goodsId);
                                        intent.putExtra("goodsName", entity.getProdName());
                                        if (entity.getImgModels().size() != 0)
                                        {
                                            // goodsImage is added only when the product has at
                                            // least one image; the other extras are always set.
                                            intent.putExtra("goodsImage", entity.getImgModels().get(0).getImageName());
                                        }
                                        intent.putExtra("goodsPrice", entity.getLimitPrice());
                                        // ResponseDate is in seconds, as the ×1000 on the next
                                        // line shows. orderOverTime adds 259200 seconds, which is
                                        // 72 hours. For example, a ResponseDate of 1,000,000 gives
                                        // an orderOverTime of 1,259,200 and a bidTime of
                                        // 1,000,000,000 ms.
                                        intent.putExtra("orderOverTime", JSONUtil.getLong(data,"ResponseDate",0L)+259200L);
                                        intent.putExtra("bidTime", JSONUtil.getLong(data,"ResponseDate",0L)*1000L); // 毫秒
                                        intent.putExtra("orderId", JSONUtil.getString(data,"SONumber","0"));
                                        // These fixed values tell OrderCommitActivity what kind of
                                        // order this is; 4 is marked as mall in the original
                                        // comment.
                                        intent.putExtra("channelId", 80);
                                        intent.putExtra("orderType", 4);  // 4 商城
                                        intent.putExtra("intentType", 1);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void errorCallback(JSONObject object)
                                {
                                    Utility.dismissSmallProgressDialog();
                                    isBuyCanClick = true;
                                    // A StatusCode of -10 gets the "抢光啦" message; every other
                                    // code, including a missing one read as 0, gets "下单失败".
                                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                    int status = JSONUtil.getInt(data, "StatusCode", 0);
                                    switch (status)
                                    {
                                        case -10:
                                            Utility.showToast(mContext, "抢光啦 ");
                                            break;
                                        default:
                                            Utility.showToast(mContext, "下单失败");
                                            break;
                                    }
                                }
                            }, Constants.UserToken, "0", goodsId, entity.getLimitPrice(), "0", 1, -1);
                        } else
                        {
                            Utility.showToast(mContext, "系统繁忙暂时无法下单");
                        }
                    }
                }
                break;
            case R.id.iv_header_left_yulan:
                finish();
                break;
            case R.id.tv_header_right_yulan:
                // Same guard as isBuyCanClick: cleared before the publish request and set back in
                // both callbacks. It sends every entity field, the image list, the local image
                // folder and the parsed size.
                if (isFabuCanClick)
                {
                    isFabuCanClick = false;
                    Utility.showSmallProgressDialog(mContext, "请稍后...");
                    ApiHelper.getInstance().publishProductInfo(mContext, Constants.UserToken
                            , Constants.UserId + "", Constants.PROVIDER_ID, entity.getProdId()
                            , entity.getCategoryId(), entity.getLimitPrice(), entity.getStockCount()
                            , entity.getProdDetailInfo(), entity.getSaleType(), entity.getProdName()
                            , entity.isGenuine(), entity.isFreeShipp(), entity.isSevenReturned(), imgModels, dir
                            , new HttpUtil.CallBackResultPost()
                            {
                                @Override
                                public void jsonCallback(JSONObject object)
                                {
                                    isFabuCanClick = true;
                                    Utility.dismissSmallProgressDialog();
                                    // On success, other screens are told to refresh their goods
                                    // lists through the broadcast sent by sendParentBroadcast.
                                    sendParentBroadcast();
                                    Utility.showToast(mContext, "操作成功");
                                    JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                    // The server's ProductId replaces the entity's id, so later
                                    // like, collect, share and chat actions use the published
                                    // product.
                                    entity.setProdId(JSONUtil.getString(data,"ProductId","0"));
                                    // The screen switches to the normal layout: alternative header
                                    // hidden, normal header and bottom bar shown, and the floating
                                    // layout placed above the bottom bar again.
                                    headerLayout_2.setVisibility(View.GONE);
                                    headerLayout.setVisibility(View.VISIBLE);
                                    bootm.setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.ABOVE, R.id.detail_bottom);
                                    floatLayout.setLayoutParams(params);

                                    purchase.setText("编辑商品");
                                }

                                @Override
                                public void errorCallback(JSONObject object)
                                {
                                    Utility.dismissSmallProgressDialog();
                                    Utility.showToastError(mContext,object);
                                    isFabuCanClick = true;
                                }
                            }, optionsWidth, optionsHeight);
                }
                break;
            case R.id.iv_header_left:
                finish();
                break;


            case R.id.iv_header_right: // 收藏
                // Collecting uses the same two requests as liking, with 1 instead of 11, and 1 and
                // 9 instead of 11 and 9. The icon and the entity change only on success.
                if (!DataUtil.isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                } else
                {
                    if (entity.isCollected()) //取消收藏
                    {

                        ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost()
                        {
                            @Override
                            public void jsonCallback(JSONObject object)
                            {
                                entity.setCollected(false);
                                ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
                            }


                            @Override
                            public void errorCallback(JSONObject object)
                            {
                                Utility.showToastError(mContext, object);
                            }
                        }, 1);
                    } else
                    {
                        ApiHelper.getInstance().attentionObjNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost()
                        {
                            @Override
                            public void jsonCallback(JSONObject object)
                            {
                                entity.setCollected(true);
                                ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collected));
                            }

                            @Override
                            public void errorCallback(JSONObject object)
                            {
                                Utility.showToastError(mContext, object);
                            }
                        }, 1, 9);
                    }

                }

                break;
            case R.id.detail_share_layout: // 分享
                shareClick();
                break;
            case R.id.detail_praise_layout: // 声望点赞
                praiseClick();
                break;
            // Each share target first closes the popup and then calls the matching method on
            // shareBackTool, which shareClick created along with the popup. share_copy copies the
            // link and leaves the popup open.
            case R.id.share_delete:
                shareWin.dismiss();
                break;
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
            case R.id.share_copy:
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");
                break;
            default:
                break;
        }

    }

    /**
     * Double-tap guards for publishing and ordering; each is reset in both the success and error
     * callbacks of its request.
     */
    private boolean isFabuCanClick = true;
    private boolean isBuyCanClick = true;
    /**
     * Sends an intent carrying only the refresh action and no extras. Receivers registered for
     * that action pick it up.
     */
    private void sendParentBroadcast()
    {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.goods");
        sendBroadcast(mIntent);
    }
    /**
     * 商品消息最多每6个小时发送一次
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks the six-hour window again when it runs. If the window has passed, the current
            // time is written for this provider and product, and lastTime is then read back. For
            // example, if the last send was 7 hours ago, the new time is stored, and a tap one
            // hour later falls inside the window and sends no card.
            if (lastTime + 21600000L < System.currentTimeMillis()) {
                changeSql(entity.getProviderId(),entity.getProdId(),System.currentTimeMillis() + "");
            }
            lastTime = sImGoodsManager.getCurGoodsTime(entity.getProviderId(),entity.getProdId());
        }
    };
    @Override
    protected void onDestroy() {
        // Drops an mRunnable post that has not run yet, so it does not run for an activity being
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }


}
