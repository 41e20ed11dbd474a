/*
 * Drives one RecyclerView that shows a community topic page as a single scrolling list: a header
 * card for the topic, its comments, an optional link to the full comment list, optional horizontal
 * rows of seller records and collection goods, a section title, then related topics. setData hands
 * in all five data sets and redraws everything, while the flag and reference time setters change
 * row layout and comment timestamps. getItemCount, getItemViewType and getRealXiangguanPos each
 * rebuild the same row order from the list sizes and the flag, so they must change together.
 * Follow and praise taps update shared objects first, send a request, and undo the change on
 * error.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.CommunityCommentListActivity;
import com.brasaro.yishu.activity.CommunityEventDetailActivity;
import com.brasaro.yishu.activity.CommunityTagDetailActivity;
import com.brasaro.yishu.activity.CommunityTopicDetailActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.entity.EntityComment;
import com.brasaro.yishu.entity.HotTopicSimpleEntity;
import com.brasaro.yishu.entity.OtherEntity;
import com.brasaro.yishu.entity.RelatedTopicEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.CommentTagHandler;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Row order, top to bottom: position 0 is the topic header, positions 1 to comments.size() are
 * comments, then an optional see-all row, seller row and collection row, the related-content
 * title, and one row per related topic. Example: with 2 comments, the flag off, only collection
 * goods present and 3 related topics, the rows are header 0, comments 1-2, collection 3, title 4
 * and related 5-7, for 8 in all.
 */
