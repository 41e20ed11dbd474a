/*
 * Two-column, endlessly paged grid of goods for the category in the "catId" argument, placed in a
 * scrollable container that reaches the grid through getScrollableView. The first page is
 * requested as the view is created. Each load-more bumps page and sets isLoad; the reply appends
 * to goodsEntities, hands the whole list to the adapter and, for load-more only, either ends
 * loading or marks the end. A back-to-top button appears after scrolling, and tapping an item
 * opens its detail page.
 */
package com.brasaro.yishu.gb;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerViewFooterNew;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.adapter.MallRenqiAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.fragment.base.ScrollAbleFragment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺商品列表 (两列), 放在 ScrollableLayout 中; 参数 catId 为分类id
 */
public class MallGoodsMoreListFragment extends ScrollAbleFragment implements View.OnClickListener {

    private XRecyclerViewFooterNew mRecyclerView;
    private View mTop;
    private GridLayoutManager mLayoutManager;
    private MallRenqiAdapter mAdapter;
    private ArrayList<EntityMallSimple> goodsEntities = new ArrayList<>();
    private int catId;
    private int page = 1;
    private int count = 20;
    /**
     * True only while a load-more request is out; the first-page reply leaves the footer
     * untouched.
     */
    private boolean isLoad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the category id falls back to 0.
        catId = getArguments() == null ? 0 : getArguments().getInt("catId");
        View ret = inflater.inflate(R.layout.agb_fragment_recyclerview_grey_footer, null, false);
        mRecyclerView = (XRecyclerViewFooterNew) ret.findViewById(R.id.recyclerview);
        mTop = ret.findViewById(R.id.mall_to_top);
        ret.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MallRenqiAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        initEvents();
        // Resetting here means a recreated view starts again from page 1 with an empty list rather
        // than appending to old rows.
        page = 1;
        goodsEntities.clear();
        loadData();
        return ret;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void loadData() {
        // Only catId, page and count vary; every other argument is passed fixed.
        ApiHelper.getInstance().choicenessProducts(getActivity(), catId, 0, 0, false, false, false, false, false, false, false, 0, 0, "", "", page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                // Items are read from data.DataList; a missing array adds nothing, but the adapter
                // is still refreshed.
                JSONArray list = JSONUtil.getJSONArray(JSONUtil.getJSONObject(object, "data", null), "DataList", null);
                for (int i = 0; list != null && i < list.length(); i++) {
                    EntityMallSimple goods = new EntityMallSimple();
                    goods.parseJSON(JSONUtil.getJSONObject(list, i, null));
                    goodsEntities.add(goods);
                }
                if (isLoad) {
                    isLoad = false;
                    // 不足一页说明没有更多了
                    if (list == null || list.length() < count) {
                        mRecyclerView.setIsnomore(true);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
                mAdapter.setmData(goodsEntities);
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(getActivity(), object);
                if (isLoad) {
                    isLoad = false;
                    // Steps page back so the next load-more asks again for the page that failed.
                    MallGoodsMoreListFragment.this.page--;
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void initEvents() {
        mTop.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MallRenqiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityMallSimple data) {
                startActivity(new Intent(getActivity(), MallGoodsDetailActivity.class).putExtra("ProductId", data.getProdId()));
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerViewFooterNew.LoadingListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                isLoad = true;
                loadData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows once the first visible position is past 1 and hides again near
                // the top.
                mTop.setVisibility(mLayoutManager.findFirstVisibleItemPosition() > 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mall_to_top) {
            // Jumps straight to the first item without animation.
            mRecyclerView.scrollToPosition(0);
        }
    }
}
