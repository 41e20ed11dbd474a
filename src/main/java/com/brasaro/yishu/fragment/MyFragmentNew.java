/*
 * Shows the signed-in user's account page: nickname, coin count, an unread-message badge, the
 * avatar, and rows and labels that open other screens. Each onResume, and each UPDATE_VIEW
 * broadcast, asks ApiHelper for user statistics. The parsed result is kept in accountMsgNnumber,
 * and its message count is also saved to SharedHelper. Handler message 0 then runs updateView and
 * setUserPic. To change the avatar, showPopupWindow offers camera capture or a gallery pick;
 * either result goes to the system crop screen, and setPicToView saves the cropped bitmap.
 * onCreateView must run before onActivityCreated, because initView looks up every child of
 * rootview.
 */
package com.brasaro.yishu.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.FinancialManagementActivity;
import com.brasaro.yishu.activity.GoldAndScoreActivity;
import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.activity.MainActivity;
import com.brasaro.yishu.activity.MessageManagementActivity;
import com.brasaro.yishu.activity.MyAccountActivity;
import com.brasaro.yishu.activity.MyCaredSalerActivity;
import com.brasaro.yishu.activity.MyCollectionActivity;
import com.brasaro.yishu.activity.MyCouponActivity;
import com.brasaro.yishu.activity.MyOrderActivity;
import com.brasaro.yishu.activity.MyPaiMaiActivity;
import com.brasaro.yishu.activity.SettingListActivity;
import com.brasaro.yishu.entity.EntityCallBack;
import com.brasaro.yishu.entity.MyAccountMsgNnumber;
import com.brasaro.yishu.entity.UserInfoEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil.CallBackResultPost;
import com.brasaro.yishu.net.ImageDownload;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ParseJsonUtils;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CircleImage;
import com.brasaro.yishu.view.PromptView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONObject;

