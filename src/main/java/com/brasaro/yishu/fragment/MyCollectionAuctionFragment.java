/*
 * Shows the user's collected auction goods in a two-column pull-to-refresh grid. Data is fetched
 * 20 per request through ApiHelper and parsed by ParseJsonUtils into goodsEntities, which feeds
 * the adapter. Loading is lazy: isInit marks that the list still needs showing, and showData runs
 * from onResume or when the pager makes this page visible. Hiding the page clears the list, resets
 * page to 1 and sets isInit again. headerFlag and footerFlag record whether a request came from
 * pull-to-refresh or load-more, so the callback knows whether to replace the list and which
 * indicator to stop.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.adapter.MyCollectPaiAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 文件描述：我的收藏拍卖Fragment
*/
public class MyCollectionAuctionFragment extends BaseFragment {

	private ArrayList<MyGoodsEntity> goodsEntities;
	private MyCollectPaiAdapter adapter;
	private Dialog progressDialog;
	/**
	 * 1-based page of the latest request. Refresh resets it to 1, load-more increments it before
	 * requesting, and a failed load-more decrements it again.
	 */
	private int page=1;
	private Context mContext;
	private String uid;
	private XRecyclerView  listView;
	private DisconnectionView mEmpty;
	/**
	 * Set by onRefresh and onLoadMore respectively. Each is cleared in the response callbacks once
	 * its indicator has been stopped.
	 */
	boolean headerFlag,footerFlag;
	/**
	 * True while the list still has to be shown or fetched. showData consumes it, and hiding the
	 * page sets it again.
	 */
	private boolean isInit;
	private ImageView mToTop;
	private GridLayoutManager mLayoutManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept from onCreate so that onCreateView can use it for SharedHelper and the adapter.
		// This relies on onCreate running before the view is created.
		mContext=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isInit=true;
		View ret=inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, null, false);
		uid = SharedHelper.getInstance(mContext).getUserId();
		listView=(XRecyclerView)ret.findViewById(R.id.recycler_view);
		mEmpty=(DisconnectionView)ret.findViewById(R.id.auction_empty);
		mToTop=(ImageView)ret.findViewById(R.id.mall_to_top);
		goodsEntities=new ArrayList<>();
		adapter=new MyCollectPaiAdapter(mContext);
		mLayoutManager=new GridLayoutManager(getActivity(),2);
		listView.setLayoutManager(mLayoutManager);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new MyCollectPaiAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, MyGoodsEntity data) {
				Intent intent = new Intent(mContext, HomeAuctionDetailActivity.class);
				// The ids are read from goodsEntities at the clicked position, so this list's
				// order must match what the adapter displays.
				intent.putExtra("goods_id", goodsEntities.get(position).getGoodsId())
						.putExtra("specialId", goodsEntities.get(position).getSpecialId());
				startActivity(intent);
			}
		});
		listView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				headerFlag=true;
				page=1;
				getData(page,uid);
			}

			@Override
			public void onLoadMore() {
				footerFlag=true;
				// The page is advanced before the request. For example, page 1 becomes 2 and page
				// 2 is fetched; if that fails, errorCallback puts it back to 1.
				page++;
				getData(page,uid);
			}
		});
		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The back-to-top button shows once the first visible position is greater than 1,
				// and hides again near the top.
				if(mLayoutManager.findFirstVisibleItemPosition()>1){
					mToTop.setVisibility(View.VISIBLE);
				}else{
					mToTop.setVisibility(View.GONE);
				}
			}
		});
		mToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.scrollToPosition(0);
			}
		});
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		// getUserVisibleHint is true only for the page the pager currently shows, so a resume
		// loads only the visible tab.
		if(getUserVisibleHint()){
			showData();
		}
	}

	private void showData() {
		// Both onResume and setUserVisibleHint can call this method. The isInit guard makes only
		// the first call per show cycle do any work.
		if(isInit){
			isInit=false;
			// An empty list triggers a fetch of the current page. Otherwise the kept items are
			// simply shown again.
			if(goodsEntities.size()==0){
				getData(page,uid);
			}else{
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			showData();
			}else{
			// The null check covers the pager calling setUserVisibleHint before onCreateView has
			// created the list.
			if(goodsEntities!=null){
				goodsEntities.clear();
				page = 1;
				isInit=true;
			}
		}
	}

	private void getData(int page, String uid) {
		// The blocking dialog appears only when the list is empty. Refresh and load-more on a
		// filled list rely on XRecyclerView's own indicators instead.
		if(goodsEntities.size()==0){
			progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
			progressDialog.show();
		}
		ApiHelper.getInstance().getMyCollectionPai(getActivity(), page, uid, 20, Constants.UserToken,  new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject object) {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				// On refresh the old items are cleared only once the response arrives, so they
				// stay visible while the request is in flight.
				if(headerFlag){
					goodsEntities.clear();
				}
				try {
					ParseJsonUtils.parseMyCollectionPaiList(object, new EntityCallBack<MyGoodsEntity>() {
						@Override
						public void getResult(LinkedList<MyGoodsEntity> result) {
							// An empty or null result leaves the list unchanged. The empty view
							// appears only when the whole list is still empty afterwards.
							if (result != null&&result.size()>0) {
								mEmpty.setVisibility(View.GONE);
								goodsEntities.addAll(result);
							}
							adapter.setmDatas(goodsEntities);
							if(goodsEntities.size()==0){
								mEmpty.setVisibility(View.VISIBLE);
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.setmDatas(goodsEntities);
					if(goodsEntities.size()==0){
						mEmpty.setVisibility(View.VISIBLE);
					}
				}
				// footerFlag is checked first, so each response stops exactly one indicator and
				// clears its flag.
				if(footerFlag){
					listView.loadMoreComplete();
					footerFlag=false;
				}else if(headerFlag){
					listView.refreshComplete();
					headerFlag=false;
				}

			}

			@Override
			public void errorCallback(JSONObject object) {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				Utility.showToastError(mContext, object);
				if(footerFlag){
					// Undoing the increment from onLoadMore makes the next load-more retry the
					// same page.
					MyCollectionAuctionFragment.this.page--;
					listView.loadMoreComplete();
					footerFlag=false;
				}else if(headerFlag){
					listView.refreshComplete();
					headerFlag=false;
				}
			}
		});
	}
}
