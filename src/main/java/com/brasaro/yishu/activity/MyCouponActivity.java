/*
 * Shows the user's coupons as three swipeable pages of MyCouponFragment, each tied to a title tab
 * and an Indicator bar. onCreate finds the views first, then wires the listeners, then builds the
 * pages. The listeners must exist before doBusiness runs, because doBusiness selects the first tab
 * with performClick, which goes through mClickListener to the ViewPager. Tab clicks set the
 * current page, and page changes flow back through the page-change listener to recolor the titles
 * and move the indicator.
 */
package com.brasaro.yishu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.fragment.MyCouponFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 我的优惠券 Activity
 */
@SuppressWarnings("deprecation")
public class MyCouponActivity extends BaseFragmentActivity {

    private ImageView headerBack;
    private TextView headerTitle,headerRight;

    private Indicator indicator; //指示条
    private TextView typeUnused, typeUsed, typeUnvalid; //三种类型优惠券

    private ViewPagerFixed viewPager; //页显示
    private ArrayList<Fragment> fragments;
    private QuickBuyPagerAdapter pagerAdapter;
    private FragmentManager fm; //fragment管理器

    /**
     * Title tabs in page order, so an array index equals the ViewPager position that
     * changeSetedState receives.
     */
    private TextView[] titleViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_activity);

        initView();
        initListener();
        doBusiness();
    }

    public void initView() {
        indicator = (Indicator) findViewById(R.id.coupon_type);
        indicator.setLength(25);

        typeUnused = (TextView) findViewById(R.id.tvUnused);
        typeUsed = (TextView) findViewById(R.id.tvUsed);
        typeUnvalid = (TextView) findViewById(R.id.tvUnvalid);

        headerBack = (ImageView) findViewById(R.id.iv_header_left);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerRight = (TextView) findViewById(R.id.tv_header_right);
        // The right header text is hidden. doBusiness still sets its text and color, and a click
        // on it matches no case in mClickListener.
        headerRight.setVisibility(View.GONE);


        //动态加载fragment
        viewPager = (ViewPagerFixed) findViewById(R.id.coupon_viewpager);
        titleViews = new TextView[]{typeUnused, typeUsed, typeUnvalid};

    }

    public void initListener() {
        headerBack.setOnClickListener(mClickListener);
        headerRight.setOnClickListener(mClickListener);

        typeUnused.setOnClickListener(mClickListener);
        typeUnvalid.setOnClickListener(mClickListener);
        typeUsed.setOnClickListener(mClickListener);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {   //设置选中标题时的颜色
                // Runs for every settled selection, whether it comes from a swipe or from a tab
                // click routed through setCurrentItem.
                changeSetedState(titleViews, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a swipe. The page index plus a fractional offset, e.g.
                // 0 and 0.5 halfway from the first page to the second, lets the indicator follow
                // the movement.
                indicator.scroll(position, positionOffset);  //指示条滚动
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void doBusiness() {
        headerTitle.setText("我的优惠券");
        headerRight.setText("使用说明");
        headerRight.setTextColor(Color.rgb(0x80, 0x80, 0x80));
        typeUnused.setText("未使用");
        typeUsed.setText("已使用");
        typeUnvalid.setText("已过期");


        // The list must exist before getFragment runs, because getFragment appends to this field
        // and returns the same list, so the reassignment below keeps the same object.
        fragments = new ArrayList<Fragment>();
        fm = getSupportFragmentManager();
        fragments = getFragment();

        pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Goes through mClickListener, so initListener must already have run; the click moves the
        // pager to page 0.
        typeUnused.performClick();
        // With three pages, no page is more than two positions from another, so a limit of 3 keeps
        // every page attached while swiping.
        viewPager.setOffscreenPageLimit(3);  //设置缓存fragment的个数
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids not listed here fall through with no action, including the hidden right header.
            switch (v.getId()) {
                case R.id.iv_header_left:
                    finish();
                    break;
                case R.id.tvUnused:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tvUsed:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tvUnvalid:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }

    };

    /**
     * Builds the three pages, passing type 1, 2 and 3 to pages 0, 1 and 2, which are labeled
     * unused, used and expired in doBusiness. It appends to the fragments field, so a second call
     * would leave six entries.
     */
    public ArrayList<Fragment> getFragment() {
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", i+1);

            Fragment myCouponFragment = new MyCouponFragment();
            myCouponFragment.setArguments(bundle);

            fragments.add(myCouponFragment);
        }
        return fragments;
    }

    /**
     * 选中颜色
     * @param titleViews-标题
     * @param position-位置
     */
    private void changeSetedState(TextView[] titleViews, int position) {
        // A position outside 0..length-1 matches no index, so every title turns black.
        int count = titleViews.length;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleViews[position].setTextColor(getResources().getColor(R.color.red));
            } else {
                titleViews[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
    }
}
