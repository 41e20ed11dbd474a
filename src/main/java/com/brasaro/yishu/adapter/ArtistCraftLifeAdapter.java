/*
 * Binds each craft-life row of a RecyclerView: a swipeable square image pager with a page counter,
 * a praise button, a horizontal strip of praisers, the rendered comment list and a colored "view
 * all comments" link. The praise, share, comment and view-all views share one click listener
 * passed in by the caller. That listener gets only the clicked view, so it relies on the tag set
 * on each view. Most of those tags carry the row position, while the comment view's tag carries a
 * height. One LayoutParams instance and one height field are shared by every row the adapter
 * binds.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.CraftLifeDetailActivity;
import com.brasaro.yishu.entity.CraftLifeEntity;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.CommentFun;
import com.brasaro.yishu.util.CommentTagHandler;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.view.RelativeLayoutWithTriangle;

public class ArtistCraftLifeAdapter extends BaseRecyclerAdapter<CraftLifeEntity> {

    /**
     * Latest comment-layout height reported by any row's size listener, starting at 320; one value
     * shared by all rows.
     */
    private int height = 320;

    private CommentTagHandler tagHandler;

    private View.OnClickListener mOnClickListener;

    public ArtistCraftLifeAdapter(Context context, CommentTagHandler tagHandler,
                                  View.OnClickListener onClickListener) {
        super(context);
        // Width matches the parent and height equals the screen width, so the image pager is
        // square on screen; this same instance is applied to every row's pager.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.SCREEN_WIDTH);
        // Places the pager below the artist header inside the row's RelativeLayout.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.craft_life_artist_area_layout);
        this.tagHandler = tagHandler;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.craft_life_item;
    }

    RelativeLayout.LayoutParams layoutParams;

    @Override
    public void bindData(final BaseRecyclerViewHolder holder, final int position, final CraftLifeEntity entity) {

        //图片设置--------手艺图片
        holder.getView(R.id.craft_life_craft_images_pager).setLayoutParams(layoutParams);
        ((ViewPager)holder.getView(R.id.craft_life_craft_images_pager)).setAdapter(
                new ADPagerAdapter(context, entity.getCraftImgs(), new CallBackWithInt() {
                    // A tap on any image opens the detail screen; the page index passed in is
                    // ignored and no extras go with the intent.
                    @Override
                    public void backIntOpe(int num) {
                        context.startActivity(new Intent(context, CraftLifeDetailActivity.class));
                    }
                }));
        ((ViewPager)holder.getView(R.id.craft_life_craft_images_pager))
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Pager pages are zero-based, so selecting page 0 of five images shows 1/5.
            @Override
            public void onPageSelected(int i) {
                ((TextView)holder.getView(R.id.craft_life_craft_images_index)).setText((i + 1) + "/" + entity.getCraftImgs().size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ((TextView)holder.getView(R.id.craft_life_craft_images_index)).setText(
                (((ViewPager)holder.getView(R.id.craft_life_craft_images_pager)).getCurrentItem() + 1)
                        + "/" + entity.getCraftImgs().size());

        //------------------点赞按钮本身 ------------------
        if (entity.isPraised())
            ((ImageView)holder.getView(R.id.craft_life_praise)).setImageDrawable(
                    context.getResources().getDrawable(R.drawable.icon_crafr_cared));
        else
            ((ImageView)holder.getView(R.id.craft_life_praise)).setImageDrawable(
                    context.getResources().getDrawable(R.drawable.icon_craft_care));
        // The shared listener receives only the view, so this position tag is how a praise click
        // is tied to this row.
        holder.getView(R.id.craft_life_praise).setTag(position);
        holder.getView(R.id.craft_life_praise).setOnClickListener(mOnClickListener);

        //------------------点赞人列表-------------------
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView)holder.getView(R.id.craft_life_praise_layout))
                .setLayoutManager(linearLayoutManager);
        // A fresh praise adapter is created on every bind, so no praiser list carries over when
        // the row view is recycled.
        ArtistCraftLifePraiseAdpater praiseAdpater = new ArtistCraftLifePraiseAdpater(context);
        ((RecyclerView)holder.getView(R.id.craft_life_praise_layout))
                .setAdapter(praiseAdpater);
        praiseAdpater.setList(entity.getPraisedCollection());
        //---------------评论列表----------------------
        ((RelativeLayoutWithTriangle)holder.getView(R.id.craft_life_comment_layout))
                .setSizeChangeListener(new RelativeLayoutWithTriangle.SizeChangeListener() {
            // Keeps the comment view's tag in step with later layout changes, replacing the value
            // set during bind with the second reported size value.
            @Override
            public void sizeChanged(int i, int i1, int i2, int i3) {
                height = i1;
                holder.getView(R.id.craft_life_comment).setTag(i1);
            }
        });
        // Renders this entity's comments into the comment list container, passing the comment view
        // and tag handler along.
        CommentFun.parseCommentList(context, entity.getCraftLifeComments(),
                (LinearLayout)holder.getView(R.id.craft_lift_comment_list),
                holder.getView(R.id.craft_life_comment), tagHandler);

        // The tag carries this row's comment layout height (or the 320 default before layout), for
        // the comment click handler.
        int commentHeight = holder.getView(R.id.craft_life_comment_layout).getHeight();
        holder.getView(R.id.craft_life_comment).setTag(commentHeight > 0 ? commentHeight : 320);
        holder.getView(R.id.craft_life_comment).setOnClickListener(mOnClickListener);

        //---------------避免获取焦点---------------------
        ((ViewGroup)holder.getView(R.id.craft_life_item_layout))
                .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        //---------------分享设置-----------------------
        holder.getView(R.id.craft_life_share).setTag(position);
        holder.getView(R.id.craft_life_share).setOnClickListener(mOnClickListener);

        // The count is the only variable part: with 12 comments the text is 查看全部12条评论, nine
        // characters, and the span from 4 to length minus 3 (4 to 6) colors just "12".
        String text = "查看全部" + entity.getCommentCount() + "条评论";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#275799")),
                4, text.length() - 3,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView)holder.getView(R.id.craft_lift_comment_all_search))
            .setText(spannableString);

        // Position tag, as on the praise and share views, so the shared listener can tell which
        // row's link was tapped.
        holder.getView(R.id.craft_lift_comment_all_search).setTag(position);
        holder.getView(R.id.craft_lift_comment_all_search).setOnClickListener(mOnClickListener);
    }
}
