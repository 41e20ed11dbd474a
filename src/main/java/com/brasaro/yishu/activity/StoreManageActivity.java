/*
 * Shows a screen titled 店铺管理 whose three tab labels each select a StorePublishFragment page in a
 * ViewPager, held in a ScrollableLayout under a pull-to-refresh frame. initData sets the title,
 * collects the tabs in page order, builds the pager and then configures refresh, which auto-starts
 * 100 ms later and ends after one second. Page selection updates both the layout's scrollable
 * container and the tab colours. Swipes move the tab strip and indicator, and a click on a tab
 * jumps to the page stored in its tag.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MallFragmentPagerAdapter;
import com.brasaro.yishu.fragment.StorePublishFragment;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.scrollablelayout.ScrollableLayout;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.Indicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *  店铺管理
 */
public class StoreManageActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvYulan;
    private TextView tvFabu;
    private PtrClassicFrameLayout mPtrFrame;
    private ScrollableLayout mScrollableLayout;

    private RelativeLayout backgroundBg;
    private TextView tvChangeBg;
    private TextView tvChangeName;
    private TextView tvStoreName;
    private CircleImage storeImg;

    private HorizontalScrollView mHZView;
    private Indicator mIndicator;
    private TextView tvOnline;
    private TextView tvDOwnout;
    private TextView tvOtherSetting;
    private ArrayList<TextView> mTvList;
    private ViewPager viewPager;

    private int lastX;
    private int index;
    private int mScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manage);

        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        ivBack = $(R.id.iv_header_left);
        tvTitle = $(R.id.tv_header_title);
        tvYulan = $(R.id.tv_header_right);
        tvFabu = $(R.id.store_mine_bottom);

        mPtrFrame = $(R.id.rotate_header_web_view_frame);
        mScrollableLayout = $(R.id.scrollableLayout);

        backgroundBg = $(R.id.storeInfoLayout);
        tvChangeBg = $(R.id.store_mine_change_banner);
        tvChangeName = $(R.id.storeMineEdit);
        tvStoreName = $(R.id.storeName);
        storeImg = $(R.id.storeImage);

        mHZView = $(R.id.mall_show_hs);
        mIndicator = $(R.id.mall_show_indicator);
        tvOnline = $(R.id.storeDefault);
        tvDOwnout = $(R.id.storeRexiao);
        tvOtherSetting = $(R.id.storeNew);
        viewPager = $(R.id.viewpager);
    }

    private void initData() {

        tvTitle.setText("店铺管理");
        mIndicator.setLength(40);

        mScreenWidth = ScreenHelper.getScreenWidth(this);
        mTvList = new ArrayList<>();
        // These three tabs become pages 0, 1 and 2 in this order, and each page's catId equals its
        // position here.
        mTvList.add(tvOnline);
        mTvList.add(tvDOwnout);
        mTvList.add(tvOtherSetting);

        initFragmentPager(viewPager, mIndicator, mHZView, mTvList, mScrollableLayout);

        setupPullToRefresh();
    }

    private void initEvents() {

    }

    public void initFragmentPager(final ViewPager viewPager, final Indicator mIndicator,
                                  final HorizontalScrollView mHsTitle, final List<TextView> mTvList, ScrollableLayout mScrollLayout) {
        // Declared final because the page listener below reads it to pick the scrollable
        // container; at least one tab is needed for the get(0) call.
        final List<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();
        for (int i = 0; i < mTvList.size(); i++) {
            mTvList.get(i).setTag(i);
            Bundle bundle = new Bundle();
            bundle.putInt("catId", i);
            StorePublishFragment shopDetailMoreFragment = new StorePublishFragment();
            shopDetailMoreFragment.setArguments(bundle);
            fragmentList.add(shopDetailMoreFragment);
        }
        viewPager.setAdapter(new MallFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        (mScrollLayout.getHelper()).setCurrentScrollableContainer(fragmentList.get(0));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if ((position != 0) || !((positionOffset - lastX) >= 0) || (position != 1) || !((positionOffset - lastX) <= 0)) {
                    // x = (position + offset - 1) * indicator width keeps the active tab one slot
                    // in from the left edge; position 1 with offset 0 gives 0, so the strip rests
                    // at its start on the second page.
                    mHsTitle.scrollTo((int) ((position + (positionOffset) - 1) * mIndicator.getIndicatorWidth()), 0);
                }
                mIndicator.scroll(position, positionOffset);
                // Stores the truncated offset for the next callback's comparison.
                lastX = (int) positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                (mScrollLayout.getHelper()).setCurrentScrollableContainer(fragmentList.get(position));

                // Only the selected tab turns red; all others are set to light gray.
                for (int i = 0; i < mTvList.size(); i++) {
                    if (i == position) {
                        mTvList.get(i).setTextColor(getResources().getColor(R.color.red));
                    } else {
                        mTvList.get(i).setTextColor(getResources().getColor(R.color.light_gray));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(0);

        // The page a tab opens is its tag, equal to its list index, read at click time.
        for (index = 0; index < mTvList.size(); index++) {
            mTvList.get(index).setTag(index);
            mTvList.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem((int) v.getTag());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void setupPullToRefresh() {

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes through the scrollable layout's answer, so a pull is refused whenever
                // that layout says the content cannot be pulled.
                return mScrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The refresh finishes after a fixed 1000 ms.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });
        // Resistance 1.7 slows the header against the finger, and the trigger distance is 1.2
        // header heights, 240 px for a 200 px header.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 200 ms to return to the refreshing position on release, and 1000 ms to hide the header
        // after refreshComplete.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // Refresh fires on release rather than during the pull, and the header stays visible while
        // it runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Delayed 100 ms so the automatic refresh runs after the first layout pass.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }
}
