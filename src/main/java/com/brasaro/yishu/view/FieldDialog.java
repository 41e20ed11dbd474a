/*
 * Shows six fixed options in a dialog list and reports the one tapped. onCreate builds the option
 * maps and the adapter first, then finds the list, attaches the adapter and registers the item
 * listener. Tapping an option makes it the only one with status "true", remembers its position and
 * passes its text and id to the callback. The first option is never marked. show applies the
 * stored position to the flags again, so a value given to setSelectedPos takes effect the next
 * time the dialog is shown.
 */
package com.brasaro.yishu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.FieldDialogAdapter;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldDialog extends Dialog implements AdapterView.OnItemClickListener {  
      
    private ListView mListView = null;  
    private List<Map<String, String>> mDataList = null;  
    private FieldDialogAdapter mAdapter = null;  
    private CallBackWithStrings callBackWithStrings;
    /**
     * Position of the last chosen option; 0 is the first option, which never gets a "true" status.
     */
    private int selectedPos = 0;

    public FieldDialog(Context context, int theme) {  
        super(context, theme);  
    }  
      
    public int getSelectedPos() {
		return selectedPos;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}

	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.dialog_field);  
        // Must run before setView, which attaches the mAdapter created here.
        initData();  
        initView();  
        setView();  
        initEvent();  
    }  
  
    private void initEvent() {  
        mListView.setOnItemClickListener(this);  
    }  
  
    private void setView() {  
        mListView.setAdapter(mAdapter);  
    }  
  
    /**
     * Each map holds "field" (the label), "status" ("true" or "false" as text) and "id"; list
     * order is display order, and each id equals its position.
     */
    private void initData() {  
        mDataList = new ArrayList<Map<String, String>>();  
        Map<String, String> mapAll = new HashMap<String, String>();  
        mapAll.put("field", "全部");  
        mapAll.put("status", "false");  
        mapAll.put("id", "0");
        Map<String, String> mapMaster = new HashMap<String, String>();  
        mapMaster.put("field", "名家");  
        mapMaster.put("status", "false"); 
        mapMaster.put("id", "1");
        Map<String, String> mapCity = new HashMap<String, String>();  
        mapCity.put("field", "地区级");  
        mapCity.put("status", "false"); 
        mapCity.put("id", "2");
        Map<String, String> map = new HashMap<String, String>();  
        map.put("field", "省市级");  
        map.put("status", "false");  
        map.put("id", "3");
        Map<String, String> mapHai = new HashMap<String, String>();  
        mapHai.put("field", "海派大师");  
        mapHai.put("status", "false");  
        mapHai.put("id", "4");
        Map<String, String> mapCountry = new HashMap<String, String>();  
        mapCountry.put("field", "国家级");  
        mapCountry.put("status", "false");  
        mapCountry.put("id", "5");
        mDataList.add(mapAll);  
        mDataList.add(mapMaster);  
        mDataList.add(mapCity);  
        mDataList.add(map);  
        mDataList.add(mapHai);  
        mDataList.add(mapCountry);  
        mAdapter = new FieldDialogAdapter(getContext(), mDataList);  
    }  
  
    private void initView() {  
        mListView = (ListView) findViewById(R.id.field_dl_listview);
    }  
  
    @Override  
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
        // Works on the adapter's own list, so the flag changes reach the maps the adapter holds.
        List<Map<String, String>> mList = mAdapter.getList();  
        for (int i = 0; i < mList.size(); i++) {  
            mList.get(i).put("status", "false");  
            if (i == position) {  
            	// Position 0 stays "false" even when tapped, so choosing it leaves nothing marked.
            	if (i != 0) {
            		mList.get(i).put("status", "true");
				}
            }  
        }  
        // Hands the same list back so the adapter takes in the changed flags.
        mAdapter.setList(mList);
        selectedPos = position;
        // callBackWithStrings must be set before any tap; tapping position 2, for example, sends
        // its label and "2".
        callBackWithStrings.callBackWithStrings(mList.get(position).get("field"),mList.get(position).get("id"));  
    }  
    
    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
    	this.callBackWithStrings = callBackWithStrings;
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
  
}
