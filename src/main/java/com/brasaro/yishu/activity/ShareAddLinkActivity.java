/*
 * Sets up a screen for choosing goods to link in a share post: a search bar with a red "确定"
 * button, and an XRecyclerView list of goods. The list's header holds a three-column grid of goods
 * already chosen. initData fills both lists from EntityLinkGoods objects built in code.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ShareLinkSelectAdapter;
import com.brasaro.yishu.adapter.ShareLinkSelectedAdapter;
import com.brasaro.yishu.entity.EntityLinkGoods;
import com.brasaro.yishu.view.FullyGridLayoutManager;

import java.util.ArrayList;
import com.brasaro.yishu.impl.BaseActivity;

public class ShareAddLinkActivity extends BaseActivity{

    private Context mContext;
    private ImageView ivBack;
    private TextView tvRight;
    private EditText searchEdit;
    private XRecyclerView mRecyclerView;
    private ShareLinkSelectAdapter mAdapter;
    private RecyclerView headerRecycler;
    private ShareLinkSelectedAdapter mHeaderAdapter;
    private View headerView;
    private ArrayList<EntityLinkGoods> selectGoods;
    private ArrayList<EntityLinkGoods> selectedGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_share_add_link_activity);

        mContext = this;
        initViews();
        initData();
        initEvents();
    }

    private void initViews(){
        searchEdit = (EditText) $(R.id.ssresult_et_search);
        ivBack = (ImageView) $(R.id.ssresult_iv_left);
        tvRight = (TextView) $(R.id.ssresult_tv_search);
        mRecyclerView = (XRecyclerView) $(R.id.share_link_recycler);
        // Inflated with no parent, so the header gets its layout params only when addHeaderView
        // adds it to the list.
        headerView = getLayoutInflater().inflate(R.layout.agb_share_link_headerview, null, false);
        headerRecycler = (RecyclerView) headerView.findViewById(R.id.share_link_selected_rv);
    }

    private void initData(){
        tvRight.setText("确定");
        tvRight.setTextColor(Color.RED);
        // FullyGridLayoutManager with 3 columns lays out the chosen goods in the header grid.
        headerRecycler.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
        mHeaderAdapter = new ShareLinkSelectedAdapter(mContext);
        headerRecycler.setAdapter(mHeaderAdapter);

        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ShareLinkSelectAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        selectGoods = new ArrayList<>();
        selectedGoods = new ArrayList<>();
        // Each of the 3 passes adds one new item once to selectedGoods and three times to
        // selectGoods. This gives 3 chosen entries and 9 list rows, each object appearing three
        // times in the list.
        for (int i = 0; i < 3; i++){
            EntityLinkGoods item = new EntityLinkGoods();
            selectedGoods.add(item);
            selectGoods.add(item);
            selectGoods.add(item);
            selectGoods.add(item);
        }
        mHeaderAdapter.setData(selectedGoods);
        // Only the list adapter is notified here; the header adapter gets its data through
        // setData.
        mAdapter.setList(selectGoods);
        mAdapter.notifyDataSetChanged();
    }

    private void initEvents(){

    }
}
