/*
 * Recycler adapter that shows each OtherEntity as an image with its name and a ¥ price below it,
 * using mall_renqi_item as the row layout and forwarding row taps to a listener.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.OtherEntity;

public class MallRenqiAdpater extends BaseRecyclerAdapter<OtherEntity> {

	public MallRenqiAdpater(Context ctx) {
		super(ctx);
	}
	
	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.mall_renqi_item;
	}

	private OnItemClickListener mListener;

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public void bindData(final BaseRecyclerViewHolder holder, final int position, OtherEntity item) {
		ImageView img = (ImageView) holder.getView(R.id.mall_heaer_img);

		ImageLoader mImageLoader = ImageLoader.getInstance();
		mImageLoader.displayImage(item.getThumb(),img); 
        TextView text = (TextView) holder.getView(R.id.mall_header_infotext);
        String str = "¥ ";
        text.setText(item.getName()+"\n"+str+item.getNowPrice());
        
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mListener must be set through setOnItemClickListener before a row is tapped,
				// since it is called with no null check; the position passed is the one captured
				// at bind time.
				mListener.onItemClick(v, position);
			}
		});
	}
}
