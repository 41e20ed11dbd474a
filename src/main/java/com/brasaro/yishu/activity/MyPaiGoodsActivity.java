/*
 * Shows the user's auction lots as three swipeable pages of MyPaiGoodsFragment under unpaid, paid
 * and expired tabs, with an Indicator bar. Unlike MyCouponActivity, onCreate builds the pages in
 * doBusiness before initListener registers any listeners. As a result the initial
 * setCurrentItem(0) recolors no title, and colors change only on later page selections. Tab clicks
 * set the page, and page changes recolor the titles green or black and move the indicator.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.fragment.MyPaiGoodsFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 我的拍品 activity
 */
public class MyPaiGoodsActivity extends BaseFragmentActivity {

    private ImageView headerBack;
    private TextView headerTitle;

    private Indicator indicator; //指示条
    private TextView tvWaitPay, tvPaied, tvPast; //三种类型

    private ViewPagerFixed viewPager; //页显示
    private ArrayList<Fragment> fragments;
    private QuickBuyPagerAdapter pagerAdapter;
    private FragmentManager fm; //fragment管理器

    /**
     * Index equals page position; changeSetedState reads the tabs in this order.
     */
    private TextView[] titleViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_order_list_activity);

        initView();
        doBusiness();
        initListener();
    }

    public void initView() {
        indicator = (Indicator) findViewById(R.id.indicatorOrderType);
        indicator.setLength(40);

        tvWaitPay = (TextView) findViewById(R.id.tvWaitPay);
        tvPaied = (TextView) findViewById(R.id.tvPaied);
        tvPast = (TextView) findViewById(R.id.tvPast);

        headerBack = (ImageView) findViewById(R.id.iv_header_left);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);

        //动态加载fragment
        viewPager = (ViewPagerFixed) findViewById(R.id.yOrderViewpager);
        titleViews = new TextView[]{tvWaitPay, tvPaied, tvPast};

    }

    public void initListener() {
        headerBack.setOnClickListener(mClickListener);

        tvWaitPay.setOnClickListener(mClickListener);
        tvPaied.setOnClickListener(mClickListener);
        tvPast.setOnClickListener(mClickListener);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {   //设置选中标题时的颜色
                changeSetedState(titleViews, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Receives the page index and the fraction scrolled toward the next page while a
                // swipe is in progress.
                indicator.scroll(position, positionOffset);  //指示条滚动
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void doBusiness() {
        headerTitle.setText("我的拍品");

        tvWaitPay.setText("未付款");
        tvPaied.setText("已付款");
        tvPast.setText("已过期");


        // Needed because getFragment appends to this field before returning it.
        fragments = new ArrayList<Fragment>();
        fm = getSupportFragmentManager();
        fragments = getFragment();

        pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);

        // Three pages with a limit of 3 keeps every page attached while swiping.
        viewPager.setOffscreenPageLimit(3);  //设置缓存fragment的个数
        // The page-change listener is not registered yet, so this call updates neither the title
        // colors nor the indicator.
        viewPager.setCurrentItem(0);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids not listed here do nothing.
            switch (v.getId()) {
                case R.id.iv_header_left:
                    finish();
                    break;
                case R.id.tvWaitPay:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tvPaied:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tvPast:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }

    };

    /**
     * Appends three fragments to the fragments field and returns that list; a second call would
     * append three more.
     */
    public ArrayList<Fragment> getFragment() {
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            Fragment fragment = new MyPaiGoodsFragment();
            // Type codes do not follow page order. Page 0 gets an empty bundle with no type, page
            // 1 (paid) gets 2, and page 2 (expired) gets 1.
            if(i == 1) {
                bundle.putInt("type", 2);
            }
            if(i == 2) {
                bundle.putInt("type", 1);
            }
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
        return fragments;
    }

    private void changeSetedState(TextView[] titleViews, int position) {
        // A position outside 0..2 leaves all three titles black; the matching title turns green.
        int count = titleViews.length;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleViews[position].setTextColor(getResources().getColor(R.color.green));
            } else {
                titleViews[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

}
