/*
 * Lists sale products in a ListView inside a pull-to-refresh view, ten per page; a header pull
 * reloads page 1 and a footer pull appends the next page. headerFlag and footerFlag record which
 * gesture started the pending request, so the callback knows whether to clear the list, which
 * indicator to close and, on failure, whether to roll the page back. A progress dialog is shown
 * before the first request and dismissed by either callback.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ProprietaryEveryDaySpecialAdapter;
import com.brasaro.yishu.entity.ProprietaryMallEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class ProprietaryEveryDaySpecialActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private ListView lvList;
	private DisconnectionView lvEmpty;
	private ProprietaryEveryDaySpecialAdapter adapter;
	private List<ProprietaryMallEntity> entities;
	private PullToRefreshView pullView;

	private Dialog progressDialog;
	private boolean isRefresh;
	private boolean headerFlag;
	private boolean footerFlag;
	private int page = 1;
	private int pageSize = 10;
	int length = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_special_and_tt_layout);
		initView();
		init();
		Utility.showProgressDialog(this, "请稍后...");
		getData();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_header_left);
		tvTitle = (TextView) findViewById(R.id.tv_header_title);
		lvList = (ListView) findViewById(R.id.lvList);
		pullView = (PullToRefreshView) findViewById(R.id.pullView);
		lvEmpty = (DisconnectionView) findViewById(R.id.lvEmpty);

		tvTitle.setText(R.string.sale_price);

		ivBack.setOnClickListener(this);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {
				// The clicked position indexes entities directly, and the goods id is passed on as
				// a string extra.
				startActivity(new Intent(ProprietaryEveryDaySpecialActivity.this, ProprietaryMallDetailActivity.class)
						.putExtra("goodsId", String.valueOf(entities.get(position).getGoodsId())));
			}
		});
	}

	private void init() {
		entities = new ArrayList<ProprietaryMallEntity>();
		// The adapter is built around this same list object, so the list is only changed in place,
		// followed by notifyDataSetChanged.
		adapter = new ProprietaryEveryDaySpecialAdapter(this, entities);
		lvList.setAdapter(adapter);

		pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				headerFlag = true;
				page = 1;
				getData();
			}
		});
		pullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(final PullToRefreshView view) {
				footerFlag = true;
				page++;
				getData();
			}
		});
	}

	private void getData() {
		ApiHelper.getInstance().DealersSaleProductRequest(this, page, pageSize, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject response) {
				Utility.dismissProgressDialog();
				// Only a header refresh clears the list; the first load starts empty and a footer
				// load appends, so ten items on page 1 plus ten on page 2 make the list twenty
				// long.
				if (headerFlag) entities.clear();
				JSONObject object = JSONUtil.getJSONObject(response,"data",null);
				JSONArray array = JSONUtil.getJSONArray(object, "DataList",null);
				for (int i = 0; array != null && i < array.length(); i++) {
					ProprietaryMallEntity entity = new ProprietaryMallEntity();
					entity.parseJSON(JSONUtil.getJSONObject(array, i, null));
					entities.add(entity);
				}

				// Closes whichever indicator started this request and clears its flag; the initial
				// load sets neither flag, so neither indicator is touched.
				if (footerFlag) {
					pullView.onFooterRefreshComplete();
					footerFlag = false;
				} else if (headerFlag) {
					pullView.onHeaderRefreshComplete();
					headerFlag = false;
				}
				adapter.notifyDataSetChanged();
				// The empty view replaces the list whenever nothing is loaded, including after a
				// header refresh that returned no items.
				if (entities.size() == 0) {
					lvList.setVisibility(View.GONE);
					lvEmpty.setVisibility(View.VISIBLE);
				} else {
					lvList.setVisibility(View.VISIBLE);
					lvEmpty.setVisibility(View.GONE);
				}
			}

			@Override
			public void errorCallback(JSONObject response) {
				Utility.dismissProgressDialog();
				Utility.showToastError(ProprietaryEveryDaySpecialActivity.this, response);
				if (footerFlag) {
					// Undoes the footer's page++ so the next footer pull requests the same page.
					page--;
					pullView.onFooterRefreshComplete();
					footerFlag = false;
				} else if (headerFlag) {
					pullView.onHeaderRefreshComplete();
					headerFlag = false;
				}
			}
		});
	}

	private void updateView(List<ProprietaryMallEntity> list) {
		if (headerFlag) {
			entities.clear();
		}
		entities.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_header_left:
			finish();
			break;
		default:
			break;
		}
	}

}
