/*
 * Shows one tab of the user's order list in a pull-to-refresh recycler. It loads pages of ten
 * orders from the server and sends taps on rows and row buttons to detail, payment, logistics,
 * chat, seller and cancellation screens. The type argument picks the order category: type 0 loads
 * as soon as the view is built, and positive types load the first time the tab becomes visible
 * after that. getData fills the shared mDataList that the adapter displays. Refresh, load-more,
 * confirm-receipt, cancel and onResume all edit that list in place and hand it back through
 * setList.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.GoodsEvaluateActivity;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.OrderCommitActivity;
import com.brasaro.yishu.activity.OrderDetailActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.activity.SalerDetailActivity;
import com.brasaro.yishu.activity.WuLiuActivity;
import com.brasaro.yishu.adapter.UserOrderAadpter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.imexpandapi.ChattingOperationCustomSample;
import com.brasaro.yishu.imexpandapi.LoginSampleHelper;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.OrderCanclePopup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderFragment extends BaseFragment {
    private YiShuApp mApplication;
    private View mView = null;
    /**
     * Order category read from the "type" argument in onCreate and passed to every request; it
     * stays -1 until then. Value 0 loads in onCreateView, values above 0 wait for visibility, and
     * negative values never load on their own.
     */
    private int type = -1;
    private XRecyclerView mRecyclerView = null;
    private UserOrderAadpter mAdapter = null;
    /**
     * The one list shared by the adapter, the click handlers and getData; it is appended to,
     * cleared and edited in place, then passed back through setList.
     */
    private List<MyGoodsEntity> mDataList = null;
    private boolean isVisible = false;
    /**
     * Set in initData, so the deferred first load can only happen once the view exists;
     * setUserVisibleHint clears it, so that load runs at most once.
     */
    private boolean isOneLoad = false;
    /**
     * Page 1 comes from the first load or a refresh, so paging starts at 2. Each load-more asks
     * for this page and advances it once that page arrives: 2, then 3, and so on.
     */
    private int mPageIndex = 2;
    private Dialog mDialog = null;
    private LinearLayoutManager mLayoutManager;
    private ImageView mallToTop;
    private DisconnectionView empty;
    private OrderCanclePopup popup = null;
    /**
     * Rows requested per page for the first load, a refresh and a load-more alike.
     */
    private int pageSize = 10;
    /**
     * orderState, itemPos and orderId are written by the row-button callback and read later by
     * popupClickListener, so the cancel request targets the row whose cancel button opened the
     * popup.
     */
    int orderState = 0;
    int itemPos;
    String orderId;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can fire on tab switches before onCreateView; isOneLoad is still false then, so nothing
        // loads until the view exists and the tab is shown again.
        if (getUserVisibleHint()) {
            isVisible = true;
            if (isOneLoad && isVisible) {
                isOneLoad = false;
                // Type 0 already loaded in onCreateView, so only positive types load here, with
                // the progress dialog.
                if (type > 0)
                    getData(1, pageSize, type, true);
            }
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application holds the last order changed on another screen, and the first row with
        // that id picks up its state. For example, a stored state of 301 only marks the row as
        // evaluated and keeps its state, while 200 replaces the row's state. An empty id skips the
        // scan.
        String orderId = mApplication.getCurOrderSn();
        int orderState = mApplication.getCurOrderState();
        if (!orderId.isEmpty()) {
            List<MyGoodsEntity> mAdapterList = mAdapter.getList();
            for (int i = 0; i < mAdapterList.size(); i++) {
                if (mAdapterList.get(i).getOrderId().equals(orderId)) {
                    if (orderState != mAdapterList.get(i).getOrderState()) {
                        if (orderState == 301)
                            mAdapterList.get(i).setEvaluate(true);
                        else
                            mAdapterList.get(i).setOrderState(orderState);
                    }
                    // Stops at the first matching row; a later duplicate of the same order id
                    // keeps its old state.
                    break;
                }
            }
            // Not cleared here: UserOrderActivity clears it once every tab has applied it.
            mAdapter.setList(mAdapterList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity and an arguments bundle; Bundle.getInt returns 0 when the
        // "type" key is absent.
        mApplication = (YiShuApp) getActivity().getApplication();
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
        // initView must run first because it creates mAdapter and mRecyclerView, which initData
        // and initEvent use.
        initView();
        initData();
        initEvent();

        if (type == 0)
            getData(1,pageSize,type,true);

        return mView;
    }

    /**
     * Attaches the shared list to the adapter and routes a row tap by order state and a derived
     * screen kind.
     */
    private void initData() {
        isOneLoad = true;
        mDataList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mDataList);
        mAdapter.setOnItemClickListener(new UserOrderAadpter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                int type = 0;
                // pos indexes mDataList directly, which works because initData gives the adapter
                // this same list.
                MyGoodsEntity myGoodsEntity = mDataList.get(pos);
                int orderState = myGoodsEntity.getOrderState();
                int orderFlag = myGoodsEntity.getOrderFlag();
                int channelId = myGoodsEntity.getChannelId();
                String orderFlagName = myGoodsEntity.getOrderFlagName();
                // Channel id decides first, and only unlisted channels fall back to orderFlag,
                // then to the first character of orderFlagName. For example, channel 50 with flag
                // 3 gives type 3, and channel 50 with flag 7 and a name starting with 拍 gives type
                // 0. An empty or unmatched name leaves type 0.
                switch (channelId) {
                    case 17:
                    case 19:
                    case 37:
                        type = 2;
                        break;
                    case 18:
                    case 16:
                        type = 1;
                        break;
                    case 23:
                    case 24:
                    case 80:
                    case 81:
                        type = 4;
                        break;
                    default:
                        switch (orderFlag) {
                            case 1:
                            case 100:
                            case 101:
                                type = 0;
                                break;
                            case 3:
                                type = 3;
                                break;
                            case 5:
                                type = 2;
                                break;
                            case 2:
                            case 121:
                            case 122:
                            case 123:
                            case 124:
                            case 125:
                            case 126:
                            case 127:
                                type = 1;
                                break;
                            default:
                                if (orderFlagName.length() > 0) {
                                    String tag = orderFlagName.substring(0, 1);
                                    switch (tag) {
                                        case "值":
                                            type = 2;
                                            break;
                                        case "拍":
                                            type = 0;
                                            break;
                                        case "秒":
                                            type = 1;
                                            break;
                                        case "展":
                                            type = 3;
                                            break;
                                    }
                                }
                                break;
                        }
                }

                // State 0 opens the commit screen with the whole entity, and -100 (also set after
                // a successful cancel) opens the goods page for the type. -10 does nothing, and
                // every other state opens the order detail by order id.
                if (orderState == 0) {
                    startActivity(new Intent(getActivity(), OrderCommitActivity.class)
                            .putExtra("myPaiGoods", myGoodsEntity)
                            .putExtra("type", type));
                } else if (orderState == -100) {
                    if (type == 0) {
                        Intent intent = new Intent(getActivity(), HomeAuctionDetailActivity.class);
                        intent.putExtra("goods_id", myGoodsEntity.getAct_id());
                        intent.putExtra("specialId", myGoodsEntity.getSpecialId());
                        startActivity(intent);
                    } else if (type == 1) {
                        Utility.showToastCenter(getActivity(), "交易关闭");
                    }else if (type == 2) {
                        Intent intent = new Intent(getActivity(), ProprietaryMallDetailActivity.class);
                        intent.putExtra("goodsId", myGoodsEntity.getAct_id());
                        intent.putExtra("specialId", myGoodsEntity.getSpecialId());
                        startActivity(intent);
                    }else if (type == 3) {
                        Intent intent = new Intent(getActivity(), ProprietaryMallDetailActivity.class);
                        intent.putExtra("goodsId", myGoodsEntity.getAct_id());
                        intent.putExtra("goodsType", 1);
                        startActivity(intent);
                    } else if (type == 4) {
                        // Type 4 covers channels 23, 24, 80 and 81: 23 and 24 open the
                        // micro-auction page, while 80 and 81 open the mall goods page, both by
                        // goods id.
                        if (channelId == 23 || channelId == 24) {
                            Intent intent1 = new Intent(getActivity(), MicroAuctionDetailActivity.class);
                            intent1.putExtra("ProductId", mDataList.get(pos).getGoodsId());
                            intent1.putExtra("enterType", 1);
                            startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent(getActivity(), MallGoodsDetailActivity.class);
                            intent1.putExtra("ProductId", mDataList.get(pos).getGoodsId());
                            intent1.putExtra("enterType", 1);
                            startActivity(intent1);
                        }
                    }  else {
                        Utility.showToastCenter(getActivity(), "交易关闭");
                    }
                } else if (orderState != -10) {
                    startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                            .putExtra("order_id", mDataList.get(pos).getOrderId())
                            .putExtra("type", type));
                }
            }
        });
    }

    public void initView() {
        // Created once here and shown by getData only when isShow is true.
        mDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据请稍后!!");
        mAdapter = new UserOrderAadpter(getActivity());
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mallToTop = (ImageView) mView.findViewById(R.id.mall_to_top);
        empty = (DisconnectionView) mView.findViewById(R.id.auction_empty);

        /*设置空页面图片*/
        empty.getLogo().setImageDrawable(getResources().getDrawable(R.drawable.icon_gb_empty));
        empty.getTitle().setText("吆，内容是空的");
        // Hidden until a successful response leaves the list empty.
        empty.setVisibility(View.GONE);

    }

    public void initEvent() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 刷新之后重置当前页数, 并且清空数据源
                mPageIndex = 2;
                // isShow is false, so getData clears the list and ends the refresh animation
                // instead of showing the dialog.
                getData(1, pageSize, type, false);
            }

            @Override
            public void onLoadMore() {
                // The page number advances only when the page arrives, in getData.
                getData(mPageIndex, pageSize, type, false);
            }
        });
        mAdapter.setmCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // paras[0] names the button and paras[1] is the row position as a decimal string;
                // parseInt throws on anything else. The position is kept in itemPos for the cancel
                // popup.
                itemPos = Integer.parseInt(paras[1]);

                if (paras[0].equals("main")) {
                    int type = 0;
                    final MyGoodsEntity myGoodsEntity = mDataList.get(itemPos);
                    orderState = myGoodsEntity.getOrderState();
                    int orderFlag = myGoodsEntity.getOrderFlag();
                    int channelId = myGoodsEntity.getChannelId();
                    String orderFlagName = myGoodsEntity.getOrderFlagName();
                    // Same mapping as the row click, except channels 23 and 24 are not listed here
                    // and fall through to the orderFlag rules.
                    switch (channelId) {
                        case 17:
                        case 19:
                        case 37:
                            type = 2;
                            break;
                        case 16:
                        case 18:
                            type = 1;
                            break;
                        case 80:
                        case 81:
                            type = 4;
                            break;

                        default:
                            switch (orderFlag) {
                                case 1:
                                case 100:
                                case 101:
                                    type = 0;
                                    break;
                                case 3:
                                    type = 3;
                                    break;
                                case 5:
                                    type = 2;
                                    break;
                                case 2:
                                case 121:
                                case 122:
                                case 123:
                                case 124:
                                case 125:
                                case 126:
                                case 127:
                                    type = 1;
                                    break;
                                default:
                                    if (orderFlagName.length() > 0) {
                                        String tag = orderFlagName.substring(0, 1);
                                        switch (tag) {
                                            case "值":
                                                type = 2;
                                                break;
                                            case "拍":
                                                type = 0;
                                                break;
                                            case "秒":
                                                type = 1;
                                                break;
                                            case "展":
                                                type = 3;
                                                break;
                                        }
                                    }
                                    break;
                            }
                    }
                    // State 0 reopens the commit screen, 5 opens the order detail, 100 asks the
                    // server to confirm receipt, and 300 on channels 80 or 81 opens the evaluation
                    // screen. Other states do nothing for this button.
                    if (orderState == 0) {
                        startActivity(new Intent(getActivity(), OrderCommitActivity.class)
                                .putExtra("myPaiGoods", myGoodsEntity)
                                .putExtra("type", type));
                    } else if (orderState == 5) {
                        startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                                .putExtra("order_id", myGoodsEntity.getOrderId())
                                .putExtra("type", type));
                    } else if (orderState == 100) {
                        // Sends the order id with the user token; on success the row moves to
                        // state 200 and the list is redrawn.
                        ApiHelper.getInstance().confirmgoods(getActivity(), new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                if (getActivity() != null)
                                    Utility.showToast(getActivity(), "确认收货成功");
                                // The entity was captured when the button was tapped, so this
                                // updates the row that was confirmed.
                                myGoodsEntity.setOrderState(200);
                                mAdapter.setList(mDataList);
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                // The toast shows data.ResponseMessage, with an empty string as
                                // the default passed to JSONUtil.
                                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                                if (getActivity() != null)
                                    Utility.showToast(getActivity(), JSONUtil.getString(data, "ResponseMessage", ""));
                            }
                        }, myGoodsEntity.getOrderId(), Constants.UserToken);
                    } else if (orderState == 300) {
                        if (channelId == 80 || channelId == 81) {
                            startActivity(new Intent(getActivity(), GoodsEvaluateActivity.class)
                                    .putExtra("SONumber", mDataList.get(itemPos).getOrderId())
                                    .putExtra("ProdId", mDataList.get(itemPos).getGoodsId())
                                    .putExtra("ProviderId", mDataList.get(itemPos).getProviderId()));
                        }
                    }
                } else if (paras[0].equals("sub")) {
                    orderId = mDataList.get(itemPos).getOrderId();
                    orderState = mDataList.get(itemPos).getOrderState();
                    // For states 0 and 5 this button opens a chat with the seller, but only on
                    // channels 80, 81, 23 and 24; other channels do nothing. Every other state
                    // opens the logistics screen instead.
                    if (orderState == 5 || orderState == 0) {
                        int channelId = mDataList.get(itemPos).getChannelId();
                        if (channelId == 80 || channelId == 81 || channelId == 23 || channelId == 24) {
                            // Logged-out users are sent to the login screen instead of the chat.
                            if (DataUtil.isLogin()) {
                                ChattingOperationCustomSample.callBackWithStrings.callBackWithStrings("", "", "", "", "None");
                                String targetId = mDataList.get(itemPos).getProviderBaichuanId();

                                // Chat needs an initialised IM kit and a non-empty seller chat id;
                                // otherwise a toast is shown and nothing opens.
                                YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
                                if (ywimKit == null) {
                                    Utility.showToast(getActivity(), "未初始化");
                                    YWLog.e("DEMO", "getOpenConversationListIntent_Sample fail");
                                } else if (targetId == null || targetId.isEmpty()) {
                                    Utility.showToast(getActivity(), "暂不能联系该卖家!");
                                } else {
                                    Intent intent = ywimKit.getChattingActivityIntent(targetId, com.brasaro.yishu.util.Constants.IM_APP_KEY);
                                    startActivity(intent);
                                }
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    } else {
                        // Copies act_name and bid_price into goodsName and nowPrice on the list's
                        // own entity before passing it to the logistics screen, so the row keeps
                        // these values afterwards.
                        MyGoodsEntity entity = mDataList.get(itemPos);
                        entity.setGoodsName(entity.getAct_name());
                        entity.setNowPrice(entity.getBid_price());
                        startActivity(new Intent(getActivity(), WuLiuActivity.class)
                                .putExtra("orderId", orderId)
                                .putExtra("entity", entity));
                    }


                } else if (paras[0].equals("cancel")) {
                    orderId = mDataList.get(itemPos).getOrderId();
                    orderState = mDataList.get(itemPos).getOrderState();
                    // A new popup is made on each tap and replaces the field; its done button is
                    // handled by popupClickListener, which uses the orderId and itemPos stored
                    // just above.
                    popup = new OrderCanclePopup(getActivity(), popupClickListener);
                    popup.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
                } else if (paras[0].equals("seller")) {
                    //进入卖家店铺
                    int channelId = mDataList.get(itemPos).getChannelId();
                    // Channels 80, 81, 23 and 24 open the user page by providerUserId. Others open
                    // the seller page, where Integer.parseInt throws if providerId is not a
                    // decimal integer.
                    if (channelId == 80 || channelId == 81 || channelId == 23 || channelId == 24) {
                        getActivity().startActivity(new Intent(getActivity(), BrowseTheUserActivity.class)
                                .putExtra("customerId", mDataList.get(itemPos).getProviderUserId()));

                    } else {
                        getActivity().startActivity(new Intent(getActivity(), SalerDetailActivity.class)
                                .putExtra("salerId", Integer.parseInt(mDataList.get(itemPos).getProviderId())));
                    }
                }
            }
        });
    }

    /**
     * Requests one page of orders of the given type and merges it into mDataList. Page 1 with
     * isShow false is a refresh: the list is cleared first and the refresh animation ends. A page
     * above 1 with isShow false is a load-more: the footer animation ends and mPageIndex becomes
     * page + 1, so page 2 sets it to 3. isShow true shows the loading dialog and appends without
     * clearing, as the first load does.
     */
    public void getData(final int page, int count, int type, final boolean isShow) {
        if (isShow) {
            mDialog.show();
        }
        ApiHelper.getInstance().myOrderNewGb(getActivity(), Constants.UserToken, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (!isShow && page == 1) {
                    mDataList.clear();

                    mRecyclerView.refreshComplete();
                }

                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (page != 1 && !isShow) {
                    mRecyclerView.loadMoreComplete();
                    mPageIndex = page + 1;
                }
                // Parsed rows are appended in server order, and the empty view is then set from
                // the list's size.
                ParseJsonUtils.parseMyPaiGoodsList(object, new EntityCallBack<MyGoodsEntity>() {
                    @Override
                    public void getResult(LinkedList<MyGoodsEntity> result) {
                        mDataList.addAll(result);
                    }
                });
                if (mDataList.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                mAdapter.setList(mDataList);
            }

            @Override
            public void errorCallback(JSONObject object) {
                // On failure the list, mPageIndex and the empty view are left unchanged. Only the
                // dialog and the matching refresh or load-more animation are stopped, so the next
                // load-more asks for the same page again.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (!isShow && page == 1) {
                    mRecyclerView.refreshComplete();
                }
                if (!isShow && page != 1) {
                    mRecyclerView.loadMoreComplete();
                }
                if (getActivity() != null)
                    Utility.showToastError(getActivity(), object);
            }
        }, type);
    }

    /**
     * Handles clicks in the cancel popup; only the done button does anything here, and only while
     * a popup exists.
     */
    public View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.done:
                    if (popup != null) {
                        Utility.showSmallProgressDialog(getActivity(), "请稍后……");
                        // Cancels the order stored by the cancel button, sending an empty string
                        // as the third argument and the reason selected in the popup's picker.
                        ApiHelper.getInstance().cancleOrder(getActivity(), Constants.UserToken,
                                orderId,
                                "",
                                popup.getDataPicker().getSelectedText(),
                                new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject object) {
                                        Utility.dismissSmallProgressDialog();
                                        // Marks the row at itemPos as cancelled (-100), which
                                        // routes later taps on that row to the goods-page branch.
                                        mDataList.get(itemPos).setOrderState(-100);
                                        mAdapter.setList(mDataList);
                                        popup.dismiss();
                                    }

                                    @Override
                                    public void errorCallback(JSONObject object) {
                                        Utility.dismissSmallProgressDialog();
                                        popup.dismiss();
                                        // The message is read from data, then CancelOrderResult,
                                        // then Message. If any key is missing, JSONException is
                                        // caught and the generic error toast is shown.
                                        try {
                                            if (getActivity() != null)
                                                Utility.showToastCenter(getActivity(),
                                                        object.getJSONObject("data")
                                                                .getJSONObject("CancelOrderResult")
                                                                .getString("Message"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Utility.showToastError(getActivity(), object);
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
    };

}
