/*
 * Shows the current user's bid reminders in a list and opens the auction detail screen for a
 * tapped row. initview reads the stored user id, builds the adapter over an empty list with an
 * empty view, and requests data only when the id is non-empty. getData shows the loading dialog
 * and queues a request. On a "0" code it puts the response list into both mBindList and the
 * adapter, so onItemClick reads goods_id from the same rows the list displays.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.BindRemindAdapter;
import com.brasaro.yishu.entity.BindRemindEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BindRemindActivity extends com.brasaro.yishu.impl.BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView mListView = null;
	private BindRemindAdapter mAdapter = null;
	/**
	 * Replaced by the response list on success, so it can become null when the response carries no
	 * data; onItemClick checks for that before indexing.
	 */
	private List<Map<String , String>> mBindList = null;
	private Dialog mDialog = null;
	private String userId = null;
	
	@Override
	public void initview(){
		setContentView(R.layout.activity_bindremind);
		userId = SharedHelper.getInstance(this).getUserId();
		mDialog = CustomProgressDialog.createLoadingDialog(this, "加载数据中!");
		ImageView mIvBack = (ImageView) getViewById(R.id.iv_header_left);
		mIvBack.setOnClickListener(this);
		TextView mTxtTitle = (TextView) getViewById(R.id.tv_header_title);
		mTxtTitle.setText("出价提醒");
		DisconnectionView mEmpty = (DisconnectionView) getViewById(R.id.bindremind_empty);
		mListView = (ListView) getViewById(R.id.bindremind_listview);
		mBindList = new ArrayList<Map<String,String>>();
		mAdapter = new BindRemindAdapter(this, mBindList);
		mListView.setAdapter(mAdapter);
		// The empty view shows while the adapter holds no rows, which stays the case when the user
		// id is missing or the request fails.
		mListView.setEmptyView(mEmpty);
		mListView.setOnItemClickListener(this);
		if(userId != null && !userId.isEmpty()){
			getData(2, userId);
		}
	}
	
	private void getData(int type , String userId){
		mDialog.show();
		ApiHelper.getInstance();
		String url = ApiHelper.getInstance().appendAPI("http://i.artmarket.example/Api/Phone/remindAuction?" + "type="+ type +"&u=" + userId);
		NetConnectionHelp.queueRequest(this, new NetConnectionHelp.CallBackResult() {
			
			@Override
			public void jsonCallback(JSONObject object) {
				// Dismisses only if still shown, whereas errorCallback dismisses unconditionally.
				if(mDialog.isShowing()){
					mDialog.dismiss();
				}
				Gson mGson = new Gson();
				BindRemindEntity mEntity = mGson.fromJson(object.toString(), BindRemindEntity.class);
				if("0".equals(mEntity.getCode())){
					mBindList = mEntity.getData();
					// A null or empty list leaves the adapter on its previous rows.
					if(mBindList != null && mBindList.size() != 0){
						mAdapter.setList(mBindList);
					}
				}
			}
			
			@Override
			public void errorCallback() {
				mDialog.dismiss();
			}
		}, url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		if(mBindList != null && mBindList.size() != 0){
			Intent mIntent = new Intent();
			// goods_id arrives as a string in the row map and is passed on as an int, e.g. "105"
			// becomes 105; a non-numeric value makes parseInt throw.
			int goodId = Integer.parseInt(mBindList.get(position).get("goods_id"));
			mIntent.putExtra("goods_id", goodId);
			mIntent.setClass(this, AuctionDetailActivity.class);
			startActivity(mIntent);
		}
	}
}
