/*
 * Shows a paged list of goods for one special, whose id and name come from the launching intent. A
 * pull-down sets headerFlag and resets page to 1; a pull-up sets footerFlag and advances page.
 * Either one calls getData, which asks ApiHelper.worthGoodsList for that page. The success
 * callback parses the "data" object, and updateView replaces the rows on a refresh or appends them
 * otherwise. Each response then ends the pending pull animation and clears its flag. An empty
 * result shows the disconnection view, and tapping a row opens the detail screen.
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
import com.brasaro.yishu.adapter.YSpecialAndTTAdapter;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.YSpecailAndTTEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CustomProgressDialog;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class YSpecialAndTTListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;

    private TextView tvTitle;

    private ListView lvList;

    private PullToRefreshView pullView;

    /**
     * True while a pull-down refresh is in flight. updateView reads it to drop old rows, and the
     * callbacks clear it after ending the header animation.
     */
    private boolean headerFlag;

    /**
     * True while a pull-up load is in flight. errorCallback reads it to roll back page.
     */
    private boolean footerFlag;

    private List<YSpecailAndTTEntity> entities;

    private YSpecialAndTTAdapter adapter;

    private Dialog progressDialog;

    private DisconnectionView lvEmpty;
    /**
     * One-based page number sent with each request. A pull-down resets it to 1, and a pull-up
     * increments it before the request.
     */
    private int page = 1;

    private String specialId;

    private String specialName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_special_and_tt_layout);

        // Read before initView, because initView sets the title from specialName.
        specialId = getIntent().getStringExtra("specialId");
        specialName = getIntent().getStringExtra("specialName");

        initView();
        init();
        getData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_header_left);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        lvList = (ListView) findViewById(R.id.lvList);
        pullView = (PullToRefreshView) findViewById(R.id.pullView);
        lvEmpty = (DisconnectionView) findViewById(R.id.lvEmpty);

        tvTitle.setText(specialName);
        ivBack.setOnClickListener(this);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes entities directly, which is the same list handed to the adapter
                // in init, so rows and entries line up.
                startActivity(new Intent(YSpecialAndTTListActivity.this, YWorthToBuyDetailActivity.class).putExtra("goodsId",
                              entities.get(position).getGoodsId()).putExtra("specialId",
                                      entities.get(position).getSpecialId()));
            }
        });
    }

    private void init() {
        entities = new ArrayList<YSpecailAndTTEntity>();
        // The adapter holds this same list, so updateView can change it and call
        // notifyDataSetChanged to redraw the rows.
        adapter = new YSpecialAndTTAdapter(this, entities);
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
            public void onFooterRefresh(PullToRefreshView view) {
                footerFlag = true;

                // Incremented before the request. If the request fails, errorCallback decrements
                // it, so a failed load of page 3 leaves page at 2 and the next pull-up asks for
                // page 3 again.
                page++;
                getData();
            }
        });
    }


    private void getData() {
        // The blocking dialog shows only when nothing is listed yet. Later loads rely on the pull
        // view's own indicator.
        if (entities.size() == 0) {
            progressDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载数据");
            progressDialog.show();
        }
        ApiHelper.getInstance().worthGoodsList(this, new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject jsonObj) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject mObject = JSONUtil.getJSONObject(jsonObj, "data", null);
                    if (mObject != null) {
                        ParseJsonUtils.parseSpecialAndTTList(mObject, new EntityCallBack<YSpecailAndTTEntity>() {

                            @Override
                            public void getResult(LinkedList<YSpecailAndTTEntity> mEntity) {

                                if (mEntity != null && mEntity.size() > 0) {
                                    length = mEntity.size();
                                    updateView(mEntity);
                                    lvList.setVisibility(View.VISIBLE);
                                    lvEmpty.setVisibility(View.GONE);
                                    // A batch of fewer than 10 items is taken as the last page, so
                                    // pull-up is turned off; for example, 7 items on page 3 stop
                                    // further loads.
                                    if (mEntity.size() < 10) {
                                        pullView.disableScroolUp();
                                    }

                                    // The footer flag is checked first, and only one flag is ended
                                    // per response.
                                    if (footerFlag) {
                                        pullView.onFooterRefreshComplete();
                                        footerFlag = false;
                                    } else if (headerFlag) {
                                        pullView.onHeaderRefreshComplete();
                                        headerFlag = false;
                                    }
                                } else {
                                    lvEmpty.setVisibility(View.VISIBLE);
                                    if (footerFlag) {
                                        pullView.onFooterRefreshComplete();
                                        footerFlag = false;
                                    } else if (headerFlag) {
                                        pullView.onHeaderRefreshComplete();
                                        headerFlag = false;
                                    }
                                }
                            }
                        });
                    } else {
                        // With no "data" object, a pull-up also turns off further pull-ups, since
                        // there is nothing more to load.
                        if (footerFlag) {
                            pullView.onFooterRefreshComplete();
                            pullView.disableScroolUp();
                            footerFlag = false;
                        } else if (headerFlag) {
                            pullView.onHeaderRefreshComplete();
                            headerFlag = false;
                        }
                    }
                    //如果源数据为空 显示图片
                    if (entities.size() == 0) {
                        lvList.setVisibility(View.GONE);
                        lvEmpty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(JSONObject jsonObj) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Utility.showToastError(YSpecialAndTTListActivity.this, jsonObj);
                if (footerFlag) {
                    // Undoes the increment made in onFooterRefresh so the same page is retried.
                    page--;
                }
                if (footerFlag) {
                    pullView.onFooterRefreshComplete();
                    footerFlag = false;
                } else if (headerFlag) {
                    pullView.onHeaderRefreshComplete();
                    headerFlag = false;
                }
            }
        }, page, specialId, "", 1);
    }

    int length = 0;

    private void updateView(List<YSpecailAndTTEntity> list) {
        // headerFlag is still true here because the callback clears it only after updateView. A
        // refresh therefore replaces the list with page 1, while a load-more appends to it.
        if (headerFlag) {
            entities.clear();
        }
        entities.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener.
        switch (v.getId()) {
        case R.id.iv_header_left:
            finish();
            break;

        default:
            break;
        }
    }

}
