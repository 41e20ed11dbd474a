/*
 * Shows one status tab of a seller's orders in a pull-to-refresh, load-more list, fetched from
 * sellerOrderList ten orders per page. The type from the arguments picks the status: type 0 loads
 * as soon as its view is built, and higher types load the first time the tab becomes visible. Each
 * response is appended to mDataList, which a refresh clears first, and the whole list is then
 * handed to the adapter. The isRefresh and isLoad flags tell the shared callback which list
 * indicator to stop. onResume copies an order state held on the application object into the
 * matching row.
 */
package com.brasaro.yishu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.OrderDetailActivity;
import com.brasaro.yishu.activity.StoreShippingInputActivity;
import com.brasaro.yishu.activity.WuLiuActivity;
import com.brasaro.yishu.adapter.StoreOrderAdapter;
import com.brasaro.yishu.application.YiShuApp;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class StoreOrderFragment extends BaseFragment
{
    private View mView = null;
    /**
     * Filled from the arguments in onCreate; -1 is only the value before that.
     */
    private int type = -1;

    private XRecyclerView mRecyclerView = null;
    private LinearLayoutManager mLayoutManager;

    private StoreOrderAdapter mAdapter = null;
    private List<MyGoodsEntity> mDataList = null;

    private ImageView mallToTop;
    //缺省页
    private DisconnectionView empty;


    private boolean isVisible = false;
    /**
     * Armed in initData, so a visibility change before the view exists never triggers a load.
     */
    private boolean isOneLoad = false;//是否第一次加载


    /**
     * Page 1 comes from the first load or a refresh, so load-more starts at page 2.
     */
    private int mPageIndex = 2;
    /**
     * Set by onLoadMore; the callbacks check it only when isRefresh is false.
     */
    public boolean isLoad;
    private boolean isRefresh;
    private YiShuApp mApplication;


    /**
     * Lazy loading for tabs other than type 0: the first visible call after initData loads page 1
     * with a progress dialog, and later calls only track visibility.
     */
    public void setUserVisibleHint(boolean isVisibleToUser)
    {

        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint())
        {
            isVisible = true;
            if (isOneLoad && isVisible)
            {
                isOneLoad = false;
                if (type > 0)
                {
                    getData(1, 10, Constants.PROVIDER_ID, type, true);
                }
            }
        }
        else
        {
            isVisible = false;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The order number and state recorded on the application, typically after the user acts on
        // an order in another screen.
        String orderId = mApplication.getCurOrderSn();
        int orderState = mApplication.getCurOrderState();
        // An empty order number means there is nothing to apply.
        if (!orderId.isEmpty())
        {
            // This scans the adapter's list rather than mDataList. It stops at the first order
            // whose id matches and overwrites the state only if it differs.
            List<MyGoodsEntity> mAdapterList = mAdapter.getList();
            for (int i = 0; i < mAdapterList.size(); i++)
            {
                if (mAdapterList.get(i).getOrderId().equals(orderId))
                {
                    if (orderState != mAdapterList.get(i).getOrderState())
                    {
                        mAdapterList.get(i).setOrderState(orderState);
                    }
                    break;
                }
            }
            // Not cleared here: StoreOrderActivity clears it once every tab has applied it.
            mAdapter.setList(mAdapterList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mApplication= (YiShuApp) getActivity().getApplication();
        // Requires arguments; Bundle.getInt returns 0 when the key is absent, which would make
        // this the immediately loaded tab.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
        initView();
        // initView must run first so that mRecyclerView exists before initData sets its adapter.
        // initEvent comes after initData so its callback lands on the adapter that is actually
        // attached.
        initData();
        initEvent();
        if (type == 0)
        {
            getData(1, 10, Constants.PROVIDER_ID, type, true);
        }
        return mView;
    }

    private void initData()
    {
        // Only after this can setUserVisibleHint trigger the first load for types above 0.
        isOneLoad = true;
        mDataList = new ArrayList<>();
        mAdapter = new StoreOrderAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new StoreOrderAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick (View view, int pos)
            {
                // The position indexes mDataList, which mirrors the list last given to the
                // adapter. The order id goes along with fixed identity and type extras.
                startActivity(new Intent(getActivity(),
                                OrderDetailActivity.class).putExtra("orderIdentity", 1).
                                putExtra("order_id",
                                        mDataList.get(pos).getOrderId()).putExtra("type", 4));
            }
        });
    }


    public void initView()
    {
        mAdapter = new StoreOrderAdapter(getActivity());
        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mallToTop = (ImageView) mView.findViewById(R.id.mall_to_top);

        // The empty-state view stays hidden until a successful response leaves the list with no
        // orders.
        empty = (DisconnectionView) mView.findViewById(R.id.auction_empty);
        empty.getLogo().setImageDrawable(getResources().getDrawable(R.drawable.icon_gb_empty));
        empty.getTitle().setText("");
        empty.setVisibility(View.GONE);
    }

    public void initEvent()
    {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            // 执行下拉刷新时会调用
            @Override
            public void onRefresh()
            {
                // Resets paging so the next load-more asks for page 2 again.
                mPageIndex = 2;
                isRefresh = true;
                // No progress dialog here, since the list's own header shows the refresh.
                getData(1, 10, Constants.PROVIDER_ID, type, false);

            }

            // 执行加载更多时会调用
            @Override
            public void onLoadMore()
            {
                // The page counter advances before the result arrives; a failed load-more lowers
                // it again.
                getData(mPageIndex, 10, Constants.PROVIDER_ID, type, false);
                mPageIndex++;
                isLoad = true;
            }
        });
        mAdapter.setmCallBackWithStrings(new CallBackWithStrings()
        {
            @Override
            public void callBackWithStrings (String... paras)
            {
                // paras[0] names the action and paras[1] is the row position as a decimal string;
                // parseInt throws if it is not a number.
                int pos = Integer.parseInt(paras[1]);//  实际位置
                if (paras[0].equals("state")) {
                    // Only state 20 opens shipping entry and only state 100 opens logistics; a tap
                    // in any other state does nothing.
                    if(mDataList.get(pos).getOrderState()==20) {
                        startActivity(new Intent(getActivity(), StoreShippingInputActivity.class)
                                .putExtra("mSoNumber", mDataList.get(pos).getOrderId())
                                .putExtra("goodsInfo",(Serializable) mDataList.get(pos)));
                    }else if (mDataList.get(pos).getOrderState()==100){
                        MyGoodsEntity entity=mDataList.get(pos);
                        startActivity(new Intent(getActivity(), WuLiuActivity.class)
                                .putExtra("orderId", entity.getOrderId()).putExtra("entity",entity));
                    }

                }else if(paras[0].equals("buyer")){

                    // Opens the buyer's profile using the buyer id of the tapped order.
                    getActivity().startActivity(new Intent(getActivity(),BrowseTheUserActivity.class)
                    .putExtra("customerId",mDataList.get(pos).getBuyerId()));
                }
            }
        });
    }

    /**
     * type is final because the anonymous callback uses it, and it shadows the field. isShow
     * decides only whether a blocking progress dialog appears.
     */
    public void getData(int page, int count, String ProviderId, final int type, final boolean isShow)
    {
        if (isShow)
        {
            Utility.showProgressDialog(getActivity(), "正在加载数据请稍后!!");
        }
        ApiHelper.getInstance().sellerOrderList(getActivity(),
                ProviderId, type, page, count, new HttpUtil.CallBackResultPost()
                {
                    @Override
                    public void jsonCallback (JSONObject object)
                    {
                        Utility.dismissProgressDialog();
                        // The clear must happen before parsing. Otherwise a refresh would append
                        // page 1 after the old rows.
                        if (isRefresh)
                        {
                            mDataList.clear();
                            mRecyclerView.refreshComplete();
                            isRefresh = false;
                        }
                        else if (isLoad)
                        {
                            mRecyclerView.loadMoreComplete();
                            isLoad = false;
                        }
                        ParseJsonUtils.parseNewMallOrderList(object, new EntityCallBack<MyGoodsEntity>()
                        {
                            @Override
                            public void getResult (LinkedList<MyGoodsEntity> result)
                            {
                                mDataList.addAll(result);
                            }
                        });
                        // The empty view follows the accumulated list, so an empty later page
                        // keeps earlier rows visible.
                        if (mDataList.size() == 0) empty.setVisibility(View.VISIBLE);
                        else empty.setVisibility(View.GONE);
                        mAdapter.setList(mDataList);
                    }

                    @Override
                    public void errorCallback (JSONObject object)
                    {
                        Utility.dismissProgressDialog();
                        Utility.showToastError(getActivity(), object);
                        // On a failed refresh the old rows stay in place. A failed load-more
                        // undoes the page advance; for example, if page 2 fails, mPageIndex goes
                        // from 3 back to 2 so the next attempt asks for page 2 again.
                        if (isRefresh)
                        {
                            mRecyclerView.refreshComplete();
                            isRefresh = false;
                        }
                        else if (isLoad)
                        {
                            mRecyclerView.loadMoreComplete();
                            isLoad = false;
                            mPageIndex--;
                        }
                    }
                });
    }

}
