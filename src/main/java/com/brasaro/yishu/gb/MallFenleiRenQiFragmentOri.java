/*
 * Loads one category's products into a two-column grid RecyclerView with pull-to-refresh and
 * footer-driven paging. onCreateView reads catId, shows a frame-animation loading overlay and
 * requests page 1. Pulling down resets page to 1 and flags a refresh, while the footer's load-more
 * callback flags a load-more and advances page. Both paths run loadGoodsData, whose success
 * callback adds the parsed items to mGoods and passes the list to the adapter. It then turns the
 * footer into a look-more link once the last page or 50 items are reached, and that link opens
 * MallGoodsMoreListActivity for the same category.
 */
package com.brasaro.yishu.gb;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewOnlyFooter;
import com.brasaro.yishu.R;
import com.brasaro.yishu.fragment.BaseFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.adapter.MallRenqiAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.activity.MallGoodsMoreListActivity;

public class MallFenleiRenQiFragmentOri extends BaseFragment implements View.OnClickListener {


    private View ret;
    private XRecyclerViewOnlyFooter mRecyclerView;
    /**
     * Kept as a field because the scroll listener asks it for the last visible position.
     */
    private GridLayoutManager mLayoutManager;
    private MallRenqiAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private RelativeLayout loadLayout;
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    /**
     * Set by onLoadMore and cleared by whichever callback answers that request, which also ends
     * the footer's loading state.
     */
    private boolean isLoadMore;
    /**
     * Set when pull-to-refresh begins; the success callback then empties mGoods before adding page
     * 1.
     */
    private boolean isRefreshGoods;
    /**
     * One-based page number; incremented before each load-more and decremented again if that
     * request fails.
     */
    private int page = 1;
    /**
     * Page size; any response shorter than this ends paging.
     */
    private int count = 10;
    /**
     * All items loaded so far across pages; the adapter is given this whole list after every
     * response.
     */
    private ArrayList<EntityMallSimple> mGoods;
    private View mTop;
    private DisconnectionView empty;
    private int catId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must not be null; a bundle lacking catId gives 0.
        catId = getArguments().getInt("catId");
        ret = inflater.inflate(R.layout.agb_common_refresh_fragment_recyclerview, null, false);
        mRecyclerView = $(ret, R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);
        // Two columns, so each row holds two products.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        empty = (DisconnectionView) ret.findViewById(R.id.auction_empty);
        mAdapter = new MallRenqiAdapter(getActivity());

        mRecyclerView.setAdapter(mAdapter);

        mGoods = new ArrayList<>();
        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        // Cast requires the layout's image to hold an AnimationDrawable; stopping it later marks
        // the overlay as dismissed.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        setupPullToRefresh();
        // The first request has both flags false, so its result only adds to the empty list.
        loadGoodsData(page, count, catId);
        initEvents();
        return ret;
    }

    private void initEvents() {
        mTop.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new MallRenqiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityMallSimple data) {
                // The adapter passes the tapped item itself, so no index into mGoods is needed
                // here.
                startActivity(new Intent(getActivity(), HomeMallDetailActivity.class).putExtra("ProductId", data.getProdId()));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Page is advanced before the request is sent; errorCallback rolls it back if the
                // request fails.
                isLoadMore = true;
                page++;
                loadGoodsData(page, count, catId);
            }
        });
        // Tapping the footer opens the full listing for this category once lookMore has turned the
        // footer into a look-more link.
        mRecyclerView.getFootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MallGoodsMoreListActivity.class);
                intent.putExtra("catId", catId);
                getActivity().startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An empty grid reports -1, which gives 0 and hides the button; with two columns,
                // a fully visible first row (last position 1) already shows it.
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                if (lastPosition + 1 > 1) {
                    mTop.setVisibility(View.VISIBLE);
                } else {
                    mTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) ret.findViewById(R.id.rotate_header_web_view_frame);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the grid is scrolled to its top, so dragging down
                // mid-grid scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The flag makes jsonCallback discard the old items, and resetting page means the
                // next load-more asks for page 2.
                isRefreshGoods = true;
                page = 1;
                loadGoodsData(page, count, catId);

            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // Refresh is triggered on release rather than on crossing the pull threshold, and the
        // header remains until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * Fetches one page for catId with every other filter argument left at zero, false or empty;
     * the page parameter shadows the field.
     */
    private void loadGoodsData(int page, int count, int catId) {
        ApiHelper.getInstance().choicenessProducts(getActivity(), catId, 0, 0, false, false, false, false, false, false, false, 0, 0, "", "", page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject o) {
                // On refresh the old items are cleared before page 1 is added, and the footer is
                // reset so paging can run again after lookMore.
                if (isRefreshGoods) {
                    mGoods.clear();
                    isRefreshGoods = false;
                    mPtrFrame.refreshComplete();
                    mRecyclerView.reset();
                } else {
                    mAdapter.getItemCount();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    mRecyclerView.loadMoreComplete();
                }
                // A null data object or DataList adds no items and is treated as the last page
                // below.
                JSONArray dataList = JSONUtil.getJSONArray(JSONUtil.getJSONObject(o, "data", null), "DataList", null);
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    EntityMallSimple item = new EntityMallSimple();
                    item.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                    mGoods.add(item);
                }
                // The adapter is handed the full accumulated list, not just the items from this
                // page.
                mAdapter.setmData(mGoods);
                // Only the first response finds the animation running, so the overlay is removed
                // once.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // Paging ends on a short page, e.g. 4 items against a page size of 10, or when the
                // total is exactly 50, i.e. after five full pages.
                if (mGoods.size() == 50 || dataList == null || dataList.length() < count) {
                    mRecyclerView.lookMore();
                }
                // With no items the grid is made INVISIBLE, keeping its layout space, so only the
                // empty view shows.
                if (mGoods.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void errorCallback(JSONObject o) {
                Utility.showToastError(getActivity(), o);
                if (isRefreshGoods) {
                    isRefreshGoods = false;
                    mPtrFrame.refreshComplete();
                }
                // Clears the overlay after a failed first load too, so the spinner does not stay
                // up.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    // Restores the page number so a retry asks for the same page; the qualified
                    // name reaches the field past the shadowing parameter.
                    MallFenleiRenQiFragmentOri.this.page--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                // Jumps straight to the first item without a scroll animation.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
