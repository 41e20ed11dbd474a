/*
 * Shows search results for auction goods in a two-column grid for one of three auction states,
 * chosen by the "type" argument (0 running, 1 upcoming, 2 ended). Type 0 loads page 1 as soon as
 * the view is created. Types 1 and 2 load it the first time the fragment becomes visible to the
 * user, which needs isOneLoad, set by initData. Pull-to-refresh reloads page 1 and load-more
 * requests the page held in pageIndex. setJsonData turns each response into entities and either
 * replaces or extends the adapter's list.
 */
package com.brasaro.yishu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HomeAuctionDetailActivity;
import com.brasaro.yishu.adapter.HomeSearchResultAdapter;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专场 正在竞拍 即将开始 已结束
 */
public class SpecialSearchFragment extends BaseFragment {
	private XRecyclerView mListView = null;
	private DisconnectionView mEmpty = null;
	private HomeSearchResultAdapter mAdapter = null;
	private View mView = null;
	/**
	 * Search tab from the arguments: 0, 1 or 2 select the running, upcoming or ended state and the
	 * matching adapter type 21, 22 or 23.
	 */
	private int type = -1;
	private String searchKey = null;
	/**
	 * Next page for load-more; starts at 2 because page 1 is fetched by the initial load or by a
	 * refresh.
	 */
	private int pageIndex = 2;
	private boolean isVisible = false;
	/**
	 * One-shot flag allowing the visibility-triggered first load; set in initData and cleared when
	 * that load starts.
	 */
	private boolean isOneLoad = false;
	private ArrayList<SpecialGoodsEntity> mDataList = null;
	/**
	 * Server state codes, also used in setJsonData to choose the entity's display state.
	 */
	private int stateOngoing = 200;
	private int stateUpcoming = 100;
	private int stateEnded = 300;

