/*
 * Shows one category of micro-auction items as a paged vertical list, taking the category id from
 * the fragment arguments. onCreateView builds the views, starts the loading animation and requests
 * page 1. Pull-to-refresh resets to page 1, and the list footer's load-more asks for the next
 * page; both go through loadGoodsData. The isRefreshGoods and isLoadMore flags tell the shared
 * callback which kind of request is pending, so it can clear or append to mGoods, end the matching
 * indicator and switch between the list and the empty view. Tapping an item opens its detail
 * screen, and tapping the footer opens a fuller list for the same category.
 */
package com.brasaro.yishu.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewOnlyFooter;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsMoreListActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.adapter.MicroAuctionRecommendListAdapter;
import com.brasaro.yishu.entity.MicroAuctionDetailEntity;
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

public class MicroAuctionCategoryFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Category id read from the arguments under "catId"; it is sent with every list request and
     * passed on to the more-list screen.
     */
    private int catId;

    private View ret;
    private XRecyclerViewOnlyFooter mRecyclerView;
    private View mTop;
    private PtrClassicFrameLayout mPtrFrame;
    private LinearLayoutManager mLayoutManager;
    private DisconnectionView empty;

    private MicroAuctionRecommendListAdapter mAdapter;
    private ArrayList<MicroAuctionDetailEntity> mGoods;

    /**
     * Next page to fetch, starting at 1. It is raised before each load-more and lowered again if
     * that request fails, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Page size sent to the server; a reply shorter than this is treated as the last page.
     */
    private int count = 10;
    /**
     * Set by pull-to-refresh so that the next reply replaces mGoods instead of appending to it;
     * the callback clears it again.
     */
    private boolean isRefreshGoods;
    /**
     * Set by load-more so that the reply or error ends the footer's loading state.
     */
    private boolean isLoadMore;

    private RelativeLayout loadLayout;
    ImageView loadImage;
    AnimationDrawable frameAnimation ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here, or this line throws; if the "catId" key is
        // missing, Bundle.getInt returns 0.
        catId = getArguments().getInt("catId");
        ret = inflater.inflate(R.layout.agb_common_refresh_fragment_recyclerview,null,false);
        mRecyclerView = (XRecyclerViewOnlyFooter) $(ret,R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        empty = (DisconnectionView) ret.findViewById(R.id.auction_empty);
        mAdapter = new MicroAuctionRecommendListAdapter(getActivity());

        mRecyclerView.setAdapter(mAdapter);
        mGoods = new ArrayList<>();

        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        // The image's drawable must be an AnimationDrawable. The first reply or error stops it and
        // hides the overlay.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();

        setupPullToRefresh();

        // The first load runs with neither flag set, so its reply only appends to the still-empty
        // list.
        loadGoodsData(page,count,catId);

        initEvents();
        return ret;
    }

    private void initEvents() {
        mTop.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MicroAuctionRecommendListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MicroAuctionDetailEntity data) {
                startActivity(new Intent(getActivity(), MicroAuctionDetailActivity.class).putExtra("ProductId",data.getProdId())
                );
            }
        });

        // Only load-more is handled by the list itself; refreshing comes through mPtrFrame's
        // handler.
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page goes up before the request, and errorCallback lowers it again if the
                // request fails.
                page++;
                loadGoodsData(page,count,catId);
            }
        });
        // Tapping the footer opens the more-list screen, filtered by the same catId.
        mRecyclerView.getFootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),MallGoodsMoreListActivity.class);
                intent.putExtra("catId",catId);// 商品分类id
                getActivity().startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button shows once the last visible position is 1 or more,
                // meaning a second row is at least partly on screen. At position 0 it is hidden.
                if (mLayoutManager.findLastVisibleItemPosition() + 1 > 1) {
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
            public boolean checkCanDoRefresh(PtrFrameLayout in, View mContent, View header) {
                // Pull-down is allowed only when mRecyclerView cannot scroll further up, so the
                // refresh gesture starts only at the top of the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(in, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1, and the flag makes the reply clear the old rows
                // first.
                isRefreshGoods = true;//商品 下拉刷新
                page = 1;
                loadGoodsData(page,count,catId);
            }
        });

        // The pull is slowed by a resistance of 1.7, and the header must be dragged to 1.2 times
        // its height to trigger a refresh. With pull-to-refresh off, the refresh fires on release,
        // and the header stays shown until refreshComplete is called.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Sends one page request. The callback reads the two flags when the reply arrives to decide
     * whether to clear the list and which indicator to end.
     */
    private void loadGoodsData(int page,int count,int catId) {
        ApiHelper.getInstance().microAuctionListRequest(getActivity(), catId, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // A refresh reply drops the old rows, closes the pull header and resets the list
                // before the new page is added.
                if (isRefreshGoods){
                    mGoods.clear();
                    isRefreshGoods = false;
                    mPtrFrame.refreshComplete();
                    mRecyclerView.reset();
                }
                if (isLoadMore){
                    isLoadMore=false;
                    mRecyclerView.loadMoreComplete();
                }
                     // If "data" or "DataList" is missing, array is null. The loop then adds
                     // nothing, and the end check below treats the reply as the last page.
                     JSONObject jsonObject = JSONUtil.getJSONObject(object,"data",null);
                     JSONArray array = JSONUtil.getJSONArray(jsonObject, "DataList", null);

                for (int i=0;array != null && i<array.length();i++){
                    MicroAuctionDetailEntity entity = new MicroAuctionDetailEntity();
                    entity.parseJSON(JSONUtil.getJSONObject(array,i,null));
                    mGoods.add(entity);
                }
                mAdapter.setmData(mGoods);

                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }

                // Loading stops at 50 rows or when a page comes back short. With count 10, five
                // full pages make 50 rows; a page of 7 rows is taken as the last one.
                if (mGoods.size()==50 || array == null || array.length()<count){
                    mRecyclerView.setIsnomore(true);
                }

                // An empty result after the first load or a refresh hides the list and shows the
                // empty view instead.
                if (mGoods.size()==0){
                    empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }else{
                    empty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                // On failure, rows already shown are kept, and any pending indicator is ended so
                // the screen does not stay in a loading state.
                Utility.showToastError(getActivity(),object);
                if (isRefreshGoods){
                    isRefreshGoods = false;
                    mPtrFrame.refreshComplete();
                }
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoadMore){
                    isLoadMore=false;
                    // The class name is needed because the method parameter page hides the field.
                    // Lowering it means the next scroll re-requests the page that failed.
                    MicroAuctionCategoryFragment.this.page--;
                    mRecyclerView.loadMoreComplete();
                    }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

}
