/*
 * Lets a user write a question, attach photos, and post it. The text field always starts with a
 * green prefix: a nine-character form or a three-character form. The ll and iv views switch
 * between the two. The key listener rebuilds the prefix when deletes reach it, and the send button
 * strips it off before calling submit. GridAdapter shows the bitmaps in Bimp.bmp plus a trailing
 * add cell. Its loading thread decodes any paths in Bimp.drr past Bimp.max and then asks the main
 * thread to refresh; onRestart reruns this so photos picked on other screens appear on return.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.photo.AlbumActivity;
import com.brasaro.yishu.photo.Bimp;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.photo.PhotoActivity;
import com.brasaro.yishu.util.CommonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class AddInformation extends BaseActivity {

	private ImageView iv_left;
	private TextView tv_title;
	private TextView tv_right;
	private EditText et;
	private GridView gv;
	private GridAdapter adapter;
	private TextView ll;
	private ImageView iv;
	/**
	 * flag and isArt are always assigned together. Both true means the nine-character prefix is in
	 * use; both false means the three-character prefix is.
	 */
	private boolean flag = true;
	private boolean isArt = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editinformation);
		initView();
	}

	@Override
	protected void onRestart() {
		// Returning from AlbumActivity or PhotoActivity lands here, so new paths added to Bimp.drr
		// get decoded and shown.
		adapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		FileUtils.deleteDir();
		super.onDestroy();
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_header_left);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		tv_right = (TextView) findViewById(R.id.tv_header_right);
		et = (EditText) findViewById(R.id.et_addinformation);
		gv = (GridView) findViewById(R.id.gv_addinformation);
		ll = (TextView) findViewById(R.id.ll_addinformation);
		
		iv = (ImageView) findViewById(R.id.iv_addinformation);
		initListener();
	}

	private void initListener() {
		initData();
		iv_left.setOnClickListener(mClickListener);
		ll.setOnClickListener(mClickListener);
		iv.setOnClickListener(mClickListener);
		tv_right.setOnClickListener(mClickListener);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cell at index bmp.size() is the add cell, since getCount reports one more
				// than the bitmap count. Any lower index is an existing photo, passed to
				// PhotoActivity as "ID".
				if (arg2 == Bimp.bmp.size()) {
					startActivity(new Intent(AddInformation.this, AlbumActivity.class));
				} else {
					Intent intent = new Intent(AddInformation.this, PhotoActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
		et.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// keep the colored prefix when the text is deleted down to it
				if(arg1 == KeyEvent.KEYCODE_DEL){
					// The reset fires when a delete key arrives with the text at or below the
					// prefix length. That is at most 2 characters in short mode or at most 8 in
					// long mode. The prefix is then rewritten whole and the cursor is put at its
					// end.
					if(!isArt){
						if(et.getText().toString().length()<=2){
							String str = "问： ";
							SpannableStringBuilder builder = new SpannableStringBuilder(str);
							ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.rgb(34,172,56));
							builder.setSpan(colorSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							et.setText(builder);
							Selection.setSelection(et.getText(), et.getText().length());
						}
					}else if(et.getText().toString().length()<=8){
						String str = "问：@中国艺术网 ";
						SpannableStringBuilder builder = new SpannableStringBuilder(str);
						ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.rgb(34,172,56));
						// Span 0..9 colours all nine prefix characters, including the trailing
						// space. The short form's span 0..2 leaves its space uncoloured.
						builder.setSpan(colorSpan2, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						et.setText(builder);
						Selection.setSelection(et.getText(), et.getText().length());
					}
					
				}
				return false;
			}
		});
	}

	private void initData() {
		tv_title.setText("我要说");
		tv_right.setText("发送");
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置点击GridView的子项时背景透明
		adapter = new GridAdapter(this);
		// The adapter is built here on the main thread, so its Handler delivers refresh messages
		// to that thread.
		adapter.update();
		gv.setAdapter(adapter);
		String str = "问：@中国艺术网 ";
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(34,172,56));
		builder.setSpan(colorSpan, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et.setText(builder);
		Selection.setSelection(et.getText(), et.getText().length());
		
	}

	/**
	 * Code -1 only shows a toast. Code 91 shows a toast and also closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Utility.showToast(AddInformation.this, msg.obj.toString());
				break;
			case 91:
				Utility.showToast(AddInformation.this, msg.obj.toString());
				finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 准备的提交数据
	 * 
	 * @throws JSONException
	 */
	public JSONArray getJSONArray() throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; i < Bimp.drr.size(); i++) {
			// Each path in Bimp.drr becomes a string via ImageTool.getImageStr, kept at the same
			// index as in drr.
			array.put(i, ImageTool.getImageStr(Bimp.drr.get(i)));
		}
		return array;
	}

	/**
	 * Posted data
	 */
	private void submit(Context context, String nick, String token, String title) {
		try {
			ApiHelper.addQuestion(context, new HttpUtil.CallBackResultPost() {
				@Override
				public void jsonCallback(JSONObject result) {
					// Absent keys fall back to false and 0, so a reply missing either key counts
					// as a failure.
					boolean results = JSONUtil.getBoolean(result, "result", false);
					int code = JSONUtil.getInt(result, "code", 0);
					if (results && code == 200) {
						Utility.showToast(AddInformation.this, "发布成功，等待审核！");
						finish();
					} else {
						Utility.showToast(AddInformation.this, "发布失败");
					}
				}

				@Override
				public void errorCallback(JSONObject result) {
					Utility.showToastError(AddInformation.this, result);
				}
			}, nick, token, title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.ll_addinformation:
			case R.id.iv_addinformation:
				// Switching from long to short strips the first nine characters and prefixes the
				// short form. For example, "问：@中国艺术网 hello" (14 chars) becomes "问： hello". If the
				// text is shorter than nine characters, Math.min keeps substring in range and the
				// body becomes empty.
				if (flag) {
					flag = false;
					iv.setImageResource(R.drawable.speshw_item_xihuan);
					isArt = false;
					String str = et.getText().toString();
					str = "问： " + str.substring(Math.min(9, str.length()), str.length());
					SpannableStringBuilder builder = new SpannableStringBuilder(str);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(34,172,56));
					builder.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et.setText(builder);
					Selection.setSelection(et.getText(), et.getText().length());
				} else {
					flag = true;
					iv.setImageResource(R.drawable.speshw_item_xihuaned);
					isArt = true;
					String str = et.getText().toString();
					// Switching back drops the first three characters, the short prefix, and
					// prepends the long one. The text is then read again so the span covers the
					// new string.
					et.setText("问：@中国艺术网 " + str.substring(Math.min(3, str.length()), str.length()));
					str = et.getText().toString();
					SpannableStringBuilder builder = new SpannableStringBuilder(str);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(34,172,56));
					builder.setSpan(colorSpan, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et.setText(builder);
					Selection.setSelection(et.getText(), et.getText().length());
				}
				break;

			case R.id.tv_header_right:
				// Without a login the user is sent to LoginActivity and nothing is posted.
				if (!DataUtil.isLogin()) {
					Intent intent = new Intent();
					intent.setClass(AddInformation.this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (isArt) {
						String title = et.getText().toString();
						// In long mode the body is everything after index 9. It is posted only if
						// it has a character beyond the prefix and is not all whitespace;
						// otherwise the same prompt is shown.
						if (title.length() > 9) {
							title = title.substring(9, title.length());
							if (title.trim().length() > 0) {
								submit(AddInformation.this, SharedHelper.getUserinfo(AddInformation.this, "login_user_info").getNick(), Constants.UserToken, title);
							} else {
								Utility.showToast(AddInformation.this, "请输入内容！");
							}
						} else {
							Utility.showToast(AddInformation.this, "请输入内容！");
						}
					} else {
						String msg = et.getText().toString();
						// In short mode the body starts at index 3, with the same non-blank check.
						if (msg.length() > 3) {
							msg = msg.substring(3, msg.length());
							if (msg.trim().length() > 0) {
								submit(AddInformation.this, SharedHelper.getUserinfo(AddInformation.this, "login_user_info").getNick(), Constants.UserToken, msg);
							} else {
								Utility.showToast(AddInformation.this, "请输入内容！");
							}
						} else {
							Utility.showToast(AddInformation.this, "请输入内容！");
						}
					}
				}
				break;
			}
		}
	};

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// The extra cell is the add button drawn by getView.
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);
			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_photo_add));
				// With nine bitmaps loaded the add cell sits at position 9 and is hidden, so the
				// grid shows only the photos.
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Refreshes go through the outer adapter field, which is this same instance, on the thread
		 * that created this Handler.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					// Holding the Bimp.class lock stops two loading threads from reading the same
					// Bimp.max and decoding one path twice.
					synchronized (Bimp.class) {
					while (true) {
						// Bimp.max counts the paths already decoded. When it reaches drr.size()
						// there is nothing left, so one last refresh is sent and the thread ends.
						if (Bimp.max == Bimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = Bimp.drr.get(Bimp.max);
								Bitmap bm = Bimp.revitionImageSize(path);
								Bimp.bmp.add(bm);
								// The saved file is named after the path's stem. For example,
								// "/sdcard/a/IMG_1.jpg" gives "IMG_1".
								String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
								FileUtils.saveBitmap(bm, "" + newStr);
								// max advances only after the bitmap is added and saved. An
								// IOException breaks the loop with max still on the failed path,
								// so the next update() retries it.
								Bimp.max += 1;
								Message message = new Message();
								message.what = 1;
								// One refresh per decoded image lets the grid fill in gradually.
								// For example, if drr has three paths and max is 1, two images
								// load and three messages are sent in all.
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
								break;
							}
						}
					}
					}
				}
			}).start();
		}
	}

}
