/*
 * Shows a grid of category names built from two parallel arrays and reports the one tapped.
 * onCreate builds one map per entry and the adapter, then finds the grid, attaches the adapter and
 * registers the item listener. A tap makes that entry the only one with status "true", except
 * entry 0, which is never marked. It then stores the position and passes the entry's name and id
 * to the callback. show applies the stored position to the flags again.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.FieldKindsAdapter;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldKindsDialog extends Dialog implements AdapterView.OnItemClickListener{

	private GridView mGridView = null;  
    private List<Map<String, String>> mDataList = null;  
    /**
     * kinds and kindsIds are parallel: index i of each describes the same cell, so both need the
     * same length and order.
     */
    private String[] kinds = new String[] {"全部","国画","紫砂","南红","寿山石","水晶","沉香","琥珀","文玩杂项","金丝玉",
    									   "黄龙玉","油画","碧玺","砗磲","景德镇瓷","滋补","紫檀","文玩手串","玛瑙","翡翠","酒",
    									   "茶","和田玉","书法","红木"};
    private String[] kindsIds = new String[] {"0","25","57","16","49",
    										  "37","65","40","149","18",
    										  "19","28","39","43","58",
    										  "104","67","79","44","15",
    										  "156","157","14","26","72"};
    
    /**
     * Defaults to 0, the first entry, which never gets a "true" status.
     */
    private int selectedPos;
    private CallBackWithStrings callBackWithStrings;
    private FieldKindsAdapter mAdapter = null;
	
	public FieldKindsDialog(Context context,int theme) {
		super(context,theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fieldkinds);
		initData();
		initView();
		setView();
		initEvent();
	}
	
	private void initData() {
		mDataList = new ArrayList<Map<String,String>>();
		// Each map holds "name", "status" and "id"; for example, index 1 takes kinds[1] and
		// kindsIds[1], which is "25".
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
		mGridView = (GridView) findViewById(R.id.fieldkinds_gridview);
	}
	
	private void initEvent() {
		mGridView.setOnItemClickListener(this);
	}
	
	private void setView(){
		mGridView.setAdapter(mAdapter);
	}
	
	public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
    	this.callBackWithStrings = callBackWithStrings;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<Map<String, String>> mList = mAdapter.getList();
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).put("status", "false");
			if (i == position) {
				// The first entry stays "false" even when tapped.
				if (i != 0) {
					mList.get(i).put("status", "true");
				}
			}
		}
		mAdapter.setList(mList);
		selectedPos = position;
		// callBackWithStrings must be set before any tap; the id is the string from kindsIds, not
		// the position.
		callBackWithStrings.callBackWithStrings(mList.get(position).get("name"),mList.get(position).get("id"));
	}
	
	@Override
    public void show() {
    	// Comes first because the first show runs onCreate, which creates mAdapter used below.
    	super.show();
    	List<Map<String, String>> mList = mAdapter.getList();  
        for (int i = 0; i < mList.size(); i++) {  
            mList.get(i).put("status", "false");  
            if (i==selectedPos) {  
            	if (i != 0) {
            		mList.get(i).put("status", "true");
				}
            }  
        }  
    }

	public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}
	

}
