/*
 * Shows a paged, pull-to-refresh list of one provider's products and lets the user edit, list,
 * delist or delete each one. The "type" argument picks the list: 0 is on sale and any other value
 * is off sale. onCreateView builds the list and loads it at once for type 0; a type above zero
 * waits until setUserVisibleHint sees the fragment shown with an empty list. loadData fetches one
 * page, adds the parsed entries to the shared entities list and broadcasts the total. The
 * isRefresh and isLoad flags tell its callbacks whether to clear the list or step the page back.
 */
package com.brasaro.yishu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionPublishActivity;
import com.brasaro.yishu.activity.TechnicalServiceFeeActivity;
import com.brasaro.yishu.adapter.GoodsManageAdapter;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsManageFragment extends BaseFragment {
    private View ret;
    private XRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private GoodsManageAdapter mAdapter;
    private ArrayList<EntityMallSimple> entities;
    /**
     * page is 1-based and is the page last requested; count is the page size; type comes from the
     * fragment arguments in onCreate.
     */
    private int page = 1, count = 10,type=0;
    /**
     * isRefresh and isLoad are set by the loading listener before a request and cleared in the
     * callback, which uses them to decide between replacing and appending.
     */
    private boolean isOnSale,isRefresh;
    public boolean isLoad;
    private DisconnectionView empty;
    /**
     * isOneLoad is set on each onCreateView and cleared by the next visible hint, so the deferred
     * load runs at most once per created view.
     */
    private boolean isVisible=false,isOneLoad=false;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * Requests whatever page the field holds; with neither flag set, the callback appends to
     * entities without clearing it.
     */
    private void showData() {
        loadData(getActivity(), page, count, isOnSale, Constants.PROVIDER_ID);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)   //判断是否显示当前fragment
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            // isOneLoad starts false and turns true only in onCreateView, so this block never
            // touches entities or mAdapter before they exist.
            if (isOneLoad && isVisible) {
                isOneLoad = false;
                // An empty list here means this tab has not been filled yet. The type 0 list was
                // already requested in onCreateView, so only types above zero load here.
                if (entities.size() == 0) {
                    if (type > 0) {
                        showData();
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else {
            isVisible = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments set; Bundle.getInt returns 0 for a missing "type" key,
        // which gives the on-sale list.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ret = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, null, false);
        isOneLoad = true;
        mRecyclerView = (XRecyclerView) ret.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        empty =  (DisconnectionView) ret.findViewById(R.id.auction_empty);
        empty.getLogo().setImageDrawable(getResources().getDrawable(R.drawable.icon_gb_empty));
        empty.setVisibility(View.GONE);



        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreEnabled(true);

        mAdapter = new GoodsManageAdapter(getActivity());

        mRecyclerView.setAdapter(mAdapter);
        // entities is shared by the adapter callbacks and both network callbacks; adapter
        // positions index straight into it.
        entities = new ArrayList<EntityMallSimple>();


        adapterEvents();
        // Only the on-sale list loads when its view is created; the off-sale list defers to
        // setUserVisibleHint.
        if (type == 0) {
            isOnSale = true;
            showData();
        } else {
            isOnSale = false;
        }


        return ret;
    }

    private void adapterEvents() {
        mAdapter.setmCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {
                // paras[0] is the action label and paras[1] the row position as a decimal string;
                // parseInt throws if it is not a number.
                int pos = Integer.parseInt(paras[1]);
                if (paras[0].equals("修改")) {
                    // The condition reduces to: not productType 201 with aucState 1 or 3. For
                    // example, a 201 product in aucState 2 passes, but one in aucState 3 does
                    // nothing.
                    if((entities.get(pos).productType!= 201||entities.get(pos).aucState!=1)&&(entities.get(pos).productType!= 201||entities.get(pos).aucState!=3)){
                    // When Constants.IsNeedTechnology is 1, the service fee screen opens instead
                    // of the publish screen.
                    if (Constants.IsNeedTechnology == 1) {
                        Intent intent = new Intent(getActivity(), TechnicalServiceFeeActivity.class);
                        startActivity(intent);
                    }else {
                        getActivity().startActivity(new Intent(getActivity(), MicroAuctionPublishActivity.class).putExtra("goodsId",entities.get(pos).getProdId()).putExtra("enterType", 3));
                    }}

                } else if (paras[0].equals("下架")) {
                    // Delisting sends status 2 and is refused only for a 201 product in aucState
                    // 1.
                    if(entities.get(pos).productType!= 201||entities.get(pos).aucState!=1) {
                        changeProductStatus(getActivity(), pos, Constants.PROVIDER_ID, entities.get(pos).getProdId(), 2);
                    }
                } else if (paras[0].equals("删除")) {
                    if(entities.get(pos).productType!= 201||entities.get(pos).aucState!=1) {
                        // Deleting sends status -1 with the same guard as delisting.
                        changeProductStatus(getActivity(), pos, Constants.PROVIDER_ID, entities.get(pos).getProdId(), -1);
                    }
                } else if (paras[0].equals("上架")) {
                    if (Constants.IsNeedTechnology == 1) {
                        Intent intent = new Intent(getActivity(), TechnicalServiceFeeActivity.class);
                        startActivity(intent);
                    }else {
                        // A 201 product is listed again directly only in aucState 2 with no order.
                        // Otherwise it reopens the publish screen, with changeId true when it has
                        // an order.
                        if (entities.get(pos).productType==201){
                            if(entities.get(pos).aucState==2 && !entities.get(pos).HasOrder) {
                                changeProductStatus(getActivity(), pos, Constants.PROVIDER_ID, entities.get(pos).getProdId(), 1);
                            }else {
                                if (!entities.get(pos).HasOrder) {
                                    getActivity().startActivity(new Intent(getActivity(), MicroAuctionPublishActivity.class).putExtra("goodsId", entities.get(pos).getProdId()).putExtra("enterType", 3).putExtra("changeId", false));
                                }else {
                                    getActivity().startActivity(new Intent(getActivity(), MicroAuctionPublishActivity.class).putExtra("goodsId", entities.get(pos).getProdId()).putExtra("enterType", 3).putExtra("changeId", true));
                                }
                            }
                        }else {
                            changeProductStatus(getActivity(), pos, Constants.PROVIDER_ID, entities.get(pos).getProdId(), 1);
                        }
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new GoodsManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Products of type 201 open the auction detail screen and all others the mall
                // detail screen, both with enterType 1.
                if (entities.get(pos).productType == 201) {
                    getActivity().startActivity(new Intent(getActivity(), MicroAuctionDetailActivity.class).putExtra("ProductId", entities.get(pos).getProdId()).putExtra("enterType", 1));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), MallGoodsDetailActivity.class).putExtra("ProductId", entities.get(pos).getProdId()).putExtra("enterType", 1));
                }
            }
        });


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // A refresh restarts at page 1; entities is cleared only when the response
                // arrives, so the old rows stay visible until then.
                page = 1;
                loadData(getActivity(), page, count, isOnSale, Constants.PROVIDER_ID);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The page is advanced before the request. errorCallback steps it back, so a
                // failed page 3 leaves page at 2 and the next load asks for 3 again.
                page += 1;
                loadData(getActivity(), page, count, isOnSale, Constants.PROVIDER_ID);
            }
        });

    }

    /**
     * The page and isOnSale parameters shadow the fields; the callbacks read type, isRefresh and
     * isLoad from the fragment.
     */
    private void loadData(final Context context, int page, int count, boolean isOnSale, String providerId) {
        ApiHelper.getInstance().queryProviderProductsRequest(context, providerId, isOnSale, page, count, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject mJSONObject) {
                Utility.dismissProgressDialog();
                if (isRefresh) {
                    mRecyclerView.refreshComplete();
                    entities.clear();
                } else if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                }

                JSONObject data = JSONUtil.getJSONObject(mJSONObject, "data", null);
                int totalNum = JSONUtil.getInt(data, "TotalRecords", 0);

                // The total is broadcast under an action that depends on type; types other than 0
                // and 1 send nothing.
                if (type==0) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.brasaro.yishu.mall.goods.manage.online");
                    mIntent.putExtra("totalNum", totalNum);
                    context.sendBroadcast(mIntent);
                }else if (type==1){
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.brasaro.yishu.mall.goods.manage.xiajia");
                    mIntent.putExtra("totalNum", totalNum);
                    context.sendBroadcast(mIntent);
                }

                JSONArray array = JSONUtil.getJSONArray(data, "DataList", null);
                for (int i = 0; array != null && i < array.length(); i++) {
                    EntityMallSimple moments = new EntityMallSimple();
                    // The status is set from the tab (1 on sale, 2 otherwise) before parseWorkJSON
                    // fills in the rest.
                    if (type==0) {
                        moments.setStatus(1);
                    }else {
                        moments.setStatus(2);
                    }
                    moments.parseWorkJSON(JSONUtil.getJSONObject(array, i, null));
                    entities.add(moments);
                }

                // The empty view follows the whole accumulated list, not just this page, so an
                // empty later page keeps earlier rows showing.
                if (entities.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }

                // The whole list is handed to the adapter on every response, not just the new
                // page.
                mAdapter.setmDatas(entities);

                // Only one flag is cleared, with refresh taking priority, mirroring the completion
                // calls above.
                if (isRefresh) {
                    isRefresh = false;
                } else if (isLoad) {
                    isLoad = false;
                }
            }

            @Override
            public void errorCallback(JSONObject mErrorJSONObject) {
                Utility.dismissProgressDialog();
                Utility.showToastError(context, mErrorJSONObject);
                if (isRefresh) {
                    mRecyclerView.refreshComplete();
                    isRefresh = false;
                } else if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    isLoad = false;
                    // The qualified name reaches the page field, not the shadowing parameter.
                    GoodsManageFragment.this.page--;
                }
            }
        });
    }

    private void changeProductStatus(final Context context, final int pos, String ProviderId, String ProductId, final int ProductStatus) {
        ApiHelper.getInstance().updateProductStatus(context, ProviderId, ProductStatus, ProductId, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject mJSONObject) {
                Utility.showToast(getActivity(), "操作成功");
                // The row stays in entities with its new status rather than being removed; the
                // adapter redraws from the whole list.
                entities.get(pos).setStatus(ProductStatus);
                mAdapter.setmDatas(entities);
            }

            @Override
            public void errorCallback(JSONObject mErrorJSONObject) {
                // On failure the list and the row status are left unchanged.
                Utility.showToastError(context, mErrorJSONObject);

            }
        });
    }
}
