/*
 * Lets the user attach a required image and an optional description to a tag whose name arrives in
 * the "tagName" extra, then uploads it. Tapping the image opens ImageSelector in single-select
 * mode, and onActivityResult keeps the chosen file path in imageName. Save needs a logged-in user
 * and a chosen image, otherwise it opens LoginActivity or shows a toast. When the server answers
 * with Status 200, the tag id and name go back to the caller on the launching intent and the
 * screen closes.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.GlideLoader;

import java.util.ArrayList;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class TagEditActivity extends BaseActivity implements View.OnClickListener {
	private ImageView tagImg;
	private EditText introEdit;
	private TextView tagTv;
	private Context mContext;
	private TextView saveBtn, cancelBtn;
	private TextView tagImgTxt;

	/**
	 * Local path of the chosen image; null until onActivityResult stores one, and save refuses to
	 * upload while it is null or empty.
	 */
	private String imageName;

	/**
	 * A new empty list each time initConfigBg runs, so the selector opens with nothing
	 * preselected.
	 */
	private ArrayList<String> imgBgPath;
	private ImageConfig imageConfigBg;

	private int tagId;
	/**
	 * Directory under external storage passed along with every tag upload.
	 */
	private String dir = Environment.getExternalStorageDirectory().toString()
			+ "/yishu/goodsimg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_info_edit_layout);
		mContext = this;
		initViews();
		initData();
		initEvents();
	}

	/**
	 * Rebuilt on every image tap rather than once in onCreate.
	 */
	private void initConfigBg() {
		imgBgPath = new ArrayList<String>();
		imageConfigBg = new ImageConfig.Builder(
		// GlideLoader 可用自己用的缓存库
				new GlideLoader())
				// 修改状态栏颜色
				.steepToolBarColor(getResources().getColor(R.color.transparent))
				// 标题的背景颜色
				.titleBgColor(getResources().getColor(R.color.white))
				// 提交按钮字体的颜色
				.titleSubmitTextColor(getResources().getColor(R.color.half_black))
				// 标题颜色
				.titleTextColor(getResources().getColor(R.color.red))
				// 开启单选
				.singleSelect()
				// 开启拍照功能
				.showCamera()
				// 已选择的图片路径
				.pathList(imgBgPath)
				// 拍照保存图片路径
				.filePath("/ImageSelector/Pictures").build();
	}

	private void initViews() {
		introEdit = (EditText) $(R.id.tag_intro);
		tagImg = (ImageView) $(R.id.tag_image);
		tagImgTxt = (TextView) $(R.id.tag_img_txt);
		saveBtn = (TextView) $(R.id.tag_save);
		cancelBtn = (TextView) $(R.id.tag_cancel);
		tagTv = (TextView) $(R.id.tag_tv);

	}

	private void initData() {
		tagTv.setText(getIntent().getStringExtra("tagName"));
		tagImgTxt.setText(Html
				.fromHtml("<font color=#dc392e>*</font>选择一张图片（必填）"));
	}

	private void initEvents() {
		saveBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		tagImg.setOnClickListener(this);
	}

	// 上传标签
	private void addTag(String tagName, String Description, String imgLogo) {
		// Closed in both callbacks before the result is handled.
		Utility.showSmallProgressDialog(mContext, "请稍后...");
		ApiHelper.getInstance().CommunityAddTagRequest_KEY(mContext, tagName,
				Description, imgLogo, dir, new HttpUtil.CallBackResultPost() {
					@Override
					public void jsonCallback(JSONObject json) {
						Utility.dismissSmallProgressDialog();
						JSONObject data = JSONUtil.getJSONObject(json, "data",
								null);
						tagId = JSONUtil.getInt(data, "TagId", 0);
						// Status 200 puts tagId and the shown tag name on the launching intent and
						// returns it with RESULT_CANCELED; Status 400 leaves the screen open with
						// no message.
						if (JSONUtil.getInt(data, "Status", 0) == 200) {
							Intent intent = getIntent();
							intent.putExtra("tagId", tagId);
							intent.putExtra("tagName", tagTv.getText()
									.toString());
							setResult(RESULT_CANCELED, intent);
							finish();
						} else if (JSONUtil.getInt(data, "Status", 0) == 400) {
						}
					}

					@Override
					public void errorCallback(JSONObject object) {
						Utility.dismissSmallProgressDialog();
						// An error with code 400 only records TagId from its data and stays
						// silent; every other error is shown as a toast.
						if (JSONUtil.getInt(object, "code", 0) == 400) {
							JSONObject data = JSONUtil.getJSONObject(object,
									"data", null);
							tagId = JSONUtil.getInt(data, "TagId", 0);
						} else {
							Utility.showToastError(mContext, object);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片选择结果回调
		if (requestCode == ImageSelector.IMAGE_REQUEST_CODE
				&& resultCode == RESULT_OK && data != null) {

			ArrayList<String> pathList = data
					.getStringArrayListExtra("select_result");
			if (pathList != null && pathList.size() > 0) {
				ImageLoader.getInstance().displayImage(
						"file://" + pathList.get(0), tagImg);
				imageName = pathList.get(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tag_image:
			initConfigBg();
			ImageSelector.open(TagEditActivity.this, imageConfigBg);

			break;
		case R.id.tag_save:
			// Without login the user is sent to LoginActivity and this screen stays open, keeping
			// the chosen image and text.
			if (DataUtil.isLogin()) { // 登录
				if (imageName == null || imageName.isEmpty()) { // 没有图片,弹出提示,继续填写
					Utility.showToast(mContext, "请选择一张图片！");
				} else {
					// The description is trimmed; the tag name is the one received through the
					// intent.
					addTag(tagTv.getText().toString(), introEdit.getText()
							.toString().trim(), imageName);// 处理填写完成后添加的标签
				}
			} else { // 未登录
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.tag_cancel:
			finish();
			break;
		}
	}
}
