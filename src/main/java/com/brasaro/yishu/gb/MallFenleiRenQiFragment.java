/*
 * Loads one category's products into an XListView with pull-to-refresh and paging. onCreateView
 * reads catId, shows a frame-animation loading overlay and requests page 1. Pull-to-refresh sets
 * isRefreshGoods and resets page to 1, while the list's load-more callback sets isLoadMore and
 * advances page. Both go through loadGoodsData, whose callbacks read these flags to decide whether
 * to clear mGoods and which loading indicator to close. When a page comes back short, or the list
 * holds exactly 50 items, paging is switched off and a look-more view opens
 * MallGoodsMoreListActivity for the same category.
 */
package com.brasaro.yishu.gb;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.StaggeredAdapter;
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

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.activity.MallGoodsMoreListActivity;

public class MallFenleiRenQiFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    private View ret;
    private XListView mRecyclerView;
    private StaggeredAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private RelativeLayout loadLayout;
    ImageView loadImage;
    AnimationDrawable frameAnimation;
    /**
     * Set by onLoadMore and cleared by the next success or error callback, which then ends the
     * footer's loading state and, on error, rolls page back.
     */
    private boolean isLoadMore;
    /**
     * Set when a pull-to-refresh starts; the success callback then clears mGoods before adding
     * page 1, and both callbacks close the refresh header.
     */
    private boolean isRefreshGoods;
    /**
     * One-based page number sent to the server; after two load-mores it is 3, and a failed
     * load-more brings it back down by one.
     */
    private int page = 1;
    /**
     * Page size; a response with fewer items than this is treated as the last page.
     */
    private int count = 10;
    /**
     * Every item loaded so far across all pages, in server order; item clicks index into it by
     * list position.
     */
    private ArrayList<EntityMallSimple> mGoods;
    private View mTop;
    private DisconnectionView empty;
    private int catId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must not be null here; a bundle without catId yields 0.
        catId = getArguments().getInt("catId");
        ret = inflater.inflate(R.layout.agb_common_stagger_fragment_recyclerview, null, false);
        mRecyclerView = $(ret, R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);
        empty = (DisconnectionView) ret.findViewById(R.id.auction_empty);
        mAdapter = new StaggeredAdapter(getActivity());

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullLoadEnable(true);
        mRecyclerView.setXListViewListener(this);
        mGoods = new ArrayList<>();
        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        // The image's drawable must be an AnimationDrawable or this cast throws; the callbacks
        // stop it to know the overlay has been handled.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        setupPullToRefresh();
        // This first request runs with both flags false, so its response only adds to the empty
        // list.
        loadGoodsData(page, count, catId);
        initEvents();
        return ret;
    }

    private void initEvents() {
        mTop.setOnClickListener(this);

        mRecyclerView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), HomeMallDetailActivity.class).putExtra("ProductId", mGoods.get(position).getProdId()));
            }
        });

        // The look-more view hands the category on to a separate listing screen, which is where
        // browsing continues once paging is switched off below.
        mRecyclerView.getmFooterView().getLookMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MallGoodsMoreListActivity.class);
                intent.putExtra("catId", catId);
                getActivity().startActivity(intent);
            }
        });
        mRecyclerView.setmScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                // Image loading is paused while the list is moving and resumed only when it comes
                // to rest.
                if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible item is at index 2 or later,
                // and hides at index 0 or 1.
                if (firstVisibleItem > 1) {
                    mTop.setVisibility(View.VISIBLE);
                } else {
                    mTop.setVisibility(View.GONE);
                }

            }
        });
    }


    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) ret.findViewById(R.id.rotate_header_web_view_frame);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list cannot scroll further up, so a downward
                // drag in mid-list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The flag is set before the request so jsonCallback clears the old items, and the
                // page reset makes later load-mores continue from page 2.
                isRefreshGoods = true;
                page = 1;
                loadGoodsData(page, count, catId);

            }
        });

        // With setPullToRefresh(false) a refresh fires on release rather than as soon as the
        // threshold is crossed, and the header stays shown until refreshComplete is called.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * Requests one page for catId with every other filter argument left at zero, false or empty;
     * the page parameter shadows the field of the same name.
     */
    private void loadGoodsData(int page, int count, int catId) {
        ApiHelper.getInstance().choicenessProducts(getActivity(), catId, 0, 0, false, false, false, false, false, false, false, 0, 0, "", "", page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject o) {
                // A refresh replaces the list: the old items are dropped before page 1 is added,
                // and the list is reset so paging can resume after it was switched off.
                if (isRefreshGoods) {
                    isRefreshGoods = false;
                    mGoods.clear();
                    mPtrFrame.refreshComplete();
                    mRecyclerView.reset(true);
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    mRecyclerView.stopLoadMore();
                }
                // A missing data object or DataList yields null, which adds nothing and is then
                // treated as the last page.
                JSONArray dataList = JSONUtil.getJSONArray(JSONUtil.getJSONObject(o, "data", null), "DataList", null);
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    EntityMallSimple item = new EntityMallSimple();
                    item.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                    mGoods.add(item);
                }
                mAdapter.addItemLast(mGoods);
                mAdapter.notifyDataSetChanged();
                // Only the first response finds the animation still running, so the overlay is
                // hidden just once.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // Paging stops on a short page, e.g. 7 items when 10 were asked for, or when the
                // total is exactly 50, which with a page size of 10 happens after page 5.
                if (mGoods.size() == 50 || dataList == null || dataList.length() < count) {
                    mRecyclerView.setShowLookMoreTv(true);
                    mRecyclerView.setPullLoadEnable(false);
                }
                // The empty view follows the whole accumulated list, not just this page.
                if (mGoods.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void errorCallback(JSONObject o) {
                Utility.showToastError(getActivity(), o);
                if (isRefreshGoods) {
                    isRefreshGoods = false;
                    mPtrFrame.refreshComplete();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    // Undoes onLoadMore's increment so the next load-more asks for the same page
                    // again; the qualified name is needed because the parameter shadows the field.
                    MallFenleiRenQiFragment.this.page--;
                    mRecyclerView.stopLoadMore();
                }
                // Hides the overlay after a failed first load as well, so the spinner doesn't stay
                // on screen.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Marks the request as a load-more before sending it; errorCallback checks this flag to
        // roll page back.
        isLoadMore = true;
        page++;
        loadGoodsData(page, count, catId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_to_top:
                mRecyclerView.setAdapter(mAdapter);
                break;
        }
    }
}
