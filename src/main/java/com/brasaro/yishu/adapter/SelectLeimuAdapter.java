/*
 * Lists category names, drawing any category whose isSelect flag is true in red and the rest in
 * the slotmachine_txt color. The highlight comes from each CateEntity's own flag, so a selection
 * change appears once the entities are updated and the list is redrawn through setList or
 * notifyDataSetChanged.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CateEntity;

import java.util.List;

/**
 * 选择类目Adapter 
 */
public class SelectLeimuAdapter extends BaseAdapter {
    private List<CateEntity> mDataList = null;
    private Context context = null;
    private int selected_index = -1;
    /**
     * 选择类目Adapter构造器
     * @param list 类目列表
     * @param context 上下文
     */
    public SelectLeimuAdapter(List<CateEntity> list,Context context) {
        mDataList=list;
        this.context=context;
    }
    
    
    public void setIndex(int index){
        selected_index=index;
    }
    /**
     * Replaces the list by reference and redraws; getList returns that same object, so edits made
     * to it show after the next redraw.
     */
    public void setList(List<CateEntity> list){
        mDataList=list;
        notifyDataSetChanged();
    }
    public List<CateEntity> getList(){
        return mDataList;
    }
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView =  LayoutInflater.from(context).inflate(R.layout.adapter_fieldkinds, null);

            myHolder.mTvName = (TextView) convertView.findViewById(R.id.fieldkinds_ad_tv_name);            
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        CateEntity mData=mDataList.get(position);
        // Both branches set the color, so a recycled row never keeps the red of a category
        // selected earlier.
        if(mData.isSelect()){
            myHolder.mTvName.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            myHolder.mTvName.setTextColor(context.getResources().getColor(R.color.slotmachine_txt));
        }
        myHolder.mTvName.setText(mData.getName());
        

        return convertView;
    }
    

    private  class MyHolder{                
        TextView mTvName;
    }
    
    
}
