/*
 * Builds a shop page whose four sort tabs each open a goods-list fragment in a ViewPager, inside a
 * ScrollableLayout wrapped by a pull-to-refresh frame. onCreate binds the views, then initData
 * hands the tab labels to initFragmentPager and sets up the refresh frame, which starts one
 * automatic refresh 100 ms later. The page listener and the ScrollableLayout helper share the
 * fragment list: selecting a page makes its fragment the layout's scrollable container and
 * recolours the tabs. Swiping scrolls the tab strip and indicator, and tab clicks drive the pager
 * through each label's tag.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MallFragmentPagerAdapter;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.gb.MallGoodsMoreListFragment;
import com.brasaro.yishu.scrollablelayout.ScrollableLayout;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.Indicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺查看
 *
 */
public class StoreLookActivity extends BaseFragmentActivity {

    private ImageView ivBack;
    private ImageView mShare;
    private EditText mSearchEdit;
    private ImageView mShopCart;
    private TextView mNewOn;
    private TextView mStoryOn;
    private TextView mContactOn;

    private CircleImage mStoreImg;
    private TextView mStoreName;
    private RatingBar mStoreRating;

    private TextView mCare;
    private TextView mCollect;
    private TextView mAllCount;
    private TextView mVisitCount;
    private TextView mCaredCount;

    private TextView mDefalut;
    private TextView mRexiao;
    private TextView mNew;
    private TextView mPrice;
    private HorizontalScrollView mHSview;

    private Indicator mIndicator;
    private PtrClassicFrameLayout mPtrFrame;
    private ScrollableLayout mScrollLayout;
    private ViewPager viewPager;
    /**
     * Tab labels in page order; a label's position in this list is both the page it selects and
     * the catId its fragment receives.
     */
    private List<TextView> mTvList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_look);

        // initViews must come first, because initData and the pager setup dereference the views it
        // binds and would throw NullPointerException otherwise.
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        viewPager = $(R.id.viewpager);
        mScrollLayout = $(R.id.scrollableLayout);

        ivBack = $(R.id.iv_header_left);
        mSearchEdit = $(R.id.ssresult_et_search);
        mShare = $(R.id.iv_header_right);
        mShopCart = $(R.id.store_shopcart);
        mNewOn = $(R.id.storeBottomNew);
        mStoryOn = $(R.id.storeBottomStory);
        mContactOn = $(R.id.storeBottomContact);

        mStoreImg = $(R.id.storeImage);
        mStoreName = $(R.id.storeName);
        mStoreRating = $(R.id.storeRating);
        mCare = $(R.id.storeCare);
        mCollect = $(R.id.storeCollect);
        mAllCount = $(R.id.mall_detail_qd_info_tv1);
        mVisitCount = $(R.id.mall_detail_qd_info_tv1);
        mCaredCount = $(R.id.mall_detail_qd_info_tv1);
        mHSview = $(R.id.mall_show_hs);
        mIndicator = $(R.id.mall_show_indicator);
        mDefalut = $(R.id.storeDefault);
        mRexiao = $(R.id.storeRexiao);
        mNew = $(R.id.storeNew);
        mPrice = $(R.id.storePrice);


    }

    private void initEvents() {
    }

    private void initData() {
        mIndicator.setLength(20);
        mTvList = new ArrayList<>();
        mTvList.add(mDefalut);
        mTvList.add(mRexiao);
        mTvList.add(mNew);
        mTvList.add(mPrice);
        initFragmentPager(viewPager, mIndicator, mHSview, mTvList, mScrollLayout);
        setupPullToRefresh();
    }

    private void setupPullToRefresh() {

        // The cast requires the view with this id in activity_store_look to be a
        // PtrClassicFrameLayout.
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the scrollable layout allows it; otherwise the frame
                // leaves the gesture to the scrolling content.
                return mScrollLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Ends the refresh after a fixed 1000 ms delay, posted on the frame so it runs on
                // the UI thread.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });
        // Resistance 1.7 makes the header move less than the finger, and the refresh fires once
        // the pull reaches 1.2 header heights, e.g. 120 px for a 100 px header.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false the refresh starts on release, not as soon as the threshold is crossed; the
        // header then stays shown until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Posted with a 100 ms delay rather than called directly, so the frame has been laid out
        // before the automatic refresh pulls the header down.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Integer part of the previous scroll offset, kept between onPageScrolled calls.
     */
    private int lastX = 0;
    private int index;

    public void initFragmentPager(final ViewPager viewPager, final Indicator mIndicator,
                                  final HorizontalScrollView mHsTitle, final List<TextView> mTvList, ScrollableLayout mScrollLayout) {
        // Builds one MallGoodsMoreListFragment per tab with the tab index as catId, so the page
        // count equals the tab count; an empty tab list makes the get(0) below throw
        // IndexOutOfBoundsException.
        List<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();
        for (int i = 0; i < mTvList.size(); i++) {
            mTvList.get(i).setTag(i);
            Bundle bundle = new Bundle();
            bundle.putInt("catId", i);
            MallGoodsMoreListFragment shopDetailMoreFragment = new MallGoodsMoreListFragment();
            shopDetailMoreFragment.setArguments(bundle);
            fragmentList.add(shopDetailMoreFragment);
        }
        viewPager.setAdapter(new MallFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Points the scrollable layout at page 0 up front, since onPageSelected only updates it
        // when the selected page changes.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if ((position != 0) || !(positionOffset - lastX >= 0) || (position != 1) || !(positionOffset - lastX <= 0)) {
                    // Keeps the current tab one indicator width from the left: at position 2 with
                    // offset 0.5 and width 100 px, x = (2 + 0.5 - 1) * 100 = 150.
                    mHsTitle.scrollTo((int) ((position + positionOffset - 1) * (mIndicator.getIndicatorWidth())), 0);
                }
                mIndicator.scroll(position, positionOffset);
                lastX = (int) positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                (mScrollLayout.getHelper()).setCurrentScrollableContainer(fragmentList.get(position));

                // Recolours every tab, red for the selected page and light gray for the rest, so
                // exactly one tab is highlighted.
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

        // Each click reads its page from the tag set here, not from index, which has already
        // reached the list size by the time any click arrives.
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
}
