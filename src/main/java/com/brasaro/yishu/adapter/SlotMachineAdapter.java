/*
 * Lists prizes from maps keyed gift_name, price, offer and gift_thumb. getView fills a recycled
 * row with the name, an HTML value line, the provider and a thumbnail that Universal Image Loader
 * fetches from a fixed host prefix plus gift_thumb. setList swaps the list and redraws.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brasaro.yishu.R;

import java.util.List;
import java.util.Map;

/**  抽奖奖品列表适配器 */
public class SlotMachineAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, String>> mList;
	private DisplayImageOptions options = null;
	public SlotMachineAdapter(Context context,List<Map<String, String>> list) {
		mContext = context;
		mList = list;

		// Thumbnails stay in memory only, show a gray placeholder while loading, empty or failed,
		// and fade in over 1500 ms whether they come from network, disk or memory.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 是否緩存都內存中
				.cacheOnDisk(false) // 是否緩存到sd卡上
				.showImageForEmptyUri(R.drawable.img_default_gray)
				.showImageOnFail(R.drawable.img_default_gray)
				.showImageOnLoading(R.drawable.img_default_gray)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(1500, true, true, true))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
    /**
     * Keeps the given list reference; a null list would make getCount throw.
     */
    public void setList(List<Map<String, String>> list){
        mList = list;
        this.notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHodler mHolder;
		// Views are looked up once per inflated row and reused through the tag.
		if (convertView == null) {

			mHolder = new MyHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_soltmachine, null);
			mHolder.mIvGoodsPhoto = (ImageView) convertView
					.findViewById(R.id.slotmachine_adapter_iv_goods);
			mHolder.mTvGoodsName = (TextView) convertView
					.findViewById(R.id.slotmachine_adapter_tv_goodsname);
			mHolder.mTvGoodsPrice = (TextView) convertView
					.findViewById(R.id.slotmachine_adapter_tv_goods_Price);
			mHolder.mTvOffer = (TextView) convertView
					.findViewById(R.id.slotmachine_adapter_tv_goods_suppliers);
			convertView.setTag(mHolder);

		} else {
			mHolder = (MyHodler) convertView.getTag();
		}

		mHolder.mTvGoodsName.setText(mList.get(position).get("gift_name"));
		// The price is pasted into the HTML as is, e.g. "299" shows as a large red ￥299; a missing
		// key prints "null".
		String htmlPrzie = "价值："
				+ "<font color=red><big> ￥"
				+ mList.get(position).get("price") + "</big></font>";
		mHolder.mTvGoodsPrice.setText(Html.fromHtml(htmlPrzie));
		mHolder.mTvOffer.setText("奖品提供：" + mList.get(position).get("offer"));

		// A missing gift_thumb key turns into the text "null" in the image address.
		ImageLoader.getInstance().displayImage("http://res.shop.example"+mList.get(position).get("gift_thumb"), mHolder.mIvGoodsPhoto,
				options);
		return convertView;
	}

	public class MyHodler {
		ImageView mIvGoodsPhoto;
		TextView mTvGoodsName, mTvGoodsPrice, mTvOffer;
	}

}
