/*
 * Binds community posts to cards in a RecyclerView: each card shows the title, the praise and
 * comment counts, and the first image when the post has one. The caller supplies the rows through
 * setDataList and reacts through two hooks: the item listener gets the row position and entity on
 * a card tap, and the string callback gets an action name and the position as text when the
 * bottom-right button is tapped. isMineCoummunity is read both when binding the label and again at
 * click time, so changing it without a rebind changes the action but not the label.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.HotTopicSimpleEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;

/**
 * 社区帖子卡片列表：首图、内容、赞数和评论数。右下角在“我的社区”里是“更多”（回调 "more_operate"），
 * 其余是“分享”（回调 "share"），第二个参数是行号。
 */
public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.TopicHolder> {

    /** 我的社区：右下角为更多操作（可删除） */
    public boolean isMineCoummunity;
    private Activity mContext;
    /**
     * Starts empty, so getItemCount is 0 before setDataList; setDataList keeps the caller's list
     * object itself, and later edits to it show only after a notify call.
     */
    private ArrayList<HotTopicSimpleEntity> mEntities = new ArrayList<HotTopicSimpleEntity>();
    private int activityId;
    private OnItemClickListener mListener;
    private CallBackWithStrings mCallBack;

    public HotTopicAdapter(Activity context) {
        this.mContext = context;
    }

    /** 帖子所属的社区活动 */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setDataList(ArrayList<HotTopicSimpleEntity> list) {
        this.mEntities = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings callBack) {
        mCallBack = callBack;
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(LayoutInflater.from(mContext).inflate(R.layout.topic_detail_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, final int position) {
        // Both click listeners capture this bind-time position, so if rows move without a rebind
        // the callbacks report the old index.
        final HotTopicSimpleEntity entity = mEntities.get(position);
        // The layout's category tag is hidden on every card this adapter binds.
        holder.category.setVisibility(View.GONE);
        holder.title.setText(entity.getTopicTitle());
        holder.praiseTv.setText(String.valueOf(entity.getPraiseCount()));
        holder.commentTv.setText(String.valueOf(entity.getCommentCount()));
        // getImgUrls is a list of lists; the first entry of the first inner list is passed through
        // ApiHelper.getImgUrl and loaded. An empty outer list hides the image view, so a recycled
        // holder doesn't show an earlier post's picture.
        if (entity.getImgUrls().size() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getImgUrls().get(0).get(0)), holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // Label and callback action follow the same flag: for row 3, true gives 更多 and
        // ("more_operate", "3"), false gives 分享 and ("share", "3").
        holder.shareTv.setText(isMineCoummunity ? "更多" : "分享");
        holder.shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so taps before setCallBackWithStrings is called do
                // nothing.
                if (mCallBack != null) {
                    mCallBack.callBackWithStrings(isMineCoummunity ? "more_operate" : "share", String.valueOf(position));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same null check for the item listener; a card tap before setOnItemClickListener
                // is ignored.
                if (mListener != null) {
                    mListener.onItemClick(position, entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    /**
     * Finds the card's six views once when the holder is created; onBindViewHolder only refills
     * them.
     */
    static class TopicHolder extends RecyclerView.ViewHolder {
        TextView category;
        TextView title;
        TextView praiseTv;
        TextView commentTv;
        TextView shareTv;
        ImageView imageView;

        TopicHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.tuijian_tag);
            title = (TextView) itemView.findViewById(R.id.tuijian_title);
            praiseTv = (TextView) itemView.findViewById(R.id.tuijian_item_praise);
            commentTv = (TextView) itemView.findViewById(R.id.tuijian_item_comment);
            shareTv = (TextView) itemView.findViewById(R.id.tuijian_item_share);
            imageView = (ImageView) itemView.findViewById(R.id.tuijian_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, HotTopicSimpleEntity data);
    }
}
