/*
 * Shows a mall goods list for the category passed in the intent, as two pages in a ViewPager: page
 * 0 is a MallGoodsMoreListFragment built with orderBy 1 and page 1 one built with orderBy 2. A tab
 * row switches pages, and the price tab flips between ascending and descending on each activation,
 * announcing the choice in a broadcast with action MallGoodsMoreListActivity.filter. A right-hand
 * drawer, opened only from the third tab, collects sub-category, shipping area, sale type,
 * share/collect/like order and a price range into fields. Its confirm button sends these in the
 * same kind of broadcast. Search text rebuilds both fragments with the new key, and two network
 * requests issued at startup fill the drawer's grids.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.MallScreenFenleiAdapter;
import com.brasaro.yishu.adapter.QuickBuyPagerAdapter;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.fragment.MallGoodsMoreListFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.MyImageSpan;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.FullyGridLayoutManager;
import com.brasaro.yishu.view.Indicator;
import com.brasaro.yishu.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城商品列表界面
 */
public class MallGoodsMoreListActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TextView.OnEditorActionListener {

    private ImageView mIvBack = null;
    private EditText mEtSearch = null;
    private TextView mTvFrist = null;
    private TextView mTvSecond = null;
    private TextView mTvThird = null;
    private ViewPagerFixed mPage = null;
    private Indicator mIndicator = null;
    private List<Fragment> mList = null;
    private MallGoodsMoreListFragment mFragment = null;
    private QuickBuyPagerAdapter mPageAdapter = null;

    /**
     * Price tab icons: spanDefault is shown when page 0 is selected, spanUp for ascending and
     * spanDown for descending.
     */
    private MyImageSpan spanDefault;
    private MyImageSpan spanUp;
    private MyImageSpan spanDown;
    /**
     * The red and grey arrow icons put after 综合 when its page is or is not selected.
     */
    private MyImageSpan firstChecked;
    private MyImageSpan firstUncheck;
    private String searchKey = null;
    private TextView mTvSearch = null;

    private DrawerLayout mDrawer_layout;
    private RelativeLayout relativeRight;
    private ScrollView scrollView;
    private RecyclerView areaRecyclerView, cateRecyclerView;
    private FullyGridLayoutManager layoutManager;
    private TextView tvCancle, tvReSet, tvWancheng;
    private EditText price1, price2;
    private TextView xianhuo, dingzhi;
    private TextView downShareCount, ariseShareCount, downCollectCount, ariseCollectCount, downLikeCount, ariseLikeCount;
    /**
     * catId comes from the intent, childCatId is the drawer category (0 for none), and orderBy is
     * 1 after the first tab and 2 after the price tab.
     */
    private int catId, childCatId, orderBy;
    private ArrayList<CateEntity> cateEntities, citihInfos;
    private MallScreenFenleiAdapter catesAdapter, citiesAdapter;
    private int selectCateIndex;
    private int selectCityIndex;
    /**
     * Id of the chosen shipping area, 0 for none; sent as shippingOriginId.
     */
    private int areaId;
    private int saleType;
    private int shareCount;
    private int collectCount;
    private int likeCount;
    /**
     * Both are null until the drawer's confirm button first runs, so price-tab broadcasts before
     * that carry null for both bounds.
     */
    private String minPrice, maxPrice;
    /**
     * Direction shared by the price-tab broadcasts and the drawer's confirm broadcast.
     */
    private boolean isAsc;

    /**
     * Reads catId (0 when absent) and search_key from the launching intent before building the UI.
     * initData must run before initEvent, because initEvent registers listeners on the adapters
     * that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.agb_mall_goods_list_activity);
        catId = getIntent().getIntExtra("catId", 0);
        cateEntities = new ArrayList<>();
        searchKey = getIntent().getStringExtra("search_key");
        initViews();
        initData();
        initEvent();
    }

    /**
     * Only looks up views, apart from sizing the search box's magnifier to 18dp square.
     * setCompoundDrawables draws a drawable within its own bounds, so without setBounds it would
     * have zero size.
     */
    private void initViews() {
        mIvBack = $(R.id.ssresult_iv_left);
        mEtSearch = $(R.id.ssresult_et_search);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_specailsearch_magnifier);
        drawable.setBounds(0, 0, ScreenHelper.dip2px(this, 18), ScreenHelper.dip2px(this, 18));
        mEtSearch.setCompoundDrawables(drawable, null, null, null);
        mTvFrist = $(R.id.ssresult_tv_first);
        mTvSecond = $(R.id.ssresult_tv_second);
        mTvThird = $(R.id.ssresult_tv_third);
        mPage = $(R.id.ssresult_viewpage);
        mIndicator = $(R.id.ssresult_indicator);
        mTvSearch = $(R.id.ssresult_tv_search);

