/*
 * Builds the share-editing screen: a vertical RecyclerView whose adapter gets an inflated
 * cover/title header and an EntityShare seeded with one blank moment and one product entry flagged
 * empty. onCreate runs view lookup, data setup and listener wiring in that order, because the
 * setup uses the views and the listeners use the adapter. Tapping any adapter item opens
 * ShareAddLinkActivity. Preview and publish both open ShareDetailActivity and differ only by the
 * "type" extra.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.ShareFeelAdapter;
import com.brasaro.yishu.entity.EntityMoments;
import com.brasaro.yishu.entity.EntityProductMaps;
import com.brasaro.yishu.entity.EntityShare;

import java.util.ArrayList;
import com.brasaro.yishu.impl.BaseActivity;

public class ShareFeelActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private TextView tvLeft, tvTitle, addImageBtn, tvYulan, tvFabu;
    private TextView addCover;
    private ImageView cover;
    private TextView coverHint;
    private EditText editTitle;
    private RecyclerView mRecyclerView;
    private ShareFeelAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<EntityMoments> momentses;
    private ArrayList<EntityProductMaps> entityProductMapses;

    private CheckBox checkArtist;

    private EntityShare entityShare;

    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_share_feel_activity);
        mContext = this;
        initViews();
        initData();
        initEvents();
    }


    private void initViews() {
        tvLeft = (TextView) $(R.id.tv_header_left);
        tvTitle = (TextView) $(R.id.tv_header_title);
        mRecyclerView = (RecyclerView) $(R.id.share_recyclerview);
        checkArtist = (CheckBox) $(R.id.share_set_yirenzhi);
        addImageBtn = (TextView) $(R.id.share_add_photo);
        tvYulan = (TextView) $(R.id.share_yulan);
        tvFabu = (TextView) $(R.id.share_fabu);
    }

    private void initData() {
        tvTitle.setText("分享编辑");
        tvLeft.setText("取消");


        mAdapter = new ShareFeelAdapter(this);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // setHeader calls mAdapter.setHeaderView, so it has to come after the adapter is created
        // above.
        setHeader();

        entityShare = new EntityShare();
        momentses = new ArrayList<>();
        entityProductMapses = new ArrayList<>();
        // Seeds the lists so the adapter starts with one blank moment entry and one product entry,
        // and setIsEmpty(true) flags that product entry as empty.
        momentses.add(new EntityMoments());
        EntityProductMaps entityProductMaps = new EntityProductMaps();
        entityProductMaps.setIsEmpty(true);
        entityProductMapses.add(entityProductMaps);

        checkArtist.setVisibility(View.VISIBLE);


        // Both lists are put into entityShare before setData, so the adapter receives them
        // together as one object.
        entityShare.setEntityMomentsList(momentses);
        entityShare.setProductList(entityProductMapses);

        mAdapter.setData(entityShare);
    }

    private void initEvents() {
        tvFabu.setOnClickListener(this);
        tvYulan.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new ShareFeelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, int itemType) {
                mContext.startActivity(new Intent(mContext, ShareAddLinkActivity.class));
            }
        });

    }

    private void setHeader() {
        // Inflated without a parent, and then handed to the adapter rather than attached to a
        // layout here.
        headerView = getLayoutInflater().inflate(R.layout.agb_share_cover_edit_item, null, false);
        addCover = (TextView) headerView.findViewById(R.id.text_img);
        cover = (ImageView) headerView.findViewById(R.id.id_cover);
        coverHint = (TextView) headerView.findViewById(R.id.cover_hint);
        editTitle = (EditText) headerView.findViewById(R.id.id_title);

        mAdapter.setHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left:
                finish();
                break;
            case R.id.share_yulan:
                // Preview and publish open the same detail screen, and the "type" extra (1 for
                // preview, 2 for publish) is the only difference.
                startActivity(new Intent(mContext, ShareDetailActivity.class).putExtra("type", 1));
                break;
            case R.id.share_fabu:
                startActivity(new Intent(mContext, ShareDetailActivity.class).putExtra("type", 2));
                break;
        }
    }
}
