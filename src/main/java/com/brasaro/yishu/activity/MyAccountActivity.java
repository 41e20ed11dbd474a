/*
 * Shows the signed-in user's profile, opens editors for each field and replaces the avatar.
 * Profile text and the avatar are read from shared state in Constants on every onResume, so edits
 * made in other screens appear on return. Changing the avatar runs as a chain of activity results:
 * a popup starts either the camera, which writes to a fixed file, or the gallery picker, and both
 * results go to a square crop whose returned bitmap is shown, saved to the same file and then
 * uploaded from that file. Signing out clears the login and returns result code 4 to the caller.
 */
package com.brasaro.yishu.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.net.ImageDownload;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Recreated on each showPopupWindow call; the click listeners dismiss whichever popup is
	 * current.
	 */
	private PopupWindow window;

	private TextView tvUserNick, tvRealName, tvUserSex, tvPhone, tvTitle;

	private RelativeLayout rlUserNick, rlRealName, rlUserSex, rlUserPhone,
			rlUserPic, rlUserAddress, rlEditPwd;
	private CircleImage ivPic;

	private ImageView ivBack;

	private boolean isShiMing;
	private TextView tvColseAccount;

	// 拍照
	private static final int CAMERA_WITH_DATA = 11;
	// 相册选择图片
	private static final int PICK_DATA = 22;

	private ImageDownload imageDownload;

	private static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Last cropped avatar bitmap; setUserPic falls back to it when the profile has no picture URL.
	 */
	private Bitmap photo;
	private String imageName = "userIcon.jpg";
	/**
	 * Folder on external storage where the camera writes its capture and where the cropped avatar
	 * is saved, under the name in imageName.
	 */
	private String dir = Environment.getExternalStorageDirectory().toString()
			+ "/yishu";
	private UserInfoEntity userInfoEntity = null;
	private static final int PHOTO_REQUEST_CUT = 33;

	/**
	 * Messages with what 91 carry a text in obj that is shown as a toast; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case 91:
				Utility.showToast(MyAccountActivity.this, json);
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_detail);
		initView();
		isShiMing = getIntent().getBooleanExtra("IsShiMing", false);
	}

	private void initView() {
		tvColseAccount = (TextView) findViewById(R.id.tvColseAccount);

		tvUserNick = (TextView) findViewById(R.id.tvUserNick);
		tvRealName = (TextView) findViewById(R.id.tvRealName);

		tvUserSex = (TextView) findViewById(R.id.tvUserSex);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		ivPic = (CircleImage) findViewById(R.id.ivPic);
		// Constants.userPhoto is the avatar set by setPicToView, so a recent crop shows at once
		// before onResume runs.
		if (Constants.userPhoto != null) {
			ivPic.setImageBitmap(Constants.userPhoto);
		}

		ivBack = (ImageView) findViewById(R.id.ivBack);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("个人信息");

		rlRealName = (RelativeLayout) findViewById(R.id.rlRealName);
		rlUserPhone = (RelativeLayout) findViewById(R.id.rlUserPhone);
		rlUserNick = (RelativeLayout) findViewById(R.id.rlUserNick);

		rlUserSex = (RelativeLayout) findViewById(R.id.rlUserSex);
		rlUserAddress = (RelativeLayout) findViewById(R.id.rlUserAddress);
		rlUserPic = (RelativeLayout) findViewById(R.id.rlUserPic);
		rlEditPwd = (RelativeLayout) findViewById(R.id.rlEditPwd);

		rlUserNick.setOnClickListener(this);
		rlUserSex.setOnClickListener(this);
		tvRealName.setOnClickListener(this);
		rlUserAddress.setOnClickListener(this);
		rlUserPhone.setOnClickListener(this);
		rlRealName.setOnClickListener(this);
		rlUserPic.setOnClickListener(this);
		rlEditPwd.setOnClickListener(this);

		tvColseAccount.setOnClickListener(this);
		ivBack.setOnClickListener(this);

		imageDownload = ImageDownload.getInstance(this);

	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.rlUserPhone:
			it = new Intent(this, BindCellphoneActivity.class);
			startActivity(it);
			break;

		case R.id.ivBack:
			finish();
			break;

		case R.id.rlUserPic:
			showPopupWindow(rlUserPic);
			break;
		case R.id.rlUserNick:
			it = new Intent(this, EditUserNameActivity.class);
			// Nickname and real name share one editor; the type extra, 1 or 2, selects which field
			// it edits.
			it.putExtra("type", 1);
			startActivity(it);
			break;
		case R.id.rlRealName:
			it = new Intent(this, EditUserNameActivity.class);
			it.putExtra("type", 2);
			startActivity(it);
			break;
		case R.id.rlUserSex:
			it = new Intent(this, EditUserSexActivity.class);
			startActivity(it);
			break;
		case R.id.rlUserAddress:
			it = new Intent(this, AddressManagmentAcitivity.class);
			startActivity(it);
			break;
		case R.id.rlEditPwd:
			String mobilePhone = Constants.userInfoEntity.getBindMobile();

			// The bound mobile number may hold the literal text "null", which is treated like an
			// empty value; changing the password requires a bound number.
			if(mobilePhone.equals("") ||mobilePhone.equals("null")){
				Utility.showToast(this, "请先绑定手机号");
				break;
			}
			
			it = new Intent(this, RegisterActivity.class);
			it.putExtra("type", 2);
			startActivity(it);
			break;

		case R.id.tvColseAccount:
			// Clears the login, then returns result code 4 with forFragmentIndex 4 so the caller
			// can switch to that tab.
			DataUtil.ExitLogin();	
			Intent intent = new Intent();
			intent.putExtra("forFragmentIndex", 4);			
			setResult(4,intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 创建 popWindow
	 * 
	 */

	public void showPopupWindow(View parent) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_piclist, null);
		// The popup holds three actions: take a photo, pick from the gallery, or cancel.
		window = new PopupWindow(view);
		Animation animation = AnimationUtils.loadAnimation(MyAccountActivity.this,
				R.anim.pop_pic_ins);
		view.startAnimation(animation);

		RelativeLayout rlPop = (RelativeLayout) view.findViewById(R.id.rlPop);
		animation = AnimationUtils.loadAnimation(MyAccountActivity.this,
				R.anim.pop_pic_push_bottom);
		rlPop.startAnimation(animation);

		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable and outside-touchable lets a touch outside
		// the popup dismiss it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		window.update();

		TextView tvTakePhoto = (TextView) view.findViewById(R.id.tvTakePhoto);
		TextView tvSelectPic = (TextView) view.findViewById(R.id.tvSelectPic);
		TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);

		RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);

		tvTakePhoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				photo();

				window.dismiss();
			}
		});

		tvSelectPic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The picked image comes back as a content URI in the result intent's data,
				// handled under PICK_DATA.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PICK_DATA);
				window.dismiss();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		rlBg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	public void photo() {
		File foldera = new File(dir);
		// The capture folder must exist before the camera is told to write into it.
		if (!foldera.exists()) {
			foldera.mkdirs();
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full image to this file, so
		// onActivityResult reads the file instead of the intent data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(dir, "userIcon.jpg"))); // 图片地址
		intent.putExtra("autofocus", true);
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and an unmounted external storage both stop the avatar chain, since
		// the capture and the saved avatar live on that storage.
		if (resultCode == RESULT_OK) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				LogUtil.i("TestFile", "SD card is not avaiable/writeable right now.");
				return;
			}
			switch (requestCode) {
			case CAMERA_WITH_DATA:
				String fileName = dir + "/userIcon.jpg";
				File picture = new File(fileName);
				// A size of 300 asks the crop for a 300 by 300 square.
				startPhotoZoom(Uri.fromFile(picture), 300);
				break;
			case PICK_DATA:
				// A null result intent carries no picked image, so there is nothing to crop.
				if (null == data) {
					return;
				}
				startPhotoZoom(data.getData(), 300);
				break;
			case PHOTO_REQUEST_CUT:
				// Last step of the chain: the cropped bitmap arrives in the result extras.
				setPicToView(data);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri, int size) {
		// Asks a crop activity for a fixed 1:1 aspect ratio, with the result returned as a bitmap
		// in the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		try {
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
		} catch (ActivityNotFoundException e) {

			e.printStackTrace();
		}
	}

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			try {
				// The crop returns the bitmap under "data" because return-data was requested; a
				// missing extras bundle skips the update.
				photo = bundle.getParcelable("data");
				ivPic.setImageBitmap(photo);
				saveBitmap(photo);
				// Stored globally so initView on a later visit shows the new avatar at once.
				Constants.userPhoto = photo;
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	private void changeUserPhoto() {
		// Reads the saved avatar file into an encoded string and sends it as the "ImageData" field
		// with the user id and token; the toast reports the outcome.
		ApiHelper.getInstance().editUserInfo(this, "ImageData", 0,
				ImageTool.getImageStrUtf8(dir + "/" + imageName),
				Constants.UserId, Constants.UserToken, false,
				new HttpUtil.CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject jo) {
						Utility.showToast(MyAccountActivity.this, "修改成功");
					}

					@Override
					public void errorCallback(JSONObject jo) {
						Utility.showToastError(MyAccountActivity.this, jo);
					}
				});
	}

	/**
	 * 保存图片
	 */
	public void saveBitmap(Bitmap bm) {
		LogUtil.e("userIcon", "保存图片");
		try {
			File f = new File(dir + "/" + imageName);
			// Any earlier capture or avatar at this path is removed first; the same file name is
			// reused for both.
			if (f.exists()) {
				f.delete();
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 has no effect on the result.
			bm.compress(Bitmap.CompressFormat.PNG, 0, bos);
			byte[] bitmapdata = bos.toByteArray();

			FileOutputStream fos = new FileOutputStream(f);
			try {
				fos.write(bitmapdata);
				fos.flush();
			} finally {
				fos.close();
			}
			// The upload reads the file just written, so it must come after the stream is closed.
			changeUserPhoto();
			LogUtil.e("userIcon", "已经保存");
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Reloads text and picture on every return, so changes made in the editor screens show up.
		updateView();
		setUserPic();
		super.onResume();
	}

	public void setUserPic() {
		// An empty picture URL shows the default icon, unless an avatar was just cropped on this
		// screen. Otherwise the locally saved avatar is
		// preferred, with a download only when no file can be decoded.
		if (!Constants.userInfoEntity.getPicUrl().equals("")) {
			Bitmap bitmap = BitmapFactory.decodeFile(dir + "/" + imageName);
			if (bitmap != null) {
				ivPic.setImageBitmap(bitmap);
			} else {

				// The download URL is built from the picture path kept in SharedHelper, not from
				// the entity's picUrl.
				imageDownload.downLoadImage(ivPic, ApiHelper.getImgUrl(SharedHelper
						.getInstance(this).getUserPic()));
			}
		} else if (photo != null) {
			ivPic.setImageBitmap(photo);
		} else {
			ivPic.setImageResource(R.drawable.icon_zp_edit);
		}
	}

	private void updateView() {

		// An empty or missing user name means the in-memory profile was lost, so it is reloaded
		// from the "login_user_info" preference along with the user id.
		if (null == Constants.userInfoEntity.getUserName()|| Constants.userInfoEntity.getUserName().equals("")) {
			Constants.userInfoEntity = SharedHelper.getUserinfo(this, "login_user_info");
			String user_id = SharedHelper.getInstance(this).getUserId();
			// An empty stored id leaves Constants.UserId as it is; a non-numeric one would make
			// parseInt throw NumberFormatException.
			if (!user_id.isEmpty()) {
				Constants.UserId = Integer.parseInt(SharedHelper.getInstance(this)
						.getUserId());
			}
		}

		userInfoEntity = Constants.userInfoEntity;
		if (userInfoEntity != null) {
			String nick = userInfoEntity.getNick();
			String realName = userInfoEntity.getRealName();

			int sex = userInfoEntity.getSex();
			// Sex codes map 0 to undisclosed, 1 to male and 2 to female; any other value leaves
			// the label as it was.
			switch (sex) {
			case 0:
				tvUserSex.setText("保密");
				break;
			case 1:
				tvUserSex.setText("男");

				break;
			case 2:
				tvUserSex.setText("女");
				break;
			}

			String mobilePhone = Constants.userInfoEntity.getBindMobile();

			tvRealName.setText(realName);
			tvUserNick.setText(nick);

			// An empty number or the literal text "null" is shown as a not-bound message instead.
			if (mobilePhone.equals("null")|| mobilePhone.equals("")) {
				mobilePhone = "未绑定手机号";
			}
			tvPhone.setText(mobilePhone);

		}
	}
}