        mDrawer_layout = (DrawerLayout) findViewById(R.id.drawerlayout);
        relativeRight = (RelativeLayout) findViewById(R.id.drawerlayout_fliter);
        scrollView = (ScrollView) findViewById(R.id.drawer_scrollview);
        // Locking the drawer closed stops edge swipes from opening it, while openDrawer from the
        // third tab can still open it.
        mDrawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        areaRecyclerView = $(R.id.drawer_address);
        cateRecyclerView = $(R.id.drawer_gridview);
        tvCancle = $(R.id.drawer_cancle);
        tvReSet = $(R.id.drawer_setzero);
        tvWancheng = $(R.id.drawer_ok);
        price1 = $(R.id.drawer_price1);
        price2 = $(R.id.drawer_price2);

        xianhuo = $(R.id.drawer_kucun_xianhuo);
        dingzhi = $(R.id.drawer_kucun_dingzhi);

        downShareCount = $(R.id.drawer_sharenum_down);
        ariseShareCount = $(R.id.drawer_sharenum_up);
        downCollectCount = $(R.id.drawer_collect_down);
        ariseCollectCount = $(R.id.drawer_collect_up);
        downLikeCount = $(R.id.drawer_like_down);
        ariseLikeCount = $(R.id.drawer_like_up);
    }

    /**
     * Fetches the category tree for catId and turns the Childs of the first DataList entry into
     * CateEntity items (CategoryId, CategoryName) for the drawer's category grid. Entries are
     * appended to cateEntities without clearing it, so each call adds to the list; initData calls
     * it once. A small progress dialog stays up until either callback dismisses it.
     */
    private void loadChildCates(int catId) {
        Utility.showSmallProgressDialog(this, "请稍后...");
        ApiHelper.getInstance().queryCategoryList(this, catId, false, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                JSONArray array = JSONUtil.getJSONArray(data, "DataList", null);
                // Only the first DataList entry is read. When DataList is null, null is passed on
                // as the object to read Childs from, and a null Childs means the loop adds
                // nothing.
                JSONArray childs = JSONUtil.getJSONArray(array == null ? null : JSONUtil.getJSONObject(array, 0, null), "Childs", null);
                for (int i = 0; childs != null && i < childs.length(); i++) {
                    CateEntity cateEntity = new CateEntity();
                    cateEntity.setId(JSONUtil.getInt(JSONUtil.getJSONObject(childs, i, null), "CategoryId", 0));
                    cateEntity.setName(JSONUtil.getString(JSONUtil.getJSONObject(childs, i, null), "CategoryName", ""));
                    cateEntities.add(cateEntity);
                }
                catesAdapter.setList(cateEntities);
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                Utility.showToastError(MallGoodsMoreListActivity.this, object);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Issues the two drawer-list requests first, then builds the tab labels, the pager and the
     * adapters. The request callbacks write into citihInfos and both adapters, which are assigned
     * further down this method, so these calls depend on the responses arriving after initData
     * returns.
     */
    private void initData() {
        getLocations();
        loadChildCates(catId);

        mIndicator.setLength(25);
        mTvFrist.setText("综合");
        mTvSecond.setText("价格");
        mTvThird.setText("筛选");

        spanUp = new MyImageSpan(MallGoodsMoreListActivity.this, R.drawable.icon_up_price_agb);
        spanDown = new MyImageSpan(MallGoodsMoreListActivity.this, R.drawable.icon_down_price_agb);
        spanDefault = new MyImageSpan(MallGoodsMoreListActivity.this, R.drawable.icon_normal_price_agb);
        firstChecked = new MyImageSpan(MallGoodsMoreListActivity.this, R.drawable.icon_agb_red_down);
        firstUncheck = new MyImageSpan(MallGoodsMoreListActivity.this, R.drawable.icon_agb_gray_down);
        // The trailing space is the character the icon span covers (index 2 to 3 of a 3-character
        // string), so the icon appears right after the text. The price tab starts with the neutral
        // icon.
        SpannableString spanStr = new SpannableString("价格 ");
        spanStr.setSpan(spanDefault, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvSecond.setText(spanStr);

        MyImageSpan screen = new MyImageSpan(MallGoodsMoreListActivity.this, R.drawable.icon_screen_agb);
        SpannableString spanStr1 = new SpannableString("筛选 ");
        spanStr1.setSpan(screen, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvThird.setText(spanStr1);

        SpannableString spanStr2 = new SpannableString("综合 ");
        spanStr2.setSpan(firstChecked, spanStr2.length() - 1, spanStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvFrist.setText(spanStr2);

        // An offscreen limit of 2 covers both pages, so neither fragment is torn down when the
        // other is shown.
        mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(), getFragmentList(searchKey));
        mPage.setAdapter(mPageAdapter);
        mPage.setOffscreenPageLimit(2);

        mEtSearch.setText(searchKey);

        // Both drawer grids use three columns.
        layoutManager = new FullyGridLayoutManager(this, 3);
        areaRecyclerView.setLayoutManager(layoutManager);
        cateRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));

        // The same list objects are later refilled in place by the request callbacks, which pass
        // them back to the adapters through setList.
        citihInfos = new ArrayList<>();
        catesAdapter = new MallScreenFenleiAdapter(this);
        citiesAdapter = new MallScreenFenleiAdapter(this);
        areaRecyclerView.setAdapter(citiesAdapter);
        cateRecyclerView.setAdapter(catesAdapter);
        catesAdapter.setList(cateEntities);
        citiesAdapter.setList(citihInfos);
    }

    /**
     * Fetches the shipping areas and appends each DataList entry to citihInfos as a CateEntity
     * built from CantName and CantId, for the area grid. Unlike loadChildCates it shows no
     * progress dialog, and on error it only shows a toast.
     */
    private void getLocations() {
        ApiHelper.getInstance().scoreProviderArea(this, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                JSONArray datalists = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                for (int i = 0; datalists != null && i < datalists.length(); i++) {
                    CateEntity cityinfo = new CateEntity();
                    cityinfo.setName(JSONUtil.getString(JSONUtil.getJSONObject(datalists, i, null), "CantName", ""));
                    cityinfo.setId(JSONUtil.getInt(JSONUtil.getJSONObject(datalists, i, null), "CantId", 0));
                    citihInfos.add(cityinfo);
                }
                citiesAdapter.setList(citihInfos);
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(MallGoodsMoreListActivity.this, object);
            }
        });
    }

    /**
     * Counts price-direction toggles: odd means ascending and even means descending. Only a tap on
     * the first tab sets it back to 0.
     */
    private int firstClick = 0;
    private int oldClick = 1;

    /**
     * Builds a new list of exactly two fragments: index 0 gets type 0 and orderBy 1, and index 1
     * gets type 1 and orderBy 2. Both also take the current catId, childCatId and the given key,
     * so a drawer category chosen before a search rebuild is passed through. It replaces mList,
     * and mFragment is left holding the second fragment.
     */
    private List<Fragment> getFragmentList(String searchKey) {
        mList = new ArrayList<Fragment>();
        for (int i = 0; i < 2; i++) {
            mFragment = new MallGoodsMoreListFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("type",  i);
            mBundle.putInt("catId", catId);
            mBundle.putInt("childCatId", childCatId);
            mBundle.putInt("orderBy", i + 1);
            mBundle.putString("search_key", searchKey);
            mFragment.setArguments(mBundle);
            mList.add(mFragment);
        }
        return mList;
    }

    /**
     * Routes every tab, search and drawer button to onClick. The two adapter listeners give single
     * selection: the previous index from getLast_item (-1 for none) is deselected, the tapped one
     * is selected and its id stored, and setList refreshes the grid.
     */
    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mPage.setOnPageChangeListener(this);
        mTvFrist.setOnClickListener(this);
        mTvSecond.setOnClickListener(this);
        mTvThird.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mTvSearch.setOnClickListener(this);

        tvCancle.setOnClickListener(this);
        tvReSet.setOnClickListener(this);
        tvWancheng.setOnClickListener(this);
        dingzhi.setOnClickListener(this);
        xianhuo.setOnClickListener(this);
        downCollectCount.setOnClickListener(this);
        downShareCount.setOnClickListener(this);
        downLikeCount.setOnClickListener(this);
        ariseCollectCount.setOnClickListener(this);
        ariseShareCount.setOnClickListener(this);
        ariseLikeCount.setOnClickListener(this);

        citiesAdapter.setOnItemClickListener(new MallScreenFenleiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Tapping the item that is already selected deselects and reselects it, so it
                // stays selected. Only the reset button clears a choice.
                if (citiesAdapter.getLast_item() != -1) {
                    citihInfos.get(citiesAdapter.getLast_item()).setSelect(false);
                }
                citihInfos.get(pos).setSelect(true);
                // areaId is read only when a broadcast is built, so choosing an area does not
                // refresh the list on its own.
                areaId = citihInfos.get(pos).getId();
                citiesAdapter.setList(citihInfos);
                citiesAdapter.setLast_item(pos);
            }
        });
        catesAdapter.setOnItemClickListener(new MallScreenFenleiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (catesAdapter.getLast_item() != -1) {
                    cateEntities.get(catesAdapter.getLast_item()).setSelect(false);
                }
                cateEntities.get(pos).setSelect(true);
                // childCatId reaches the list through the next broadcast, or through the fragment
                // arguments when a search rebuilds the pager.
                childCatId = cateEntities.get(pos).getId();
                catesAdapter.setList(cateEntities);
                catesAdapter.setLast_item(pos);
            }
        });
    }

    /**
     * Page to restore after searchDetail rebuilds the adapter; the tab taps and onPageSelected
     * keep it in step.
     */
    private int oldLocation = 0;

    /**
     * Tab and search views are matched by reference in the if chain, and drawer buttons by id in
     * the switch.
     */
    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        }
        // Saves and zeroes the price counter, so the next price activation starts over at
        // ascending. It sets orderBy 1 and isAsc false but sends no broadcast.
        if (v == mTvFrist) {
            isSecondClick = false;
            if (firstClick != 0) {
                oldClick = firstClick;
                firstClick = 0;
            }
            oldLocation = 0;
            mPage.setCurrentItem(0);
            orderBy = 1;
            isAsc = false;
        }
        // isSecondClick is set before setCurrentItem(1) so that onPageSelected for page 1 skips
        // its own toggle and broadcast. Example from a fresh screen: the first tap makes
        // firstClick 1, which is odd, so isAsc is true and the up icon shows; a second tap makes
        // it 2, so isAsc is false and the down icon shows.
        if (v == mTvSecond) {
            isSecondClick = true;
            orderBy = 2;
            ++firstClick;
            if (firstClick % 2 == 1) {
                isAsc = true;
                // Carries orderBy, direction, sale type, area and the min/max bounds as last saved
                // by the drawer's confirm button. The share, collect and like choices are not
                // included in this broadcast.
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("MallGoodsMoreListActivity.filter");
                broadCastIntent.putExtra("childCatId", childCatId);
                broadCastIntent.putExtra("orderBy", orderBy);
                broadCastIntent.putExtra("isAsc", true);
                broadCastIntent.putExtra("saleType", saleType);
                broadCastIntent.putExtra("shippingOriginId", areaId);
                broadCastIntent.putExtra("limitMinPrice", minPrice);
                broadCastIntent.putExtra("limitMaxPrice", maxPrice);
                sendBroadcast(broadCastIntent);
                SpannableString spanStr = new SpannableString("价格 ");
                spanStr.setSpan(spanUp, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvSecond.setText(spanStr);
            } else {
                isAsc = false;
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("MallGoodsMoreListActivity.filter");
                broadCastIntent.putExtra("childCatId", childCatId);
                broadCastIntent.putExtra("orderBy", orderBy);
                broadCastIntent.putExtra("isAsc", false);
                broadCastIntent.putExtra("saleType", saleType);
                broadCastIntent.putExtra("shippingOriginId", areaId);
                broadCastIntent.putExtra("limitMinPrice", minPrice);
                broadCastIntent.putExtra("limitMaxPrice", maxPrice);
                sendBroadcast(broadCastIntent);
                SpannableString spanStr = new SpannableString("价格 ");
                spanStr.setSpan(spanDown, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvSecond.setText(spanStr);
            }
            oldLocation = 1;
            mPage.setCurrentItem(1);
            orderBy = 2;
        }
        // A click on the search box opens SpecialSearchActivity; a search on this screen runs
        // through the IME search action or the search text button.
        if (v == mEtSearch) {
            startActivity(new Intent(MallGoodsMoreListActivity.this, SpecialSearchActivity.class));
        }
        if (v == mTvSearch) {
            searchDetail();
        }
        // This is the only way the drawer opens, since initViews locks it closed against swipes.
        if (v == mTvThird) {
            mDrawer_layout.openDrawer(relativeRight);
        }
        switch (v.getId()) {
            case R.id.drawer_cancle:
                mDrawer_layout.closeDrawer(relativeRight);
                break;
            // Reset clears only the drawer state and the areaId and childCatId fields, and sends
            // no broadcast. minPrice and maxPrice keep their old values until confirm reads the
            // now empty boxes, so price-tab broadcasts sent in between still carry the old bounds.
            case R.id.drawer_setzero:
                clearSaleType();
                clearShare();
                clearLike();
                clearCollect();
                // The selection index goes back to -1 so the next item tap has nothing to
                // deselect.
                if (citiesAdapter.getLast_item() != -1) {
                    citihInfos.get(citiesAdapter.getLast_item()).setSelect(false);
                    citiesAdapter.setLast_item(-1);
                    citiesAdapter.notifyDataSetChanged();
                    areaId = 0;
                }
                if (catesAdapter.getLast_item() != -1) {
                    cateEntities.get(catesAdapter.getLast_item()).setSelect(false);
                    catesAdapter.setLast_item(-1);
                    catesAdapter.notifyDataSetChanged();
                    childCatId = 0;
                }
                price2.setText("");
                price1.setText("");
                break;
            // Confirm sends the share, collect and like choices together with the rest, but no
            // orderBy extra. isAsc is whatever the price tab or the first tab last set.
            case R.id.drawer_ok:
                mDrawer_layout.closeDrawer(relativeRight);
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("MallGoodsMoreListActivity.filter");
                broadCastIntent.putExtra("childCatId", childCatId);
                broadCastIntent.putExtra("isAsc", isAsc);
                broadCastIntent.putExtra("shareCount", shareCount); // 分享
                broadCastIntent.putExtra("collectCount", collectCount); // 收藏
                broadCastIntent.putExtra("likeCount", likeCount); // 点赞
                // The minPrice and maxPrice fields are updated here, so the price-tab broadcasts
                // send the same bounds.
                minPrice = price1.getText().toString();
                maxPrice = price2.getText().toString();
                // The bounds are compared only when both hold numbers. With one side empty, the
                // empty string is sent as is.
                if (isNumber(minPrice) && isNumber(maxPrice)) {
                    // Example: 500 and 100 are swapped to a min of 100 and a max of 500. The boxes
                    // are rewritten so the drawer shows the corrected order.
                    if (Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
                        String temp = minPrice;
                        minPrice = maxPrice;
                        maxPrice = temp;
                        price1.setText(minPrice);
                        price2.setText(maxPrice);
                    }
                }
                broadCastIntent.putExtra("limitMinPrice", minPrice);
                broadCastIntent.putExtra("limitMaxPrice", maxPrice);
                broadCastIntent.putExtra("saleType", saleType);
                broadCastIntent.putExtra("shippingOriginId", areaId);
                sendBroadcast(broadCastIntent);
                break;
            // Sale type options exclude each other: clearSaleType sets 0 and greys both, then the
            // chosen one gets 20 (here) or 10 (dingzhi) and the red outline.
            case R.id.drawer_kucun_xianhuo:
                clearSaleType();
                saleType = 20;
                xianhuo.setTextColor(this.getResources().getColor(R.color.red));
                xianhuo.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                break;
            case R.id.drawer_kucun_dingzhi:
                clearSaleType();
                saleType = 10;
                dingzhi.setTextColor(this.getResources().getColor(R.color.red));
                dingzhi.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                break;
            // Share, collect and like each have a down option (1) and an up option (2). Their
            // clear helper greys both and sets -1 before the chosen one is marked. Before any of
            // them is touched, the field still holds the int default 0, so a confirm sent then
            // carries 0 rather than -1.
            case R.id.drawer_sharenum_down:
                clearShare();
                shareCount = 1;
                downShareCount.setTextColor(this.getResources().getColor(R.color.red));
                downShareCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                break;
            case R.id.drawer_sharenum_up:
                clearShare();
                shareCount = 2;
                ariseShareCount.setTextColor(this.getResources().getColor(R.color.red));
                ariseShareCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                break;
            case R.id.drawer_collect_down:
                clearCollect();
                collectCount = 1;
                downCollectCount.setTextColor(this.getResources().getColor(R.color.red));
                downCollectCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                break;
            case R.id.drawer_collect_up:
                clearCollect();
                collectCount = 2;
                ariseCollectCount.setTextColor(this.getResources().getColor(R.color.red));
                ariseCollectCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                break;
            case R.id.drawer_like_down:
                clearLike();
                likeCount = 1;
                downLikeCount.setTextColor(this.getResources().getColor(R.color.red));
                downLikeCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                break;
            case R.id.drawer_like_up:
                clearLike();
                likeCount = 2;
                ariseLikeCount.setTextColor(this.getResources().getColor(R.color.red));
                ariseLikeCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                break;
        }
    }

    /**
     * Used by both share buttons and by reset; -1 marks no share choice.
     */
    private void clearShare() {
        shareCount = -1;
        ariseShareCount.setTextColor(this.getResources().getColor(R.color.half_black));
        ariseShareCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_rect_bg));
        downShareCount.setTextColor(this.getResources().getColor(R.color.half_black));
        downShareCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_rect_bg));
    }

    private void clearLike() {
        likeCount = -1;
        ariseLikeCount.setTextColor(this.getResources().getColor(R.color.half_black));
        ariseLikeCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_rect_bg));
        downLikeCount.setTextColor(this.getResources().getColor(R.color.half_black));
        downLikeCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_rect_bg));
    }

    /**
     * 0 marks no sale type, unlike the -1 used by the count helpers.
     */
    private void clearSaleType() {
        saleType = 0;
        xianhuo.setTextColor(this.getResources().getColor(R.color.half_black));
        xianhuo.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_rect_bg));
        dingzhi.setTextColor(this.getResources().getColor(R.color.half_black));
        dingzhi.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_rect_bg));
    }

    /**
     * False for text that Double.parseDouble rejects with NumberFormatException, such as empty
     * text or "12a", and true for text like "12.5".
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void clearCollect() {
        collectCount = -1;
        ariseCollectCount.setTextColor(this.getResources().getColor(R.color.half_black));
        ariseCollectCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_rect_bg));
        downCollectCount.setTextColor(this.getResources().getColor(R.color.half_black));
        downCollectCount.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gray_rect_bg));
    }

    /**
     * Passes the page index and fractional offset to the indicator so it slides with the swipe;
     * halfway from page 0 to page 1 gives 0 and 0.5.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mIndicator.scroll(position, positionOffset);
    }

    /**
     * True while the price tab itself caused the move to page 1, so onPageSelected does not toggle
     * the direction a second time. Selecting page 0 or tapping the first tab clears it.
     */
    private boolean isSecondClick = false;

    /**
     * Recolours the tabs and swaps their icons for the selected page. Page 0 restores the neutral
     * price icon but leaves firstClick as it is, so swipes keep the alternation going: from a
     * fresh start, swiping 0→1→0→1 makes firstClick 1 and then 2, giving ascending and then
     * descending.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            isSecondClick = false;
            oldLocation = 0;
            mTvFrist.setTextColor(getResources().getColor(R.color.red));
            mTvSecond.setTextColor(getResources().getColor(R.color.light_gray));
            SpannableString spanStr = new SpannableString("综合 ");
            spanStr.setSpan(firstChecked, spanStr.length() - 1, spanStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvFrist.setText(spanStr);
            SpannableString spanStr1 = new SpannableString("价格 ");
            spanStr1.setSpan(spanDefault, spanStr1.length() - 1, spanStr1.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvSecond.setText(spanStr1);
        } else if (position == 1) {
            oldLocation = 1;
            mTvFrist.setTextColor(getResources().getColor(R.color.light_gray));
            mTvSecond.setTextColor(getResources().getColor(R.color.red));
            SpannableString spanStr = new SpannableString("综合 ");
            spanStr.setSpan(firstUncheck, spanStr.length() - 1, spanStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvFrist.setText(spanStr);

            // Only a move to page 1 that the price tab did not cause, such as a swipe, reaches
            // this branch. It does the same toggle, broadcast and icon change as a price-tab tap.
            if (!isSecondClick) {
                firstClick += 1;
                orderBy = 2;
                if (firstClick % 2 == 1) {
                    isAsc = true;
                    Intent broadCastIntent = new Intent();
                    broadCastIntent.setAction("MallGoodsMoreListActivity.filter");
                    broadCastIntent.putExtra("childCatId", childCatId);
                    broadCastIntent.putExtra("orderBy", orderBy);
                    broadCastIntent.putExtra("isAsc", true);
                    broadCastIntent.putExtra("saleType", saleType);
                    broadCastIntent.putExtra("shippingOriginId", areaId);
                    broadCastIntent.putExtra("limitMinPrice", minPrice);
                    broadCastIntent.putExtra("limitMaxPrice", maxPrice);
                    sendBroadcast(broadCastIntent);
                    SpannableString spanStr0 = new SpannableString("价格 ");
                    spanStr0.setSpan(spanUp, spanStr0.length() - 1, spanStr0.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvSecond.setText(spanStr0);
                } else {
                    isAsc = false;
                    Intent broadCastIntent = new Intent();
                    broadCastIntent.setAction("MallGoodsMoreListActivity.filter");
                    broadCastIntent.putExtra("childCatId", childCatId);
                    broadCastIntent.putExtra("orderBy", orderBy);
                    broadCastIntent.putExtra("isAsc", false);
                    broadCastIntent.putExtra("saleType", saleType);
                    broadCastIntent.putExtra("shippingOriginId", areaId);
                    broadCastIntent.putExtra("limitMinPrice", minPrice);
                    broadCastIntent.putExtra("limitMaxPrice", maxPrice);
                    sendBroadcast(broadCastIntent);
                    SpannableString spanStr1 = new SpannableString("价格 ");
                    spanStr1.setSpan(spanDown, spanStr1.length() - 1, spanStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvSecond.setText(spanStr1);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns true only for the IME search action, after running searchDetail, which consumes it;
     * other actions return false and keep their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchDetail();
            flag = true;
        }
        return flag;
    }

    /**
     * Rebuilds the pager for the trimmed text in the search box. Each old fragment is removed in
     * its own transaction, a new adapter with fresh fragments is set, and the page saved in
     * oldLocation is restored. The new fragments get catId, childCatId and the key as arguments;
     * sort direction, price bounds, area and sale type are not among those arguments.
     */
    private void searchDetail() {
        searchKey = mEtSearch.getText().toString().trim();
        for (int i = 0; i < mList.size(); i++) {
            getSupportFragmentManager().beginTransaction().remove(mList.get(i)).commit();
        }
        mList.clear();
        mPageAdapter = new QuickBuyPagerAdapter(getSupportFragmentManager(), getFragmentList(searchKey));
        mPage.setAdapter(mPageAdapter);
        mPage.setOffscreenPageLimit(2);
        mPage.setCurrentItem(oldLocation);
    }

    /**
     * Back closes the drawer when it is open and consumes the key; otherwise the base class
     * handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawer_layout.isDrawerOpen(relativeRight)) {
                mDrawer_layout.closeDrawer(relativeRight);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