@SuppressLint("NewApi") public class MyFragmentNew extends BaseFragment
		implements OnClickListener {
	/**
	 * Inflated in onCreateView; initView finds every child view through it, so it is set before
	 * any view lookup.
	 */
	private View rootview;
	private RelativeLayout rlUserInfo; // 用户头像部分，也就是包含昵称部分
	private RelativeLayout rlOrder; // 拍品订单
	private RelativeLayout rlPaimai; // 我的拍卖
	private RelativeLayout rlAccountRecharge; // 金额流水，充值记录，保证金
	private RelativeLayout rlCollection; // 收藏
	private RelativeLayout rlSetting; // 设置
	private RelativeLayout rlGoldAndScore; // 金币,优惠券列表 和 关注的卖家
	private ImageView ivMySetting; // 设置
	private CircleImage userPhoto;

	private RelativeLayout mRlPaiMai; // 我的拍卖
	private ImageView iv_header_left;
	private TextView tv_header_title;
	private TextView tvMoible;
	private TextView tvNick; // 昵称
	private TextView tvGoldNumber; // 金币数量
	private TextView tvYouHuiQuan;

	private ImageDownload imageDownload;
	private TextView tvCaredSaler;

	private TextView tvPaiGoods; // 拍得拍品
	private TextView tvPartGoods; // 参与拍品

	private PopupWindow window;

	/**
	 * Last cropped avatar bitmap, filled by setPicToView from the crop result's "data" extra.
	 */
	private Bitmap photo; // 头像图
	/**
	 * Directory on external storage that holds both the camera's output file and the saved cropped
	 * avatar; setUserPic reads the avatar back from here.
	 */
	private String dir = Environment.getExternalStorageDirectory().toString()
			+ "/yishu"; // 头像保存位置
	/**
	 * Shared by saveBitmap and setUserPic; photo() writes the camera image under the same literal
	 * name, so the CAMERA_WITH_DATA branch crops that file.
	 */
	private String imageName = "userIcon.jpg"; // 头像名称
	/**
	 * The request codes PICK_DATA, CAMERA_WITH_DATA, PHOTO_REQUEST_CUT and LOGIN_OUT tell
	 * onActivityResult which started screen is returning.
	 */
	private static final int PICK_DATA = 22; // 相册获取图片
	private static final int CAMERA_WITH_DATA = 11; // 相机拍照
	private static final int PHOTO_REQUEST_CUT = 33; // 图片裁剪
	private static final int LOGIN_OUT = 4;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private UserInfoEntity userInfoEntity = null;
	/**
	 * Latest statistics from the server; null until the first non-empty response. While null,
	 * updateView leaves the coin count and badge untouched, and onClick passes null extras.
	 */
	private MyAccountMsgNnumber accountMsgNnumber = null;
	private String countNumber = "";
	private PromptView mPromptView = null;
	private LinearLayout mLinear = null;

	MyIsPointVisiable mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing a null parent means the root's layout attributes from XML are not applied
		// against a container.
		rootview = inflater.inflate(R.layout.fragment_my, null);

		mReceiver = new MyIsPointVisiable();
		IntentFilter intengflter = new IntentFilter();
		// ACTION_ISREAD clears the unread badges, and UPDATE_VIEW_ACTION reloads the statistics;
		// both are handled by MyIsPointVisiable.
		intengflter.addAction("com.brasaro.yishu.ACTION_ISREAD");
		intengflter.addAction("com.brasaro.yishu.UPDATE_VIEW_ACTION");
		getActivity().registerReceiver(mReceiver, intengflter);
		return rootview;
	}

	public class MyIsPointVisiable extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A read event hides both the badge on MainActivity's tab and the local badge. The
			// null check covers a broadcast that arrives before initView has set mPromptView.
			if (intent.getAction().equals("com.brasaro.yishu.ACTION_ISREAD")) {
				((MainActivity) getActivity()).getPromptView().setImageVisiable(
						false);
				if (mPromptView != null) {
					mPromptView.setTvVisiable(false);
				}
			} else if (intent.getAction().equals(
					"com.brasaro.yishu.UPDATE_VIEW_ACTION")) {
				// Same request as onResume, but here the refresh message is sent from inside the
				// parse callback, and the error path only shows a toast without redrawing.
				ApiHelper.getInstance().userStatistics(getActivity(),
						Constants.UserToken, new CallBackResultPost() {

							@Override
							public void jsonCallback(JSONObject jsonObject) {
								ParseJsonUtils
										.parseMyAccountMsgNumber(
												jsonObject,
												new EntityCallBack<MyAccountMsgNnumber>() {

													@Override
													public void getResult(
															LinkedList<MyAccountMsgNnumber> list) {
														// A null or empty list keeps the previous
														// statistics, yet the view is still refreshed below.
														if (list != null
																&& list.size() > 0) {
															accountMsgNnumber = list
																	.get(0);
															SharedHelper
																	.getInstance(
																			getActivity())
																	.setMsgCount(
																			accountMsgNnumber
																					.getMsgcount());
														}
														handler.sendEmptyMessage(0);
													}
												});
							}

							@Override
							public void errorCallback(JSONObject jsonObject) {
								Utility.showToastError(getActivity(),
										jsonObject);
							}
						});
			}
		}

	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreateView; it goes through getActivity, so the fragment
		// must still be attached at this point.
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound here because rootview already exists once onCreateView has returned.
		initView();
	}

	private void updateView() {
		// If no user list is loaded in memory, the user entity is restored from SharedHelper under
		// "login_user_info". An empty stored id string leaves Constants.UserId unchanged.
		if (Constants.UserInfoList == null
				|| (Constants.UserInfoList != null && Constants.UserInfoList
						.size() == 0)) {
			Constants.userInfoEntity = SharedHelper.getUserinfo(getActivity(),
					"login_user_info");
			if (!SharedHelper.getInstance(getActivity()).getUserId().equals(""))
				Constants.UserId = Integer.parseInt(SharedHelper.getInstance(
						getActivity()).getUserId());
		}
		userInfoEntity = Constants.userInfoEntity;
		// Constants.userInfoEntity must be non-null by now, since its nickname is read directly.
		tvNick.setText(Constants.userInfoEntity.getNick());

		if (accountMsgNnumber != null) {
			tvGoldNumber.setText("金币 " + accountMsgNnumber.getCoin());
			// The count is compared as a string. "0" hides both badges; "7" shows 7; "150" parses
			// to 150, which is above 99, so the badge reads "99+".
			if (accountMsgNnumber.getMsgcount().equals("0")) {
				mPromptView.setTvVisiable(false);
				((MainActivity) getActivity()).getPromptView().setImageVisiable(
						false);
			} else {
				mPromptView.setTvVisiable(true);
				if (Integer.parseInt(accountMsgNnumber.getMsgcount()) > 99) {
					((TextView) mPromptView.getTvNum()).setText("99+");
				} else {
					((TextView) mPromptView.getTvNum())
							.setText(accountMsgNnumber.getMsgcount());
				}

				((MainActivity) getActivity()).getPromptView().setImageVisiable(
						true);
			}
		}
	}

	private void initView() {
		// The message-center area; its clicks reach the userhead_linear case in onClick.
		mLinear = (LinearLayout) rootview.findViewById(R.id.userhead_linear);
		mPromptView = (PromptView) rootview.findViewById(R.id.userhead_promptview);
		mPromptView.setImageIcon(R.drawable.icon_message_prompt);
		mPromptView.setPointLoacation(PromptView.Loaction.RIGHT);
		// Adds 3dp of top and right padding, converted to pixels, around the badge icon.
		mPromptView.getIvIcon().setPadding(0, DisplayUtil.dip2px(getActivity(), 3), DisplayUtil.dip2px(getActivity(), 3), 0);
		mPromptView.setTvVisiable(false);

		tvNick = (TextView) rootview.findViewById(R.id.tvNick);
		ivMySetting = (ImageView) rootview.findViewById(R.id.ivMySetting);
		userPhoto = (CircleImage) rootview.findViewById(R.id.userPhoto);
		// Constants.userPhoto holds the last cropped avatar across fragment instances, so it shows
		// at once, before any network refresh.
		if (Constants.userPhoto != null) {
			userPhoto.setImageBitmap(Constants.userPhoto);
		}
		rlUserInfo = (RelativeLayout) rootview.findViewById(R.id.rlUserInfo);
		rlOrder = (RelativeLayout) rootview.findViewById(R.id.rlOrder);
		rlPaimai = (RelativeLayout) rootview.findViewById(R.id.rlPaimai);
		rlAccountRecharge = (RelativeLayout) rootview
				.findViewById(R.id.rlAccountRecharge);
		rlCollection = (RelativeLayout) rootview
				.findViewById(R.id.rlCollection);
		rlSetting = (RelativeLayout) rootview.findViewById(R.id.rlSetting);
		rlGoldAndScore = (RelativeLayout) rootview
				.findViewById(R.id.rlGoldAndYouAndSaler);
		// Every listener registered in this block is this fragment, so all these clicks go through
		// the one onClick switch.
		rlSetting.setOnClickListener(this);
		rlOrder.setOnClickListener(this);
		rlPaimai.setOnClickListener(this);
		rlAccountRecharge.setOnClickListener(this);
		rlCollection.setOnClickListener(this);
		userPhoto.setOnClickListener(this);
		rlUserInfo.setOnClickListener(this);
		ivMySetting.setOnClickListener(this);
		mLinear.setOnClickListener(this);
		imageDownload = ImageDownload.getInstance(getActivity());
		tvGoldNumber = (TextView) rootview.findViewById(R.id.tvGoldNumber);
		tvCaredSaler = (TextView) rootview.findViewById(R.id.tvCaredSaler);
		tvYouHuiQuan = (TextView) rootview.findViewById(R.id.tvYouhuiquan);
		tvGoldNumber.setOnClickListener(this);
		tvCaredSaler.setOnClickListener(this);
		tvYouHuiQuan.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; each case opens one screen, and stacked cases share
		// a target.
		switch (v.getId()) {
		case R.id.tvGoldNumber: // 金币与积分
			Intent intent = new Intent(getActivity(), GoldAndScoreActivity.class);
			startActivity(intent);
			break;
		case R.id.rlUserInfo: // 用户昵称区域部分，进入用户中心页面
		case R.id.userPhoto: // 用户头像
			Intent myAccountIntent = new Intent(getActivity(),
					MyAccountActivity.class);
			// Started for a result so that a RESULT_OK return under LOGIN_OUT sends the user to
			// the first tab and the login screen.
			startActivityForResult(myAccountIntent, LOGIN_OUT);
			break;
		case R.id.userhead_linear: // 消息中心
			Intent mIntent = new Intent();
			// The message count is attached only once statistics have loaded; otherwise the
			// message screen starts without the extra.
			if (accountMsgNnumber != null) {
				mIntent.putExtra("msgCount", accountMsgNnumber.getMsgcount());
			}
			mIntent.setClass(getActivity(), MessageManagementActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ivMySetting: // 设置页面
		case R.id.rlSetting: // 设置
			Intent settingIntent = new Intent(getActivity(),
					SettingListActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.tvYouhuiquan: // 优惠券 即 礼品券
			startActivity(new Intent(getActivity(), MyCouponActivity.class));
			break;
		case R.id.tvCaredSaler: // 我关注的卖家
			startActivity(new Intent(getActivity(), MyCaredSalerActivity.class));
			break;
		case R.id.rlAccountRecharge: // 金额流水，充值记录，保证金
			Intent financialIntent = new Intent(getActivity(),
					FinancialManagementActivity.class);
			startActivity(financialIntent);
			break;
		case R.id.rlOrder: // 拍品订单列表
			Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
			// The whole statistics object is passed along, and it is null if no response has
			// arrived yet.
			orderIntent.putExtra("accountMsgNnumber", accountMsgNnumber);
			startActivity(orderIntent);
			break;
		case R.id.rlPaimai: // 我的拍卖， 正在进行的拍品
			Intent mPaiIntent = new Intent(getActivity(), MyPaiMaiActivity.class);
			mPaiIntent.putExtra("num", accountMsgNnumber);
			startActivity(mPaiIntent);
			break;
		case R.id.rlCollection: // 我的收藏
			Intent mCIntent = new Intent(getActivity(),
					MyCollectionActivity.class);
			startActivity(mCIntent);
			break;
		}
	}

	public void onResume() {
		// Statistics are refetched on every resume, so counts changed on other screens show up
		// when the user returns.
		ApiHelper.getInstance().userStatistics(getActivity(),
				Constants.UserToken, new CallBackResultPost() {

					@Override
					public void jsonCallback(JSONObject jsonObject) {
						ParseJsonUtils.parseMyAccountMsgNumber(jsonObject,
								new EntityCallBack<MyAccountMsgNnumber>() {

									@Override
									public void getResult(
											LinkedList<MyAccountMsgNnumber> list) {
										if (list != null && list.size() > 0) {
											accountMsgNnumber = list.get(0);
											SharedHelper
													.getInstance(getActivity())
													.setMsgCount(
															accountMsgNnumber
																	.getMsgcount());
										}

									}
								});
						// The refresh is sent after the parse call, and errorCallback sends it
						// too, so the nickname and avatar are redrawn even when the request fails.
						handler.sendEmptyMessage(0);
					}

					@Override
					public void errorCallback(JSONObject Obj) {
						handler.sendEmptyMessage(0);
					}
				});
		super.onResume();
	}

	/**
	 * A no-argument Handler is bound to the looper of the thread that builds the fragment; what ==
	 * 0 is the only message acted on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateView();
				setUserPic();
				break;
			}
		}
	};

	public void setUserPic() {
		// 这里设置用户头像
		if (!Constants.userInfoEntity.getPicUrl().equals("")) {
			Bitmap bitmap = BitmapFactory.decodeFile(dir + "/" + imageName);
			if (bitmap != null) {
				userPhoto.setImageBitmap(bitmap);
			} else {
				imageDownload.downLoadImage(userPhoto, "http://res.example/"
						+ SharedHelper.getInstance(getActivity()).getUserPic());
			}
		} else {
			userPhoto.setImageResource(R.drawable.my_user_icon);
		}
	}

	/**
	 * 
	 * Description:改变用户头像为弹出窗样式
	 */
	public void showPopupWindow(View parent) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout holds the take-photo, select-picture and cancel options, plus a background
		// area.
		View view = inflater.inflate(R.layout.popwindow_piclist, null);
		// 创建PopupWindow实例
		window = new PopupWindow(view);
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.pop_pic_ins));
		RelativeLayout rlPop = (RelativeLayout) view.findViewById(R.id.rlPop);
		rlPop.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.pop_pic_push_bottom));
		// Full width and content height, shown anchored to the bottom of parent's window.
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		// 弹出框背景
		window.setBackgroundDrawable(new BitmapDrawable());
		// 在弹出框外点击一下框消失
		window.setFocusable(true);
		// 在弹出框外点击一下框消失
		window.setOutsideTouchable(true);
		// 显示在底部
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 更新PopupWindow属性
		window.update();
		TextView tvTakePhoto = (TextView) view.findViewById(R.id.tvTakePhoto);
		TextView tvSelectPic = (TextView) view.findViewById(R.id.tvSelectPic);
		TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
		// Starts the camera and closes the popup; the outcome returns through onActivityResult
		// with CAMERA_WITH_DATA.
		tvTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				window.dismiss();
			}
		});
		tvSelectPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks any picker for an image from the external media store; the chosen Uri
				// returns under PICK_DATA.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PICK_DATA);
				window.dismiss();
			}
		});
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// Tapping the background area dismisses the popup, as cancel does.
		rlBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	public void photo() {
		// 用于保存调用相机拍照后所生成的文件
		File dirFile = new File(dir);
		// The directory must exist before the camera app can write its output file into it.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the image to this file, so the CAMERA_WITH_DATA
		// branch reads the file rather than the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(dir, "userIcon.jpg")));
		intent.putExtra("autofocus", true);
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are processed; any other code goes straight to super.
		if (resultCode == getActivity().RESULT_OK) {
			// The storage check is skipped for LOGIN_OUT because that branch touches no file. An
			// unmounted card returns early, before super is called.
			if (requestCode != LOGIN_OUT) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					LogUtil.i("TestFile", "SD card is not avaiable/writeable right now.");
					return;
				}
			}
			File picture;
			switch (requestCode) {
			case LOGIN_OUT:
				MainActivity activity = (MainActivity) getActivity();
				// Index 0 selects the first tab before setTabSelection applies it; the login
				// screen is then opened on top.
				activity.index = 0;
				activity.setTabSelection();
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			case CAMERA_WITH_DATA:
				picture = new File(dir + "/userIcon.jpg");
				// Both camera and gallery images are cropped to 150 by 150 before becoming the
				// avatar.
				startPhotoZoom(Uri.fromFile(picture), 150);
				break;
			case PICK_DATA:
				// A null result intent carries no picked image, so there is nothing to crop.
				if (data == null) {
					return;
				}
				startPhotoZoom(data.getData(), 150);
				break;
			case PHOTO_REQUEST_CUT:
				setPicToView(data);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调用系统裁剪，输出 size x size 的图片
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Requests a 1:1 crop of size by size pixels, with return-data true so the bitmap comes
		// back in the "data" extra read by setPicToView. If no activity handles the crop action,
		// the exception is printed and nothing else happens.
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
				// The cropped bitmap is shown, written to disk, and cached in Constants so later
				// fragment instances show it in initView.
				photo = (Bitmap) bundle.getParcelable("data");
				userPhoto.setImageBitmap(photo);
				saveBitmap(photo);
				Constants.userPhoto = photo;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void changeUserPhoto() {
	}

	public void saveBitmap(Bitmap bm) {
		LogUtil.e("userIcon", "保存图片");
		try {
			File f = new File(dir + "/" + imageName);
			// Any old avatar file is removed first, then the new bytes are written to the same
			// path that setUserPic decodes.
			if (f.exists()) {
				f.delete();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 0 has no effect on the output.
			bm.compress(CompressFormat.PNG, 0, bos);
			byte[] bitmapdata = bos.toByteArray();
			FileOutputStream fos = new FileOutputStream(f);
			// The finally block closes the stream even when the write fails; I/O errors are caught
			// below and only printed.
			try {
				fos.write(bitmapdata);
				fos.flush();
			} finally {
				fos.close();
			}
			LogUtil.e("userIcon", "已经保存");
			changeUserPhoto();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only delegates to the superclass; visibility changes trigger no refresh here.
		super.setUserVisibleHint(isVisibleToUser);
	}
}
