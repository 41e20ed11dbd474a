/*
 * Shows a grid of seller-dashboard buttons whose labels, icons, cover overlays and click listeners
 * depend on the shared Constants.USER_TYPE and Constants.CustomerType values. onCreateView
 * inflates the layout and binds the views, then initData loads and sizes the icons and calls
 * dataUpdate, which lays out the buttons and finishes by calling initEvents to attach listeners.
 * onEvent with type 1 reruns dataUpdate so the dashboard follows a changed user state. onClick
 * opens the matching management screen, or for publishing shows a reused popup whose choice is
 * kept in productType and read when its confirm button is clicked.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.FinanceManageActivity;
import com.brasaro.yishu.activity.MallProductPublishActivity;
import com.brasaro.yishu.activity.MicroAuctionPublishActivity;
import com.brasaro.yishu.activity.StoreGoodsManageActivity;
import com.brasaro.yishu.activity.StoreOrderActivity;
import com.brasaro.yishu.activity.StoreSettledApplyActivity;
import com.brasaro.yishu.activity.StoreUpdateActivity;
import com.brasaro.yishu.activity.TechnicalServiceFeeActivity;
import com.brasaro.yishu.impl.MyEvent;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.view.CommonImplyPopup;

import de.greenrobot.event.EventBus;

public class SellerFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "SellerFragment";
    private View ret;
    /**
     * Set from getActivity() in onCreate, before onCreateView uses it for resources and intents.
     */
    private Context mContext;
    /**
     * Created on the first publish click and reused afterward, so its texts and check listeners
     * are set only once.
     */
    private CommonImplyPopup commonImplyPopup;
    /**
     * A new instance made on each view creation, separate from EventBus.getDefault().
     */
    private EventBus eventBus;
    private TextView sellerBtn1, sellerBtn2, sellerBtn3, sellerBtn4, sellerBtn5, sellerBtn6, applyBtn;
    private Drawable fubuDrawable, orderDrawable, goodsDrawable, caiwuDrawable, updateDrawable;
    /**
     * Overlays for the six buttons; both non-seller layouts make them all VISIBLE, while for
     * USER_TYPE 2 dataUpdate leaves them alone and hides layoutCover1 and layoutCover2.
     */
    private TextView sellerCover1, sellerCover2, sellerCover3, sellerCover4, sellerCover5, sellerCover6;
    private LinearLayout layoutCover1, layoutCover2;
    private TextView applyBtnCover;
    //商品类型标识200，商品拍卖标识201
    private int productType = 200;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the XML root are not resolved
        // against a container.
        ret = inflater.inflate(R.layout.seller_layout, null, false);
        eventBus = new EventBus();
        // initView has to run before initData, because dataUpdate writes to the view fields bound
        // here.
        initView();
        initData();
        return ret;
    }

    private void initView() {
        applyBtn = $(ret, R.id.apply_settle);
        sellerBtn1 = $(ret, R.id.seller_btn1);
        sellerBtn2 = $(ret, R.id.seller_btn2);
        sellerBtn3 = $(ret, R.id.seller_btn3);
        sellerBtn4 = $(ret, R.id.seller_btn4);
        sellerBtn5 = $(ret, R.id.seller_btn5);
        sellerBtn6 = $(ret, R.id.seller_btn6);
        sellerCover1 = $(ret, R.id.seller_btn1_cover);
        sellerCover2 = $(ret, R.id.seller_btn2_cover);
        sellerCover3 = $(ret, R.id.seller_btn3_cover);
        sellerCover4 = $(ret, R.id.seller_btn4_cover);
        sellerCover5 = $(ret, R.id.seller_btn5_cover);
        sellerCover6 = $(ret, R.id.seller_btn6_cover);
        applyBtnCover = $(ret, R.id.apply_settle_cover);
        layoutCover1 = $(ret, R.id.layout1_cover);
        layoutCover2 = $(ret, R.id.layout2_cover);
    }

    /**
     * Attaches this fragment as listener only for the current state: the five seller buttons for
     * USER_TYPE 2, or the apply button and its cover when CustomerType is 10. Nothing here removes
     * listeners set in an earlier state, so onClick checks the constants again before acting.
     */
    private void initEvents() {
        if (Constants.USER_TYPE == 2) {
            sellerBtn1.setOnClickListener(this);
            sellerBtn2.setOnClickListener(this);
            sellerBtn3.setOnClickListener(this);
            sellerBtn4.setOnClickListener(this);
            sellerBtn5.setOnClickListener(this);
        } else {
            if (Constants.CustomerType == 10) {
                applyBtn.setOnClickListener(this);
                applyBtnCover.setOnClickListener(this);
            }
        }
    }

    private void initData() {
        fubuDrawable = mContext.getResources().getDrawable(R.drawable.icon_my_fabu);
        orderDrawable = mContext.getResources().getDrawable(R.drawable.icon_my_order);
        goodsDrawable = mContext.getResources().getDrawable(R.drawable.icon_my_goods);
        caiwuDrawable = mContext.getResources().getDrawable(R.drawable.icon_my_caiwu);
        updateDrawable = mContext.getResources().getDrawable(R.drawable.icon_my_update);
        // setCompoundDrawables draws with the bounds already on each drawable, so every icon is
        // given bounds of its minimum width and height; with empty bounds the icons would not
        // appear.
        fubuDrawable.setBounds(0, 0, fubuDrawable.getMinimumWidth(), fubuDrawable.getMinimumHeight());
        orderDrawable.setBounds(0, 0, orderDrawable.getMinimumWidth(), orderDrawable.getMinimumHeight());
        goodsDrawable.setBounds(0, 0, goodsDrawable.getMinimumWidth(), goodsDrawable.getMinimumHeight());
        caiwuDrawable.setBounds(0, 0, caiwuDrawable.getMinimumWidth(), caiwuDrawable.getMinimumHeight());
        updateDrawable.setBounds(0, 0, updateDrawable.getMinimumWidth(), updateDrawable.getMinimumHeight());
        dataUpdate();
    }

    /**
     * Runs from initData and again from onEvent, so each branch sets the visibility and text of
     * the buttons it uses rather than relying on what an earlier run left.
     */
    private void dataUpdate() {
        // Seller layout: finance sits on btn4 and upgrade on btn5, and btn6 is INVISIBLE rather
        // than GONE so it still takes its place in the layout.
        if (Constants.USER_TYPE == 2) {
            applyBtn.setVisibility(View.GONE);
            sellerBtn1.setText("发布");
            sellerBtn1.setCompoundDrawables(null, fubuDrawable, null, null);
            sellerBtn2.setText("订单管理");
            sellerBtn2.setCompoundDrawables(null, orderDrawable, null, null);
            sellerBtn3.setText("商品管理");
            sellerBtn3.setCompoundDrawables(null, goodsDrawable, null, null);
            sellerBtn4.setVisibility(View.VISIBLE);
            sellerBtn4.setText("财务管理");
            sellerBtn4.setCompoundDrawables(null, caiwuDrawable, null, null);
            sellerBtn5.setText("店铺升级");
            sellerBtn5.setCompoundDrawables(null, updateDrawable, null, null);
            sellerBtn6.setVisibility(View.INVISIBLE);
            layoutCover2.setVisibility(View.GONE);
            layoutCover1.setVisibility(View.GONE);
        } else {
            // Non-seller layouts hide btn4 with GONE and move finance to btn5 and upgrade to btn6,
            // so the same id means a different action per state; onClick only routes these ids
            // when USER_TYPE is 2.
            sellerBtn6.setVisibility(View.VISIBLE);
            if (Constants.CustomerType == 10) {
                applyBtn.setVisibility(View.VISIBLE);
                layoutCover2.setVisibility(View.VISIBLE);
                layoutCover1.setVisibility(View.VISIBLE);
                sellerBtn1.setText("发布");
                sellerBtn1.setCompoundDrawables(null, fubuDrawable, null, null);
                sellerBtn2.setText("订单管理");
                sellerBtn2.setCompoundDrawables(null, orderDrawable, null, null);
                sellerBtn3.setText("商品管理");
                sellerBtn3.setCompoundDrawables(null, goodsDrawable, null, null);
                sellerBtn4.setVisibility(View.GONE);
                sellerBtn5.setText("财务管理");
                sellerBtn5.setCompoundDrawables(null, caiwuDrawable, null, null);
                sellerBtn6.setText("店铺升级");
                sellerBtn6.setCompoundDrawables(null, updateDrawable, null, null);

                // All six covers are shown, but the apply cover is INVISIBLE, leaving the apply
                // button reachable for CustomerType 10, the only type that gets apply listeners.
                sellerCover1.setVisibility(View.VISIBLE);
                sellerCover2.setVisibility(View.VISIBLE);
                sellerCover3.setVisibility(View.VISIBLE);
                sellerCover4.setVisibility(View.VISIBLE);
                sellerCover5.setVisibility(View.VISIBLE);
                sellerCover6.setVisibility(View.VISIBLE);
                applyBtnCover.setVisibility(View.INVISIBLE);
            } else {
                applyBtn.setVisibility(View.VISIBLE);
                layoutCover2.setVisibility(View.VISIBLE);
                layoutCover1.setVisibility(View.VISIBLE);
                sellerBtn1.setText("发布");
                sellerBtn1.setCompoundDrawables(null, fubuDrawable, null, null);
                sellerBtn2.setText("订单管理");
                sellerBtn2.setCompoundDrawables(null, orderDrawable, null, null);
                sellerBtn3.setText("商品管理");
                sellerBtn3.setCompoundDrawables(null, goodsDrawable, null, null);
                sellerBtn4.setVisibility(View.GONE);
                sellerBtn5.setText("财务管理");
                sellerBtn5.setCompoundDrawables(null, caiwuDrawable, null, null);
                sellerBtn6.setText("店铺升级");
                sellerBtn6.setCompoundDrawables(null, updateDrawable, null, null);

                // Same as the CustomerType 10 branch except that applyBtnCover stays VISIBLE, and
                // initEvents attaches no apply listener for this type.
                sellerCover1.setVisibility(View.VISIBLE);
                sellerCover2.setVisibility(View.VISIBLE);
                sellerCover3.setVisibility(View.VISIBLE);
                sellerCover4.setVisibility(View.VISIBLE);
                sellerCover5.setVisibility(View.VISIBLE);
                sellerCover6.setVisibility(View.VISIBLE);
                applyBtnCover.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are attached last so they match the layout just applied.
        initEvents();
    }

    /**
     * Type 1 rebuilds the layout from the current constants; type 2 is only logged, and any other
     * type is ignored.
     */
    public void onEvent(MyEvent event) {
        int type = event.eventType;
        if (type == 1) {
            LogUtil.d(TAG, "onEvent type 1:" + event.data);
            dataUpdate();
        } else if (type == 2) {
            LogUtil.d(TAG, "onEvent type 2:" + event.data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //申请成为商家
            case R.id.apply_settle_cover:
            case R.id.apply_settle:
                // Both apply ids reach here through the case fall-through; the check repeats the
                // initEvents condition because a listener can stay attached after the state
                // changes.
                if (Constants.USER_TYPE != 2 && Constants.CustomerType == 10) {
                    startActivity(new Intent(mContext, StoreSettledApplyActivity.class));
                }
                break;
            //商家发布
            case R.id.seller_btn1:
                switch (Constants.USER_TYPE) {
                    case 2:
                        // When IsNeedTechnology is 1 the fee screen opens in place of the publish
                        // choice.
                        if (Constants.IsNeedTechnology == 1) {
                            Intent fabuIntent = new Intent(mContext, TechnicalServiceFeeActivity.class);
                            startActivity(fabuIntent);
                        } else {
                            // Built once and given this fragment; the imply_btn and imply_btn2
                            // cases below dismiss it.
                            if (commonImplyPopup == null) {
                                commonImplyPopup = new CommonImplyPopup(getActivity(), this);
                                commonImplyPopup.getContent().setText("您可以选择发布市集商品或市集拍品");
                                commonImplyPopup.getSubcontent().setVisibility(View.GONE);
                                commonImplyPopup.getBtn().setText("去发布");
                                commonImplyPopup.getBtn1().setText("取消");
                                commonImplyPopup.getPickupPublish().setVisibility(View.VISIBLE);
                                // The two check listeners keep the options exclusive: checking one
                                // sets productType and unchecks the other. The unchecked side
                                // fires with isChecked false and is skipped, and setChecked(true)
                                // on a button already checked causes no further change, so the
                                // listeners do not loop.
                                commonImplyPopup.getMallProducts().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            productType = 200;
                                            commonImplyPopup.getMallProducts().setChecked(true);
                                            commonImplyPopup.getMicroAuction().setChecked(false);
                                        }
                                    }
                                });
                                commonImplyPopup.getMicroAuction().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            productType = 201;
                                            commonImplyPopup.getMallProducts().setChecked(false);
                                            commonImplyPopup.getMicroAuction().setChecked(true);
                                        }
                                    }
                                });
                            }
                            // Because the popup is reused, productType keeps the last choice
                            // across showings; it starts at 200.
                            commonImplyPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                        break;
                }
                break;
            //商家订单
            case R.id.seller_btn2:
                // This case and those for btn3 to btn5 act only when USER_TYPE is 2; for any other
                // user the click does nothing.
                switch (Constants.USER_TYPE) {
                    case 2:
                        Intent orderIntent = new Intent(mContext, StoreOrderActivity.class);
                        startActivity(orderIntent);
                        break;
                }
                break;
            //商家商品
            case R.id.seller_btn3:
                switch (Constants.USER_TYPE) {
                    case 2:
                        Intent goodsIntent = new Intent(mContext, StoreGoodsManageActivity.class);
                        startActivity(goodsIntent);
                        break;
                }
                break;
            //商家财务
            case R.id.seller_btn4:
                switch (Constants.USER_TYPE) {
                    case 2:
                        Intent financeIntent = new Intent(mContext, FinanceManageActivity.class);
                        startActivity(financeIntent);
                        break;
                }
                break;
            //商家升级
            case R.id.seller_btn5:
                switch (Constants.USER_TYPE) {
                    case 2:
                        Intent updateIntent = new Intent(mContext, StoreUpdateActivity.class);
                        startActivity(updateIntent);
                        break;
                }
                break;
            // Closes the popup without opening a publish screen.
            case R.id.imply_btn2:
                if (commonImplyPopup != null)
                    commonImplyPopup.dismiss();
                break;
            case R.id.imply_btn:
                if (commonImplyPopup != null)
                    commonImplyPopup.dismiss();
                // Only 201 opens the auction publish screen; any other value, including the
                // default 200, opens the mall product screen, each with enterType set to 1.
                if (productType == 201)
                    startActivity(new Intent(getActivity(), MicroAuctionPublishActivity.class).putExtra("enterType", 1));
                else
                    startActivity(new Intent(getActivity(), MallProductPublishActivity.class).putExtra("enterType", 1));
                break;
        }
    }

}
