/*
 * Builds a fixed three-row message menu. Rows 0, 1 and 2 show the icon and label for system
 * notices, comments and praise, and tapping a row's title opens the matching activity.
 * getItemViewType splits positions into a special type for the first three and a normal type for
 * the rest. onCreateViewHolder inflates one layout per type, and onBindViewHolder fills special
 * rows by position. The item count is fixed and no data list is read, so each row depends only on
 * its position.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.MessageGoodActivity;
import com.brasaro.yishu.activity.MessageManagementActivity;
import com.brasaro.yishu.activity.UserCommentActivity;
import com.brasaro.yishu.view.CircleImage;

public class MessageAdapter extends RecyclerView.Adapter {
    private final LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder. The two
     * values must stay different for the split to work.
     */
    private int TYPE_SPECIAL = 0;
    private int TYPE_NORMAL = 1;

    public MessageAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 fall through to TYPE_SPECIAL. Any higher position gets TYPE_NORMAL; for
        // example, position 3 returns 1.
        switch (position) {
            case 0:
            case 1:
            case 2:
                return TYPE_SPECIAL;

            default:
                return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SPECIAL) {
            return new SpecialHolder(context, mLayoutInflater.inflate(R.layout.agb_message_item, parent, false));
        } else if(viewType == TYPE_NORMAL) {
            return new NormalHolder(context, mLayoutInflater.inflate(R.layout.agb_message_normal_item, parent, false));
        }

        // Reached only for a view type that matches neither code above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, chooses the branch. Within special rows, the
        // position chooses the icon, the label and the target screen.
        if (holder instanceof SpecialHolder) {
            switch (position) {
                case 0:
                    ((SpecialHolder)holder).iv_title.setImageResource(R.drawable.icon_center_sys_notify);
                    ((SpecialHolder)holder).tv_title.setText(R.string.label_system_notice);
                    ((SpecialHolder)holder).tv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, MessageManagementActivity.class));
                        }
                    });
                    break;

                case 1:
                    ((SpecialHolder)holder).iv_title.setImageResource(R.drawable.icon_center_comment);
                    ((SpecialHolder)holder).tv_title.setText(R.string.label_comment);
                    ((SpecialHolder)holder).tv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, UserCommentActivity.class));
                        }
                    });
                    break;

                case 2:
                    ((SpecialHolder)holder).iv_title.setImageResource(R.drawable.icon_center_praise);
                    ((SpecialHolder)holder).tv_title.setText(R.string.label_good);
                    ((SpecialHolder)holder).tv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, MessageGoodActivity.class));
                        }
                    });
                    break;
            }

        } else if(holder instanceof NormalHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three, so only positions 0 to 2 are requested, and each one matches one of the
        // three switch cases.
        return 3;
    }

    /**
     * Holds the icon and label views of an agb_message_item row.
     */
    class SpecialHolder extends BaseRecyclerViewHolder {
        private TextView tv_title;
        private ImageView iv_title;

        public SpecialHolder(Context context, View itemView) {
            super(context, itemView);

            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
        }
    }

    /**
     * Holds the name, time, comment and round photo views of the agb_message_normal_item layout.
     */
    class NormalHolder extends BaseRecyclerViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_comment;
        private CircleImage iv_photo;

        public NormalHolder(Context context, View itemView) {
            super(context, itemView);

            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            this.iv_photo = (CircleImage) itemView.findViewById(R.id.iv_photo);
        }
    }

}