public class CommunityTopicDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Topic shown in the header; it also holds the pager adapter and last page index between
     * binds. It must be set through setData before the header, seller, collection or see-all rows
     * bind, since they read it without a null check.
     */
    private HotTopicSimpleEntity entity;
    /**
     * Comment row at position p binds comments.get(p - 1). These lists start empty, but setData
     * replaces them with the caller's lists, which must not be null because getItemCount reads
     * their sizes.
     */
    private ArrayList<EntityComment> comments = new ArrayList<>();
    /**
     * A non-empty list adds one horizontal collection row, which hands the whole list to its inner
     * adapter.
     */
    private ArrayList<OtherEntity> cangGoods = new ArrayList<>();
    /**
     * Related topics, one row each after the section title; getRealXiangguanPos maps a row
     * position to an index here.
     */
    private ArrayList<RelatedTopicEntity> xiangguanGoods = new ArrayList<>();
    /**
     * A non-empty list adds one horizontal seller row, which hands the whole list to its inner
     * adapter.
     */
    private ArrayList<SparseArray<String>> salerRecods = new ArrayList<>();

    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions iconOptions;
    private CommentTagHandler tagHandler;
    /**
     * Praise icons for comment rows: agreeDrawable for actionType 1, defaultDrawable for 0 and 2.
     */
    private Drawable agreeDrawable;
    private Drawable defaultDrawable;

    /**
     * Inner adapters of the most recently bound seller and collection rows; each bind of those
     * rows replaces them with a new instance.
     */
    private CommunitySalerJingxuanAdpater salerAdatpter;
    private CommunityCangTuijianAdpater cangAdatpter;

    private CommunityTopicDetailAdapter.OnItemClickListener mListener;// item单击事件
    private CommunityTopicDetailAdapter.OnItemLongClickListener mLongClickListener;// item长按事件
    /**
     * Reference time that comment ages are measured against in TimeTool.getTimeDiff; it stays 0
     * until setCurTime is called.
     */
    private long curTime;
    /**
     * When true, a see-all-comments row follows the last comment and every later row moves down by
     * one position.
     */
    private boolean isCommentsMorethanSix;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder: ONE is the
     * header, TWO a comment, THREE the seller row, FOUR the collection row and SIX a related
     * topic.
     */
    private final int TYPE_ONE = 0;
    private final int TYPE_TWO = 1;
    private final int TYPE_THREE = 2;
    private final int TYPE_FOUR = 3;
    private final int TYPE_FIVE = 4;    //标题：相关内容
    private final int TYPE_SIX = 5;
    private final int TYPE_SEVEN = 6;   //查看全部评论

    public boolean isCommentsMorethanSix() {
        return isCommentsMorethanSix;
    }

    /**
     * Changes the row count and every position after the comments, but it does not notify the
     * RecyclerView, so the list only reflects it at the next refresh such as setData.
     */
    public void setCommentsMorethanSix(boolean commentsMorethanSix) {
        isCommentsMorethanSix = commentsMorethanSix;
    }

    public long getCurTime() {
        return curTime;
    }

    /**
     * Only comment rows bound after this call use the new time; no rebind is triggered here.
     */
    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    /**
     * Stores the given objects by reference, so changes the caller later makes to them show at the
     * next bind, then redraws every row. A null list makes getItemCount throw.
     */
    public void setData(HotTopicSimpleEntity entity, ArrayList<EntityComment> comments, ArrayList<OtherEntity> cangGoods, ArrayList<RelatedTopicEntity> xiangguanGoods, ArrayList<SparseArray<String>> salerRecods) {
        this.entity = entity;
        this.comments = comments;
        this.cangGoods = cangGoods;
        this.xiangguanGoods = xiangguanGoods;
        this.salerRecods = salerRecods;
        notifyDataSetChanged();
    }

    /**
     * handler is passed to Html.fromHtml for every comment and receives the custom content and
     * receiver tags written there.
     */
    public CommunityTopicDetailAdapter(Context context, CommentTagHandler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        tagHandler = handler;

        agreeDrawable = mContext.getResources().getDrawable(R.drawable.icon_tuijian_praised);
        // Bounds are set here because the praise TextView uses setCompoundDrawables, which draws a
        // drawable only within bounds it already has; without them the icon would not appear.
        agreeDrawable.setBounds(0, 0, agreeDrawable.getMinimumWidth(), agreeDrawable.getMinimumHeight());
        defaultDrawable = mContext.getResources().getDrawable(R.drawable.icon_tuijian_praise);
        defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());

        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_gray)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // Avatar options: one placeholder covers empty URI, failure and loading, and images are
        // cached in memory only and decoded as RGB_565 to use less memory per pixel.
        iconOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_zp_edit)
                .showImageOnFail(R.drawable.icon_zp_edit)
                .showImageOnLoading(R.drawable.icon_zp_edit)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Picks a layout per view type. Inflating with a null parent means the layout_ attributes on
     * each layout's root are not applied. An unknown type would yield null, but getItemViewType
     * only ever returns the seven constants.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_ONE ?
                new DetailOneHolder(mInflater.inflate(R.layout.topic_detail_one_item, null, false)) :

                viewType == TYPE_TWO ? new DetailTwoHolder(mInflater.inflate(R.layout.topic_detail_two_item, null, false)) :

                        viewType == TYPE_THREE ? new DetailThreeHolder(mInflater.inflate(R.layout.topic_detail_shangjia_item, null, false)) :

                                viewType == TYPE_FOUR ? new DetailFourHolder(mInflater.inflate(R.layout.topic_detail_cangping_item, null, false)) :

                                        viewType == TYPE_FIVE ? new DetailFiveHolder(mInflater.inflate(R.layout.topic_detail_xiangguan_tv_item, null, false)) :


                                                viewType == TYPE_SIX ? new DetailSixHolder(mInflater.inflate(R.layout.topic_detail_image_item, null, false)) :

                                                        viewType == TYPE_SEVEN ? new DetailSevenHolder(mInflater.inflate(R.layout.topic_detail_search_all_comment_item, null, false)) : null;


    }

    /**
     * Dispatches on the holder class rather than the view type; each branch reads its data using
     * the same position offsets as getItemViewType. Click listeners are recreated on every bind
     * and capture the position of that bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof DetailOneHolder) {
            // The no-comments label shows only when the comments list is empty, even though the
            // header itself always binds.
            if (comments.size() == 0) {
                ((DetailOneHolder) holder).noCommentsTv.setVisibility(View.VISIBLE);
            } else {
                ((DetailOneHolder) holder).noCommentsTv.setVisibility(View.GONE);
            }

            // Tag strip: a null tag array leaves the strip as it was, an empty one hides it,
            // otherwise the old tag views are removed and one TextView per tag is added.
            if (entity.getTagLists() != null) {
                if (entity.getTagLists().length == 0) {
                    ((DetailOneHolder) holder).tagView.setVisibility(View.GONE);
                } else {
                    ((DetailOneHolder) holder).tagView.setVisibility(View.VISIBLE);
                    ((DetailOneHolder) holder).mTagLayout.removeAllViews();

                    if (entity.getTagLists() != null) {
                        for (int i = 0; i < entity.getTagLists().length; i++) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // These margins are raw pixels, not dp, unlike the pager margin below.
                            params.setMargins(10, 0, 10, 0);
                            TextView tv = (TextView) mInflater.inflate(R.layout.community_tag_item, null);
                            tv.setText((entity.getTagLists())[i]);
                            tv.setLayoutParams(params);
                            ((DetailOneHolder) holder).mTagLayout.addView(tv);
                        }
                    }
                    // The strip was emptied first, so child count equals the tag count. Each view
                    // carries its index, which the click handler uses to read getTagIds at the
                    // same index, so tag names and ids must be parallel arrays of equal length.
                    for (int i = 0; i < ((DetailOneHolder) holder).mTagLayout.getChildCount(); i++) {
                        ((DetailOneHolder) holder).mTagLayout.getChildAt(i).setTag(i);
                        ((DetailOneHolder) holder).mTagLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, CommunityTagDetailActivity.class)
                                        .putExtra("tagId", entity.getTagIds()[(int) v.getTag()]));
                            }
                        });
                    }

                }
            }


            // Makes the image pager square, full width and as tall as the screen is wide, placed
            // 8dp below the intro text.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenHelper.getScreenWidth(mContext));
            params.setMargins(0, ScreenHelper.dip2px(mContext, 8), 0, 0);
            params.addRule(RelativeLayout.BELOW, ((DetailOneHolder) holder).intro.getId());
            ((DetailOneHolder) holder).mViewPager.setLayoutParams(params);
            // A new pager adapter is built on every bind and kept on the entity; the callback
            // passed to it does nothing. getImgUrls must not be null, since its size is read
            // below.
            entity.mAdapter = new ADPagerAdapter(mContext, entity.getImgUrls(), new CallBackWithInt() {
                @Override
                public void backIntOpe(int value) {

                }
            });
            ((DetailOneHolder) holder).mViewPager.setOffscreenPageLimit(entity.getImgUrls().size());
            ((DetailOneHolder) holder).mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // ViewPager calls this repeatedly while a drag is in progress, passing the index
                // of the leftmost visible page; with 4 images, resting on the second page gives
                // 2/4.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    ((DetailOneHolder) holder).picNum.setText((position + 1) + "/" + entity.getImgUrls().size());
                    // Stored on the entity so a later rebind can return to this page through
                    // setCurrentItem.
                    entity.lastIndex = position;

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            ((DetailOneHolder) holder).mViewPager.setAdapter(entity.mAdapter);
            ((DetailOneHolder) holder).mViewPager.setCurrentItem(entity.lastIndex);
            ((DetailOneHolder) holder).picNum.setText("1/" + entity.getImgUrls().size());
            ((DetailOneHolder) holder).commentCount.setText("评论 " + entity.getCommentCount());
            // careBtn follows and shows when the author is not followed; toCareBtn unfollows and
            // shows when followed, so exactly one is visible.
            if (entity.isCared()) {
                ((DetailOneHolder) holder).careBtn.setVisibility(View.GONE);
                ((DetailOneHolder) holder).toCareBtn.setVisibility(View.VISIBLE);
            } else {
                ((DetailOneHolder) holder).careBtn.setVisibility(View.VISIBLE);
                ((DetailOneHolder) holder).toCareBtn.setVisibility(View.GONE);
            }
            ((DetailOneHolder) holder).toCareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the tap only opens LoginActivity and changes nothing.
                    if (DataUtil.isLogin()) {
                        // Acts only when currently followed. The flag and buttons flip before the
                        // request is sent; an error shows a toast and flips them back.
                        if (entity.isCared()) {
                            entity.setCared(false);
                            ((DetailOneHolder) holder).careBtn.setVisibility(View.VISIBLE);
                            ((DetailOneHolder) holder).toCareBtn.setVisibility(View.GONE);
                            // The success callback is empty because the buttons were already
                            // switched; the user id is turned into a String by concatenating it
                            // with an empty string.
                            ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getUserId(), "" + Constants.UserId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject obj) {

                                }

                                @Override
                                public void errorCallback(JSONObject obj) {
                                    Utility.showToastError(mContext, obj);
                                    entity.setCared(true);
                                    ((DetailOneHolder) holder).careBtn.setVisibility(View.GONE);
                                    ((DetailOneHolder) holder).toCareBtn.setVisibility(View.VISIBLE);
                                }
                            }, 10);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            ((DetailOneHolder) holder).careBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same login gate as the unfollow button.
                    if (DataUtil.isLogin()) {
                        // Acts only when not yet followed; like the unfollow path, the flag and
                        // buttons flip before the request and an error flips them back.
                        if (!entity.isCared()) {
                            entity.setCared(true);
                            ((DetailOneHolder) holder).careBtn.setVisibility(View.GONE);
                            ((DetailOneHolder) holder).toCareBtn.setVisibility(View.VISIBLE);
                            // Sends the follow request for the topic's author, with the same user
                            // id and token as the unfollow request.
                            ApiHelper.getInstance().attentionObjNew(mContext, entity.getUserId(), "" + Constants.UserId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject obj) {

                                }

                                @Override
                                public void errorCallback(JSONObject obj) {
                                    Utility.showToastError(mContext, obj);
                                    entity.setCared(false);
                                    ((DetailOneHolder) holder).careBtn.setVisibility(View.VISIBLE);
                                    ((DetailOneHolder) holder).toCareBtn.setVisibility(View.GONE);
                                }
                            }, 10, 9);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }

                }
            });


            // totalLength is where the next activity label starts. Each label is written as
            // '#name# ', name.length() + 3 characters, and both spans cover all of it, trailing
            // space included. With labels ab and xyz the spans run 0-5 and 5-11, and the title
            // follows unstyled from offset 11.
            int totalLength = 0;
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            if (entity.getActivityLists() != null) {
                // MySpanClicked keeps i, so a tap opens the activity whose id sits at index i of
                // getActivityIds.
                for (int i = 0; i < entity.getActivityLists().length; i++) {

                    spannableBuilder.append("#");
                    spannableBuilder.append(entity.getActivityLists()[i]);
                    spannableBuilder.append("# ");

                    //设置点击
                    spannableBuilder.setSpan(new CommunityTopicDetailAdapter.MySpanClicked(i), totalLength, (entity.getActivityLists()[i].length() + 3 + totalLength), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //设置颜色
                    ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
                    spannableBuilder.setSpan(span, totalLength, (entity.getActivityLists()[i].length() + 3 + totalLength), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Moves past the label just written, so the next spans start where its text
                    // begins.
                    totalLength = totalLength + entity.getActivityLists()[i].length() + 3;

                }
            }
            // The title comes after all labels. The LinkMovementMethod set below is what lets the
            // clickable spans receive taps.
            spannableBuilder.append(entity.getTopicTitle());

            ((DetailOneHolder) holder).intro.setText(spannableBuilder);
            ((DetailOneHolder) holder).intro.setMovementMethod(LinkMovementMethod.getInstance());
            ((DetailOneHolder) holder).name.setText(entity.getUserName());
            ((DetailOneHolder) holder).timeinfo.setText(TimeTool.getTimeCommunity(new Date(entity.getTime())) + "    " + entity.getBrowseCount() + "人浏览");
            // The author avatar uses iconOptions; tapping it opens the author's page by user id.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getUserUrl()),
                    ((DetailOneHolder) holder).circleImage, iconOptions);
            ((DetailOneHolder) holder).circleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, BrowseTheUserActivity.class)
                            .putExtra("customerId", entity.getUserId()));
                }
            });

        } else if (holder instanceof DetailTwoHolder) {
            // Comments sit one row below the header, so row p shows comments.get(p - 1), and
            // position 1 is the first comment. A praise count of 0 shows as empty text rather than
            // 0.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(comments.get(position - 1).getImgIcon()),
                    ((DetailTwoHolder) holder).circleImage);
            ((DetailTwoHolder) holder).userName.setText(comments.get(position - 1).getUserName());
            ((DetailTwoHolder) holder).time.setText(TimeTool.getTimeDiff(curTime, comments.get(position - 1).getTime()));
            ((DetailTwoHolder) holder).praise.setText(comments.get(position - 1).getPraiseNum() == 0 ? "" : String.valueOf(comments.get(position - 1).getPraiseNum()));
            String content;
            // Comment text is HTML-escaped and wrapped in custom content and receiver tags.
            // Html.fromHtml passes unknown tags to tagHandler, and the escaping keeps markup typed
            // by users from turning into tags. A reply shows the reply prefix, the receiver name,
            // a colon, then the content.
            if (comments.get(position - 1).getParentUser() == null) {
                content = String.format("<html><%s>%s</%s>",
                        "content", TextUtils.htmlEncode(String.valueOf(comments.get(position - 1).getContent())), "content");
            } else {
                content = String.format("<html>回复 <%s>%s</%s>: <%s>%s</%s><html>",
                        "receiver", TextUtils.htmlEncode(String.valueOf(comments.get(position - 1).getParentUser())), "receiver", "content", TextUtils.htmlEncode(String.valueOf(comments.get(position - 1).getContent())), "content");
            }
            ((DetailTwoHolder) holder).content.setText(Html.fromHtml(content, null, tagHandler));
            ((DetailTwoHolder) holder).content.setClickable(true);
            ((DetailTwoHolder) holder).content.setMovementMethod(LinkMovementMethod.getInstance());
            ((DetailTwoHolder) holder).content.setTag(-2016, comments.get(position - 1).getUserName());
            ((DetailTwoHolder) holder).content.setTag(-20162, comments.get(position - 1).getParentUser());
            // actionType 1 means praised and shows agreeDrawable; 0 and 2 both show the plain icon
            // and are treated alike by the tap handler below.
            if (comments.get(position - 1).getActionType() == 0) {
                ((DetailTwoHolder) holder).praise.setCompoundDrawables(defaultDrawable, null, null, null);
            } else if (comments.get(position - 1).getActionType() == 1) {
                ((DetailTwoHolder) holder).praise.setCompoundDrawables(agreeDrawable, null, null, null);
            } else if (comments.get(position - 1).getActionType() == 2) {
                ((DetailTwoHolder) holder).praise.setCompoundDrawables(defaultDrawable, null, null, null);
            }
            ((DetailTwoHolder) holder).praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DataUtil.isLogin()) {

                        // 赞
                        if (comments.get(position - 1).getActionType() == 0 || comments.get(position - 1).getActionType() == 2) {
                            // prevType records whether the state was 0 or 2, so an error restores
                            // that exact value rather than always 0.
                            final int prevType = comments.get(position - 1).getActionType();
                            // The count and state change before the request, and notifyItemChanged
                            // rebinds this row from the changed comment. Example: 4 praises at
                            // state 2 become 5 at state 1, and an error returns them to 4 at state
                            // 2.
                            comments.get(position - 1).setPraiseNum(comments.get(position - 1).getPraiseNum() + 1);
                            comments.get(position - 1).setActionType(1);
                            notifyItemChanged(position);
                            // The flag argument 1 asks to praise; the unpraise branch below sends
                            // 0 for the same comment id.
                            ApiHelper.getInstance().CommentIsAgreeRequest(mContext, comments.get(position - 1).getCommentId(), 1, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject obj) {

                                }

                                @Override
                                public void errorCallback(JSONObject obj) {
                                    comments.get(position - 1).setPraiseNum(comments.get(position - 1).getPraiseNum() - 1);
                                    comments.get(position - 1).setActionType(prevType);
                                    notifyItemChanged(position);
                                    Utility.showToastError(mContext, obj);
                                }
                            });
                        } else if (comments.get(position - 1).getActionType() == 1) {
                            // 取消赞
                            comments.get(position - 1).setPraiseNum(comments.get(position - 1).getPraiseNum() - 1);
                            // The unpraise path starts only from state 1, so a failure always
                            // restores state 1 and adds the point back.
                            comments.get(position - 1).setActionType(0);
                            notifyItemChanged(position);
                            ApiHelper.getInstance().CommentIsAgreeRequest(mContext, comments.get(position - 1).getCommentId(), 0, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject obj) {

                                }

                                @Override
                                public void errorCallback(JSONObject obj) {
                                    comments.get(position - 1).setPraiseNum(comments.get(position - 1).getPraiseNum() + 1);
                                    comments.get(position - 1).setActionType(1);
                                    notifyItemChanged(position);
                                    Utility.showToastError(mContext, obj);
                                }
                            });
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }

                }
            });
            ((DetailTwoHolder) holder).circleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, BrowseTheUserActivity.class)
                            .putExtra("customerId", comments.get(position - 1).getUserId()));
                }
            });
            // The listener receives the comment index (position - 1), not the adapter position.
            // setOnItemClickListener must have been called first, since mListener is used without
            // a null check.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position - 1, comments.get(position - 1));
                }
            });
            // Long press passes the same comment index; setOnItemLongClickListener must have been
            // called first, since mLongClickListener is used without a null check.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mLongClickListener.onItemLongClick(position - 1, comments.get(position - 1));
                    // Returning true consumes the long press, so the item click listener does not
                    // fire when the finger lifts.
                    return true;
                }
            });

        } else if (holder instanceof DetailThreeHolder) {
            ((DetailThreeHolder) holder).salerRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // A new inner adapter is made on each bind and horizontal scrolling is set on the
            // nested list; the category id is passed along with the seller records.
            salerAdatpter = new CommunitySalerJingxuanAdpater(mContext);
            ((DetailThreeHolder) holder).salerRecyclerView.setAdapter(salerAdatpter);
            salerAdatpter.setCategoryId(entity.getCategoryId());
            salerAdatpter.setList(salerRecods);
        } else if (holder instanceof DetailFourHolder) {
            ((DetailFourHolder) holder).cangRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Like the seller row: a fresh horizontal inner adapter per bind, given the category
            // id and the whole collection list.
            cangAdatpter = new CommunityCangTuijianAdpater(mContext);
            ((DetailFourHolder) holder).cangRecyclerView.setAdapter(cangAdatpter);
            cangAdatpter.setCategoryId(entity.getCategoryId());
            cangAdatpter.setList(cangGoods);
        } else if (holder instanceof DetailFiveHolder) {

        } else if (holder instanceof DetailSixHolder) {
            // pos is the index into xiangguanGoods, found by removing every row above the related
            // list. The click handler captures it for this bind.
            final int pos = getRealXiangguanPos(position);
            ((DetailSixHolder) holder).category.setText(xiangguanGoods.get(pos).getTopicCategoryName());
            ((DetailSixHolder) holder).title.setText(xiangguanGoods.get(pos).getTopicContent());
            ((DetailSixHolder) holder).praiseTv.setText(String.valueOf(xiangguanGoods.get(pos).getPraiseCount()));
            ((DetailSixHolder) holder).commentTv.setText(String.valueOf(xiangguanGoods.get(pos).getCommentCount()));
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(xiangguanGoods.get(pos).getTopicMainImg()),
                    ((DetailSixHolder) holder).imageView);
            // A share count of 0 shows the share label text instead of the number.
            if (xiangguanGoods.get(getRealXiangguanPos(position)).getShareCount() == 0) {
                ((DetailSixHolder) holder).shareTv.setText("分享");
            } else {
                ((DetailSixHolder) holder).shareTv.setText(String.valueOf(xiangguanGoods.get(getRealXiangguanPos(position)).getShareCount()));
            }

            ((DetailSixHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another topic page for the related topic, passing type 1.
                    mContext.startActivity(new Intent(mContext, CommunityTopicDetailActivity.class)
                            .putExtra("TopicId", xiangguanGoods.get(pos).getTopicId()).putExtra("type", 1));
                }
            });

        } else if (holder instanceof DetailSevenHolder) {
            // The see-all row binds only a tap handler, which opens the full comment list for this
            // topic's id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, CommunityCommentListActivity.class)
                            .putExtra("topicId", entity.getTopicId()));
                }
            });
        }
    }

    public void setOnItemClickListener(CommunityTopicDetailAdapter.OnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * Header card views, looked up once when the holder is created so every bind reuses them.
     */
    class DetailOneHolder extends RecyclerView.ViewHolder {
        CircleImage circleImage;
        TextView name;
        TextView timeinfo;
        TextView intro;
        TextView careBtn;
        TextView toCareBtn;
        TextView picNum;
        TextView commentCount;
        TextView noCommentsTv;
        ViewPager mViewPager;
        LinearLayout mTagLayout;
        LinearLayout tagView;

        public DetailOneHolder(View view) {
            super(view);
            circleImage = (CircleImage) view.findViewById(R.id.hot_topic_item_user_icon);
            name = (TextView) view.findViewById(R.id.hot_topic_item_user_name);
            timeinfo = (TextView) view.findViewById(R.id.hot_topic_item_user_time);
            intro = (TextView) view.findViewById(R.id.hot_topic_item_top_title);
            careBtn = (TextView) view.findViewById(R.id.hot_topic_item_care_btn);
            toCareBtn = (TextView) view.findViewById(R.id.hot_topic_item_to_care_btn);
            picNum = (TextView) view.findViewById(R.id.hot_topic_item_pic_num);
            commentCount = (TextView) view.findViewById(R.id.hot_topic_item_comment_tv);
            noCommentsTv = (TextView) view.findViewById(R.id.hot_topic_item_comment_none);
            mViewPager = (ViewPager) view.findViewById(R.id.hot_topic_item_top_viewpager);
            mTagLayout = (LinearLayout) view.findViewById(R.id.tag_horizontal_layout);
            tagView = (LinearLayout) view.findViewById(R.id.hot_topic_item_tag_layout);
        }
    }

    /**
     * Views of one comment row; content also receives the commenter and reply names as keyed view
     * tags during binding.
     */
    class DetailTwoHolder extends RecyclerView.ViewHolder {
        CircleImage circleImage;
        TextView userName;
        TextView time;
        TextView content;
        TextView praise;

        public DetailTwoHolder(View view) {
            super(view);
            circleImage = (CircleImage) view.findViewById(R.id.comment_item_user_icon);
            userName = (TextView) view.findViewById(R.id.comment_item_user_name);
            time = (TextView) view.findViewById(R.id.comment_item_user_time);
            content = (TextView) view.findViewById(R.id.comment_item_content);
            praise = (TextView) view.findViewById(R.id.comment_item_praise);
        }
    }

    /**
     * Holds only the nested horizontal list, whose adapter is replaced on each bind.
     */
    class DetailThreeHolder extends RecyclerView.ViewHolder {
        RecyclerView salerRecyclerView;

        public DetailThreeHolder(View view) {
            super(view);
            salerRecyclerView = (RecyclerView) view.findViewById(R.id.saler_recyclerview);
        }
    }

    /**
     * Holds only the nested horizontal list for collection goods, whose adapter is replaced on
     * each bind.
     */
    class DetailFourHolder extends RecyclerView.ViewHolder {
        RecyclerView cangRecyclerView;

        public DetailFourHolder(View view) {
            super(view);
            cangRecyclerView = (RecyclerView) view.findViewById(R.id.cangping_tuijian_recyclerview);
        }
    }

    /**
     * Looks up no views; this title row shows its layout as it is and is left untouched when
     * bound.
     */
    class DetailFiveHolder extends RecyclerView.ViewHolder {

        public DetailFiveHolder(View view) {
            super(view);
        }
    }

    /**
     * Views of one related topic row: category, title, counters and the main image.
     */
    class DetailSixHolder extends RecyclerView.ViewHolder {
        TextView category;
        TextView title;
        TextView praiseTv;
        TextView commentTv;
        TextView shareTv;
        ImageView imageView;

        public DetailSixHolder(View view) {
            super(view);
            category = (TextView) view.findViewById(R.id.tuijian_tag);
            title = (TextView) view.findViewById(R.id.tuijian_title);
            praiseTv = (TextView) view.findViewById(R.id.tuijian_item_praise);
            commentTv = (TextView) view.findViewById(R.id.tuijian_item_comment);
            shareTv = (TextView) view.findViewById(R.id.tuijian_item_share);
            imageView = (ImageView) view.findViewById(R.id.tuijian_image);
        }
    }

    /**
     * Looks up no views; the whole item view serves as the tap target for the full comment list.
     */
    class DetailSevenHolder extends RecyclerView.ViewHolder {

        public DetailSevenHolder(View view) {
            super(view);
        }
    }

    /**
     * Comments plus related topics plus fixed rows: header and section title always, plus one each
     * for the see-all, seller and collection rows when present. The two middle branches give equal
     * totals because one of the two optional lists is present. With 6 comments, the flag on, no
     * sellers, some goods and 2 related topics: 6 + 4 + 2 = 12.
     */
    @Override
    public int getItemCount() {
        if (isCommentsMorethanSix) {
            if (salerRecods.size() > 0 && cangGoods.size() > 0) {
                return comments.size() + 5 + xiangguanGoods.size();
            } else if (salerRecods.size() > 0 && cangGoods.size() == 0) {
                return comments.size() + 4 + xiangguanGoods.size();
            } else if (salerRecods.size() == 0 && cangGoods.size() > 0) {
                return comments.size() + 4 + xiangguanGoods.size();
            } else {
                return comments.size() + 3 + xiangguanGoods.size();
            }
        } else {
            if (salerRecods.size() > 0 && cangGoods.size() > 0) {
                return comments.size() + 4 + xiangguanGoods.size();
            } else if (salerRecods.size() > 0 && cangGoods.size() == 0) {
                return comments.size() + 3 + xiangguanGoods.size();
            } else if (salerRecods.size() == 0 && cangGoods.size() > 0) {
                return comments.size() + 3 + xiangguanGoods.size();
            } else {
                return comments.size() + 2 + xiangguanGoods.size();
            }
        }
    }

    /**
     * Walks the same order as getItemCount: position 0 is the header, positions below
     * comments.size() + 1 are comments, then the optional rows take the next slots in the fixed
     * order see-all, seller, collection, then the title, and every later position is a related
     * topic. Each of the eight branches spells out one combination of the flag and the two list
     * sizes.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isCommentsMorethanSix) {
            if (salerRecods.size() > 0 && cangGoods.size() > 0) {
                if (position == 0) {
                    viewType = TYPE_ONE;
                } else {
                    if (position < comments.size() + 1) {
                        viewType = TYPE_TWO;
                    } else {
                        // With 3 comments here, position 4 is see-all, 5 the seller row, 6 the
                        // collection row, 7 the title, and 8 onward are related topics.
                        if (position == comments.size() + 1) {
                            viewType = TYPE_SEVEN;
                        } else if (position == comments.size() + 2) {
                            viewType = TYPE_THREE;
                        } else if (position == comments.size() + 3) {
                            viewType = TYPE_FOUR;
                        } else if (position == comments.size() + 4) {
                            viewType = TYPE_FIVE;
                        } else {
                            viewType = TYPE_SIX;
                        }
                    }
                }
            } else if (salerRecods.size() > 0 && cangGoods.size() == 0) {
                if (position == 0) {
                    viewType = TYPE_ONE;
                } else {
                    if (position < comments.size() + 1) {
                        viewType = TYPE_TWO;
                    } else if (position == comments.size() + 1) {
                        viewType = TYPE_SEVEN;
                    } else if (position == comments.size() + 2) {
                        viewType = TYPE_THREE;
                    } else if (position == comments.size() + 3) {
                        viewType = TYPE_FIVE;
                    } else {
                        viewType = TYPE_SIX;
                    }
                }
            } else if (salerRecods.size() == 0 && cangGoods.size() > 0) {
                if (position == 0) {
                    viewType = TYPE_ONE;
                } else {
                    if (position < comments.size() + 1) {
                        viewType = TYPE_TWO;
                    } else if (position == comments.size() + 1) {
                        viewType = TYPE_SEVEN;
                    } else if (position == comments.size() + 2) {
                        viewType = TYPE_FOUR;
                    } else if (position == comments.size() + 3) {
                        viewType = TYPE_FIVE;
                    } else {
                        viewType = TYPE_SIX;
                    }
                }
            } else {
                if (position == 0) {
                    viewType = TYPE_ONE;
                } else {
                    if (position < comments.size() + 1) {
                        viewType = TYPE_TWO;
                    } else if (position == comments.size() + 1) {
                        viewType = TYPE_SEVEN;
                    } else if (position == comments.size() + 2) {
                        viewType = TYPE_FIVE;
                    } else {
                        viewType = TYPE_SIX;
                    }
                }
            }
        } else {
            // Without the flag there is no see-all row, so the first optional row takes position
            // comments.size() + 1 directly.
            if (salerRecods.size() > 0 && cangGoods.size() > 0) {
                if (position == 0) {
                    viewType = TYPE_ONE;
                } else {
                    if (position < comments.size() + 1) {
                        viewType = TYPE_TWO;
                    } else if (position == comments.size() + 1) {
                        viewType = TYPE_THREE;
                    } else if (position == comments.size() + 2) {
                        viewType = TYPE_FOUR;
                    } else if (position == comments.size() + 3) {
                        viewType = TYPE_FIVE;
                    } else {
                        viewType = TYPE_SIX;
                    }
                }
            } else if (salerRecods.size() > 0 && cangGoods.size() == 0) {
                if (position == 0) {
                    viewType = TYPE_ONE;
                } else {
                    if (position < comments.size() + 1) {
                        viewType = TYPE_TWO;
                    } else if (position == comments.size() + 1) {
                        viewType = TYPE_THREE;
                    } else if (position == comments.size() + 2) {
                        viewType = TYPE_FIVE;
                    } else {
                        viewType = TYPE_SIX;
                    }
                }
            } else if (salerRecods.size() == 0 && cangGoods.size() > 0) {
                if (position == 0) {
                    viewType = TYPE_ONE;
                } else {
                    if (position < comments.size() + 1) {
                        viewType = TYPE_TWO;
                    } else if (position == comments.size() + 1) {
                        viewType = TYPE_FOUR;
                    } else if (position == comments.size() + 2) {
                        viewType = TYPE_FIVE;
                    } else {
                        viewType = TYPE_SIX;
                    }
                }
            } else {
                if (position == 0) {
                    viewType = TYPE_ONE;
                } else {
                    // With no comments, position 1 is the title and related topics start at
                    // position 2.
                    if (position < comments.size() + 1) {
                        viewType = TYPE_TWO;
                    } else if (position == comments.size() + 1) {
                        viewType = TYPE_FIVE;
                    } else {
                        viewType = TYPE_SIX;
                    }
                }
            }
        }
        return viewType;
    }

    /**
     * Receives the comment index (adapter position minus one) and the comment itself.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position, EntityComment entry);
    }

    public void setOnItemLongClickListener(CommunityTopicDetailAdapter.OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * Subtracts the comments and every fixed row above the related list, matching getItemViewType,
     * so the first related row maps to 0. With the flag off, sellers present, no goods and 5
     * comments, the first related row is position 8, and 8 - 5 - 3 = 0.
     */
    private int getRealXiangguanPos(int position) {
        int pos;
        if (isCommentsMorethanSix) {
            if (salerRecods.size() > 0 && cangGoods.size() > 0) {
                pos = position - comments.size() - 5;
            } else if (salerRecods.size() > 0 && cangGoods.size() == 0) {
                pos = position - comments.size() - 4;
            } else if (salerRecods.size() == 0 && cangGoods.size() > 0) {
                pos = position - comments.size() - 4;
            } else {
                pos = position - comments.size() - 3;
            }
        } else {
            if (salerRecods.size() > 0 && cangGoods.size() > 0) {
                pos = position - comments.size() - 4;
            } else if (salerRecods.size() > 0 && cangGoods.size() == 0) {
                pos = position - comments.size() - 3;
            } else if (salerRecods.size() == 0 && cangGoods.size() > 0) {
                pos = position - comments.size() - 3;
            } else {
                pos = position - comments.size() - 2;
            }
        }
        return pos;
    }

    /**
     * Receives the comment index (adapter position minus one) and the tapped comment.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, EntityComment entry);
    }

    /**
     * Click span for one activity label in the header intro. postion is that label's index into
     * getActivityIds, so activity names and ids must be parallel arrays.
     */
    class MySpanClicked extends ClickableSpan {

        private int postion;

        public MySpanClicked(int i) {
            postion = i;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling first; the lines after it override its colour
            // and underline each time the span is drawn.
            super.updateDrawState(ds);
            //设置颜色
            ds.setColor(Color.BLACK);
            //去除下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // entity is read at tap time, so the id comes from whichever topic setData supplied
            // last.
            mContext.startActivity(new Intent(mContext, CommunityEventDetailActivity.class)
                    .putExtra("activityId", entity.getActivityIds()[postion]));
        }

    }
}
