/*
 * Holds the adapter's own item list and creates holders from the subclass's layout id. Each
 * position is bound through bindData, and every list change triggers a full refresh.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类给出条目布局 getItemLayoutId 并在 bindData 里绑定数据。
 * setList/appendList 复制传入的条目，调用方之后清空自己的列表不影响显示。
 * 点击回调的位置是 getLayoutPosition()，在带刷新头的 XRecyclerView 里比列表下标大 1。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    protected Context context;
    /**
     * getList returns this same instance, so changes made through it show only after
     * notifyDataSetChanged.
     */
    protected List<T> list = new ArrayList<T>();
    private OnItemClickListener mListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(BaseRecyclerViewHolder holder, int position, T item);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(context,
                LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        // The listener is attached at bind time, so one set after rows are bound takes effect only
        // as those rows rebind.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of capturing the bind position,
                    // which can be stale after later changes.
                    mListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        bindData(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        // If the list from getList were passed back, clearing it would empty the source before
        // copying and lose every item. That case therefore only refreshes.
        if (list == this.list) {
            notifyDataSetChanged();
            return;
        }
        this.list.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendList(List<T> more) {
        // more must be non-null, and its items are copied onto the end.
        this.list.addAll(more);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
