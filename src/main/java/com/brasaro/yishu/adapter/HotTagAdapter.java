/*
 * Lists community hot topics from a list of HotTagEntity, one row per entry with title, image and
 * discussion and reading counts. Row taps go to the listener with the position and entity. When
 * isMineTag is set, only the first row shows an extra top gap.
 */
package com.brasaro.yishu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.HotTagEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;

/**
 * 社区-热门话题 adapter
 */
public class HotTagAdapter extends RecyclerView.Adapter {
    private OnItemClickListener mListener;

    private Activity mContext;

    private ArrayList<HotTagEntity> tagEntities = new ArrayList<>();

    private CallBackWithStrings callBackWithStrings;
    /**
     * Checked on each bind, so changing it needs a refresh to take effect.
     */
    public boolean isMineTag;

    public HotTagAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root view's layout parameters from the XML are not
        // applied.
        return new HotTagHolder(LayoutInflater.from(mContext).inflate(R.layout.community_hot_tag_adapter_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HotTagHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the entity up at tap time by the bound position.
                    mListener.onItemClick(position, tagEntities.get(position));
                }
            });

            ((HotTagHolder) holder).title.setText(tagEntities.get(position).getTitle());
            // Loaded without display options, so the image loader's defaults apply.
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(tagEntities.get(position).getImgUrl()), ((HotTagHolder) holder).img);
            ((HotTagHolder) holder).data.setText("讨论 " + tagEntities.get(position).getDiscussTimes() + "      阅读 " + tagEntities.get(position).getReadTimes());

            if (isMineTag && position == 0) {
                ((HotTagHolder) holder).topGap.setVisibility(View.VISIBLE);
            } else {
                ((HotTagHolder) holder).topGap.setVisibility(View.GONE);
            }
        }
    }

    public void setDataList(ArrayList<HotTagEntity> list) {
        // A null or empty list keeps the current rows; a non-empty one is kept by reference, and
        // either way the view is refreshed.
        if (list != null && list.size() > 0) {
            tagEntities = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tagEntities.size();
    }

    class HotTagHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView data;
        ImageView img;
        View topGap;

        public HotTagHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.hot_tag_item_title);
            data = (TextView) itemView.findViewById(R.id.hot_tag_item_data);
            img = (ImageView) itemView.findViewById(R.id.hot_tag_item_img);
            topGap = itemView.findViewById(R.id.top_gap);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, HotTagEntity data);
    }
}
