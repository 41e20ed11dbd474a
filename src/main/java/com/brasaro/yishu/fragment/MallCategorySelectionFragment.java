/*
 * Shows a paged, pull-to-refreshable list of featured stores for the category id passed in the
 * arguments. onCreateView builds the views, starts a loading animation and requests page 1.
 * loadStoreData's callbacks then append the parsed stores to jingxuanStores, give the whole list
 * to the adapter and switch between the list and the empty view. The flags isRefreshStore and
 * isLoadMore tell the shared callbacks which kind of request finished, so they must be set before
 * loadStoreData is called. Once the list reaches 50 stores or a page comes back short, the footer
 * stops paging and instead opens a screen with more stores for the category.
 */
package com.brasaro.yishu.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerViewOnlyFooter;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.MallStoreMoreListActivity;
import com.brasaro.yishu.adapter.MallJingXuanAdapter;
import com.brasaro.yishu.entity.EntityStore;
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

public class MallCategorySelectionFragment extends  BaseFragment {


    private XRecyclerViewOnlyFooter mRecyclerView;
    private MallJingXuanAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private PtrClassicFrameLayout mPtrFrame;
    private View ret;
    private View mTop; //回到列表顶部
    private DisconnectionView empty;//空状态view
    /**
     * Grows across pages and is cleared only when a pull-to-refresh succeeds; the adapter is given
     * this same list after every load.
     */
    private ArrayList<EntityStore> jingxuanStores; //网络请求获取的精选商家

    /**
     * Set just before a refresh request and read by both callbacks; whichever callback runs clears
     * it.
     */
    private boolean isRefreshStore; //是否是下拉刷新商家
    private RelativeLayout loadLayout;
    ImageView loadImage;
    AnimationDrawable frameAnimation;

    /**
     * Set by onLoadMore; both callbacks reset it and end the footer's loading state, and the error
     * callback also rolls page back.
     */
    private boolean isLoadMore ;// 是否正在加载更多
    /**
     * 1-based number of the last page requested; onLoadMore raises it before its request.
     */
    private int page = 1;// pageNum
    /**
     * Page size sent with every request; a page shorter than this is treated as the last one.
     */
    private int count = 16;//  pageCount

    private int catId; //大分类id


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Comes from the arguments set by the parent; the same id goes to every request and to the
        // more-stores screen.
        catId = getArguments().getInt("catId");

        ret = inflater.inflate(R.layout.agb_common_refresh_fragment_recyclerview, null, false);
        mRecyclerView = (XRecyclerViewOnlyFooter) $(ret, R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MallJingXuanAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        empty = (DisconnectionView) ret.findViewById(R.id.auction_empty);
        jingxuanStores = new ArrayList<>();
        loadLayout = (RelativeLayout) ret.findViewById(R.id.load_layout);
        loadImage = (ImageView) ret.findViewById(R.id.progress_loadingImageView);
        // The loading image's drawable must be an AnimationDrawable; it runs until the first
        // callback, success or failure, stops it and hides loadLayout.
        frameAnimation = (AnimationDrawable) loadImage.getDrawable();
        loadLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        // The pull handler checks mRecyclerView, so the list is set up before this call; the first
        // page request follows.
        setupPullToRefresh();
        loadStoreData(page, count,catId);
        initEvent();
        return ret;
    }

    private void initEvent(){
        mAdapter.setOnItemClickListener(new MallJingXuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityStore data) {
                // Opens the store owner's page with the two ids of the tapped store.
                getActivity().startActivity(new Intent(getActivity(), BrowseTheUserActivity.class)
                        .putExtra("customerId" , data.getProviderCustomerId())
                        .putExtra("providerId" , data.getProviderId() ));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerViewOnlyFooter.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {//上拉加载更多
                isLoadMore = true;
                // Advanced before the request so the callback works on the page it fetched; e.g.
                // page 2 becomes 3, and if that request fails the error callback sets it back to
                // 2, so the next scroll asks for 3 again.
                page ++;
                loadStoreData(page,count,catId);
            }
        });
        // The footer is clickable at all times, but the success callback makes it visible only
        // once paging has ended.
        mRecyclerView.getFootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击查看更多 ,跳转到更多页面
                Intent intent = new Intent(getActivity() , MallStoreMoreListActivity.class);
                intent.putExtra("catId",catId);
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * 设置下拉刷新的头
     */
    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) ret.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list is scrolled to its top, so a drag inside the
                // list still scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restart from page 1. The flag makes the callback clear the old stores before
                // adding the new ones, so a refresh never duplicates entries; page goes back to 1
                // only then, so a failed refresh keeps paging after the stores still shown.
                isRefreshStore = true;
                loadStoreData(1, count, catId);
            }
        });

        // Resistance 1.7 makes the header move slower than the finger, and a pull of 1.2 times the
        // header height triggers a refresh; with setPullToRefresh(false) the refresh starts on
        // release, the header stays shown until refreshComplete, and it closes over 200 ms and
        // 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 加载分类下的精品商家
     */
    private void loadStoreData(int pageNum, int pageCount, int categoryId) {
        // The fixed false and zero arguments never change between calls; only the category, page
        // number and page size vary.
        ApiHelper.getInstance().choicenessProviders(getActivity(), categoryId,
                false, false, false, false, 0, false, 0, 0, pageNum, pageCount, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                //成功回调
                if (isRefreshStore) {
                    jingxuanStores.clear();
                    isRefreshStore = false;
                    page = 1;
                    mPtrFrame.refreshComplete();
                    if (mRecyclerView.getFootView().getVisibility() == View.VISIBLE) {
                        mRecyclerView.reset();
                    }
                }
                if (isLoadMore){ //加载更多
                    isLoadMore = false;
                    mRecyclerView.loadMoreComplete();
                }
                JSONObject Data = JSONUtil.getJSONObject(json,"data",null);
                JSONArray datas = JSONUtil.getJSONArray(Data,"DataList",null);
                // A missing data object or DataList makes datas null, so nothing is added;
                // otherwise each element is parsed into its own EntityStore and appended.
                for (int i=0 ; datas != null && i<datas.length(); i++){
                    EntityStore entity  = new EntityStore();
                    entity.parseJson(JSONUtil.getJSONObject(datas,i,null));
                    jingxuanStores.add(entity);
                }

                mAdapter.setmData(jingxuanStores);
                if(frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                // Paging stops when 50 stores are held or the last page was short. With 16 per
                // page, three full pages give 48 and paging goes on, while a fourth full page
                // gives 64 and ends it. A page of 10 ends it at once.
                if (jingxuanStores.size() >= 50 || datas == null || datas.length() < pageCount){//限制50条数据
                    mRecyclerView.lookMore();
                    mRecyclerView.getFootView().setVisibility(View.VISIBLE);
                }
                // The empty view appears only when no store has been loaded at all; INVISIBLE
                // keeps the list's layout space.
                if (jingxuanStores.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void errorCallback(JSONObject error) {
                //失败回调
                Utility.showToastError(getActivity(), error);
                // A failed refresh keeps the stores already shown and leaves page unchanged.
                if (isRefreshStore){
                    isRefreshStore = false;
                    mPtrFrame.refreshComplete();
                }
                if(frameAnimation.isRunning()) {
                    frameAnimation.stop();
                    loadLayout.setVisibility(View.GONE);
                }
                if (isLoadMore) { //重置加载更多
                    isLoadMore = false;
                    // Undoes the increment made in onLoadMore, so the failed page is requested
                    // again on the next load-more.
                    page--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }
}
