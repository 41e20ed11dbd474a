// Replacement for XRecyclerView's common part: a RecyclerView with header rows and a load-more footer row.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

abstract class LoadMoreRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 10000;

    final ArrayList<View> headers = new ArrayList<>();
    final ArrayList<View> footers = new ArrayList<>();
    final LoadingMoreFooter loadingFooter;
    private WrapAdapter wrap;
    private View emptyView;
    boolean loadingMoreEnabled = true;
    boolean isNoMore;
    boolean loadingData;

    LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingFooter = new LoadingMoreFooter(context);
    }

    abstract void callLoadMore();

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrap != null) wrap.notifyDataSetChanged();
    }

    public void addFootView(View view) {
        footers.add(view);
        if (wrap != null) wrap.notifyDataSetChanged();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadingFooter.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void loadMoreComplete() {
        loadingData = false;
        loadingFooter.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setIsnomore(boolean noMore) {
        isNoMore = noMore;
        loadMoreComplete();
    }

    /** Back to the first page: loading more is possible again. */
    public void reset() {
        setIsnomore(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrap = new WrapAdapter(adapter);
        super.setAdapter(wrap);
        updateEmptyView();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int i = position - headers.size();
                    return wrap == null || i < 0 || i >= wrap.inner.getItemCount() ? grid.getSpanCount() : inner.getSpanSize(i);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || wrap == null || !loadingMoreEnabled || isNoMore || loadingData) return;
        LayoutManager lm = getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) last = Math.max(last, p);
        }
        if (wrap.inner.getItemCount() > 0 && last >= wrap.getItemCount() - 1 - footers.size()) {
            loadingData = true;
            loadingFooter.setState(LoadingMoreFooter.STATE_LOADING);
            callLoadMore();
        }
    }

    private void updateEmptyView() {
        if (emptyView != null && wrap != null) emptyView.setVisibility(wrap.inner.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    updateEmptyView();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + headers.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                    updateEmptyView();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                    updateEmptyView();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int i = position - headers.size();
            if (i < 0) return TYPE_HEADER + position;
            if (i < inner.getItemCount()) return inner.getItemViewType(i);
            return TYPE_FOOTER + i - inner.getItemCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType >= TYPE_FOOTER && viewType <= TYPE_FOOTER + footers.size()) {
                int f = viewType - TYPE_FOOTER;
                view = f < footers.size() ? footers.get(f) : loadingFooter;
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                view = headers.get(viewType - TYPE_HEADER);
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // each holder gets its own box, so a holder kept for an animation never shares the row's view
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            box.addView(view);
            return new ViewHolder(box) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int i = position - headers.size();
            if (i >= 0 && i < inner.getItemCount()) inner.onBindViewHolder(holder, i);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            int type = holder.getItemViewType();
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (type < TYPE_FOOTER + footers.size() + 1 && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
