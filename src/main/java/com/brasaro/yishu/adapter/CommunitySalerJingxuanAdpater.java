/*
 * Shows seller entries from SparseArray rows plus one trailing "more" cell, and sends each tap to
 * either a user page or a store list. getItemCount reports one more than the backing list.
 * onBindViewHolder passes null for that extra position. bindData then makes the same position test
 * to draw either the fixed icon or the row's image and title. The category stored through
 * setCategoryId is passed to the store list screen as the "catId" extra.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.MallStoreMoreListActivity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.view.RoundedImageView;

/**
 * Each row is a SparseArray keyed by small integers: 0 holds the image path, 1 the title, 2 the
 * provider id and 3 the customer id.
 */
public class CommunitySalerJingxuanAdpater extends BaseRecyclerAdapter<SparseArray<String>> {

    private BaseRecyclerAdapter.OnItemClickListener mListener;
    private int categoryId;

    public CommunitySalerJingxuanAdpater(Context ctx) {
        super(ctx);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the "more" cell: with three rows the count is 4, and position 3 binds
        // the fixed icon with a null entity.
        return list.size() + 1;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (position == list.size())
            bindData(holder, position, null);
        else
            bindData(holder, position, list.get(position));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.shangjia_jingxuan_item;
    }

    @Override
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, final SparseArray<String> entity) {
        // The title is cleared because a recycled holder may still show a seller name from an
        // earlier row.
        if (position == list.size()) {
            ((RoundedImageView) holder.getView(R.id.shangjia_jingxuan_img)).setImageResource(R.drawable.icon_saler_more);
            ((TextView) holder.getView(R.id.shangjia_jingxuan_title)).setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,MallStoreMoreListActivity.class);
                    // categoryId is read from the field when the tap happens, so a setCategoryId
                    // call made after binding still reaches the next screen.
                    intent.putExtra("catId",categoryId);
                    context.startActivity(intent);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.get(0)), (RoundedImageView) holder.getView(R.id.shangjia_jingxuan_img));
            ((TextView) holder.getView(R.id.shangjia_jingxuan_title)).setText(entity.get(1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The provider id comes from key 2 and the customer id from key 3 of the row
                    // bound here.
                    context.startActivity(new Intent(context, BrowseTheUserActivity.class).putExtra("customerId",entity.get(3)).putExtra("providerId",entity.get(2)));
                }
            });
        }
    }
}
