/*
 * Feeds a RecyclerView with one flat list: an optional header view, then three sections in fixed
 * order, which are auction goods, certificate image URLs and interview maps. Callers append to a
 * section through its add method, which refreshes the whole list, and may install the header with
 * setHeaderView. getItemViewType and getItemCount work out which section a layout position falls
 * in from the current section sizes. The getReal*Position helpers subtract the earlier sections,
 * and the header slot, to index into that section's own list. Binding fills one of three holder
 * types and sends taps to the single registered OnItemClickListener with the in-section index, the
 * item and its type constant.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SpecialGoodsEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.ImageTool;

import java.util.ArrayList;
import java.util.HashMap;

/** 
* Filename:      ArtistDetailAdapter.java
* Description:    详情列表数据适配器
*/
public class ArtistDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When non-null, the header takes layout position 0 and shifts every section down by one. The
     * holders' constructors compare their view against it to skip view lookups.
     */
    private View mHeaderView;
    /**
     * TYPE_HEADER also serves as the header's layout position, 0, which getItemViewType and
     * setHeaderView rely on.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_AUCTION = 1;
    public static final int TYPE_CERTIFICATION = 2;
    public static final int TYPE_INTERVIEW = 3;
    private OnItemClickListener mListener;
    
    private DisplayImageOptions options;
    
    private ArrayList<String> certificationDatas = new ArrayList<String>();
    private ArrayList<HashMap<String, String>> interviewDatas = new ArrayList<HashMap<String, String>>();
    private ArrayList<SpecialGoodsEntity> auctionDatas = new ArrayList<SpecialGoodsEntity>();
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Reused for every countdown. A remaining duration in milliseconds is set into it as a UTC
     * instant, so yearDay, hour, minute and second read back as the days, hours, minutes and
     * seconds of that duration.
     */
    private Time time = new Time("UTC");
    
    /**
     * 点击监听器
     */
    public interface OnItemClickListener {
        /**
         * position is the index inside the item's own section. obj is the bound item: a
         * SpecialGoodsEntity, a certificate URL string or an interview map. type is one of the
         * TYPE_ constants.
         */
        void onItemClick(int position, Object obj, int type);
    }

    public void setOnItemClickListener (OnItemClickListener listener) {
        mListener = listener;
    }
    
    /**
     * The context argument is not stored; rows are inflated from the parent's context in
     * onCreateViewHolder.
     */
    public ArtistDetailAdapter(Context context) {
    }

    /**
     * Appends rather than replaces, so every later section moves down by the number of added
     * entries.
     */
    public void addCertificationDatas(ArrayList<String> datas) {
        certificationDatas.addAll(datas);
        notifyDataSetChanged(); 
    }
    
    public void addInterviewDatas(ArrayList<HashMap<String, String>> interviewDatas) { 
        this.interviewDatas.addAll(interviewDatas);
        notifyDataSetChanged(); 
    }

    public void addAuctionDatas(ArrayList<SpecialGoodsEntity> auctionDatas) {
        this.auctionDatas.addAll(auctionDatas);
        notifyDataSetChanged();
    }
    
    /**
     * Reports one insertion at position 0, the header slot, so existing rows shift down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(TYPE_HEADER);    
    }

    public View getHeaderView() {
        return mHeaderView;
    }
    
    @Override
    public int getItemViewType(int position) {
        if (null == mHeaderView) {  //无头部
            if (position < auctionDatas.size()) //拍卖展示 
                return TYPE_AUCTION;
            else if (position < auctionDatas.size() + certificationDatas.size()) //证书展示
                return TYPE_CERTIFICATION;
            else if (position < auctionDatas.size() + certificationDatas.size() + interviewDatas.size()) 
                return TYPE_INTERVIEW;//专访展示
        } else {    
            //有头部，增加一个Header，返回headerView
            if (position == TYPE_HEADER) {  
                return TYPE_HEADER; 
            } else if (position < auctionDatas.size() + 1)  //拍卖展示 
                return TYPE_AUCTION;
            else if (position < auctionDatas.size() + certificationDatas.size() + 1)  //证书展示
                return TYPE_CERTIFICATION;
            else if (position < auctionDatas.size() + certificationDatas.size() + interviewDatas.size() + 1) 
                return TYPE_INTERVIEW;//专访展示
        }
        // Reached only for a position past every section; it falls back to the auction type.
        return TYPE_AUCTION;    
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is wrapped in a HolderAuction whose constructor leaves every view field null.
        // onBindViewHolder returns early for the header type, so those fields are not read.
        if (null != mHeaderView && viewType == TYPE_HEADER) {
            return new HolderAuction(mHeaderView);
        } else if (viewType == TYPE_AUCTION){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_detail_item_second,
                    parent, false);
            return new HolderAuction(view);
        } else if (viewType == TYPE_CERTIFICATION){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_detail_item_third,
                    parent, false);
            return new HolderCertification(view);
        } else if (viewType == TYPE_INTERVIEW){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_detail_item_fourth,
                    parent, false);
            return new HolderInterview(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // The type is recomputed from the position, so the header check below follows the current
        // layout.
        int viewType = getItemViewType(pos);
        if (viewType == TYPE_HEADER)
            return;
        else if (holder instanceof HolderAuction){
            // The in-section index is captured as final for the click listener, so a tap reports
            // the index that was current when the row was bound.
            final int position = getRealAuctionPosition(holder);
            final SpecialGoodsEntity t = auctionDatas.get(position);
            
            mImageLoader.displayImage(ApiHelper.getImgUrl(ImageTool.getSSizeImageUrl(t.getThumb())), 
                                            ((HolderAuction)holder).imageView, options);
            ((HolderAuction)holder).onLookers.setText(""+t.getWeiguanNum());
            ((HolderAuction)holder).title.setText(t.getName());
            
            ((HolderAuction)holder).itemView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (null != mListener) 
                        mListener.onItemClick(position, t, TYPE_AUCTION);
                }
            });
            // The time left before the start is getStartTime() minus getCurTime() minus the local
            // milliseconds elapsed since getStaticTime(). Zero or more means the auction has not
            // started. The next branch does the same sum with getEndTime().
            if (t.getStartTime() - t.getCurTime() - (System.currentTimeMillis() - t.getStaticTime()) >= 0){
                // Example: 90,061,000 ms left reads back as yearDay 1, hour 1, minute 1 and second
                // 1. The label shows 1 day, then 01 h, 01 min, 01 s, because single digits are
                // zero-padded.
                time.set(t.getStartTime() - t.getCurTime() - (System.currentTimeMillis() - t.getStaticTime()));
                ((HolderAuction)holder).timeShow.setText("距开始 "+(time.yearDay)+"天" 
                        + (time.hour > 9? time.hour: "0"+time.hour) +"时" 
                        + (time.minute > 9? time.minute: "0"+time.minute) + "分" 
                        + (time.second > 9? time.second: "0"+time.second) + "秒" );
                ((HolderAuction)holder).timeTag.setText("即将开始");
                ((HolderAuction)holder).price.setText("¥ "+t.getStartPrice());
            } else if (t.getEndTime() - t.getCurTime() - (System.currentTimeMillis() - t.getStaticTime()) > 0){
                // The same countdown sum against the end time. A result of exactly zero falls
                // through to the finished branch.
                time.set(t.getEndTime() - t.getCurTime() - (System.currentTimeMillis() - t.getStaticTime()));
                ((HolderAuction)holder).timeShow.setText("距结束 "+(time.yearDay)+"天" 
                        + (time.hour > 9? time.hour: "0"+time.hour) +"时" 
                        + (time.minute > 9? time.minute: "0"+time.minute) + "分" 
                        + (time.second > 9? time.second: "0"+time.second) + "秒" );
                ((HolderAuction)holder).timeTag.setText("正在进行");
                // When both price strings are present, a zero current price with a non-zero start
                // price shows the start price. For example, now "0" and start "100" shows ¥ 100.
                // When one string is empty, the other is shown. parseDouble throws on text that is
                // not a number.
                if ((!t.getNowPrice().isEmpty()) & (!t.getStartPrice().isEmpty())){
                    if ((Double.parseDouble(t.getNowPrice()) == 0) & (Double.parseDouble(t.getStartPrice()) != 0))
                        ((HolderAuction)holder).price.setText("¥ "+t.getStartPrice());
                    else
                        ((HolderAuction)holder).price.setText("¥ "+t.getNowPrice());
                } else {
                    ((HolderAuction)holder).price.setText("¥ "+(t.getNowPrice().isEmpty() ? t.getStartPrice() : t.getNowPrice()));
                }
            } else {
                ((HolderAuction)holder).price.setText("已成交");
                ((HolderAuction)holder).timeShow.setText("已结束");
                ((HolderAuction)holder).timeTag.setText("已结束");
            }
        } else if (holder instanceof HolderCertification) {
            final int position = getRealCertificationPosition(holder);
            // An entry equal to the fixed placeholder text stands for an empty certificate
            // section. Only the section title and divider are shown, the image is hidden and no
            // click listener is set.
            if (certificationDatas.get(position).equals("暂无证书!")) {
                ((HolderCertification)holder).title.setVisibility(View.VISIBLE);
                ((HolderCertification)holder).line.setVisibility(View.VISIBLE);
                ((HolderCertification)holder).imageView.setVisibility(View.GONE);
            } else {
                // Only the first certificate shows the section title and divider, so the whole
                // section sits under a single heading.
                if (position == 0) {
                    ((HolderCertification)holder).title.setVisibility(View.VISIBLE);
                    ((HolderCertification)holder).line.setVisibility(View.VISIBLE);
                } else {
                    ((HolderCertification)holder).title.setVisibility(View.GONE);
                    ((HolderCertification)holder).line.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v){
                        if (mListener != null) {
                            mListener.onItemClick(position, certificationDatas.get(position), TYPE_CERTIFICATION);
                        }
                    }
                });
                mImageLoader.displayImage(ApiHelper.getImgUrl(
                        certificationDatas.get(position)), 
                        ((HolderCertification)holder).imageView, options);
            }
        } else if (holder instanceof HolderInterview){
            final int position = getRealInterviewPosition(holder);
            // The interview section uses the same placeholder scheme, keyed on the map's Title
            // value. A map with no Title entry makes this equals call throw on null.
            if (interviewDatas.get(position).get("Title").equals("暂无大师专访!")){
                ((HolderInterview)holder).interview.setVisibility(View.VISIBLE);
                ((HolderInterview)holder).line.setVisibility(View.VISIBLE);
                ((HolderInterview)holder).rlLayout.setVisibility(View.GONE);
            } else {
                // As with certificates, only the first interview shows the section heading and
                // divider.
                if (position == 0){
                    ((HolderInterview)holder).interview.setVisibility(View.VISIBLE);
                    ((HolderInterview)holder).line.setVisibility(View.VISIBLE);
                } else {
                    ((HolderInterview)holder).interview.setVisibility(View.GONE);
                    ((HolderInterview)holder).line.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(position, interviewDatas.get(position), TYPE_INTERVIEW);
                        }
                    }
                });
                // The map keys read here are ImageSrc, Title, Summary and UnixInDate. The
                // UnixInDate value is shown as given, without any formatting.
                mImageLoader.displayImage(ApiHelper.getImgUrl(
                        interviewDatas.get(position).get("ImageSrc")), 
                        ((HolderInterview)holder).imageView, options);
                ((HolderInterview)holder).title.setText(
                        interviewDatas.get(position).get("Title"));
                ((HolderInterview)holder).summary.setText(
                        interviewDatas.get(position).get("Summary"));
                ((HolderInterview)holder).title.setText(
                        interviewDatas.get(position).get("Title"));
                ((HolderInterview)holder).time.setText(
                        interviewDatas.get(position).get("UnixInDate"));
            }

        }

    }
    
    /**拍卖展示部分
     * 获取拍卖position
     * @param holder
     * @return
     */
    public int getRealAuctionPosition(RecyclerView.ViewHolder holder) {
        // getLayoutPosition is the row's place in the latest layout. With a header, the first
        // auction sits at 1, so one is subtracted.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }
    
    /**证书展示部分
     * 获取证书position
     * @param holder
     * @return
     */
    public int getRealCertificationPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (mHeaderView == null){ //无头部
            // Positions before the certificate section clamp to 0 instead of going negative.
            // Example with a header and 3 auctions: layout position 4 maps to 4 - 3 - 1 = 0, the
            // first certificate.
            return position < auctionDatas.size() ? 0 : position - auctionDatas.size();
        } else { //有头部
            return position < auctionDatas.size() + 1 ? 0 : position - auctionDatas.size() - 1;
        }
    }
    
    /**专访展示部分
     * 获取专访position
     * @param holder
     * @return
     */
    public int getRealInterviewPosition(RecyclerView.ViewHolder holder) {
        // Same scheme, with both the auction and certificate sizes subtracted. Example with no
        // header, 2 auctions and 1 certificate: position 3 maps to interview 0.
        int position = holder.getLayoutPosition();
        if (mHeaderView == null){ //无头部
            return position < auctionDatas.size() + certificationDatas.size() ? 0 
                    : position - auctionDatas.size()  - certificationDatas.size();
        } else { //有头部
            return position < auctionDatas.size() + certificationDatas.size() + 1 ? 0 
                        : position - auctionDatas.size() - certificationDatas.size() - 1;
        }
    }
    
    @Override 
    public int getItemCount() {
        // The sum of the three section sizes, plus one slot when a header is set. This must stay
        // in step with the ranges in getItemViewType.
        return mHeaderView == null ? auctionDatas.size() 
                        + certificationDatas.size() + interviewDatas.size() 
                        : auctionDatas.size() + certificationDatas.size() 
                            + interviewDatas.size() + 1; 

    }

    /**拍卖展示部分
     * HolderAuction
     */
    class HolderAuction extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView onLookers;
        TextView price;
        TextView timeTag;
        TextView timeShow;

        public HolderAuction(View itemView) {
            super(itemView);
            // Wrapping the header view skips every lookup, leaving all fields null.
            if (itemView == mHeaderView) {//独立的布局
                return;
            } else { 
                imageView = (ImageView) itemView.findViewById(R.id.artist_detlist_item_img);
                title = (TextView) itemView.findViewById(R.id.artist_detlist_item_title);
                timeTag = (TextView) itemView.findViewById(R.id.artist_detlist_item_state);
                timeShow = (TextView) itemView.findViewById(R.id.artist_detlist_item_time);
                onLookers = (TextView) itemView.findViewById(R.id.artist_detlist_item_num);
                price = (TextView) itemView.findViewById(R.id.artist_detlist_item_price);
            }
        }
    }
    
    /**证书展示部分
     * HolderCertification
     */
    class HolderCertification extends RecyclerView.ViewHolder {
        ImageView imageView;
        View line;
        TextView title;
        
        public HolderCertification(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {//独立的布局
                return;
            } else {
                imageView = (ImageView) itemView.findViewById(R.id.artist_detail_item_certification_img);
                title = (TextView) itemView.findViewById(R.id.artist_detail_item_certification);
                line = itemView.findViewById(R.id.artist_detail_item_certification_line);
            }
        }
    }
    
    /**专访部分
     * HolderInterview
     */
    class HolderInterview extends RecyclerView.ViewHolder {
        ImageView imageView;
        /**
         * Holds the interview's content. It is hidden for the placeholder entry, which leaves only
         * the heading.
         */
        RelativeLayout rlLayout;
        View line;
        TextView interview;
        TextView title;
        TextView summary;
        TextView time;

        public HolderInterview(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {//独立的布局
                return;
            } else {
                imageView = (ImageView) itemView.findViewById(R.id.artist_detail_item_interview_img);
                rlLayout = (RelativeLayout) itemView.findViewById(R.id.artist_detail_item_interview_layout);
                title = (TextView) itemView.findViewById(R.id.artist_detail_item_interview_title);
                time = (TextView) itemView.findViewById(R.id.artist_detail_item_interview_time);
                summary = (TextView) itemView.findViewById(R.id.artist_detail_item_interview_summary);
                interview = (TextView) itemView.findViewById(R.id.artist_detail_item_interview);
                line = itemView.findViewById(R.id.artist_detail_item_interview_line);
            }

        }
    }
}
