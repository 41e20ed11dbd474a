/*
 * Feeds a ListView with one product's detail page built from a single MallDetailEntity: the
 * product images come first, then one info row with price, badges, like and share, and the seller
 * block, then the buyer comments. getItemViewType maps each position to a row type from the sizes
 * of the image and comment lists. getView then inflates or reuses a holder for that type and binds
 * the row from the entity. Like and share taps are passed as strings to the callback set through
 * setmCallBackWithStrings, while follow taps call ApiHelper and write the result back into the
 * entity. setDataList swaps the entity and refreshes the list.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.BrowseTheUserActivity;
import com.brasaro.yishu.activity.ImagePagerActivityAgb;
import com.brasaro.yishu.entity.MallDetailEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import org.json.JSONObject;

public class MallDetailAdapterLv extends BaseAdapter {

    /**
     * Row type ids double as the ListView's recycling buckets, so they must stay within 0 to
     * getViewTypeCount() minus one.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_INFO = 2;
    private static final int TYPE_COMMENT = 3;
    private LoadingMoreFooter footerView;

    public LoadingMoreFooter getFooterView() {
        return footerView;
    }


    private final LayoutInflater mLayoutInflater;
    private MallDetailEntity dataList;
    private Context mContext;
    private CallBackWithStrings mCallBackWithStrings;

    /**
     * Comment avatars use options1, the store avatar uses options and product images use options2;
     * each caches only in memory and decodes to RGB_565, which takes two bytes per pixel instead
     * of four.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options1;
    private DisplayImageOptions options2;

    public CallBackWithStrings getmCallBackWithStrings() {
        return mCallBackWithStrings;
    }

    public void setmCallBackWithStrings(CallBackWithStrings mCallBackWithStrings) {
        this.mCallBackWithStrings = mCallBackWithStrings;
    }

    public MallDetailAdapterLv(Context context, MallDetailEntity dataList) {
        this.mContext = context;
        options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.icon_zp_edit)
                .showImageOnFail(R.drawable.icon_zp_edit)
                .showImageOnLoading(R.drawable.icon_zp_edit)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.icon_mall_store)
                .showImageOnFail(R.drawable.icon_mall_store)
                .showImageOnLoading(R.drawable.icon_mall_store)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // Product images use EXACTLY_STRETCHED so the decoded bitmap is scaled to the view size
        // set up in getView, unlike the IN_SAMPLE_INT avatars, which are only subsampled by a
        // whole-number factor.
        options2 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_gb_default_3)
                .showImageOnFail(R.drawable.icon_gb_default_3)
                .showImageOnLoading(R.drawable.icon_gb_default_3)
                .cacheOnDisk(false).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        this.dataList = dataList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the whole entity; notifyDataSetChanged makes the ListView call getCount and getView
     * again, so row positions are recomputed from the new list sizes.
     */
    public void setDataList(MallDetailEntity dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    public MallDetailEntity getDataList() {
        return dataList;
    }


    @Override
    public int getViewTypeCount() {
        // Must match the four TYPE_ constants, because the ListView keeps a separate pool of
        // recycled views per type and a reused view therefore carries the holder of its own type.
        return 4;
    }

    @Override
    public int getCount() {
        // Images plus comments plus the single info row; for example, 3 images and 2 comments give
        // 6 rows. Both lists must be non-null here and in getItemViewType.
        return dataList.getImgModels().size() + dataList.getComments().size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Rows are bound straight from dataList in getView, so no item object or stable id is
        // exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflate = mLayoutInflater;
        DetailCommentHolder holder_comment = null;
        DetailImageHolder holder_banner = null;
        DetailInfoHolder holder_info = null;

        // A null view means there is nothing to recycle: inflate the layout for this row type,
        // look up its child views once and store them in a holder tag so later binds skip
        // findViewById.
        if (view == null) {
            switch (getItemViewType(i)) {
                case TYPE_FOOTER:
                    view = new LoadingMoreFooter(mContext);
                    break;
                case TYPE_COMMENT:

                    view = inflate.inflate(R.layout.agb_mall_detail_item_comment, null);
                    holder_comment = new DetailCommentHolder();
                    holder_comment.imageView = (CircleImage) view.findViewById(R.id.comment_user_img);
                    holder_comment.userName = (TextView) view.findViewById(R.id.comment_user_name);
                    holder_comment.commentTime = (TextView) view.findViewById(R.id.comment_time);
                    holder_comment.commentContent = (TextView) view.findViewById(R.id.comment_content);
                    holder_comment.commentPraise = (TextView) view.findViewById(R.id.comment_praise);
                    view.setTag(holder_comment);
                    break;
                case TYPE_IMAGE:
                    view = inflate.inflate(R.layout.agb_mall_detail_item_img, null);
                    holder_banner = new DetailImageHolder();
                    holder_banner.imageView = (ImageView) view.findViewById(R.id.item_img);
                    int w = ScreenHelper.getScreenWidth(mContext);//得到屏幕宽度
                    //设置imageView的宽高
                    ViewGroup.LayoutParams lp = holder_banner.imageView.getLayoutParams();
                    lp.width = w;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder_banner.imageView.setLayoutParams(lp);
                    // setMaxWidth and setMaxHeight only take effect with adjustViewBounds enabled,
                    // so the height follows the picture's aspect ratio up to 50 screen widths;
                    // e.g. on a 1080 px wide screen a 2:1 picture shows at 1080 by 540.
                    holder_banner.imageView.setMaxWidth(w);
                    holder_banner.imageView.setMaxHeight(50 * w);
                    holder_banner.imageView.setAdjustViewBounds(true);
                    view.setTag(holder_banner);
                    break;
                case TYPE_INFO:
                    view = inflate.inflate(R.layout.agb_mall_detail_item_other, null);
                    holder_info = new DetailInfoHolder();
                    //产品信息
                    holder_info.price = (TextView) view.findViewById(R.id.detail_price);
                    holder_info.goodsNum = (TextView) view.findViewById(R.id.detail_count);
                    holder_info.zhengping = (TextView) view.findViewById(R.id.detail_zhengpin);
                    holder_info.baoyou = (TextView) view.findViewById(R.id.detail_baoyou);
                    holder_info.tuihuo7 = (TextView) view.findViewById(R.id.detail_tuihuo);
                    holder_info.likeImg = (ImageView) view.findViewById(R.id.detail_praise_img);
                    holder_info.likeNum = (TextView) view.findViewById(R.id.detail_praise_txt);
                    holder_info.shareLayout = (LinearLayout) view.findViewById(R.id.detail_share_layout);
                    holder_info.praiseLayout = (LinearLayout) view.findViewById(R.id.detail_praise_layout);
                    holder_info.dingzhi = (TextView) view.findViewById(R.id.detail_goods_dingzhi);
                    holder_info.detailInfo = (TextView) view.findViewById(R.id.detail_info);
                    holder_info.location = (TextView) view.findViewById(R.id.id_location);
                    //作者信息
                    holder_info.careBtn = (TextView) view.findViewById(R.id.textview_follow);
                    holder_info.careImg = (ImageView) view.findViewById(R.id.imageview_follow);
                    holder_info.careLayout = (LinearLayout) view.findViewById(R.id.layout_action_follow);
                    holder_info.storeName = (TextView) view.findViewById(R.id.textview_username);
                    holder_info.commentCount = (TextView) view.findViewById(R.id.detail_comment_num);
                    holder_info.storeImg = (CircleImage) view.findViewById(R.id.imageview_avatar);
                    holder_info.vip = (ImageView) view.findViewById(R.id.imageview_admin);
                    view.setTag(holder_info);
                    break;

            }


        } else {
            // A recycled view comes from this type's pool, so its tag is cast back to the matching
            // holder; footer rows get a fresh LoadingMoreFooter instead of reuse.
            switch (getItemViewType(i)) {
                case TYPE_FOOTER:
                    view = new LoadingMoreFooter(mContext);
                    break;
                case TYPE_COMMENT:
                    holder_comment = (DetailCommentHolder) view.getTag();
                    break;
                case TYPE_IMAGE:
                    holder_banner = (DetailImageHolder) view.getTag();
                    break;
                case TYPE_INFO:
                    holder_info = (DetailInfoHolder) view.getTag();
                    break;
            }
        }
        // Binding runs for both fresh and recycled views, so every value that varies per row is
        // set here, including listeners and visibilities that a previous bind may have changed.
        switch (getItemViewType(i)) {
            case TYPE_COMMENT:
                // Comments follow the images and the info row, so both are subtracted; with 3
                // images, position 4 is comment index 0.
                int index = i - 1 - dataList.getImgModels().size();
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(dataList.getComments().get(index).getImgIcon()), holder_comment.imageView, options1);
                holder_comment.userName.setText(dataList.getComments().get(index).getUserName());
                holder_comment.commentContent.setText(dataList.getComments().get(index).getContent());
                // getTime is in seconds; the 1000L long literal keeps the millisecond product out
                // of int range, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms.
                holder_comment.commentTime.setText(Utility.dataFormat(1000L * dataList.getComments().get(index).getTime()));
                holder_comment.commentPraise.setText(dataList.getComments().get(index).getPraiseNum() + "");
                break;
            case TYPE_IMAGE:
                if (dataList.getImgModels().get(i).isLocalExist()) {
                    ImageLoader.getInstance().displayImage("file://" + dataList.getImgModels().get(i).getImagePath(), holder_banner.imageView, options2);
                } else {
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(dataList.getImgModels().get(i).getImageName()), holder_banner.imageView, options2);
                }

                // The listener captures this position, so the pager opens at the tapped picture
                // with the full image list and the same name-plus-details text the info row shows.
                holder_banner.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ImagePagerActivityAgb.class);
                        intent.putExtra("image_urls", dataList.getImgModels());
                        intent.putExtra("image_index", i);
                        intent.putExtra("info", dataList.getProdName() + "\n" + dataList.getProdDetailInfo());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_INFO:
                //产品信息
                holder_info.price.setText("¥ " + dataList.getLimitPrice());
                // Sale type 20 shows the dingzhi label; INVISIBLE keeps its space so the row does
                // not shift, unlike the GONE badges below.
                if (dataList.getSaleType() == 20) {
                    holder_info.dingzhi.setVisibility(View.VISIBLE);
                } else {
                    holder_info.dingzhi.setVisibility(View.INVISIBLE);
                }

                // A null or empty city name falls back to a fixed placeholder label.
                if (dataList.getCityName() == null || dataList.getCityName().isEmpty()) {
                    holder_info.location.setText("未知");
                } else {
                    holder_info.location.setText(dataList.getCityName());
                }
                holder_info.detailInfo.setText(dataList.getProdName() + "\n" + dataList.getProdDetailInfo());


                if (dataList.isFreeShipp()) {
                    holder_info.baoyou.setVisibility(View.VISIBLE);
                } else {
                    holder_info.baoyou.setVisibility(View.GONE);
                }
                if (dataList.isGenuine()) {
                    holder_info.zhengping.setVisibility(View.VISIBLE);
                } else {
                    holder_info.zhengping.setVisibility(View.GONE);
                }

                if (dataList.isSevenReturned()) {
                    holder_info.tuihuo7.setVisibility(View.VISIBLE);
                } else {
                    holder_info.tuihuo7.setVisibility(View.GONE);
                }

                holder_info.goodsNum.setText("数量:" + dataList.getStockCount() + "件 ");
                // A like count of zero shows a text label instead of the number.
                holder_info.likeNum.setText(dataList.getLikeCount() == 0 ? "喜欢" : dataList.getLikeCount() + "");
                // Like and share are only reported to mCallBackWithStrings as the strings like and
                // share; the callback must be set before the user taps, since it is called without
                // a null check.
                holder_info.praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallBackWithStrings.callBackWithStrings("like");
                    }
                });
                holder_info.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallBackWithStrings.callBackWithStrings("share");
                    }
                });
                if (dataList.getComments() != null) {
                    holder_info.commentCount.setText("最新评价（共" + dataList.getComments().size() + "条）");
                }
                if (dataList.isLiked()) {
                    holder_info.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_liked));
                } else {
                    holder_info.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_mall_detail_like));
                }
                //----------------------------------------------作者信息
                holder_info.storeName.setText(dataList.getProviderName());

                // The follow button is wired only when the provider id is missing or differs from
                // Constants.PROVIDER_ID; otherwise the listener is cleared so a recycled row
                // cannot keep one from an earlier bind.
                if (dataList.getProviderId() == null || !Constants.PROVIDER_ID.equals(dataList.getProviderId())) {
                    holder_info.careLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // view is the clicked careLayout, so findViewById in the callbacks
                            // searches only its children. The current follow flag picks unfollow
                            // or follow; on success the icon, label and entity flag flip together
                            // so a later rebind shows the same state, and on error a toast shows
                            // the response while nothing changes.
                            if (dataList.isFollowed()) {
                                ApiHelper.getInstance().cancelAttentionNew(mContext, dataList.getProviderUserId(), "" + Constants.UserId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject json) {

                                        view.findViewById(R.id.imageview_follow).setVisibility(View.VISIBLE);
                                        ((TextView) view.findViewById(R.id.textview_follow)).setText("关注");
                                        dataList.setFollowed(false);

                                    }

                                    @Override
                                    public void errorCallback(JSONObject json) {
                                        Utility.showToastError(mContext, json);
                                    }
                                }, 10);
                            } else {
                                ApiHelper.getInstance().attentionObjNew(mContext, dataList.getProviderUserId(), "" + Constants.UserId, Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                    @Override
                                    public void jsonCallback(JSONObject json) {

                                        view.findViewById(R.id.imageview_follow).setVisibility(View.INVISIBLE);
                                        ((TextView) view.findViewById(R.id.textview_follow)).setText("已关注");
                                        dataList.setFollowed(true);
                                    }

                                    @Override
                                    public void errorCallback(JSONObject json) {
                                        Utility.showToastError(mContext, json);
                                    }
                                }, 10, 9);
                            }
                        }
                    });
                } else {
                    holder_info.careLayout.setOnClickListener(null);
                }

                // The follow icon and label are reset from the entity flag on every bind,
                // regardless of what the last bind showed.
                if (dataList.isFollowed()) {
                    holder_info.careImg.setVisibility(View.INVISIBLE);
                    holder_info.careBtn.setText("已关注");
                } else {
                    holder_info.careImg.setVisibility(View.VISIBLE);
                    holder_info.careBtn.setText("关注");
                }

                // Switching on a null String throws NullPointerException, hence the guard. A null
                // or unmatched tier name leaves the vip image untouched, which on a recycled view
                // is the badge from the last bind.
                if(dataList.getHierarchyName()!=null) {
                    switch (dataList.getHierarchyName()) {
                        case "青铜":
                            holder_info.vip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_qingtong));
                            break;
                        case "白银":
                            holder_info.vip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_baiyin));
                            break;
                        case "黄金":
                            holder_info.vip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_huangjin));
                            break;
                        case "铂金":
                            holder_info.vip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_bojin));
                            break;
                        case "钻石":
                            holder_info.vip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_vip_zuanshi));
                            break;
                    }
                }
                // Tapping the store avatar opens the seller's profile, passing both the provider's
                // user id and the provider id.
                ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(dataList.getProviderImg()), holder_info.storeImg, options);
                holder_info.storeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, BrowseTheUserActivity.class).putExtra("customerId", dataList.getProviderUserId()).putExtra("providerId", dataList.getProviderId()));
                    }
                });

        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map by range; with 3 images and 2 comments, 0-2 are image rows, 3 is the info
        // row, 4-5 are comments and 6 is the footer, and anything else falls back to the base
        // class type.
        if (position < dataList.getImgModels().size()) {
            return TYPE_IMAGE;
        } else if (position == dataList.getImgModels().size()) {
            return TYPE_INFO;
        } else if (position < dataList.getImgModels().size() + dataList.getComments().size() + 1) {
            return TYPE_COMMENT;
        } else if (position == dataList.getImgModels().size() + dataList.getComments().size() + 1) {
            return TYPE_FOOTER;
        }

        return super.getItemViewType(position);
    }


    class FooterViewHolder {
    }

    /**
     * Holders are stored as view tags so each inflated row looks up its child views only once.
     */
    class DetailImageHolder {
        private ImageView imageView;
    }

    class DetailCommentHolder {
        CircleImage imageView;
        TextView userName;
        TextView commentTime;
        TextView commentContent;
        TextView commentPraise;
    }

    class DetailInfoHolder {
        TextView price;
        TextView goodsName;
        TextView goodsNum;
        TextView zhengping;
        TextView baoyou;
        TextView tuihuo7;
        ImageView likeImg;
        TextView likeNum;
        LinearLayout praiseLayout;
        LinearLayout shareLayout;
        TextView dingzhi;
        TextView detailInfo;
        TextView location;
        TextView storeName;
        CircleImage storeImg;
        TextView careBtn;
        ImageView careImg;
        LinearLayout careLayout;
        TextView commentCount;
        ImageView vip;
    }
}
