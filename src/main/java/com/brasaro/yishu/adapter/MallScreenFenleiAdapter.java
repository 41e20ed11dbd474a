/*
 * Shows the second-level category options of the mall filter as fixed-width tags in a
 * RecyclerView. setList copies in a new category list and redraws. Each bound tag takes its text
 * from its category, and its look from the category's isSelect flag: red outline and red text when
 * selected, gray otherwise. A tap only reports the view and position to the listener, so the
 * caller changes the flags and refreshes. last_item is kept for callers through its getter and
 * setter and is not read while binding.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CateEntity;
import com.brasaro.yishu.util.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * * 筛選-分类的二级菜单
 */
public class MallScreenFenleiAdapter extends RecyclerView.Adapter {
    private ArrayList<CateEntity> categories = new ArrayList<CateEntity>();
    //确定点击哪个
    private int last_item = -1;//-1表示 都没点了
    private Context mContext;
    private OnItemClickListener mClickListener;

    public MallScreenFenleiAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 1, so onCreateViewHolder always takes its inflate branch and never returns null.
        return 1;
    }

    public void setList(List<CateEntity> listData) {
        // A null list is ignored and the current tags stay. Otherwise the entries are copied into
        // the adapter's own list.
        if (null != listData) {
            categories.clear();
            categories.addAll(listData);
            notifyDataSetChanged();
        }
    }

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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemText itemText = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mall_filter_item, null, false);
            // Inflated without a parent, so the width (86 dp) and wrap-content height are set
            // here, converted to pixels by ScreenHelper.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ScreenHelper.dip2px(mContext, 86), RecyclerView.LayoutParams.WRAP_CONTENT);
            // 5 dp of margin on every side, so two neighbouring tags sit 10 dp apart.
            layoutParams.setMargins(ScreenHelper.dip2px(mContext, 5), ScreenHelper.dip2px(mContext, 5), ScreenHelper.dip2px(mContext, 5), ScreenHelper.dip2px(mContext, 5));
            view.setLayoutParams(layoutParams);
            itemText = new ItemText(mContext, view);
        }
        return itemText;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemText) {
            ((ItemText) holder).title.setText(categories.get(position).getName());
            // mClickListener must be set before a tag is tapped, since the handler calls it
            // directly.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(v, position);
                }
            });
            CateEntity entity = categories.get(position);
            // Both branches set the background and the text color, so a recycled tag never keeps
            // the other state's style.
            if (entity.isSelect()) {
                ((ItemText) holder).title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_stroke_white_solid_rect_bg));
                ((ItemText) holder).title.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                ((ItemText) holder).title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_rect_bg));
                ((ItemText) holder).title.setTextColor(mContext.getResources().getColor(R.color.half_black));
            }
        }
    }

    /**
     * Looks up the single text view once, and binding only assigns to it.
     */
    class ItemText extends BaseRecyclerViewHolder {
        TextView title;

        public ItemText(Context ctx, View view) {
            super(ctx, view);
            title = (TextView) view.findViewById(R.id.filter_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
