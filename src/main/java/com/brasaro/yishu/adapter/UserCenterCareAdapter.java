/*
 * Shows the same follow or unfollow rows for a list of user entries, plus one footer row that
 * holds a load-more footer view. getItemCount adds one to the list size. getItemViewType sends
 * every index below the size to a data row and the index equal to the size to the footer. Data
 * rows bind as in the follow adapter: flags come from the entity, taps send network requests, and
 * holderShows guards each late callback against a recycled holder. The footer view is created in
 * onCreateViewHolder and handed out through getFooterView.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityUserCare;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserCenterCareAdapter extends RecyclerView.Adapter {

    private ArrayList<EntityUserCare> userCares = new ArrayList<>();
    private Context mContext;
    private LoadingMoreFooter footerView;
    /**
     * These type ids are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int TYPE_DATA = 1;
    private int TYPE_FOOTER = 2;
    private OnItemClickListener onItemClickListener;
    DisplayImageOptions defaultOptions;

    public UserCenterCareAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Stores the caller's list itself and redraws all rows, the footer included.
     */
    public void setList(ArrayList<EntityUserCare> userCares) {
        this.userCares = userCares;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // The image options exist only after this call; before it, defaultOptions is null.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_zp_edit) //大图URL为空的时候显示的图片。
                .showImageOnFail(R.drawable.icon_zp_edit) //由于网络或者解码失败时显示的图片
                .showImageOnLoading(R.drawable.icon_zp_edit)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build(); // 创建配置过得DisplayImageOption对象
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder baseViewHolder = null;
        if (viewType == TYPE_DATA) {
            baseViewHolder = new CareHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.agb_user_care_item_layout, null, false));

        } else if (viewType == TYPE_FOOTER) {
            // The footer view is kept in a field so getFooterView can hand it out; each new footer
            // holder replaces it with a fresh view.
            footerView = new LoadingMoreFooter(mContext);
            baseViewHolder = new FooterViewHolder(mContext, footerView);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CareHolder) {
            // Data holders only occur at positions below the list size, so this get stays in
            // range.
            final EntityUserCare entity = userCares.get(position);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getHeaderImage()),((CareHolder) holder).image,defaultOptions);
            ((CareHolder) holder).name.setText(entity.getCustomerName());
            // The logged-in user's row hides both buttons; every other row shows one of them,
            // picked by isCollected.
            if(entity.isLoginUser()){
                ((CareHolder) holder).cancleCare.setVisibility(View.GONE);
                ((CareHolder) holder).toCare.setVisibility(View.GONE);
            }else{
                if(entity.isCollected()){
                    ((CareHolder) holder).toCare.setVisibility( View.GONE);
                    ((CareHolder) holder).cancleCare.setVisibility( View.VISIBLE);
                }else{
                    ((CareHolder) holder).toCare.setVisibility( View.VISIBLE);
                    ((CareHolder) holder).cancleCare.setVisibility( View.GONE);
                }
            }
            ((CareHolder) holder).cancleCare.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the unfollow request for this entity's customer id; the result comes
                    // back through the callback, possibly after the holder has been reused.
                    ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getCustomerId(), Constants.UserId+"", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject object) {
                            // On success the flag is written to the bound entity, and the buttons
                            // are swapped in place, if the holder still shows it, without
                            // notifying the adapter.
                            entity.setCollected( false );
                            if (holderShows(holder, entity)) {
                                ((CareHolder) holder).toCare.setVisibility( View.VISIBLE);
                                ((CareHolder) holder).cancleCare.setVisibility( View.GONE);
                            }
                        }

                        @Override
                        public void errorCallback(JSONObject jsonObject) {
                            // A failure leaves both the flag and the buttons as they were.
                            Utility.showToastError(mContext,jsonObject);
                        }
                    },10);
                }
            } );
            ((CareHolder) holder).toCare.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the follow request; success sets the flag and swaps the buttons the
                    // other way, under the same holderShows check.
                    ApiHelper.getInstance().attentionObjNew(mContext, entity.getCustomerId(), Constants.UserId+"", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject object) {
                                    entity.setCollected( true );
                                    if (holderShows(holder, entity)) {
                                        ((CareHolder) holder).toCare.setVisibility( View.GONE);
                                        ((CareHolder) holder).cancleCare.setVisibility( View.VISIBLE);
                                    }
                                    //收藏成功
                                }

                                @Override
                                public void errorCallback(JSONObject jsonObject) {
                                    Utility.showToastError(mContext,jsonObject);
                                }
                            }, 10,
                            9);
                }
            });
            ((CareHolder) holder).itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position from bind time; because the footer comes last, this
                    // index counts data rows only.
                    onItemClickListener.onItemClick(v,position);
                }
            } );
        } else if (holder instanceof FooterViewHolder) {
            // The footer's position equals the list size, so this tests the number of entries.
            // Example: with 8 entries the footer sits at 8 and is invisible; with 12 it sits at 12
            // and is shown. INVISIBLE keeps the footer's space in the layout, unlike GONE.
            if (position < 10) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is kept for the footer, so an empty list still yields one row.
        return userCares.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Example with 3 entries: positions 0 to 2 are data rows and 3 is the footer. With an
        // empty list the only position, 0, is the footer.
        if (userCares.size() > 0) {
            if (position < userCares.size()) {
                type = TYPE_DATA;
            } else if (position == userCares.size()) {
                type = TYPE_FOOTER;
            } else {
                // Positions from getItemCount end at the list size, so they never reach this
                // branch.
                type = super.getItemViewType(position);
            }
        } else {
            type = TYPE_FOOTER;
        }
        return type;
    }

    /**
     * Returns null until the first footer holder has been created.
     */
    public LoadingMoreFooter getFooterView() {
        return footerView;
    }

    /**
     * Returns true only if the holder's current position is valid, lies within the list and maps
     * to the same entity object. A holder that was rebound to another entry fails the check, and
     * so does a list replaced without that object.
     */
    private boolean holderShows(RecyclerView.ViewHolder holder, EntityUserCare entity) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < userCares.size() && userCares.get(pos) == entity;
    }

    class CareHolder extends BaseRecyclerViewHolder {
        CircleImage image;
        TextView name;
        TextView cancleCare;
        TextView toCare;

        public CareHolder(Context ctx, View view) {
            super(ctx, view);
            image = (CircleImage) view.findViewById(R.id.ivShopIcon);
            name = (TextView) view.findViewById(R.id.tvShopName);
            cancleCare = (TextView) view.findViewById(R.id.tvCancelCareShop);
            toCare = (TextView) view.findViewById(R.id.tvCareShop);
        }
    }

    /**
     * Wraps the footer view; it has no child views of its own to look up.
     */
    class FooterViewHolder extends BaseRecyclerViewHolder {
        public FooterViewHolder(Context ctx, View view) {
            super(ctx, view);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }


}
