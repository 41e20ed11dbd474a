/*
 * Shows the user's orders in a pull-to-refresh list, ten per page, fetched through
 * ApiHelper.myOrderNew with the fragment's type argument as the state filter. Type 0 loads as soon
 * as its view is built. Positive types wait until the fragment first becomes visible, using the
 * isOneLoad flag set when the view is created. A header pull reloads page 1 and replaces the list,
 * a footer pull appends the page held in mPageIndex, and onResume updates one row from the order
 * number and state kept in the application object. Row taps and row buttons lead to payment,
 * detail, logistics, receipt confirmation or cancellation, depending on each order's state, flag
 * and channel.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.OrderDetailActivity;
import com.brasaro.yishu.activity.WuLiuActivity;
import com.brasaro.yishu.adapter.MyPaiedOrderAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.OrderCanclePopup;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Application object whose current order number and state are copied into the matching row in
     * onResume.
     */
    private YiShuApp mApplication;

    private View mView = null;

    /**
     * Order filter sent with every request, read from the "type" argument. Value 0 loads in
     * onCreateView and larger values load on first visibility.
     */
    private int type = -1;// 类型

    private ListView mListView = null;
    private MyPaiedOrderAdapter mAdapter = null;// 适配器
    private PullToRefreshView mPull = null;
    private List<MyGoodsEntity> mDataList = null;

    private boolean isVisible = false;
    /**
     * True from view creation until the first visibility check, so the visibility-driven load runs
     * at most once per view even when visibility toggles.
     */
    private boolean isOneLoad = false;

    /**
     * Next page the footer pull asks for. Page 1 always comes from the first load or a header
     * pull, so this starts at 2; after two successful footer pulls it is 4.
     */
    private int mPageIndex = 2;
    /**
     * Loading dialog shown only for isShow loads; both response callbacks dismiss it if it is
     * still showing.
     */
    private Dialog mDialog = null;

    /**
     * Most recently opened cancel popup. It is null until a secondary button is clicked on a row
     * in state 0 or 5.
     */
    private OrderCanclePopup popup = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onCreateView, when isOneLoad is still false, so no request starts
        // before the dialog and adapter exist.
        if (getUserVisibleHint()) {
            isVisible = true;
            if (isOneLoad && isVisible) {
                isOneLoad = false;
                // Type 0 has already loaded in onCreateView, so only positive types fetch here,
                // with the loading dialog.
                if (type > 0) {
                    getData(1, 10, type, true);
                }
            }
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String orderId = mApplication.getCurOrderSn();
        int orderState = mApplication.getCurOrderState();
        // An empty order number means no order has been stored, so no row is touched.
        if (!orderId.isEmpty()) {
            List<MyGoodsEntity> mAdapterList = mAdapter.getList();
            for (int i = 0; i < mAdapterList.size(); i++) {
                if (mAdapterList.get(i).getOrderId().equals(orderId)) {
                    // The stored state is applied only if it is higher, so a row never moves back.
                    // For example, a row at 100 takes a stored 200 but ignores a stored 5. Only
                    // the first row with that order id is changed.
                    if (orderState > mAdapterList.get(i).getOrderState()) {
                        mAdapterList.get(i).setOrderState(orderState);
                    }
                    break;
                }
            }
            mAdapter.setList(mAdapterList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (YiShuApp) getActivity().getApplication();

        // getArguments must not be null. A missing "type" key reads as 0, which makes the fragment
        // load immediately.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_neworder, container, false);

        // initData must run first because the adapter is built over mDataList, and initEvent needs
        // the views that initView looks up.
        initData();
        initView();
        initEvent();

        if (type == 0)
            getData(1, 10, type, true);

        return mView;
    }

    private void initData() {
        isOneLoad = true;
        mDataList = new ArrayList<MyGoodsEntity>();
    }

    public void initView() {
        mDialog = CustomProgressDialog.createLoadingDialog(getActivity(),
                "正在加载数据请稍后!!");
        mAdapter = new MyPaiedOrderAdapter(getActivity(), mDataList,
                mClickListener);
        mPull = (PullToRefreshView) mView.findViewById(R.id.neworder_pull);
        mListView = (ListView) mView.findViewById(R.id.neworder_listview);
        mListView.setAdapter(mAdapter);

    }

    public void initEvent() {
        mPull.setOnHeaderRefreshListener(this);
        mPull.setOnFooterRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Fetches one page of _size orders for filter goodstate. isShow true marks a dialog-driven
     * first load and false marks a pull; for a pull, the header or footer is completed depending
     * on whether _page is 1. A response for page 1 replaces the adapter's list and any other page
     * is appended to it.
     */
    public void getData(final int _page, int _size, int goodstate,
            final boolean isShow) {
        if (isShow) {
            mDialog.show();
        }
        ApiHelper.getInstance().myOrderNew(getActivity(), Constants.UserToken,
                _page, _size, new HttpUtil.CallBackResultPost() {

                    @Override
                    public void jsonCallback(JSONObject object) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (!isShow && _page == 1) {
                            mPull.onHeaderRefreshComplete();
                        }
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Only a successful footer pull advances the index, so a failed page is
                        // requested again on the next pull. For example, a successful page 3 sets
                        // mPageIndex to 4.
                        if (_page != 1 && !isShow) {
                            mPull.onFooterRefreshComplete();
                            mPageIndex = _page + 1;
                        }
                        ParseJsonUtils.parseMyPaiGoodsList(object,
                                new EntityCallBack<MyGoodsEntity>() {

                                    @Override
                                    public void getResult(
                                            LinkedList<MyGoodsEntity> result) {
                                        // This local shadows the field, so after the first
                                        // response the shown rows live in the adapter's list, not
                                        // in mDataList.
                                        List<MyGoodsEntity> mDataList = result;
                                        if (_page == 1) {
                                            mAdapter.setList(mDataList);
                                        } else if (_page != 1) {
                                            List<MyGoodsEntity> mAdapterList = mAdapter
                                                    .getList();
                                            // Appends into the list the adapter already holds,
                                            // then hands that same list back.
                                            mAdapterList.addAll(result);
                                            mAdapter.setList(mAdapterList);
                                        }
                                    }

                                });
                    }

                    @Override
                    public void errorCallback(JSONObject object) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (!isShow && _page == 1) {
                            mPull.onHeaderRefreshComplete();
                        }
                        if (!isShow && _page != 1) {
                            mPull.onFooterRefreshComplete();
                        }
                        // The response can arrive after the fragment has detached, when
                        // getActivity returns null, so the toast is skipped.
                        if (getActivity() != null) {
                            Utility.showToastError(getActivity(), object);
                        }
                    }
                }, goodstate);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The current index is requested; it advances once that page arrives.
        getData(mPageIndex, 10, type, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting before the request means the next footer pull after this reload asks for page
        // 2.
        mPageIndex = 2;
        getData(1, 10, type, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as a direct index into the adapter's list.
        MyGoodsEntity myGoodsEntity = mAdapter.getList().get(position);
        int orderState = myGoodsEntity.getOrderState();
        int orderFlag = myGoodsEntity.getOrderFlag();
        int channelId = myGoodsEntity.getChannelId();

        // Screen type passed to the next activity; it shadows the type field, which is the list
        // filter. Channels 17, 19 and 37 give 2 whatever the flag. Otherwise the flag decides:
        // flag 124 gives 1 and flag 3 gives 3.
        int type = -1;
        if (channelId == 17 | channelId == 19 | channelId == 37) {
            type = 2;
        } else {
            if (orderFlag == 1 | orderFlag == 100 | orderFlag == 101) {// 空拍
                type = 0;
            } else if (orderFlag == 2 | orderFlag == 121 | orderFlag == 122
                    | orderFlag == 123 | orderFlag == 124 | orderFlag == 125
                    | orderFlag == 126| orderFlag==127) {// 秒拍
                type = 1;
            } else if (orderFlag == 5) {// 积值
                type = 2;
            } else if (orderFlag == 3) {// 展示
                type = 3;
            } else {
                // Unknown flags fall back to the first character of the flag name, compared with
                // four fixed characters. Names of one character or less, and names that match
                // none, leave type at -1.
                String orderFlagName = myGoodsEntity.getOrderFlagName();
                if (orderFlagName.length() > 1) {
                    String tag = orderFlagName.substring(0, 1);
                    if (tag.equals("秒")) {
                        type = 1;
                    } else if (tag.equals("拍")) {
                        type = 0;
                    } else if (tag.equals("值")) {
                        type = 2;
                    } else if (tag.equals("展")) {
                        type = 3;
                    }
                }
            }
        }

        // State -100 only shows a toast and -10 does nothing. Every other state, including unknown
        // ones, opens the detail screen by order id.
        if (orderState == 0) {// 待支付订单
            startActivity(new Intent(getActivity(), OrderCommitActivity.class)
                    .putExtra("myPaiGoods", myGoodsEntity).putExtra("type",
                            type));
        } else if (orderState == -100) {// 錯誤狀態訂單
            Utility.showToastCenter(getActivity(), "交易关闭");
        } else if (orderState == -10) {// 拒单

        } else {
            startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                    .putExtra("order_id", mAdapter.getList().get(position)
                            .getOrderId()).putExtra("type", type));
        }
    }

    // 取消订单弹窗事件点击回调
    int itemPos;
    /**
     * itemPos and orderId are set when a row's secondary button opens the cancel popup. They are
     * read again when the popup's confirm button is clicked, so they must still point at that row
     * then.
     */
    String orderId;
    /**
     * One listener serves both the row buttons and the popup's confirm button, which is why it is
     * passed to the adapter and to OrderCanclePopup. The private orderState is overwritten on
     * every row click.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {

        private int orderState;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tvActionSub:
                // The clicked view's tag must be an Integer row position, or this cast throws.
                itemPos = (Integer) v.getTag();
                orderId = mAdapter.getList().get(itemPos).getOrderId();
                orderState = mAdapter.getList().get(itemPos).getOrderState();

                // States 0 and 5 open a new cancel popup. Each opening replaces the popup field,
                // so the confirm case always acts on the latest popup.
                if (orderState == 0 | orderState == 5) {// 如果是待支付状态和已经发货未支付，则点击菜单中的小按钮为取消订单
                    popup = new OrderCanclePopup(getActivity(),
                            mClickListener);
                    popup.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
                } else {// 如果不是待支付状态，则点击菜单按钮为物流查询
                    MyGoodsEntity entity = mAdapter.getList().get(itemPos);

                    // These setters change the row's own entity before it is passed on, so the
                    // listed object itself carries the copied name and price afterwards.
                    entity.setGoodsName(entity.getAct_name());
                    entity.setNowPrice(entity.getBid_price());

                    startActivity(new Intent(getActivity(), WuLiuActivity.class)
                            .putExtra("orderId", orderId).putExtra("entity", entity));
                }
                break;

            case R.id.tvActionMain:
                itemPos = (Integer) v.getTag();
                final MyGoodsEntity myGoodsEntity = mAdapter.getList().get(itemPos);
                orderState = myGoodsEntity.getOrderState();
                int orderFlag = myGoodsEntity.getOrderFlag();
                int channelId = myGoodsEntity.getChannelId();

                // Same type derivation as in onItemClick; both copies must be kept in step.
                int type = -1;
                if (channelId == 17 | channelId == 19 | channelId == 37) {
                    type = 2;
                } else {
                    if (orderFlag == 1 | orderFlag == 100 | orderFlag == 101) {// 空拍
                        type = 0;
                    } else if (orderFlag == 2 | orderFlag == 121
                            | orderFlag == 122 | orderFlag == 123
                            | orderFlag == 124 | orderFlag == 125
                            | orderFlag == 126 |orderFlag==127 ) {// 秒拍
                        type = 1;
                    } else if (orderFlag == 5) {// 积值
                        type = 2;
                    } else if (orderFlag == 3) {// 展示
                        type = 3;
                    } else {
                        String orderFlagName = myGoodsEntity.getOrderFlagName();
                        if (orderFlagName.length() > 1) {
                            String tag = orderFlagName.substring(0, 1);
                            if (tag.equals("秒")) {
                                type = 1;
                            } else if (tag.equals("拍")) {
                                type = 0;
                            } else if (tag.equals("值")) {
                                type = 2;
                            } else if (tag.equals("展")) {
                                type = 3;
                            }
                        }
                    }
                }

                // State 0 opens payment, 5 opens the detail screen and 100 confirms receipt; any
                // other state does nothing.
                if (orderState == 0) {// 待支付订单
                    startActivity(new Intent(getActivity(),
                            OrderCommitActivity.class).putExtra("myPaiGoods",
                            myGoodsEntity).putExtra("type", type));
                } else if (orderState == 5) {// 待发货
                    startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                        .putExtra("order_id", myGoodsEntity.getOrderId()).putExtra(
                            "type", type));

                } else if (orderState == 100) {// 待收货，按钮“确认收货”
                    ApiHelper.getInstance().confirmgoods(getActivity(),
                            new HttpUtil.CallBackResultPost() {

                                @Override
                                public void jsonCallback(JSONObject object) {
                                    if (getActivity() != null) {
                                        Utility.showToast(getActivity(),
                                                "确认收货成功");
                                    }
                                    // The clicked order's state is set to 200 locally without a
                                    // reload.
                                    myGoodsEntity.setOrderState(200);
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void errorCallback(JSONObject object) {
                                    JSONObject data = JSONUtil.getJSONObject(
                                            object, "data", null);
                                    if (getActivity() != null) {
                                        Utility.showToast(
                                                getActivity(),
                                                JSONUtil.getString(data,
                                                        "ResponseMessage", ""));
                                    }
                                }
                            }, myGoodsEntity.getOrderId(),
                            Constants.UserToken);
                }

                break;

            // 点击取消订单时弹窗中的“确定”
            case R.id.done:
                // The confirm button can only act after a popup has been opened, which also means
                // itemPos and orderId have been set.
                if (popup != null) {
                    // The entity is captured before the request, so the success handler removes it
                    // as an object rather than by the saved position, which may no longer match
                    // when the reply arrives.
                    final MyGoodsEntity cancelEntity = mAdapter.getList().get(itemPos);
                    Utility.showSmallProgressDialog(getActivity(),
                            "请稍后……");
                    // The cancel reason is the text selected in the popup's picker, and the order
                    // id is the one stored when the popup was opened.
                    ApiHelper.getInstance().cancleOrder(getActivity(),
                            Constants.UserToken, orderId, "",
                            popup.getDataPicker().getSelectedText(),
                            new HttpUtil.CallBackResultPost() {

                                @Override
                                public void jsonCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    // The cancelled order's row is dropped locally instead of
                                    // reloading the page.
                                    mAdapter.getList().remove(cancelEntity);
                                    mAdapter.notifyDataSetChanged();
                                    popup.dismiss();
                                }

                                @Override
                                public void errorCallback(JSONObject object) {
                                    Utility.dismissSmallProgressDialog();
                                    popup.dismiss();
                                    // A missing data, CancelOrderResult or Message throws
                                    // JSONException, which falls back to the generic error toast.
                                    try {
                                        if (getActivity() != null) {
                                            Utility.showToastCenter(
                                                    getActivity(),object.getJSONObject("data").getJSONObject("CancelOrderResult")
                                                            .getString("Message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Utility.showToastError(getActivity(), object);
                                    }
                                }
                            });
                }
                break;
            default:
                break;
            }
        }
    };
}
