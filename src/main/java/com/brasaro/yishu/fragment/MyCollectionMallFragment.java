/*
 * Lists the user's collected mall goods in a two-column pull-to-refresh grid, using the same lazy
 * show, flag and paging scheme as the auction tab. A request is sent only when DataUtil.isLogin()
 * is true, and it passes Constants.UserId and Constants.UserToken. Tapping an item opens one of
 * three detail screens, chosen by the item's productType. The empty view is shown only when a
 * page-1 response brings no items, and the adapter receives the list after every successful
 * response.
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
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MallGoodsDetailActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.activity.ProprietaryMallDetailActivity;
import com.brasaro.yishu.adapter.MyCollectMallAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

/**
* 文件描述：我的收藏商城Fragment
*/
public class MyCollectionMallFragment extends BaseFragment {
	private XRecyclerView gvCollection;
	private MyCollectMallAdapter adapter;
	private Dialog progressDialog;
	private Context mContext;
	private String uid;
	private int page=1;
	/**
	 * Public and not referenced by the code in this class.
	 */
	public int type;
	private ArrayList<YSpecailAndTTEntity> goodsEntities;
	private DisconnectionView mEmpty;
	boolean headerFlag,footerFlag;
	private boolean isInit;
	private ImageView mToTop;
	private TextView tvTag;
	private GridLayoutManager mLayoutManager;
	private int mScreenWidth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		isInit=true;
		View ret=inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, null, false);
		uid = SharedHelper.getInstance(mContext).getUserId();
		gvCollection=(XRecyclerView)ret.findViewById(R.id.recycler_view);
		mEmpty=(DisconnectionView)ret.findViewById(R.id.auction_empty);
		mToTop=(ImageView)ret.findViewById(R.id.mall_to_top);
		goodsEntities=new ArrayList<>();
		adapter=new MyCollectMallAdapter(getActivity());
		mLayoutManager=new GridLayoutManager(mContext,2);
		gvCollection.setLayoutManager(mLayoutManager);
		gvCollection.setAdapter(adapter);
		adapter.setOnItemClickListener(new MyCollectMallAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, YSpecailAndTTEntity data) {
				// The routing is: productType 201 opens the micro-auction screen with ProductId
				// and enterType 1, type 200 opens the mall detail with ProductId, and type 3 opens
				// the proprietary mall detail with goodsId. Any other type does nothing.
				if (data.productType == 201) {// 微拍商品，展示微拍页面
					getActivity().startActivity(new Intent(getActivity(), MicroAuctionDetailActivity.class).putExtra("ProductId", goodsEntities.get(position).getGoodsId()).putExtra("enterType", 1));
				} else if (data.productType == 200) {// 商城商品，跳详情
					Intent intent=new Intent(mContext, MallGoodsDetailActivity.class);
					intent.putExtra("ProductId",goodsEntities.get(position).getGoodsId());
					startActivity(intent);
				} else if (data.productType == 3) {// 自营商城商品
					Intent intent = new Intent(mContext, ProprietaryMallDetailActivity.class);
					intent.putExtra("goodsId", goodsEntities.get(position).getGoodsId());
					startActivity(intent);
				}
			}
		});
		gvCollection.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				headerFlag=true;
				page=1;
				getData(mContext,page,uid);
			}

			@Override
			public void onLoadMore() {
				footerFlag=true;
				// The page is incremented before the request. errorCallback decrements it if the
				// request fails, so a retry asks for the same page again.
				page++;
				getData(mContext,page,uid);
			}
		});
		gvCollection.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The back-to-top button appears once the first visible position is past 1, and
				// disappears again when the user scrolls back near the top.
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
				gvCollection.scrollToPosition(0);
			}
		});
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(getUserVisibleHint()){
			showData();
		}
	}

	private void showData() {
		// onResume and setUserVisibleHint can both reach this method. isInit limits the work to
		// one load or redisplay per time the page is shown.
		if(isInit){
			isInit=false;
			if (goodsEntities.size() == 0) {
				getData(mContext, page, uid);
			} else {
				gvCollection.setVisibility(View.VISIBLE);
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
			// The pager may report visibility before onCreateView has created the list, hence the
			// null check. Hiding the tab resets the list, the page and isInit so that the next
			// show refetches from page 1.
			if(goodsEntities!=null){
				goodsEntities.clear();
				page = 1;
				isInit=true;
			}
		}
	}


	private void getData(Context context,int page, String uid) {
		// The dialog is tied to the login check because, when logged out, no request is sent and
		// no callback would ever dismiss it.
		if(goodsEntities.size()==0 && DataUtil.isLogin()){
			progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
			progressDialog.show();
		}
		// When DataUtil.isLogin() is false, this method sends nothing and no callback runs.
		if (DataUtil.isLogin()) {
			ApiHelper.getInstance().getMyCollentionZhi(mContext, new HttpUtil.CallBackResultPost() {
				@Override
				public void jsonCallback(JSONObject object) {
					if (progressDialog!=null) {
						progressDialog.dismiss();
					}
					// On refresh the old items are dropped only once the new response arrives, so
					// they stay on screen while the request is pending.
					if(headerFlag){
						goodsEntities.clear();
					}
					ParseJsonUtils.parseMyCollectionZhiList(object, new EntityCallBack<YSpecailAndTTEntity>() {
						@Override
						public void getResult(LinkedList<YSpecailAndTTEntity> result) {
							if (result != null&&result.size() > 0) {
								mEmpty.setVisibility(View.GONE);
								goodsEntities.addAll(result);
							}else if(page==1){
								mEmpty.setVisibility(View.VISIBLE);
							}
						}
					});

					// Load-more is checked before refresh, so each response stops exactly one
					// XRecyclerView indicator and clears its flag.
					if(footerFlag){
						gvCollection.loadMoreComplete();
						footerFlag=false;
					}else if(headerFlag){
						gvCollection.refreshComplete();
						headerFlag=false;
					}
					// The adapter is refreshed after every successful response, including one with
					// an empty result.
					adapter.setmDatas(goodsEntities);
				}

				@Override
				public void errorCallback(JSONObject object) {
					if (progressDialog!=null) {
						progressDialog.dismiss();
					}
					if(footerFlag){
						gvCollection.loadMoreComplete();
						footerFlag=false;
						// Undoes the increment from onLoadMore so that the next load-more asks for
						// the same page again.
						MyCollectionMallFragment.this.page--;
					}else if(headerFlag){
						gvCollection.refreshComplete();
						headerFlag=false;
					}
					// The error toast is shown after the dialog and indicators have been cleared,
					// so the list is usable again when it appears.
					Utility.showToastError(mContext, object);
				}
			}, page, Constants.UserId, Constants.UserToken);
		}
	}
}
