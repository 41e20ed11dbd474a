/*
 * Shows a paged list of recently viewed products grouped by day, with the current day label pinned
 * in a sticky header. getData fetches a page, and its callback turns each DataList day entry into
 * a date row (type 2) followed by one product row (type 1) per visit. Rows are appended to data,
 * which the adapter shares. The isRefresh and isLoad flags, set by the XRecyclerView listener,
 * decide whether the list is cleared first and how the loading indicator is finished. lastTimeUnix
 * carries the last day across pages, so a day split between two pages gets only one header.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oubowu.stickydemo.adapter.StockAdapter;
import com.oubowu.stickydemo.entitiy.StickyHeadEntity;
import com.oubowu.stickydemo.entitiy.StockEntity;
import com.oubowu.stickyitemdecoration.StickyHeadContainer;
import com.oubowu.stickyitemdecoration.StickyItemDecoration;
import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class RecentlyViewedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView headerTv;
    private Context mContext;

    private StickyHeadContainer container;
    private TextView tvStockName;

    private StockAdapter mAdapter;
    private XRecyclerView mRecyclerView;

    /**
     * Date rows and product rows interleaved in display order. It is the same list the adapter
     * renders.
     */
    List<StickyHeadEntity<StockEntity.StockInfo>> data;

    private DisconnectionView empty;

    /**
     * Marks which kind of request is in flight. The first load has both false. Each callback
     * resets the flag it handles.
     */
    private boolean isLoad;
    private boolean isRefresh;

    /**
     * The page number starts at 1. Load-more increments it before the request, and errorCallback
     * rolls it back.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * DateValue, in seconds, of the last day entry appended. Load-more compares against it to
     * avoid a second header for the same day.
     */
    private long lastTimeUnix = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_viewed);
        mContext = this;
        // initView must run first, because initDatas registers callbacks on the container it looks
        // up.
        initView();
        initDatas();
        initEvents();
    }

    private void initView() {
        container = (StickyHeadContainer) findViewById(R.id.shc);
        headerTv = (TextView) findViewById(R.id.tv_header_title);
        ivBack = (ImageView) findViewById(R.id.iv_header_left);
        tvStockName = (TextView) container.findViewById(R.id.sticky_name);
        // The sticky header stays hidden until a response with rows arrives.
        container.setVisibility(View.GONE);
        empty = (DisconnectionView) findViewById(R.id.auction_empty);

        headerTv.setText("最近浏览");
        ivBack.setOnClickListener(this);
    }

    private void initDatas() {
        data = new ArrayList<>();
        mAdapter = new StockAdapter(data, mContext);
        container.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int pos) {
                // When the pinned position changes, the header shows the stickyHeadName of the
                // item at that position.
                tvStockName.setText(mAdapter.getData().get(pos).getData().stickyHeadName);
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The 2 matches the item type getData gives to date rows.
        mRecyclerView.addItemDecoration(new StickyItemDecoration(container, 2));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(mRecyclerView.getContext()));

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(data);
        Utility.showProgressDialog(mContext,"请稍后...");

        getData(currentPage, pageSize);
    }

    private void initEvents() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // On refresh the page resets to 1, but data is only cleared when the response
                // arrives, so the old rows stay visible meanwhile.
                currentPage = 1;
                mRecyclerView.reset();
                getData(currentPage, pageSize);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                currentPage++;
                getData(currentPage, pageSize);
            }
        });
    }

    private void getData(int page_Index, int pageSize) {
        ApiHelper.getInstance().QueryCustomerVisitProductsRequest_KEY(mContext, page_Index, pageSize, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                Utility.dismissProgressDialog();
                // A refresh replaces the list. Other responses append to it.
                if (isRefresh) {
                    data.clear();
                    mRecyclerView.refreshComplete();
                }
                JSONObject jdata = JSONUtil.getJSONObject(jsonObject, "data", null);
                //当前时间
                long timesTamp = JSONUtil.getLong(jsonObject,"servertime",0);
                JSONArray beanList = JSONUtil.getJSONArray(jdata, "DataList", null);
                for (int i = 0; beanList != null && i < beanList.length(); i++) {
                    JSONObject json_date_content = JSONUtil.getJSONObject(beanList, i, null);
                    // DateValue is in seconds and is multiplied by 1000 for Date. A missing value
                    // becomes 0.
                    long timeUnix = JSONUtil.getLong(json_date_content, "DateValue", 0);
                    // During load-more, a header is added only when the day differs from the
                    // previous entry. For example, if page 1 ends with day D and page 2 starts
                    // with D, page 2's visits continue under the existing header. The first load
                    // and refresh add a header for every entry.
                    if(isLoad){
                        if(lastTimeUnix != timeUnix){
                            //用来显示时间日期的type为2
                            StockEntity.StockInfo stockInfo = new StockEntity.StockInfo(2, TimeTool.getTimeRView(new Date((timeUnix * 1000))));
                            data.add(new StickyHeadEntity<>(stockInfo, stockInfo.getItemType(), stockInfo.stickyHeadName));
                        }
                    }else{
                        StockEntity.StockInfo stockInfo = new StockEntity.StockInfo(2, TimeTool.getTimeRView(new Date((timeUnix * 1000))));
                        data.add(new StickyHeadEntity<>(stockInfo, stockInfo.getItemType(), stockInfo.stickyHeadName));
                    }
                    // Updated after every entry, so the next entry or page compares against the
                    // most recent day.
                    lastTimeUnix = timeUnix;
                    JSONArray visits = JSONUtil.getJSONArray(json_date_content,"Visits",null);
                    for(int j = 0; visits != null && j < visits.length(); j++){
                        // Product rows use type 1 and receive the same day label as their header.
                        StockEntity.StockInfo stockInfo = new StockEntity.StockInfo(1, TimeTool.getTimeRView(new Date((timeUnix * 1000))));
                        // Missing fields fall back to defaults: PromotionId to "0", other strings
                        // to "", numbers to 0 and IsEnquiry to false.
                        stockInfo.endTime = JSONUtil.getLong(JSONUtil.getJSONObject(visits,j,null),"EndTime",0);
                        stockInfo.startTime = JSONUtil.getLong(JSONUtil.getJSONObject(visits,j,null),"BeginTime",0);
                        stockInfo.specialId = JSONUtil.getString(JSONUtil.getJSONObject(visits,j,null),"PromotionId","0");
                        stockInfo.name = JSONUtil.getString(JSONUtil.getJSONObject(visits,j,null),"ProdName","");
                        stockInfo.thumb = JSONUtil.getString(JSONUtil.getJSONObject(visits,j,null),"ImageName","");
                        stockInfo.id = JSONUtil.getString(JSONUtil.getJSONObject(visits,j,null),"ProdcutId","");
                        stockInfo.nowPrice = JSONUtil.getString(JSONUtil.getJSONObject(visits,j,null),"Price","");
                        stockInfo.productType = JSONUtil.getInt(JSONUtil.getJSONObject(visits,j,null),"ProductType",0);
                        stockInfo.promotionType = JSONUtil.getInt(JSONUtil.getJSONObject(visits,j,null),"PromotionType",0);
                        stockInfo.isEnquiry = JSONUtil.getBoolean(JSONUtil.getJSONObject(visits,j,null),"IsEnquiry",false);
                        data.add(new StickyHeadEntity<>(stockInfo, stockInfo.getItemType(), stockInfo.stickyHeadName));
                    }
                }
                mAdapter.serverTime = timesTamp;
                // A refresh was already completed above, so only its flag is cleared here. For
                // load-more, fewer day entries than pageSize (counted in days, not visits) ends
                // paging. For example, 4 days against a pageSize of 10 sets no-more.
                if (isRefresh) {
                    isRefresh = false;
                } else if (isLoad) {
                    if (beanList == null || beanList.length() < pageSize) mRecyclerView.setIsnomore(true);
                    else mRecyclerView.loadMoreComplete();
                    isLoad = false;
                }
                // With no rows, the empty view replaces the sticky header.
                if (data.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                }
                // The adapter receives the same list instance again after every change.
                mAdapter.setData(data);
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                // Load-more rolls the page back, so the next attempt requests the same page. Both
                // kinds of request get their loading indicator finished so the list can be pulled
                // again.
                Utility.dismissProgressDialog();
                Utility.showToastError(mContext, jsonObject);
                if (isLoad) {
                    isLoad = false;
                    currentPage--;
                    mRecyclerView.loadMoreComplete();
                }
                if (isRefresh) {
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
        }
    }

    /**
     * Reads the theme's android listDivider drawable into mDivider when constructed.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int[] ATTRS = new int[]{android.R.attr.listDivider};

        private Drawable mDivider;

        public SpaceItemDecoration(Context context) {
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view));
        }
    }
}
