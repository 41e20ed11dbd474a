/*
 * Shows shipment tracking events as a vertical timeline, one row per map, whose "context" key
 * holds the event text and "UnixTime" key holds its time text. Row position alone decides the
 * styling: the first row gets a green dot, red text and the top line, the last row a grey dot,
 * grey text and the bottom line, and rows between get grey styling with neither line. The list is
 * held by reference and replaced through setList, which redraws.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.util.List;
import java.util.Map;

/**
 * 查看物流适配器
 */
public class SeeLogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> mList;



    /**
     * ListView适配器构造器 
     * @param context 上下文
     * @param mapList 物流信息列表
     */
    public SeeLogisticsAdapter(Context context, List<Map<String,String>> mapList) {
        this.context = context;
        mList=mapList;
    }

    public void setList(List<Map<String, String>> maplist){
        this.mList=maplist;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id does not stay tied to one entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        // Child views are looked up once per inflated row and cached in its tag.
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView =  LayoutInflater.from(context).inflate(R.layout.adapter_seelogistics, null);

            myHolder.mTvDetail = (TextView) convertView.findViewById(R.id.seelogistics_ad_tv_detial);
            myHolder.mTvTime = (TextView) convertView.findViewById(R.id.seelogistics_ad_tv_time);
            myHolder.mIvstate = (ImageView) convertView.findViewById(R.id.seelogistics_iv_ad_state);
            myHolder.mVerticalView = convertView.findViewById(R.id.seelogistics_ad_view);
            myHolder.mRlDLL=(RelativeLayout) convertView.findViewById(R.id.seelogistics_ad_ll);
            myHolder.mViewBot=convertView.findViewById(R.id.seelogistics_ad_whitelinebot);
            myHolder.mViewTop=convertView.findViewById(R.id.seelogistics_ad_whitelinetop);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // Both values are read as strings straight from the map; the time text is shown as stored,
        // with no formatting.
        myHolder.mTvDetail.setText(mList.get(position).get("context"));
        myHolder.mTvTime.setText(mList.get(position).get("UnixTime"));

        // Position 0 is tested first, so a one-entry list gets only first-row styling and never
        // shows the bottom line.
        if(position==0){
            myHolder.mIvstate.setImageResource(R.drawable.icon_seelogistics_greenovel);
            myHolder.mTvDetail.setTextColor(context.getResources().getColor(R.color.red));
            myHolder.mTvTime.setTextColor(context.getResources().getColor(R.color.red));
            // Every branch sets the icon, both colors and both lines, since a recycled row may
            // come from a position with another style.
            myHolder.mViewBot.setVisibility(View.GONE);
            myHolder.mViewTop.setVisibility(View.VISIBLE);
        }else if(position ==mList.size()-1){
            myHolder.mIvstate.setImageResource(R.drawable.icon_seelogistics_grayovel);
            myHolder.mTvDetail.setTextColor(context.getResources().getColor(R.color.logistics_source));
            myHolder.mTvTime.setTextColor(context.getResources().getColor(R.color.logistics_source));
            myHolder.mViewBot.setVisibility(View.VISIBLE);
            myHolder.mViewTop.setVisibility(View.GONE);
        }else{
            myHolder.mIvstate.setImageResource(R.drawable.icon_seelogistics_grayovel);
            myHolder.mTvDetail.setTextColor(context.getResources().getColor(R.color.logistics_source));
            myHolder.mTvTime.setTextColor(context.getResources().getColor(R.color.logistics_source));
            myHolder.mViewBot.setVisibility(View.GONE);
            myHolder.mViewTop.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * Child views fetched once per inflated row and reused each time the row is rebound.
     */
    public static class MyHolder{                
        View mViewTop;
        View mViewBot;
        RelativeLayout mRlDLL;
        View mVerticalView;
        TextView mTvDetail;
        TextView mTvTime;
        ImageView mIvstate;
    }
}
