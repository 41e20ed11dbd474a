/*
 * Shows a mall recommendation screen: an auto-rotating banner carousel at the top, above three
 * tabbed child fragments inside a scrollable layout wrapped in pull-to-refresh. The root view is
 * inflated once and reused, while each onCreateView registers a broadcast receiver and sets
 * isInit. The first time the fragment is resumed or made visible, showData reads cached banners on
 * a background thread, requests fresh banners from the network and builds the tab pager. Cached
 * and network banners both end in generateBannerView, which relies on bannerLists and
 * LoginRequireds being filled at the same indexes. A Timer posts ticks to the handler to advance
 * the carousel, and pull-to-refresh broadcasts a start action that a matching "over" broadcast
 * closes.
 */
package com.brasaro.yishu.gb;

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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CMSActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.adapter.ActivityCmsAdapterSpa;
import com.brasaro.yishu.adapter.CenterFragmentPagerAdapter;
import com.brasaro.yishu.db.manager.NetworkDataTableManager;
import com.brasaro.yishu.fragment.BaseFragment;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableLayout;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.ViewPagerFixed;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.fragment.MallNewUpFragment;

public class MallTuijianFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "MallTuijianFragment";
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set true once network banner data is parsed; after that, a late cache result in message 2 is
     * ignored so it cannot overwrite the newer list.
     */
    private boolean isBannerLoaded = false;
    /**
     * Each entry maps key 0 to the image path, 1 to the title and 2 to the link. The same list
     * instance is handed to the banner adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<SparseArray<String>> bannerLists;
    private ActivityCmsAdapterSpa activityCmsAdapter = null;
    /**
     * Inflated root kept across view recreation, so onCreateView inflates and initializes views
     * only on its first call.
     */
    private View ret;
    /**
     * Set on every onCreateView and cleared by showData, so loading runs once per view creation.
     */
    private boolean isInit;

    private ViewPagerFixed huodongViewPager;
    private LinearLayout huodongLLPoint;
    /**
     * Indicator dots indexed like bannerLists; they are only built when there is more than one
     * banner.
     */
    private ImageView[] bannerImageViews;
    private boolean isOpenNewyeay = false;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Timer ticks counted since the last automatic page change.
     */
    private int count;
    /**
     * Banner count, used to wrap the carousel back to the first page.
     */
    private int len;
    private NetworkDataTableManager dataTableManager;
    private MessageListenerBroadscast mReceiver;
    /**
     * Created without a looper argument, so it uses the creating thread's looper; the timer thread
     * and the cache-reading thread both hand their work to it as messages.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count++;
                    // Ticks arrive once per second, so the page advances on every fifth tick; with
                    // len 3 and current item 2, next wraps to 0.
                    if (count == 5) {
                        int current = huodongViewPager.getCurrentItem();
                        int next = current + 1 == len ? 0 : current + 1;
                        huodongViewPager.setCurrentItem(next, true);
                        count = 0;
                    }
                    break;
                case 2:
                    // Message 2 carries the cached banners read in showData.
                    if (!isBannerLoaded) {
                        List<SparseArray<String>> cached = (List<SparseArray<String>>) msg.obj;
                        bannerLists.clear();
                        bannerLists.addAll(cached);
                        len = bannerLists.size();
                        // Rebuilt with all-false flags, one per cached banner, since only the
                        // strings in bannerLists are written to the cache.
                        LoginRequireds = new boolean[len];
                        generateBannerView();
                    }
                    break;
                default:
                    break;
            }
        }

    ;
    };
    /**
     * Index of the tab whose fragment becomes the scroll container after the tabs are built; it
     * stays 0 here.
     */
    private int lastIndex = 0;
    /**
     * Per-banner flag at the same index as bannerLists, deciding whether a tap requires login
     * first.
     */
    private boolean[] LoginRequireds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Local banner cache, read and written from background threads.
        dataTableManager = NetworkDataTableManager.getInstance(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in onCreateView, so every view creation pairs one
        // registration with one removal.
        getActivity().unregisterReceiver( mReceiver);
        super.onDestroyView();

        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null;
            // a missing or inaccessible field is rethrown unchecked and crashes.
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
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Detaches the reused root from its parent.
        if (ret != null) {
            ViewGroup parent = (ViewGroup) ret.getParent();
            if (parent != null) {
                parent.removeView(ret);
            }
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and setUserVisibleHint lead to showData; isInit makes whichever runs
        // second a no-op.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showData() {
        if (isInit) {
            isInit = false;
            // A single-thread executor runs the cache read; shutdown lets the queued task finish
            // and then ends the thread.
            ExecutorService threadPool = Executors.newSingleThreadExecutor();
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The cache is shown only until the network response from setHeaderBanner
                    // arrives; that response overwrites bannerLists and refreshes the views.
                    List<SparseArray<String>> temp = dataTableManager.getMallBanner();
                    if (temp != null) {
                        Log.i(TAG, "run: " + temp.size());
                        // Sent as message 2 so the list is applied on the handler's thread.
                        handler.obtainMessage(2, temp).sendToTarget();
                    }
                }
            });
            threadPool.shutdown();
            // The network request and tab setup start at once, without waiting for the cache read.
            setHeaderBanner();
            initViewFragment();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds views, the banner list, the timer and pull-to-refresh; later
        // calls reuse them.
        if (ret == null) {
            ret = inflater.inflate(R.layout.agb_mall_tuijian_fragment_layout, null, false);
            bannerLists = new ArrayList<SparseArray<String>>();
            initViews();
            initData();
            initEvents();
            setupPullToRefresh();
        }
        mReceiver = new MessageListenerBroadscast();
        IntentFilter intengflter = new IntentFilter();
        intengflter.addAction("com.brasaro.yishu.gb.refresh.mall.over");
        getActivity().registerReceiver(mReceiver,intengflter);
        // Marks the data as needing a load, which showData performs and clears.
        isInit = true;
        return ret;
    }

    private void initEvents() {

    }

    class MessageListenerBroadscast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh header closes only when isRefreshOver is true; a missing extra counts as
            // false.
            if (intent.getAction().equals("com.brasaro.yishu.gb.refresh.mall.over") && intent.getBooleanExtra("isRefreshOver",false)){
                mPtrFrame.refreshComplete();
            }
        }
    }

    private ScrollableLayout mScrollableLayout;

    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private List<ScrollAbleFragment> fragmentList ;

    private void initViews() {
        mScrollableLayout = $(ret,R.id.agb_user_center_scrollableLayout);
        mTabLayout = $(ret,R.id.mall_tuijian_tab_layout);
        mViewpager = $(ret,R.id.agb_user_center_viewpager);
        huodongLLPoint = $(ret, R.id.ss_head_huodong_point);
        huodongViewPager = $(ret, R.id.ss_head_huodong_viewpager);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {


        }
    }

    private void initData() {

        // Created once; generateBannerView schedules carousel tasks on it.
        timer = new Timer();
    }


    private void setHeaderBanner() {
        ApiHelper.getInstance().mallBanner(getActivity(), new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonobj) {
                // Expects data.DataList; if either level is missing, DataList is null and nothing
                // changes, so any cached banners stay shown.
                JSONObject data = JSONUtil.getJSONObject(jsonobj, "data", null);
                JSONArray DataList = JSONUtil.getJSONArray(data, "DataList", null);
                if (DataList != null) {
                    isBannerLoaded = true;
                    len = DataList.length();
                    LoginRequireds = new boolean[len];
                    try {
                        SparseArray<String> m;
                        bannerLists.clear();
                        for (int i = 0; i < len; i++) {
                            JSONObject jo = DataList.getJSONObject(i);
                            m = new SparseArray<String>();
                            // Keys 0, 1 and 2 are the positions the click handler reads back for
                            // image, title and link.
                            m.put(0, JSONUtil.getString(jo, "ImagePath", ""));
                            m.put(2, JSONUtil.getString(jo, "Href", ""));
                            m.put(1, JSONUtil.getString(jo, "Title", ""));
                            // A missing LoginRequired counts as not requiring login.
                            LoginRequireds[i] = JSONUtil.getBoolean(jo, "LoginRequired", false);
                            bannerLists.add(m);
                        }
                        // The cache is cleared and then refilled on a background thread, in that
                        // order, so it ends up holding just the latest list.
                        ExecutorService threadPool = Executors.newSingleThreadExecutor();
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                dataTableManager.cleanMallBanner();
                                dataTableManager.insertBanner(bannerLists);
                            }
                        });
                        threadPool.shutdown();

                        generateBannerView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.showToastError(getActivity(), jsonObject);
            }
        });
    }

    private void generateBannerView() {
        // The adapter is created once over the shared list; later calls only notify it of changes.
        if (activityCmsAdapter == null) {
            activityCmsAdapter = new ActivityCmsAdapterSpa(getActivity(), bannerLists, new CallBackWithInt() {
                @Override
                public void backIntOpe(int position) {
                    // A login-required banner opens the login screen when the user is not logged
                    // in; otherwise the CMS screen opens with link (key 2), title (key 1), image
                    // (key 0) and the flag.
                    if (LoginRequireds[position]) {
                        if (DataUtil.isLogin()) {
                            getActivity().startActivity(new Intent(getActivity(), CMSActivity.class).putExtra("Url", bannerLists.get(position).get(2)).putExtra("Title", bannerLists.get(position).get(1)).putExtra("Image", bannerLists.get(position).get(0)).putExtra("LoginRequired", LoginRequireds[position]));
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), CMSActivity.class).putExtra("Url", bannerLists.get(position).get(2)).putExtra("Title", bannerLists.get(position).get(1)).putExtra("Image", bannerLists.get(position).get(0)).putExtra("LoginRequired", LoginRequireds[position]));
                    }

                }
            });
            huodongViewPager.setAdapter(activityCmsAdapter);

        } else {
            activityCmsAdapter.notifyDataSetChanged();
        }

        // Dots and auto-scroll are set up only for more than one banner; with zero or one, no
        // timer task is scheduled.
        if (bannerLists.size() > 1) {
            bannerImageViews = new ImageView[bannerLists.size()];
            //指示器里面的东西
            huodongLLPoint.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DisplayUtil.dip2px(getActivity(), 5), 0, DisplayUtil.dip2px(getActivity(), 5), 0);
            for (int i = 0; i < bannerLists.size(); i++) {
                ImageView mIvPoint = new ImageView(getActivity());
                if (i == 0) {
                    mIvPoint.setImageResource(R.drawable.shape_oval_point);
                } else {
                    mIvPoint.setImageResource(R.drawable.shape_oval_indicator);
                }
                mIvPoint.setLayoutParams(layoutParams);
                huodongLLPoint.addView(mIvPoint);
                bannerImageViews[i] = mIvPoint;
            }
            if (timer != null) {

                // Cancels the previous task so a cache pass followed by a network pass does not
                // stack two tickers.
                if (timerTask != null) {
                    timerTask.cancel();
                }
                timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                // The first tick fires at once and then every 1000 ms, which with the five-tick
                // threshold gives a page change every five seconds.
                timer.schedule(timerTask, 0 * 500, 1 * 1000);
            }
        }

        // Replaced on every call; it highlights the dot at the selected position and dims all
        // others.
        huodongViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < bannerLists.size(); i++) {
                    if (i == position) {
                        bannerImageViews[i].setImageResource(R.drawable.shape_oval_point);
                    } else {
                        bannerImageViews[i].setImageResource(R.drawable.shape_oval_indicator);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupPullToRefresh() {

        mPtrFrame = (PtrClassicFrameLayout)ret.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the scrollable layout reports it can start
                // pull-to-refresh.
                return mScrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Broadcasts the start action with the current tab index; the header stays open
                // until the matching "over" broadcast arrives.
                Intent mIntent = new Intent();
                mIntent.setAction("com.brasaro.yishu.gb.refresh.mall.start");
                mIntent.putExtra("isRefresh",true);
                mIntent.putExtra("index",mViewpager.getCurrentItem());
                getActivity().sendBroadcast(mIntent);
            }
        });
        // 设置pulltorefreshlayout的可拖动高度
        mPtrFrame.setResistance(1.7f);
        // 设置trigger距离 即下拉换到什么程度释放执行刷新  可拖动高度*1.2f
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 设置pulltorefresh从可滑动高度到头部高度 一个回弹到头部高度的速度
        mPtrFrame.setDurationToClose(200);
        // 设置刷新后 头部保留不动的时间
        mPtrFrame.setDurationToCloseHeader(1000);
        // 默认false 是否执行pull-to-refresh操作
        mPtrFrame.setPullToRefresh(false);
        // 设置是否刷新的时候显示以前的内容 在head下面
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * The list order must match the title order in initViewFragment, and page indexes select the
     * scroll container from this list.
     */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        MallNewUpFragment f3 = new MallNewUpFragment();
        fragmentList.add(f3);
        MallRenqiFragment f2 = new MallRenqiFragment();
        fragmentList.add(f2);
        MallJingXuanFragment f1 = new MallJingXuanFragment();
        fragmentList.add(f1);
    }


    @Override
    public void onDetach() {
        super.onDetach();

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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViewFragment() {
        // 初始化 Fragment
        initFragment();
        // 初始化标题列表
        List<String> titles = new ArrayList<>();
        // Titles are matched to fragmentList by position.
        titles.add("最新上架");
        titles.add("人气臻品");
        titles.add("精选商家");

        mViewpager.setAdapter(new CenterFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        // 将 ViewPager 与 TabLayout 绑定
        mTabLayout.setupWithViewPager(mViewpager);
        // 设置 ViewPager 页数 (可缓存的 Fragment 数)
        mViewpager.setOffscreenPageLimit(3);

        //设置tabLayout Item之间的距离
        int screenWidth = ScreenHelper.getScreenWidth(getActivity());
        // Example: a 1080 px wide screen gives 360 px per tab; if 56 sp converts to 168 px, 192 px
        // remain, so each side margin is 96 px.
        int screenAverage = screenWidth / 3;
        final int screenMarginSum = screenAverage - ScreenHelper.sp2px(getActivity(), 56);
        final int screenMargin = screenMarginSum / 2;
        Field field = null;
        try {
            // Reads TabLayout's private field holding the tab views; if it is missing, a stack
            // trace is printed and the tabs keep their default layout.
            field = mTabLayout.getClass().getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) field.get(mTabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Zero width with weight 1 gives every tab an equal share of the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(screenMargin);
                params.setMarginEnd(screenMargin);
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The scrollable layout needs the current child to coordinate scrolling; the page listener
        // below keeps this in step with the selected tab.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));

        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int i) {

                mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(i));

            }

            public void onPageScrollStateChanged(int i) {

            }
        });
        //默认第一个选中
        mViewpager.setCurrentItem(0);
        // Sets the container again for lastIndex, which is 0, the same tab as the line above.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(lastIndex));

    }

}
