/*
 * Lists the orders for lots the user won, loaded ten at a time from ApiHelper.myPaiedGoods into
 * goodsEntities, the list the adapter displays. Pulling the header reloads page 1, and pulling the
 * footer requests the next page. headerFlag and footerFlag are set by those triggers and cleared
 * by the response callbacks; they tell getData whether to clear the list and which refresh to
 * complete. Tapping a row or its main button classifies the order into a type code and opens
 * payment or order detail. The secondary button opens a cancel popup whose done button submits the
 * cancellation and removes the row. onResume raises a row's state from the order last recorded in
 * the application object.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyPaiedOrderAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.OrderCanclePopup;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class MyPaiedOrderActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

    private Context mContext;
    private ListView mListView;
    private ImageView mBack;
    private TextView mTitle;
    private YiShuApp mApplication;
    private DisconnectionView mEmpty;
    private PullToRefreshView pullToRefreshView;

    private MyPaiedOrderAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<MyGoodsEntity> goodsEntities;  //我拍出的商品列表

    /**
     * One-based page number. Header refresh resets it to 1, it is incremented before a footer
     * request, and it is decremented again if that request fails.
     */
    private int page = 1;
    /**
     * Page size. A response shorter than this marks the last page and turns footer loading off.
     */
    private final int COUNT = 10;

    /**
     * Set only by the refresh callbacks and cleared when the matching response or error arrives.
     * When neither flag is set, a response belongs to the initial load.
     */
    boolean footerFlag, headerFlag;
    private Dialog progressDialog;
    /**
     * Row position and order id captured when the cancel button is tapped, and read later when the
     * popup's done button submits.
     */
    int itemPos;
    String orderId;

    private OrderCanclePopup popup;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_paied_order_activity);
        mApplication = (YiShuApp) getApplication();
        mContext = this;
        mTitle = (TextView) findViewById(R.id.tv_header_title);
        mTitle.setText("我拍到的拍品");
        mBack = (ImageView) findViewById(R.id.iv_header_left);
        mListView = (ListView) findViewById(R.id.padied_list_lv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.padied_pulltorefresh);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);

        mEmpty = (DisconnectionView) findViewById(R.id.padied_empty);

        goodsEntities = new ArrayList<MyGoodsEntity>();
        // The activity is also passed as a listener. onClick casts the tag of tvActionMain and
        // tvActionSub views to Integer, so those views must carry their row position as an Integer
        // tag.
        mAdapter = new MyPaiedOrderAdapter(this, goodsEntities, this);
        mListView.setAdapter(mAdapter);
        mBack.setOnClickListener(this);

        // Initial load with no refresh flag set, so an empty result attaches the empty view.
        getData(page, COUNT);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyGoodsEntity myGoodsEntity = goodsEntities.get(position);
                int state = myGoodsEntity.getOrderState();
                int type = 0;
                int orderFlag = myGoodsEntity.getOrderFlag();
                int channelId = myGoodsEntity.getChannelId();
                // channelId is checked first and wins over orderFlag, e.g. channelId 17 with
                // orderFlag 1 gives type 2, not 0. The single | evaluates every comparison but
                // gives the same result as ||.
                if (channelId == 37 | channelId == 17 | channelId == 19) {  //佣金
                    type = 2;
                } else if (orderFlag == 101 | orderFlag == 1 | orderFlag == 100) {  //拍品
                    type = 0;
                } else if (orderFlag == 121 | orderFlag == 122 | orderFlag == 123 | orderFlag == 124 | orderFlag == 125 | orderFlag == 126 |orderFlag == 127 | orderFlag == 2) { //秒品
                    type = 1;
                } else if (orderFlag == 5) {
                    type = 2;
                } else if (orderFlag == 3) {  //品牌
                    type = 3;
                } else {
                    // Fallback on the first character of the flag name. A name shorter than two
                    // characters, or an unmatched first character, gives -1.
                    String orderFlagName = myGoodsEntity.getOrderFlagName();
                    if(orderFlagName.length() > 1) {
                        String flag = orderFlagName.substring(0, 1);
                        if(flag.equals("秒")) {
                            type = 1;
                        }else if(flag.equals("拍")) {
                            type = 0;
                        }else if(flag.equals("值")) {
                            type = 2;
                        }else if(flag.equals("展")) {
                            type = 3;
                        }else {
                            type = -1;
                        }
                    }else {
                        type = -1;
                    }

                }
                // State 0 opens the payment screen with the whole entity, -100 only shows a toast,
                // and any other state opens the detail screen by order id.
                if (state == 0) {  //待支付
                    startActivity(new Intent(mContext, OrderCommitActivity.class).putExtra("myPaiGoods", myGoodsEntity).putExtra("type", type));
                } else if (state == -100) {  //已取消
                    Utility.showToastCenter(mContext, "交易关闭");
                } else {  //待发货，待确认收货，订单完成
                    startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("order_id", goodsEntities.get(position).getOrderId()).putExtra("type", type));
                }

            }
        });
    }

    /**
     * Requests one page and merges it into goodsEntities in the callback. The loading dialog
     * appears only while the list is empty, so a pull refresh over existing rows shows none.
     */
    private void getData(int page, final int count) {
        if(goodsEntities.size() == 0) {
            progressDialog = CustomProgressDialog.createLoadingDialog(mContext, "正在加载数据");
            progressDialog.show();
        }
        ApiHelper.getInstance().myPaiedGoods(mContext, Constants.UserToken, page, count, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject json) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Clearing waits for a successful response, so old rows stay visible during a
                // header refresh and remain if it fails.
                if (headerFlag) {
                    goodsEntities.clear();
                    pullToRefreshView.enableScroolUp();
                }

                // The parser hands back this page's rows; null or an empty list means there is
                // nothing to add.
                ParseJsonUtils.parseMyPaiGoodsList(json, new EntityCallBack<MyGoodsEntity>() {

                    @Override
                    public void getResult(LinkedList<MyGoodsEntity> data) {
                        if (data != null && data.size() > 0) {
                            goodsEntities.addAll(data);
                            // E.g. seven rows with count 10 mean there is no further page, so
                            // footer pulls are turned off; a full page turns them back on.
                            if (data.size() < count) {
                                pullToRefreshView.disableScroolUp();
                            }else {
                                pullToRefreshView.enableScroolUp();
                            }
                            if (footerFlag) {
                                pullToRefreshView.onFooterRefreshComplete();
                                footerFlag = false;
                            } else if(headerFlag) {
                                pullToRefreshView.onHeaderRefreshComplete();
                                headerFlag = false;
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (footerFlag) {
                                pullToRefreshView.onFooterRefreshComplete();
                                pullToRefreshView.disableScroolUp();
                                Utility.showToast(mContext, "没有更多新数据");
                                footerFlag = false;
                            }else if(headerFlag) {
                                pullToRefreshView.onHeaderRefreshComplete();
                                headerFlag = false;
                            }else if(goodsEntities.size() == 0){
                                mListView.setEmptyView(mEmpty);
                            }

                        }
                    }
                });
            }

            @Override
            public void errorCallback(JSONObject json) {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (footerFlag) {
                    pullToRefreshView.onFooterRefreshComplete();
                    footerFlag = false;
                    // The parameter page shadows this field, so the outer field is named
                    // explicitly. Rolling it back makes the next footer pull retry the same page:
                    // e.g. 2 goes back to 1, and the retry requests 2 again.
                    MyPaiedOrderActivity.this.page--;
                } else if (headerFlag) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    headerFlag = false;
                }
                Utility.showToastError(mContext, json);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Only the counter returns to 1 here; the list itself is cleared when the response
        // arrives.
        headerFlag = true;
        page = 1;
        getData(page, COUNT);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request, e.g. from 1 to 2.
        footerFlag = true;
        page++;
        getData(page, COUNT);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        // Handles the back button, the two row buttons wired through the adapter, and the done
        // button of the cancel popup.
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tvActionMain:  //左按钮点击事件
                itemPos = (Integer) view.getTag();
                MyGoodsEntity myGoodsEntity = goodsEntities.get(itemPos);
                int state = myGoodsEntity.getOrderState();
                int type = 0;
                int orderFlag = myGoodsEntity.getOrderFlag();
                int channelId = myGoodsEntity.getChannelId();
                // Same classification as the row click, with the same precedence of channelId over
                // orderFlag.
                if(channelId == 37 | channelId == 17 | channelId == 19) {  //佣金
                    type = 2;
                }else if (orderFlag == 101 | orderFlag == 1 | orderFlag == 100) {  //拍品
                    type = 0;
                } else if (orderFlag == 121 | orderFlag == 122 | orderFlag == 123 | orderFlag == 124 | orderFlag == 125 | orderFlag == 126 |orderFlag == 127 | orderFlag == 2) { //秒品
                    type = 1;
                } else if (orderFlag == 5) {
                    type = 2;
                } else if (orderFlag == 3) {  //品牌
                    type = 3;
                } else {
                    String orderFlagName = myGoodsEntity.getOrderFlagName();
                    if(orderFlagName.length() > 1) {
                        String flag = orderFlagName.substring(0, 1);
                        if(flag.equals("秒")) {
                            type = 1;
                        }else if(flag.equals("拍")) {
                            type = 0;
                        }else if(flag.equals("值")) {
                            type = 2;
                        }else if(flag.equals("展")) {
                            type = 3;
                        }else {
                            type = -1;
                        }
                    }else {
                        type = -1;
                    }

                }

                // Unlike a row click, state -100 is not singled out here, so any nonzero state
                // opens the detail screen.
                if(state == 0) {  //待支付
                    startActivity(new Intent(mContext, OrderCommitActivity.class).putExtra("myPaiGoods", myGoodsEntity).putExtra("type", type));
                }else {
                    startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("order_id", myGoodsEntity.getOrderId()).putExtra("type", type));
                }

                break;
            case R.id.tvActionSub:  //右按钮点击事件(取消订单)
                itemPos = (Integer) view.getTag();
                orderId = goodsEntities.get(itemPos).getOrderId();
                // The popup receives this activity, whose R.id.done case below submits the
                // cancellation.
                popup = new OrderCanclePopup(this, this);
                popup.showAtLocation(mTitle, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.done:  //取消订单原因提交
                // popup is set only by the cancel button, so a done click before any cancel does
                // nothing. The entity is captured now, so the success callback removes this object
                // rather than whatever sits at itemPos later.
                if(popup != null) {
                    final MyGoodsEntity cancelEntity = goodsEntities.get(itemPos);
                    Utility.showSmallProgressDialog(mContext, "请稍后……");
                    // Sends the orderId stored when the cancel button was tapped, an empty string,
                    // and the reason text selected in the popup's picker.
                    ApiHelper.getInstance().cancleOrder(mContext, Constants.UserToken, orderId, "", popup.getDataPicker().getSelectedText(), new HttpUtil.CallBackResultPost() {

                        @Override
                        public void jsonCallback(JSONObject json) {
                            Utility.dismissSmallProgressDialog();
                            // The cancelled order's row is dropped, even if the list changed
                            // while the request was pending.
                            goodsEntities.remove(cancelEntity);
                            mAdapter.notifyDataSetChanged();
                            popup.dismiss();
                        }

                        @Override
                        public void errorCallback(JSONObject json) {
                            Utility.dismissSmallProgressDialog();
                            // The popup closes on failure as well, before the message is shown.
                            popup.dismiss();
                            try {
                                // The error text is read from data.CancelOrderResult.Message. A
                                // different shape falls back to the generic error toast.
                                Utility.showToastCenter(mContext, json.getJSONObject("data").getJSONObject("CancelOrderResult").getString("Message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utility.showToastError(mContext, json);
                            }
                        }
                    });
                }

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        String curOrderSn = mApplication.getCurOrderSn();
        int curOrderState = mApplication.getCurOrderState();
        if(!curOrderSn.isEmpty()) {
            for (int i=0; i<goodsEntities.size(); i++) {
                if(goodsEntities.get(i).getOrderId().equals(curOrderSn)) {
                    if(curOrderState > goodsEntities.get(i).getOrderState()) {
                        goodsEntities.get(i).setOrderState(curOrderState);
                    }
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


}
