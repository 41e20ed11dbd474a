/*
 * Shows the comments of a community topic detail page and handles liking them. setData swaps in
 * the list. onBindViewHolder draws the avatar, the user name, the time relative to curTime, the
 * like count and icon, and the comment text, which is built as HTML and rendered through the
 * CommentTagHandler given to the constructor. Tapping the like button sends a like or unlike
 * request through ApiHelper and, on success, updates the entity and redraws a row. Tapping the
 * avatar opens that user's page. Item clicks and long presses are handed to listeners set from
 * outside.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.entity.EntityComment;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.CommentTagHandler;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.view.CircleImage;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 社区主题详情页面的评论Adapter
 */
public class CommunityCommentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<EntityComment> comments = new ArrayList<>();
    private OnItemClickListener mListener;
    private OnItemLongClickListener mLongClickListener;
    private CallBackWithStrings callBackWithStrings;

    /**
     * Drawn to the left of the like count: agreeDrawable when actionType is 1, defaultDrawable for
     * 0 and 2.
     */
    private Drawable defaultDrawable;
    private Drawable agreeDrawable;
    private DisplayImageOptions iconOptions;

    private CommentTagHandler tagHandler;

    /**
     * Reference time that each comment's time is measured against in TimeTool.getTimeDiff. It is 0
     * until setCurTime is called, so set it before rows are bound.
     */
    private long curTime;

    public CommunityCommentAdapter(Context context,CommentTagHandler tagHandler) {
        this.mContext = context;
        this.tagHandler=tagHandler;

        agreeDrawable = mContext.getResources().getDrawable(R.drawable.icon_tuijian_praised);
        // setCompoundDrawables, used during binding, draws a drawable at its existing bounds, so
        // each icon is given its minimum size here. Without this the icons would have zero size.
        agreeDrawable.setBounds(0, 0, agreeDrawable.getMinimumWidth(), agreeDrawable.getMinimumHeight());

        defaultDrawable = mContext.getResources().getDrawable(R.drawable.icon_tuijian_praise);
        defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());

        // Avatars show the same placeholder while loading, for an empty URI and on failure. They
        // are cached in memory only, decoded as RGB_565 at two bytes per pixel instead of four,
        // and downsampled by whole-number factors.
        iconOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_zp_edit).showImageOnFail(R.drawable.icon_zp_edit).showImageOnLoading(R.drawable.icon_zp_edit).cacheOnDisk(false).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Keeps the caller's list itself; the like callbacks below write into entries of this same
     * list.
     */
    public void setData(ArrayList<EntityComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.topic_detail_two_item, null, false));
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommentHolder) {
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(comments.get(position).getImgIcon()), ((CommentHolder) holder).circleImage, iconOptions);
            ((CommentHolder) holder).userName.setText(comments.get(position).getUserName());

            ((CommentHolder) holder).time.setText(TimeTool.getTimeDiff(curTime, comments.get(position).getTime()));

            ((CommentHolder) holder).praise.setText((comments.get(position).getPraiseNum() == 0) ? "" : String.valueOf(comments.get(position).getPraiseNum()));

            // Builds the text as HTML, then stores the comment's user name and parent user as view
            // tags under two fixed keys, so code holding only the view can read them back.
            String html;
            // Without a parent user the text is a single content element. With one it becomes the
            // reply prefix, a receiver element and a content element. Names and content go through
            // htmlEncode first, so a character like < in user text shows as text instead of
            // opening a tag. receiver and content are not standard HTML tags, so Html.fromHtml
            // hands them to tagHandler.
            if (comments.get(position).getParentUser() == null) {
                html = String.format("<html><%s>%s</%s>", "content", htmlEncode(comments.get(position).getContent()), "content");
            } else {
                html = String.format("<html>回复 <%s>%s</%s>: <%s>%s</%s><html>", "receiver", htmlEncode(comments.get(position).getParentUser()), "receiver", "content", htmlEncode(comments.get(position).getContent()), "content");
            }

            ((CommentHolder) holder).content.setText(Html.fromHtml(html, null, tagHandler));
            ((CommentHolder) holder).content.setClickable(true);
            ((CommentHolder) holder).content.setMovementMethod(LinkMovementMethod.getInstance());
            ((CommentHolder) holder).content.setTag(-2016, comments.get(position).getUserName());
            ((CommentHolder) holder).content.setTag(-20162, comments.get(position).getParentUser());
            // Only actionType 1 shows the liked icon, and 0 and 2 both show the default icon. Any
            // other value leaves whatever icon the recycled row already had.
            if (comments.get(position).getActionType() == 0) {
                ((CommentHolder) holder).praise.setCompoundDrawables(defaultDrawable, null, null, null);
            } else if (comments.get(position).getActionType() == 1) {
                ((CommentHolder) holder).praise.setCompoundDrawables(agreeDrawable, null, null, null);
            } else if (comments.get(position).getActionType() == 2) {
                ((CommentHolder) holder).praise.setCompoundDrawables(defaultDrawable, null, null, null);
            }

            ((CommentHolder) holder).praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to the login screen, and no request is
                    // made.
                    if(DataUtil.isLogin()) {
                        // actionType 0 sends a like (value 1) and marks the entry 1 on success;
                        // actionTypes 1 and 2 send 0 and mark it 0. Each success replaces the like
                        // count with the int under "data", or 0 if it is missing. For example,
                        // tapping an unliked comment sends 1, and a response whose data is 4 makes
                        // the entry actionType 1 with count 4.
                        if (comments.get(position).getActionType() == 0) {
                            ApiHelper.getInstance().CommentIsAgreeRequest(mContext, comments.get(position).getCommentId(), 1, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject jsonObject) {
                                    comments.get(position).setPraiseNum(JSONUtil.getInt(jsonObject, "data", 0));
                                    comments.get(position).setActionType(1);
                                    notifyItemChanged(position + 1);
                                }

                                // On error the entity is left unchanged, so the icon and count
                                // keep the state from before the tap.
                                @Override
                                public void errorCallback(JSONObject jsonObject) {

                                }
                            });

                        } else if (comments.get(position).getActionType() == 2) {
                            ApiHelper.getInstance().CommentIsAgreeRequest(mContext, comments.get(position).getCommentId(), 0, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject jsonObject) {
                                    comments.get(position).setPraiseNum(JSONUtil.getInt(jsonObject, "data", 0));
                                    comments.get(position).setActionType(0);
                                    notifyItemChanged(position + 1);
                                }

                                @Override
                                public void errorCallback(JSONObject jsonObject) {

                                }
                            });
                        } else if (comments.get(position).getActionType() == 1) {
                            ApiHelper.getInstance().CommentIsAgreeRequest(mContext, comments.get(position).getCommentId(), 0, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject jsonObject) {
                                    comments.get(position).setPraiseNum(JSONUtil.getInt(jsonObject, "data", 0));
                                    comments.get(position).setActionType(0);
                                    notifyItemChanged(position + 1);
                                }

                                @Override
                                public void errorCallback(JSONObject jsonObject) {

                                }
                            });
                        }
                    }else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });

            ((CommentHolder) holder).circleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the comment's user id to the user page as "customerId".
                    mContext.startActivity(new Intent(mContext, BrowseTheUserActivity.class).putExtra("customerId", comments.get(position).getUserId()));

                }
            });

            // position is the one captured when the row was bound. The tap passes it and its entry
            // to mListener, which must be set before the first tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, comments.get(position));
                }
            });

            // Returning true consumes the long press, so the normal click listener does not
            // fire when the finger lifts. mLongClickListener must be set before the first long
            // press.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mLongClickListener.onItemLongClick(position, comments.get(position));
                    return true;
                }
            });
        }

    }


    /**
     * Null stays null; any other text has its HTML special characters escaped by
     * TextUtils.htmlEncode.
     */
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Finds the avatar and the four text views once per inflated row.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        CircleImage circleImage;
        TextView userName, time, content, praise;

        public CommentHolder(View itemView) {
            super(itemView);
            circleImage = (CircleImage) itemView.findViewById(R.id.comment_item_user_icon);
            userName = (TextView) itemView.findViewById(R.id.comment_item_user_name);
            time = (TextView) itemView.findViewById(R.id.comment_item_user_time);
            content = (TextView) itemView.findViewById(R.id.comment_item_content);
            praise = (TextView) itemView.findViewById(R.id.comment_item_praise);
        }
    }

    /**
     * Implemented by the owning screen to react to a tap on a whole comment row; it receives the
     * bound position and that comment.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, EntityComment entity);
    }

    /**
     * Works like OnItemClickListener but for long presses, which the adapter consumes.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position, EntityComment entity);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mLongClickListener = listener;
    }
}
