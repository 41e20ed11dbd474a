/*
 * Shows community events as cards with a title and image, and shows a "more" button when
 * isMineActivity is set. Row taps go to the OnItemClickListener with their row. Taps on "more" go
 * to the CallBackWithStrings with the tag "more_operate" and the position as text, so both
 * listeners must be set before the user can tap. setData replaces the backing list by reference
 * and refreshes.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Rows are SparseArrays: key 1 holds the title and key 2 the image path.
     */
    private ArrayList<SparseArray<String>> events = new ArrayList<>();
    private CallBackWithStrings callBackWithStrings;
    /**
     * Read only at bind time, so it must be set before rows are bound, or be followed by a
     * refresh, to take effect.
     */
    public boolean isMineActivity;

    public EventAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHolder(LayoutInflater.from(mContext).inflate(R.layout.community_event_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EventHolder) {
            ((EventHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time; the row is looked up again
                    // when the tap happens.
                    mListener.onItemClick(position, events.get(position));
                }
            });
            SparseArray<String> event = events.get(position);
            ((EventHolder) holder).title.setText(event.get(1));
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(event.get(2)), ((EventHolder) holder).img);
            if (isMineActivity) {
                ((EventHolder) holder).more.setVisibility(View.VISIBLE);
                ((EventHolder) holder).more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position travels as text, so row 4 arrives as "4" alongside the
                        // "more_operate" tag.
                        callBackWithStrings.callBackWithStrings("more_operate", String.valueOf(position));
                    }
                });
            }
        }
    }

    public void setData(ArrayList<SparseArray<String>> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SparseArray<String> entity);
    }

    class EventHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView img;
        ImageView more;

        public EventHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.event_title);
            img = (ImageView) itemView.findViewById(R.id.event_img1);
            more = (ImageView) itemView.findViewById(R.id.hot_topic_item_more_operate);
        }
    }
}
