/*
 * Binds a list of artist sessions to a RecyclerView and handles the follow button and filter-bar
 * clicks on each row. A host activity sets the filter ids and names, the first-load flag and the
 * listeners, then supplies entities through addDatas or setmDatas. onBindViewHolder picks one of
 * three row states through exchangeView: everything hidden, the empty placeholder, or a full row.
 * A full row has a thumbnail, a styled info line, a countdown to the session's start or end, a
 * view count and a follow toggle. Row 0 also shows the filter bar. The follow toggle calls
 * ApiHelper and, on a 200 status, flips the entity's attention flag and the button if it still
 * shows that entity.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.entity.ArtistEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.DisconnectionView;
import com.brasaro.yishu.view.RoundedBackgroundSpan;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Uses one layout for every row, and getItemCount never returns zero, so there is always at least
 * one row to carry the filter bar or a placeholder.
 */
public class ArtistBeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The backing list; addDatas appends to it, while setmDatas swaps in the caller's list itself.
     */
    private ArrayList<ArtistEntity> mDatas = new ArrayList<>();
    private OnItemClickListener mListener;
    private Context mContext;
    /**
     * A single UTC Time object reused on every bind to split a remaining-millisecond count into
     * days, hours, minutes and seconds.
     */
    private Time time;//计时器
    private CallBackWithStrings callBackWithStrings;
    private String artistId = "0";//艺术家id
    private String qualityId = "0";//艺术家资质id
    private String domainId = "0";//领域id
    /**
     * The labels shown on the filter bar; a value of "全部" is shown as the default label instead.
     */
    private String qualityName = "资质";
    private String domainName = "领域";

    /**
     * Only stored and returned here; the countdown reads the per-entity getStaticTime value from
     * each ArtistEntity, not this field.
     */
    private long staticTime;

    /**
     * Followed and not-followed icons for the follow button, loaded once and shared by every row.
     */
    private Drawable caredDrawable;
    private Drawable careDrawable;
    /**
     * Image options shared by all thumbnails: memory cache only, RGB_565 decoding, integer
     * in-sample scaling, and the gray placeholder while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions options;

    /**
     * While true, every row is bound with all content views hidden, so neither data nor the empty
     * placeholder shows.
     */
    private boolean isFirstLoad;

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    /**
     * The filter-bar click handlers are attached only on binds that happen after this is set to a
     * non-null value.
     */
    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    public String getdomainId() {
        return domainId;
    }

    public void setdomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getQualityName() {
        return qualityName;
    }

    public void setQualityName(String qualityName) {
        this.qualityName = qualityName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String id) {
        this.artistId = id;
    }

    public String getQualityId() {
        return qualityId;
    }

    public void setQualityId(String qualityId) {
        this.qualityId = qualityId;
    }

    public String getdomainName() {
        return domainName;
    }

    public void setdomainName(String domainName) {
        this.domainName = domainName;
    }

    public ArtistBeatAdapter(Context context) {
        mContext = context;
        time = new Time("UTC");
        caredDrawable = mContext.getResources().getDrawable(R.drawable.icon_artist_cared);
        careDrawable = mContext.getResources().getDrawable(R.drawable.icon_artist_care);
        // setCompoundDrawables draws a drawable at its own bounds, so the icons are given their
        // minimum size here; with empty bounds they would not appear.
        caredDrawable.setBounds(0, 0, caredDrawable.getMinimumWidth(), caredDrawable.getMinimumHeight());
        careDrawable.setBounds(0, 0, careDrawable.getMinimumWidth(), careDrawable.getMinimumHeight());

        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.img_default_gray)
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.img_default_gray))
                .showImageOnFail(context.getResources().getDrawable(R.drawable.img_default_gray))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    public void setOnItemClickListener(ArtistBeatAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    public long getStaticTime() {
        return staticTime;
    }

    public void setStaticTime(long staticTime) {
        this.staticTime = staticTime;
    }

    /**
     * Appends the entities and refreshes the whole list; a page that starts out empty switches
     * from the single placeholder row to data rows here.
     */
    public void addDatas(ArrayList<ArtistEntity> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and issues no notify, so the caller must refresh the adapter
     * afterwards.
     */
    public void setmDatas(ArrayList<ArtistEntity> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Empties the list in place with no notify; until the caller refreshes, the RecyclerView still
     * expects the old item count.
     */
    public void clearDatas() {
        mDatas.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_beat_item, parent, false);
        return new ArtistBeatAdapter.Holder(layout);
    }

    /**
     * The header or placeholder state is chosen in this order: first load, then an empty list,
     * then a data row. The filter-bar handlers are re-attached on every bind so that they always
     * reach the current callback.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ArtistBeatAdapter.Holder) {
            // Each filter tap passes a tag ("ABC", "QUALITY" or "DOMAIN") and, for quality and
            // domain, the name currently chosen, so the host can open the matching picker.
            if (callBackWithStrings != null) {
                ((ArtistBeatAdapter.Holder) holder).screenABC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBackWithStrings.callBackWithStrings(null, "ABC");
                    }
                });
                ((ArtistBeatAdapter.Holder) holder).screenQuality.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBackWithStrings.callBackWithStrings(qualityName, "QUALITY");

                    }
                });
                ((ArtistBeatAdapter.Holder) holder).screendomain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBackWithStrings.callBackWithStrings(domainName, "DOMAIN");
                    }
                });
            }
            // During first load the filter bar's visibility is left as is and the content views
            // are hidden.
            if (isFirstLoad) {
                exchangeView((ArtistBeatAdapter.Holder) holder, isFirstLoad);
            } else if (mDatas.size() == 0) {
                // Here isFirstLoad is false, so exchangeView takes its empty-list branch: it shows
                // the placeholder and keeps the filter bar visible above it.
                exchangeView((ArtistBeatAdapter.Holder) holder, isFirstLoad);
                ((ArtistBeatAdapter.Holder) holder).screenLayout.setVisibility(View.VISIBLE);
                ((ArtistBeatAdapter.Holder) holder).screenABC.setText("姓名首字母");
                ((ArtistBeatAdapter.Holder) holder).screendomain.setText(domainName.equals("全部") ? "领域" : domainName);
                ((ArtistBeatAdapter.Holder) holder).screenQuality.setText(qualityName.equals("全部") ? "资质" : qualityName);
            } else if (mDatas.size() > 0) {
                // A data row is bound only when the list is non-empty; in that case position
                // always indexes mDatas, because getItemCount equals its size.
                exchangeView((ArtistBeatAdapter.Holder) holder, false);
                final ArtistEntity data = mDatas.get(position);

                // The click handler captures the position and entity of this bind, so a recycled
                // holder reports the entity it was last bound to.
                if (null != mListener)
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onItemClick(position, data);
                        }
                    });
                // Only the first row shows the filter bar; every other row hides it, so a recycled
                // first-row holder does not keep showing it.
                if (position == 0) {
                    ((ArtistBeatAdapter.Holder) holder).screenLayout.setVisibility(View.VISIBLE);

                    ((ArtistBeatAdapter.Holder) holder).screenABC.setText("姓名首字母");
                    ((ArtistBeatAdapter.Holder) holder).screendomain.setText(domainName.equals("全部") ? "领域" : domainName);
                    ((ArtistBeatAdapter.Holder) holder).screenQuality.setText(qualityName.equals("全部") ? "资质" : qualityName);
                } else {
                    ((ArtistBeatAdapter.Holder) holder).screenLayout.setVisibility(View.GONE);
                }

                // The thumbnail path is turned into a full URL by ApiHelper.getImgUrl before
                // loading.
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(data.getThumb()), ((ArtistBeatAdapter.Holder) holder).imageView, options);
                ((Holder) holder).onLookers.setText(Integer.toString(data.getSpeHits()));
                //锁定部分文字字体
                String artistInfoString = "Lot." + (position + 1) + " " + data.getAuthorName() + "  " + data.getAuthorDomainName() + "    " + (data.getAuthorTypeName().isEmpty() ? "" : " " + data.getAuthorTypeName() + " ");
                // The span boundaries follow the pieces of the concatenated string. The lot prefix
                // plus one space comes first: for position 0, "Lot.1" has length 5, so the first
                // span ends at 6.
                int sortnumEndLocation = ("Lot." + (position + 1)).length() + 1;
                // The name span ends after the name and its two trailing spaces: with a name of
                // length 2, 6 + 2 + 2 = 10.
                int artistnameEndLocation = sortnumEndLocation + (data.getAuthorName() == null ? 0 : data.getAuthorName().length()) + 2;
                // The domain span ends after the domain and its four trailing spaces: with a
                // domain of length 3, 10 + 3 + 4 = 17. Everything after that is the optional type
                // text.
                int artistdomainEndLocation = artistnameEndLocation + (data.getAuthorDomainName() == null ? 0 : data.getAuthorDomainName().length()) + 4;
                SpannableString artistStringstyle = new SpannableString(artistInfoString);
                artistStringstyle.setSpan(new TextAppearanceSpan(mContext, R.style.sort_number), 0, sortnumEndLocation, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                artistStringstyle.setSpan(new TextAppearanceSpan(mContext, R.style.author_name), sortnumEndLocation, artistnameEndLocation, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                artistStringstyle.setSpan(new TextAppearanceSpan(mContext, R.style.author_domain), artistnameEndLocation, artistdomainEndLocation, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The type text gets both a text style and a rounded orange background with white
                // text. When the type name is empty, the string ends at the domain boundary and
                // both spans are empty.
                artistStringstyle.setSpan(new TextAppearanceSpan(mContext, R.style.author_quality), artistdomainEndLocation, artistInfoString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The rounded-background span covers the same range as the type text style above
                // it, so the type shows as a badge.
                artistStringstyle.setSpan(new RoundedBackgroundSpan(mContext, Color.rgb(255, 161, 2), Color.rgb(255, 255, 255)), artistdomainEndLocation, artistInfoString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((ArtistBeatAdapter.Holder) holder).artistInfo.setText(artistStringstyle);
                // The device clock is shifted by the entity's getCurTime minus getStaticTime to
                // estimate the current time. With staticTime 1000, curTime 5000 and a device time
                // of 1600, the estimate is 5600. A start time of 9000 then lies ahead, so the row
                // counts down to the start.
                if (data.getStartTime() >= System.currentTimeMillis() - data.getStaticTime() + data.getCurTime()) {
                    ((ArtistBeatAdapter.Holder) holder).timeTag.setText("距开始");
                    final GradientDrawable myGrad = (GradientDrawable) ((ArtistBeatAdapter.Holder) holder).timeTag.getBackground();
                    myGrad.setColor(Color.rgb(34, 162, 101));
                    // The remaining milliseconds are loaded into the UTC Time so its fields give
                    // the parts. For 90061000 ms (1 day, 1 h, 1 min, 1 s) yearDay is 1, and the
                    // text reads 1天01时01分01秒. Fields below 10 get a leading zero.
                    time.set(data.getStartTime() - data.getCurTime() - (System.currentTimeMillis() - data.getStaticTime()));

                    ((ArtistBeatAdapter.Holder) holder).timeShow.setText("：" + time.yearDay + "天" + (time.hour > 9 ? time.hour : "0" + time.hour) + "时" + (time.minute > 9 ? time.minute : "0" + time.minute) + "分" + (time.second > 9 ? time.second : "0" + time.second) + "秒");

                } else if (data.getEndTime() >= System.currentTimeMillis() - data.getStaticTime() + data.getCurTime()) {
                    ((ArtistBeatAdapter.Holder) holder).timeTag.setText("距结束");
                    final GradientDrawable myGrad = (GradientDrawable) ((ArtistBeatAdapter.Holder) holder).timeTag.getBackground();
                    myGrad.setColor(Color.rgb(233, 51, 64));
                    time.set(data.getEndTime() - data.getCurTime() - (System.currentTimeMillis() - data.getStaticTime()));
                    ((ArtistBeatAdapter.Holder) holder).timeShow.setText("：" + time.yearDay + "天" + (time.hour > 9 ? time.hour : "0" + time.hour) +
                            "时" + (time.minute > 9 ? time.minute : "0" + time.minute) + "分" + (time.second > 9 ? time.second : "0" + time.second) + "秒");
                } else {
                    ((ArtistBeatAdapter.Holder) holder).timeTag.setText("已结束");
                    final GradientDrawable myGrad = (GradientDrawable) ((ArtistBeatAdapter.Holder) holder).timeTag.getBackground();
                    myGrad.setColor(Color.rgb(43, 43, 43));
                    ((ArtistBeatAdapter.Holder) holder).timeShow.setText("专场已结束");
                }
                // The button's look follows the entity's current attention flag. The entity is
                // then stored as the view's tag so an async reply can check that the view still
                // shows the same entity.
                if (data.getIsAttention()) {
                    ((Holder) holder).careTag.setText("已关注");
                    ((Holder) holder).careTag.setTextColor(Color.rgb(153, 153, 153));
                    ((Holder) holder).careTag.setCompoundDrawables(caredDrawable, null, null, null);
                } else {
                    ((Holder) holder).careTag.setText("关注");
                    ((Holder) holder).careTag.setTextColor(Color.rgb(233, 51, 64));
                    ((Holder) holder).careTag.setCompoundDrawables(careDrawable, null, null, null);
                }
                ((Holder) holder).careTag.setTag(data);
                ((Holder) holder).careTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The entity is copied into a final local so the network callbacks, whose
                        // own local named data is the JSON payload, can still reach it.
                        final ArtistEntity entity = data;
                        // A user who is not logged in is sent to LoginActivity and no request is
                        // made.
                        if (DataUtil.isLogin()) {
                            if (!data.getIsAttention()) {
                                // Follows the artist with the stored user id and token. Success is
                                // judged only by a Status of 200 inside the response's "data"
                                // object.
                                ApiHelper.getInstance().attentionObj(mContext, data.getAuthorId(),
                                        Constants.UserId + "",
                                        Constants.UserToken,
                                        new HttpUtil.CallBackResultPost() {
                                            @Override
                                            public void jsonCallback(JSONObject jsonObject) {
                                                JSONObject data = JSONUtil.getJSONObject(
                                                        jsonObject, "data", null);
                                                if (JSONUtil.getInt(data, "Status", 0) == 200) {
                                                    // The button is restyled only if the view is still
                                                    // tagged with this entity; if the holder was
                                                    // recycled to another artist meanwhile, its new
                                                    // state is left alone.
                                                    if (v.getTag() == entity) {
                                                        ((TextView) v).setCompoundDrawables(
                                                                caredDrawable, null, null, null);
                                                        ((TextView) v).setText("已关注");
                                                        ((TextView) v).setTextColor(Color.rgb(153, 153, 153));
                                                    }

                                                    // The update uses the entity captured at bind, not
                                                    // its position.
                                                    entity.setIsAttention(true);
                                                } else {
                                                    // Any other status shows the server's message field
                                                    // as a toast; the entity and the button stay
                                                    // unchanged.
                                                    Utility.showToast(
                                                            mContext,
                                                            JSONUtil.getString(data,
                                                                    "ResponseMessagte", ""));
                                                }
                                            }

                                            @Override
                                            public void errorCallback(JSONObject jsonObject) {
                                                Utility.showToastError(mContext, jsonObject);
                                            }
                                        }, 9, 9);
                            } else {
                                // Unfollows the artist; the response is handled the same way as in
                                // the follow branch, with the not-followed icon, text and color.
                                ApiHelper.getInstance().cancelAttention(mContext, data.getAuthorId(),
                                        Constants.UserId + "",
                                        Constants.UserToken,
                                        new HttpUtil.CallBackResultPost() {
                                            @Override
                                            public void jsonCallback(JSONObject jsonObject) {
                                                JSONObject data = JSONUtil.getJSONObject(
                                                        jsonObject, "data", null);
                                                if (JSONUtil.getInt(data, "Status", 0) == 200) {
                                                    if (v.getTag() == entity) {
                                                        ((TextView) v).setCompoundDrawables(
                                                                careDrawable, null, null, null);
                                                        ((TextView) v).setText("关注");
                                                        ((TextView) v).setTextColor(Color.rgb(233, 51, 64));
                                                    }
                                                    // The model flag is updated even when the view has
                                                    // been recycled, so the next bind of this entity
                                                    // shows the unfollowed state.
                                                    entity.setIsAttention(false);
                                                } else {
                                                    Utility.showToast(
                                                            mContext,
                                                            JSONUtil.getString(data,
                                                                    "ResponseMessagte", ""));
                                                }
                                            }

                                            @Override
                                            public void errorCallback(JSONObject jsonObject) {
                                                Utility.showToastError(mContext, jsonObject);
                                            }
                                        }, 9);
                            }
                        } else {
                            // The activity is started from the adapter's Context, the same one
                            // passed to the constructor.
                            mContext.startActivity(new Intent(mContext,
                                    LoginActivity.class));
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so that one row still binds and can show the loading or
        // empty state with the filter bar.
        return mDatas.size()==0?1:mDatas.size();
    }
    public static final int TYPE_NORMAL = 1;

    /**
     * 是否交换View
     */
    private void exchangeView(ArtistBeatAdapter.Holder holder, boolean isFirstLoad) {

        // The three branches toggle the same nine views. First load hides all of them, the empty
        // case shows only emptyView, and the data case shows all but emptyView. Every branch sets
        // every view, so a recycled holder keeps no state from its last bind.
        if (isFirstLoad) {
            holder.emptyView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.timeTag.setVisibility(View.GONE);
            holder.artistInfo.setVisibility(View.GONE);
            holder.timeShow.setVisibility(View.GONE);
            holder.onLookers.setVisibility(View.GONE);
            holder.careTag.setVisibility(View.GONE);
            holder.occupy.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else if (mDatas.size() == 0) {
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.timeTag.setVisibility(View.GONE);
            holder.artistInfo.setVisibility(View.GONE);
            holder.timeShow.setVisibility(View.GONE);
            holder.onLookers.setVisibility(View.GONE);
            holder.careTag.setVisibility(View.GONE);
            holder.occupy.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.timeTag.setVisibility(View.VISIBLE);
            holder.artistInfo.setVisibility(View.VISIBLE);
            holder.timeShow.setVisibility(View.VISIBLE);
            holder.onLookers.setVisibility(View.VISIBLE);
            holder.careTag.setVisibility(View.VISIBLE);
            holder.occupy.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Looks up every row view once when the holder is created; the binding code then only sets
     * text, visibility and listeners.
     */
    class Holder extends RecyclerView.ViewHolder {
        LinearLayout screenLayout; //筛选器
        TextView screenABC; //姓名首字母
        TextView screenQuality; //资质
        TextView screendomain; //领域
        ImageView imageView;
        TextView artistInfo;
        TextView timeTag;
        TextView timeShow;
        TextView onLookers;
        TextView careTag;
        DisconnectionView emptyView;
        View occupy;
        View divider;

        public Holder(View itemView) {
            super(itemView);
            screenLayout = (LinearLayout) itemView
                    .findViewById(R.id.artist_beat_item_screen);
            screenABC = (TextView) itemView
                    .findViewById(R.id.artist_beat_item_screen_abc);
            screenQuality = (TextView) itemView
                    .findViewById(R.id.artist_beat_item_screen_quality);
            screendomain = (TextView) itemView
                    .findViewById(R.id.artist_beat_item_screen_realm);
            imageView = (ImageView) itemView.findViewById(R.id.artist_beat_item_image);
            artistInfo = (TextView) itemView.findViewById(R.id.artist_beat_item_artist);
            timeTag = (TextView) itemView.findViewById(R.id.artist_beat_item_time_tag);
            timeShow = (TextView) itemView.findViewById(R.id.artist_beat_item_time);
            onLookers = (TextView) itemView.findViewById(R.id.artist_beat_item_onlookers);
            careTag = (TextView) itemView.findViewById(R.id.artist_beat_item_care);
            emptyView = (DisconnectionView) itemView.findViewById(R.id.artist_beat_item_emptyview);
            occupy = itemView.findViewById(R.id.artist_beat_item_occupy);
            divider = itemView.findViewById(R.id.artist_beat_item_divider);
            // The placeholder title is set once per holder, because the same text shows whenever
            // the empty state is bound.
            final TextView empty = (TextView) emptyView.findViewById(R.id.disconnection_tv_title);
            empty.setText("新频道预热中，专场陆续增加");
        }


    }


    /**
     * Receives the row's position in the list and the entity bound to it at the time of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ArtistEntity entity);
    }
}
