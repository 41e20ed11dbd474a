/*
 * Shows moment entries as cards with an image and a title, and always adds one loading footer row
 * after the data. The footer is the last position, and its LoadingMoreFooter view is exposed
 * through getFooterView so the owning list can drive it. Card taps report the position and the
 * entity to OnItemClickListener.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityMoments;

import java.util.ArrayList;

public class UserShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<EntityMoments> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Data rows use type 1 and the single footer row uses type 2; onCreateViewHolder compares
     * viewType against these.
     */
    private int TYPE_DATA = 1;
    private int TYPE_FOOTER = 2;
    /**
     * Passed to ImageLoader on every bind.
     */
    private DisplayImageOptions options;
    private Context mContext;
    public UserShareAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mListener = onItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_DATA){
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.agb_share_work_item,parent,false);
            holder = new MallHolder(layout);
        }else if (viewType == TYPE_FOOTER){
            // The footer view is created only when the footer holder is created, so getFooterView
            // returns null until then. A later footer holder replaces the stored reference.
            footerView = new LoadingMoreFooter(mContext);
            holder = new FooterViewHolder(mContext, footerView);
        }
        return holder;
    }

    /**
     * Stores the caller's list as the backing data without notifying the RecyclerView.
     */
    public void setmDatas(ArrayList<EntityMoments> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MallHolder){
            EntityMoments entity = mDatas.get(position);
            // Price is hidden and the comment, like and share views are shown on every card, since
            // recycled holders keep earlier visibility.
            ImageLoader.getInstance().displayImage(entity.getImageUrl(),((MallHolder) holder).imageView,options);
            ((MallHolder) holder).infoTextView.setText(entity.getMomentTitle());
            ((MallHolder) holder).priceTv.setVisibility(View.GONE);
            ((MallHolder) holder).comment.setVisibility(View.VISIBLE);
            ((MallHolder) holder).like.setVisibility(View.VISIBLE);
            ((MallHolder) holder).share.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list again at tap time with the position captured when the row was
                    // bound.
                    mListener.onItemClick(position, mDatas.get(position));
                }
            });

        }else if (holder instanceof FooterViewHolder){
            // The footer sits at position mDatas.size(), so it stays invisible while there are
            // fewer than 10 cards. For example, with 4 cards it is at position 4 and hidden; with
            // 12 cards it is at 12 and shown.
            if (position < 10 ){
                holder.itemView.setVisibility(View.INVISIBLE);
            }else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still has one row.
        return  mDatas.size() +1;
    }

    @Override
    public int getItemViewType(int position) {
        // With data, positions 0 to size−1 are cards and position size is the footer. An empty
        // list has count 1, so position 0 is the footer.
        if (mDatas.size() > 0){
            if (position < mDatas.size()) return TYPE_DATA;
            return position == mDatas.size() ? TYPE_FOOTER : super.getItemViewType(position);
        }else {
            return TYPE_FOOTER ;
        }
    }

    class FooterViewHolder extends BaseRecyclerViewHolder {
        public FooterViewHolder(Context ctx,View view) {
            super(ctx,view);
        }
    }

    /**
     * 监听回调接口
     */
    public interface OnItemClickListener{
        void onItemClick(int position , EntityMoments entity  );
    }

    /**
     * Set in onCreateViewHolder when the footer holder is built.
     */
    private LoadingMoreFooter footerView ;
    public LoadingMoreFooter getFooterView() {
        return footerView;
    }

    class MallHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView like;
        TextView comment;
        TextView share;
        /**
         * Looks up the card's views once; the share field is bound to the view with id
         * mall_item_occupy.
         */
        public MallHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            like = (TextView) itemView.findViewById(R.id.mall_item_like);
            comment = (TextView) itemView.findViewById(R.id.mall_item_comment);
            share = (TextView) itemView.findViewById(R.id.mall_item_occupy);
        }
    }


}
