/*
 * Builds the mall's top screen: a scrollable tab row over a ViewPager whose first page is a
 * recommendation page and whose other pages each show one parent category. initData takes the
 * categories from the application and falls back to a built-in JSON list when that is empty. It
 * derives the tab titles and the page fragments from that same list, so index i+1 of both belongs
 * to category i. The category popup and onPageSelected both write each category's select flag,
 * which keeps the popup's highlight in line with the current page. initEvent runs from
 * onActivityCreated, after onCreateView has found the views it wires up.
 */
package com.brasaro.yishu.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.SpecialSearchActivity;
import com.brasaro.yishu.adapter.BaseRecyclerAdapter;
import com.brasaro.yishu.adapter.MallFragmentViewpagerAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.view.CategoryPopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商城主体Fragment
 */

public class MallFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "MallFragment";
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private EditText searchET;
    private ImageView ellipseIv;
    private View ret;
    /**
     * Page fragments in tab order, built in initData; index 0 is the recommendation page.
     */
    private ArrayList<Fragment> mFragList = null;
    private int lastX = 0;
    private MallFragmentViewpagerAdapter mPagerAdapter = null;
    private FragmentManager mFragManager = null;
    private CategoryPopupWindow mPopupWindow;

    private View headerLine;
    private View headerView;

    /**
     * Holds one more entry than parentEntitiesList, because slot 0 is the recommendation tab.
     */
    private String[] tabTitles;

    /**
     * Replaced in initData by the application's list; its order fixes the order of the tabs, the
     * pages and the popup entries.
     */
    private List<CateEntity> parentEntitiesList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate: ");
    }

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ret = inflater.inflate(R.layout.agb_mall_fragment_layout, null, false);
        mPager = (ViewPager) ret.findViewById(R.id.headline_viewpager);
        searchET = (EditText) ret.findViewById(R.id.ssresult_et_search);
         mTabLayout = (TabLayout) ret.findViewById(R.id.hot_topic_tablayout);
        ellipseIv = (ImageView) ret.findViewById(R.id.ellipse_iv);
        headerLine = ret.findViewById(R.id.header_line);
        headerView = ret.findViewById(R.id.agb_mall_header);
        // Runs here rather than in onActivityCreated because it needs the views found above.
        initData();
        return ret;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
        addTvTitle();
    }

    /**
     * Needs API 17 because the tab sizing below calls setMarginStart and setMarginEnd.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initData() {
        // Whatever list the application returns is used as is; the fallback below adds to it only
        // when it is empty.
        parentEntitiesList = ((YiShuApp) getActivity().getApplication()).getParentCateEntities();
        if (parentEntitiesList.size() == 0){ //list里面没有数据
            try {
                // Fallback category names and ids, used only when the application supplies none; a
                // parse failure is printed and leaves the list empty, so only the recommendation
                // tab remains.
                String pitchFolder = "[\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"玉石翡翠馆\",\n" +
                        "            \"CategoryId\": 10\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"宝石半宝石馆\",\n" +
                        "            \"CategoryId\": 11\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"紫砂陶瓷馆\",\n" +
                        "            \"CategoryId\": 12\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"木器馆\",\n" +
                        "            \"CategoryId\": 13\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"邮币卡馆\",\n" +
                        "            \"CategoryId\": 14\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"国石奇石馆\",\n" +
                        "            \"CategoryId\": 15\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"佛教用品\",\n" +
                        "            \"CategoryId\": 16\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"其它国家艺术品\",\n" +
                        "            \"CategoryId\": 17\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"茶酒滋补馆\",\n" +
                        "            \"CategoryId\": 149\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"文玩杂项馆\",\n" +
                        "            \"CategoryId\": 150\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"文房用品馆\",\n" +
                        "            \"CategoryId\": 151\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"传统手工艺馆\",\n" +
                        "            \"CategoryId\": 152\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"慈善馆\",\n" +
                        "            \"CategoryId\": 153\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"CategoryName\": \"金银铜器馆\",\n" +
                        "            \"CategoryId\": 154\n" +
                        "        }\n" +
                        "    ]";
                JSONArray pitchFolders = new JSONArray(pitchFolder);
                for (int m = 0; m < pitchFolders.length(); m++) {
                    CateEntity entity = new CateEntity();
                    // A missing id becomes 0 and a missing name an empty string.
                    entity.setId(JSONUtil.getInt(JSONUtil.getJSONObject(pitchFolders, m, null), "CategoryId", 0));
                    entity.setName(JSONUtil.getString(JSONUtil.getJSONObject(pitchFolders, m, null), "CategoryName", ""));
                    parentEntitiesList.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With the 14 fallback categories this gives 15 titles, the first for the recommendation
        // page.
        tabTitles  = new  String[parentEntitiesList.size() + 1];
        tabTitles [0] = "推荐";
        for (int i=0; i < parentEntitiesList.size(); i++){
            tabTitles[i+1] = parentEntitiesList.get(i).getName();
        }

        // The child manager nests the page fragments under this fragment rather than directly
        // under the activity.
        mFragManager = getChildFragmentManager();
        mFragList = new ArrayList<>();
        LogUtil.i(TAG, "initData: " + parentEntitiesList.size());

        for (int i = 0; i < parentEntitiesList.size() + 1; i++) {
            if (i == 0) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", i);
                MallRecommendFragment mDetailFragment = new MallRecommendFragment();
                mDetailFragment.setArguments(mBundle);
                mFragList.add(mDetailFragment);
            } else {
                Bundle mBundle = new Bundle();
                if (parentEntitiesList.size()>0){
                    mBundle.putInt("catId",parentEntitiesList.get(i - 1).getId()); //传递分类id
                }
                // The page's position in the pager, which is its category index plus one.
                mBundle.putInt("index",i);
                MallStoreAndGoodsFragment mDetailFragment = new MallStoreAndGoodsFragment();
                mDetailFragment.setArguments(mBundle);
                mFragList.add(mDetailFragment);
            }
        }
        mPagerAdapter = new MallFragmentViewpagerAdapter(mFragManager, getActivity(), mFragList, tabTitles);
        mPager.setAdapter(mPagerAdapter);

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(mPager);

        // Keeps up to two pages on each side of the current one alive, so nearby category pages
        // are not rebuilt on every swipe.
        mPager.setOffscreenPageLimit(2);
        try {
            // Reads TabLayout's private tab container by reflection to size each tab by its title;
            // if the TabLayout in use has no such field, the exception is printed and the tabs
            // keep their default size.
            Field mTabStrip = mTabLayout.getClass().getDeclaredField("slidingTabIndicator");
            mTabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) mTabStrip.get(mTabLayout);
            // setupWithViewPager makes one tab per page, so child i matches tabTitles[i].
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width is 14 dp per character of the title, converted to pixels; e.g. a
                // four-character title gets 56 dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenHelper.dip2px(getActivity(),14) * tabTitles[i].length(), LinearLayout.LayoutParams.MATCH_PARENT);
                // Raw pixels, not dp, since it goes straight to the margin setters.
                int margin = 40;
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Drawable searchDrawable = getResources().getDrawable(R.drawable.icon_specailsearch_magnifier);
        searchDrawable.setBounds(0,0, ScreenHelper.dip2px(getActivity(),18),ScreenHelper.dip2px(getActivity(),18));// 必须设置图片大小，否则不显示
        searchET.setCompoundDrawables(searchDrawable, null, null, null);//图片位置
    }



    private void addTvTitle() {
        if (parentEntitiesList.size() <= 0) {
            return;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null once
            // detached; a missing or inaccessible field throws a RuntimeException rather than
            // being printed and ignored as in initData.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void initEvent() {
        // Registers this fragment as the pager's page listener, which drives onPageSelected and
        // onPageScrolled.
        mPager.setOnPageChangeListener(this);
        searchET.setOnClickListener(this);
        ellipseIv.setOnClickListener(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ssresult_et_search:
                startActivity(new Intent(getActivity(), SpecialSearchActivity.class));
                break;
            case R.id.ellipse_iv:
                // Created on the first tap and reused after that; the list is passed in again on
                // each open so the current select flags are shown.
                if (mPopupWindow == null)
                    mPopupWindow = new CategoryPopupWindow(getActivity(),parentEntitiesList,this);
                mPopupWindow.getmAdapter().setList(parentEntitiesList);
                // Drops below headerView with no offset.
                mPopupWindow.showAsDropDown(headerView,0, 0);
                // The listener is replaced on every open. It maps popup position pos to pager page
                // pos+1 because page 0 is the recommendation page, so the third category (pos 2)
                // opens page 3, and it marks only that category as selected.
                mPopupWindow.getmAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        mPager.setCurrentItem(pos + 1);
                        for (int i = 0; i < parentEntitiesList.size(); i ++ ){
                            if ( i == pos){
                                parentEntitiesList.get(pos).setSelect(true);
                            }else {
                                parentEntitiesList.get(i).setSelect(false);
                            }
                        }
                        mPopupWindow.dismiss();
                    }
                });
                break;
            // The popup was given this fragment as a click listener, so a click on its category_iv
            // view lands here and closes it.
            case R.id.category_iv:
                if (mPopupWindow != null){
                    mPopupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        lastX = (int) positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        // Page p maps to category p-1, so page 3 selects category 2; page 0, the recommendation
        // page, leaves no category selected.
        if (position > 0) {
            for (int i = 0; i < parentEntitiesList.size(); i++) {
                if (i == (position - 1)) {
                    parentEntitiesList.get(i).setSelect(true);
                } else {
                    parentEntitiesList.get(i).setSelect(false);
                }
            }
        } else {
            for (int i = 0; i < parentEntitiesList.size(); i++) {
                parentEntitiesList.get(i).setSelect(false);
            }
        }
    }
}
