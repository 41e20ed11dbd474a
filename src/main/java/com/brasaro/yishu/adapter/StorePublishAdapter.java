/*
 * RecyclerView adapter for a store's published goods. Each non-null MyGoodsEntity shows an image,
 * name, price and an action-button label, and a null entry becomes an add cell with the add icon
 * and cleared content. mPublishType picks the button text at bind time: one label for 1 and the
 * other for any other value. Neither setmDatas nor setmPublishType notifies the view, so changes
 * appear only after the adapter is told the data changed.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.MyGoodsEntity;

import java.util.ArrayList;

public class StorePublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    /**
     * Starts empty; setmDatas replaces it by reference without notifying, so the view shows new
     * data only after the adapter is notified.
     */
    private ArrayList<MyGoodsEntity> mDatas=new ArrayList<MyGoodsEntity>();
    private int mPublishType=1;
    private DisplayImageOptions options;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position, MyGoodsEntity entity);
    }

    public StorePublishAdapter(Context mContext) {
        this.mContext = mContext;
    }
    public void setmPublishType(int mPublishType) {
        this.mPublishType = mPublishType;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout's size parameters
        // apply while the RecyclerView does the attaching itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_publish_item, parent, false);
        return new StorePublishHolder(layout);
    }

    public void setmDatas(ArrayList<MyGoodsEntity> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof StorePublishHolder){
            MyGoodsEntity entity=mDatas.get(position);
            // A null entry is drawn as the add cell rather than as a goods item.
            if(entity==null){
                ((StorePublishHolder) holder).addImg.setVisibility(View.VISIBLE);
                // Any pending image load is cancelled and the image cleared, so a bitmap still
                // loading for the row's previous item cannot appear in the add cell.
                ImageLoader.getInstance().cancelDisplayTask(((StorePublishHolder) holder).imageView);
                ((StorePublishHolder) holder).imageView.setImageDrawable(null);
                ((StorePublishHolder) holder).infoTextView.setText("");
                ((StorePublishHolder) holder).priceTv.setText("");
                // The click listener is removed so tapping the add cell never calls mListener with
                // a null entity.
                holder.itemView.setOnClickListener(null);
            }else{
                ((StorePublishHolder) holder).addImg.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(entity.getImageUrl(), ((StorePublishHolder) holder).imageView,options);
                ((StorePublishHolder) holder).infoTextView.setText(entity.getAct_name());
                ((StorePublishHolder) holder).priceTv.setText("¥ "+entity.getBid_price());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity is read from mDatas at click time, so if the list was
                        // replaced after binding, the listener receives whatever sits at that
                        // index then; mListener must be set before a tap.
                        mListener.onItemClick(position,mDatas.get(position));
                    }
                });
                if(mPublishType==1){
                    ((StorePublishHolder) holder).publishBtn.setText("下架");
                }else {
                    ((StorePublishHolder) holder).publishBtn.setText("删除");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class StorePublishHolder extends RecyclerView.ViewHolder{
        ImageView imageView,addImg;
        TextView infoTextView,publishBtn;
        TextView priceTv;
        public StorePublishHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.store_publish_img);
            infoTextView =(TextView) itemView.findViewById(R.id.store_publish_name);
            priceTv =(TextView) itemView.findViewById(R.id.store_publish_price);
            addImg = (ImageView)itemView.findViewById(R.id.store_publish_addimg) ;
            publishBtn = (TextView)itemView.findViewById(R.id.store_publish_btn);
        }
    }
}
