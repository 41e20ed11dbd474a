/*
 * Adapter for a set of category buttons. setList copies a list of CateEntity into the adapter's
 * own list, and each row shows the category name in a fixed-width cell. The entity's isSelect flag
 * picks a red-outlined or grey style for that row. Taps are reported to a single
 * OnItemClickListener with the view and position, and last_item is a caller-managed value that the
 * adapter only stores and returns.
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
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

public class MallScreenFenleiAdapter extends RecyclerView.Adapter {


    private ArrayList<CateEntity> categories = new ArrayList<>();
    private Context mContext;

    public MallScreenFenleiAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has type 1, the only type onCreateViewHolder builds; any other type would
        // yield a null holder.
        return 1;
    }

    public void setList(List<CateEntity> listData) {
        // A null list is ignored and the current contents stay; otherwise the items are copied, so
        // later changes to the caller's list do not appear until setList is called again.
        if (listData != null) {
            categories.clear();
            categories.addAll(listData);
            notifyDataSetChanged();

        }
    }

    /**
     * Starts at -1 and changes only through setLast_item; the adapter never reads it itself.
     */
    private int last_item=-1;

    public int getLast_item() {
        return last_item;
    }

    public void setLast_item(int last_item) {
        this.last_item = last_item;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private OnItemClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mall_filter_item, null, false);
            // Each cell gets fixed layout params: 86dp wide, content height and 5dp margins on
            // every side, converted with ScreenHelper.dip2px.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ScreenHelper.dip2px(mContext, 86), RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.setMargins(ScreenHelper.dip2px(mContext, 5), ScreenHelper.dip2px(mContext, 5), ScreenHelper.dip2px(mContext, 5), ScreenHelper.dip2px(mContext, 5));
            view.setLayoutParams(lp);
            viewHolder = new ItemText(mContext, view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {//RecyclerView的数据填充实现，和ListView的getView一样，instanceof区分类型加载对应的数据
        if (holder instanceof ItemText) {
            ((ItemText) holder).title.setText(categories.get(position).getName());
            // Every bind installs a new click listener that reports the bound position; a listener
            // must be set through setOnItemClickListener before any tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(v, position);
                }
            });
            final CateEntity entity = categories.get(position);
            // The style is recomputed from isSelect on every bind, so a recycled view never keeps
            // the previous row's highlight.
            if (entity.isSelect()) {

                ((ItemText) holder).title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                ((ItemText) holder).title.setTextColor(mContext.getResources().getColor(R.color.red));

            } else {


                ((ItemText) holder).title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_rect_bg));
                ((ItemText) holder).title.setTextColor(mContext.getResources().getColor(R.color.half_black));
            }


        }
    }

    class ItemText extends BaseRecyclerViewHolder {
        TextView title;

        public ItemText(Context ctx, View view) {
            super(ctx, view);
            title = (TextView) view.findViewById(R.id.filter_item);
        }
    }

}
