/*
 * Feeds a grid whose first two cells are a progress header and a narrow spacer, followed by one
 * product cell per QuickGoodsEntity. getView picks one of three cell layouts by position and
 * reuses recycled cells through holder tags. For product cells it computes an auction state from
 * the server start, end and current times, chooses the buy icon, and wires clicks either to the
 * detail screen or to a purchase request. getQuickState refreshes the shared time base in
 * staticSpecialCurTime. The icon checks and the click handler read that value afterwards, so
 * getQuickState has to run before them.
 */
package com.brasaro.yishu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.QuickBuyDetailActivity;
import com.brasaro.yishu.entity.QuickGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Rotate3D;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleProgressView;
import com.brasaro.yishu.view.CustomProgressBar;
import com.brasaro.yishu.view.SecondBeatsGrabDialog;
import com.brasaro.yishu.view.WaterWaveView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickBuyGridViewAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType: the header is at position 0, the spacer at
     * position 1, and product cells start at position 2.
     */
    private final int TYPE_ONE = 0;
    private final int TYPE_TWO = 1;
    private final int TYPE_THREE = 2;

    private int mScreenWidth;
    private Context mContext;
    private DisplayImageOptions options;
    private ArrayList<QuickGoodsEntity> entities;
    private LayoutInflater inflater;
    private float density;
    private GridView mGridView;
    /**
     * Local time base copied from the first entity by getQuickState; the later time checks in
     * getView and in the buy click rely on it being refreshed there first.
     */
    private long staticSpecialCurTime;
    /**
     * Parsed from the stored user id string just before a purchase request.
     */
    private int userId;

    public QuickBuyGridViewAdapter(Context context, ArrayList<QuickGoodsEntity> entities) {
        this.mContext = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
        // Decoded images are cached in memory only and use RGB_565 with in-sample scaling to cut
        // bitmap memory; placeholders cover empty, failed and loading images.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.img_default_green)
                .showImageOnFail(R.drawable.img_default_gray)
                .showImageOnLoading(R.drawable.img_default_gray).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Needs an Activity context, because of the cast used to read the display density that getView
     * uses to size product cells. The base constructor alone leaves width and density at zero.
     */
    public QuickBuyGridViewAdapter(Context context, ArrayList<QuickGoodsEntity> entities,
                                   int mScreenWidth, GridView gridView) {
        this(context, entities);
        this.mScreenWidth = mScreenWidth;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        mGridView = gridView;
    }

    @Override
    public Object getItem(int position) {
        // Positions shift by two for the header and spacer, so position 2 maps to entities[0].
        return entities.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Two extra cells come before the products, so an empty list still yields 2 cells.
        return entities.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_ONE;
        } else if (position == 1) {
            return TYPE_TWO;
        }
        return TYPE_THREE;
    }

    /**
     * 判断商品的当前状态
     */
    private int getQuickState(QuickGoodsEntity entity) {
        // Returns 0 while running (start < now < end), 1 before the start (start >= now) and 2
        // after the end (end <= now). Reading entities.get(0) needs a non-empty list.
        staticSpecialCurTime = entities.get(0).getStaticCurTime();
        int auctionState = 0;
        // Start and end arrive as strings of seconds; parseLong throws on text that isn't numeric.
        long mStartTime = Long.parseLong(entity.getStartTime()) * 1000;
        long mEndTime = Long.parseLong(entity.getEndTime()) * 1000;
        // The estimated server time in ms is the entity's server seconds times 1000, plus the
        // local ms elapsed since the time base. For example, time 990 s with 5000 ms elapsed gives
        // 995000 ms; against a start of 1000 s (1000000 ms), the state is 1.
        long mCurTime = entity.getTime() * 1000L + (System.currentTimeMillis() - staticSpecialCurTime);
        if (mStartTime < mCurTime) {
            if (mEndTime > mCurTime) {
                auctionState = 0;
            } else {
                auctionState = 2;
            }
        } else {
            auctionState = 1;
        }
        return auctionState;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the position's view type is filled; the other stays null
        // and is not touched.
        QuickBuyHolder qbHolder = null;
        ProgressHolder holder = null;
        if (convertView == null) {
            // A fresh cell is built for each type. getViewTypeCount returning 3 keeps recycled
            // views matched to their type, so the tag casts below hold.
            switch (getItemViewType(position)) {
                case TYPE_ONE:
                    holder = new ProgressHolder();
                    convertView = inflater.inflate(R.layout.quick_buy_gv_headerview, null, false);
                    // The header spans the full screen width and is 220 dp tall.
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mScreenWidth,
                            ScreenHelper.dip2px(mContext, 220));
                    convertView.setLayoutParams(lp);
                    holder.tvInvite = (ImageView) convertView.findViewById(R.id.qb_yaoqing);
                    holder.tvRule = (ImageView) convertView.findViewById(R.id.qb_guize);
                    holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.qb_header);
                    holder.circleProgressView = (CircleProgressView) convertView.findViewById(R.id.qb_circleProgressView);
                    holder.waterWaveView = (WaterWaveView) convertView.findViewById(R.id.qb_waterProgressView);
                    holder.progressBar = (CustomProgressBar) convertView.findViewById(R.id.qb_progressbar);
                    holder.waveTextView = (TextView) convertView.findViewById(R.id.qb_dijiguan);
                    holder.lockTextView = (TextView) convertView.findViewById(R.id.qb_jiesuotishi);
                    holder.wujiaoxing = (ImageView) convertView.findViewById(R.id.qb_wujiaoxing);
                    holder.wujiaoxingYellow = (ImageView) convertView.findViewById(R.id.qb_wujiaoxing_yellow);

                    convertView.setTag(holder);
                    break;
                case TYPE_TWO:
                    convertView = inflater.inflate(R.layout.gv_empty_layout, null, false);
                    // The spacer is 1 px wide and 220 dp tall, matching the header height; it gets
                    // no tag because nothing in it is rebound.
                    AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(1, ScreenHelper.dip2px(mContext, 220));
                    convertView.setLayoutParams(lp2);
                    break;

                case TYPE_THREE:
                    qbHolder = new QuickBuyHolder();
                    convertView = new QuickBuyItemView(inflater, mContext);
                    // Cell width is the screen width minus 16 dp, halved with integer division.
                    // For example, 1080 px at density 3 gives (1080 - 48) / 2 = 516 px, and the
                    // height adds 80 dp to that.
                    int itemWidth = (int) (mScreenWidth - 16 * density) / 2;
                    AbsListView.LayoutParams lp3 = new AbsListView.LayoutParams(itemWidth, itemWidth + ScreenHelper.dip2px(mContext, 80));
                    convertView.setLayoutParams(lp3);
                    qbHolder.itemView = (QuickBuyItemView) convertView;
                    convertView.setTag(qbHolder);
                    break;
            }
        } else {
            // A recycled spacer needs no lookup, so TYPE_TWO has no case here.
            switch (getItemViewType(position)) {
                case TYPE_ONE:
                    holder = (ProgressHolder) convertView.getTag();
                    break;
                case TYPE_THREE:
                    qbHolder = (QuickBuyHolder) convertView.getTag();
                    break;

            }
        }
        switch (getItemViewType(position)) {
            case TYPE_ONE:
                //动画
                holder.circleProgressView.setMaxProgress(100);
                // Every bind of the header resets the circle to 0 and starts it toward 50 out of a
                // maximum of 100.
                holder.circleProgressView.setTargetProgress(50);
                holder.circleProgressView.setCurProgress(0);
                holder.circleProgressView.start();
                break;
            case TYPE_THREE:
                final QuickBuyItemView itemview = qbHolder.itemView;
                // Product cells are offset by the two leading cells.
                final QuickGoodsEntity entity = entities.get(position - 2);
                // Tagging the overlay with its entity lets the delayed unlock task tell whether
                // this recycled cell still shows the same product.
                itemview.lockLayout.setTag(entity);
                // A pending unlock plays a 1000 ms rotation on the lock handle and shows the
                // unlocked text. Then, after 1010 ms, just past the animation, it marks the entity
                // unlocked.
                if (entity.isNeedUnlock()) {
                    Rotate3D rotate = new Rotate3D();
                    rotate.setDuration(1000);
                    itemview.lockHandler.startAnimation(rotate);
                    itemview.unLockNum.setText("已经解锁");

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // This is a reference comparison: if the cell was rebound to another
                            // entity in the meantime, its overlay is left alone, but this entity's
                            // flags still change.
                            if (itemview.lockLayout.getTag() == entity) {
                                itemview.lockLayout.setVisibility(View.GONE);
                            }
                            entity.setNeedUnlock(false);
                            entity.setLock(true);
                        }
                    }, 1010);
                }
                // Must run before the checks below, because it refreshes the staticSpecialCurTime
                // that they read.
                entity.setAuctionState(getQuickState(entity));
                ImageLoader.getInstance().displayImage(entity.getImg(), itemview.img, options);
                // State 2 (ended) always shows the grey icon.
                if (entities.get(position - 2).getAuctionState() == 2) {
                    itemview.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_grey));

                } else if (entities.get(position - 2).getAuctionState() == 1) {
                    // State 1 is rechecked against a fresh clock, because time passes after
                    // getQuickState. Once the start has passed, the active icon shows only within
                    // 600000 ms (10 minutes) of the start and before the end.
                    if (Long.parseLong(entity.getStartTime()) * 1000 < entity.getTime() * 1000L + (System.currentTimeMillis() - staticSpecialCurTime)) {
                        //时间已到，判断是否开始
                        if (entity.getTime() * 1000L + (System.currentTimeMillis() - staticSpecialCurTime) < Long.parseLong(entity.getStartTime()) * 1000 + 600000 && Long.parseLong(entity.getEndTime()) * 1000 >= entity.getTime() * 1000L + (System.currentTimeMillis() - staticSpecialCurTime)) {
                            //正在抢购
                            itemview.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.quick_buy_qiang));
                        } else {
                            itemview.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_grey));
                        }
                    } else {
                        //时间未到
                        itemview.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_grey));
                    }
                } else if (entities.get(position - 2).getAuctionState() == 0) {
                    // The running state shows the active icon only when stock is left, the time is
                    // within 10 minutes of the start, and the end has not passed. For example,
                    // with a start of 1000 s and a now of 1700000 ms, the time is past 1600000, so
                    // the icon is grey.
                    if (entity.getGoodsNum() > 0 && Long.parseLong(entity.getStartTime()) * 1000 + 600000 >= entity.getTime() * 1000L + (System.currentTimeMillis() - staticSpecialCurTime) && Long.parseLong(entity.getEndTime()) * 1000 >= entity.getTime() * 1000L + (System.currentTimeMillis() - staticSpecialCurTime)) {
                        itemview.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.quick_buy_qiang));
                    } else {
                        itemview.buy.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_grey));
                    }
                }
                // Opens the detail screen with the id of the product at this bound position.
                itemview.img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, QuickBuyDetailActivity.class);
                        intent.putExtra("goods_id", entities.get(position - 2).getId());
                        mContext.startActivity(intent);
                    }
                });
                itemview.buy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The state is recomputed on click, because the cell may have been drawn
                        // long before.
                        entity.setAuctionState(getQuickState(entity));
                        ImageView imageView = (ImageView) v;
                        // isLock true lets the purchase path run; otherwise only a toast asks the
                        // user to invite others to sign up.
                        if (entity.isLock()) {
                            // 未登录时跳转到登录页
                            if (SharedHelper.getInstance(mContext).getUserId().equals("")) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                // parseInt throws if the stored id is not numeric.
                                userId = Integer.parseInt(SharedHelper.getInstance(mContext).getUserId());
                                if (entity.getAuctionState() == 0) {
                                    //应该先判断商品是否有库存，有库存才可以抢购，否则灰色
                                    if (entity.getGoodsNum() > 0 && Long.parseLong(entity.getStartTime()) * 1000 + 600000 >= entity.getTime() * 1000L + (System.currentTimeMillis() - staticSpecialCurTime)) {
                                        // The request carries the user id and the product id. The
                                        // callback shows the grab dialog when code is 1 and
                                        // otherwise toasts the server's data text.
                                        ApiHelper.getInstance().activityBuy(mContext,
                                                new NetConnectionHelp.CallBackResult() {
                                                    @Override
                                                    public void jsonCallback(
                                                            JSONObject object) {
                                                        try {
                                                            // A missing code or data field ends in the
                                                            // JSONException branch, which only logs.
                                                            if (object.getInt("code") == 1) {
                                                                SecondBeatsGrabDialog grabDialog = new SecondBeatsGrabDialog(mContext, R.style.progressDialog);
                                                                grabDialog.show();
                                                            } else {
                                                                Utility.showToast(mContext, object.getString("data"));
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                    @Override
                                                    public void errorCallback() {
                                                        // A network failure only shows a toast; the button
                                                        // icon is left as it is.
                                                        Utility.showToast(mContext,
                                                                "网络不给力啊！");
                                                    }
                                                }, userId,
                                                entity.getId());
                                    } else {
                                        // No stock, or a time past the 10-minute window, greys
                                        // this button at once and shows a sold-out toast.
                                        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quick_buy_grey));
                                        Utility.showToast(mContext, "抢光了 (⊙ｏ⊙)");
                                    }
                                } else if (entity.getAuctionState() == 1) {
                                    Utility.showToast(mContext, "还未开抢");
                                } else if (entity.getAuctionState() == 2) {
                                    Utility.showToast(mContext, "抢光了 (⊙ｏ⊙)");
                                }
                            }
                        } else {
                            Utility.showToast(mContext, "商品未解锁！赶快邀请小伙伴报名吧^_^");
                        }
                    }
                });
                itemview.title.setText(entity.getName());
                itemview.oldPri.setText("￥" + entity.getMarketPrice());
                itemview.newPri.setText("￥" + entity.getKillPrice());
                // The HTML puts the required sign-up count in orange before a white label.
                String txtString = "<font color=\"#F88845\" size=\"7\">" + entity.getUnlocknum() + "</font><font color=\"#ffffff\" size=\"1\">人报名可解锁</font>";
                // Skipped while an unlock animation runs, so the unlocked text set above is not
                // overwritten.
                if (!entity.isNeedUnlock()) {
                    itemview.unLockNum.setText(Html.fromHtml(txtString));
                }
                // The overlay hides for unlocked products. The explicit VISIBLE is needed because
                // a recycled cell may have had its overlay hidden.
                if (entity.isLock()) {
                    itemview.lockLayout.setVisibility(View.GONE);
                } else {
                    itemview.lockLayout.setVisibility(View.VISIBLE);

                }
                break;
        }

        return convertView;
    }

}
