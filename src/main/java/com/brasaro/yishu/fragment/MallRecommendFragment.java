/*
 * Shows a mall recommendation page with an auto-rotating banner header and four product tabs under
 * a collapsing app bar, all wrapped in pull-to-refresh. The root view is inflated once and kept
 * across view recreation, and the banner and tab pages are loaded only once the page is both
 * resumed and visible to the user. Banner data comes from an ad request and feeds a pager with dot
 * indicators, while a timer thread posts ticks to the main-thread handler to advance it. A pull
 * sends a start broadcast naming the current tab's index, and the header closes when a matching
 * finish broadcast comes back.
 */
package com.brasaro.yishu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ActivityCmsAdapterSpa;
import com.brasaro.yishu.adapter.CenterFragmentPagerAdapter;
import com.brasaro.yishu.db.manager.NetworkDataTableManager;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ViewPagerFixed;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallRecommendFragment extends BaseFragment implements View.OnClickListener {

    private View ret;
    private static final String TAG="MallRecommendFragment";
    private PtrClassicFrameLayout mPtrFrame;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout mAppBarLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private LinearLayout huodongLLPoint;
    private ViewPagerFixed huodongViewPager;
    private boolean[] LoginRequireds;
    /**
     * Banner count from the last ad response, used by the auto-advance tick to wrap back to the
     * first page.
     */
    private int len;
    /**
     * Number of one-second ticks since the banner last advanced; reset to zero on each advance.
     */
    private int count;
    private Timer timer;
    private TimerTask timerTask;
    private ArrayList<HashMap<String, String>> shuttersEntities;
    private ActivityCmsAdapterSpa activityCmsAdapter = null;
    private ImageView[] bannerImageViews;
    private LinearLayout headerLayout;

    /**
     * Runs on the main thread, so the timer thread can only reach the views by posting messages
     * here instead of touching them itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is one timer tick: on every fifth tick the banner moves one page, wrapping at
            // len, e.g. with len 3 page 2 goes to 0. What 2 rebuilds the banner views.
            switch (msg.what) {
                case 1:
                    count++;
                    if (count == 5) {
                        int curItem = huodongViewPager.getCurrentItem();
                        int newI = curItem + 1 == len ? 0 : curItem + 1;
                        huodongViewPager.setCurrentItem(newI, true);
                        count = 0;
                    }
                    break;
                case 2:
                    generateBannerView();
                    break;
            }
        }
    };
    private List<ScrollAbleFragment> fragmentList;
    private boolean isInit;
    private NetworkDataTableManager dataTableManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataTableManager = NetworkDataTableManager.getInstance(getActivity());
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG,"onDestroyView: ");
        // Pairs with the registration made in each onCreateView, so every recreated view registers
        // exactly one receiver and drops it here.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
        // Clears Fragment's private child-manager field by reflection; if the field is missing or
        // inaccessible the RuntimeException aborts the teardown rather than being ignored.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onDestroy() {
        // The timer must stop before the view goes away, and clearing the handler queue drops
        // ticks already posted so none reaches the banner pager after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        // The cached root view may still be attached to the old container; it is detached so it
        // can be added again if the view is recreated.
        if (ret != null && ret.getParent() != null) {
            ((ViewGroup) ret.getParent()).removeView(ret);
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        // onResume and setUserVisibleHint can each be the last condition met, so both try to load
        // and isInit makes only the first call that finds it set do the work.
        if(getUserVisibleHint())
           showData();
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showData() {
        // isInit is set on every onCreateView, so data loads once per view creation, not on every
        // resume or tab switch.
        if(isInit) {
            isInit=false;
            setHeaderBanner();
            initViewFragment();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
            showData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view hierarchy, banner list, timer and pull-to-refresh are built only on the first
        // call; later calls return the same view with its state intact.
        if (ret == null) {
            ret = inflater.inflate(R.layout.agb_mall_tuijian_fragment_layout, null, false);
            shuttersEntities = new ArrayList<>();
            initViews();
            initData();
            initEvents();
            setupPullToRefresh();
        }
        mReceiver = new MessageListenerBroadscast();
        IntentFilter intengflter = new IntentFilter();
        intengflter.addAction("com.brasaro.yishu.gb.refresh.mall.over");
        getActivity().registerReceiver(mReceiver, intengflter);
        // Lets the next showData reload the banner and tabs for this view.
        isInit=true;
        return ret;
    }

    private void initEvents() {

    }


    /**
     * Every view must be found before the listener runs, since it toggles mPtrFrame, which
     * setupPullToRefresh assigns after this method returns.
     */
    private void initViews() {
        coordinatorLayout = (CoordinatorLayout) $(ret,R.id.agb_user_center_scrollableLayout);
        mAppBarLayout = (AppBarLayout) $(ret,R.id.appbar_layout);
        mTabLayout = (TabLayout) $(ret,R.id.mall_tuijian_tab_layout);
        mViewpager = (ViewPager) $(ret,R.id.agb_user_center_viewpager);
        huodongLLPoint = (LinearLayout) $(ret,R.id.ss_head_huodong_point);
        huodongViewPager = (ViewPagerFixed) $(ret,R.id.ss_head_huodong_viewpager);
        headerLayout = (LinearLayout) $(ret,R.id.agb_user_center_header_layout);
        // Pull-to-refresh only while the app bar is fully expanded
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and negative as the bar collapses.
                if (verticalOffset >= 0) {
                    mPtrFrame.setEnabled(true);
                } else {
                    mPtrFrame.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void initData() {
        // One timer per created view; generateBannerView schedules its auto-advance task on it,
        // and onDestroy cancels it.
        timer = new Timer();
    }

    private void setHeaderBanner() {
        // The response's data.DataList array is copied into shuttersEntities, one string map per
        // banner, then the banner views are rebuilt; if the array is absent the list and views are
        // left as they were.
        ApiHelper.getInstance().AppAdCommonRequest(getActivity(), 2, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject respData) {
                JSONArray jsonArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(respData, "data", null), "DataList", null);
                if (jsonArray != null) {
                    len = jsonArray.length();
                    LoginRequireds = new boolean[len];
                    // The list is cleared in place instead of replaced because the adapter and the
                    // click callback keep a reference to this same list.
                    shuttersEntities.clear();
                    for (int i = 0; i < len; i++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Title", JSONUtil.getString(JSONUtil.getJSONObject(jsonArray, i, null), "Title", null));
                        map.put("ImgUrl", JSONUtil.getString(JSONUtil.getJSONObject(jsonArray, i, null), "ImgUrl", null));
                        map.put("SkipUrl", JSONUtil.getString(JSONUtil.getJSONObject(jsonArray, i, null), "SkipUrl", null));
                        map.put("SkipType", JSONUtil.getString(JSONUtil.getJSONObject(jsonArray, i, null), "SkipType", null));
                        map.put("IsNeedLogin", JSONUtil.getString(JSONUtil.getJSONObject(jsonArray, i, null), "IsNeedLogin", null));
                        map.put("RelatedType", JSONUtil.getString(JSONUtil.getJSONObject(jsonArray, i, null), "RelatedType", null));
                        shuttersEntities.add(map);
                    }
                    generateBannerView();
                }
            }

            @Override
            public void errorCallback(JSONObject respData) {
                Utility.showToastError(getActivity(), respData);
            }
        });
    }

    private void generateBannerView() {
        // The adapter is created once around shuttersEntities; later calls only notify it because
        // the list it holds has been refilled.
        if (activityCmsAdapter == null) {
            activityCmsAdapter = new ActivityCmsAdapterSpa(getActivity(), shuttersEntities, new CallBackWithInt() {
                @Override
                public void backIntOpe(int index) {
                    // The index given back by the adapter selects the banner in shuttersEntities
                    // whose entry decides where the tap leads.
                    CommonUtils.intentParse(getActivity(),shuttersEntities,index);
                }
            });
            huodongViewPager.setAdapter(activityCmsAdapter);
        } else {
            activityCmsAdapter.notifyDataSetChanged();
        }
        // An empty response hides the whole header; a single banner shows it without dots or
        // auto-advance.
        if(shuttersEntities.size()==0) {
            headerLayout.setVisibility(View.GONE);
        }else {
            headerLayout.setVisibility(View.VISIBLE);
            if (shuttersEntities.size() > 1) {
                // One dot per banner, with the first drawn as selected to match the pager's
                // starting page, and 5 dp spacing on each side.
                bannerImageViews = new ImageView[shuttersEntities.size()];
                huodongLLPoint.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DisplayUtil.dip2px(getActivity(), 5), 0, DisplayUtil.dip2px(getActivity(), 5), 0);
                for (int i = 0; i < shuttersEntities.size(); i++) {
                    ImageView mIvPoint = new ImageView(getActivity());
                    if (i == 0) {
                        mIvPoint.setImageResource(R.drawable.shape_oval_point);
                    } else {
                        mIvPoint.setImageResource(R.drawable.shape_oval_indicator);
                    }
                    mIvPoint.setLayoutParams(params);
                    huodongLLPoint.addView(mIvPoint);
                    bannerImageViews[i] = mIvPoint;
                }
                // Any earlier task is cancelled before scheduling a new one, so repeated refreshes
                // never leave two tasks ticking; the first tick fires at once and then every 1000
                // ms.
                if (timer != null) {
                    if (timerTask != null) timerTask.cancel();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    };
                    timer.schedule(timerTask, 0, 1000);
                }
            }
        }
        huodongViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Redraws every dot so only the one at the selected page uses the selected shape.
                for (int i = 0; i < shuttersEntities.size(); i++) {
                    if (i == arg0) {
                        bannerImageViews[i].setImageResource(R.drawable.shape_oval_point);
                    } else {
                        bannerImageViews[i].setImageResource(R.drawable.shape_oval_indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) ret.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check runs against the coordinator layout, not the frame's own content view,
                // so a pull starts only when that layout cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, coordinatorLayout, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh stays open until a broadcast with the finish action and
                // isRefreshOver true arrives; see MessageListenerBroadscast.
                Intent mIntent = new Intent();
                mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.start");
                mIntent.putExtra("isRefresh", true);
                // The tabs listen for these indexes: 微拍 and 新品上架 0, 人气臻品 1, 精选商家 2.
                mIntent.putExtra("index", Math.max(0, mViewpager.getCurrentItem() - 1));
                getActivity().sendBroadcast(mIntent);
            }
        });
        // Resistance 1.7 slows the header against the finger; refresh triggers once the pull
        // reaches 1.2 times the header height, and with pull-to-refresh off it triggers on release
        // rather than mid-drag.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // Keeps the header showing while the tabs reload, until refreshComplete closes it.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initFragment() {
        // Order must match the titles list in initViewFragment, since pages and tab labels are
        // paired by position.
        fragmentList = new ArrayList<>();
        MicroAuctionFragment microAuctionFragment = new MicroAuctionFragment();
        fragmentList.add(microAuctionFragment);
        MallNewUpFragment mallNewUpFragment = new MallNewUpFragment();
        fragmentList.add(mallNewUpFragment);
        MallPopularityFragment mallPopularityFragment = new MallPopularityFragment();
        fragmentList.add(mallPopularityFragment);
        MallSelectionFragment mallSelectionFragment = new MallSelectionFragment();
        fragmentList.add(mallSelectionFragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Same reflective reset as in onDestroyView, repeated when the fragment leaves its
            // activity.
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViewFragment() {
        initFragment();
        List<String> titles = new ArrayList<>();
        titles.add("微拍");
        titles.add("新品上架");
        titles.add("人气臻品");
        titles.add("精选商家");
        // Pages go through the child fragment manager because they are nested inside this
        // fragment.
        mViewpager.setAdapter(new CenterFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        mTabLayout.setupWithViewPager(mViewpager);
        // A limit of 4 keeps all three neighbours of any page alive, so switching tabs never
        // destroys and reloads a page.
        mViewpager.setOffscreenPageLimit(4);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewpager.setCurrentItem(0);
    }

    //广播接收器
    private MessageListenerBroadscast mReceiver;

    class MessageListenerBroadscast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finish action with isRefreshOver true closes the header; a false or missing
            // flag leaves the refresh showing.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.mall.over") && intent.getBooleanExtra("isRefreshOver", false)) {
                mPtrFrame.refreshComplete();
            }
        }
    }
}
