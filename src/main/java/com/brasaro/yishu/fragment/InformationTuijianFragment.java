/*
 * Shows a paged list of hot news items with pull-down refresh and pull-up load-more, and opens a
 * detail screen for a tapped item. onCreateView builds the list and adapter and requests page 1
 * with 10 items. The header listener resets the page to 1 and sets isRefresh; the footer listener
 * increments the page and sets isPull. getHotList shows the loading dialog only while the list is
 * empty. Its callback parses the results into the list, clearing it first on refresh, then
 * completes the matching pull gesture and resets that flag.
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
import com.brasaro.yishu.activity.InformationOneDetailActivity;
import com.brasaro.yishu.adapter.InformationTuijianAdatper;
import com.brasaro.yishu.entity.HotNewsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationTuijianFragment extends BaseFragment{

	/**
	 * Set when the view is created; showData consumes it at most once per view.
	 */
	private boolean isInit;
	private View rootview;
	private PullToRefreshView pullLv;
	/**
	 * These two flags record which gesture started the pending request, so the callback knows
	 * whether to clear the list and which pull indicator to complete.
	 */
	private boolean isRefresh;
	private boolean isPull;
	private Dialog progressDialog;
	private ListView lv;
	private List<HotNewsEntity> list_one;
	private InformationTuijianAdatper adapter_one;
	/**
	 * One-based page number that footer pulls advance and header pulls reset.
	 */
	private int page = 1;
	private int type;
	private int TYPE_REMEN = 1;
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x0001:
			
				break;
			default:
				break;
			}
			
		}
		
	};
	
	@Override
	public void onResume() {
		boolean visible = getUserVisibleHint();
		if (visible) {

		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isInit = true;
		
		rootview = inflater.inflate(R.layout.information_list_fragemnt, null);
		// Created up front; getHotList rebuilds it if it is ever null.
		progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(),"正在加载数据");
		pullLv = (PullToRefreshView) rootview.findViewById(R.id.lv_info_pull);
		lv = (ListView) rootview.findViewById(R.id.lv_information);
		// This list is what the callback fills and what the click handler reads by position.
		list_one = new ArrayList<HotNewsEntity>();
		adapter_one = new InformationTuijianAdatper(getActivity(), list_one);
		adapter_one.setmListView(lv);
		lv.setAdapter(adapter_one);
		// The first page is requested at once, with the loading dialog, because the list is still
		// empty.
		getHotList(getActivity(),page,10);
		pullLv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				isPull = true;
				// The page is advanced before the request; errorCallback decrements it again, so a
				// failed load-more retries the same page next time.
				page++;
				getHotList(getActivity(),page,10);
			}
		});
		pullLv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				isRefresh = true;
				page = 1;
				getHotList(getActivity(),page,10);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), InformationOneDetailActivity.class);
				// The cast requires HotNewsEntity to be Serializable; its key fields are also
				// passed as separate extras.
				intent.putExtra("entity", (Serializable)list_one.get(position));
				intent.putExtra("id", list_one.get(position).getNews_id());
				intent.putExtra("title", list_one.get(position).getNews_name());
				intent.putExtra("time", list_one.get(position).getNews_createtime());
				intent.putExtra("author", list_one.get(position).getNews_author());
				intent.putExtra("summary", list_one.get(position).getNewsSummary());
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
		// Runs only once after view creation: it fetches if nothing has loaded, otherwise it just
		// redraws the rows.
		if (isInit) {
			isInit = false;
			if(list_one.size()==0){
				getHotList(getActivity(),page,10);
			}else{
				adapter_one.notifyDataSetChanged();
			}
		}
	}
	
	private void getHotList(Context context,int page,int count){
		// The dialog appears only for an empty list, so pulls on top of existing rows load without
		// it.
		if(list_one.size()==0){	
			if(progressDialog!=null)
			{
				progressDialog.show();
			}else{
				
				progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(),"正在加载数据");
				progressDialog.show();
			}
		}
		
		ApiHelper.getInstance().getHotNews(context, new NetConnectionHelp.CallBackResult() {
			
			@Override
			public void jsonCallback(JSONObject json) {
				try {
					if(json.getBoolean("result")){
						JSONArray jsonArray = json.getJSONArray("data");
						// The list is cleared only once a successful response arrives, so a failed
						// refresh leaves the old rows on screen.
						if(isRefresh){
							list_one.clear();
						}
						// A missing key in any item throws JSONException, which stops the loop;
						// items added before it stay in the list.
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							HotNewsEntity entity = new HotNewsEntity();
							entity.setNews_id(jsonObject.getString("news_id"));
							entity.setNews_name(jsonObject.getString("news_name"));
							entity.setNews_createtime(jsonObject.getLong("news_createtime"));
							entity.setNews_desc(jsonObject.getString("news_desc"));
							entity.setNews_author(jsonObject.getString("news_author"));
							entity.setExamine(jsonObject.getInt("examine"));
							entity.setPraise(jsonObject.getInt("praise"));
							// Thumbnail paths are prefixed with a fixed host to form a full URL.
							entity.setThumb("http://res.artshop.example"+jsonObject.getString("thumb"));
							entity.setNewsSummary(jsonObject.getString("news_summary"));
							list_one.add(entity);
						}
						adapter_one.notifyDataSetChanged();
						if(progressDialog!=null)
						{
							progressDialog.dismiss();
						}
						// If both flags are set, refresh is handled and isPull stays set.
						if(isRefresh){
							Utility.showToast(context,"已经是最新数据");
							pullLv.onHeaderRefreshComplete();
							isRefresh = false;
						}else if(isPull){
							pullLv.onFooterRefreshComplete();
							Utility.showToast(getActivity(),"加载了"+jsonArray.length()+"条新数据");
							isPull = false;
						}
					}else{
						if(progressDialog!=null)
						{
							progressDialog.dismiss();
						}
						// On load-more, a false result is treated as the end of the data and
						// upward scrolling is disabled.
						if(isPull){
							pullLv.onFooterRefreshComplete();
							Utility.showToast(getActivity(),"数据已全部加载完毕");
							pullLv.disableScroolUp();
							isPull = false;
						}else if(isRefresh){
							pullLv.onHeaderRefreshComplete();
							isRefresh = false;
						}
					}
				} catch (JSONException e) {
					// A parse error is handled like a false result: the rows added so far are
					// shown, the dialog closes and the active gesture ends.
					e.printStackTrace();
					adapter_one.notifyDataSetChanged();
					if(progressDialog!=null)
					{
						progressDialog.dismiss();
					}
					if(isPull){
						pullLv.onFooterRefreshComplete();
						Utility.showToast(getActivity(),"数据已全部加载完毕");
						pullLv.disableScroolUp();
						isPull = false;
					}else if(isRefresh){
						pullLv.onHeaderRefreshComplete();
						isRefresh = false;
					}
				}
			}
			
			@Override
			public void errorCallback() {
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
				}
				Utility.showToast(getActivity(), "网络不给力啊");
				if(isPull){
					// The qualified name reaches the field, because the method's page parameter
					// shadows it.
					InformationTuijianFragment.this.page--;
					pullLv.onFooterRefreshComplete();
					isPull = false;
				}else if(isRefresh){
					pullLv.onHeaderRefreshComplete();
					isRefresh = false;
				}
			}
		},page, count);
	}
	
}
