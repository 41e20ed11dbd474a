/*
 * Shows one micro-auction lot: it fetches the lot from the server, fills a two-column list through
 * MicroAuctionDetailAdapter, and runs a bid bar with a price field, plus and minus steppers and a
 * bid button. Started normally, it loads the lot named by the "ProductId" extra. Started with
 * enterType 2, it previews an unpublished lot taken from the application object and lets the
 * seller publish it. A Timer posts message 2 once a second to the main-thread Handler, which
 * redraws the countdown and moves aucState from upcoming (2) to live (1) to ended (3), using the
 * server clock captured in loadData. Other clicks handle likes, favourites, sharing, chatting with
 * the seller and opening the seller's shop.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MicroAuctionDetailAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.db.manager.SImGoodsManager;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.entity.MicroAuctionDetailEntity;
import com.brasaro.yishu.imexpandapi.ChattingOperationCustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.util.UtilityAgb;
import com.brasaro.yishu.view.FirstShareMallPopup;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * @package com.brasaro.yishu.activity
 * @className MicroAuctionDetailActivity
 * @description 微拍场详情
 */

public class MicroAuctionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for LogUtil output in this class.
     */
    private static final String TAG = "StoreWeipaiDetailActivi";
    private Context mContext;
    /**
     * Product id sent to the detail and bid requests; onCreate replaces the "0" default with the
     * "ProductId" extra, so it is null when that extra is absent.
     */
    private String goodsId = "0";
    private RecyclerView mListView;
    /**
     * Shared model of the lot. With enterType 1, initData creates it empty and loadData fills it.
     * With enterType 2, onCreate takes the one the application object holds, already filled by the
     * publish screen.
     */
    private MicroAuctionDetailEntity entity;
    /**
     * Other lots from the same seller, filled by loadMicroAuctionList and handed to the adapter
     * together with entity.
     */
    private ArrayList<EntityMallSimple> otherEntities;
    private MicroAuctionDetailAdapter mAdapter;
    /**
     * Image names of the lot. loadData clears and refills this list, while the preview mode swaps
     * it for the entity's own list so that publishing uploads those images.
     */
    private ArrayList<EntityImgModel> imgModels = new ArrayList<>();
    private GridLayoutManager mLayoutManager;
    /**
     * Folder on external storage passed to publishMicroAuction along with the images; onCreate
     * creates it only in preview mode.
     */
    private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu/goodsimg";
    private LinearLayout headerLayout, headerLayout_2, bootm;
    private ImageView ivBack, ivRight, ivBack_2;
    private TextView headerTitle, purchase, tvRight, tvRight_2;
    private PopupWindow shareWin;
    String shareUrl = "";
    /**
     * 1 for a normal view of a published lot, 2 for the seller's preview before publishing. It
     * decides which header and bottom bar initViews shows and where initData gets the entity.
     */
    private int enterType = 1;
    private TextView contact, enterShop;
    /**
     * Width and height parsed from the "Measure" field in loadData and passed on to
     * publishMicroAuction.
     */
    private int optionsWidth;
    private int optionsHeight;
    /**
     * Time in ms when a goods card for this seller and lot was last sent into chat, read from
     * SImGoodsManager. It stays 0 until handler message 1 or mRunnable loads it.
     */
    private long lastTime;
    private FirstShareMallPopup firstShareMallPopup;
    private boolean isProviderLoginSelf;
    /**
     * Highest bid so far as sent by the server. 0 together with a non-zero startPrice is read as
     * "no bid yet".
     */
    private double nowPrice;
    private double startPrice;
    private TextView timeBottom;
    /**
     * UTC Time used only to split a remaining duration into days, hours, minutes and seconds for
     * the countdown.
     */
    private Time time;
    private ImageView ivAddPrice, ivSubPrice;
    private EditText etPrice;
    /**
     * Amount currently shown in the price field. The steppers change it by the increment, while
     * the bid button checks the typed text instead.
     */
    private double price;
    /**
     * Server time in seconds, from the "servertime" field of the detail response.
     */
    long servertime;
    /**
     * Local System.currentTimeMillis taken when servertime arrived, so that local elapsed time can
     * be added to the server clock.
     */
    long staticCurTime;
    /**
     * Drives the countdown; loadData and the publish success path each create a new one.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Created on the main thread, so its messages run where views may be touched; the Timer thread
     * only posts message 2 here. Message 1 reloads lastTime, 0 shows the first-share popup and 2
     * ticks the countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Read only after loadData has stored providerId and prodId, which is why
                    // loadData sends this message once those fields are set.
                    lastTime = sImGoodsManager.getCurGoodsTime(entity.getProviderId(), entity.getProdId());
                    LogUtil.i(TAG, "onClick-handleMessag: " + lastTime);
                    break;
                case 0:
                    firstShareMallPopup.showAtLocation(mListView, Gravity.CENTER, 0, 0);
                    break;
                case 2:
                    if (entity.aucState == 1) {
                        // Remaining time is the end time in ms minus an estimate of current server
                        // time: servertime*1000 plus the local ms elapsed since staticCurTime.
                        // Example: end 1000 s, servertime 900 s, 30000 ms after the response gives
                        // 1000000 - 900000 - 30000 = 70000 ms left. In preview mode servertime and
                        // staticCurTime stay 0, so this reduces to the end time against the local
                        // clock.
                        if (entity.getEndTime() * 1000 - System.currentTimeMillis() + staticCurTime - servertime * 1000 > 0) {
                            // Setting a UTC Time to a duration in ms makes its fields read as that
                            // duration while it is under a year. For example, 70000 ms gives
                            // yearDay 0, hour 0, minute 1 and second 10, shown as 0天00时01分10秒.
                            // Hours, minutes and seconds below 10 get a leading zero; days do not.
                            time.set(entity.getEndTime() * 1000 - System.currentTimeMillis() + staticCurTime - servertime * 1000);
                            timeBottom.setText("热拍中 | 距结束：" + time.yearDay + "天"
                                    + (time.hour > 9 ? time.hour : ("0" + time.hour)) + "时"
                                    + (time.minute > 9 ? time.minute : ("0" + time.minute)) + "分"
                                    + (time.second > 9 ? time.second : ("0" + time.second)) + "秒" + "  ");
                        } else {
                            timeBottom.setText("已结束 | 距结束：00天00时00分00秒");
                            // Moving to 3 makes the next tick take the ended branch, cancel the
                            // task and grey out the bid bar.
                            entity.aucState = 3;
                        }
                    } else if (entity.aucState == 2) {
                        if (entity.getStartTime() * 1000 - System.currentTimeMillis() + staticCurTime - servertime * 1000 > 0) {
                            time.set(entity.getStartTime() * 1000 - System.currentTimeMillis() + staticCurTime - servertime * 1000);
                            timeBottom.setText("预展中 | 距开始：" + time.yearDay + "天"
                                    + (time.hour > 9 ? time.hour : ("0" + time.hour)) + "时"
                                    + (time.minute > 9 ? time.minute : ("0" + time.minute)) + "分"
                                    + (time.second > 9 ? time.second : ("0" + time.second)) + "秒" + "  ");
                        } else {
                            // The start time has been reached: this tick shows a zeroed countdown,
                            // then the state switches to live so the next tick counts down to the
                            // end time.
                            timeBottom.setText("预展中 | 距开始：00天00时00分00秒");
                            entity.aucState = 1;
                        }
                    } else if (entity.aucState == 3) {
                        // Only the task is cancelled; the Timer object remains until onDestroy or
                        // the next loadData cancels it.
                        if (task != null) {
                            task.cancel();
                        }
                        // End time is stored in seconds, hence the multiply by 1000 before
                        // formatting.
                        timeBottom.setText("已结束 | 结束时间 " + Utility.dataFormat_custom(entity.getEndTime() * 1000, "yyyy-MM-dd HH:mm"));
                        etPrice.setTextColor(mContext.getResources().getColor(R.color.jiujiu_color));
                        purchase.setBackgroundColor(mContext.getResources().getColor(R.color.e3e3e3));
                        purchase.setTextColor(mContext.getResources().getColor(R.color.jiujiu_color));
                    }
            }
        }
    };
    /**
     * Bound phone number that onResume pushes into the adapter.
     */
    private String mobile = "";
    /**
     * Formats stepped prices with two decimals, for example 120 becomes "120.00".
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Guards the publish request against repeated taps. It is cleared while the request is in
     * flight and set again in both callbacks.
     */
    private boolean isFabuCanClick = true;
    private boolean isBuyCanClick = true;
    private boolean isFabuShare;
    ShareWithCallBack shareBackTool;
    /**
     * The bid amount actually sent, parsed from the price field as a float.
     */
    private float preBidPrice;
    /**
     * "DispMoney" from the last bid response.
     */
    private String dispMoney;
    private SImGoodsManager sImGoodsManager;

    /**
     * The order matters here. Intent extras and the preview entity must be in place before
     * initViews and initData read enterType and entity. initData must also create the adapter
     * before initEvents registers its callback on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_auction_detail);
        mContext = this;
        goodsId = getIntent().getStringExtra("ProductId");
        enterType = getIntent().getIntExtra("enterType", 1);
        otherEntities = new ArrayList<>();
        if (enterType == 2) {
            // Preview mode reuses the entity the publish screen stored in the application object
            // instead of loading one from the server.
            entity = ((YiShuApp) getApplication()).getMicroAuctionDetailEntity();
            File path = new File(dir);
            if (!path.exists()) {
                path.mkdirs();
            }
        }
        // "fabu" marks entry right after publishing; initData uses it to show the first-share
        // popup.
        isFabuShare = getIntent().getBooleanExtra("fabu", false);
        initViews();
        initData();
        initEvents();
        getPvUrl();
    }

    /**
     * Typed findViewById that casts to whatever view type the caller assigns it to.
     */
    @Override
    protected <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    /**
     * Requests the lot by id and, on success, copies the fields of the "data" object into entity.
     * It then works out the auction state from the server clock, seeds the price field, restarts
     * the countdown timer, refreshes the adapter and chains loadMicroAuctionList for the seller's
     * other lots. Missing fields fall back to the defaults passed to JSONUtil. It runs at start
     * and again after each successful bid.
     */
    private void loadData(final Context context, String id) {
        ApiHelper.getInstance().mallAuctionProductRequest(context, id, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                UtilityAgb.dismissProgressDialog();
                Utility.dismissSmallProgressDialog();
                final JSONObject jsonObj = JSONUtil.getJSONObject(jsonObject, "data", null);
                // servertime and staticCurTime are taken together so the countdown can later
                // extrapolate the server clock from local elapsed time.
                servertime = JSONUtil.getLong(jsonObject, "servertime", 0);
                staticCurTime = System.currentTimeMillis();
                entity.setProdId(JSONUtil.getString(jsonObj, "ProdId", "0"));
                entity.setProdName(JSONUtil.getString(jsonObj, "ProdName", ""));
                entity.setLikeCount(JSONUtil.getInt(jsonObj, "PraiseCount", 0));
                nowPrice = JSONUtil.getDouble(jsonObj, "CurrentPrice", 0);
                entity.setCurPrice(String.valueOf(nowPrice));
                startPrice = JSONUtil.getDouble(jsonObj, "StartPrice", 0);
                entity.setStartPrice(String.valueOf(startPrice));
                entity.setFuduPrice(JSONUtil.getString(jsonObj, "IncreaseRange", "0"));
                entity.setProviderId(JSONUtil.getString(jsonObj, "ProviderId", "0"));
                entity.setUserId(JSONUtil.getString(jsonObj, "ProviderUserId", "0"));
                entity.setProviderName(JSONUtil.getString(jsonObj, "ProviderName", ""));
                entity.setProviderImg(JSONUtil.getString(jsonObj, "ProviderLog", ""));
                entity.setCollected(JSONUtil.getBoolean(jsonObj, "IsCollect", false));
                entity.setFollowed(JSONUtil.getBoolean(jsonObj, "IsAttention", false));
                entity.setRemind(JSONUtil.getBoolean(jsonObj, "IsRemind", false));
                entity.setCategoryId(JSONUtil.getInt(jsonObj, "CategoryId", 0));
                entity.setProviderBaiChuanUserId(JSONUtil.getString(jsonObj, "BaichuanUserId", ""));
                // The description comes from InfoBackup.Value. A null or the literal "(null)" is
                // turned into an empty string just below, so the detail text and share content
                // never hold it.
                entity.setProdDetailInfo(JSONUtil.getString(JSONUtil.getJSONObject(jsonObj, "InfoBackup", null), "Value", null));
                if (entity.getProdDetailInfo() == null || entity.getProdDetailInfo().equals("(null)")) {
                    entity.setProdDetailInfo("");
                }
                entity.setBidTimes(JSONUtil.getInt(jsonObj, "Count", 0));
                entity.setStartTime(JSONUtil.getLong(jsonObj, "UnixStartTime", 0));
                entity.setEndTime(JSONUtil.getLong(jsonObj, "UnixEndTime", 0));
                entity.setCityName(JSONUtil.getString(jsonObj, "OriginName", ""));
                entity.setLiked(JSONUtil.getBoolean(jsonObj, "IsLiked", false));
                entity.bidRecords = JSONUtil.getJSONArray(jsonObj, "BidlogList", null);

                // States compare seconds with seconds. Example: with start 1000 and end 2000,
                // servertime 1500 gives 1 (live), 1000 or less gives 2 (upcoming), and 2000 or
                // more gives 3 (ended).
                if (servertime > entity.getStartTime() && servertime < entity.getEndTime()) {
                    entity.aucState = 1;//拍卖中
                } else if (servertime <= entity.getStartTime()) {
                    entity.aucState = 2;//未开始
                } else {
                    entity.aucState = 3;//拍卖结束
                }

                // An ended lot gets greyed controls and "0.00" in the price field; no timer or
                // stepper listeners are set up for it.
                if (entity.aucState == 3) {
                    timeBottom.setText("已结束 | 结束时间 "
                            + Utility.dataFormat_custom(entity.getEndTime() * 1000, "yyyy-MM-dd HH:mm"));
                    etPrice.setTextColor(context.getResources().getColor(R.color.jiujiu_color));
                    purchase.setBackgroundColor(context.getResources().getColor(R.color.e3e3e3));
                    purchase.setTextColor(context.getResources().getColor(R.color.jiujiu_color));
                    etPrice.setText("0.00");
                    Selection.setSelection(etPrice.getText(), etPrice.getText().length());
                } else {
                    // With a start price and no bid yet, the default bid is the start price.
                    // Otherwise it is the current price plus the increment: current 100 and
                    // increment "10" give 110.0. Double.parseDouble throws if IncreaseRange is not
                    // numeric.
                    if (startPrice != 0 && nowPrice == 0) {
                        etPrice.setText(String.valueOf(startPrice));
                        price = startPrice;
                    } else {
                        etPrice.setText("" + (nowPrice + Double.parseDouble(entity.getFuduPrice())));
                        price = nowPrice + Double.parseDouble(entity.getFuduPrice());
                    }
                    Selection.setSelection(etPrice.getText(), etPrice.length());//将光标移到文本末尾
                    // The steppers get their listeners only here, and only for live or upcoming
                    // lots, so they stay inert on ended ones.
                    ivAddPrice.setOnClickListener(MicroAuctionDetailActivity.this);
                    ivSubPrice.setOnClickListener(MicroAuctionDetailActivity.this);
                    // Any previous timer is cancelled first, so a reload after a bid leaves only
                    // one timer ticking.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    if (timer != null) {
                        if (task != null) {
                            task.cancel();
                        }
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                mHandler.obtainMessage(2).sendToTarget();
                            }
                        };
                        // The first tick runs at once, then one every 1000 ms, each posting
                        // message 2 to the main thread.
                        timer.schedule(task, 0, 1000);
                    }
                }

                entity.setpCategoryName(JSONUtil.getString(jsonObj, "OneLevelCategoryName", ""));
                entity.setCategoryName(JSONUtil.getString(jsonObj, "CategoryName", ""));
                entity.setpCategoryId(JSONUtil.getInt(jsonObj, "OneLevelCategoryId", 0));
                entity.setAuthenticated(JSONUtil.getBoolean(jsonObj, "IsAuthenticated", false));
                entity.setProviderUserId(JSONUtil.getString(jsonObj, "ProviderUserId", "0"));
                entity.setHierarchyName(JSONUtil.getString(jsonObj, "ProviderHierarchyName", ""));
                final JSONObject jsonObjOtherOption = JSONUtil.getJSONObject(jsonObj, "OtherOption", null);
                entity.setGenuine(JSONUtil.getBoolean(jsonObjOtherOption, "Genuine", false));
                entity.setSevenReturned(JSONUtil.getBoolean(jsonObjOtherOption, "SevenReturned", false));
                entity.setFreeShipp(JSONUtil.getBoolean(jsonObjOtherOption, "FreeShipp", false));
                // entity now holds providerId and prodId, so the handler can look up when the
                // goods card was last sent.
                mHandler.sendEmptyMessage(1);

                // "Measure" is expected as "width,height". Example: "300" parses width 300, then
                // hits ArrayIndexOutOfBounds for the height, which is caught and set to 0. An
                // empty string is treated as "0,0".
                String optionsWH = JSONUtil.getString(jsonObj, "Measure", "0,0");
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

                // Cleared so a reload after a bid does not duplicate images; each entry is marked
                // as not yet present locally.
                imgModels.clear();
                JSONArray arr = JSONUtil.getJSONArray(jsonObj, "ImageAddresses", null);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        try {
                            EntityImgModel model = new EntityImgModel();
                            model.setLocalExist(false);
                            model.setImageName(arr.getString(i));
                            imgModels.add(model);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                entity.setImgModels(imgModels);
                // Redraws with the main lot now, before the other lots arrive.
                mAdapter.setData(entity, otherEntities);

                // Loading the other lots needs the provider id and product id that were just
                // stored.
                loadMicroAuctionList(entity.getProviderId(), entity.getProdId());

                // The bid button depends on the state. An upcoming lot reads "编辑商品" when it
                // belongs to the logged-in seller (Constants.PROVIDER_ID), otherwise it shows a
                // greyed bid label. A live lot gets the red active style. Anything else reads as
                // expired.
                if (entity.aucState == 2) {
                    /** 自己的商品可编辑 */
                    if (Constants.PROVIDER_ID.equals(entity.getProviderId())) {
                        purchase.setText("编辑商品");
                    } else {
                        purchase.setText("我要出价");
                        purchase.setTextColor(context.getResources().getColor(R.color.grey_cc));
                        purchase.setBackgroundColor(context.getResources().getColor(R.color.agb_bg_color));
                        etPrice.setTextColor(context.getResources().getColor(R.color.grey_cc));

                    }
                } else if (entity.aucState == 1) {
                    purchase.setText("我要出价");
                    purchase.setBackgroundColor(context.getResources().getColor(R.color.red));
                    purchase.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    purchase.setText("已过期");
                    purchase.setTextColor(context.getResources().getColor(R.color.jiujiu_color));
                    purchase.setBackgroundColor(context.getResources().getColor(R.color.e3e3e3));
                    etPrice.setTextColor(context.getResources().getColor(R.color.jiujiu_color));
                }

                // The favourite icon follows IsCollect from the response.
                if (entity.isCollected()) {
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collected));
                } else {
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
                }
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                UtilityAgb.dismissProgressDialog();
                Utility.dismissSmallProgressDialog();
                // On failure the entity keeps whatever it held before, and no timer is started.
                Utility.showToastError(context, jsonObject);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!SharedHelper.getInstance(mContext).getBindPhone().equals("")) {
            mobile = SharedHelper.getInstance(mContext).getBindPhone();
            if (mAdapter != null) {
                mAdapter.setMobile(mobile);
            }
        }
    }

    /**
     * Sends the user to login if needed. Otherwise it toggles the like on the server and, only on
     * success, flips isLiked, adjusts the count by one and redraws the adapter; nothing changes
     * locally on error.
     */
    private void praiseClick() {
        if (!DataUtil.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            if (entity.isLiked()) {
                ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        entity.setLiked(false);
                        entity.setLikeCount(entity.getLikeCount() - 1);
                        mAdapter.setData(entity, otherEntities);
                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(mContext, jsonObject);
                    }
                }, 11);
            } else {
                ApiHelper.getInstance().attentionObjNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        entity.setLiked(true);
                        entity.setLikeCount(entity.getLikeCount() + 1);
                        mAdapter.setData(entity, otherEntities);
                    }

                    @Override
                    public void errorCallback(JSONObject jsonObject) {
                        Utility.showToastError(mContext, jsonObject);
                    }
                }, 11, 9);
            }
        }
    }

    /**
     * Builds the share URL and payload, then opens the bottom share popup. The popup's buttons
     * come back to onClick through the share_* ids.
     */
    private void shareClick() { // 弹出分享
        if (entity != null) {
            // The page path depends on whether the lot is still upcoming (state 2) or not.
            if (entity.aucState == 2) {
                shareUrl = "http://m.auction-app.example/malls/microauction/" + entity.getProdId();
            } else {
                shareUrl = "http://m.auction-app.example/malls/micropreauction/" + entity.getProdId();
            }
        }
        shareWin = new ShareBottomPopup(this, this);
        shareWin.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("title", entity.getProdName());
        hashMap.put("content", entity.getProdDetailInfo());
        // Uses the first image's URL as the share image when there is one, otherwise a fixed app
        // logo.
        if (entity.getImgModels().size() > 0 && entity.getImgModels().get(0).getImageName() != null) {
            hashMap.put("image", ApiHelper.getImgUrl(entity.getImgModels().get(0).getImageName()));
        } else {
            hashMap.put("image", "http://www.auction-app.example/Public/img/Api/icon_app_logo.png");
        }
        hashMap.put("url", shareUrl);
        // Called back after a share, with the channel in paras[0]. It reports the share with the
        // user id when logged in and "0" otherwise; the product id goes in a different argument
        // position in the two calls.
        shareBackTool = new ShareWithCallBack(mContext, paras -> {
            if (DataUtil.isLogin()) {
                ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 1, entity.getProdId(), "",
                        paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                ApiHelperUtil.customerShare(mContext, "0", 1, "", entity.getProdId(),
                        paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            }
        }, hashMap);
    }

    /**
     * Loads the seller's other lots, rebuilds otherEntities from "data.DataList" and redraws the
     * adapter. Server status 100 maps to upcoming (2), 200 to live (1) and any other value to
     * ended (3), matching the numbering of entity.aucState.
     */
    private void loadMicroAuctionList(String goodsProviderId, String goodsId) {
        ApiHelper.getInstance().providerMicroAuctionListRequest(mContext, goodsId, goodsProviderId, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                // Cleared before filling so repeated loads after bids do not repeat entries; a
                // missing DataList leaves the list empty.
                otherEntities.clear();
                JSONArray array = JSONUtil.getJSONArray(JSONUtil.getJSONObject(jsonObject, "data", null), "DataList", null);
                for (int i = 0; array != null && i < array.length(); i++) {
                    EntityMallSimple entityMallSimple = new EntityMallSimple();
                    entityMallSimple.setProdId(JSONUtil.getString(JSONUtil.getJSONObject(array, i, null), "ProdId", null));
                    entityMallSimple.setProdName(JSONUtil.getString(JSONUtil.getJSONObject(array, i, null), "Name", null));
                    entityMallSimple.setImgUrl(JSONUtil.getString(JSONUtil.getJSONObject(array, i, null), "ProductImage", null));
                    entityMallSimple.setLimitPrice(JSONUtil.getString(JSONUtil.getJSONObject(array, i, null), "CurrentPrice", null));
                    entityMallSimple.bidTimes = JSONUtil.getInt(JSONUtil.getJSONObject(array, i, null), "BidCount", 0);
                    entityMallSimple.outlookCount = JSONUtil.getInt(JSONUtil.getJSONObject(array, i, null), "OnlookCount", 0);
                    entityMallSimple.aucState = JSONUtil.getInt(JSONUtil.getJSONObject(array, i, null), "AuctionStatus", 0);
                    if (entityMallSimple.aucState == 100) {
                        entityMallSimple.aucState = 2;//未开始
                    } else if (entityMallSimple.aucState == 200) {
                        entityMallSimple.aucState = 1;//拍卖中
                    } else {
                        entityMallSimple.aucState = 3;//拍卖结束
                    }
                    otherEntities.add(entityMallSimple);
                }
                mAdapter.setData(entity, otherEntities);
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.showToastError(mContext, jsonObject);
            }
        });
    }

    /**
     * Binds the views and sets up the header and bars for the mode. Preview hides the normal
     * header, bid bar and countdown; the normal view hides the preview header and makes the header
     * transparent over the list.
     */
    private void initViews() {
        headerLayout = (LinearLayout) $(R.id.detail_header);
        headerLayout_2 = (LinearLayout) $(R.id.detail_header_yulan);
        ivBack_2 = (ImageView) $(R.id.iv_header_left_yulan);
        tvRight_2 = (TextView) $(R.id.tv_header_right_yulan);
        ivBack = (ImageView) $(R.id.iv_header_left);
        ivRight = (ImageView) $(R.id.iv_header_right);
        bootm = (LinearLayout) $(R.id.detail_bottom);
        mListView = (RecyclerView) $(R.id.detail_recyclerview);
        contact = (TextView) $(R.id.detail_sixin);
        enterShop = (TextView) $(R.id.detail_shop);
        purchase = (TextView) $(R.id.detail_purchase);
        headerTitle = (TextView) $(R.id.tv_header_title);
        tvRight = (TextView) $(R.id.tv_header_right);
        timeBottom = (TextView) $(R.id.bottom_time);
        ivAddPrice = (ImageView) findViewById(R.id.lv_cj_chujia_add);
        ivSubPrice = (ImageView) findViewById(R.id.lv_cj_chujia_sub);
        etPrice = (EditText) findViewById(R.id.lv_cj_chujia_edit);

        // In preview mode only the preview header remains, whose buttons are back and publish.
        if (enterType == 2) {
            headerLayout.setVisibility(View.GONE);
            bootm.setVisibility(View.GONE);
            timeBottom.setVisibility(View.GONE);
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

    /**
     * Sets up the list and adapter and, in the normal mode, starts loadData. SImGoodsManager is
     * obtained in both modes because the chat click and mRunnable use it.
     */
    private void initData() {
        // UTC, so that a duration given in ms splits into fields with no local time zone offset.
        time = new Time(Time.TIMEZONE_UTC);
        mLayoutManager = new GridLayoutManager(mContext, 2);
        mListView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes both columns and every later item takes one, giving a
                // full-width first row with a two-column grid below it.
                return position == 0 ? 2 : 1;
            }
        });
        if (enterType == 1) {
            entity = new MicroAuctionDetailEntity();
            mAdapter = new MicroAuctionDetailAdapter(this);
            mListView.setAdapter(mAdapter);
            loadData(this, goodsId);
            sImGoodsManager = SImGoodsManager.getInstance(this);
        } else if (enterType == 2) {
            mAdapter = new MicroAuctionDetailAdapter(this);
            mListView.setAdapter(mAdapter);
            // The preview entity has no provider id from the server, so the logged-in seller's id
            // is used.
            entity.setProviderId(Constants.PROVIDER_ID);
            mAdapter.setData(entity, otherEntities);
            // Publishing sends this list, so it must be the entity's images rather than the empty
            // field list.
            imgModels = entity.getImgModels();
            sImGoodsManager = SImGoodsManager.getInstance(this);
        }
        // After publishing with the "fabu" extra, a first-share popup appears one second later
        // through message 0; its action calls shareClick.
        if (isFabuShare) {
            if (firstShareMallPopup == null) {
                firstShareMallPopup = new FirstShareMallPopup(this, this::shareClick);
            }
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Header, bar and share clicks all end in onClick; the adapter's own like and share buttons
     * come back through the string callback.
     */
    private void initEvents() {
        ivBack.setOnClickListener(this);
        ivBack_2.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvRight_2.setOnClickListener(this);
        purchase.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        contact.setOnClickListener(this);
        enterShop.setOnClickListener(this);
        // paras[0] carries the action name from the adapter, "like" or "share"; other values are
        // ignored.
        mAdapter.setCallBackWithStrings(paras -> {
            if (paras[0].equals("like")) {
                praiseClick();
            } else if (paras[0].equals("share")) {
                shareClick();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One switch handles every click on this screen, including the share popup's buttons,
        // since ShareBottomPopup is built with this activity as its listener.
        switch (v.getId()) {
            case R.id.detail_sixin:
                if (DataUtil.isLogin()) {
                    // Without an IM user id for the seller, no chat can be opened.
                    if (entity.getProviderBaiChuanUserId() == null || entity.getProviderBaiChuanUserId().isEmpty()) {
                        Utility.showToast(this, "暂不能私信此商家哦,或者您可以刷新此页面~");
                        break;
                    } else {
                        LogUtil.i(TAG, "onClick: lasttime=" +
                                lastTime + "?" + System.currentTimeMillis());
                        // 6*60*60*1000 is 21600000 ms, or six hours. A goods card for this lot is
                        // attached to the chat only if none was sent in the last six hours;
                        // otherwise a "none" type is passed and nothing is attached.
                        if (lastTime + (6 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                            LogUtil.i(TAG, "onClick: yes");
                            String imgUrl = null;
                            if (imgModels != null && imgModels.size() > 0) {
                                imgUrl = imgModels.get(0).getImageName();
                            }
                            // The goods card carries product id, current price, name and first
                            // image name, with "GoodsInfo" and "201" as the type values the chat
                            // customisation receives.
                            ChattingOperationCustomSample.callBackWithStrings.
                                    callBackWithStrings(entity.getProdId(), entity.getCurPrice(), entity.getProdName(),
                                            imgUrl, "GoodsInfo", "201");
                            // mRunnable records the send time in the local store, so the six-hour
                            // window starts now.
                            mHandler.post(mRunnable);
                        } else {
                            ChattingOperationCustomSample.callBackWithStrings.
                                    callBackWithStrings(null, null, null, null, "none");
                        }
                        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
                        // Without an initialised IM kit the chat cannot open, and the return
                        // leaves onClick at once.
                        if (mIMKit == null) {
                            Utility.showToast(mContext, "未初始化");
                            YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                            return;
                        } else {
                            // Opens the chat using the seller's IM user id and the app key.
                            Intent intent = mIMKit.getChattingActivityIntent(entity.getProviderBaiChuanUserId(), Constants.IM_APP_KEY);
                            startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.detail_shop:
                // The seller's shop page needs both the user id and the provider id.
                mContext.startActivity(new Intent(mContext, BrowseTheUserActivity.class)
                        .putExtra("customerId", entity.getProviderUserId())
                        .putExtra("providerId", entity.getProviderId()));
                break;
            // Minus step. With bids, or with no start price, the bid must stay above the current
            // price by more than one increment: with current 100 and increment 10, price 130
            // becomes 120, while price 110 is refused because 10 is not more than 10. Without
            // bids, the price may go down while it is above the start price.
            case R.id.lv_cj_chujia_sub:
                //减号
                if (startPrice == 0 || nowPrice != 0) {
                    if ((price - nowPrice) > Double.parseDouble(entity.getFuduPrice())) {
                        price = price - Double.parseDouble(entity.getFuduPrice());
                        // A price of exactly zero is shown as "0.00"; every other value goes
                        // through the two-decimal format.
                        if (price * 100 == 0) {
                            etPrice.setText("0.00");
                        } else {
                            etPrice.setText(format.format(price));
                        }
                        Selection.setSelection(etPrice.getText(), etPrice.getText().length());
                    } else {
                        Utility.showToast(mContext, "您的出价必须大于当前最高价！");
                    }
                } else {
                    // Compares before subtracting. Example: start 100, increment 30, price 130
                    // steps to 100, and a further tap is refused because 100 is not above 100.
                    if (price > startPrice) {
                        price = price - Double.parseDouble(entity.getFuduPrice());
                        if (price * 100 == 0) {
                            etPrice.setText("0.00");
                        } else {
                            etPrice.setText(format.format(price));
                        }
                        Selection.setSelection(etPrice.getText(), etPrice.getText().length());
                    } else {
                        Utility.showToast(mContext, "您的出价不能低于起拍价！");
                    }
                }
                break;
            case R.id.lv_cj_chujia_add:
                //加号
                price = price + Double.parseDouble(entity.getFuduPrice());
                if (price * 100 == 0) {
                    etPrice.setText("0.00");
                } else {
                    etPrice.setText(format.format(price));
                }
                Selection.setSelection(etPrice.getText(), etPrice.getText().length());
                break;
            case R.id.detail_purchase:
                // Bidding is only possible while live. On an upcoming lot the button only lets the
                // owner edit it; on an ended lot it does nothing.
                if (entity.aucState == 1) {
                    if (!DataUtil.isLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Owners cannot bid on their own lot. UserId defaults to "0" when the
                        // response lacks ProviderUserId.
                        if (Integer.parseInt(entity.getUserId()) != Constants.UserId) {
                            if (startPrice == 0 || nowPrice != 0) {
                                // The typed amount must reach the current price plus the
                                // increment; for example, current 100 and increment 10 need at
                                // least 110. inputPrice returns -1 for text that is not a number,
                                // so such input fails this test and the toast shows.
                                if ((nowPrice + Double.parseDouble(entity.getFuduPrice())) <= inputPrice()) {
                                    Utility.showSmallProgressDialog(mContext, "加载中...");
                                    // Parsed only after the check above has passed, so the text is
                                    // numeric here.
                                    preBidPrice = Float.parseFloat(etPrice.getText().toString());
                                    bid(goodsId, preBidPrice, 0);
                                } else {
                                    Utility.showToast(this, "请确认出价金额高于当前价格");
                                }
                            } else {
                                if (startPrice <= inputPrice()) {
                                    Utility.showSmallProgressDialog(mContext, "加载中...");
                                    preBidPrice = Float.parseFloat(etPrice.getText().toString());
                                    bid(goodsId, preBidPrice, 0);
                                } else {
                                    Utility.showToast(this, "请确认出价金额不低于起拍价");
                                }
                            }
                        } else {
                            Utility.showToast(mContext, "不能出价自己的商品！");
                        }
                    }
                } else if (entity.aucState == 2) {
                    if (Integer.parseInt(entity.getUserId()) == Constants.UserId) {
                        // Opens the publish screen in its edit mode, which reads the entity from
                        // the application object. Storing it right after startActivity still
                        // precedes the new screen's creation, which happens only after this click
                        // handler returns.
                        startActivity(new Intent(mContext, MicroAuctionPublishActivity.class).putExtra("enterType", 2));
                        ((YiShuApp) getApplication()).setMicroAuctionDetailEntity(entity);
                    }
                }
                break;
            case R.id.iv_header_left_yulan:
                finish();
                break;
            case R.id.tv_header_right_yulan:
                // Publishing is refused once the chosen start time, in seconds, is already past on
                // the local clock.
                if (entity.getStartTime() * 1000 < System.currentTimeMillis()) {
                    Utility.showToastCenter(getApplicationContext(),"开拍时间不能小于当前时间！");
                } else {
                    if (isFabuCanClick) {
                        isFabuCanClick = false;
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        // Uploads the preview lot with its images from dir and the parsed size. On
                        // success, this same screen turns into the normal view of the published
                        // lot.
                        ApiHelper.getInstance().publishMicroAuction(mContext, Constants.UserId + "",
                                entity.getProdId(), entity.getCategoryId(), entity.startTimeStr, entity.endTimeStr, entity.getStartPrice(),
                                entity.getFuduPrice(), entity.getProdDetailInfo(), entity.getProdName(),
                                entity.isGenuine(), entity.isFreeShipp(), entity.isSevenReturned(), imgModels, dir,
                                new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject jsonObject) {
                                        // The flag is reset first so the user can tap publish
                                        // again from the new state.
                                        isFabuCanClick = true;
                                        Utility.dismissSmallProgressDialog();
                                        // Tells receivers of the mall goods refresh action that a
                                        // lot was published.
                                        sendParentBroadcast();
                                        Utility.showToast(mContext, "操作成功");
                                        JSONObject obj = JSONUtil.getJSONObject(jsonObject, "data", null);
                                        // The new product id from the response replaces the
                                        // preview's.
                                        entity.setProdId(JSONUtil.getString(obj, "ProductId", "0"));
                                        headerLayout_2.setVisibility(View.GONE);
                                        bootm.setVisibility(View.VISIBLE);
                                        timeBottom.setVisibility(View.VISIBLE);
                                        headerLayout.setVisibility(View.VISIBLE);
                                        // The published lot belongs to the user, so the button
                                        // offers editing.
                                        purchase.setText("编辑商品");

                                        // The state here uses the local clock because no server
                                        // time was loaded in preview mode. The countdown ticks use
                                        // the same clock, since servertime and staticCurTime are
                                        // still 0.
                                        if (System.currentTimeMillis() > entity.getStartTime() * 1000
                                                && System.currentTimeMillis() < entity.getEndTime() * 1000) {
                                            entity.aucState = 1;//拍卖中
                                        } else if (System.currentTimeMillis() <= entity.getStartTime() * 1000) {
                                            entity.aucState = 2;//未开始
                                        } else {
                                            entity.aucState = 3;//拍卖结束
                                        }
                                        if (entity.aucState == 3) {
                                            timeBottom.setText("已结束 | 结束时间 "
                                                    + Utility.dataFormat_custom(entity.getEndTime() * 1000, "yyyy-MM-dd HH:mm"));
                                            etPrice.setTextColor(mContext.getResources().getColor(R.color.jiujiu_color));
                                            purchase.setBackgroundColor(mContext.getResources().getColor(R.color.e3e3e3));
                                            purchase.setTextColor(mContext.getResources().getColor(R.color.jiujiu_color));
                                        } else {
                                            // Starts the countdown for a live or upcoming lot; in
                                            // preview mode no timer exists before this point.
                                            timer = new Timer();
                                            if (timer != null) {
                                                if (task != null) {
                                                    task.cancel();
                                                }
                                                task = new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        mHandler.obtainMessage(2).sendToTarget();
                                                    }
                                                };
                                                timer.schedule(task, 0, 1000);
                                            }
                                        }
                                        Editable e = etPrice.getText();
                                        Selection.setSelection(e, e.length());//将光标移到文本末尾
                                        // startPrice is set from the entity only here, since
                                        // loadData never ran. nowPrice is still 0, so the default
                                        // bid becomes the start price when that is non-zero.
                                        startPrice = Double.parseDouble(entity.getStartPrice());
                                        if (startPrice != 0 && nowPrice == 0) {
                                            etPrice.setText(String.valueOf(startPrice));
                                            price = startPrice;
                                        } else {
                                            etPrice.setText("" + (nowPrice + Double.parseDouble(entity.getFuduPrice())));
                                            price = nowPrice + Double.parseDouble(entity.getFuduPrice());
                                        }
                                        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_back));
                                        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
                                        $(R.id.header_line).setVisibility(View.GONE);
                                        headerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    }

                                    @Override
                                    public void errorCallback(JSONObject jsonObject) {
                                        // Re-enables the publish button so the user can try again.
                                        Utility.dismissSmallProgressDialog();
                                        Utility.showToastError(mContext, jsonObject);
                                        isFabuCanClick = true;
                                    }
                                }, optionsWidth, optionsHeight);
                    }
                }
                break;
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.iv_header_right:
                // Favourite toggle: login first if needed, then the server call; the icon changes
                // only on success.
                if (!DataUtil.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (entity.isCollected()) {
                        ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject jsonObject) {
                                entity.setCollected(false);
                                ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collect));
                            }

                            @Override
                            public void errorCallback(JSONObject jsonObject) {
                                Utility.showToastError(mContext, jsonObject);
                            }
                        }, 1);
                    } else {
                        ApiHelper.getInstance().attentionObjNew(mContext, entity.getProdId(), Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject jsonObject) {
                                entity.setCollected(true);
                                ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_mall_detail_collected));
                            }

                            @Override
                            public void errorCallback(JSONObject jsonObject) {
                                Utility.showToastError(mContext, jsonObject);
                            }
                        }, 1, 9);
                    }
                }
                break;
            case R.id.detail_share_layout:
                shareClick();
                break;
            case R.id.detail_praise_layout:
                praiseClick();
                break;
            // Each share target closes the popup first, then hands the payload built in shareClick
            // to the share tool. Copy only copies the URL and leaves the popup open.
            case R.id.share_delete:
                // shareWin is set only by shareClick, which is what opens the popup these ids come
                // from.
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
        }
    }

    /**
     * Sends a bid, then reads "data.Status" and its "SetBidMod" object. The server may return a
     * new increment, which replaces the stored one, and its CheckMessage is always shown. A
     * successful bid on a lot that has not ended reloads the detail, which also reseeds the price
     * field and restarts the timer.
     */
    public void bid(final String goodsId, float price, int aucType) {
        //出价
        ApiHelper.getInstance().bidMall(mContext, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                Utility.dismissSmallProgressDialog();
                JSONObject obj = JSONUtil.getJSONObject(jsonObject, "data", null);
                // Only Status 200 with a non-empty SetBidMod is handled; any other reply just
                // closes the progress dialog.
                if (JSONUtil.getInt(obj, "Status", 0) == 200) {
                    JSONObject subObj = JSONUtil.getJSONObject(obj, "SetBidMod", null);
                    if (subObj != null && subObj.length() > 0) {
                        boolean IsSuccessful = JSONUtil.getBoolean(subObj, "IsSuccessful", false);
                        String CheckMessage = JSONUtil.getString(subObj, "CheckMessage", "");
                        dispMoney = JSONUtil.getString(subObj, "DispMoney", "");
                        String increaseRange = JSONUtil.getString(subObj, "IncreaseRange", "");
                        if (!increaseRange.equals("")) {
                            entity.setFuduPrice(increaseRange);
                        }
                        Utility.showToast(mContext, CheckMessage);
                        if (IsSuccessful) {
                            if (entity.aucState != 3) {
                                Utility.showSmallProgressDialog(mContext, "加载中...");
                                loadData(mContext, goodsId);
                            } else {
                                int checkStatus = JSONUtil.getInt(subObj, "CheckStatus", -1);
                                switch (checkStatus) {
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(mContext, jsonObject);
            }
        }, goodsId, price);
    }

    /**
     * Returns -1 for text that is not a number, so a comparison against a positive minimum fails
     * instead of throwing.
     */
    private double inputPrice() {
        try {
            return Double.parseDouble(etPrice.getText().toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Broadcast that lets other screens refresh their mall goods list after publishing.
     */
    private void sendParentBroadcast() {
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.goods");
        sendBroadcast(mIntent);
    }

    /**
     * Stores the three strings through SImGoodsManager; mRunnable passes the provider id, the
     * product id and the current time in ms.
     */
    public void changeSql(String mInsertStr1, String mInsertStr2, String mInsertStr3) {
        sImGoodsManager.changeSql(mInsertStr1, mInsertStr2, mInsertStr3);
    }

    /**
     * Runs on the main thread after a goods card is sent. It rechecks the six-hour window, writes
     * the current time for this seller and lot, then reloads lastTime, so the next chat click
     * within six hours sends no card.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastTime + (6 * 60 * 60 * 1000) < (System.currentTimeMillis())) {
                changeSql(entity.getProviderId(), entity.getProdId(), "" + System.currentTimeMillis());
            }
            lastTime = sImGoodsManager.getCurGoodsTime(entity.getProviderId(), entity.getProdId());
        }
    };

    /**
     * Packs the three values under the keys "providerid", "goodsid" and "time".
     */
    public Map<String, String> getSearMap(String mInsertStr1, String mInsertStr2, String mInsertStr3) {
        Map<String, String> mInsertStrMap = new HashMap<>();
        mInsertStrMap.put("providerid", mInsertStr1);
        mInsertStrMap.put("goodsid", mInsertStr2);
        mInsertStrMap.put("time", mInsertStr3);
        return mInsertStrMap;
    }

    /**
     * Removes a pending mRunnable and stops the countdown timer, so no tick touches views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fires a page-view tracking request for this product by GET. The query carries the user id,
     * token, device id, screen size and a random number; the response and any error are ignored.
     */
    public void getPvUrl() {
        String getUrl = "https://clk.auction-app.example/pv.gif" + "?jv=2&pt=" + 2 + "&pkid=" + goodsId + "&pid=" + 8003 + "&ouid=" +
                Constants.UserId + "&act=" + 0 + "&pd=" + goodsId +
                "&gd=" + Constants.DEVICE_IMEI + "&ss=" + Constants.UserToken + "&scw=" + Constants.SCREEN_WIDTH
                + "&sch=" + Constants.SCREEN_HEIGHT + "&rnd=" + StringUtil.randNumForPv();
        NetConnectionHelp.JsonRequestByGet(mContext,
                getUrl, new NetConnectionHelp.CallBackResult() {
                    @Override
                    public void jsonCallback(JSONObject obj) {
                    }

                    @Override
                    public void errorCallback() {
                    }
                });
    }

}
