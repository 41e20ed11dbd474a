/*
 * Shows a share post in detail in one RecyclerView: ShareDetailAdapter draws an inflated header,
 * then the post's data and its comments. initData builds an EntityShare from fixed values in code:
 * seven moment entries, three product entries and four comments. Everything is passed to the
 * adapter before the screen first draws. The type extra from the launching intent is read in
 * onCreate.
 */
package com.brasaro.yishu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ShareDetailAdapter;
import com.brasaro.yishu.entity.EntityComment;
import com.brasaro.yishu.entity.EntityMoments;
import com.brasaro.yishu.entity.EntityProductMaps;
import com.brasaro.yishu.entity.EntityShare;

import java.util.ArrayList;
import com.brasaro.yishu.impl.BaseActivity;

public class ShareDetailActivity extends BaseActivity {
    private View headerView;
    private RecyclerView recyclerView;
    private ImageView ivBack, shareBtn, menuBtn;
    private LinearLayout yulanLayout;
    private TextView title, tvLeft, tvRight;
    private ShareDetailAdapter mAdapter;
    private EntityShare entityShare;
    private ArrayList<EntityComment> comments;
    private ArrayList<EntityMoments> momentses;
    private ArrayList<EntityProductMaps> entityProductMapses;


    /**
     * Taken from the "type" extra in onCreate; 1 when the intent has none.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_share_detail_activity);

        type = getIntent().getIntExtra("type", 1);
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        ivBack = (ImageView) $(R.id.share_back);
        shareBtn = (ImageView) $(R.id.share_share);
        menuBtn = (ImageView) $(R.id.share_menu);
        title = (TextView) $(R.id.tv_header_title);
        tvLeft = (TextView) $(R.id.tv_header_left);
        tvRight = (TextView) $(R.id.tv_header_right);
        yulanLayout = (LinearLayout) $(R.id.yulan_layout);
        recyclerView = (RecyclerView) $(R.id.share_detail_rv);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShareDetailAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Must come after mAdapter is created, because setHeader hands the header view to the
        // adapter.
        setHeader();
        entityShare = new EntityShare();
        comments = new ArrayList<>();
        momentses = new ArrayList<>();
        entityProductMapses = new ArrayList<>();
        // The same EntityMoments instance is added seven times, so all seven rows share one object
        // and a change to it shows in all of them.
        EntityMoments item = new EntityMoments();
        item.setContent("hhhhhhhhh");
        item.setImageUrl("http://z3.tuanimg.com/imagev2/trade/700x700.7163afbfc21dbbd2e87ec7e6149489fb.400x.jpg");
        momentses.add(item);
        momentses.add(item);
        momentses.add(item);
        momentses.add(item);
        momentses.add(item);
        momentses.add(item);
        momentses.add(item);
        // One EntityProductMaps object fills all three product entries, marked with
        // setIsEmpty(true) and a count of 1.
        EntityProductMaps entityProductMaps = new EntityProductMaps();
        entityProductMaps.setImageUrl("http://z3.tuanimg.com/imagev2/trade/700x700.7163afbfc21dbbd2e87ec7e6149489fb.400x.jpg");
        entityProductMaps.setGoodsName("skjdgidjgierht");
        entityProductMaps.setGoodsPrice("5677");
        entityProductMaps.setGoodsNum(1);
        entityProductMaps.setIsEmpty(true);
        entityProductMapses.add(entityProductMaps);
        entityProductMapses.add(entityProductMaps);
        entityProductMapses.add(entityProductMaps);
        entityShare.setEntityMomentsList(momentses);
        entityShare.setProductList(entityProductMapses);
        // Four references to one empty EntityComment make up the comment list.
        EntityComment currItem = new EntityComment();
        comments.add(currItem);
        comments.add(currItem);
        comments.add(currItem);
        comments.add(currItem);
        // The post and the comments go to the adapter separately, through setShareData and
        // setComments.
        mAdapter.setShareData(entityShare);
        mAdapter.setComments(comments);
    }

    private void setHeader() {
        // Inflated without a parent; the adapter decides where the header goes.
        headerView = getLayoutInflater().inflate(R.layout.agb_share_detail_header, null, false);
        mAdapter.setHeaderView(headerView);
    }

    private void initEvents() {

    }
}
