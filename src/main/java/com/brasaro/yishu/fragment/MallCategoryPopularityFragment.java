/*
 * Shows a two-column grid of goods for the category id in the fragment arguments, requested ten
 * per page through choicenessProducts. onCreateView inflates the shared refresh layout, starts the
 * loading animation, wires pull-to-refresh and asks for page 1, then initEvents attaches the click
 * and scroll listeners. Refresh and load-more go through the same callbacks, so isRefreshGoods and
 * isLoadMore are set before a request and tell the callback whether to replace or append. The page
 * field follows the last requested page and is lowered again when a load-more fails. Tapping a
 * good opens its details, and tapping the footer opens a fuller list for the category.
 */
package com.brasaro.yishu.fragment;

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
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MallGoodsMoreListActivity;
import com.brasaro.yishu.adapter.MallRenqiAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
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

public class MallCategoryPopularityFragment extends BaseFragment implements View.OnClickListener{

    private XRecyclerViewOnlyFooter mRecyclerView;
    private View ret;
    private View mTop;
    private GridLayoutManager mLayoutManager;
    private MallRenqiAdapter mAdapter;
    private ArrayList<EntityMallSimple> mGoods;
    private PtrClassicFrameLayout mPtrFrame;
    private DisconnectionView empty;

    /**
     * Last page asked for, starting at 1. It is raised by onLoadMore, lowered by a failed
     * load-more, and set to 1 by a successful refresh.
     */
    private int page = 1;
    /**
     * Both the page size sent and the length below which a response ends paging.
     */
    private int count = 10;
    AnimationDrawable frameAnimation;
    private RelativeLayout loadLayout;

    private int catId;
    ImageView loadImage;

    /**
     * True from onRefreshBegin until a callback answers; a successful answer then clears the goods
     * before adding the new ones.
     */
    private boolean isRefreshGoods;
    /**
     * Marks a pending load-more so the callback can finish the footer's loading state, or undo the
     * page increment on error.
     */
    private boolean isLoadMore;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires an arguments Bundle; without one getArguments() returns null and this throws,
        // and a missing key yields catId 0.
        catId = getArguments().getInt("catId");
        ret = inflater.inflate(R.layout.agb_common_refresh_fragment_recyclerview, null, false);
        mRecyclerView = (XRecyclerViewOnlyFooter) $(ret, R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        empty = (DisconnectionView) ret.findViewById(R.id.auction_empty);
        mAdapter = new MallRenqiAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mGoods = new ArrayList<>();
        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        // The loading image's drawable must be an AnimationDrawable; it runs until the first
        // callback stops it.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();

        loadLayout.setVisibility(View.VISIBLE);

        frameAnimation.start();
        setupPullToRefresh();
        // The first load uses page 1 with neither flag set, so its goods are simply appended to
        // the empty list.
        loadGoodsData(page,count,catId);
        initEvents();

        return ret;
    }


    private void initEvents() {
        this.mTop.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MallRenqiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityMallSimple data) {
                startActivity(new Intent(getActivity(), MallGoodsDetailActivity.class)
                        .putExtra("ProductId", data.getProdId()));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Set before requesting so the callback can tell this request from a refresh.
                isLoadMore = true;
                // For example, page 2 becomes 3 and page 3 is requested.
                page++;
                loadGoodsData(page, count,catId);
            }
        });
        // A footer tap opens the category's longer list screen with the same catId.
        mRecyclerView.getFootView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MallGoodsMoreListActivity.class);
                intent.putExtra("catId", catId);
                getActivity().startActivity(intent);
            }
        });
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the last visible index is 1 or more; index 0 or an empty
                // layout (-1) keeps it hidden.
                int position = mLayoutManager.findLastVisibleItemPosition() + 1;
                if (position > 1) {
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
                // A refresh may start only when mRecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The flag has to be in place before the request so the success callback resets
                // instead of appending.
                isRefreshGoods = true;
                // Paging restarts at 1 in the response callback, and the old goods are dropped only
                // there, so they remain visible and a failed refresh pages on after them.
                loadGoodsData(1, count,catId);
            }
        });
        // A pull of 1.2 header heights is needed and the refresh fires on release; the header is
        // kept until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * The page parameter is what the request sends; the callbacks write the field through the
     * qualified this.page.
     */
    private void loadGoodsData(final int page, int count, int catId){
        // Only catId, page and count vary here; every other argument is a fixed zero, false or
        // empty string.
        ApiHelper.getInstance().choicenessProducts(getActivity(),catId,0,0,false,false,false,false,false,false,false, 0, 0,  "",  "",page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // Old goods are dropped only once new data has arrived, and paging and the footer
                // are reset.
                if (isRefreshGoods) {
                    mGoods.clear();
                    isRefreshGoods = false;
                    MallCategoryPopularityFragment.this.page = 1;
                    mPtrFrame.refreshComplete();
                    mRecyclerView.reset();
                } else {
                    int nowTotalItem = mAdapter.getItemCount();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    mRecyclerView.loadMoreComplete();
                }

                // If data or DataList is missing, the array is null and nothing is added.
                JSONObject data = JSONUtil.getJSONObject(object, "data", null);
                JSONArray array = JSONUtil.getJSONArray(data, "DataList", null);
                for (int i = 0; array != null && i < array.length(); i++) {
                    EntityMallSimple goods = new EntityMallSimple();
                    goods.parseJSON(JSONUtil.getJSONObject(array, i, null));
                    mGoods.add(goods);
                }
                // The adapter always receives the full accumulated list.
                mAdapter.setmData(mGoods);

                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // Same end condition as a plain list: exactly 50 goods held, no array, or fewer
                // than count items. For instance, a page of 4 with count 10 triggers lookMore.
                if(mGoods.size()==50 || array == null || array.length() < count){
                   mRecyclerView.lookMore();
                }

                // Shows the empty view only when no goods have loaded at all, and hides the grid
                // as INVISIBLE.
                if(mGoods.size()==0 ){
                    empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(getActivity(), object);
                // On a failed refresh the existing goods and page stay as they were.
                if (isRefreshGoods) {
                    isRefreshGoods = false;
                    mPtrFrame.refreshComplete();
                }
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    // The page is restored so the next scroll retries it: a failed page 4 sets
                    // page back to 3.
                    MallCategoryPopularityFragment.this.page--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                // The to-top button jumps straight to the first item without animating.
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }
}
