/*
 * Shows the review status and submitted images for one of three certification kinds, chosen by the
 * "searchType" extra: 1, 2 or 3. Loading happens as a chain of requests. queryRenzheng fetches the
 * task's completion flag and remark, then calls loadData_1_2 or loadData3 to fetch the image names
 * into fields. That second step posts message 1 to mHandler, which fills the status texts and
 * image views. The modify button opens the matching edit screen in mode 1 and hands it the image
 * names already loaded.
 */
package com.brasaro.yishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class CertificationProgressActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView title, degreeTitle, degreeInfo, imgTv1, imgTv2, imgTv3, modify, failTv;
	private ImageView img1, img2, img3, img4;
	private LinearLayout bottomLayout;
	private ArrayList<EntityImgModel> imgModels;
	private int taskType;
	/**
	 * Remark and IsCompleteTask are written by queryRenzheng's success callback and read by
	 * mHandler to pick the status shown.
	 */
	private String Remark;
	private boolean IsCompleteTask;
	/**
	 * Filled by loadData_1_2: type 2 sets only imgYingyePhoto, and type 1 sets the other three;
	 * each defaults to "" when the key is absent.
	 */
	private String imgYingyePhoto,imgIdentityZheng,imgIdentityFan,imgBansheng;
	private int searchType;//1实名，2营业，3实体
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agb_activity_shi_degree);
		// Any value other than 1, 2 or 3 leaves taskType at its default 0 and leaves the title
		// unset in initData.
		searchType = getIntent().getIntExtra("searchType", 0);
		if (searchType == 1){
			taskType = 10;
		}else if (searchType == 2){
			taskType = 70;
		}else if (searchType == 3){
			taskType = 80;
		}
		// initViews must run first, because initData sets the title and starts the request whose
		// result is written into these views.
		initViews();
		initData();
		initEvents();
	}


	/**
	 * 初始化控件
	 */
	private void initViews(){
		ivBack = (ImageView) $(R.id.iv_header_left);
		title = (TextView) $(R.id.tv_header_title);
		degreeTitle = (TextView) $(R.id.check_degree);
		degreeInfo = (TextView) $(R.id.check_info);
		failTv = (TextView) $(R.id.fail_reason);
		imgTv1 = (TextView) $(R.id.apply_shili_tv1);
		imgTv2 = (TextView) $(R.id.apply_shili_tv2);
		imgTv3 = (TextView) $(R.id.apply_shili_tv3);
		modify = (TextView) $(R.id.modify_btn);
		img1 = (ImageView) $(R.id.info_img_one);
		img2 = (ImageView) $(R.id.info_img_two);
		img3 = (ImageView) $(R.id.info_img_three);
		img4 = (ImageView) $(R.id.info_img_four);
		bottomLayout = (LinearLayout) $(R.id.bottom_layout);
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		imgModels = new ArrayList<>();
		queryRenzheng(taskType);
		if (searchType == 1){
			title.setText("实名认证");
		}else if (searchType == 2){
			title.setText("营业执照");
		}else if (searchType == 3){
			title.setText("实体认证");
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvents(){
		ivBack.setOnClickListener(this);
		modify.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_header_left:
				finish();
				break;
			case R.id.modify_btn:
				if (searchType==1){
					// Builds a fresh list of the three identity images in the order front, back,
					// hand-held, matching img1 to img3, each marked as not stored locally.
					imgModels = new ArrayList<>();
					EntityImgModel imgModel1 = new EntityImgModel();
					imgModel1.setImageName(imgIdentityZheng);
					imgModel1.setLocalExist(false);
					imgModels.add(imgModel1);
					EntityImgModel imgModel2 = new EntityImgModel();
					imgModel2.setImageName(imgIdentityFan);
					imgModel2.setLocalExist(false);
					imgModels.add(imgModel2);
					EntityImgModel imgModel3 = new EntityImgModel();
					imgModel3.setImageName(imgBansheng);
					imgModel3.setLocalExist(false);
					imgModels.add(imgModel3);
					startActivity(new Intent(CertificationProgressActivity.this, RealNameAuthenticationActivity.class).putExtra("intentType", 1).putExtra("imgModels", imgModels));
				}else if (searchType == 2){
					startActivity(new Intent(CertificationProgressActivity.this, BusinessLicenseActivity.class).putExtra("intentType", 1).putExtra("imageName", imgYingyePhoto));
				}else if (searchType == 3){
					// For type 3 the list passed on is the one loadData3 filled from the server's
					// DataList.
					startActivity(new Intent(CertificationProgressActivity.this, EntityAuthenticationActivity.class).putExtra("intentType", 1).putExtra("imgModels", imgModels));
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main thread's looper; network callbacks post here so the views are touched on that
	 * thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// Three outcomes: complete gives "passed" and hides the reason and bottom bar;
					// incomplete with a non-empty remark gives "failed", shows the reason and the
					// bottom bar holding the modify button; otherwise it shows "in review" with
					// both hidden.
					if(IsCompleteTask){
						degreeTitle.setText("审核通过啦！");
						failTv.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
					}else{
						if(Remark!=null&&!Remark.isEmpty()){
							degreeTitle.setText("审核未通过");
							degreeInfo.setText("");
							failTv.setText("未通过原因 " + Remark);
							failTv.setVisibility(View.VISIBLE);
							bottomLayout.setVisibility(View.VISIBLE);
						}else{
							degreeTitle.setText("审核进行中...");
							degreeInfo.setText("您提交的信息正在审核中，请耐心等待！");
							failTv.setVisibility(View.GONE);
							bottomLayout.setVisibility(View.GONE);
						}
					}
					if (searchType == 1){
						ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgIdentityZheng), img1);
						ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgIdentityFan), img2);
						ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgBansheng), img3);
						imgTv1.setText("身份证正面");
						imgTv2.setText("身份证反面");
						imgTv3.setText("本人手持身份证正面");
					}else if (searchType == 2){
						ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgYingyePhoto), img1);
					}else if (searchType == 3){
						// Up to four server images fill img1 to img4 in list order; with two
						// entries only img1 and img2 are set, and any entry past the fourth is not
						// displayed.
						if(imgModels.size()>0)
							ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgModels.get(0).getImageName()), img1);
						if(imgModels.size()>1)
							ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgModels.get(1).getImageName()), img2);
						if(imgModels.size()>2)
							ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgModels.get(2).getImageName()), img3);
						if(imgModels.size()>3)
							ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgModels.get(3).getImageName()), img4);
					}


					break;
			}
			super.handleMessage(msg);
		}
	};

	private void loadData_1_2(){

		// Reached only from queryRenzheng's success path, so it also dismisses the progress dialog
		// shown there.
		ApiHelper.getInstance().QueryIntertionalPartenerRequest(this, "" + Constants.UserId, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject jsonObject) {
				Utility.dismissProgressDialog();
				JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
				JSONObject jsonObjectEntity = JSONUtil.getJSONObject(data, "Entity", null);

				if (searchType == 2){
					//营业执照
					imgYingyePhoto = JSONUtil.getString(jsonObjectEntity,"BussinesImage","");
				}else if (searchType == 1){
					//实名认证
					imgIdentityZheng = JSONUtil.getString(jsonObjectEntity,"IdentityImage1","");
					imgIdentityFan = JSONUtil.getString(jsonObjectEntity,"IdentityImage2","");
					imgBansheng = JSONUtil.getString(jsonObjectEntity,"ImageName","");
				}
				// Message 1 is sent only on success; on error the status texts and images are left
				// as they were.
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void errorCallback(JSONObject jsonObject) {
				Utility.dismissProgressDialog();
				Utility.showToastError(CertificationProgressActivity.this, jsonObject);
			}
		}, Constants.UserToken);
	}

	/**
	 * Shows the progress dialog. On success it stays up until the chained loadData_1_2 or
	 * loadData3 call returns, and on error it is dismissed here.
	 */
	private void queryRenzheng(int tasktype) {
		Utility.showProgressDialog(this, "加载中...");
		ApiHelper.getInstance().QueryProviderTaskRequest(this, "" + Constants.UserId, Constants.PROVIDER_ID, tasktype, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject jsonObject) {
				JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
				JSONObject entity = JSONUtil.getJSONObject(data, "Entity", null);
				// Missing flag or remark default to false and "", which the handler shows as "in
				// review".
				IsCompleteTask = JSONUtil.getBoolean(entity, "IsCompleteTask", false);
				Remark = JSONUtil.getString(entity, "Remark", "");
				// Types 1 and 2 share one request and type 3 uses its own; for any other type
				// nothing is chained and no message is sent.
				if (searchType == 1 || searchType == 2){
					loadData_1_2();
				}else if (searchType == 3){
					loadData3();
				}
			}

			@Override
			public void errorCallback(JSONObject jsonObject) {
				Utility.dismissProgressDialog();
				Utility.showToastError(CertificationProgressActivity.this, jsonObject);
			}
		}, Constants.UserToken);
	}

	private void loadData3() {
		ApiHelper.getInstance().QueryProviderPhysicalAuthRequest(this, "" + Constants.UserId, Constants.PROVIDER_ID, new HttpUtil.CallBackResultPost() {
			@Override
			public void jsonCallback(JSONObject jsonObject) {
				Utility.dismissProgressDialog();
				JSONObject data = JSONUtil.getJSONObject(jsonObject, "data", null);
				JSONArray dataList = JSONUtil.getJSONArray(data, "DataList", null);
				// Each entry is appended to the list created in initData. A null or empty DataList
				// adds nothing, but message 1 is still sent, so the status shows and no images are
				// set.
				if(dataList!=null&&dataList.length()>0){
					for(int i = 0; i < dataList.length(); i++){
						EntityImgModel model = new EntityImgModel();
						// Each field falls back to a default when absent: AuthId "0", ImgName "",
						// Remark "", AuthStatus 0.
						model.setAuthId(JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "AuthId", "0"));
						model.setImageName(JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "ImgName", ""));
						model.setRemark(JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "Remark", ""));
						model.setAuthStatus(JSONUtil.getInt(JSONUtil.getJSONObject(dataList, i, null), "AuthStatus", 0));
						model.setLocalExist(false);
						imgModels.add(model);
					}
				}
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void errorCallback(JSONObject jsonObject) {
				Utility.dismissProgressDialog();
				Utility.showToastError(CertificationProgressActivity.this, jsonObject);
			}
		}, Constants.UserToken);
	}
}
