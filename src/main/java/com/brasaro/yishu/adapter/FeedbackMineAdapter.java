/*
 * Binds each FeedbackEntity to a card showing the question, its time, the reply and the issue
 * type. A present reply gets the special_show_bg color and left alignment. Without a reply, the
 * box turns white and centered and shows placeholder text.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.FeedbackEntity;

public class FeedbackMineAdapter extends BaseRecyclerAdapter {

    public FeedbackMineAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.feedback_mine_item;
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, Object entity) {
        // The base adapter is used raw, so entity arrives as Object and must be a FeedbackEntity.
        FeedbackEntity mEntity = (FeedbackEntity) entity;

        ((TextView) holder.getView(R.id.feedback_content)).setText(mEntity.getIssues());
        ((TextView) holder.getView(R.id.feedback_time)).setText(mEntity.getTime());
        // Both branches set background, text and gravity because the holder is reused. getReply
        // must not return null.
        if (!mEntity.getReply().isEmpty()) {
            holder.getView(R.id.feedback_reply).setBackgroundColor(context.getResources().getColor(R.color.special_show_bg));
            ((TextView) holder.getView(R.id.feedback_reply)).setText(mEntity.getReply());
            ((TextView) holder.getView(R.id.feedback_reply)).setGravity(Gravity.LEFT);
        } else {
            holder.getView(R.id.feedback_reply).setBackgroundColor(Color.WHITE);
            ((TextView) holder.getView(R.id.feedback_reply)).setText("暂无回复~");
            ((TextView) holder.getView(R.id.feedback_reply)).setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // getIssuesType must not return null. The label is shown only when it has text.
        if (!mEntity.getIssuesType().isEmpty()) {
            holder.getView(R.id.feedback_type).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.feedback_type)).setText(mEntity.getIssuesType());
        } else {
            // GONE removes the type label from the layout, so no empty gap is left.
            holder.getView(R.id.feedback_type).setVisibility(View.GONE);
        }
    }
}
