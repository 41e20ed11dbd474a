/*
 * Shows order lists split across three swipeable pages (unpaid, paid and expired), each a
 * YOrderListFragment told which set to show by its arguments. onCreate binds the views, sets the
 * labels and builds the pager before it attaches the listeners. Tapping a label moves the pager,
 * and swiping moves the indicator and recolors the labels.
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
import com.brasaro.yishu.fragment.YOrderListFragment;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;

public class YOrderListActivity extends BaseFragmentActivity {
    private ViewPagerFixed viewPager;
    private ArrayList<Fragment> fragments;
    private QuickBuyPagerAdapter pagerAdapter;
    private FragmentManager fm;

    private Indicator indicator;
    private TextView tvWaitPay;
    private TextView tvPaied;
    private TextView tvPast;
    private ImageView headerBack;
    private TextView headerTitle;
    /**
     * Kept in page order so a page index can serve directly as an index into this array.
     */
    private TextView[] titleViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_order_list_activity);
        initView();
        // Runs before initListener, so the pager's setCurrentItem(0) happens with no page listener
        // attached. The labels keep their layout colors until a page is selected.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                changeSetedState(titleViews, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public void doBusiness() {
        headerTitle.setText("值得买");
        tvWaitPay.setText("未付款");
        tvPaied.setText("已付款");
        tvPast.setText("已过期");

        fragments = new ArrayList<Fragment>();
        fm = getSupportFragmentManager();
        // getFragment appends to this field, so the list must be created first. Calling it again
        // would add three more pages.
        fragments = getFragment();
        pagerAdapter = new QuickBuyPagerAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
    }

    public ArrayList<Fragment> getFragment() {
        for (int i = 0; i < 3; i++) {
            Bundle args = new Bundle();
            Fragment fragment = new YOrderListFragment();
            // The first page gets no type key at all. Paid gets 2 and expired gets 1, so the
            // values do not follow page order.
            if (i == 1)// 已付款
                args.putInt("type", 2);
            if (i == 2)// 已过期
                args.putInt("type", 1);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }

    private void changeSetedState(TextView[] views, int pos) {
        int len = views.length;
        for (int i = 0; i < len; i++) {
            if (i == pos) {// 选中状态
                // Here pos equals i. A pos outside 0 to 2 leaves all three labels black.
                views[pos].setTextColor(getResources().getColor(R.color.green));
            } else {// 非选中状态
                views[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Labels select pages 0 to 2 in the same order as titleViews, which keeps taps and
            // swipe highlighting in step.
            switch (v.getId()) {
                case R.id.iv_header_left:
                    YOrderListActivity.this.finish();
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
                default:
                    break;
            }
        }
    };
}
