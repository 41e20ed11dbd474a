/*
 * Shows three rows of the agb_message_good_item layout in a RecyclerView. Each row is backed by a
 * UserCommentHolder that looks up its child views. onBindViewHolder sets nothing, so every row
 * shows the layout's own content.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.view.CircleImage;

public class MessageGoodAdapter extends RecyclerView.Adapter {
    private final LayoutInflater mLayoutInflater;
    private Context context;

    public MessageGoodAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserCommentHolder(context, mLayoutInflater.inflate(R.layout.agb_message_good_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at three and does not depend on any data.
        return 3;
    }

    class UserCommentHolder extends BaseRecyclerViewHolder {
        /**
         * These field initializers run after super(context, itemView) returns. They read the
         * itemView field inherited from RecyclerView.ViewHolder, which is set during that super
         * call.
         */
        private TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        private TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        private TextView tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        private TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        private TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        private Button btn_reply = (Button) itemView.findViewById(R.id.btn_reply);
        private CircleImage comment_image = (CircleImage) itemView.findViewById(R.id.comment_image);
        private ImageView iv_good = (ImageView) itemView.findViewById(R.id.iv_good);

        public UserCommentHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
