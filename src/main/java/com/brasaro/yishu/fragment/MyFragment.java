/*
 * Shows the signed-in user's profile tab, with the nickname, avatar and a set of auction counters,
 * and sends taps on its rows to other activities. Each onResume asks ApiHelper for the user's
 * statistics. The parsed MyAccountMsgNnumber is kept in a field, and message 0 on the handler
 * makes updateView and setUserPic run on the main thread. Tapping the avatar opens a popup that
 * offers the camera or the gallery; either result goes to the system crop activity at 150×150. The
 * cropped bitmap is then shown, kept in Constants.userPhoto, written to dir/imageName and uploaded
 * by changeUserPhoto.
 */
package com.brasaro.yishu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.FinancialManagementActivity;
import com.brasaro.yishu.activity.GoldAndScoreActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.MyAccountActivity;
import com.brasaro.yishu.activity.MyLimitPaiGoodsActicity;
import com.brasaro.yishu.activity.MyPaiGoodsActicity;
import com.brasaro.yishu.activity.MyParticipatePaiGoodsActicity;
import com.brasaro.yishu.activity.RemindActivity;
import com.brasaro.yishu.activity.SettingListActivity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ImageDownload;
import com.brasaro.yishu.net.NetConnectionHelp;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.SpecialStrUtil;
import com.brasaro.yishu.view.CircleImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.net.HttpUtil;

/**
 * The fragment is its own click listener for every row registered in initView.
 */
@SuppressLint("NewApi")
public class MyFragment extends BaseFragment implements View.OnClickListener {

	private View rootview;
	private TextView tvNick;
	private ImageView ivMySetting;
	private ImageView iv_header_left;
	private TextView tv_header_title;
	private CircleImage userPhoto;
	private RelativeLayout rlUserInfo, rlRemind, rlAccountRecharge, rlSetting,
			rlLimitPai, rlPai, rlTakePart, rlGoldAndScore;
	private ImageDownload imageDownload;
	private TextView tvMoible, tvPaiGoods, tvPartGoods;

	/**
	 * Computed once when the fragment is created: the external storage root plus "/yishu". photo()
	 * creates this folder before the camera writes into it.
	 */
	private String dir = Environment.getExternalStorageDirectory().toString()
			+ "/yishu";
	/**
	 * The one avatar file on disk: the camera output, the saved crop, the file setUserPic reads
	 * and the file changeUserPhoto uploads.
	 */
	private String imageName = "userIcon.jpg";

	/* Request code */
	private static final int CAMERA_WITH_DATA = 11;
	/**
	 * Request codes tell results apart in onActivityResult; LOGIN_OUT is used for the account
	 * screen, not for media.
	 */
	private static final int PICK_DATA = 22;
	private static final int PHOTO_REQUEST_CUT = 33;
	private static final int LOGIN_OUT = 4;

	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * The last bitmap returned by the crop activity.
	 */
	private Bitmap photo;
	private PopupWindow window;
	// 我参拍的 start
	private TextView tvTakePartStartNumber; // 保证金
	private TextView tvTakePartEndNumber; // 已参拍
	// 我参拍的
	// 我拍的
	private TextView tvWaitPayNumber; // 待支付
	private TextView tvPaiedNumber; // 已拍得
	private TextView tvFailureNumber; // 过期
	private TextView tvGoldNumber;
	private TextView tvScoreNumber;
	// 我拍的

	// 我限时拍的
	private TextView tvLimitWaitPayNumber;
	private TextView tvLimitPaiedTNumber;
	// 我限时拍的

	// 我提醒的
	private TextView tvRemindStartNumber;
	private TextView tvRemindEndTNumber;

	private TextView tvTakePartSaveNumber; // 我收藏的
	// 我提醒的

