/*
 * Shows up to three cells of refund proof images from a list of ImageEntity. Type-0 entries are an
 * upload prompt, and all other types show a picture with a delete button. Type-3 images without a
 * bitmap are loaded through ImageLoader and saved under the external-storage proof directory,
 * which the constructor creates. The entity is then updated to point at the saved file and hold
 * the bitmap. Delete removes the entry, erases the file for type-2 entries and refreshes the grid;
 * getList returns that same list.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.ImageEntity;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.ScreenHelper;

import java.io.File;
import java.util.ArrayList;

public class RefundPinzhengImgAdapter extends BaseAdapter {

	private ArrayList<ImageEntity> imgList;
	private Context mContext;

	public RefundPinzhengImgAdapter(Context context, boolean[] isImagesExit,
			ArrayList<ImageEntity> imgList, View.OnClickListener mClickListener) {
		this.mContext = context;
		this.imgList = imgList;

		File file = new File(Environment.getExternalStorageDirectory()
				.toString() + "/yishu/proof/");
		if (!file.exists()) {
			file.mkdirs();
		}

	}

	@Override
	public int getCount() {
		// Caps the grid at three cells, so list entries past the third are never shown.
		if (imgList.size() < 3) {
			return imgList.size();
		} else {
			return 3;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public ArrayList<ImageEntity> getList() {
		return imgList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.refund_pinzheng_img_layout, null, false);
			viewHolder = new ViewHolder();
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.refund_img_layout1);
			viewHolder.layout
					.setLayoutParams(new AbsListView.LayoutParams(ScreenHelper
							.dip2px(mContext, 80), ScreenHelper.dip2px(
							mContext, 80)));
			viewHolder.intro = (TextView) convertView
					.findViewById(R.id.img_txt1);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.img_view1);
			viewHolder.delete = convertView.findViewById(R.id.img_delete1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The prompt counts remaining slots from the list size, which includes the prompt entry
		// itself. Size 1 means no images yet, so up to three can be added. Size 2 means one image,
		// so two remain. Any larger size shows one remaining.
		if (imgList.get(position).getImgType() == 0) {
			viewHolder.delete.setVisibility(View.GONE);
			viewHolder.intro.setVisibility(View.VISIBLE);
			if (imgList.size() == 1) {
				viewHolder.intro.setText("上传图片\n（最多三张）");
			} else if (imgList.size() == 2) {
				viewHolder.intro.setText("上传图片\n（还有2张）");
			} else {
				viewHolder.intro.setText("上传图片\n（还有1张）");
			}
			viewHolder.img.setVisibility(View.INVISIBLE);
			// Clears any bitmap left over from a recycled cell.
			viewHolder.img.setImageBitmap(null);
		} else {
			viewHolder.delete.setVisibility(View.VISIBLE);
			viewHolder.intro.setVisibility(View.GONE);

			viewHolder.img.setVisibility(View.VISIBLE);
			if (imgList.get(position).getImgType() == 3) {
				// Once a load completes, the bitmap is stored on the entity, so later bindings
				// take the else branch and skip the remote load.
				if (imgList.get(position).getBitmap() == null) {
					final ImageEntity entity = imgList.get(position);
					ImageLoader.getInstance().displayImage(
							imgList.get(position).getImgPath(), viewHolder.img,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {

								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {

								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									((ImageView) arg1).setImageBitmap(arg2);
									// The entity is looked up again because the list may have
									// changed while loading; if the entity was removed, nothing is
									// saved. The current index names the file, so index 1 writes
									// proofImg1.jpg.
									int index = imgList.indexOf(entity);
									if (index < 0) {
										return;
									}
									// 将远程图片保存到本地凭证目录
									String picture = Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/yishu/proof/"
											+ "proofImg"
											+ index + ".jpg";
									FileUtils.saveBitmap(
											arg2,
											Environment
													.getExternalStorageDirectory()
													.toString() + "/yishu/proof/",
											"proofImg" + index + ".jpg");
									// From here the entity's path names the saved local copy
									// instead of the remote URI.
									entity.setImgPath(picture);
									entity.setBitmap(arg2);
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {

								}
							});
				} else {
					viewHolder.img.setImageBitmap(imgList.get(position)
							.getBitmap());
				}
			} else {
				viewHolder.img.setImageBitmap(imgList.get(position).getBitmap());
			}
		}
		// A new listener is set on every bind so that it captures this bind's position.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only type-2 entries have their file deleted; other types are just dropped from
				// the list. notifyDataSetChanged then rebinds every cell with the shifted
				// positions.
				if (imgList.get(position).getImgType() == 2) {
					File file = new File(imgList.get(position).getImgPath());
					if (file.isFile()) {
						file.delete();
					}
					file.exists();
				}
				imgList.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private static final class ViewHolder {
		RelativeLayout layout;
		TextView intro;
		ImageView img;
		View delete;
	}

}
