/*
 * Paged list of one order status, chosen by the "type" argument, with pull-down refresh and
 * pull-up paging. Loading starts when the fragment is visible and its view is fresh: onCreateView
 * sets isInit and the first showData clears it, so returning to an already-loaded page does not
 * reload. headerFlag and footerFlag record which gesture started a request so the reply can end
 * that gesture. page moves before each request and moves back when a page-up fails. Tapping a row
 * opens the order detail.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.OrderDetailActivity;
import com.brasaro.yishu.adapter.MyLimitPaiGoodsAdapter2;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一元秒拍的订单, 参数 type: 0 未付款, 2 已付款, 1 已过期 (同 MyPaiGoodsFragment, 请求 myLimitGoods)
 */
public class MyLimitPaiGoodsFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private MyLimitPaiGoodsAdapter2 adapter;
    private List<MyGoodsEntity> goodsEntities = new ArrayList<>();
    private DisconnectionView mEmpty;
    private PullToRefreshView pullToRefreshView;
    private boolean headerFlag, footerFlag, isInit;
    private Dialog progressDialog;
    private int type;
    private int page = 1;
    /**
     * Page size; a reply shorter than this ends paging.
     */
    private int count = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads type before the view exists; the fragment must be created with an arguments
        // bundle, or this line throws.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isInit = true;
        View ret = inflater.inflate(R.layout.y_order_list_fragment, null, false);
        listView = $(ret, R.id.lvOrder);
        mEmpty = $(ret, R.id.lvEmpty);
        pullToRefreshView = $(ret, R.id.pulltorefresh);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // 页序号: 未付款 0, 已付款 1, 已过期 2
        adapter = new MyLimitPaiGoodsAdapter2(getActivity(), goodsEntities, type == 0 ? 0 : (type == 2 ? 1 : 2));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes goodsEntities directly, since no header rows are added to this
                // list.
                startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                        .putExtra("order_id", goodsEntities.get(position).getOrderId())
                        .putExtra("type", 0));
            }
        });
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers coming back to a visible page; showData still loads only if the view was rebuilt.
        if (getUserVisibleHint()) {
            showData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }
    }

    private void showData() {
        if (isInit) {
            isInit = false;
            page = 1;
            goodsEntities.clear();
            getData();
        }
    }

    private void getData() {
        // The loading dialog appears only for an empty list, so refresh and paging rely on the
        // pull indicator instead.
        if (goodsEntities.size() == 0) {
            progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
            progressDialog.show();
        }
        ApiHelper.getInstance().myLimitGoods(getActivity(), page, Constants.UserToken, type, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Old rows are cleared only when the refresh reply arrives, so they stay on screen
                // while the request is out.
                if (headerFlag) {
                    goodsEntities.clear();
                    pullToRefreshView.onHeaderRefreshComplete();
                    headerFlag = false;
                }
                if (footerFlag) {
                    pullToRefreshView.onFooterRefreshComplete();
                    footerFlag = false;
                }
                ParseJsonUtils.parseMyPaiGoodsList(object, new EntityCallBack<MyGoodsEntity>() {
                    @Override
                    public void getResult(LinkedList<MyGoodsEntity> result) {
                        if (result != null) {
                            goodsEntities.addAll(result);
                        }
                        // 不足一页说明没有更多了
                        if (result == null || result.size() < count) {
                            pullToRefreshView.disableScroolUp();
                        } else {
                            pullToRefreshView.enableScroolUp();
                        }
                    }
                });
                adapter.notifyDataSetChanged();
                // The empty view is attached only once the list has come back empty.
                if (goodsEntities.size() == 0) {
                    listView.setEmptyView(mEmpty);
                }
            }

            @Override
            public void errorCallback(JSONObject object) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (headerFlag) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    headerFlag = false;
                }
                if (footerFlag) {
                    pullToRefreshView.onFooterRefreshComplete();
                    footerFlag = false;
                    // Undoes the increment from onFooterRefresh, so the next pull-up asks for the
                    // same page again.
                    page = page - 1;
                }
                Utility.showToastError(getActivity(), object);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        headerFlag = true;
        // Page 1 restarts paging; the list itself is cleared in the reply.
        page = 1;
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        footerFlag = true;
        page = page + 1;
        getData();
    }
}
