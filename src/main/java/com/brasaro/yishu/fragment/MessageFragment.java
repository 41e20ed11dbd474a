package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.MessageManagementActivity;
import com.brasaro.yishu.activity.QuickBuyListActivity;
import com.brasaro.yishu.adapter.GoodsRemindAdapter;
import com.brasaro.yishu.adapter.SpecialRemindAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one kind of reminder, chosen by the "type" argument, with pull-down reload, pull-up paging
 * and unread indicators on the hosting MessageManagementActivity, which every callback casts to.
 */
public class MessageFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * 商品
     */
    private final static int GOODS_NOTIFY_TYPE = 1;
    /**
     * 特别提醒
     */
    private final static int SPECIAL_NOTIFY_TYPE = 2;
    private View mView = null;
    private ListView mListView = null;
    private PullToRefreshView mPull = null;
    private DisconnectionView mEmpty = null;
    private GoodsRemindAdapter mGoodsAdapter = null;
    private SpecialRemindAdapter mSpecialAdapter = null;
    /**
     * The argument value 0 selects goods reminders, sent to the server as GOODS_NOTIFY_TYPE (1),
     * and 1 selects special reminders, sent as SPECIAL_NOTIFY_TYPE (2); any other value leaves the
     * list without an adapter and loads nothing.
     */
    private int type = -1;
    private List<Map<String, String>> mGoodsList = null;
    private List<Map<String, String>> mSpecialList = null;
    private String userId;
    private Dialog mDialog = null;
    private MyReceiver mReceiver;
    /**
     * The next page for a footer refresh: page 1 comes from the first load or a header refresh, so
     * paging starts at 2.
     */
    private int mPage = 2;
    IsAllRemindRead mAllReadListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding "type".
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        // The lists must exist before initView wraps them in adapters, and the adapters and dialog
        // must exist before loadData, whose callbacks use them.
        initData();
        initView();
        loadData(true, 1);
        initEvent();
        registerReceiver();
        return mView;
    }

    private void registerReceiver() {
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brasaro.yishu.ACTION_MSGUPDATE");
        intentFilter.addAction("com.brasaro.yishu.UPDATE_VIEW_ACTION");
        // Registered on the activity, so it is unregistered on the activity in onDestroy.
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public void initData() {
        userId = SharedHelper.getInstance(getActivity()).getUserId();
        mGoodsList = new ArrayList<Map<String, String>>();
        mSpecialList = new ArrayList<Map<String, String>>();
    }

    private void initView() {
        mDialog = CustomProgressDialog.createLoadingDialog(getActivity(),
                "努力加载数据中！");
        mPull = (PullToRefreshView) mView
                .findViewById(R.id.fragment_message_pull);
        mListView = (ListView) mView
                .findViewById(R.id.fragment_message_listview);
        mEmpty = (DisconnectionView) mView
                .findViewById(R.id.fragment_message_emptey);
        // DisconnectionView is shown in place of the list while the adapter has no items.
        mListView.setEmptyView(mEmpty);
        if (type == 0) {// 商品
            mGoodsAdapter = new GoodsRemindAdapter(getActivity(), mGoodsList);
            mListView.setAdapter(mGoodsAdapter);
        } else if (type == 1) {// 特别提醒
            mSpecialAdapter = new SpecialRemindAdapter(mSpecialList,
                    getActivity());
            mListView.setAdapter(mSpecialAdapter);
        }
    }

    private void initEvent() {
        mPull.setOnHeaderRefreshListener(this);
        mPull.setOnFooterRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * The ishow flag is true only for the first load and shows the blocking dialog; false means a
     * pull gesture started it, so the matching header (page 1) or footer (later page) animation
     * must be completed. This does nothing unless the user is logged in.
     */
    private void loadData(final boolean ishow, final int page) {
        // 发送请求
        if(DataUtil.isLogin()){
            if (type == 0) {// 商品推送
                if (ishow) {
                    mDialog.show();
                }
                ApiHelper
                        .getInstance()
                        .messageNotifyCations(
                                getActivity(),
                                new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject result) {
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        // Pull animations are completed only for gesture loads,
                                        // because the first load never started one.
                                        if (!ishow && page == 1) {
                                            mPull.onHeaderRefreshComplete();
                                        }
                                        if (!ishow && page != 1) {
                                            mPull.onFooterRefreshComplete();
                                        }
                                        // This is null when the response has no data.DataList;
                                        // then the list and indicators stay as they were.
                                        List<Map<String, String>> goodsNotifyList = getDataList(result);
                                        if (goodsNotifyList != null) {
                                            if (goodsNotifyList.size() != 0) {
                                                // Page 1 replaces the list and later pages append to
                                                // the adapter's current list, so a reload drops
                                                // earlier pages.
                                                if (page == 1) {
                                                    mGoodsList = goodsNotifyList;
                                                    mGoodsAdapter
                                                            .setList(mGoodsList);
                                                    isShow(mGoodsList);
                                                } else {
                                                    List<Map<String, String>> goods = mGoodsAdapter
                                                            .getList();
                                                    goods.addAll(goodsNotifyList);
                                                    mGoodsAdapter.setList(goods);
                                                    mGoodsList = goods;
                                                    isShow(mGoodsList);
                                                }
                                            } else {
                                                // An empty first page hides the goods indicator. An
                                                // empty later page changes nothing.
                                                if (page == 1) {
                                                    ((MessageManagementActivity) getActivity())
                                                            .setGoodsVisiable(false);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void errorCallback(JSONObject error) {
                                        // Any failure hides the goods indicator, whatever was
                                        // loaded before.
                                        Utility.showToastError(getActivity(),
                                                error);
                                        if (!ishow && page != 1) {
                                            mPull.onFooterRefreshComplete();
                                            mPage = page;
                                        }
                                        if (!ishow && page == 1) {
                                            mPull.onHeaderRefreshComplete();
                                        }
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        ((MessageManagementActivity) getActivity())
                                                .setGoodsVisiable(false);
                                    }
                                }, GOODS_NOTIFY_TYPE, page,
                                Constants.UserToken, Constants.UserId);
            } else if (type == 1) {// 特别提醒
                if (ishow) {
                    mDialog.show();
                }
                ApiHelper
                        .getInstance()
                        .messageNotifyCations(
                                getActivity(),
                                new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        if (!ishow && page != 1) {
                                            mPull.onFooterRefreshComplete();
                                        }
                                        if (!ishow && page == 1) {
                                            mPull.onHeaderRefreshComplete();
                                        }
                                        List<Map<String, String>> specialList = getSpecialList(object);
                                        if (specialList != null) {
                                            if (specialList.size() != 0) {
                                                if (page == 1) {
                                                    // A first page under 10 items is taken as the whole
                                                    // list, and pull-up is turned off. For example, 7
                                                    // items disables it. A header refresh turns it back
                                                    // on.
                                                    if (specialList.size() < 10) {
                                                        mPull.disableScroolUp();
                                                    }
                                                    mSpecialList = specialList;
                                                    mSpecialAdapter
                                                            .setList(mSpecialList);
                                                    isShow(mSpecialList);
                                                } else {
                                                    List<Map<String, String>> special = mSpecialAdapter
                                                            .getList();
                                                    special.addAll(specialList);
                                                    mSpecialAdapter
                                                            .setList(special);
                                                    mSpecialList = special;
                                                    isShow(mSpecialList);
                                                }
                                            } else {
                                                if (page == 1) {
                                                    ((MessageManagementActivity) getActivity())
                                                            .setEventsVisiable(false);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        // Any failure hides the events indicator, whatever was
                                        // loaded before.
                                        Utility.showToastError(getActivity(),
                                                object);
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        if (!ishow && page != 1) {
                                            mPull.onFooterRefreshComplete();
                                            mPage = page;
                                        }
                                        if (!ishow && page == 1) {
                                            mPull.onHeaderRefreshComplete();
                                        }
                                        ((MessageManagementActivity) getActivity())
                                                .setEventsVisiable(false);
                                    }
                                }, SPECIAL_NOTIFY_TYPE, page,
                                Constants.UserToken, Constants.UserId);
            }
        }
    }

    /**
     * 解析数据(商品提醒)
     */
    private List<Map<String, String>> getDataList(JSONObject object) {
        // Each row becomes a map of strings with defaults for missing fields: ids "-1", times "0",
        // text "", IsRead "false". An element that is not an object is skipped, so the list can be
        // shorter than DataList.
        List<Map<String, String>> specialNotifyList = null;
        JSONObject root = JSONUtil.getJSONObject(object, "data", null);
        JSONArray rootArray = JSONUtil.getJSONArray(root, "DataList", null);
        if (rootArray != null) {
            specialNotifyList = new ArrayList<Map<String, String>>();
            for (int i = 0; i < rootArray.length(); i++) {
                try {
                    JSONObject rootObject = rootArray.getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Id", JSONUtil.getString(rootObject, "Id", "-1"));
                    map.put("ServerTime",
                            JSONUtil.getString(rootObject, "ServerTime", "0"));
                    map.put("StartTime",
                            JSONUtil.getString(rootObject, "StartTime", "0"));
                    map.put("PlanTime",
                            JSONUtil.getString(rootObject, "PlanTime", "0"));
                    map.put("Name", JSONUtil.getString(rootObject, "Name", ""));
                    map.put("ImageName",
                            JSONUtil.getString(rootObject, "ImageName", ""));
                    map.put("ProdId",
                            JSONUtil.getString(rootObject, "ProdId", "-1"));
                    map.put("SpecialId",
                            JSONUtil.getString(rootObject, "SpecialId", "-1"));
                    map.put("Message",
                            JSONUtil.getString(rootObject, "Message", ""));
                    map.put("IsRead",
                            JSONUtil.getString(rootObject, "IsRead", "false"));
                    
                    specialNotifyList.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return specialNotifyList;
    }

    /**
     * 解析数据(特别提醒)
     */
    public List<Map<String, String>> getSpecialList(JSONObject object) {
        // Activity fields are stored under the goods keys: BeginTime as StartTime, ActivityName as
        // Name, ActivityDes as Message. ImageName and ProdId are not set, so those keys read null
        // here.
        List<Map<String, String>> specialNotifyList = null;
        JSONObject root = JSONUtil.getJSONObject(object, "data", null);
        JSONArray rootArray = JSONUtil.getJSONArray(root, "DataList", null);
        if (rootArray != null) {
            specialNotifyList = new ArrayList<Map<String, String>>();
            for (int i = 0; i < rootArray.length(); i++) {
                try {
                    JSONObject rootObject = rootArray.getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Id", JSONUtil.getString(rootObject, "Id", "-1"));
                    map.put("ServerTime",
                            JSONUtil.getString(rootObject, "ServerTime", "0"));
                    map.put("StartTime",
                            JSONUtil.getString(rootObject, "BeginTime", "0"));
                    map.put("PlanTime",
                            JSONUtil.getString(rootObject, "PlanTime", "0"));
                    map.put("Name",
                            JSONUtil.getString(rootObject, "ActivityName", ""));
                    map.put("SpecialId",
                            JSONUtil.getString(rootObject, "SpecialId", "-1"));
                    map.put("Message",
                            JSONUtil.getString(rootObject, "ActivityDes", ""));
                    map.put("IsRead",
                            JSONUtil.getString(rootObject, "IsRead", "false"));
                    specialNotifyList.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return specialNotifyList;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-up is enabled again in case a short first page turned it off, and paging restarts
        // at 2 for the next footer load.
        mPull.enableScroolUp();
        loadData(false, 1);
        mPage = 2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // For either kind, the clicked row is marked read locally before opening its detail
        // screen. The unread indicator is hidden when no unread rows remain.
        if (type == 0) {
            List<Map<String, String>> mNewsGoodsList = mGoodsAdapter.getList();
            boolean isRed = false;
            boolean isAllRead = true;
            // The server is told only about an unread row and only when logged in. Its reply is
            // ignored, so the local state changes even if the request fails.
            if (mNewsGoodsList.get(position).get("IsRead").equals("false")&&DataUtil.isLogin()) {
                ApiHelper.getInstance().readNotifycations(getActivity(),
                        new HttpUtil.CallBackResultPost() {

                            @Override
                            public void jsonCallback(JSONObject result) {

                            }

                            @Override
                            public void errorCallback(JSONObject error) {

                            }
                        }, mNewsGoodsList.get(position).get("Id"), Constants.UserToken, Constants.UserId);
            }
            // One pass both marks the clicked row read and checks the rest. The row is marked
            // before it is tested, so it already counts as read in isAllRead.
            for (int i = 0; i < mNewsGoodsList.size(); i++) {
                if (i == position) {
                    if (mNewsGoodsList.get(position).get("IsRead").equals("false")) {
                        mNewsGoodsList.get(position).put("IsRead", "true");
                        isRed = true;
                    }
                }
                if (mNewsGoodsList.get(i).get("IsRead").equals("false")) {
                    isAllRead = false;
                }
            }
            if (isAllRead) {
                ((MessageManagementActivity) getActivity())
                        .setGoodsVisiable(false);
            }
            if (isRed) {
                // The adapter is refreshed only when a row actually changed from unread to read.
                mGoodsAdapter.setRedNotify(true, mNewsGoodsList);
            }
            mGoodsAdapter.setReadBoolean(false);
            Intent mIntent = new Intent();
            // ProdId and SpecialId default to "-1" when the server omitted them.
            String goodId = mNewsGoodsList.get(position).get("ProdId");
            mIntent.putExtra("goods_id", goodId);
            mIntent.putExtra("specialId", mNewsGoodsList.get(position)
                    .get("SpecialId"));
            mIntent.setClass(getActivity(), HomeAuctionDetailActivity.class);
            startActivity(mIntent);
        } else if (type == 1) {
            List<Map<String, String>> mNewsSpecialList = mSpecialAdapter
                    .getList();
            boolean isRed = false;
            boolean isAllRead = true;
            if (mNewsSpecialList.get(position).get("IsRead").equals("false")&&DataUtil.isLogin()) {
                ApiHelper.getInstance().readNotifycations(getActivity(),
                        new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject getmsg) {

                            }

                            @Override
                            public void errorCallback(JSONObject error) {

                            }
                        }, mNewsSpecialList.get(position).get("Id"), Constants.UserToken, Constants.UserId);
            }
            for (int i = 0; i < mNewsSpecialList.size(); i++) {
                if (i == position) {
                    if (mNewsSpecialList.get(position).get("IsRead")
                            .equals("false")) {
                        mNewsSpecialList.get(position).put("IsRead", "true");
                        isRed = true;
                    }
                }
                if (mNewsSpecialList.get(i).get("IsRead").equals("false")) {
                    isAllRead = false;
                }
            }
            if (isRed) {
                mSpecialAdapter.setRedNotify(true, mNewsSpecialList);
            }
            if (isAllRead) {
                ((MessageManagementActivity) getActivity())
                        .setEventsVisiable(false);
            }
            mSpecialAdapter.setReadBoolean(false);
            // Special reminders open the shared quick-buy list, not a per-item screen.
            startActivity(new Intent(getActivity(), QuickBuyListActivity.class));
        }
        // The listener is called after every click, even when the row was already read.
        if (mAllReadListener != null) {
            mAllReadListener.myAllRead();
        }
    }

    /**
     * This sets the activity's indicators from the list. Any row with IsRead "false" turns on the
     * all-read flag and the tab indicator for this fragment's type; none unread turns the tab
     * indicator off. getActivity is checked because load callbacks can arrive after the fragment
     * has detached.
     */
    public void isShow(List<Map<String, String>> list) {
        boolean iShow = false;
        for (Map<String, String> map : list) {
            if (map.get("IsRead").equals("false")) {
                iShow = true;
            }
        }
        if (iShow) {
            if (getActivity() != null) {
                ((MessageManagementActivity) getActivity()).setIsAllRead(true);
            }
            if (type == 0) {
                if (getActivity() != null) {
                    ((MessageManagementActivity) getActivity())
                            .setGoodsVisiable(true);
                }
            } else if (type == 1) {
                if (getActivity() != null) {
                    ((MessageManagementActivity) getActivity())
                            .setEventsVisiable(true);
                }
            }
        } else {
            if (type == 0) {
                if (getActivity() != null) {
                    ((MessageManagementActivity) getActivity())
                            .setGoodsVisiable(false);
                }
            } else if (type == 1) {
                if (getActivity() != null) {
                    ((MessageManagementActivity) getActivity())
                            .setEventsVisiable(false);
                }
            }
        }
    }

    /**
     * Both actions reload page 1 without the dialog, replacing the list. mPage is not changed
     * here.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brasaro.yishu.ACTION_MSGUPDATE")) {
                loadData(false, 1);
            } else if (intent.getAction().equals(
                    "com.brasaro.yishu.UPDATE_VIEW_ACTION")) {
                loadData(false, 1);
            }
        }
    }

    /**
     * Returns true when no goods row is unread, including when there is no goods adapter because
     * this fragment shows special reminders.
     */
    public boolean isMyVisiable() {
        boolean isread = true;
        if (mGoodsAdapter != null) {
            for (Map<String, String> map : mGoodsAdapter.getList()) {
                if (map.get("IsRead").equals("false")) {
                    isread = false;
                }
            }
        }
        return isread;
    }

    /**
     * Returns true when no special row is unread, including when there is no special adapter.
     */
    public boolean isSpecialVisiable() {
        boolean isread = true;
        if (mSpecialAdapter != null) {
            for (Map<String, String> map : mSpecialAdapter.getList()) {
                if (map.get("IsRead").equals("false")) {
                    isread = false;
                }
            }
        }
        return isread;
    }

    /**
     * Marks every row of this fragment's type read locally only; no server request is sent here.
     * The new list holds the same map objects, so the adapter's own maps are changed too.
     */
    public void isAllRead() {
        if (type == 0) {
            if (mGoodsAdapter != null) {
                List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
                for (Map<String, String> map : mGoodsAdapter.getList()) {
                    if (map.get("IsRead").equals("false")) {
                        map.put("IsRead", "true");
                    }
                    mapList.add(map);
                }
                mGoodsAdapter.setRedNotify(true, mapList);
            }
        } else if (type == 1) {
            if (mSpecialAdapter != null) {
                List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
                for (Map<String, String> map : mSpecialAdapter.getList()) {
                    if (map.get("IsRead").equals("false")) {
                        map.put("IsRead", "true");
                    }
                    mapList.add(map);
                }
                mSpecialAdapter.setRedNotify(true, mapList);
            }
        }
    }

    public void setOnAllRead(IsAllRemindRead allRead) {
        mAllReadListener = allRead;
    }

    public interface IsAllRemindRead {
        public void myAllRead();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The current mPage is requested before it is incremented, so successive pull-ups ask for
        // pages 2, 3, 4. A failed page sets mPage back, so the next pull-up asks for it again.
        loadData(false, mPage);
        mPage++;
    }
}
