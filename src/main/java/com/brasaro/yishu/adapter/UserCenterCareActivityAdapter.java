/*
 * Binds a list of user entries to rows that show an avatar, a name and a follow or unfollow
 * button, and sends the follow change to the server when a button is tapped. setList hands the
 * adapter the caller's list, and onBindViewHolder draws each row from its entity's flags and wires
 * three click handlers. When the server reports success, the callback writes the new flag into the
 * entity. Through showsEntity, it then redraws the buttons only if the holder still shows that
 * entity. setOnItemClickListener also builds the image options, so those options are used only
 * once it has run before rows are bound.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class UserCenterCareActivityAdapter extends RecyclerView.Adapter {

    /**
     * After setList runs, this holds the caller's list itself, not a copy, so outside changes to
     * that list show up on the next bind or count.
     */
    private ArrayList<EntityUserCare> userCares = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    DisplayImageOptions defaultOptions;

    public UserCenterCareActivityAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * Replaces the whole list and redraws every row; no single row is notified on its own.
     */
    public void setList(ArrayList<EntityUserCare> userCares) {
        this.userCares = userCares;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // The options are built here rather than in the constructor, so defaultOptions stays null
        // until this method is called.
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
        // There is only one view type, so every holder is a CareHolder; the layout is inflated
        // without a parent.
        return new CareHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.agb_user_care_item_layout, null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CareHolder) {
            // The entity is captured as final, so the click and network callbacks below act on
            // this entity even if the holder is later rebound to another row.
            final EntityUserCare entity = userCares.get(position);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(entity.getHeaderImage()),((CareHolder) holder).image,defaultOptions);
            ((CareHolder) holder).name.setText(entity.getCustomerName());
            // A row for the logged-in user hides both buttons; every other row shows exactly one
            // of the two, chosen by isCollected.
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
                    // Sends the unfollow request with the entity's customer id and the user id
                    // turned into a string; the reply arrives later through the callback below.
                    ApiHelper.getInstance().cancelAttentionNew(mContext, entity.getCustomerId(), Constants.UserId+"", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject object) {
                            // On success the flag is written back to the entity bound to this row,
                            // and, if the row still shows it, the two buttons are swapped in place
                            // without notifying the adapter. A later rebind then shows the same
                            // state from the flag.
                            entity.setCollected( false );
                            if (showsEntity(holder, entity)) {
                                ((CareHolder) holder).toCare.setVisibility( View.VISIBLE);
                                ((CareHolder) holder).cancleCare.setVisibility( View.GONE);
                            }
                        }

                        @Override
                        public void errorCallback(JSONObject jsonObject) {
                            // On failure neither the entity nor the buttons change, so the row
                            // keeps showing the unfollow button.
                            Utility.showToastError(mContext,jsonObject);
                        }
                    },10);
                }
            } );
            ((CareHolder) holder).toCare.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This mirrors the unfollow path: success sets the flag to true and, if the
                    // holder still shows this entity, hides the follow button and shows the
                    // unfollow one.
                    ApiHelper.getInstance().attentionObjNew(mContext, entity.getCustomerId(), Constants.UserId+"", Constants.UserToken, new HttpUtil.CallBackResultPost() {
                                @Override
                                public void jsonCallback(JSONObject object) {
                                    entity.setCollected( true );
                                    if (showsEntity(holder, entity)) {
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
                    // Reports the position the row had when it was bound, not a value read at
                    // click time.
                    onItemClickListener.onItemClick(v,position);
                }
            } );
        }
    }

    /**
     * Decides whether a late callback may touch the holder's views. It reads the holder's current
     * adapter position and checks that the position is valid, lies inside the list and holds the
     * very same entity object. Example: a callback for entity A arrives after the holder at
     * position 3 was rebound to B; userCares.get(3) is B, not A, so false comes back and B's
     * buttons stay as drawn.
     */
    private boolean showsEntity(RecyclerView.ViewHolder holder, EntityUserCare entity) {
        int current = holder.getAdapterPosition();
        return current != RecyclerView.NO_POSITION && current < userCares.size() && userCares.get(current) == entity;
    }

    @Override
    public int getItemCount() {
        return userCares.size();
    }

    /**
     * Caches the avatar, the name and the two button views found in the item layout.
     */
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

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
