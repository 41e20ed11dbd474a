/*
 * Lists a user's moments in a two-column grid, loading them once, the first time the fragment is
 * visible after its view is built. onCreateView builds the views and sets isInit; onResume and
 * setUserVisibleHint both call showData, which consumes that flag and requests moments for
 * Constants.UserId. The reply is appended to mData, the list shared with the adapter, and the
 * empty view shows while that list holds nothing. A back-to-top button appears once the grid
 * scrolls past its first row.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.UserShareAdapter;
import com.brasaro.yishu.entity.EntityMoments;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.GBDisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterShareFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, View.OnClickListener {
    private View view;
    private RecyclerView mRecyclerView;
    private UserShareAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private ArrayList<EntityMoments> mData;
    private GBDisconnectionView empty;
    private int page = 1;
    private int count = 20;
    private ImageView mallToTop;
    /**
     * Set in onCreateView and cleared by the first load, so later visibility changes do not
     * request again.
     */
    private boolean isInit;
    private static int catId;

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment may sit off-screen in a pager, so the visibility hint is checked as
        // well.
        if (getUserVisibleHint()){
            showData();
        }
    }

    private void showData() {
        // If the pager marks the fragment visible before its view exists, isInit is still false
        // and nothing happens; onResume after onCreateView then finds it true and loads.
        if (isInit){
            isInit = false;
            // The numeric user id becomes a string by concatenation with an empty string.
            loadData(getActivity(), page, count, Constants.UserId+"");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            showData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        catId = getArguments().getInt("catId");
        view = inflater.inflate(R.layout.fragment_recyclerview,container,false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        empty = (GBDisconnectionView) view.findViewById(R.id.disconnection);
        empty.setVisibility(View.GONE);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mallToTop = (ImageView) view.findViewById(R.id.mall_to_top);
        initData();
        initEvents();
        isInit = true;
        return view;
    }

    private void initData() {
        // The adapter holds the same list instance that loadData appends to.
        mData = new ArrayList<>();
        mAdapter = new UserShareAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmDatas(mData);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new UserShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityMoments data) {

            }
        });
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void loadData(final Context context, int page, int count, String customerId) {
        ApiHelper.getInstance().customerMomentListRequest(context,customerId,"",new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                // A missing data or DataList yields null, so the loop adds nothing and the empty
                // view shows if the list is still empty.
                JSONArray jsonArray = JSONUtil.getJSONArray(JSONUtil.getJSONObject(jsonObject , "data" , null) , "DataList" , null);
                for (int i = 0;jsonArray != null && i < jsonArray.length(); i++ ){
                    EntityMoments entity = new EntityMoments();
                    entity.parseJSON(JSONUtil.getJSONObject(jsonArray ,i , null));
                    mData.add(entity);
                }
                mAdapter.setmDatas(mData);
                if (mData.size() == 0){
                    empty.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                // An error only raises a toast; the list and the empty view keep their current
                // state.
                Utility.showToastError(context , jsonObject);
            }
        });
    }

    private void initEvents() {
        mallToTop.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In the two-column grid a first visible position above 1 means the first row has
                // scrolled off.
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mallToTop.setVisibility(View.VISIBLE);
                }else {
                    mallToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mall_to_top:
                // scrollToPosition jumps straight to the first item without animating.
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }
}
