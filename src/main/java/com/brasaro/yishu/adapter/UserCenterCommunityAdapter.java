/*
 * Lists related topics as cards that show a category, the topic text, praise, comment and share
 * counts and a main image. Tapping a card opens the topic detail screen. setData copies entries
 * into the adapter's own list, and onBindViewHolder reads each field from that list by position.
 * The display options are built once in the constructor and reused for every image. The listener
 * passed to setOnItemClickListener is stored, while taps start the detail activity directly.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.brasaro.yishu.activity.CommunityTopicDetailActivity;
import com.brasaro.yishu.entity.EntityComment;
import com.brasaro.yishu.entity.RelatedTopicEntity;
import com.brasaro.yishu.net.ApiHelper;

import java.util.ArrayList;

public class UserCenterCommunityAdapter  extends RecyclerView.Adapter {

    /**
     * The adapter owns this list and setData refills it, so later changes to the caller's list do
     * not reach it.
     */
    private ArrayList<RelatedTopicEntity> xiangguanGoods = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    private DisplayImageOptions defaultOptions;

    public UserCenterCommunityAdapter( Context context){
        mContext = context;

        // The options are built once here, so they are ready from the first bind.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_gray) //大图URL为空的时候显示的图片。
                .showImageOnFail(R.drawable.img_default_gray) //由于网络或者解码失败时显示的图片
                .showImageOnLoading(R.drawable.img_default_gray)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build(); // 创建配置过得DisplayImageOption对象
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        return new DetailSixHolder(LayoutInflater.from(mContext).inflate(R.layout.topic_detail_image_item,null,false));
    }

    /**
     * Clears and copies but does not notify, so the RecyclerView keeps its old rows until a notify
     * call follows.
     */
    public void setData( ArrayList<RelatedTopicEntity> entities){
        xiangguanGoods.clear();
        xiangguanGoods.addAll(entities);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int pos) {
        if(holder instanceof DetailSixHolder){
            ((DetailSixHolder) holder).category.setText( xiangguanGoods.get(pos).getTopicCategoryName());
        }
        ((DetailSixHolder) holder).title.setText(xiangguanGoods.get(pos).getTopicContent());
        ((DetailSixHolder) holder).praiseTv.setText(String.valueOf(xiangguanGoods.get(pos).getPraiseCount()));
        ((DetailSixHolder) holder).commentTv.setText(String.valueOf(xiangguanGoods.get(pos).getCommentCount()));

        ImageLoader.getInstance().displayImage(
                ApiHelper.getImgUrl(xiangguanGoods.get(pos).getTopicMainImg()),
                ((DetailSixHolder) holder).imageView,defaultOptions);
        // A share count of zero shows the fixed label text instead of the number 0.
        if(xiangguanGoods.get(pos).getShareCount()==0){
            ((DetailSixHolder) holder).shareTv.setText("分享");
        }else{
            ((DetailSixHolder) holder).shareTv.setText(String.valueOf(xiangguanGoods.get(pos).getShareCount()));
        }
        ((DetailSixHolder) holder).itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the topic id from the list at tap time, using the position captured at
                // bind, and passes type 1 along with it.
                mContext.startActivity(new Intent(mContext, CommunityTopicDetailActivity.class)
                        .putExtra("TopicId",xiangguanGoods.get(pos).getTopicId())
                        .putExtra("type",1));
            }
        } );
    }

    /**
     * Only stores the listener; taps on cards are handled by the detail-activity click set in
     * onBindViewHolder.
     */
    public void setOnItemClickListener( OnItemClickListener listener){
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return xiangguanGoods.size();
    }

    /**
     * A plain ViewHolder that looks up the six views of a topic card once, when it is created.
     */
    class DetailSixHolder extends RecyclerView.ViewHolder{
        TextView category;
        TextView title;
        TextView praiseTv;
        TextView commentTv;
        TextView shareTv;
        ImageView imageView;

        public DetailSixHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.tuijian_tag);
            title = (TextView) itemView.findViewById(R.id.tuijian_title);
            praiseTv = (TextView) itemView.findViewById(R.id.tuijian_item_praise);
            commentTv = (TextView) itemView.findViewById(R.id.tuijian_item_comment);
            shareTv = (TextView) itemView.findViewById(R.id.tuijian_item_share);
            imageView = (ImageView) itemView.findViewById(R.id.tuijian_image);
        }
    }

    public interface OnItemClickListener{
        void onItemClick( int position, EntityComment comment);
    }

}
