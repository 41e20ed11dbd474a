/*
 * Shows a paged list of question entries loaded from the askList API, 10 per page, with pull-up to
 * load more and pull-down to reload. onCreateView sets up the adapter over list_two and requests
 * page 1. The footer listener increments page and sets isPull; the header listener resets page to
 * 1 and sets isRefresh. A shared callback parses data.AskQuestionList.ItemList into AskEntity
 * objects, clears the list first on a refresh, appends the rest, ends the running pull animation
 * and notifies the adapter. Tapping a row opens the detail screen with that entry as a
 * Serializable extra.
 */
package com.brasaro.yishu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.InformationTwoDetailActivity;
import com.brasaro.yishu.adapter.InformationTwoAdatper;
import com.brasaro.yishu.entity.AskEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationJiaoliuFragemnt extends BaseFragment {

	/**
	 * Mark which gesture started the pending request; the callbacks read them to choose which
	 * animation to end, then reset them.
	 */
	private boolean isPull, isRefresh;
	private PullToRefreshView pullLv;
	private ListView lv;
	private List<AskEntity> list_two;
	private InformationTwoAdatper adapter_two;
	private View rootview;
	private int TYPE_JIAOLIU = 2;
	private int type;
	/**
	 * One-based number of the last page requested; the footer pull advances it before the request
	 * is sent.
	 */
	private int page = 1;
	private Dialog progressDialog;
	private boolean isInit;// 标记该页是否初始化

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isInit = true;
		rootview = inflater.inflate(R.layout.information_list_fragemnt, null);
		progressDialog = CustomProgressDialog.createLoadingDialog(
				getActivity(), "正在加载数据");
		pullLv = (PullToRefreshView) rootview.findViewById(R.id.lv_info_pull);
		lv = (ListView) rootview.findViewById(R.id.lv_information);
		list_two = new ArrayList<AskEntity>();
		adapter_two = new InformationTwoAdatper(getActivity(), list_two);
		lv.setAdapter(adapter_two);
		getAskList(getActivity(), page, 10);
		pullLv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				isPull = true;
				page++;
				getAskList(getActivity(), page, 10);
			}
		});
		pullLv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isRefresh = true;
				page = 1;
				getAskList(getActivity(), page, 10);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), InformationTwoDetailActivity.class);
				// The cast assumes AskEntity is Serializable; the entry is looked up by the
				// clicked row's position in the list the adapter shows.
				intent.putExtra("askEntity",
						(Serializable) list_two.get(position));
				startActivity(intent);
			}
		});
		return rootview;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void showData() {
		if (isInit) {
			isInit = false;
			if (list_two.size() == 0) {
				getAskList(getActivity(), page, 10);
			} else {
				adapter_two.notifyDataSetChanged();
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			}
		};
	};

	private void getAskList(Context context, int page, int count) {
		// 如果第一次加载，则显示加载的对话框
		if (list_two.size() == 0) {
			if (progressDialog != null) {
				progressDialog.show();
			} else {
				progressDialog = CustomProgressDialog.createLoadingDialog(
						getActivity(), "正在加载数据");
				progressDialog.show();
			}
		}

		// page and count here are the method parameters, which shadow the field page.
		ApiHelper.getInstance().askList(context,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject json) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						try {
							JSONObject mRootData = JSONUtil.getJSONObject(
									json, "data", null);
							JSONObject mRootAsk = JSONUtil.getJSONObject(
									mRootData, "AskQuestionList", null);
							JSONUtil.getJSONArray(mRootAsk, "ItemList", null);
							JSONArray list_temp = JSONUtil.getJSONArray(
									mRootAsk, "ItemList", null);

							// The list is cleared only once a response arrives, so old rows stay
							// visible during a refresh and are replaced in one step.
							if (isRefresh) {
								list_two.clear();
							}
							// A missing or empty ItemList adds nothing, but the footer pull has
							// already advanced page.
							if (list_temp != null && list_temp.length() > 0) {
								for (int i = 0; i < list_temp.length(); i++) {
									AskEntity askEntity = new AskEntity();
									askEntity
											.parseJson(list_temp.getJSONObject(i));
									list_two.add(askEntity);
								}
							}
							// isPull is checked first, so if both flags are set, only the footer
							// is completed and isRefresh stays set.
							if (isPull) {
								pullLv.onFooterRefreshComplete();
								isPull = false;
							} else if (isRefresh) {
								Utility.showToast(context, "已经是最新数据");
								pullLv.onHeaderRefreshComplete();
								isRefresh = false;
							}
							adapter_two.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							adapter_two.notifyDataSetChanged();
						}
					}

					@Override
					public void errorCallback(JSONObject json) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						Utility.showToast(getActivity(), "网络不给力啊");
						if (isPull) {
							// The qualifier reaches the field past the shadowing parameter.
							// Example: a pull from page 2 requests page 3, it fails, and page
							// returns to 2, so the next pull requests page 3 again.
							InformationJiaoliuFragemnt.this.page--;
							pullLv.onFooterRefreshComplete();
							isPull = false;
						} else if (isRefresh) {
							pullLv.onHeaderRefreshComplete();
							isRefresh = false;
						}
					}
				}, page, count);

	}

}
