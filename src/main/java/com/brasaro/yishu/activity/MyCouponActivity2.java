/*
 * Shows the user's coupon list, lets them redeem a coupon code, and, when opened from an order,
 * sends a chosen coupon back to the caller. onCreate reads the intent extras, wires the views and
 * calls getData. getData refills couponEntities and, in order mode, chains into getUserCoupon.
 * getUserCoupon fetches the coupons usable for this goods, channel and price, then calls
 * checkValidCoupons to clear the invalid flag on matching entries. A successful redemption sets
 * isExchangeSuccess, so confirming the result popup in onClick reloads the list.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MyCouponAdapter2;
import com.brasaro.yishu.entity.CouponEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CouponPopupwindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class MyCouponActivity2 extends BaseActivity implements View.OnClickListener {
    Context mContext;
    RecyclerView mRecyclerView;
    RelativeLayout noCouponLayout;
    private TextView noCouponTv;
    private View couponBottom;
    private EditText mEditText;
    private TextView exchangeBtn;
    private CouponPopupwindow mPopupWin;
    /**
     * Set by the redeem callbacks and read in onClick to decide whether dismissing the popup
     * reloads the list.
     */
    private boolean isExchangeSuccess;
    private LinearLayoutManager mManager;
    MyCouponAdapter2 mAdapter;
    /**
     * Only created in order mode and null otherwise, so getUserCoupon must only run when
     * isFromOrder is true; getData checks that before calling it.
     */
    ArrayList<CouponEntity> orderCouponEntities;
    /**
     * The list handed to the adapter; each load clears and refills this same instance rather than
     * replacing it.
     */
    ArrayList<CouponEntity> couponEntities;
    boolean isFromOrder;
    double orderPrice;
    private String selectedCoupon;
    // 商品id
    String goodsId;
    // 渠道
    int channelId;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_layout);

        mContext = this;
        // Missing extras fall back to false, 0, null and 0, which gives a plain coupon list with
        // no order context.
        isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
        orderPrice = getIntent().getDoubleExtra("orderPrice", 0);
        selectedCoupon = getIntent().getStringExtra("selectedCoupon");
        goodsId = getIntent().getStringExtra("goodsId");
        channelId = getIntent().getIntExtra("channelId", 0);

        ((TextView) $(R.id.tv_header_title)).setText(R.string.my_coupon);

        mRecyclerView = (RecyclerView) $(R.id.my_coupon_rv);
        mEditText = (EditText) $(R.id.my_coupon_code_et);
        exchangeBtn = (TextView) $(R.id.my_coupon_code_btn);
        noCouponLayout = (RelativeLayout) $(R.id.no_coupon_layout);
        noCouponTv = (TextView) $(R.id.no_coupon_tv);
        couponBottom = $(R.id.coupon_bottom);

        couponEntities = new ArrayList<>();

        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mAdapter = new MyCouponAdapter2(mContext);
        mAdapter.setHistory(false);
        mRecyclerView.setAdapter(mAdapter);

        // Order mode needs a second list for the server's usable coupons and puts the adapter in
        // its order mode.
        if (isFromOrder) {
            orderCouponEntities = new ArrayList<>();
            mAdapter.setFromOrder(true);
        }

        // Every load in this activity asks for page 1 of type 1 for the current user.
        getData(mContext, String.valueOf(Constants.UserId), 1, 1);

        $(R.id.iv_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Switches between the empty-state layout and its text as the list scrolls. The layout
        // shows only when the first fully visible position is 0 and the last fully visible
        // position equals couponEntities.size(). With 3 coupons that position is 3, one past the
        // last coupon index. An empty list shows both views.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (couponEntities.size() > 0) {
                    if (mManager.findLastCompletelyVisibleItemPosition() == couponEntities.size() &&
                            mManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        noCouponLayout.setVisibility(View.VISIBLE);
                        noCouponTv.setVisibility(View.INVISIBLE);
                    } else {
                        noCouponTv.setVisibility(View.VISIBLE);
                        noCouponLayout.setVisibility(View.GONE);
                    }
                } else {
                    noCouponLayout.setVisibility(View.VISIBLE);
                    noCouponTv.setVisibility(View.VISIBLE);
                }
            }

            // Repeats the same check on every scroll step, so the views also update while
            // scrolling and not only when the scroll state changes.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (couponEntities.size() > 0) {
                    if (mManager.findLastCompletelyVisibleItemPosition() == couponEntities.size() &&
                            mManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        noCouponLayout.setVisibility(View.VISIBLE);
                        noCouponTv.setVisibility(View.INVISIBLE);
                    } else {
                        noCouponTv.setVisibility(View.VISIBLE);
                        noCouponLayout.setVisibility(View.GONE);
                    }
                } else {
                    noCouponLayout.setVisibility(View.VISIBLE);
                    noCouponTv.setVisibility(View.VISIBLE);
                }
            }
        });

        // 优惠券点击回调
        mAdapter.setOnItemClickListener((position, data) -> {
            // Only a coupon not flagged invalid can be picked, and only in order mode. Its code
            // and cut value go back with result code 120. They are put on the incoming intent, so
            // the caller also receives its original extras.
            if (isFromOrder && !data.isInvalid()) {
                Intent intent = getIntent();
                intent.putExtra("CouponCode", data.getCouponCode());
                intent.putExtra("CouponMoney", data.getCutValue());
                setResult(120, intent);
                finish();
            }
        });

        // Opens the coupon history screen.
        couponBottom.setOnClickListener(v -> {
            startActivity(new Intent(mContext, MyCouponHistoryActivity.class));
        });

        exchangeBtn.setOnClickListener(v -> {
            // Blank input only shows a toast and sends no request.
            if (mEditText.getText().toString().isEmpty()) {
                Utility.showToast(mContext, "请输入优惠券码");
            } else {
                Utility.showSmallProgressDialog(mContext, "请稍后...");
                ApiHelper.getInstance().BindCouponRequest(mContext, mEditText.getText().toString(), new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject result) {
                        Utility.dismissSmallProgressDialog();
                        isExchangeSuccess = true;
                        // The popup is built on the first redeem result and reused afterwards;
                        // both callbacks just change its texts.
                        if (mPopupWin == null) mPopupWin = new CouponPopupwindow(MyCouponActivity2.this, MyCouponActivity2.this);
                        mPopupWin.getTitle().setText(R.string.coupon_result_sucess);
                        mPopupWin.getSubTitle().setText(R.string.coupon_result_success_check);
                        mPopupWin.showAtLocation(mEditText, Gravity.CENTER, 0, 0);
                    }

                    @Override
                    public void errorCallback(JSONObject result) {
                        Utility.dismissSmallProgressDialog();
                        isExchangeSuccess = false;
                        if (mPopupWin == null) mPopupWin = new CouponPopupwindow(MyCouponActivity2.this, MyCouponActivity2.this);
                        mPopupWin.getTitle().setText(R.string.coupon_result_fail);
                        mPopupWin.getSubTitle().setText(R.string.coupon_result_fail_check);
                        mPopupWin.showAtLocation(mEditText, Gravity.CENTER, 0, 0);
                    }
                });
            }
        });
    }

    /**
     * Shows a progress dialog and requests the coupon list. On success it reads data.DataList,
     * refills couponEntities through the parser callback, passes the list to the adapter and
     * scrolls to the top. On error it shows the server's error as a toast.
     */
    private void getData(Context context, String uid, int page, int type) {
        Utility.showSmallProgressDialog(context, "正在加载数据");
        ApiHelper.getInstance().myCoupon(context, type, uid, page, Constants.UserToken,
                new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject result) {
                        Utility.dismissSmallProgressDialog();
                        JSONArray result_data = JSONUtil.getJSONArray(JSONUtil.getJSONObject(result, "data", null), "DataList", null);
                        // Clearing first makes a reload replace the entries instead of appending
                        // to them.
                        couponEntities.clear();
                        try {
                            ParseJsonUtils.parseMyCoupon(result_data, list -> couponEntities.addAll(list));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mAdapter.setList(couponEntities, null);
                        mRecyclerView.scrollToPosition(0);
                        // Only shows the empty state here; the scroll listener is what hides it
                        // again.
                        if (couponEntities.size() == 0) noCouponLayout.setVisibility(View.VISIBLE);

                        // 如果是下单界面过来进行优惠券校验
                        if (isFromOrder) {
                            getUserCoupon(mContext, Constants.UserId, goodsId, channelId, orderPrice);
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject error) {
                        Utility.dismissSmallProgressDialog();
                        Utility.showToastError(mContext, error);
                    }
                });
    }

    /**
     * Asks the server which coupons apply to this user, goods id, channel and price. The parser
     * also receives the price. On success the matching entries in couponEntities are marked
     * usable.
     */
    final void getUserCoupon(Context context, int uid, String gid, int cid, double price) {
        ApiHelper.getInstance().userCoupon(context, uid, gid, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                try {
                    JSONArray result_data = JSONUtil.getJSONArray(JSONUtil.getJSONObject(result, "data", null), "DataList", null);
                    // If data or DataList is missing, nothing is marked and the list stays as
                    // loaded.
                    if (result_data != null) {
                        orderCouponEntities.clear();
                        ParseJsonUtils.parseMyOrderCoupon(result_data, list -> orderCouponEntities.addAll(list), price);
                        checkValidCoupons(couponEntities, orderCouponEntities);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(JSONObject error) {
                Utility.showToastError(context, error);
            }
        }, cid, price);
    }

    @Override
    public void onClick(View v) {
        // Only the popup's confirm button is handled, and the list reloads only after a successful
        // redemption.
        switch (v.getId()){
            case R.id.bt_popup_auction_sure:
                mPopupWin.dismiss();
                if (isExchangeSuccess) getData(mContext, String.valueOf(Constants.UserId), 1, 1);
                break;
        }
    }

    /**
     * For each coupon in allCoupons, scans validCoupons for an equal coupon code and clears the
     * invalid flag on a match. Entries with no match keep the flag they were parsed with. For
     * example, with A, B and C loaded and only B usable, only B changes. The marked list is then
     * set on the adapter again.
     */
    final void checkValidCoupons(ArrayList<CouponEntity> allCoupons, ArrayList<CouponEntity> validCoupons) {
        for (int i = 0; i < allCoupons.size(); i++) {
            for (int j = 0; j < validCoupons.size(); j++) {
                if (allCoupons.get(i).getCouponCode().equals(validCoupons.get(j).getCouponCode())) {
                    allCoupons.get(i).setInvalid(false);
                    // One match is enough, so the inner scan stops at the first equal code.
                    break;
                }
            }
        }
        mAdapter.setList(allCoupons, null);
    }
}
