/*
 * Drives a RecyclerView for one micro-auction detail page. Position 0 is a single header bound
 * from a MicroAuctionDetailEntity, and each later position shows one entry from a list of other
 * items, so getItemCount is that list's size plus one. setData swaps both sources and redraws
 * everything. The header builds an image ViewPager through the inner ADPagerAdapter and fills in
 * price, remind, bid-record, like, share and follow controls. Taps either send ApiHelper requests,
 * whose success callbacks restyle the tapped view and flip the matching entity flag, or go to the
 * host through CallBackWithStrings, or start other activities. The remindType and mobile fields
 * are shared between binding and the click handlers.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.ImagePagerActivityAgb;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MicroAuctionBidRecordActivity;
import com.brasaro.yishu.activity.MicroAuctionDetailActivity;
import com.brasaro.yishu.entity.EntityMallSimple;
import com.brasaro.yishu.entity.MicroAuctionDetailEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithInt;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroAuctionDetailAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty entity and an empty list, so before setData is called getItemCount
     * returns 1 and only the header position exists.
     */
    private MicroAuctionDetailEntity entity = new MicroAuctionDetailEntity();
    private ArrayList<EntityMallSimple> otherEntities = new ArrayList<>();
    /**
     * Host callback that receives the strings "like" and "share" from the header's praise and
     * share taps; it must be set through setCallBackWithStrings before either layout is tapped.
     */
    private CallBackWithStrings callBackWithStrings;
    private Context mContext;
    private OnItemClickListener mListener;

    /**
     * 头像
     */
    private DisplayImageOptions options1;
    /**
     * 图片
     */
    private DisplayImageOptions options;
    /**
     * viewpager及其他作品图片的option
     */
    private DisplayImageOptions options2;
    /**
     * Pager adapter for the header images; it is recreated on every header bind that has a
     * non-null image list and stays null until such a bind happens.
     */
    private ADPagerAdapter mAdapter;

    public MicroAuctionDetailAdapter(Context context) {
        mContext = context;
        // Avatar options: the icon_zp_edit placeholder covers loading, empty URI and failure,
        // caching is in memory only, and bitmaps are decoded as RGB_565 with integer subsampling.
        options1 = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false).showImageForEmptyUri(R.drawable.icon_zp_edit)
                .showImageOnFail(R.drawable.icon_zp_edit)
                .showImageOnLoading(R.drawable.icon_zp_edit)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false).showImageForEmptyUri(R.drawable.icon_mall_store)
                .showImageOnFail(R.drawable.icon_mall_store)
                .showImageOnLoading(R.drawable.icon_mall_store)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        // Used for both the header pager images and the other-item thumbnails; EXACTLY_STRETCHED
        // scales the decoded bitmap to the target view size, and the icon_gb_default_3 placeholder
        // covers loading, empty URI and failure.
        options2 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3)
                .showImageOnFail(R.drawable.icon_gb_default_3)
                .showImageOnLoading(R.drawable.icon_gb_default_3).
                        cacheOnDisk(false).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        // 提醒
        drawableDone = mContext.getResources().getDrawable(R.drawable.icon_tixinged_agb);
        // setCompoundDrawables draws a drawable at its current bounds, so each remind icon gets
        // bounds equal to its minimum size here; a drawable with zero bounds would not show next
        // to the button text.
        drawableDone.setBounds(0, 0, drawableDone.getMinimumWidth(), drawableDone.getMinimumHeight());
        drawableUndone = mContext.getResources().getDrawable(R.drawable.icon_tixing_agb);
        drawableUndone.setBounds(0, 0, drawableUndone.getMinimumWidth(), drawableUndone.getMinimumHeight());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 (position 0 only) inflates the header layout, and every other type inflates
        // the shared item layout. Because the root passed to inflate is null, the XML root's
        // layout_* attributes are not applied.
        return viewType == 0 ? new DetailInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.agb_weipai_detail_item_other,
                null, false)) : new DetailOtherHolder(LayoutInflater.from(mContext).inflate(R.layout.agb_share_work_item,
                null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header branch: every view is set explicitly on each bind so a rebind after setData fully
        // reflects the new entity.
        if (holder instanceof DetailInfoHolder) {
            // Gives the pager a height equal to the screen width in pixels, so on a 1080 px wide
            // screen the image area is 1080 px tall under a match-parent width.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenHelper.getScreenWidth(mContext));
            ((DetailInfoHolder) holder).pager.setLayoutParams(layoutParams);
            // The pager, its adapter and the page counter are set up only when the image list is
            // non-null; a new ADPagerAdapter replaces the old one on each such bind.
            if (entity.getImgModels() != null) {
                mAdapter = new ADPagerAdapter();
                ((DetailInfoHolder) holder).pager.setAdapter(mAdapter);
                ((DetailInfoHolder) holder).pager.setOffscreenPageLimit(entity.getImgModels().size());
                ((DetailInfoHolder) holder).pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // Updates the counter from the index of the first visible page while
                    // scrolling, for example position 1 of 4 images shows "2/4".
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        ((DetailInfoHolder) holder).picNum.setText((position + 1) + "/" + entity.getImgModels().size());
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                ((DetailInfoHolder) holder).picNum.setText("1/" + entity.getImgModels().size());
            }
            // 描述与价格
            if (entity.getStartPrice() != null && entity.getCurPrice() != null) {
                // Both prices are strings parsed as doubles, and the text of the larger one is
                // shown. For example start "100" and current "80" shows 100; start "100" and
                // current "120" shows 120; on a tie the current price is used.
                String curr_price = Double.parseDouble(entity.getStartPrice()) > Double.parseDouble(entity.getCurPrice()) ? entity.getStartPrice() : entity.getCurPrice();
                ((DetailInfoHolder) holder).price.setText(Html.fromHtml("<small><font color='#333333'>当前价 </font></small>" + "<font color='#dc392e'>¥" + curr_price + "</font>"));
            }
            // 起拍价 加价幅度
            ((DetailInfoHolder) holder).start_fudu_price.setText("起拍价格：¥" + entity.getStartPrice() + "\n" + "加价幅度：¥" + entity.getFuduPrice() + "");
            // 设置提醒按钮的状态
            ((DetailInfoHolder) holder).tixingBtn.setText("结拍提醒");
            // State 1 is treated as running, so remindType 3 is used; state 2 is upcoming, so
            // remindType 1 is used. In any other state the button is hidden and remindType keeps
            // its previous value. The click handler reads the field at tap time, so it sends
            // whatever the most recent bind set.
            if (entity.aucState == 1) { // 开拍状态
                remindType = 3;
                ((DetailInfoHolder) holder).tixingBtn.setVisibility(View.VISIBLE);
                // The red style with the done icon means a remind is already on; the grey style
                // with the undone icon invites turning one on. Its label depends on the state, an
                // end-of-auction remind for state 1 and a start remind for state 2.
                if (entity.isRemind()) { // 已经提醒
                    ((DetailInfoHolder) holder).tixingBtn.setTextColor(mContext.getResources().getColor(R.color.red));
                    ((DetailInfoHolder) holder).tixingBtn.setBackgroundResource(R.drawable.red_stroke_white_solid_rect_bg);
                    ((DetailInfoHolder) holder).tixingBtn.setText("已开启提醒");
                    ((DetailInfoHolder) holder).tixingBtn.setCompoundDrawables(drawableDone, null, null, null);
                } else { // 未提醒
                    ((DetailInfoHolder) holder).tixingBtn.setTextColor(mContext.getResources().getColor(R.color.qiqi_color));
                    ((DetailInfoHolder) holder).tixingBtn.setBackgroundResource(R.drawable.grey_rect_light_bg);
                    ((DetailInfoHolder) holder).tixingBtn.setText("结拍提醒");
                    ((DetailInfoHolder) holder).tixingBtn.setCompoundDrawables(drawableUndone, null, null, null);
                }
            } else if (entity.aucState == 2) { // 即将开拍
                remindType = 1;
                ((DetailInfoHolder) holder).tixingBtn.setVisibility(View.VISIBLE);
                if (entity.isRemind()) {
                    ((DetailInfoHolder) holder).tixingBtn.setTextColor(mContext.getResources().getColor(R.color.red));
                    ((DetailInfoHolder) holder).tixingBtn.setBackgroundResource(R.drawable.red_stroke_white_solid_rect_bg);
                    ((DetailInfoHolder) holder).tixingBtn.setText("已开启提醒");
                    ((DetailInfoHolder) holder).tixingBtn.setCompoundDrawables(drawableDone, null, null, null);
                } else {
                    ((DetailInfoHolder) holder).tixingBtn.setTextColor(mContext.getResources().getColor(R.color.qiqi_color));
                    ((DetailInfoHolder) holder).tixingBtn.setBackgroundResource(R.drawable.grey_rect_light_bg);
                    ((DetailInfoHolder) holder).tixingBtn.setText("开拍提醒");
                    ((DetailInfoHolder) holder).tixingBtn.setCompoundDrawables(drawableUndone, null, null, null);
                }
            } else { // 已结拍
                ((DetailInfoHolder) holder).tixingBtn.setVisibility(View.INVISIBLE);
            }
            ((DetailInfoHolder) holder).tixingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user toggles the remind through the API, and any other user is
                    // sent to LoginActivity with no request made.
                    if (DataUtil.isLogin()) {
                        // The request is chosen from the current isRemind flag rather than the
                        // button text, so the flag must stay in step with the button; both
                        // callbacks below keep it that way.
                        if (entity.isRemind()) {
                            // A blocking progress dialog is shown before each request and
                            // dismissed in both the success and the error callback.
                            Utility.showSmallProgressDialog(mContext, "请稍后...");
                            // Cancels by product id and the remindType chosen during the last
                            // header bind.
                            ApiHelper.getInstance().microAuctionRemindCancelRequest(mContext, entity.getProdId(), remindType,
                                    new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                            Utility.dismissSmallProgressDialog();
                                            ((DetailInfoHolder) holder).tixingBtn.setTextColor(mContext.getResources()
                                                    .getColor(R.color.qiqi_color));
                                            ((DetailInfoHolder) holder).tixingBtn.setBackgroundResource(R.drawable.grey_rect_light_bg);
                                            // After cancelling, the label returns to the
                                            // state-specific invite text: state 1 gets the
                                            // end-of-auction wording, and any other state gets the
                                            // start wording.
                                            if (entity.aucState == 1) {
                                                ((DetailInfoHolder) holder).tixingBtn.setText("结拍提醒");
                                            } else {
                                                ((DetailInfoHolder) holder).tixingBtn.setText("开拍提醒");
                                            }
                                            ((DetailInfoHolder) holder).tixingBtn.setCompoundDrawables(drawableUndone, null, null, null);
                                            // The flag flips only on success; on error the button
                                            // and the flag are left as they were and only a toast
                                            // is shown.
                                            entity.setRemind(false);
                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                            Utility.dismissSmallProgressDialog();
                                            Utility.showToastError(mContext, result);
                                        }
                                    });
                        } else {
                            Utility.showSmallProgressDialog(mContext, "请稍后...");
                            // Registers a remind with the product id, end time, the mobile set via
                            // setMobile (empty until then) and the current remindType.
                            ApiHelper.getInstance().microAuctionRemindRequest(mContext,
                                    entity.getProdId(),entity.getEndTime(), mobile,remindType,
                                    new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                            Utility.dismissSmallProgressDialog();
                                            ((DetailInfoHolder) holder).tixingBtn.setTextColor(mContext.getResources().getColor(R.color.red));
                                            ((DetailInfoHolder) holder).tixingBtn.setBackgroundResource(R.drawable.red_stroke_white_solid_rect_bg);
                                            ((DetailInfoHolder) holder).tixingBtn.setText("已开启提醒");
                                            ((DetailInfoHolder) holder).tixingBtn.setCompoundDrawables(drawableDone, null, null, null);
                                            // Setting the flag only after success means the next
                                            // tap sends the cancel request.
                                            entity.setRemind(true);
                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                            Utility.dismissSmallProgressDialog();
                                            Utility.showToastError(mContext, result);
                                        }
                                    });
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
            // 地区
            if (entity.getCityName() != null && !entity.getCityName().isEmpty()) {
                ((DetailInfoHolder) holder).location.setText(entity.getCityName());
            } else {
                ((DetailInfoHolder) holder).location.setText("未知");
            }
            // 详细信息
            ((DetailInfoHolder) holder).detailInfo.setText(entity.getProdName() + "\n\n" + entity.getProdDetailInfo());
            // Each service badge is explicitly set to VISIBLE or GONE from its entity flag, so a
            // rebind with different flags hides badges shown earlier.
            if (entity.isFreeShipp()) {
                ((DetailInfoHolder) holder).baoyou.setVisibility(View.VISIBLE);
            } else {
                ((DetailInfoHolder) holder).baoyou.setVisibility(View.GONE);
            }
            if (entity.isGenuine()) {
                ((DetailInfoHolder) holder).zhengping.setVisibility(View.VISIBLE);
            } else {
                ((DetailInfoHolder) holder).zhengping.setVisibility(View.GONE);
            }
            if (entity.isSevenReturned()) {
                ((DetailInfoHolder) holder).tuihuo7.setVisibility(View.VISIBLE);
            } else {
                ((DetailInfoHolder) holder).tuihuo7.setVisibility(View.GONE);
            }
            ((DetailInfoHolder) holder).likeNum.setText(
                    entity.getLikeCount() == 0 ? "喜欢" : entity.getLikeCount() + "");
            ((DetailInfoHolder) holder).praiseLayout.setOnClickListener(new View.OnClickListener() {
                // Like handling is left to the host, which is expected to update the entity and
                // rebind; this adapter changes no like state itself.
                @Override
                public void onClick(View v) {
                    callBackWithStrings.callBackWithStrings("like");
                }
            });
            ((DetailInfoHolder) holder).shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBackWithStrings.callBackWithStrings("share");
                }
            });
            // 出价记录
            if (entity.aucState == 1) {
                // Records are listed only while the auction is running (state 1) and the JSONArray
                // is non-empty; a null or empty array falls to the zero-count, no-bid layout.
                if (entity.bidRecords != null && entity.bidRecords.length() > 0) {
                    ((DetailInfoHolder) holder).bidRecordLt.setVisibility(View.VISIBLE);
                    ((DetailInfoHolder) holder).bidCount.setText("出价记录 （" + entity.getBidTimes() + "）");
                    //解析填充内置布局
                    ((DetailInfoHolder) holder).bidRecordLayout.setVisibility(View.VISIBLE);
                    // Rebuilds the horizontal row of bid cells from the array, with the first
                    // entry tagged as leading.
                    fillBidChildContent(entity.bidRecords, ((DetailInfoHolder) holder).bidChildLayout);

                    ((DetailInfoHolder) holder).bidRecordLt.setOnClickListener(new View.OnClickListener() {
                        // Opens the full bid history, passing the product id and the price
                        // increment.
                        @Override
                        public void onClick(View view) {
                            // 查看所有出价记录
                            mContext.startActivity(new Intent(mContext, MicroAuctionBidRecordActivity.class)
                                    .putExtra("goods_id", entity.getProdId()).putExtra("every_price", entity.getFuduPrice()));
                        }
                    });

                    ((DetailInfoHolder) holder).showNoBid.setVisibility(View.GONE);
                    ((DetailInfoHolder) holder).gapBid2.setVisibility(View.GONE);
                    ((DetailInfoHolder) holder).gapBid1.setVisibility(View.VISIBLE);
                    ((DetailInfoHolder) holder).searchAllBid.setVisibility(View.VISIBLE);
                } else {
                    ((DetailInfoHolder) holder).bidCount.setText("出价记录 （0）");
                    ((DetailInfoHolder) holder).searchAllBid.setVisibility(View.INVISIBLE);
                    ((DetailInfoHolder) holder).showNoBid.setVisibility(View.VISIBLE);
                    ((DetailInfoHolder) holder).bidRecordLayout.setVisibility(View.GONE);
                    ((DetailInfoHolder) holder).gapBid2.setVisibility(View.VISIBLE);
                    ((DetailInfoHolder) holder).gapBid1.setVisibility(View.GONE);
                }
            } else if (entity.aucState == 2) {
                ((DetailInfoHolder) holder).bidCount.setText("出价记录 （0）");
                ((DetailInfoHolder) holder).searchAllBid.setVisibility(View.INVISIBLE);
                ((DetailInfoHolder) holder).showNoBid.setVisibility(View.VISIBLE);
                ((DetailInfoHolder) holder).bidRecordLayout.setVisibility(View.GONE);
                ((DetailInfoHolder) holder).gapBid2.setVisibility(View.VISIBLE);
                ((DetailInfoHolder) holder).gapBid1.setVisibility(View.GONE);
            } else {
                ((DetailInfoHolder) holder).price.setText("已成交");
                ((DetailInfoHolder) holder).bidRecordLt.setVisibility(View.GONE);
            }
            // The like icon follows isLiked on every bind, so a host-driven rebind after a like
            // tap refreshes it.
            if (entity.isLiked()) {
                ((DetailInfoHolder) holder).likeImg.
                        setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_liked));
            } else {
                ((DetailInfoHolder) holder).likeImg.
                        setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_like));
            }
            // The follow tap listener is attached only when the provider id is null or differs
            // from Constants.PROVIDER_ID; in the other case this bind attaches no listener.
            if (entity.getProviderId() == null || !Constants.PROVIDER_ID.equals(entity.getProviderId())) {
                ((DetailInfoHolder) holder).careLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chooses unfollow or follow from the entity's isFollowed flag. The
                        // callbacks look up the icon and label inside the tapped layout by the
                        // same ids the holder uses for careImg and careBtn.
                        if (entity.isFollowed()) {
                            // 取消关注
                            ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getProviderUserId(),
                                    Constants.UserId + "", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {
                                            v.findViewById(R.id.imageview_follow).setVisibility(View.VISIBLE);
                                            ((TextView) v.findViewById(R.id.textview_follow)).setText("关注");
                                            // As with remind, the follow flag changes only on
                                            // success, so a failed request leaves both the view
                                            // and the flag unchanged.
                                            entity.setFollowed(false);
                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                            Utility.showToastError(mContext, result);
                                        }
                                    }, 10);
                        } else {
                            // 关注
                            ApiHelper.getInstance().attentionObjNew(mContext, entity.getProviderUserId(),
                                    "" + Constants.UserId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                        @Override
                                        public void jsonCallback(JSONObject result) {

                                            // A followed provider shows the label with the plus
                                            // icon hidden; INVISIBLE keeps its space, so the label
                                            // does not shift.
                                            v.findViewById(R.id.imageview_follow).setVisibility(View.INVISIBLE);
                                            ((TextView) v.findViewById(R.id.textview_follow)).setText("已关注");
                                            entity.setFollowed(true);
                                        }

                                        @Override
                                        public void errorCallback(JSONObject result) {
                                            Utility.showToastError(mContext, result);
                                        }
                                    }, 10, 9);
                        }
                    }
                });
            }
            // Initial follow display on bind, matching what the success callbacks produce.
            if (entity.isFollowed()) {
                ((DetailInfoHolder) holder).careImg.setVisibility(View.INVISIBLE);
                ((DetailInfoHolder) holder).careBtn.setText("已关注");
            } else {
                ((DetailInfoHolder) holder).careImg.setVisibility(View.VISIBLE);
                ((DetailInfoHolder) holder).careBtn.setText("关注");
            }
            ((DetailInfoHolder) holder).storeName.setText(entity.getProviderName());
            // Maps the five tier names to their badge icons. A null or unmatched name sets
            // nothing, so the view keeps whatever drawable it already had.
            if (entity.getHierarchyName() != null) {
                switch (entity.getHierarchyName()) {
                    case "青铜":
                        ((DetailInfoHolder) holder).vip.
                                setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_qingtong));
                        break;
                    case "白银":
                        ((DetailInfoHolder) holder).vip.
                                setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_baiyin));
                        break;
                    case "黄金":
                        ((DetailInfoHolder) holder).vip.
                                setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_huangjin));
                        break;
                    case "铂金":
                        ((DetailInfoHolder) holder).vip.
                                setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_bojin));
                        break;
                    case "钻石":
                        ((DetailInfoHolder) holder).vip.
                                setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_zuanshi));
                        break;
                }
            }
            // The provider avatar URL is built by ApiHelper.getImgUrl from the stored image name.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getProviderImg()),
                    ((DetailInfoHolder) holder).storeImg, options1);
            ((DetailInfoHolder) holder).storeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the provider's user page with both the user id and the provider id as
                    // extras.
                    mContext.startActivity(new Intent(mContext, BrowseTheUserActivity.class)
                            .putExtra("customerId", entity.getProviderUserId()).putExtra("providerId", entity.getProviderId()));
                }
            });
            // Runs after setAdapter in the same bind, so the pager's tap callback exists before
            // any page can be tapped. A tap opens the image browser at the tapped index, passing
            // the full image list and the name and description joined by a newline.
            if (mAdapter != null) mAdapter.setCallBackOperate(new CallBackWithInt() {
                @Override
                public void backIntOpe(int position) {
                    // 启动图片浏览器
                    Intent intent = new Intent(mContext,
                            ImagePagerActivityAgb.class);
                    intent.putExtra("image_urls", entity.getImgModels());
                    intent.putExtra("image_index", position);
                    intent.putExtra("info",
                            entity.getProdName() + '\n' + entity.getProdDetailInfo());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof DetailOtherHolder) {
            // Subtracts one because position 0 is the header; for example adapter position 3 shows
            // otherEntities.get(2).
            final EntityMallSimple entityMallSimple = otherEntities.get(position - 1);
            ((DetailOtherHolder) holder).layoutBg.setVisibility(View.VISIBLE);
            ((DetailOtherHolder) holder).layoutBg.setBackgroundColor(
                    mContext.getResources().getColor(R.color.agb_bg_color));
            ((DetailOtherHolder) holder).imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entityMallSimple.getImgUrl()),
                    ((DetailOtherHolder) holder).imageView, options2);
            ((DetailOtherHolder) holder).infoTextView.setVisibility(View.VISIBLE);
            ((DetailOtherHolder) holder).infoTextView.setText(entityMallSimple.getProdName());
            ((DetailOtherHolder) holder).priceTv.setVisibility(View.VISIBLE);
            ((DetailOtherHolder) holder).priceTv.setText("¥ " + entityMallSimple.getLimitPrice());
            ((DetailOtherHolder) holder).comment.setVisibility(View.GONE);
            ((DetailOtherHolder) holder).like.setVisibility(View.GONE);
            ((DetailOtherHolder) holder).share.setVisibility(View.GONE);
            // 出价
            if (entityMallSimple.aucState == 2) {//待开拍
                ((DetailOtherHolder) holder).microAuction.setText("围观" + entityMallSimple.outlookCount + "次");
            } else {
                ((DetailOtherHolder) holder).microAuction.setText("出价" + entityMallSimple.bidTimes + "次");
            }
            // 竞拍倒计时
            if (position == getItemCount() - 1) {
                ((DetailOtherHolder) holder).bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                ((DetailOtherHolder) holder).bottomLayout.setVisibility(View.GONE);
            }
            // Opens another detail page for the tapped item, passing its product id and enterType
            // 1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转微拍详情
                    mContext.startActivity(new Intent(mContext, MicroAuctionDetailActivity.class)
                            .putExtra("ProductId", entityMallSimple.getProdId()).putExtra("enterType", 1));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This split is what makes onCreateViewHolder build exactly one header holder at the top.
        return position == 0 ? 0 : 1;
    }

    /**
     * Defaults to 0 and is set to 3 or 1 during header binding; it is kept as a field so the
     * remind click handler can read it later.
     */
    int remindType = 0;
    /**
     * Sent with remind requests; it stays an empty string until setMobile is called.
     */
    private String mobile = "";

    public void setMobile(String mob) {
        this.mobile = mob;
    }


    /**
     * 填充出价记录布局内容
     */
    private void fillBidChildContent(JSONArray jsonArray, LinearLayout bidChildLayout) {
        // Clears the earlier cells first, so rebinding the header replaces the bid row instead of
        // appending to it.
        bidChildLayout.removeAllViews();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JSONUtil.getJSONObject(jsonArray, i, null);
            //布局
            View child = LayoutInflater.from(mContext).inflate(R.layout.agb_auction_detail_bid_layout, null, false);
            // Each cell is 90 dp wide and 110 dp tall with a 10 dp right gap, converted to pixels
            // for the current density.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 90), DisplayUtil.dip2px(mContext, 110));
            mParams.setMargins(0, 0, DisplayUtil.dip2px(mContext, 10), 0);
            child.setLayoutParams(mParams);

            TextView bidTag = (TextView) child.findViewById(R.id.tag);
            // Only index 0 gets the red leading tag, and every later entry gets the grey outbid
            // tag, so the array order alone decides which bid counts as leading.
            if (i == 0) {
                bidTag.setText("领先");
                bidTag.setBackgroundColor(Color.parseColor("#DD392F"));
            } else {
                bidTag.setText("淘汰");
                bidTag.setBackgroundColor(Color.parseColor("#999999"));
            }

            TextView phone = (TextView) child.findViewById(R.id.phone);
            // Reads the Mobile and Price keys, with an empty string when a key is absent; the
            // price is shown with a yen prefix.
            phone.setText(JSONUtil.getString(jsonObject, "Mobile", ""));

            TextView price = (TextView) child.findViewById(R.id.price);
            price.setText("¥ " + JSONUtil.getString(jsonObject, "Price", ""));

            bidChildLayout.addView(child);
        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the header row at position 0.
        return otherEntities.size() + 1;
    }

    /**
     * Assigned once in the constructor with bounds already set, and shared by every remind button
     * state change.
     */
    private final Drawable drawableDone;
    private final Drawable drawableUndone;

    /**
     * Item-click contract that carries a position and the detail entity; a listener is stored
     * through setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, MicroAuctionDetailEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    /**
     * Keeps the passed references, so the caller's later changes to the list appear on the next
     * bind; notifyDataSetChanged rebinds the header and every item row.
     */
    public void setData(MicroAuctionDetailEntity entity, ArrayList<EntityMallSimple> otherEntities) {
        this.entity = entity;
        this.otherEntities = otherEntities;
        notifyDataSetChanged();
    }

    /**
     * Holds the header's views, looked up once when the holder is created so binding does not
     * search the view tree again.
     */
    class DetailInfoHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        TextView price;
        TextView goodsNum;
        TextView zhengping;
        TextView baoyou;
        TextView tuihuo7;
        ImageView likeImg;
        TextView likeNum;
        LinearLayout shareLayout;
        LinearLayout praiseLayout;
        TextView detailInfo;
        TextView location;
        TextView careBtn;
        ImageView careImg;
        LinearLayout careLayout;
        TextView storeName;
        TextView searchAllBid;
        TextView showNoBid;
        View gapBid2;
        View gapBid1;
        CircleImage storeImg;
        ImageView vip;
        HorizontalScrollView bidRecordLayout;
        LinearLayout bidChildLayout;
        TextView bidCount;
        RelativeLayout bidRecordLt;
        TextView start_fudu_price;
        TextView tixingBtn; // 开拍提醒
        TextView picNum;

        public DetailInfoHolder(View view) {
            super(view);
            pager = view.findViewById(R.id.viewpager_weipai);
            price = view.findViewById(R.id.detail_price);
            goodsNum = view.findViewById(R.id.detail_count);
            zhengping = view.findViewById(R.id.detail_zhengpin);
            baoyou = view.findViewById(R.id.detail_baoyou);
            tuihuo7 = view.findViewById(R.id.detail_tuihuo);
            likeImg = view.findViewById(R.id.detail_praise_img);
            likeNum = view.findViewById(R.id.detail_praise_txt);
            shareLayout = view.findViewById(R.id.detail_share_layout);
            praiseLayout = view.findViewById(R.id.detail_praise_layout);
            detailInfo = view.findViewById(R.id.detail_info);
            location = view.findViewById(R.id.id_location);
            careBtn = view.findViewById(R.id.textview_follow);
            careImg = view.findViewById(R.id.imageview_follow);
            careLayout = view.findViewById(R.id.layout_action_follow);
            storeName = view.findViewById(R.id.textview_username);
            searchAllBid = (TextView) view.findViewById(R.id.lv_cj_chujia_record_all);
            showNoBid = (TextView) view.findViewById(R.id.show_no_bid);
            gapBid2 = view.findViewById(R.id.lv_cj_gap4);
            gapBid1 = view.findViewById(R.id.lv_cj_gap3);
            storeImg = (CircleImage) view.findViewById(R.id.imageview_avatar);
            vip = (ImageView) view.findViewById(R.id.imageview_admin);
            bidRecordLayout = view.findViewById(R.id.chujia_layout_horizontal);
            bidChildLayout = view.findViewById(R.id.chujia_layout_linearlayout);
            bidCount = view.findViewById(R.id.lv_cj_chujia_record);
            bidRecordLt = view.findViewById(R.id.lv_cj_jl_layout_rl);
            start_fudu_price = view.findViewById(R.id.start_fudu_price);
            tixingBtn = view.findViewById(R.id.tixing);
            picNum = view.findViewById(R.id.listheader_pic_num);
        }
    }

    /**
     * Holds the views of one other-item row in the shared item layout; binding hides the like,
     * comment and share views in this adapter.
     */
    class DetailOtherHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView infoTextView;
        TextView priceTv;
        TextView like;
        TextView comment;
        TextView share;
        TextView microAuction;
        TextView bottomLayout;
        RelativeLayout layoutBg;

        public DetailOtherHolder(View view) {
            super(view);
            imageView = (ImageView) itemView.findViewById(R.id.mall_item_img);
            infoTextView = (TextView) itemView.findViewById(R.id.mall_item_title_price);
            priceTv = (TextView) itemView.findViewById(R.id.mall_item__price);
            like = (TextView) itemView.findViewById(R.id.mall_item_like);
            comment = (TextView) itemView.findViewById(R.id.mall_item_comment);
            share = (TextView) itemView.findViewById(R.id.mall_item_occupy);
            microAuction = (TextView) itemView.findViewById(R.id.mall_item_micro_auction_info);
            bottomLayout = (TextView) itemView.findViewById(R.id.bottom_time);
            layoutBg = (RelativeLayout) itemView.findViewById(R.id.layout_bg);
        }
    }

    /**
     * Serves the header images straight from the outer entity's image list on every call, so the
     * page count always matches the current list.
     */
    class ADPagerAdapter extends PagerAdapter {
        private CallBackWithInt callBackOperate;

        public CallBackWithInt getCallBackOperate() {
            return callBackOperate;
        }

        public void setCallBackOperate(CallBackWithInt callBackOperate) {
            this.callBackOperate = callBackOperate;
        }

        @Override
        public int getCount() {
            // Works only when the image list is non-null, which onBindViewHolder checks before
            // creating this adapter.
            return entity.getImgModels().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the ImageView itself as the page key, so the key and the
            // view are compared by identity.
            return view == ((View) obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (entity.getImgModels().get(position).isLocalExist()) {
                ImageLoader.getInstance().displayImage("file://"
                        + entity.getImgModels().get(position).getImagePath(), iv, options2);
            } else {
                ImageLoader.getInstance().displayImage(
                        ApiHelper.getImgUrl(entity.getImgModels().get(position).getImageName()), iv, options2);
            }
            ((ViewPager) container).addView(iv, 0);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the tapped page index to the callback set during header binding.
                    callBackOperate.backIntOpe(position);
                }
            });
            return (iv);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

}
