/*
 * Lists entries that each show a background image, an icon image, a name and a field text.
 * setDataList swaps in the data and refreshes. onCreateViewHolder inflates one row layout into
 * GuwenHolder, which finds the four views once. onBindViewHolder loads both images through
 * ImageLoader, from paths resolved by ApiHelper.getImgUrl, and sets the texts. A tap on a row is
 * passed, with its position and entry, to the OnItemClickListener registered through
 * setOnItemClickListener.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.GuwenEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;

public class CommunityGuwenListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CommunityGuwenListAdapt";
    private Context mContext;
    /**
     * Starts empty, so the list shows no rows until setDataList is called.
     */
    private ArrayList<GuwenEntity> guwenEntities = new ArrayList<>();

    private OnItemClickListener mListener;
    private CallBackWithStrings callBackWithStrings;
    private DisplayImageOptions options;

    public CommunityGuwenListAdapter(Context context) {
        this.mContext = context;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).showImageForEmptyUri(R.drawable.icon_zp_edit).showImageOnFail(R.drawable.icon_zp_edit).showImageOnLoading(R.drawable.icon_zp_edit).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuwenHolder(LayoutInflater.from(mContext).inflate(R.layout.agb_guwen_list_item, null, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GuwenHolder) {
            // Both images are requested on every bind, so a recycled row starts new loads for its
            // new entry's paths.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(guwenEntities.get(position).getBgImg()), ((GuwenHolder) holder).gbImg);
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(guwenEntities.get(position).getIcon()), ((GuwenHolder) holder).icon);
            ((GuwenHolder) holder).name.setText(guwenEntities.get(position).getName());
            ((GuwenHolder) holder).field.setText(guwenEntities.get(position).getField());
            // position is captured at bind time. mListener must be set before the first tap,
            // because the click calls it directly.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, guwenEntities.get(position));
                }
            });
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws all rows.
     */
    public void setDataList(ArrayList<GuwenEntity> entities) {
        this.guwenEntities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per entry, so an empty list shows nothing.
        return guwenEntities.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    /**
     * Implemented by the owning screen and called with the tapped row's bound position and its
     * entry.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GuwenEntity entity);
    }

    /**
     * Holds the row's views, found once when the row is inflated: gbImg for the background image,
     * plus the icon, name and field.
     */
    class GuwenHolder extends RecyclerView.ViewHolder {

        ImageView gbImg;
        ImageView icon;
        TextView name, field;

        public GuwenHolder(View itemView) {
            super(itemView);

            gbImg = (ImageView) itemView.findViewById(R.id.guwen_list_img_bg);
            icon = (ImageView) itemView.findViewById(R.id.guwen_icon);
            name = (TextView) itemView.findViewById(R.id.guwen_name);
            field = (TextView) itemView.findViewById(R.id.guwen_field);
        }
    }
}
