/*
 * Shows the quick-buy ranking in a pull-to-refresh ListView backed by a LinkedList that the
 * adapter shares. onCreate finds the views, builds the adapter and loading dialog, then shows the
 * dialog and requests page 1. Pull-down clears the list and reloads page 1, and pull-up increments
 * page before requesting it. getData's callback appends parsed entities, uses footerFlag and
 * headerFlag to pick which refresh indicator to complete, and switches the empty view and pull-up
 * loading on or off by how many items it holds.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.QuickBuyListAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.QuickBuyListEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class QuickBuyList extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private ImageView ivBack;// 返回上一层
    private TextView tvTitle;// 标题栏
    private ListView lvBuyList;// 抢拍列表
    private QuickBuyListAdapter adapter;// 抢拍列表适配器
    private PullToRefreshView pullToRefreshView;
    private List<QuickBuyListEntity> entities;
    /**
     * Each is set by its refresh handler and cleared once its indicator is completed; on the first
     * load both are false, so no indicator is completed.
     */
    private boolean footerFlag, headerFlag;// 区分下拉刷新和上拉加载
    /**
     * Page sent by getData. A pull-up raises it before the request, and errorCallback lowers it
     * again so the failed page is requested again on the next pull-up.
     */
    private int page = 1;// 页码
    private DisconnectionView mEmpty = null;
    
	private Dialog progressDialog = null; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_buy_list);
        
        // initView must come first because init attaches the adapter and listeners to the views it
        // finds.
        initView();
        init();
        
        // Dismissed in both jsonCallback and errorCallback.
        progressDialog.show();
        getData();
    }

    private void getData() {
        ApiHelper.getInstance().getQuickBuyList(this, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject jsonBack) {
                try {
                	if(progressDialog != null ) {
                		progressDialog.dismiss();
                	}
                	// A missing data object falls back to an empty JSONObject, so getInt("Status")
                	// throws JSONException and control goes to the catch block, which shows the
                	// server-error toast.
                	JSONObject data = JSONUtil.getJSONObject(jsonBack, "data",
							new JSONObject());
					int status = data.getInt("Status");
					if(status == 200) {
                        ParseJsonUtils.parseQuickBuyList(data,
                                new EntityCallBack<QuickBuyListEntity>() {

                                    @Override
                                    public void getResult(
                                            LinkedList<QuickBuyListEntity> result) {
                                        // A non-empty result is appended to the shared list and
                                        // hides the empty view.
                                        if (result != null && result.size() > 0) {
                                        	 mEmpty.setVisibility(View.GONE);
                                            entities.addAll(result);
                                            // Counts the whole list, not just this page. A first
                                            // page of 12 items stops further pull-ups, while 20
                                            // keeps them on.
                                            if(entities.size() < 20) {
                                            	//禁止上拉刷新
                                            	pullToRefreshView.disableScroolUp();
                                            }
                                            if (footerFlag) {
                                                pullToRefreshView
                                                        .onFooterRefreshComplete();
                                                footerFlag = false;
                                            } else if (headerFlag) {
                                                pullToRefreshView
                                                        .onHeaderRefreshComplete();
                                                headerFlag = false;
                                            }
                                        } else {
                                        	//没有数据的时候显示自定义的EmptyView
                                        	lvBuyList.setEmptyView(mEmpty);
                                            mEmpty.setVisibility(View.VISIBLE);
                                        	// An empty pull-up result means there are no more
                                        	// pages, so the user is told and pull-up is turned
                                        	// off. page is not rolled back here.
                                        	if (footerFlag) {
                                                Utility.showToast(
                                                        QuickBuyList.this,
                                                        "数据已全部加载完毕");
                                                pullToRefreshView
                                                        .onFooterRefreshComplete();
                                               //禁止上拉刷新
                                                pullToRefreshView.disableScroolUp();
                                                footerFlag = false;
                                            } else if (headerFlag) {
                                                pullToRefreshView
                                                        .onHeaderRefreshComplete();
                                                headerFlag = false;
                                            }
                                        }
                                        // Runs after both branches, so the list reflects the
                                        // append or the earlier clear.
                                        adapter.notifyDataSetChanged();
                                    }

                                });
                    } else {
                        Utility.showToast(QuickBuyList.this, "服务器异常");
                        if (footerFlag) {
                            pullToRefreshView.onFooterRefreshComplete();
                            footerFlag = false;
                        } else if (headerFlag) {
                            pullToRefreshView.onHeaderRefreshComplete();
                            headerFlag = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utility.showToast(QuickBuyList.this, "服务器异常");
                    // Same indicator clean-up as for a non-200 status, so the spinner is not left
                    // running.
                    if (footerFlag) {
                        pullToRefreshView.onFooterRefreshComplete();
                        footerFlag = false;
                    } else if (headerFlag) {
                        pullToRefreshView.onHeaderRefreshComplete();
                        headerFlag = false;
                    }
                }

            }

            @Override
            public void errorCallback(JSONObject jsonBack) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Utility.showToast(QuickBuyList.this, "服务器异常");
                if (footerFlag) {
                    pullToRefreshView.onFooterRefreshComplete();
                    footerFlag = false;
                    // Undoes the increment from onFooterRefresh; a failed page 3 leaves page at 2,
                    // and the next pull-up asks for 3 again.
                    page--;
                } else if (headerFlag) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    headerFlag = false;
                }
            }
        }, page);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.rlayout_header_ivBack);
        tvTitle = (TextView) findViewById(R.id.rlayout_header_tvTitle);
        lvBuyList = (ListView) findViewById(R.id.lvBuyList);
        mEmpty = (DisconnectionView)findViewById(R.id.lvEmpty);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.buyList_pulltorefresh);
    }

    private void init() {
        entities = new LinkedList<QuickBuyListEntity>();
        adapter = new QuickBuyListAdapter(this, entities);
        lvBuyList.setAdapter(adapter);
        
        //加载提示框
        progressDialog = CustomProgressDialog.createLoadingDialog(this,
				"正在加载数据"); 
        
        tvTitle.setText("抢拍榜单");
        ivBack.setOnClickListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        headerFlag = true;
        page = 1;
        // Cleared before fetching so page 1 rebuilds the list instead of duplicating it. The
        // adapter is told of the clear at once.
        entities.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        footerFlag = true;
        // Raised before the request, so getData sends the new value.
        page++;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlayout_header_ivBack:// 返回上一层
            finish();
            break;

        default:
            break;
        }
    }

}
