/*
 * Shows one of three sorted lists of promotable auction goods, chosen by the "type" argument, and
 * lets the user share a good to earn a rebate. onCreate reads the type. onCreateView builds the
 * adapter, a one-second timer and the views, then loads page 1 at once or, for types 1 and 2, when
 * setUserVisibleHint first reports the page visible. getData sends page requests, and setJson
 * turns each reply into row maps that replace or extend the adapter list, while onRefresh and
 * onLoadMore share the pageIndex counter. Tapping a row opens the detail screen; tapping a rebate
 * button builds a share URL and a ShareWithCallBack that the popup's buttons then drive, and SMS
 * shares are reported through an observer that posts back to handler.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.system.text.ShortMessage;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.adapter.MyPromotionNewHallAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SMSContentObserver;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.ShareBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类用途：我的推广大厅，3个Pager公用一个Fragment
 */
public class MyPromotionNewHallFragment extends BaseFragment implements XRecyclerView.LoadingListener,MyPromotionNewHallAdapter.OnItemClickListener {
    private XRecyclerView mRecyclerView = null;
    private MyPromotionNewHallAdapter mAdapter = null;
    private View mView = null;
    private int type = -1;//当前的Pager的类型(1:离结束时间最近，2：最高返佣，0：最新添加)
    private boolean isVisible = false;
    /**
     * True from initData until the first page of type 1 or 2 is requested, so that page loads only
     * once per view creation, whichever of onCreateView or setUserVisibleHint gets there first.
     */
    private boolean isOneLoad = false;
    private Dialog mDialog = null;
    /**
     * Next page onLoadMore will request; page 1 comes only from the first load or onRefresh, so
     * the counter starts at 2 and onRefresh puts it back to 2.
     */
    private int pageIndex = 2;
    /**
     * Fires every second from initData until onDestroy, posting message 1 so the adapter rebinds
     * its rows on the main thread.
     */
    private Timer timer;
    private TimerTask task = null;
    private final String SORT_NOWPRICE = "RulePrice";//离结束时间最近
    private final String SORT_REBATE = "Rebate";//最高返佣
    private ShareBottomPopup mSharePop = null;//分享视图
    private ShareWithCallBack shareBackTool = null;//分享工具
    /**
     * Last URL built by mShareData; the copy button and the SMS observer read it, so they act on
     * the good whose rebate button was tapped last.
     */
    private String shareUrl = "";
    private DisconnectionView mEmpty = null;//没有内容视图
    private SMSContentObserver smsContentObserver;//自定义短信内容监听对象
    /**
     * False while an SMS share is waiting for its report; setMsgShare sets it true after handling
     * message 11.
     */
    private boolean smsContentObserverFind;
    private String goodsId = "0";
    //处理列表刷新和短信分享消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from the timer task; message 11 is handled as an SMS share report,
            // and this handler is passed to the SMSContentObserver registered in mClick.
            switch (msg.what) {
                //处理分享的消息
                case 11:
                    setMsgShare(msg);
                    break;
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mypromotionhall, container, false);
        initData();
        // initView creates mDialog, which getData shows below, so it has to run before the first
        // request.
        initView();
        // Page 0 loads while its view is created. Pages 1 and 2 load here only if already visible,
        // otherwise they wait for setUserVisibleHint, so pages the user never opens make no request.
        if (type == 0) {//第0个表单只需要在改类中进行获取数据，form1/2的数据获取在setUserVisibleHint()方法中进行
            getData(true, 1, 15, "");
        } else if (getUserVisibleHint() && (type == 1 || type == 2)) {
            // Clearing isOneLoad here stops setUserVisibleHint from requesting the same first page
            // again.
            isOneLoad = false;
            getData(true, 1, 15, type == 1 ? SORT_NOWPRICE : SORT_REBATE);
        }
        initEvent();
        // setView attaches the layout manager, the adapter and the empty view to the list found in
        // initView.
        setView();
        return mView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type has to be read here, before onCreateView and setUserVisibleHint use it to pick
        // the sort; a type other than 0, 1 or 2 loads nothing.
        type = getArguments().getInt("type");
    }

    /**
     * 处理短信进行分享
     *
     * @param msg
     */
    private void setMsgShare(Message msg) {
        if (!smsContentObserverFind) {
            String data;
            if (DataUtil.isLogin()) {//如果是已经登录了用户
                data = SharedHelper.getInstance(getActivity()).getUserId();
            } else {
                data = "0";// 否则为游客状态，0
            }
            // The text is split on dashes, and mShareData's URL puts the special id after the
            // first dash and the goods id after the second. So index 2 is passed as goods id and
            // index 1 as special id, and text with fewer than three parts is not reported.
            String sms = (String) msg.obj;
            if (sms != null && !sms.isEmpty()) {
                String[] shareInfo = sms.split("-");
                if (shareInfo != null && shareInfo.length > 2) {
                    ApiHelperUtil.customerShare(getActivity(), data, 1, shareInfo[2], shareInfo[1], ShortMessage.NAME, Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                }
            }
            // The flag is set even when the text could not be parsed, so one SMS share tap yields
            // at most one report.
            smsContentObserverFind = true;
        }
    }

    /**
     * 分享
     *
     * @param goodsId
     * @param mSpecialId
     * @param goodsName
     * @param mImageName
     */
    private void mShareData(final String goodsId, final String mSpecialId, final String goodsName, String mImageName) {
        // A guest URL carries 0 in place of the user id, the same value used for guest share
        // reports.
        if (DataUtil.isLogin()) {
            shareUrl = "http://m.auction.example/paimai/goods-" + mSpecialId + "-" + goodsId + "-" + SharedHelper.getInstance(getActivity()).getUserId() + "-38.html";
        } else {
            shareUrl = "http://m.auction.example/paimai/goods-" + mSpecialId + "-" + goodsId + "-0-38.html";
        }
        //显示分享框
        mSharePop.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
        // ShareWithCallBack receives the title, the content text, the image URL and the page URL
        // under these keys; ApiHelper.getImgUrl turns the image name into the image URL.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", goodsName);
        map.put("content", "优品拍卖精选的48小时拍卖，不要错过~~");
        map.put("image", ApiHelper.getImgUrl(mImageName));
        map.put("url", shareUrl);

        // Each rebate tap replaces the tool, so the popup buttons share the most recently chosen
        // good; the callback reports the share with paras[0] in the platform-name slot that
        // setMsgShare fills for SMS.
        shareBackTool = new ShareWithCallBack(getActivity(), new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                //分享成功回调处理
                if (DataUtil.isLogin()) {
                    ApiHelperUtil.customerShare(getActivity(), SharedHelper.getInstance(getActivity()).getUserId(), 1, goodsId, mSpecialId, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    ApiHelperUtil.customerShare(getActivity(), "0", 1, goodsId, mSpecialId, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        }, map);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer ends the per-second rebinding; the SMS observer is unregistered
        // because it was given this fragment's handler.
        timer.cancel();
        if (smsContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
            smsContentObserver = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化内容
     */
    private void initData() {
        isOneLoad = true;
        // The adapter starts empty and gets mClick, so its rebate buttons reach the same listener
        // as the share popup.
        mAdapter = new MyPromotionNewHallAdapter(getActivity(), new ArrayList<Map<String, String>>(), mClick);
        // Cancelling any earlier timer before making a new one keeps a recreated view from running
        // two refresh timers.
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
                    handler.obtainMessage(1).sendToTarget();
                }
            };
            // With delay 0 and period 1000 ms, the first tick comes at once and then one per
            // second.
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * 页面设置
     */
    private void setView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // mEmpty is shown in place of the list when it has no rows.
        mRecyclerView.setEmptyView(mEmpty);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLoadingListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Later visible calls load nothing because isOneLoad is already false; type 0 is never
        // loaded here, since onCreateView already loaded it.
        if (getUserVisibleHint()) {//切换到相应的页面加载数据
            isVisible = true;
            if (isOneLoad && isVisible) {
                isOneLoad = false;
                //请求第一页数据，0，1，2页分别请求三种类型的数据
                if (type == 1) {
                    getData(true, 1, 15, SORT_NOWPRICE);
                } else if (type == 2) {
                    getData(true, 1, 15, SORT_REBATE);
                }
            }
        } else {
            isVisible = false;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.mypromotionhall_fm_recyclerview);
        mDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载请稍后！");
        mSharePop = new ShareBottomPopup(getActivity(), mClick);
        mEmpty = (DisconnectionView) mView.findViewById(R.id.mypromotionhall_fm_empty);//没有内容视图
    }

    /**
     * 获取列表内容
     *
     * @param isShow      是否需要弹出对话框
     * @param pageIndex   页数
     * @param pizeSize    单页容量
     * @param sortorder   排序规则
     */
    private void getData(final boolean isShow, final int pageIndex, int pizeSize, String sortorder) {
        // isShow is true only for the first load, which shows the dialog; refresh and load-more
        // pass false and end the list's pull or load indicator instead.
        if (isShow) {
            mDialog.show();
        }
        ApiHelper.getInstance().getMyHallSpecial(getActivity(), pageIndex, pizeSize, sortorder, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                mDialog.dismiss();
                // The indicator to end is picked from the page: page 1 means a pull-to-refresh,
                // and any other page means a load-more.
                if (!isShow && pageIndex == 1) {
                    mRecyclerView.refreshComplete();
                }
                if (!isShow && pageIndex != 1) {
                    mRecyclerView.loadMoreComplete();
                }
                setJson(json, pageIndex);
            }

            @Override
            public void errorCallback(JSONObject json) {
                mDialog.dismiss();
                if (!isShow && pageIndex == 1) {
                    mRecyclerView.refreshComplete();
                }
                if (!isShow && pageIndex != 1) {
                    mRecyclerView.loadMoreComplete();
                    // Only a failed load-more rewinds the field; a failed refresh leaves it at 2,
                    // set by onRefresh. Example: onLoadMore asks for page 3 and moves the field to
                    // 4; on failure it goes back to 3, so the next pull retries page 3.
                    MyPromotionNewHallFragment.this.pageIndex = pageIndex;
                }
                Utility.showToastError(getActivity(), json);
            }
        });
    }

    /**
     * 处理json
     *
     * @param json
     * @param index
     */
    private void setJson(JSONObject json, final int index) {
        // servertime is read in seconds and stored in each row in milliseconds; for example 1234
        // becomes "1234000". Missing fields fall back to defaults, -1 for ids and status and 0 for
        // times and prices, so every row has all ten keys.
        long mServiceTime = JSONUtil.getLong(json, "servertime", 0);
        JSONObject root = JSONUtil.getJSONObject(json, "data", null);
        JSONArray rootArray = JSONUtil.getJSONArray(root, "DataList", null);
        List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
        // A null data object or DataList gives an empty list; a JSONException on one element skips
        // only that element.
        for (int i = 0; rootArray != null && i < rootArray.length(); i++) {
            try {
                Map<String, String> mData = new HashMap<String, String>();
                JSONObject rootObject = (JSONObject) rootArray.get(i);
                mData.put("Name", JSONUtil.getString(rootObject, "Name", ""));
                mData.put("servertime", String.valueOf(mServiceTime * 1000));
                mData.put("ProdId", JSONUtil.getString(rootObject, "ProdId", "-1"));
                mData.put("Status", JSONUtil.getString(rootObject, "Status", "-1"));
                mData.put("PromotionId", JSONUtil.getString(rootObject, "PromotionId", "-1"));
                mData.put("ImageName", JSONUtil.getString(rootObject, "ImageName", ""));
                mData.put("EndTime", JSONUtil.getString(rootObject, "UnixEndTime", "0"));
                mData.put("StartTime", JSONUtil.getString(rootObject, "UnixStartTime", "0"));
                mData.put("Rebate", JSONUtil.getString(rootObject, "Rebate", "0"));
                mData.put("CurrentPrice", JSONUtil.getString(rootObject, "CurrentPrice", "0"));
                mDataList.add(mData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The local time of this reply is handed to the adapter together with each row's server
        // time.
        mAdapter.setStaticCurTime(System.currentTimeMillis());
        // Page 1 replaces the list and so clears rows from before a refresh; any other page is
        // appended to the adapter's current list.
        if (index == 1) {//为第一页，直接赋值
            mAdapter.setList(mDataList);
        } else {//不为第一页，从集合中获取再进行添加
            List<Map<String, String>> mList = mAdapter.getList();
            mList.addAll(mDataList);
            mAdapter.setList(mList);
        }
    }

    /**
     * RecyclerView刷新监听回调方法
     */
    @Override
    public void onRefresh() {
        // A refresh reloads page 1, so the next load-more must ask for page 2.
        pageIndex = 2;
        if (type == 0) {
            //默认排序
            getData(false, 1, 15, "");
        } else if (type == 1) {
            //离结束时间最近
            getData(false, 1, 15, SORT_NOWPRICE);
        } else if (type == 2) {
            //最高返佣
            getData(false, 1, 15, SORT_REBATE);
        }
    }

    /**
     * RecyclerView上拉加载监听回调方法
     */
    @Override
    public void onLoadMore() {
        // Each type maps to the same sort string used in onCreateView and setUserVisibleHint:
        // empty for 0, RulePrice for 1, Rebate for 2.
        if (type == 0) {
            //默认排序
            getData(false, pageIndex, 15, "");
        } else if (type == 1) {
            //离结束时间最近
            getData(false, pageIndex, 15, SORT_NOWPRICE);
        } else if (type == 2) {
            //最高返佣
            getData(false, pageIndex, 15, SORT_REBATE);
        }
        // The counter moves on when the request is sent, not when it succeeds. A failed load-more
        // sets it back to the failed page.
        pageIndex++;
    }

    /**
     * 子项点击
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's current list; the ids read here reach the detail
        // screen as the goods_id and specialId extras.
        String goodsId = mAdapter.getList().get(position).get("ProdId");
        String mSpecialId = mAdapter.getList().get(position).get("PromotionId");
        Intent intent = new Intent(getActivity(), HomeAuctionDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("specialId", mSpecialId);
        startActivity(intent);
    }

    /**
     * 获取佣金点击事件(分享，微博，qq，微信，朋友圈等)
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the adapter's rebate buttons and every button of the share
            // popup.
            switch (v.getId()) {
                case R.id.mypromotionhall_ad_rl_getcommssion:
                    // The row position is read from the button's tag and indexes the adapter's
                    // current list.
                    int position = (int) v.getTag();
                    String goodsName = mAdapter.getList().get(position).get("Name");
                    String imageName = mAdapter.getList().get(position).get("ImageName");
                    goodsId = mAdapter.getList().get(position).get("ProdId");
                    String specialId = mAdapter.getList().get(position).get("PromotionId");
                    mShareData(goodsId, specialId, goodsName, imageName);
                    break;
                //关闭分享
                case R.id.share_delete:
                    mSharePop.dismiss();
                    break;
                //qq分享
                case R.id.share_qq:
                    mSharePop.dismiss();
                    // Until a rebate tap has created shareBackTool, the share buttons only close
                    // the popup.
                    if (shareBackTool != null) {
                        shareBackTool.shareToQQ();
                    }
                    break;
                //微信
                case R.id.share_weixin:
                    mSharePop.dismiss();
                    if (shareBackTool != null) {
                        shareBackTool.shareToWechat();
                    }
                    break;
                //新浪微博
                case R.id.share_sina:
                    mSharePop.dismiss();
                    if (shareBackTool != null) {
                        shareBackTool.shareToSina();
                    }
                    break;
                //微信朋友圈
                case R.id.share_pyq:
                    mSharePop.dismiss();
                    if (shareBackTool != null) {
                        shareBackTool.shareToWechatMoments();
                    }
                    break;
                //空间
                case R.id.share_qzone:
                    mSharePop.dismiss();
                    if (shareBackTool != null) {
                        shareBackTool.shareToQzone();
                    }
                    break;
                //短信
                case R.id.share_shortmsg:
                    mSharePop.dismiss();
                    if (shareBackTool != null) {
                        shareBackTool.shareToSMS();
                    }
                    //短信分享
                    //短信分享，监听发送短信时获取分享参数，并对分享数据进行调用
                    smsContentObserverFind = false;
                    // Any observer from an earlier SMS share is removed first, so only one watches
                    // the SMS provider and reports through handler with the current shareUrl.
                    if (smsContentObserver != null) {
                        getActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
                        smsContentObserver = null;
                    }
                    smsContentObserver = new SMSContentObserver(getActivity(), handler, shareUrl);
                    getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
                    break;
                //复制
                case R.id.share_copy:
                    // Copy leaves the popup open and copies the URL of the last tapped good.
                    Utility.copy(shareUrl, getActivity());
                    Utility.showToast(getActivity(), "已复制到剪贴板");
                    break;
                default:
                    break;
            }
        }
    };
}
