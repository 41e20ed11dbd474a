/*
 * Shows a vertically scrolling list of special auction entries for one category and one status,
 * loaded page by page from the server. onCreate turns the "type" argument into a status code, and
 * onCreateView builds the list and marks it ready. The first page is fetched once per created
 * view, when the fragment is visible and the list is empty. Pull-to-refresh replaces the list from
 * page 1, and load-more appends the next page. All three requests go through getData, whose
 * callback reads isRefresh and isLoad to decide whether to clear the list, stop the refresh or
 * load-more indicator, or step the page back after an error.
 */
package com.brasaro.yishu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionCommonListActivity;
import com.brasaro.yishu.adapter.HomeCategoryBeingAdapter;
import com.brasaro.yishu.entity.SpecialEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCategoryChild1Fragment extends BaseFragment implements View.OnClickListener {

    private View mView = null;
    private XRecyclerView mRecyclerView = null;

    private HomeCategoryBeingAdapter mAdapter = null;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<SpecialEntity> mDataList = null;

    /**
     * mPageIndex is the next page to request; catId and type come from the arguments.
     */
    private int mPageIndex = 1,catId,type;

    private boolean isRefresh;

    private boolean isLoad;

    private DisconnectionView emptyView;

    private ImageView mallToTop;

    private boolean isInit;

    /**
     * Status code sent with every request and handed to the adapter; it is set from type in
     * onCreate and stays 0 for any type other than 0, 1 or 2.
     */
    private int status;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mall_to_top:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            showData();
        }
    }

    private void showData() {
        // Loads only once per created view, and only if the list is still empty; as the first load
        // it shows the progress dialog, unlike refresh or load-more.
        if (isInit){
            isInit = false;
            if (mDataList.size() == 0){
                mPageIndex = 1;
                getData(mPageIndex, 15,catId,status,true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()){
            showData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        catId = bundle.getInt("catId");
        type = bundle.getInt("type");
        if (type == 0) {
            // type 0 maps to status 200, type 1 to 100, type 2 to 300.
            status = 200;
        } else if (type == 1) {
            status = 100;
        } else if (type == 2) {
            status = 300;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);

        // initView must run first, because initData and initEvent use the adapter and views it
        // creates.
        initView();

        initData();

        initEvent();

        isInit = true;

        return mView;
    }

    private void initData() {

        mDataList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setType(status);
    }

    public void initView() {
        mAdapter = new HomeCategoryBeingAdapter(getActivity());
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        emptyView = (DisconnectionView) mView.findViewById(R.id.auction_empty);
        emptyView.getmIvLogo().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_gb_empty));
        mallToTop = (ImageView) mView.findViewById(R.id.mall_to_top);
    }

    public void initEvent() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the recycler's load-more state before reloading page 1, so a list that
                // had reached its end can load more again.
                mRecyclerView.reset();
                mPageIndex = 1;
                isRefresh = true;
                getData(mPageIndex, 15, catId,status,false);
            }
            @Override
            public void onLoadMore() {
                isLoad = true;
                // The page is raised before the request; errorCallback lowers it again if the
                // request fails.
                mPageIndex++;
                getData(mPageIndex, 15,catId ,status,false);
            }
        });
        mAdapter.setOnItemClickListener(new HomeCategoryBeingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SpecialEntity data) {
                startActivity(new Intent(getActivity(), HomeAuctionCommonListActivity.class).putExtra("specialId", data.getId())
                        .putExtra("specialName", data.getName())
                        .putExtra("specialImage", data.getThumb()));
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The to-top button shows once the first visible position is 2 or more.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                } else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
        mallToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    public void getData(int page, int count,int catId ,int status,boolean isShow) {
        if(isShow){
            Utility.showProgressDialog(getActivity(), "正在加载中...");
        }
        // The page size passed as count is 15 at every call site; the callback compares the number
        // of received items with count to detect the last page.
        ApiHelper.getInstance().topCategorySpecialInfo(getActivity(),catId,status, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // Dismissed on every response, even when isShow was false and no dialog was
                // opened.
                Utility.dismissProgressDialog();
                if (isRefresh) {
                    // On refresh the old entries are cleared before the new page is appended, so
                    // page 1 replaces the whole list.
                    mDataList.clear();
                    mRecyclerView.refreshComplete();
                    isRefresh = false;
                }
                // Entries are read from data.DataList; if either is missing, jsonArray is null and
                // nothing is added, but the adapter is still updated and the empty view is
                // checked.
                JSONArray jsonArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object,"data",null), "DataList", null);
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    final SpecialEntity entity = new SpecialEntity();
                    JSONObject jsonObject = JSONUtil.getJSONObject(jsonArray, i, null);
                    entity.parseJsonNew(jsonObject);
                    mDataList.add(entity);
                }
                mAdapter.setmDatas(mDataList);
                if (isLoad) {
                    // A short page ends paging; for example, with count 15 and 9 entries received,
                    // setIsnomore(true) stops further load-more calls. This check runs only for
                    // load-more, not for the first page or a refresh.
                    if (jsonArray == null || jsonArray.length() < count) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    isLoad = false;
                }
                // The empty view reflects the whole list after this response, not just this page.
                if (mDataList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.dismissProgressDialog();
                Utility.showToastError(getActivity(), object);
                // A failed refresh stops the header indicator but keeps the entries already shown.
                if (isRefresh) {
                    mRecyclerView.refreshComplete();
                    isRefresh = false;
                }
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    isLoad = false;
                    // Undoes the increment from onLoadMore so that the next attempt asks for the
                    // same page; for example, if page 3 fails, the index goes back to 2 and the
                    // next load-more requests page 3 again.
                    HomeCategoryChild1Fragment.this.mPageIndex--;
                }

            }
        });
    }

}
