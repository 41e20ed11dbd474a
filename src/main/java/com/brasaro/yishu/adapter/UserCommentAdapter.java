/*
 * Supplies a fixed three rows of a comment item layout, each with a holder that looks up the
 * avatar, texts, reply button and image in that layout. onBindViewHolder writes nothing into these
 * views, so each row shows the layout as inflated.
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

public class UserCommentAdapter extends RecyclerView.Adapter {



    private final LayoutInflater mLayoutInflater;

    private Context context;

    public UserCommentAdapter(Context ctx){
        super();
        mLayoutInflater = LayoutInflater.from(ctx);
        this.context = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the layout's own size and margin
        // attributes resolve to RecyclerView layout params; the RecyclerView attaches the view
        // itself.
        return new UserCommentHolder(context, mLayoutInflater.inflate(R.layout.agb_user_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // The count is a constant, not tied to any data; no list backs this adapter.
        return 3;
    }

    /**
     * Keeps references to the item's views, found once by id, so later binds need no lookups.
     */
    class UserCommentHolder extends BaseRecyclerViewHolder {

        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_comment;
        private TextView tv_title;
        private TextView tv_content;
        private Button btn_reply;
        private CircleImage comment_image;
        private ImageView iv_good;

        public UserCommentHolder(Context ctx, View itemView) {
            super(ctx, itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            btn_reply = (Button) itemView.findViewById(R.id.btn_reply);
            comment_image = (CircleImage) itemView.findViewById(R.id.comment_image);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
        }

    }
}