	private UserInfoEntity userInfoEntity = null;
	/**
	 * Stays null until the first statistics response that parses to a non-empty list; while it is
	 * null, updateView stops after the nickname.
	 */
	private MyAccountMsgNnumber accountMsgNnumber = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout params of the XML root are not resolved against
		// container.
		rootview = inflater.inflate(R.layout.fragment_my, null);
		initView();
		return rootview;
	}

	/**
	 * Created while the fragment is built on the main thread, so handleMessage runs there; the
	 * network callback sends what 0 to get back onto that thread before views are touched. Any
	 * other what value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateView();
				setUserPic();
				break;

			default:
				break;
			}
		};
	};

	private void updateView() {
		// When the in-memory user list is empty, user info is reloaded from the preference key
		// "login_user_info" and UserId is restored.
		if (Constants.UserInfoList == null
				|| Constants.UserInfoList.size() == 0) {
			Constants.userInfoEntity = SharedHelper.getUserinfo(getActivity(),
					"login_user_info");

			// An empty stored id is skipped so Integer.parseInt is not called on ""; a non-numeric
			// id would still throw NumberFormatException.
			if (!SharedHelper.getInstance(getActivity()).getUserId()
					.equals("")) {
				Constants.UserId = Integer.parseInt(SharedHelper.getInstance(
						getActivity()).getUserId());
			}
		}

		userInfoEntity = Constants.userInfoEntity;
		tvNick.setText(Constants.userInfoEntity.getNick());
		// Without statistics only the nickname changes, and the counters keep whatever text they
		// already had.
		if (accountMsgNnumber == null)
			return;
		// Each counter view gets one field of the statistics entity, in the groups marked on the
		// fields.
		tvTakePartStartNumber.setText(accountMsgNnumber.getBiding());
		tvTakePartEndNumber.setText(accountMsgNnumber.getJoined());
		tvWaitPayNumber.setText(accountMsgNnumber.getUnpaid());
		tvPaiedNumber.setText(accountMsgNnumber.getPaid());
		tvFailureNumber.setText(accountMsgNnumber.getPast());

		tvLimitWaitPayNumber.setText(accountMsgNnumber.getPaying());
		tvLimitPaiedTNumber.setText(accountMsgNnumber.getAccount());

		tvRemindStartNumber.setText(accountMsgNnumber.getBegin());
		tvRemindEndTNumber.setText(accountMsgNnumber.getEnd());

		tvTakePartSaveNumber.setText(accountMsgNnumber.getSave());
		tvScoreNumber.setText(accountMsgNnumber.getPoint());
		tvGoldNumber.setText(accountMsgNnumber.getCoin());
	}

	private void initView() {
		tvNick = (TextView) rootview.findViewById(R.id.tvNick);
		ivMySetting = (ImageView) rootview.findViewById(R.id.ivMySetting);
		userPhoto = (CircleImage) rootview.findViewById(R.id.userPhoto);
		// Shows an avatar cropped earlier in this process before any file read or download
		// happens.
		if (Constants.userPhoto != null)
			userPhoto.setImageBitmap(Constants.userPhoto);

		rlUserInfo = (RelativeLayout) rootview.findViewById(R.id.rlUserInfo);
		rlRemind = (RelativeLayout) rootview.findViewById(R.id.rlRemind);
		rlAccountRecharge = (RelativeLayout) rootview
				.findViewById(R.id.rlAccountRecharge);
		rlSetting = (RelativeLayout) rootview.findViewById(R.id.rlSetting);

		rlLimitPai = (RelativeLayout) rootview.findViewById(R.id.rlLimitPai);
		rlPai = (RelativeLayout) rootview.findViewById(R.id.rlPai);
		rlTakePart = (RelativeLayout) rootview.findViewById(R.id.rlTakePart);
		rlGoldAndScore = (RelativeLayout) rootview
				.findViewById(R.id.rlGoldAndScore);

		rlLimitPai.setOnClickListener(this);
		rlRemind.setOnClickListener(this);
		rlAccountRecharge.setOnClickListener(this);
		rlSetting.setOnClickListener(this);
		rlPai.setOnClickListener(this);
		rlTakePart.setOnClickListener(this);

		userPhoto.setOnClickListener(this);
		rlUserInfo.setOnClickListener(this);
		ivMySetting.setOnClickListener(this);

		rlGoldAndScore.setOnClickListener(this);

		imageDownload = ImageDownload.getInstance(getActivity());

		tvTakePartStartNumber = (TextView) rootview
				.findViewById(R.id.tvTakePartStartNumber);
		tvTakePartEndNumber = (TextView) rootview
				.findViewById(R.id.tvTakePartEndNumber);
		tvFailureNumber = (TextView) rootview
				.findViewById(R.id.tvFailureNumber);
		tvWaitPayNumber = (TextView) rootview.findViewById(R.id.tvWaitPayNumber);
		tvPaiedNumber = (TextView) rootview.findViewById(R.id.tvPaiedNumber);

		tvLimitWaitPayNumber = (TextView) rootview
				.findViewById(R.id.tvLimitWaitPayNumber);
		tvLimitPaiedTNumber = (TextView) rootview
				.findViewById(R.id.tvLimitPaiedTNumber);

		tvRemindStartNumber = (TextView) rootview
				.findViewById(R.id.tvRemindStartNumber);
		tvRemindEndTNumber = (TextView) rootview
				.findViewById(R.id.tvRemindEndTNumber);
		tvTakePartSaveNumber = (TextView) rootview
				.findViewById(R.id.tvTakePartSaveNumber);
		tvGoldNumber = (TextView) rootview.findViewById(R.id.tvGoldNumber);
		tvScoreNumber = (TextView) rootview.findViewById(R.id.tvScoreNumber);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// ivMySetting and rlSetting share the settings branch. The account screen is started for a
		// result with LOGIN_OUT so that onActivityResult can react when it returns RESULT_OK.
		switch (v.getId()) {
		case R.id.rlUserInfo: {
			Intent accountIntent = new Intent(getActivity(),
					MyAccountActivity.class);
			startActivityForResult(accountIntent, LOGIN_OUT);
			break;
		}
		case R.id.userPhoto: {
			showPopupWindow(userPhoto);
			break;
		}
		case R.id.ivMySetting:
		case R.id.rlSetting: {
			Intent settingIntent = new Intent(getActivity(),
					SettingListActivity.class);
			startActivity(settingIntent);
			break;
		}
		case R.id.rlGoldAndScore: {
			Intent goldAndScoreIntent = new Intent(getActivity(),
					GoldAndScoreActivity.class);
			startActivity(goldAndScoreIntent);
			break;
		}
		case R.id.rlLimitPai:
			Intent limitPaiIntent = new Intent(getActivity(),
					MyLimitPaiGoodsActicity.class);
			startActivity(limitPaiIntent);
			break;
		case R.id.rlAccountRecharge:
			Intent financialIntent = new Intent(getActivity(),
					FinancialManagementActivity.class);
			startActivity(financialIntent);
			break;
		case R.id.rlTakePart:
			Intent participateIntent = new Intent(getActivity(),
					MyParticipatePaiGoodsActicity.class);
			startActivity(participateIntent);
			break;
		case R.id.rlPai:
			Intent paiIntent = new Intent(getActivity(),
					MyPaiGoodsActicity.class);
			startActivity(paiIntent);
			break;
		case R.id.rlRemind:
			Intent remindIntent = new Intent(getActivity(),
					RemindActivity.class);
			startActivity(remindIntent);
			break;
		}
	}

	@Override
	public void onResume() {

		// Runs on every resume, so the counters refresh after coming back from any screen this
		// fragment starts. Only a response whose "result" is true is parsed; errorCallback does
		// nothing.
		ApiHelper.getInstance().userStatistics(getActivity(),
				SharedHelper.getInstance(getActivity()).getUserId(),
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject jsonObject) {
						try {
							if (jsonObject.getBoolean("result")) {
								ParseJsonUtils.parseMyAccountMsgNumber(
										jsonObject,
										new EntityCallBack<MyAccountMsgNnumber>() {

											@Override
											public void getResult(
													LinkedList<MyAccountMsgNnumber> result) {
												// An empty or null parse result keeps the previous
												// accountMsgNnumber, but message 0 is still sent, so
												// the nickname and avatar refresh anyway.
												if (result != null
														&& result.size() > 0) {
													accountMsgNnumber = result
															.get(0);
												}

												handler.sendEmptyMessage(0);
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(JSONObject alertObj) {
					}
				});

		// The request is only started here; its callback may arrive after this call returns.
		super.onResume();
	}

	// 设置用户头像
	public void setUserPic() {
		// With a non-empty picUrl the cached file is tried first and a download from the stored
		// picture path is the fallback; with an empty picUrl the default drawable is shown.
		String picUrl = Constants.userInfoEntity.getPicUrl();
		if (!picUrl.equals("")) {
			Bitmap bitmap = BitmapFactory.decodeFile(dir + "/" + imageName);
			if (bitmap != null) {
				userPhoto.setImageBitmap(bitmap);
			} else {
				imageDownload.downLoadImage(userPhoto,
						"http://www.auction.example/"
								+ SharedHelper.getInstance(getActivity())
										.getUserPic());
			}
		} else {
			userPhoto.setImageResource(R.drawable.my_user_icon);
		}
	}

	public void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindow_piclist, null);
		// A new PopupWindow is built on each avatar tap and stored in window, so the option
		// listeners below dismiss this instance.
		window = new PopupWindow(contentView);

		contentView.startAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.pop_pic_ins));

		RelativeLayout rlPop = (RelativeLayout) contentView
				.findViewById(R.id.rlPop);
		rlPop.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.pop_pic_push_bottom));
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// On older platforms a background drawable is needed for outside touches and the back key
		// to dismiss the popup; setFocusable and setOutsideTouchable enable both.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Anchored to the bottom of the window that holds view, with no offset.
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		window.update();
		TextView tvTakePhoto = (TextView) contentView
				.findViewById(R.id.tvTakePhoto);
		TextView tvSelectPic = (TextView) contentView
				.findViewById(R.id.tvSelectPic);
		TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
		RelativeLayout rlBg = (RelativeLayout) contentView
				.findViewById(R.id.rl_bg);
		tvTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photo();
				window.dismiss();
			}
		});

		tvSelectPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the gallery on external images of any image type; the chosen Uri comes
				// back under PICK_DATA.
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent1, PICK_DATA);
				window.dismiss();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// rl_bg is the backdrop around the sheet, so a tap on it closes the popup just as Cancel
		// does.
		rlBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

	}

	/**
	 * Because of EXTRA_OUTPUT the camera writes the full picture to dir/userIcon.jpg, the same
	 * path as dir/imageName, so the CAMERA_WITH_DATA branch reads that file and not the returned
	 * intent.
	 */
	public void photo() {
		File out = new File(dir);
		if (!out.exists()) {
			out.mkdirs();
		}
		Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
		// 去拍照,拍照的结果存到dir为路径的文件夹里，名字为imageName
		intent2.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(dir, "userIcon" + ".jpg")));
		intent2.putExtra("autofocus", true);
		startActivityForResult(intent2, CAMERA_WITH_DATA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK is handled; cancelled results go straight to super.
		if (resultCode == Activity.RESULT_OK) {

			// Casts the host to MainActivity, moves it to tab 0 and then opens LoginActivity on
			// top.
			if (requestCode == LOGIN_OUT) {
				MainActivity activity = (MainActivity) getActivity();
				activity.index = 0;
				activity.setTabSelection();
				startActivity(new Intent(getActivity(), LoginActivity.class));
				super.onActivityResult(requestCode, resultCode, intent);
				return;
			}

			// Media results need mounted external storage; otherwise the result is only logged and
			// dropped, and super is not called.
			if (!android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile",
						"SD card is not avaiable/writeable right now.");
				return;
			}

			switch (requestCode) {
			// Crops the photo that photo() told the camera to write to disk.
			case CAMERA_WITH_DATA: {
				File f = new File(dir + "/" + imageName);
				startPhotoZoom(Uri.fromFile(f), 150);
			}
				break;
			case PICK_DATA:
				// Returns without starting a crop when no intent came back.
				if (intent == null)
					return;
				// The gallery result carries the picked image's Uri in its data.
				startPhotoZoom(intent.getData(), 150);
				break;
			// The crop result ends the chain: show, save, upload, then return early so super runs
			// only once.
			case PHOTO_REQUEST_CUT:
				setPicToView(intent);
				super.onActivityResult(requestCode, resultCode, intent);
				return;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Asks for a square crop (aspectX = aspectY = 1) of size×size pixels, 150×150 here. With
	 * return-data true, the bitmap comes back in the "data" extra that setPicToView reads. If no
	 * crop activity exists, the exception is logged and the avatar stays the same.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);

		intent.putExtra("return-data", true);
		try {
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	/* 剪边缘后的图片显示出来 */
	private void setPicToView(Intent picdata) {
		// With no extras nothing happens; the avatar view and the cache stay as they were.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			try {
				// The order is display, then save (which also uploads), then cache in Constants;
				// if the cast or the save throws, the rest of the try block is skipped.
				photo = (Bitmap) extras.getParcelable("data");
				userPhoto.setImageBitmap(photo);
				saveBitmap(photo);
				Constants.userPhoto = photo;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 更改用户头像
	private void changeUserPhoto() {
		// Reads the image back from disk, so it must run after saveBitmap has written the file.
		// The body holds mid (the user id), image (ImageTool's string form of the file) and token
		// (SpecialStrUtil's MD5 value, URL-encoded). It is sent through ApiHelper.updateUserpic
		// together with this fragment's handler.
		try {
			ApiHelper.updateUserpic(
					getActivity(),
					handler,
					new JSONObject()
							.put("mid", Constants.UserId)
							.put("image", ImageTool.getImageStr(dir + "/"
									+ imageName))
							.put("token",
									URLEncoder
											.encode(SpecialStrUtil.getMd5(),
													"UTF-8")).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e.printStackTrace();
		}

	}

	/**
	 * The old file is deleted before writing. The bitmap is compressed into memory, written in one
	 * call, and the stream is closed in finally even if the write fails.
	 */
	public void saveBitmap(Bitmap bitmap) {
		Log.e("userIcon", "保存图片");
		File f = new File(dir + "/" + imageName);
		try {
			if (f.exists()) {
				f.delete();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
			byte[] bitmapdata = bos.toByteArray();

			// 写入SD卡
			FileOutputStream fos = new FileOutputStream(f);
			try {
				fos.write(bitmapdata);
				fos.flush();
			} finally {
				fos.close();
			}
			Log.e("userIcon", "已经保存");
			// The upload happens only after a complete write; an IOException logs the error and
			// skips it.
			changeUserPhoto();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
