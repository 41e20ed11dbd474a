/*
 * Screen for composing a micro-auction item and then previewing or publishing it. The item has a
 * category, title, description, up to nine images, start and end times, start price, bid increment
 * and three option flags. The "enterType" extra picks the mode: new, refilled from the entity kept
 * on the application object after a preview, or loaded from the server by goodsId. User input
 * lands in view widgets and in mirror fields, which checkParams validates and re-derives before a
 * preview or publish. A preview copies everything into the shared detail entity, while a publish
 * goes through ApiHelper and reports back through a Handler that shows a result popup. The grid
 * adapter, the image picker result and the delete buttons all share imgModels and pathList, and
 * they rely on server-side images coming before local ones.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.PublishLeimuAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.entity.MicroAuctionDetailEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.StringUtil;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.util.UtilityAgb;
import com.brasaro.yishu.view.CommonImplyPopup;
import com.brasaro.yishu.view.GlideLoader;
import com.brasaro.yishu.view.PopupWinModifyAlbum;
import com.brasaro.yishu.view.PublishLeimuPopup;
import com.brasaro.yishu.view.QBGridView;
import com.brasaro.yishu.view.TimeChoosePopuoWindow;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Description : 微拍商品发布
 */
public class MicroAuctionPublishActivity extends BaseActivity implements View.OnClickListener,
        TimeChoosePopuoWindow.OnChoosePopClick {
    /**
     * Used only as the log tag in chooseTime.
     */
    private final static String TAG = "StorePublishWeipaiActiv";
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvRight;
    private TextView leimu;
    private EditText miaoshu;
    private EditText title;
    private TextView wordNum;//详描的字数
    private TextView pubish;//发布按钮

    /**
     * Filled by loadChildCates with the children of the first returned category; the category
     * popup flips each entry's select flag in place.
     */
    private List<CateEntity> mCateLists;//小类集合，数据源;
    private String pcatName;//大类名称
    /**
     * Zero means no category has been picked, and checkParams rejects that value.
     */
    private int selectCCatId;//选中小类Id
    private String selectCCatName;
    private int selectPCatId;
    private int pcatId;

    private PublishLeimuPopup publishLeimuPopup;

    private QBGridView girdview;
    private PopupWinModifyAlbum popupWinModifyAlbum;
    /**
     * Holds the three option checkboxes so setCheckClick can attach listeners in a loop; initData
     * fills it, so initData must run before initEvents.
     */
    private CheckBox[] checks;
    private CheckBox zpbz;//正品保证
    private CheckBox baoyou;//全场包邮
    private CheckBox tuihuo;//七天无理由退货
    /**
     * Ordered with server images (isLocalExist false, identified by image name) first and locally
     * picked files after them; getImageNameSize, onActivityResult and the delete button all depend
     * on that order.
     */
    private ArrayList<EntityImgModel> imgModels;
    private GridAdapter adapter;
    private PublishLeimuAdapter mAdapter;
    private EditText startPriceEt;//起拍价
    private EditText endTimeEt;//结拍时间
    private EditText startTimeEt;//开拍时间
    private EditText fuduPriceEt;//每次加价幅度

    private boolean isGenuine;//正品保证
    private boolean isFreeShip;//是否包邮
    private boolean isSevenReturned;//七天无理由退货

    private CommonImplyPopup implyPopup;
    private Context mContext;
    private SharedPreferences sp;
    private double maxPrice;
    private double minPrice;


    /**
     * optionsWidth and optionsHeight are passed as the last two arguments of publishMicroAuction.
     */
    private int optionsHeight;
    private int optionsWidth;
    public int LEIMU_REQUEST_CODE = 6; //类目请求码
    public int LEIMU_RESPONSE_CODE = 3; //类目响应码
    /**
     * Read from the "enterType" extra in onCreate; 2 refills the form at once from memory and 3
     * triggers loadData.
     */
    private int editType = 1;//1：新增，2:由预览跳转的,则不需要请求详情接口，3表示由列表编辑跳的
    private String goodsId; //商品ID,为编辑时传递的参数

    /**
     * 上传跟预览需要用到的$变量
     */
    private String providerId = "0";//商品所属服务商，默认为0
    private int saleType = 10;//拍卖,微拍类别，默认为10
    /**
     * Mirrors the local entries of imgModels in the same order; it is handed to the picker as the
     * preselection, so the picker returns the whole local set rather than only additions.
     */
    private ArrayList<String> pathList = new ArrayList<String>();//本地图片集合
    /**
     * In mode 2 it is replaced by the application's copy; loadData fills it from the server, and
     * preview writes the form back into it before storing it on the application.
     */
    private MicroAuctionDetailEntity microAuctionEntity = new MicroAuctionDetailEntity();//微拍商品详情

    /**
     * Stays "0" until a publish succeeds, then holds the returned ProductId; it is sent with every
     * publish call, and the continue-publishing button resets it.
     */
    private String procuctId = "0";//商品ID,预览时用
    /**
     * Created in onCreate if missing and passed to publishMicroAuction on each publish.
     */
    private String dir = Environment.getExternalStorageDirectory()
            .toString() + "/yishu/goodsimg";

    private int leftIndex, rightIndex;
    /**
     * Cached count of leading server images; every user recomputes it through getImageNameSize
     * immediately before reading it.
     */
    private int imageNameSize;

    DecimalFormat format = new DecimalFormat("##.00");

    @Override
    protected void onRestart() {
        adapter.update();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // FileUtils.deleteDir runs before super.onDestroy, so its cleanup happens while the
        // activity is still valid.
        FileUtils.deleteDir();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_auction);
        mContext = this;
        // The launching intent must carry an extras bundle; without the "enterType" key the mode
        // falls back to 1, a new item.
        editType = getIntent().getExtras().getInt("enterType", 1);
        if (editType == 2) {
            // The application's entity may be null; operate checks for that before using it.
            microAuctionEntity = ((YiShuApp) getApplication()).getMicroAuctionDetailEntity();
        } else if (editType == 3) {
            microAuctionEntity = new MicroAuctionDetailEntity();
            goodsId = getIntent().getStringExtra("goodsId");
        }
        //判断赋值判断分类过程
        pcatId = Constants.PROVIDER_CAT_ID;
        providerId = Constants.PROVIDER_ID;

        // Makes sure the image directory later passed to publishMicroAuction exists.
        File path1 = new File(dir);
        if (!path1.exists()) {
            path1.mkdirs();
        }
        // The order matters: initViews binds widgets, initData builds checks and mTimePop from
        // them, and initEvents attaches listeners to both.
        initViews();
        initData();
        initEvents();
    }

    ImageConfig imageConfig;

    /**
     * Rebuilds the picker configuration before each opening. maxSize is how many local images may
     * be chosen, and pathList preselects the current local files so the result replaces them as a
     * whole.
     */
    private void intiConfig(int maxSize) {
        imageConfig = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.red))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(maxSize)
                // 开启拍照功能
                .showCamera()
                // 已选择的图片路径
                .pathList(pathList)
                // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    private void initViews() {
        tvTitle = (TextView) $(R.id.tv_header_title);
        ivBack = (ImageView) $(R.id.iv_header_left);
        tvRight = (TextView) $(R.id.tv_header_right);
        leimu = (TextView) $(R.id.publish_pinlei);
        // Keeps the keyboard away so the category can only be set through the touch popup.
        leimu.setInputType(InputType.TYPE_NULL);//不可编辑
        wordNum = (TextView) $(R.id.publish_edit_wordsnum);
        pubish = (TextView) $(R.id.publish_button);
        title = (EditText) $(R.id.publish_goods_name_edit);
        miaoshu = (EditText) $(R.id.publish_goods_miaoshu);
        startPriceEt = (EditText) $(R.id.publish_startbeat_price);
        endTimeEt = (EditText) $(R.id.publish_jiepai_time);
        startTimeEt = (EditText) $(R.id.publish_kaipai_time);
        fuduPriceEt = (EditText) $(R.id.publish_weipai_jiajia);
        zpbz = (CheckBox) $(R.id.publish_zpbz);
        baoyou = (CheckBox) $(R.id.publish_baoyou);
        tuihuo = (CheckBox) $(R.id.publish_tuihuo7);
        girdview = (QBGridView) $(R.id.publish_addinformation);
    }


    /**
     * Seconds since the epoch (checkParams multiplies by 1000 to compare with currentTimeMillis);
     * beginTime holds the matching text, with ":00" seconds when set by chooseTime.
     */
    private long beginTimeUnix;
    private String beginTime = "";

    private void initBeginTime() {
    }

    private void initEndTime() {
    }

    /**
     * Same units and pairing as the begin-time fields, but for the end of the auction.
     */
    private long endTimeUnix;
    private String endTime = "";

    /**
     * A single time popup serves both time fields; each click sets its state before showing it,
     * and chooseTime reads that state back.
     */
    private TimeChoosePopuoWindow mTimePop = null;

    private void initData() {
        // The time popup is built with the application context, and the activity registers as its
        // listener at the end of initEvents.
        mTimePop = new TimeChoosePopuoWindow(getApplicationContext());
        imgModels = new ArrayList<EntityImgModel>();
        mCateLists = new ArrayList<CateEntity>();
        checks = new CheckBox[3];
        checks[0] = zpbz;
        checks[1] = baoyou;
        checks[2] = tuihuo;
        tvTitle.setText("发布拍品");
        tvRight.setText("预览");
        tvRight.setTextColor(getResources().getColor(R.color.red));
        tvTitle.setTextColor(getResources().getColor(R.color.red));
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
        girdview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid shows one cell per image plus a trailing add cell, all driven by imgModels.
        adapter = new GridAdapter(this);
        adapter.update();
        girdview.setAdapter(adapter);
        // Categories are requested in every mode, so the popup has a list even when editing.
        loadChildCates(pcatId);
        if (editType == 3) {
            loadData(mContext, goodsId);
        }
        // Mode 2 already has the entity in memory; mode 3 instead calls operate from loadData's
        // callback once the server data is parsed.
        if (editType == 2) {
            operate();
        }
    }

    /**
     * Pushes microAuctionEntity into every form widget and mirror field. Stored times are seconds,
     * so they are multiplied by 1000 before formatting; for example 3600 becomes 3600000 ms.
     */
    private void operate() {
        if (microAuctionEntity != null) {
            procuctId = microAuctionEntity.getProdId();
            leimu.setText(microAuctionEntity.getCategoryName());
            selectCCatId = microAuctionEntity.getCategoryId();
            miaoshu.setText(microAuctionEntity.getProdDetailInfo());
            // The counter reads "length/10000", matching the limit enforced by the description
            // watcher.
            wordNum.setText(miaoshu.getText().toString().length() + "/" + 10000);
            startPriceEt.setText(microAuctionEntity.getStartPrice());
            fuduPriceEt.setText(microAuctionEntity.getFuduPrice());
            // The shown text has no seconds part; checkParams later re-parses this text into
            // beginTimeUnix.
            startTimeEt.setText(Utility.dataFormat_custom(microAuctionEntity.getStartTime() * 1000, "yyyy-MM-dd HH:mm"));
            endTimeEt.setText(Utility.dataFormat_custom(microAuctionEntity.getEndTime() * 1000, "yyyy-MM-dd HH:mm"));
            beginTime = startTimeEt.getText().toString();
            endTime = endTimeEt.getText().toString();
            beginTimeUnix = microAuctionEntity.getStartTime();
            endTimeUnix = microAuctionEntity.getEndTime();

            title.setText(microAuctionEntity.getProdName());
            title.setSelection(title.length());
            // Flags are only ever switched on here. setChecked(true) also fires the checkbox
            // listener, which sets the same flag.
            if (microAuctionEntity.isGenuine()) {
                zpbz.setChecked(true);
                isGenuine = true;
            }

            if (microAuctionEntity.isFreeShipp()) {
                baoyou.setChecked(true);
                isFreeShip = true;
            }
            if (microAuctionEntity.isSevenReturned()) {
                tuihuo.setChecked(true);
                isSevenReturned = true;
            }
            // imgModels now shares the entity's list, so later edits to the grid change the
            // entity's list too.
            imgModels = microAuctionEntity.getImgModels();
            // pathList is rebuilt from only the local entries so that the picker preselection
            // matches what the grid shows.
            pathList.clear();
            for (EntityImgModel model : imgModels) {
                if (model.isLocalExist()) {
                    pathList.add(model.getImagePath());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches a stored product by id and copies each JSON field into microAuctionEntity, falling
     * back to the given default when a key is missing, then refreshes the form through operate.
     */
    private void loadData(final Context mContext, String goodsId) {
        Utility.showProgressDialog(mContext, "加载中...");
        ApiHelper.getInstance().mallAuctionProductRequest(mContext, goodsId, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                JSONObject json = JSONUtil.getJSONObject(object, "data", null);
                microAuctionEntity.setProdId(JSONUtil.getString(json, "ProdId", "0"));
                microAuctionEntity.setProdName(JSONUtil.getString(json, "ProdName", ""));
                microAuctionEntity.setLikeCount(JSONUtil.getInt(json, "PraiseCount", 0));
                microAuctionEntity.setStartPrice(String.valueOf(JSONUtil.getDouble(json, "StartPrice", 0.00)));
                microAuctionEntity.setFuduPrice(JSONUtil.getString(json, "IncreaseRange", "0"));
                microAuctionEntity.setProviderId(JSONUtil.getString(json, "ProviderId", "0"));
                microAuctionEntity.setUserId(JSONUtil.getString(json, "ProviderUserId", "0"));
                microAuctionEntity.setProviderName(JSONUtil.getString(json, "ProviderName", ""));
                microAuctionEntity.setProviderImg(JSONUtil.getString(json, "ProviderLog", ""));
                microAuctionEntity.setCollected(JSONUtil.getBoolean(json, "IsCollect", false));
                microAuctionEntity.setFollowed(JSONUtil.getBoolean(json, "IsAttention", false));
                microAuctionEntity.setRemind(JSONUtil.getBoolean(json, "IsRemind", false));
                microAuctionEntity.setCategoryId(JSONUtil.getInt(json, "CategoryId", 0));
                microAuctionEntity.setProviderBaiChuanUserId(JSONUtil.getString(json, "BaichuanUserId", ""));
                JSONObject InfoBackup = JSONUtil.getJSONObject(json, "InfoBackup", null);
                // The description comes from the nested InfoBackup object's "Value"; it is null
                // when that object or key is absent.
                microAuctionEntity.setProdDetailInfo(JSONUtil.getString(InfoBackup, "Value", null));
                microAuctionEntity.setBidTimes(JSONUtil.getInt(json, "Count", 0));
                // The Unix times are kept in seconds, which is what operate and checkParams
                // expect.
                microAuctionEntity.setStartTime(JSONUtil.getLong(json, "UnixStartTime", 0l));
                microAuctionEntity.setEndTime(JSONUtil.getLong(json, "UnixEndTime", 0l));
                microAuctionEntity.setCityName(JSONUtil.getString(json, "OriginName", ""));
                microAuctionEntity.setLiked(JSONUtil.getBoolean(json, "IsLiked", false));
                microAuctionEntity.setpCategoryName(JSONUtil.getString(json, "OneLevelCategoryName", ""));
                microAuctionEntity.setCategoryName(JSONUtil.getString(json, "CategoryName", ""));
                microAuctionEntity.setpCategoryId(JSONUtil.getInt(json, "OneLevelCategoryId", 0));
                microAuctionEntity.setAuthenticated(JSONUtil.getBoolean(json, "IsAuthenticated", false));
                microAuctionEntity.setProviderUserId(JSONUtil.getString(json, "ProviderUserId", "0"));
                microAuctionEntity.setHierarchyName(JSONUtil.getString(json, "ProviderHierarchyName", ""));
                JSONObject otherOption = JSONUtil.getJSONObject(json, "OtherOption", null);
                microAuctionEntity.setGenuine(JSONUtil.getBoolean(otherOption, "Genuine", false));
                microAuctionEntity.setSevenReturned(JSONUtil.getBoolean(otherOption, "SevenReturned", false));
                microAuctionEntity.setFreeShipp(JSONUtil.getBoolean(otherOption, "FreeShipp", false));
                // Every server image becomes a non-local entry holding only its name, so
                // getImageNameSize counts all of them as server images.
                imgModels.clear();
                JSONArray imgNames = JSONUtil.getJSONArray(json, "ImageAddresses", null);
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
                microAuctionEntity.setImgModels(imgModels);
                operate();
            }

            @Override
            public void errorCallback(JSONObject object) {
                // Both the normal and the small progress dialogs are dismissed before the error
                // toast is shown.
                UtilityAgb.dismissProgressDialog();
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(mContext, object);
            }
        });
    }

    private void initEvents() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        pubish.setOnClickListener(this);
        setCheckClick();
        startTimeEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // In BEGIN state the popup's choice is handled by the BEGIN branch of chooseTime.
                mTimePop.setState(TimeChoosePopuoWindow.MState.BEGIN);
                mTimePop.showAtLocation(startTimeEt, Gravity.BOTTOM, 0, 0);
            }
        });

        endTimeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An end time can only be chosen after a start time, because the popup receives
                // beginTimeUnix as its reference point.
                if (StringUtil.isEmpty(startTimeEt.getText().toString())) {
                    Utility.showToastCenter(mContext, "请先选择开拍时间！");
                    return;
                } else {
                    mTimePop.setState(TimeChoosePopuoWindow.MState.ENDTIME);
                    mTimePop.setBeginTimeUnix(beginTimeUnix);
                    mTimePop.showAtLocation(startPriceEt, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Runs on every touch event and returns false, so the view still handles the touch. The
        // popup is created once and its adapter is taken once and reused.
        leimu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (publishLeimuPopup == null) {
                    publishLeimuPopup = new PublishLeimuPopup(MicroAuctionPublishActivity.this, MicroAuctionPublishActivity.this);

                }
                publishLeimuPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                publishLeimuPopup.getLeimu().setText(pcatName);
                if (mAdapter == null) {
                    mAdapter = publishLeimuPopup.getmAdapter();
                }
                publishLeimuPopup.getmListView().setAdapter(mAdapter);
                // Until the user taps an item (last item is -1), the entry whose id equals
                // selectCCatId, for example from an edited product, is shown as selected.
                if(mAdapter.getLast_item()==-1){
                    for (int i =0;i < mCateLists.size(); i++){
                        if(selectCCatId == mCateLists.get(i).getId()){
                            mCateLists.get(i).setSelect(true);
                            break;
                        }
                    }
                }
                mAdapter.setList(mCateLists);
                // A tap clears the old highlight, marks the tapped entry, and records its id and
                // name; the old highlight is found by selectCCatId on the first tap and by the
                // adapter's last index afterwards.
                mAdapter.setOnItemClickListener(new PublishLeimuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        if(mAdapter.getLast_item()==-1){
                            for (int i =0;i < mCateLists.size(); i++){
                                if(selectCCatId == mCateLists.get(i).getId()){
                                    mCateLists.get(i).setSelect(false);
                                    break;
                                }
                            }
                        }else {
                            mCateLists.get(mAdapter.getLast_item()).setSelect(false);
                        }
                        mCateLists.get(pos).setSelect(true);
                        mAdapter.setList(mCateLists);
                        mAdapter.setLast_item(pos);
                        selectCCatId = mCateLists.get(pos).getId();
                        leimu.setText(mCateLists.get(pos).getName());
                    }
                });


                return false;
            }
        });


        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        miaoshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Updates the counter on every change and trims text beyond 10000 characters from the end.
        miaoshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum.setText(miaoshu.getText().toString().length() + "/" + 10000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                // For example, a length of 10003 removes characters at 10002, 10001 and 10000 in
                // turn and stops at 10000; the bound i <= s.length() keeps indices valid if the
                // text shrinks meanwhile.
                for (int i = number; i > 10000 && i <= s.length(); i--) {
                    s.replace(i - 1, i, "");
                }
            }
        });
        girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Only the trailing add cell, whose position equals imgModels.size(), opens the
                // picker.
                if (arg2 == imgModels.size()) {
                    imageNameSize = getImageNameSize();
                    // The nine-image total is shared with server images; for example, 3 server
                    // images leave room for 6 local picks.
                    intiConfig(9 - imageNameSize);
                    ImageSelector.open(MicroAuctionPublishActivity.this, imageConfig);// 开启图片选择器
                }
            }
        });
        mTimePop.setOnChoosePopClick(MicroAuctionPublishActivity.this);
    }


    /**
     * One listener serves all three boxes, matching on view id to keep the three option flags in
     * step with the checkbox states.
     */
    private void setCheckClick() {
        for (int i = 0; i < 3; i++) {
            checks[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        if (buttonView.getId() == R.id.publish_zpbz) {
                            isGenuine = true;
                        } else if (buttonView.getId() == R.id.publish_baoyou) {
                            isFreeShip = true;
                        } else if (buttonView.getId() == R.id.publish_tuihuo7) {
                            isSevenReturned = true;
                        }
                    } else {
                        if (buttonView.getId() == R.id.publish_zpbz) {
                            isGenuine = false;
                        } else if (buttonView.getId() == R.id.publish_baoyou) {
                            isFreeShip = false;
                        } else if (buttonView.getId() == R.id.publish_tuihuo7) {
                            isSevenReturned = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds imgModels from the picker result. It keeps the leading server images, drops the old
     * local entries, and appends one local entry per returned path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择器返回结果
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // The picker returns the full local selection, which replaces pathList outright.
                pathList = data.getStringArrayListExtra("select_result");
                // 图片路径 可能很大
                imageNameSize = getImageNameSize();
                if (imageNameSize > 0) {
                    ArrayList<EntityImgModel> models = new ArrayList<EntityImgModel>();
                    // Since server images are always first, indices 0 to imageNameSize-1 are
                    // exactly those entries. For example, [r1, r2, l1] with result [l1, l2]
                    // becomes [r1, r2, l1, l2].
                    for (int i = 0; i < imageNameSize; i++) {
                        models.add(imgModels.get(i));
                    }
                    imgModels = models;
                } else {
                    imgModels.clear();
                }

                for (int i = 0; i < pathList.size(); i++) {
                    EntityImgModel imgModel = new EntityImgModel();
                    imgModel.setImagePath(pathList.get(i));
                    imgModel.setLocalExist(true);
                    imgModels.add(imgModel);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left://返回
                finish();
                break;
            case R.id.tv_header_right://预览东西
                // checkParams also refreshes beginTime, endTime and their Unix values from the
                // time fields, so the entity gets current values.
                if (checkParams()) {
                    microAuctionEntity.setProdName(title.getText().toString());
                    microAuctionEntity.setCategoryId(selectCCatId);
                    microAuctionEntity.setCategoryName(leimu.getText().toString());
                    microAuctionEntity.setProdDetailInfo(miaoshu.getText().toString());
                    microAuctionEntity.setImgModels(imgModels);
                    microAuctionEntity.setStartPrice(startPriceEt.getText().toString());
                    microAuctionEntity.setFuduPrice(fuduPriceEt.getText().toString());
                    microAuctionEntity.setGenuine(isGenuine);
                    microAuctionEntity.setSevenReturned(isSevenReturned);
                    microAuctionEntity.setFreeShipp(isFreeShip);
                    microAuctionEntity.setUserId(String.valueOf(Constants.UserId));
                    microAuctionEntity.setProdId(procuctId);
                    microAuctionEntity.endTimeStr = endTime;
                    microAuctionEntity.startTimeStr = beginTime;
                    microAuctionEntity.setStartTime(beginTimeUnix);
                    microAuctionEntity.setEndTime(endTimeUnix);
                    microAuctionEntity.setProviderName(Constants.UserName);
                    microAuctionEntity.setProviderId(Constants.PROVIDER_ID);
                    Intent yulanIntent = new Intent(this, MicroAuctionDetailActivity.class);
                    yulanIntent.putExtra("enterType", 2);//2:由预览跳转的
                    ((YiShuApp) getApplication()).setMicroAuctionDetailEntity(microAuctionEntity);
                    startActivity(yulanIntent);
                }
                break;
            // Clears the form so another item can be entered. setChecked(false) fires the checkbox
            // listener, which also clears the three flags.
            case R.id.imply_btn2://继续发布,清空数据
                if (implyPopup != null) {
                    implyPopup.dismiss();
                }
                // Resetting the id to "0" makes the next publish carry "0" instead of the product
                // just created.
                procuctId = "0";
                leimu.setText("");
                selectCCatId = 0;
                miaoshu.setText("");
                wordNum.setText("0/10000");
                startPriceEt.setText("");
                fuduPriceEt.setText("");
                startTimeEt.setText("");
                endTimeEt.setText("");

                beginTime = "";
                endTime = "";
                beginTimeUnix = 0;
                endTimeUnix = 0;

                title.setText("");
                zpbz.setChecked(false);
                baoyou.setChecked(false);
                tuihuo.setChecked(false);
                imgModels.clear();
                pathList.clear();
                adapter.notifyDataSetChanged();

                break;
            // Opens the detail screen for the id returned by the last publish and closes this
            // screen.
            case R.id.imply_btn://到详情界面
                //发布成功
                Intent intent = new Intent(mContext, MicroAuctionDetailActivity.class);
                intent.putExtra("ProductId", procuctId);
                intent.putExtra("fabu", true);
                startActivity(intent);
                finish();
                break;
            case R.id.ok:
                if (publishLeimuPopup != null) {
                    publishLeimuPopup.dismiss();
                }
                break;
            case R.id.publish_button://发布
                // When this flag equals 1, the button opens the service-fee screen and nothing is
                // published.
                if (Constants.IsNeedTechnology == 1) {
                    if (Constants.IsNeedTechnology == 1) {//需要技术服务费的提示
                        Intent intent1 = new Intent(mContext, TechnicalServiceFeeActivity.class);
                        startActivity(intent1);
                    }

                } else {
                    // isFabuCanClick blocks repeat publishes while a request is pending; the
                    // success callback and the failure branch of mHandler both turn it back on.
                    if (checkParams() && isFabuCanClick) {
                        isFabuCanClick = false;
                        Utility.showSmallProgressDialog(mContext, "请稍后...");
                        ApiHelper.getInstance().publishMicroAuction(mContext, "" + Constants.UserId, procuctId,
                                selectCCatId, beginTime, endTime, startPriceEt.getText().toString(),
                                fuduPriceEt.getText().toString(), miaoshu.getText().toString(), title.getText().toString(),
                                isGenuine, isFreeShip, isSevenReturned, imgModels, dir,
                                new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        // The returned ProductId replaces procuctId before the
                                        // message is sent, so the popup's detail button opens the
                                        // new product.
                                        isFabuCanClick = true;
                                        sendParentBroadcast();
                                        JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                        procuctId = JSONUtil.getString(data, "ProductId", "0");
                                        mHandler.sendEmptyMessage(JSON_SUCCESS_0);
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        // The error JSON travels as the message's obj and is shown
                                        // as a toast by mHandler.
                                        Message message = new Message();
                                        message.what = JSON_FAIL_10;
                                        message.obj = object;
                                        mHandler.sendMessage(message);
                                    }
                                }, optionsWidth, optionsHeight);
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Des: 检测所填写的数据的正确性
     */
    private boolean checkParams() {
        // Checks fields in a fixed order and toasts only the first failure; the result is true
        // only when every check passes.
        boolean judge = false;
        String prodctDetailInfo1 = miaoshu.getText().toString();
        String titleTxt1 = title.getText().toString();
        // 检测数据正确性
        if (selectCCatId == 0 || leimu.getText().equals("请选择")) {
            Utility.showToast(mContext, "请选择商品所属类目");
        } else if (titleTxt1.length() == 0) {
            Utility.showToast(mContext, "请输入标题");
        } else if (prodctDetailInfo1.length() == 0) {
            Utility.showToast(mContext, "请添加商品描述");
        } else if (imgModels.size() == 0) {
            Utility.showToast(mContext, "请选择一张图片作为主图");
        } else {
            // The Unix times are re-derived from the visible "yyyy-MM-dd HH:mm" text, which
            // overwrites values set by chooseTime.
            beginTime = startTimeEt.getText().toString();
            endTime = endTimeEt.getText().toString();
            if (StringUtil.isEmpty(beginTime)) {
                Utility.showToastCenter(getApplicationContext(), "开始时间不能为空！");
                return false;
            }
            if (StringUtil.isEmpty(endTime)) {
                Utility.showToastCenter(getApplicationContext(), "结束时间不能为空！");
                return false;
            }
            // If parsing fails, beginTimeUnix keeps its earlier value.
            try {
                beginTimeUnix = TimeTool.dataOne(beginTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                endTimeUnix = TimeTool.dataOne(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The value is in seconds, so it is scaled to milliseconds before comparing with the
            // clock.
            if (beginTimeUnix * 1000 < System.currentTimeMillis()) {
                Utility.showToastCenter(getApplicationContext(), "开拍时间不能小于当前时间！");
                return false;
            }

            // An end time equal to the start passes this check; only an earlier end is rejected.
            if (endTimeUnix < beginTimeUnix) {
                Utility.showToastCenter(getApplicationContext(), "开拍时间不能大于结拍时间！");
                return false;
            }

            // 24*60*60*2 is 172800 seconds, or 48 hours. A start of 1000 allows ends up to 173800,
            // and 173801 is rejected.
            if (endTimeUnix > beginTimeUnix + 24 * 60 * 60 * 2) {
                Utility.showToastCenter(getApplicationContext(), "结拍时间距离开拍时间不能大于48小时！");
                return false;
            }

            // Only emptiness is checked for the price and increment fields.
            if (startPriceEt.length() == 0) {
                Utility.showToast(mContext, "请设置起拍价");
            } else if (fuduPriceEt.length() == 0) {
                Utility.showToast(mContext, "请设置加价幅度");
            } else {
                judge = true;
            }
        }
        return judge;
    }

    /**
     * Des: 刷新父界面
     */

    private void sendParentBroadcast() {
        // Sent after each successful publish as a broadcast with this action and no extras.
        Intent mIntent = new Intent();
        mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.goods");
        sendBroadcast(mIntent);
    }

    /**
     * Des: 获取子分类列表
     */
    private void loadChildCates(int catId) {
        // Reads data.DataList[0]: its CategoryName becomes the popup heading and its Childs become
        // entries appended to mCateLists. If any level is missing, the list gets no entries and
        // the heading is empty.
        Utility.showSmallProgressDialog(this, "请稍后...");
        ApiHelper.getInstance().queryCategoryList(this, catId, false, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                JSONArray array = JSONUtil.getJSONArray(data, "DataList", null);
                JSONArray data2 = JSONUtil.getJSONArray(array == null ? null : JSONUtil.getJSONObject(array, 0, null), "Childs", null);
                pcatName = JSONUtil.getString(array == null ? null : JSONUtil.getJSONObject(array, 0, null), "CategoryName", "");
                // A child with a missing field gets id 0 or an empty name from the defaults.
                for (int i = 0; data2 != null && i < data2.length(); i++) {
                    CateEntity entity = new CateEntity();
                    entity.setId(JSONUtil.getInt(JSONUtil.getJSONObject(data2, i, null), "CategoryId", 0));
                    entity.setName(JSONUtil.getString(JSONUtil.getJSONObject(data2, i, null), "CategoryName", ""));
                    mCateLists.add(entity);
                }


            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(mContext, object);

            }
        });

    }

    @Override
    public void chooseTime(TimeChoosePopuoWindow.MState s, String year, String month, String day,
                           String hour, String min) {
        String mYear = year.substring(0, year.length() - 1);
        String mMonth = month.substring(0, month.length() - 1);
        String mDay = day.substring(0, day.length() - 1);
        String mHour = hour.substring(0, hour.length() - 1);
        String mMin = min.substring(0, min.length() - 1);
        if (s == TimeChoosePopuoWindow.MState.BEGIN) {
            String mbeginTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMin +
                    ":00";
            LogUtil.i(TAG, "chooseTime: " + mbeginTime);
            long mlbegintime = 0;
            try {
                mlbegintime = TimeTool.dataOne(mbeginTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Both sides of the comparison are in seconds, and a start equal to now is rejected.
            long time = System.currentTimeMillis() / 1000;
            if (mlbegintime <= time) {
                Utility.showToastCenter(getApplicationContext(), "开拍时间必须大于当前时间！");
                return;
            }
            beginTime = mbeginTime;
            beginTimeUnix = mlbegintime;
            startTimeEt.setText(mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMin);
        } else if (s == TimeChoosePopuoWindow.MState.ENDTIME) {
            String mendTime = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMin +
                    ":00";
            // The end is checked against the begin time parsed from the stored text; a parse
            // failure leaves that value at 0.
            long mlbegintime = 0;
            try {
                mlbegintime = TimeTool.dataOne(beginTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long mlendtime = 0;
            try {
                mlendtime = TimeTool.dataOne(mendTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long resultTime = mlendtime - mlbegintime;
            long time = System.currentTimeMillis() / 1000;
            if (mlendtime <= time) {
                Utility.showToastCenter(getApplicationContext(), "开拍时间必须大于当前时间！");
                return;
            }
            // The end must be strictly after the start here; the 48-hour limit is enforced only in
            // checkParams.
            if (resultTime <= 0) {
                Utility.showToastCenter(this, "结拍时间必须大于开拍时间！");
                return;
            }
            endTime = mendTime;
            endTimeUnix = mlendtime;
            // The field shows the time without seconds, while endTime keeps the ":00" form.
            endTimeEt.setText(mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMin);
        }
        mTimePop.dismiss();
    }

    /**
     * Des: 列表开头已上传（非本地）图片的数量
     */
    private int getImageNameSize() {
        // Counts server images from the front and stops at the first local one; for example
        // [remote, remote, local, remote] gives 2.
        int size = 0;
        for (int i = 0; i < imgModels.size(); i++) {
            if (!imgModels.get(i).isLocalExist()) {
                size += 1;
            } else {
                break;
            }
        }
        return size;
    }

    /**
     * Receives the publish results posted from the network callbacks. Success dismisses the dialog
     * and shows the result popup, which is built once and reused later; failure re-enables
     * publishing and shows the error.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JSON_SUCCESS_0:
                    Utility.dismissSmallProgressDialog();
                    if (implyPopup == null) {
                        // The activity is passed as the popup's listener, so its two buttons reach
                        // onClick as imply_btn and imply_btn2.
                        implyPopup = new CommonImplyPopup(MicroAuctionPublishActivity.this, MicroAuctionPublishActivity.this);

                        implyPopup.getBtn1().setText("继续发布");
                        implyPopup.getBtn().setText("确定");
                        implyPopup.getSubcontent().setVisibility(View.GONE);
                        implyPopup.getContent().setText("发布成功即将跳转至详情");
                        implyPopup.showAtLocation(startPriceEt, Gravity.CENTER, 0, 0);
                    } else {
                        implyPopup.showAtLocation(startPriceEt, Gravity.CENTER, 0, 0);
                    }
                    break;
                case JSON_SUCCESS_1:
                    break;
                case JSON_FAIL_10:
                    isFabuCanClick = true;
                    Utility.dismissSmallProgressDialog();
                    Utility.showToastError(mContext, (JSONObject) msg.obj);
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * What codes used by mHandler; JSON_SUCCESS_1 is handled with no action.
     */
    private final int JSON_SUCCESS_0 = 0;
    private final int JSON_SUCCESS_1 = 1;
    private final int JSON_FAIL_10 = 10;
    /**
     * True when no publish request is pending.
     */
    private boolean isFabuCanClick = true;

    /**
     * Adapter
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private boolean shape;

        public void update() {
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The extra cell is the add slot that the grid click listener uses to open the picker.
            return imgModels.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView imageHide;
            public android.widget.TextView text;
            public ImageView del;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.agb_publish_item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.imageHide = (ImageView) convertView
                        .findViewById(R.id.item_grida_image_hide);
                // Cells are square, with each side equal to (screen width − the dip_15 dimension in
                // pixels) / 5.
                convertView.setLayoutParams(new AbsListView.LayoutParams((ScreenHelper.getScreenWidth(mContext)
                        - getResources().getDimensionPixelSize(R.dimen.dip_15)) / 5, (ScreenHelper.getScreenWidth(mContext)
                        - getResources().getDimensionPixelSize(R.dimen.dip_15)) / 5));
                holder.text = (TextView) convertView
                        .findViewById(R.id.item_grida_fengmian);
                holder.del = (ImageView) convertView
                        .findViewById(R.id.item_grida_dele);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.del.setTag(position);
            if (position < imgModels.size()) {
                if (position == 0) {
                    holder.text.setVisibility(View.VISIBLE);
                } else {
                    holder.text.setVisibility(View.GONE);
                }
                if (imgModels.get(position).isLocalExist()) {
                    ImageLoader.getInstance().displayImage("file://" + imgModels.get(position).getImagePath(), holder.image);
                } else {
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgModels.get(position).getImageName()), holder.image);
                }
                holder.image.setVisibility(View.VISIBLE);
                holder.del.setVisibility(View.VISIBLE);
                holder.imageHide.setVisibility(View.GONE);
            } else if (position == 9) {
                holder.image.setVisibility(View.GONE);
                holder.imageHide.setVisibility(View.GONE);
                holder.del.setVisibility(View.GONE);
                holder.text.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.imageHide.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.GONE);
                holder.del.setVisibility(View.GONE);
            }

            // A new listener captures this position on every bind. Removing a local image also
            // removes its pathList entry at position minus the server-image count; for example,
            // with 2 server and 3 local images, deleting position 3 removes pathList index 1.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageNameSize = getImageNameSize();
                    if (position < imageNameSize) {
                        imgModels.remove(position);
                    } else {
                        imgModels.remove(position);
                        pathList.remove(position - imageNameSize);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }
    }


}
