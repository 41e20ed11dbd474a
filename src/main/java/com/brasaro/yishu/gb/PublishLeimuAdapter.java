/*
 * Shows category names in a RecyclerView and marks the selected ones with a red outline and red
 * text. setList copies a new list in and redraws. onBindViewHolder styles each row from its
 * entity's isSelect flag and forwards taps, with the row position, to the listener set through
 * setOnItemClickListener.
 */
package com.brasaro.yishu.gb;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.BaseRecyclerViewHolder;
import com.brasaro.yishu.entity.CateEntity;

import java.util.ArrayList;
import java.util.List;

public class PublishLeimuAdapter extends RecyclerView.Adapter {

    /**
     * setList copies the caller's elements into this list. Later changes to the caller's list
     * therefore don't change what is shown until setList runs again.
     */
    private List<CateEntity> mEntities = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mClickListener;
    /**
     * Starts at -1, which is below any valid position. The adapter only stores this value and
     * exposes it through the accessors.
     */
    private int last_item = -1;

    public PublishLeimuAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<CateEntity> listData) {
        // A null argument leaves the current items and display unchanged. An empty list clears
        // them.
        if (listData != null) {
            mEntities.clear();
            mEntities.addAll(listData);
            notifyDataSetChanged();
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.mall_filter_item, null, false));
    }

    public int getLast_item() {
        return last_item;
    }

    public void setLast_item(int last_item) {
        this.last_item = last_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CouponHolder) {
            // A new listener is made on each bind and captures this row's position. A listener
            // must already be set through setOnItemClickListener before the first tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(v, position);

                }
            });
            ((CouponHolder) holder).title.setText(mEntities.get(position).getName());
            // Both branches set the background and the text color because holders are recycled.
            // Setting only the selected style would leave red styling on a reused row that is not
            // selected.
            if (mEntities.get(position).isSelect())
            {
                ((CouponHolder) holder).title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                ((CouponHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            else
            {
                ((CouponHolder)holder).title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_rect_bg_bold));
                ((CouponHolder)holder).title.setTextColor(mContext.getResources().getColor(R.color.half_black));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {

        return mEntities.size();

    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private class CouponHolder extends BaseRecyclerViewHolder {
        TextView title;

        public CouponHolder(Context ctx, View view) {
            super(ctx, view);
            title = (TextView) view.findViewById(R.id.filter_item);
        }
    }
}
