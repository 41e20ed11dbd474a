/*
 * A two-pane category picker built from a category tree cached as JSON in SharedPreferences. The
 * left list shows parent categories, and the right list shows the children of the tapped parent. A
 * single child carries the selected flag; it starts at the caller's leftIndex/rightIndex. Tapping
 * the left list restyles the rows and swaps the right list's data, and tapping the right list
 * moves the flag. Both the back arrow and the publish button return the selected child's id and
 * name, its parent's id and both indices with result code 3, then close.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.SelectLeimuAdapter;
import com.brasaro.yishu.adapter.SelectLeimuLeftAdapter;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.fragment.SelectLeimuFragment;
import com.brasaro.yishu.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCategoryActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView title, fabu;
    private int selectCatId, selectCatName;
    private SelectLeimuFragment fragment;
    /**
     * Position of the child that currently carries the selected flag, as parent index and child
     * index; the right-list handler clears the flag at this position before setting the new one.
     */
    private int lastFirstIndex, lastSecondIndex;

    private SharedPreferences sp;

    private ListView recyclerView;
    private ListView dataListView;
    private SelectLeimuLeftAdapter mAdapter;
    private SelectLeimuAdapter mSecondAdapter = null;
    private int leftIndex, rightIndex;

    public int LEIMU_REQUEST_CODE = 6;
    public int LEIMU_RESPONSE_CODE = 3;

    private List<CateEntity> parentEntitiesList;//一级分类列表
    private List<List<CateEntity>> cateEntitiesList;//二级分类列表
    private List<CateEntity> cateEntitiesChildList;
    /**
     * Stays true until the first left-list tap on a row other than 0.
     */
    private boolean isFirstFocus = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_choose_category_activity);

        // Both default to 0, so by default the first child of the first parent is preselected.
        leftIndex = getIntent().getIntExtra("leftIndex", 0);
        rightIndex = getIntent().getIntExtra("rightIndex", 0);

        title = (TextView) $(R.id.tv_header_title);
        ivBack = (ImageView) findViewById(R.id.iv_header_left);
        fabu = (TextView) findViewById(R.id.select_fabu);
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
        title.setText("选择类目");
        recyclerView = (ListView) $(R.id.leimu_recycler);
        dataListView = (ListView) $(R.id.select_lv2);

        initData();
        initEvents();
    }

    private void preFenLei() {
        //获取分类信息
        sp = getSharedPreferences("cateList",Context.MODE_PRIVATE);
        if(sp!=null){
            // Reads key "cates" of the "cateList" preferences; a parse failure is caught below and
            // prints its stack trace, leaving the lists as far as they were filled.
            String json = sp.getString("cates","");
            try {
                JSONArray ary = new JSONArray(json);

                if(!json.equals("")){
                    for(int i = 0; i < ary.length(); i++){
                        JSONObject cateobj = ary.getJSONObject(i);
                        int paid = JSONUtil.getInt(cateobj, "Id", 0);
                        String paname = JSONUtil.getString(cateobj, "Name", "");
                        CateEntity pCateEntity = new CateEntity();
                        pCateEntity.setId(paid);
                        pCateEntity.setName(paname);

                        // A parent whose "Children" key is absent is skipped entirely, which keeps
                        // each parent's position equal to its child list's position.
                        JSONArray cateList = JSONUtil.getJSONArray(cateobj, "Children", null);
                        cateEntitiesChildList = new ArrayList<>();
                        if(cateList!=null){
                            for(int j = 0; j < cateList.length(); j++){
                                JSONObject obj = cateList.getJSONObject(j);
                                int id = JSONUtil.getInt(obj, "Id", 0);
                                String name = JSONUtil.getString(obj, "Name", "");
                                // Missing fields default to Id 0, Name "" and PId 0.
                                int pid = JSONUtil.getInt(obj, "PId", 0);
                                CateEntity cateEntity = new CateEntity();
                                cateEntity.setId(id);
                                cateEntity.setName(name);
                                cateEntity.setPid(pid);
                                cateEntitiesChildList.add(cateEntity);//子分类列表
                            }
                            // A parent is listed only with its children, so both lists keep the
                            // same positions.
                            parentEntitiesList.add(pCateEntity);
                            cateEntitiesList.add(cateEntitiesChildList);//所有二级分类
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void initEvents() {
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Only on that first tap, the list's child view at index 0 is reset to the grey
                // background and black text; later taps rely on the adapter's remembered view
                // instead.
                if (isFirstFocus && i != 0){
                    isFirstFocus = false;
                    TextView firstview = (TextView) recyclerView.getChildAt(0).findViewById(R.id.select_txt);
                    firstview.setBackgroundColor(Color.parseColor("#F1F1F1"));
                    firstview.setTextColor(getResources().getColor(R.color.black));
                }

                TextView t = (TextView) view.findViewById(R.id.select_txt);

                t.setTextColor(Color.parseColor("#EA3D4A"));
                t.setBackgroundColor(Color.WHITE);

                // The previously highlighted view is restored only when a different row was
                // recorded; tapping the same row again keeps its highlight.
                if ((mAdapter.getLast_item() != -1) && (mAdapter.getLast_item() != i)) {
                    if (null != mAdapter.getOldView()) {
                        mAdapter.getOldView().setBackgroundColor(Color.parseColor("#F1F1F1"));
                        mAdapter.getOldView().setTextColor(getResources().getColor(R.color.black));
                    }
                }

                mAdapter.setOldView(t);
                mAdapter.setLast_item(i);
                // The right pane now shows row i's children; the selected flag does not move until
                // a child is tapped.
                mSecondAdapter.setList(cateEntitiesList.get(i));

            }
        });

        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the single flag, for example starting at [1][2]: tapping left row 0 and
                // then child 3 clears [1][2], sets [0][3] and records 0 and 3.
                cateEntitiesList.get(lastFirstIndex).get(lastSecondIndex).setSelect(false);
                cateEntitiesList.get(mAdapter.getLast_item()).get(position).setSelect(true);
                mSecondAdapter.notifyDataSetChanged();
                lastFirstIndex = mAdapter.getLast_item();
                lastSecondIndex = position;
            }
        });

        ivBack.setOnClickListener(this);
        fabu.setOnClickListener(this);
    }

    private void initData() {
        //获取分类信息
        parentEntitiesList = new ArrayList<>();
        cateEntitiesList = new ArrayList<>();
        preFenLei();

        mAdapter = new SelectLeimuLeftAdapter(this, parentEntitiesList);
        mAdapter.setLast_item(leftIndex);
        recyclerView.setAdapter(mAdapter);
        // Throws if either index is outside the cached tree, so the caller's indices must match
        // the lists preFenLei built.
        cateEntitiesList.get(leftIndex).get(rightIndex).setSelect(true);
        // the initially selected category is the current selection
        lastFirstIndex = leftIndex;
        lastSecondIndex = rightIndex;

        mSecondAdapter = new SelectLeimuAdapter(cateEntitiesList.get(leftIndex),this);
        dataListView.setAdapter(mSecondAdapter);

    }

    @Override
    public void onClick(View v) {
        // Both branches put identical extras; backing out therefore returns the current selection
        // just like publishing does.
        switch (v.getId()) {
            case R.id.iv_header_left:
                Intent intentBack = new Intent();
                intentBack.putExtra("catId", cateEntitiesList.get(lastFirstIndex).get(lastSecondIndex).getId());
                intentBack.putExtra("catName", cateEntitiesList.get(lastFirstIndex).get(lastSecondIndex).getName());
                intentBack.putExtra("pcatId", parentEntitiesList.get(lastFirstIndex).getId());
                intentBack.putExtra("leftIndex", lastFirstIndex);
                intentBack.putExtra("rightIndex", lastSecondIndex);
                // The result code is LEIMU_RESPONSE_CODE, 3, which the caller must check to read
                // catId, catName, pcatId, leftIndex and rightIndex.
                setResult(LEIMU_RESPONSE_CODE, intentBack);
                finish();
                break;
            case R.id.select_fabu:
                Intent intent = new Intent();
                intent.putExtra("catId", cateEntitiesList.get(lastFirstIndex).get(lastSecondIndex).getId());
                intent.putExtra("catName", cateEntitiesList.get(lastFirstIndex).get(lastSecondIndex).getName());
                intent.putExtra("pcatId", parentEntitiesList.get(lastFirstIndex).getId());
                intent.putExtra("leftIndex", lastFirstIndex);
                intent.putExtra("rightIndex", lastSecondIndex);
                setResult(LEIMU_RESPONSE_CODE, intent);
                finish();
                break;
        }
    }

}
