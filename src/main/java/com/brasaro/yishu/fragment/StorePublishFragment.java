/*
 * Shows a seller's items as a two-column grid inside a scrollable layout, which reaches the list
 * through getScrollableView. The grid is filled with eleven entries built locally in initData.
 * They share an image, name and price and differ only in id. Pull-to-refresh is hidden and
 * load-more is enabled on the list. onResume and setUserVisibleHint both route through showData
 * when the fragment is shown.
 */
package com.brasaro.yishu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.StorePublishAdapter;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.scrollablelayout.ScrollableHelper;

import java.util.ArrayList;

/**
 * 商家拍品
 */

public class StorePublishFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer
{
    private View ret;
    private boolean isInit;//第一次刷新的时候
    private StorePublishAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    private int page = 1;
    private int count = 20;

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent; the caller attaches the returned view.
        ret = inflater.inflate(R.layout.store_publish_layout, null, false);
        mRecyclerView = (XRecyclerView) ret.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setLoadingMoreEnabled(true);
        // Hides the refresh header so pulling down shows no refresh indicator.
        mRecyclerView.getmRefreshHeader().setVisibility(View.GONE);
        initData();
        return ret;
    }

    @Override
    public View getScrollableView ()
    {
        // The scrollable layout calls this to find the list whose scroll position it coordinates
        // with.
        return mRecyclerView;
    }


    @Override
    public void onResume ()
    {
        super.onResume();
        // Runs showData only while this page is the visible one.
        if (getUserVisibleHint())
        {
            showData();
        }

    }

    private void showData ()
    {
        if (isInit)
        {
            isInit = false;
        }
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            showData();
        }
    }

    private void initData()
    {
        ArrayList<MyGoodsEntity> mData=new ArrayList<>();
        // Ids are "1234" with the loop index appended, so they run from "12340" to "123410".
        for(int i=0;i<11;i++){
            MyGoodsEntity entity=new MyGoodsEntity();
            entity.setImageUrl("http://res.media.example/public/upload/paimai/2016-05-03/m/art_a7c4b632-0417-4044-8062-af9b507c66f7.jpg");
            entity.setAct_id("1234"+i);
            entity.setAct_name("王明玉雕和田玉");
            entity.setBid_price("3500");
            mData.add(entity);
        }
        mAdapter=new StorePublishAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmDatas(mData);
        // Redraws the grid after the new list is handed to the adapter.
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new StorePublishAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MyGoodsEntity data) {
            }
        });
    }

}
