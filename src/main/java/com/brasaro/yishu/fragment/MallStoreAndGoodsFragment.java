/*
 * Hosts four category tabs (an auction category list, new arrivals, popularity and selection),
 * each built with the catId taken from this fragment's arguments, inside a ViewPager with a fixed
 * TabLayout. The view is inflated in onCreateView, but the child fragments and pager adapter are
 * created lazily, only the first time the fragment is both created and visible. isInit links the
 * two: onCreateView sets it, and showData clears it as it builds the tabs, whether reached from
 * onResume or from setUserVisibleHint.
 */
package com.brasaro.yishu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MallFenleiFragmentViewpagerAdapter;
import com.brasaro.yishu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击分类后的Fragment(商品 商家)
 */
public class MallStoreAndGoodsFragment extends BaseFragment {
    private static final String TAG = "MallStoreAndGoodsFragme";
    private ViewPager           mViewpager;
    private List<Fragment>      fragmentList;
    private TabLayout           mTabLayout;
    private MallFenleiFragmentViewpagerAdapter
            pagerAdapter;
    private View                ret;
    /**
     * True between inflation and the first build of the tabs; it keeps the tabs from being built
     * twice or before the views exist.
     */
    private boolean             isInit;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResume() {
        super.onResume();
        // Covers the case where the visibility hint arrived before the view was created and
        // showData did nothing then.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showData() {
        if (isInit) {
            isInit = false;
            initViewFragment();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, while isInit is still false, and then does nothing.
        if (isVisibleToUser) {
            showData();
        }
    }


    private int catId;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments must not be null; a bundle without catId gives 0.
        catId = bundle.getInt("catId");
        LogUtil.i(TAG, "onCreateView: " + catId);
        ret = inflater.inflate(R.layout.agb_mall_fenlei_fragment_layout, container, false);
        initViews();
        isInit = true;
        return ret;
    }


    private void initViews() {
        mViewpager = (ViewPager) $(ret, R.id.agb_user_center_viewpager);
        mTabLayout = (TabLayout) $(ret, R.id.hot_topic_tablayout);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initFragment() {
        fragmentList = new ArrayList<>();
        MicroAuctionCategoryFragment fragment0 = new MicroAuctionCategoryFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("catId",catId);
        fragment0.setArguments(bundle0);
        fragmentList.add(fragment0);

        MallCategoryNewUpFragment fragment1 = new MallCategoryNewUpFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("catId",catId);
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);

        MallCategoryPopularityFragment fragment2 = new MallCategoryPopularityFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("catId",catId);
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);

        MallCategorySelectionFragment fragment3 = new MallCategorySelectionFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("catId",catId);
        fragment3.setArguments(bundle3);
        fragmentList.add(fragment3);

        // The child fragments go through getChildFragmentManager since they belong to this
        // fragment's pager.
        pagerAdapter = new MallFenleiFragmentViewpagerAdapter(
                getChildFragmentManager(), getActivity(), fragmentList);
        mViewpager.setAdapter(pagerAdapter);
        // A limit of 4 exceeds the three neighbours any page can have, so all four tabs stay
        // created once built.
        mViewpager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViewFragment() {
        initFragment();
    }

}
