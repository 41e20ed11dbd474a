/*
 * Binds category entries into a list through BaseRecyclerAdapter, using the category_rv_tv layout
 * for each row and showing the entry's name.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CateEntity;

public class CategoryPopupAdapter extends BaseRecyclerAdapter<CateEntity> {


    public CategoryPopupAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemLayoutId(int viewType){
        return R.layout.category_rv_tv;
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder,int position,CateEntity entity){
        ((TextView) holder.getView(R.id.category_tv)).setText(entity.getName());

        // Selected entries draw in red and the rest in the standard black text color; both
        // branches set a color because recycled rows keep the last one.
        if(entity.isSelect()){
            ((TextView) holder.getView(R.id.category_tv)).setTextColor(context.getResources().getColor(R.color.red));
        }else {
            ((TextView) holder.getView(R.id.category_tv)).setTextColor(context.getResources().getColor(R.color.text_black_color));
        }

    }

}
