/*
 * Builds a list of category rows from two parallel arrays, a display name and an id per entry, and
 * shows them in a ListView through FieldKindsAdapter. onCreateView inflates the layout, finds the
 * list, builds the rows and adapter in initData, then attaches the adapter in setView, so that
 * order must hold.
 */
package com.brasaro.yishu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.ChooseCategoryActivity;
import com.brasaro.yishu.adapter.FieldKindsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLeimuFragment extends BaseFragment {
    private View ret;
    private ListView mListView;
    private List<Map<String, String>> mDataList = null;
    /**
     * Set only when the hosting activity is a ChooseCategoryActivity; under any other host it
     * stays null.
     */
    private ChooseCategoryActivity leimuActivity;
    /**
     * Display names matched by index with kindsIds; both hold 25 entries, and initData reads
     * kindsIds[i] for every name, so a name added without an id throws
     * ArrayIndexOutOfBoundsException.
     */
    private String kinds[] = new String[]{"全部", "国画", "紫砂", "南红","寿山石", "水晶","沉香", "琥珀", "文玩杂项", "金丝玉",
            "黄龙玉", "油画", "碧玺", "砗磲", "景德镇瓷", "滋补", "紫檀", "文玩手串", "玛瑙", "翡翠", "酒", "茶", "和田玉",
            "书法", "红木"};
    private String kindsIds[] = new String[]{"0", "25", "57", "16","49","37","65", "40","149","18","19","28","39",
            "43","58","104","67","79","44","15","156","157","14","26","72"};
    private FieldKindsAdapter mAdapter = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ChooseCategoryActivity) {
            leimuActivity = (ChooseCategoryActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        ret = inflater.inflate(R.layout.agb_select_leimu_fragment, container, false);
        mListView = (ListView) ret.findViewById(R.id.select_lv2);
        initData();
        initView();
        setView();
        initEvent();
        return ret;
    }

    /**
     * Each row map carries "name", "id" and a "status" string that starts as "false"; for index 1
     * the row is name 国画 with id "25". A new list replaces any earlier one each time the view is
     * created.
     */
    private void initData() {
        mDataList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < kinds.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", kinds[i]);
            map.put("status", "false");
            map.put("id", kindsIds[i]);
            mDataList.add(map);
        }
        mAdapter = new FieldKindsAdapter(mDataList, getContext());
    }

    private void initView() {

    }

    private void initEvent() {

    }

    /**
     * Needs initData to have built mAdapter first; called earlier it would set a null adapter.
     */
    private void setView() {
        mListView.setAdapter(mAdapter);
    }

}
