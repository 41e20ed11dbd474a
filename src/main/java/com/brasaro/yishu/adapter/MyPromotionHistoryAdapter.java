/*
 * Shows promotion history records in a RecyclerView, each record a map of string fields read by
 * fixed keys. onCreateViewHolder inflates a row, and MyHolder finds its views once.
 * onBindViewHolder fills the labels from the map and picks the image and code line by ShareType.
 * Item taps are forwarded as positions to an optional OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.util.ImageTool;

import java.util.List;
import java.util.Map;

public class MyPromotionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    //数据集合
    private List<Map<String,String>> mDataList = null;

    /**
     * The list is held by reference; setList swaps it and refreshes every row.
     */
    public MyPromotionHistoryAdapter(Context context, List<Map<String,String>> list){
        this.context = context;
        mDataList = list;
    }

    /**
     * notifyDataSetChanged redraws all rows, since no finer change information is available.
     */
    public void setList(List<Map<String,String>> list){
        mDataList = list;
        notifyDataSetChanged();
    }

    public List<Map<String,String>> getList(){
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params,
        // while the RecyclerView attaches the view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mypromotionhistory,parent, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A missing key yields null, which string concatenation prints as the text null after the
        // label.
        Map<String,String> data = mDataList.get(position);

        ((MyHolder)holder).mTvLookNum.setText("浏览量：" + data.get("ClickCount"));
        ((MyHolder)holder).mTvGoodsName.setText(data.get("Name"));
        // ShareType "1" rows show the product code and load a medium-size image for ImageName.
        // Every other value shows the promotion code with the built-in logo. A map without
        // ShareType makes equals throw.
        if(data.get("ShareType").equals("1")){
            ((MyHolder)holder).mTvGoodsCode.setText("商品编码：" + data.get("ProdId"));
            ImageLoader.getInstance().displayImage(
                    ImageTool.getMSizeImageUrl("http://res.shop.example"+data.get("ImageName")),
                    ((MyHolder)holder).mIvGoods);
        }else{
            ((MyHolder)holder).mTvGoodsCode.setText("专场编码：" + data.get("PromotionId"));
            ((MyHolder)holder).mIvGoods.setImageResource(R.drawable.icon_app_logo);
        }

        ((MyHolder)holder).mTvChannel.setText("操作渠道：" + data.get("ChannelName"));
        ((MyHolder)holder).mTvTime.setText("操作时间：" + data.get("InDate"));
        ((MyHolder)holder).mTvLookTime.setText("最近浏览：" + data.get("LastClickTime"));
        ((MyHolder)holder).mTvGoodsPlatform.setText("推广平台：" + data.get("PlatForm"));

        //用户点击之后的点击事件
        holder.itemView.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick( View v ){
                //mListener空的话就说明没有开放监听接口,直接return
                if( mListener == null ) return;
                // Reports the position captured when the row was bound, not a freshly queried
                // adapter position.
                mListener.onItemClick( position );
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so setList changes the count at once.
        return mDataList.size();
    }

    /**
     * 创建一个自定义MyHolder作为ViewHolder
     */
    private class MyHolder extends RecyclerView.ViewHolder{

        //商品图片,浏览量,商品名称,商品编码
        private ImageView mIvGoods = null;
        /**
         * Fields start as null and are filled once in the constructor from the inflated row.
         */
        private TextView mTvLookNum = null,mTvGoodsName = null,mTvGoodsCode = null,mTvChannel = null;
        private TextView mTvTime = null,mTvLookTime = null,mTvGoodsPlatform = null;

        public MyHolder(View itemView) {
            super(itemView);
            mIvGoods = (ImageView)itemView.findViewById(R.id.mypromotionhistory_ad_iv_goods);
            mTvGoodsName = (TextView)itemView.findViewById(R.id.mypromotionhistory_ad_tv_goodsname);
            mTvLookNum = (TextView)itemView.findViewById(R.id.mypriomotionhistory_ad_tv_looknum);
            mTvGoodsCode = (TextView)itemView.findViewById(R.id.mypromotionhistory_ad_tv_goodscode);
            mTvChannel = (TextView)itemView.findViewById(R.id.mypromotionhistory_ad_tv_goodschannel);
            mTvTime = (TextView)itemView.findViewById(R.id.mypromotionhistory_ad_tv_goodsoperatedtime);
            mTvLookTime = (TextView)itemView.findViewById(R.id.mypromotionhistory_ad_tv_goodslook);
            mTvGoodsPlatform = (TextView)itemView.findViewById(R.id.mypromotionhistory_ad_tv_goodsplatform);

        }
    }

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it stays null.
     */
    OnItemClickListener mListener;

    //用户点击监听的接口
    public interface  OnItemClickListener{
        void onItemClick(int position);//传入被点击item的position
    }
    //点击监听的set方法
    public void setOnItemClickListener( OnItemClickListener listener ){
        // Replaces any earlier listener; passing null turns tap handling off.
        mListener=listener;
    }
}
