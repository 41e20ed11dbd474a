/*
 * Hot-search panel that loads keyword entries from ApiHelper.getSearchHot eight at a time into a
 * grid, and opens YSearchListActivity with the keyword of a tapped cell. initView creates the
 * list, adapter, loading dialog and views, then requests page 1 and sets a fade-in layout
 * animation. The refresh text calls loadPageData, which requests the page held in mPage and then
 * advances it; a response with fewer than eight entries sets mPage back to 1 so refreshing cycles
 * round. Each response replaces the adapter's list instead of appending to it.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.YSearchListActivity;
import com.brasaro.yishu.adapter.YBuySearchHotAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.AnimUtils;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门搜索
 *
 */
public class BuySearchHotView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener{

	private Context mContext;
	private TextView mTvHotTime;
	private GridView mGridView;
	private TextView mFootView;
	
	private YBuySearchHotAdapter mAdapter = null;
	
	private ImageView mIvRefresh;

	private List<Map<String,String>> mList;
	/**
	 * The next page the refresh text requests. initView loads page 1 itself, so paging starts from
	 * 2.
	 */
	private int mPage = 2;
	private Dialog mDialog = null;
	
	private LayoutAnimationController controller = null;
	
	public BuySearchHotView(Context context) {
		super(context);
		initView(context);
	}
	
	public BuySearchHotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public BuySearchHotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public void initView(Context context){
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_searchbuy_recommend, this);
		// Must run before setAdapter below, because it creates mAdapter. The loading dialog must
		// also exist before getData shows it.
		initData();
		mDialog = CustomprogressDialogSmall.createLoadingDialog(this.mContext,"正在加载数据请稍后！");
		mTvHotTime = (TextView) findViewById(R.id.sbrecommend_tv_hottime);
		mGridView = (GridView) findViewById(R.id.sbrecommend_gridview);
		mFootView = (TextView) findViewById(R.id.sbrecommend_tv_refresh);
		mIvRefresh = (ImageView) findViewById(R.id.sbrecommend_iv_refresh);
		mGridView.setAdapter(mAdapter);
		initEvent();
		getData(1);
		
		alphaAnimacation();
		mGridView.setLayoutAnimation(controller);
	}
	
	private void alphaAnimacation(){
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		// A delay of 1.0 starts each cell's 300 ms fade only after the previous cell's full
		// duration, so cells appear one by one in order.
		controller = new LayoutAnimationController(animation, 1.0f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
	}
	
	public void initData(){
		mList = new ArrayList<Map<String,String>>();
		mAdapter = new YBuySearchHotAdapter(mContext, mList);
	}
	
	private void initEvent(){
		mFootView.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}
	
	public void getData(int page){
		mDialog.show();
		// The arguments after the callback are the requested page and a page size of 8, which the
		// short-page check below relies on.
		ApiHelper.getInstance().getSearchHot(mContext, new HttpUtil.CallBackResultPost() {
			
			@Override
			public void jsonCallback(JSONObject object) {
				mDialog.dismiss();
				// If data or DataList is missing, the result is null and the adapter keeps its
				// current list.
				JSONObject mObject = JSONUtil.getJSONObject(object, "data", null);
				JSONArray mRootArray = JSONUtil.getJSONArray(mObject, "DataList", null);
				if(mRootArray != null){
					List<Map<String, String>> mDataList = new ArrayList<Map<String,String>>();
					for (int i = 0; i < mRootArray.length(); i++) {
						try {
							JSONObject mRootObject = (JSONObject) mRootArray.get(i);
							Map<String,String> mRootMap = new HashMap<String, String>();
							mRootMap.put("cat_name", JSONUtil.getString(mRootObject, "KeyWords", ""));
							mRootMap.put("cat_img", JSONUtil.getString(mRootObject, "Icon", ""));
							mDataList.add(mRootMap);
						} catch (Exception e) {
							e.printStackTrace();
							Utility.showToast(mContext, "网络数据异常！");
						}
					}
					// A short page is taken as the last one. For example, a response with 5
					// entries sets mPage to 1, so refreshing starts again from the beginning.
					if(mDataList.size() < 8){
						mPage = 1;
					}
					mAdapter.setList(mDataList);
				}
			}
			
			@Override
			public void errorCallback(JSONObject object) {
				Utility.showToastError(mContext, object);
				mDialog.dismiss();
			}
		}, page, 8);
	}
	
	public void loadPageData(){
		getData(mPage);
		// The increment happens after the request is issued, so the next tap asks for the
		// following page.
		mPage++;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sbrecommend_tv_refresh:
			loadPageData();
			AnimUtils.starRoate(mIvRefresh);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, YSearchListActivity.class);
		// Looks up the keyword at the tapped grid position in the adapter's current list, which
		// holds the most recently loaded page.
		mIntent.putExtra("keyname", mAdapter.getList().get(position).get("cat_name"));
		mContext.startActivity(mIntent);
	}
	
}
