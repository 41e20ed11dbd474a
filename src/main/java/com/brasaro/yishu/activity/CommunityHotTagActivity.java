/*
 * Lists hot community tags, with a header text and a footer that shows a rotating set of eight
 * tags. getTag fetches the first ten tags into hotTagEntities for the list rows, and
 * pull-to-refresh repeats it with isRefresh set so the rows are cleared first. getRandomTag
 * fetches tags eight at a time into keyWords, moving currentPage forward after a full page and
 * back to 1 otherwise; the footer's change button asks for the next set. Tapping a row or a footer
 * tag opens the tag detail screen with its id, and the footer tags are redrawn once when the
 * footer first scrolls into view.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.HotTagAdapter;
import com.brasaro.yishu.entity.HotTagEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.KeyWordTagsView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class CommunityHotTagActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private XRecyclerView mRecyclerView;

    private HotTagAdapter mAdapter;
    private ArrayList<HotTagEntity> hotTagEntities;
    private boolean isRefresh;

    private static final String TAG = "CommunityHotTagActivity";
    KeyWordTagsView keyWordTagsView;
    TextView changeBtn;
    /**
     * Each entry holds the tag name at key 0 and the tag id as a string at key 1 (default "0"),
     * which the footer click parses back to an int.
     */
    private ArrayList<SparseArray<String>> keyWords;
    /**
     * The page that getRandomTag requests next; it is set to 1 before the first request.
     */
    private int currentPage;
    private LinearLayoutManager mLayoutManager;
    /**
     * True until the footer is first scrolled to, so the redraw in onScrolled happens only once.
     */
    private boolean enableShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_hot_tag_activity);
        mContext = this;
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        mRecyclerView = $(R.id.hot_tag_recyclerview);
        ((TextView)$(R.id.tv_header_title)).setText("热门标签");
    }

    private void initData() {
        keyWords = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        View headerView = getLayoutInflater().inflate(R.layout.community_hot_tag_header,null,false);
        TextView tv = (TextView)headerView.findViewById(R.id.tag_header_tv);
        // The header text spans the full width and wraps its height.
        tv.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mRecyclerView.addHeaderView(headerView);
        View footerView = getLayoutInflater().inflate(R.layout.community_hot_tag_random_tag_item,null,false);
        keyWordTagsView = (KeyWordTagsView) footerView.findViewById(R.id.hot_tag_tagview);
        changeBtn = (TextView)footerView.findViewById(R.id.hot_tag_changeview);
        // Tints the change button's background white; this cast requires that background to be a
        // GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable)changeBtn.getBackground();
        myGrad.setColor(Color.WHITE);
        mRecyclerView.addFootView(footerView);
        mAdapter = new HotTagAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        hotTagEntities = new ArrayList<>();
        // getTag and getRandomTag run in parallel; getTag does not read currentPage, so setting it
        // afterwards is harmless.
        getTag();
        currentPage = 1;
        getRandomTag(currentPage);
    }

    private void initEvents() {
        $(R.id.iv_header_left).setOnClickListener(this);

        mAdapter.setOnItemClickListener(new HotTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HotTagEntity data) {
                startActivity(new Intent(mContext, CommunityTagDetailActivity.class).putExtra("tagId",data.getTagId()));
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getTag();
            }

            @Override
            public void onLoadMore() {

            }
        });

        keyWordTagsView.setOnItemClickListener(new KeyWordTagsView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, SparseArray<String> keyWords) {
                // Key 1 holds the tag id as a string, "0" if the response lacked one.
                startActivity(new Intent(mContext, CommunityTagDetailActivity.class).putExtra("tagId", Integer.parseInt(keyWords.get(1))));
            }
        });

        mAdapter.setCallBackWithStrings(new CallBackWithStrings() {
            @Override
            public void callBackWithStrings(String... paras) {

            }
        });
        changeBtn.setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.i(TAG,"onScrolled: " + mLayoutManager.findLastVisibleItemPosition());
                // The footer counts as reached once the last visible position passes the tag count
                // plus one; with 10 tags that means position 12 or more.
                if (mLayoutManager.findLastVisibleItemPosition() > hotTagEntities.size() + 1 && enableShow) {
                    enableShow = false;
                    keyWordTagsView.clearKeyWords();
                    keyWordTagsView.removeAllTags();

                    // Reuses the set loaded by the last getRandomTag response, with no new
                    // request.
                    for (SparseArray<String> keyWord : keyWords) {
                        keyWordTagsView.addKeyWord(keyWord);
                    }
                    keyWordTagsView.showKeyWordTags(1);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.hot_tag_changeview:
                // currentPage was already moved on by the previous response, so each tap shows the
                // next set.
                getRandomTag(currentPage);
                break;
            default:
                break;
        }
    }

    private void getTag() {
        ApiHelper.getInstance().CommunityTagListRequest_KEY(mContext,false,null,1,10,new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                // Old rows are cleared only when the refreshed response arrives.
                if (isRefresh) {
                    hotTagEntities.clear();
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
                JSONObject dataObj = JSONUtil.getJSONObject(object,"data",null);
                JSONArray dataList = JSONUtil.getJSONArray(dataObj, "DataList", null);
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    HotTagEntity entity = new HotTagEntity();
                    entity.parseJSON(JSONUtil.getJSONObject(dataList, i, null));
                    hotTagEntities.add(entity);
                }
                mAdapter.setDataList(hotTagEntities);
            }

            @Override
            public void errorCallback(JSONObject object) {
                Utility.showToastError(mContext, object);
                if (isRefresh) {
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * Callers pass currentPage here; it goes where getTag passes 1, and 8 goes where getTag passes
     * 10.
     */
    private void getRandomTag(int pageSize) {
        Utility.showSmallProgressDialog(mContext,"加载中...");
        ApiHelper.getInstance().CommunityTagListRequest_KEY(mContext,false,null,pageSize,8,new HttpUtil.CallBackResultPost() {

            @Override
            public void jsonCallback(JSONObject object) {
                Utility.dismissSmallProgressDialog();
                JSONObject dataObj = JSONUtil.getJSONObject(object,"data",null);
                JSONArray dataList = JSONUtil.getJSONArray(dataObj, "DataList", null);
                // Past the last page the request is repeated for page 1 and this response is
                // dropped, so the footer never goes empty after page 1; with 16 tags, pages 1 and
                // 2 return 8 each, page 3 returns none, and page 1 is fetched again.
                if ((dataList == null || dataList.length() == 0) && currentPage > 1) {
                    currentPage = 1;
                    getRandomTag(currentPage);
                    return;
                }
                // Only a full page of 8 suggests more may follow; with 12 tags, page 2 returns 4
                // and currentPage goes back to 1.
                if (dataList != null && dataList.length() == 8) {
                    currentPage++;
                }else {
                    currentPage = 1;
                }
                // Rebuilt from scratch each response; onScrolled redraws the footer from this
                // list.
                keyWords.clear();
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    SparseArray<String> sparseArray = new SparseArray<>();
                    sparseArray.put(0,JSONUtil.getString(JSONUtil.getJSONObject(dataList,i,null),"TagName",""));
                    sparseArray.put(1,JSONUtil.getString(JSONUtil.getJSONObject(dataList,i,null),"TagId","0"));
                    keyWords.add(sparseArray);
                }
                // The old tags are removed before the new set is added, so sets do not pile up.
                keyWordTagsView.clearKeyWords();
                keyWordTagsView.removeAllTags();

                for (SparseArray<String> keyWord : keyWords) {
                    keyWordTagsView.addKeyWord(keyWord);
                }
                keyWordTagsView.showKeyWordTags(1);
            }

            @Override
            public void errorCallback(JSONObject object) {
                // currentPage is left unchanged, so the next change tap retries the same page.
                Utility.showToastError(mContext, object);
                Utility.dismissSmallProgressDialog();
            }
        });
    }
}
