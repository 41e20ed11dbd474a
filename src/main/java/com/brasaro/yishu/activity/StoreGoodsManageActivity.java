/*
 * Shows the store's goods-management screen as two swipeable pages of GoodsManageFragment, created
 * with "type" 0 and 1, under a pair of tabs that switch pages. initview builds the fragments and
 * adapter, binds the views, then registers a receiver whose broadcasts keep the count labels on
 * both tabs up to date. Tab clicks only move the pager; onPageSelected then restyles the tabs. The
 * header's publish button opens either a fee screen or a publishing popup, depending on a global
 * flag. onDestroy unregisters the receiver that initview registered.
 */
package com.brasaro.yishu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.RemindPagerAdapter;
import com.brasaro.yishu.entity.ALiPayEntity;
import com.brasaro.yishu.entity.WangyinPayEntity;
import com.brasaro.yishu.entity.WeiXinPayEntity;
import com.brasaro.yishu.fragment.GoodsManageFragment;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.view.LimitShuomingPopupWin;
import com.brasaro.yishu.view.PublishMallPopup;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */

public class StoreGoodsManageActivity extends com.brasaro.yishu.impl.BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPagerFixed mPager = null;
    private RemindPagerAdapter mPagerAdapter = null;
    private List<Fragment> mFragmentList = null;
    private ImageView mIvBack = null;// 返回按钮
    private TextView mTvTitle = null;// 标题
    private TextView zaishou = null;
    private TextView xiajia = null;
    private TextView toJiaoNaDeposit;
    private TextView shuoming;
    private TextView tvFabu;
    private WeiXinPayEntity weiXinPayEntity;
    private ALiPayEntity aLiPayEntity;
    private WangyinPayEntity wangyinPayEntity;
    private String payFee;
    private String uId;
    private LimitShuomingPopupWin popupWindow;
    private RelativeLayout relativeLayout;
    private PublishMallPopup publishMallPopup;
    private TextView onlineTv, xiajiaTv;
    /**
     * Total read from the starting Intent's "currentCount" extra, 0 when absent; it is the fixed
     * denominator of the online-tab label.
     */
    private int currentCount;
    private LinearLayout layout1, layout2;
    // 商品编辑广播 ，被编辑后商品在线人数
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions share one receiver. A missing "totalNum" extra defaults to 0, so such a
            // broadcast resets the label to zero. For example, totalNum 3 with currentCount 10
            // shows （3/10） on the online tab, while the off-shelf tab shows only （3）.
            if (intent.getAction().equals("com.brasaro.yishu.mall.goods.manage.online")) {
                int totalNum = intent.getIntExtra("totalNum", 0);
                onlineTv.setText("（" + totalNum + "/" + currentCount + "）");
            } else if (intent.getAction().equals("com.brasaro.yishu.mall.goods.manage.xiajia")) {
                int totalNum = intent.getIntExtra("totalNum", 0);
                xiajiaTv.setText("（" + totalNum + "）");
            }
        }
    };

    @Override
    public void initview() {
        setContentView(R.layout.agb_goods_manage_activity);
        // Read before the labels are filled in below, because their first text already uses this
        // value.
        currentCount = getIntent().getIntExtra("currentCount", 0);
        // Must run before setView, which hands the adapter built here to the pager; it touches no
        // views, so it can run before the lookups.
        initData();
        mPager = (ViewPagerFixed) getViewById(R.id.neworder_viewpager);
        mIvBack = (ImageView) getViewById(R.id.iv_header_left);
        mTvTitle = (TextView) getViewById(R.id.tv_header_title);
        zaishou = (TextView) getViewById(R.id.neworder_tv_all);
        xiajia = (TextView) getViewById(R.id.neworder_tv_pendingpayment);
        toJiaoNaDeposit = (TextView) getViewById(R.id.to_jiaona);
        shuoming = (TextView) getViewById(R.id.xianzhishuoming);
        relativeLayout = (RelativeLayout) getViewById(R.id.startlayout);
        onlineTv = (TextView) getViewById(R.id.online_count);
        xiajiaTv = (TextView) getViewById(R.id.xiajia_count);
        layout1 = (LinearLayout) getViewById(R.id.layout_1);
        layout2 = (LinearLayout) getViewById(R.id.layout_2);
        // Placeholder counts shown until the first broadcast arrives.
        onlineTv.setText("（0/" + currentCount + "）");
        xiajiaTv.setText("（0）");

        tvFabu = $(R.id.tv_header_right);
        tvFabu.setText("发布");
        tvFabu.setTextColor(getResources().getColor(R.color.red));
        Drawable fabu = getResources().getDrawable(R.drawable.icon_agb_publish);
        // setCompoundDrawables uses the drawable's bounds as given, so without this call the icon
        // would have zero size and not appear.
        fabu.setBounds(0, 0, fabu.getMinimumWidth(), fabu.getMinimumHeight());
        tvFabu.setCompoundDrawables(fabu, null, null, null);
        tvFabu.setCompoundDrawablePadding(5);

        setView();
        // The page listener is attached only after setView has selected page 0, so onPageSelected
        // never runs for the starting page.
        initEvent();

        // 初始化Receiver
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brasaro.yishu.mall.goods.manage.online");
        mIntentFilter.addAction("com.brasaro.yishu.mall.goods.manage.xiajia");
        // Registered last, once onlineTv and xiajiaTv are bound, so a broadcast cannot reach the
        // labels while they are still null.
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        if (mBroadcastReceiver != null) {
            // Pairs with the registration in initview, so the receiver stops receiving once the
            // activity is destroyed.
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    public void initData() {

        // List order fixes the page index (type 0 is page 0, type 1 is page 1), which
        // onPageSelected and the tab clicks in onClick rely on.
        mFragmentList = new ArrayList<Fragment>();

        Bundle mBundle = new Bundle();
        mBundle.putInt("type", 0);
        GoodsManageFragment mFragment = new GoodsManageFragment();
        mFragment.setArguments(mBundle);
        mFragmentList.add(mFragment);

        Bundle mBundle1 = new Bundle();
        mBundle1.putInt("type", 1);
        GoodsManageFragment mFragment1 = new GoodsManageFragment();
        mFragment1.setArguments(mBundle1);
        mFragmentList.add(mFragment1);

        mPagerAdapter = new RemindPagerAdapter(getSupportFragmentManager(),
                mFragmentList);
    }

    /**
     * 初始化监听
     */
    public void initEvent() {
        mPager.setOnPageChangeListener(this);
        mIvBack.setOnClickListener(this);
        zaishou.setOnClickListener(this);
        xiajia.setOnClickListener(this);
        toJiaoNaDeposit.setOnClickListener(this);
        shuoming.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        tvFabu.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout1.setOnClickListener(this);
    }

    /**
     * 初始化界面
     */
    public void setView() {
        mTvTitle.setText("商品管理");
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps the other page's fragment alive, so switching
        // tabs does not recreate it.
        mPager.setOffscreenPageLimit(1);// 选择缓存的页卡数量。
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Also reached when onClick changes the page. Only the selected tab gets red text and the
        // bottom bar; the other tab's background is cleared to transparent. Indices other than 0
        // and 1 change nothing.
        switch (arg0) {
            case 0:
                zaishou.setTextColor(getResources().getColor(R.color.red));
                xiajia.setTextColor(getResources().getColor(R.color.light_gray));
                zaishou.setBackgroundResource(R.drawable.agb_layer_bottom_red);
                xiajia.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
                break;

            case 1:
                zaishou.setTextColor(getResources().getColor(R.color.light_gray));
                xiajia.setTextColor(getResources().getColor(R.color.red));
                xiajia.setBackgroundResource(R.drawable.agb_layer_bottom_red);
                zaishou.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

                break;

            default:
                break;
        }
    }

    /**
     * The KITKAT requirement matches the showAsDropDown call below, which passes a gravity
     * argument.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
    public void onClick(View v) {
        // Clicks go first through this id switch and then through the reference checks below. No
        // view is matched by both, so each click is handled once.
        switch (v.getId()) {
            case R.id.tv_header_right: // 发布
                // When the global flag is 1, publishing goes to the technical-service-fee screen
                // instead of the popup.
                if (Constants.IsNeedTechnology == 1) {
                    Intent intent = new Intent(this, TechnicalServiceFeeActivity.class);
                    startActivity(intent);
                } else {
                    // The popup is created on first use and reused on every later tap.
                    if (null == publishMallPopup) {
                        publishMallPopup = new PublishMallPopup(this);
                    }
                    // Shown below the publish button, shifted right by 12dp converted to pixels
                    // for this screen.
                    publishMallPopup.showAsDropDown(v, ScreenHelper.dip2px(this, 12), 0, Gravity.BOTTOM);
                }
                break;
            case R.id.startlayout: // 交纳保证金跳转
                Intent intent = new Intent(StoreGoodsManageActivity.this, StoreUpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.zhidaole:
                // Dismisses the explanation popup only if it has been created.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.layout_1: // 在线
                mPager.setCurrentItem(0);
                break;
            case R.id.layout_2: // 下架
                mPager.setCurrentItem(1);
                break;
            default:
                break;
        }

        if (v == mIvBack) {
            finish();
        }
        if (v == zaishou) {
            mPager.setCurrentItem(0);
        }
        if (v == xiajia) {
            mPager.setCurrentItem(1);
        }
        if (v == toJiaoNaDeposit) {
            Intent toJiaona = new Intent(StoreGoodsManageActivity.this, StoreUpdateActivity.class);
            startActivity(toJiaona);
        }
        if (v == shuoming) {
            if (popupWindow == null) {
                popupWindow = new LimitShuomingPopupWin(this);
            }
            // Created on first tap, then reused; the title view only supplies the window to show
            // in, centred on screen.
            popupWindow.showAtLocation(mTvTitle, Gravity.CENTER, 0, 0);
        }
    }
}