	private ImageView mallToTop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		this.type = mBundle.getInt("type");
		this.searchKey = mBundle.getString("search_key");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		initData();
		mView = inflater.inflate(R.layout.agb_xrecyclerview_fragment_layout, container, false);
		initView();
		setView();
		if (type == 0) {
			getData(searchKey, 1, 15, stateOngoing, true);
		}
		initEvent();
		return mView;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The load only happens if this call comes after initData has set isOneLoad; an earlier
		// visible hint does nothing.
		if (getUserVisibleHint()) {
			isVisible = true;
			if (isVisible && isOneLoad) {
				isOneLoad = false;
				// 正在竞拍200 即将开始100已结束300
				if (type == 1) {
					getData(searchKey, 1, 15, stateUpcoming, true);
				} else if (type == 2) {
					getData(searchKey, 1, 15, stateEnded, true);
				}
			}

		} else {
			isVisible = false;
		}

	}

	private void initView() {
		mListView = (XRecyclerView) mView.findViewById(R.id.recycler_view);
		// Two-column grid, unlike the linear list used by the other auction list.
		mListView.setLayoutManager(new GridLayoutManager(getActivity(),2));
		mEmpty = (DisconnectionView) mView.findViewById(R.id.auction_empty);
		// Swaps the empty view's logo for the search-specific icon and keeps it hidden until a
		// response is empty.
		mEmpty.getmIvLogo().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_gb_empty));
		mEmpty.setVisibility(View.GONE);
		mallToTop= (ImageView) mView.findViewById(R.id.mall_to_top);
	}

	private void setView() {
		mListView.setAdapter(mAdapter);
	}

	private void initData() {
		// Runs before the view is inflated so setView has an adapter to attach and initEvent has
		// one to listen on.
		mDataList = new ArrayList<SpecialGoodsEntity>();

		isOneLoad = true;
		mAdapter = new HomeSearchResultAdapter(getActivity());
		if (type == 0) {
			mAdapter.setType(21);
		} else if (type == 1) {
			mAdapter.setType(22);
		} else if (type == 2) {
			mAdapter.setType(23);
		}

	}

	private Timer timer;
	private TimerTask task;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mAdapter.notifyDataSetChanged();
					break;
			}
		}

	};

	private void mTimer() {
	}

	/**
	 * 列表点击及刷新加载事件
	 */
	private void initEvent(){
		mAdapter.setOnItemClickListener(new HomeSearchResultAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, SpecialGoodsEntity data) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), HomeAuctionDetailActivity.class);
				mIntent.putExtra("goods_id", mAdapter.getList().get(position).getId());
				mIntent.putExtra("specialId", mAdapter.getList().get(position).getSpecialId());
				// The extra key is used exactly as written, trailing space included.
				mIntent.putExtra("intent_type ", 1);
				startActivity(mIntent);
			}
		});
		mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
			// Resets paging so the next load-more after a refresh asks for page 2.
			pageIndex = 2;
			if (type == 0) {
				getData(searchKey, 1, 15, stateOngoing, false);
			} else if (type == 1) {
				getData(searchKey, 1, 15, stateUpcoming, false);
			} else if (type == 2) {
				getData(searchKey, 1, 15, stateEnded, false);
			}
			}

			@Override
			public void onLoadMore() {
			if (type == 0) {
				getData(searchKey,pageIndex,15, stateOngoing, false);
			} else if (type == 1) {
				getData(searchKey,pageIndex, 15, stateUpcoming, false);
			} else if (type == 2) {
				getData(searchKey,pageIndex,15, stateEnded, false);
			}
			// Incremented after the request is sent, so the request uses the old value and
			// errorCallback can restore it.
			pageIndex++;
			}
		});
	}

	/**
	 * 搜索Json数据callback
	 */
	public void getData(String search_key, final int pageIndex,int pageSize, final int state, final boolean isShow) {
		if (isShow) {
			Utility.showSmallProgressDialog(getActivity(), "正在加载数据请稍后...");
		}
		ApiHelper.getInstance().searchSpecial(getActivity(), search_key, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				if(pageIndex == 1 && !isShow){
					mListView.refreshComplete();
				}
				if(pageIndex != 1 && !isShow){
					mListView.loadMoreComplete();
				}
				setJsonData(object, isShow, pageIndex, state);
			}

			@Override
			public void errorCallback(JSONObject object) {
				Utility.dismissSmallProgressDialog();
				if(pageIndex == 1 && !isShow){
					mListView.refreshComplete();
				}
				if(pageIndex != 1 && !isShow){
					mListView.loadMoreComplete();
					// Restores the field to the page that failed, so for a failed page 3 the next
					// load-more asks for page 3 again.
					SpecialSearchFragment.this.pageIndex = pageIndex;
				}
				Utility.showToastError(getActivity(), object);
			}
		}, pageIndex, pageSize,state);
	}

	private void setJsonData(JSONObject object, boolean isShow, int pageIndex, int state) {
		JSONObject mObject = JSONUtil.getJSONObject(object, "data", null);
		JSONArray mRootArray = JSONUtil.getJSONArray(mObject, "DataList", null);
		// Server time in seconds from the top-level object, scaled to milliseconds per entity
		// below; 0 if absent.
		long serviceTime = JSONUtil.getLong(object, "servertime", 0);
		ArrayList<SpecialGoodsEntity> mDataList = new ArrayList<>();
		for (int i = 0; mRootArray != null && i < mRootArray.length();i++){
			try {
				SpecialGoodsEntity mEntity = new SpecialGoodsEntity();
				// A JSONException from the array lookup or the field parsing skips only this row.
				JSONObject rootObject = (JSONObject) mRootArray.get(i);
				if (state == stateUpcoming) {
					mEntity.setAuctionSate(22);
				} else if (state == stateOngoing) {
					mEntity.setAuctionSate(21);
				} else if (state == stateEnded) {
					mEntity.setAuctionSate(23);
				}
				mEntity.setId(JSONUtil.getString(rootObject,"id","-1"));
				mEntity.setName(JSONUtil.getString(rootObject,"name","-1"));
				mEntity.setSpecialId(JSONUtil.getString(rootObject,"auction.promotionid","-1"));
				mEntity.setThumb(JSONUtil.getString(rootObject,"img","-1"));
				mEntity.setNowPrice(JSONUtil.getString(rootObject,"auction.bidprice","-1"));
				mEntity.setmPrice(JSONUtil.getString(rootObject,"mprice","-1"));
				mEntity.setBidTimes(JSONUtil.getInt(rootObject,"auction.bidcount",1));
				mEntity.setWeiguanNum(JSONUtil.getInt(rootObject,"auction.onlookcount",1));
				mEntity.setStartPrice(JSONUtil.getString(rootObject,"auction.startprice",""));
				mEntity.setSpecailName(JSONUtil.getString(rootObject,"auction.promotionname",""));
				// Begin and end times are parsed from the pattern shown and converted with
				// Long.parseLong into the entity's start and end times.
				String beginTime = TimeTool.date2TimeStamp(JSONUtil.getString(rootObject,"auction.begintime","0"),"yyyy/MM/dd HH:mm:ss");
				Long mBeginTime = Long.parseLong(beginTime);
				mEntity.setStartTime(mBeginTime);
				String endTime = TimeTool.date2TimeStamp(JSONUtil.getString(rootObject,"auction.endtime","0"),"yyyy/MM/dd HH:mm:ss");
				Long mEndTime = Long.parseLong(endTime);
				mEntity.setEndTime(mEndTime);
				mEntity.setCurTime(1000L * serviceTime);
				mDataList.add(mEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Page 1 replaces the adapter data. Other pages are appended to the adapter's current
		// list, so a page 2 of 15 after page 1's 15 gives 30 rows.
		if(pageIndex == 1){
			mAdapter.setmDatas(mDataList);
		}else{
			ArrayList<SpecialGoodsEntity> mAdapterData = mAdapter.getList();
			mAdapterData.addAll(mDataList);
			mAdapter.setmDatas(mAdapterData);
		}
		// The empty view follows the adapter's total list, not just the rows from this response.
		if (mAdapter.getList().size() == 0) {
			mEmpty.setVisibility(View.VISIBLE);
		} else {
			mEmpty.setVisibility(View.GONE);
		}

	}
}
