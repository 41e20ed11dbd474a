/*
 * Collects up to four storefront photos in four fixed slots and submits them for verification.
 * Launched with intentType 1, it fills the slots from an "imgModels" extra and shows those images
 * from their server names. Tapping a slot sets picIndex and opens ImageSelector for one image, and
 * onActivityResult puts the picked file into that slot as a local model. "完成" rebuilds imgModels
 * from the non-empty slots in slot order, sends them with ProviderPhysicalAuthRequest, and on
 * success opens CertificationProgressActivity. The model1 to model4 fields are the per-slot record
 * throughout; picIndex is the only link between a tap and its result.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.GlideLoader;

import java.util.ArrayList;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class EntityAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;

	private TextView sure;

    private ImageView ivBack;

	/**
	 * Slot views in order one to four; each also serves as that slot's tap target.
	 */
	private ImageView img1, img2, img3, img4;

	/**
	 * Per-slot selection, passed to the selector config as already-selected paths and replaced by
	 * each result.
	 */
	private ArrayList<String> pathList1 = new ArrayList<String>();
	private ArrayList<String> pathList2 = new ArrayList<String>();
	private ArrayList<String> pathList3 = new ArrayList<String>();
	private ArrayList<String> pathList4 = new ArrayList<String>();
	/**
	 * Folder on external storage passed to the upload request together with the models.
	 */
	private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu/goodsimg";

	private ArrayList<EntityImgModel> imgModels;
	private ArrayList<ImageView> imageViews;
	/**
	 * Slot contents; null means empty. A slot holds either a server image (imageName) or a local
	 * pick (imagePath with localExist true).
	 */
	private EntityImgModel model1;
	private EntityImgModel model2;
	private EntityImgModel model3;
	private EntityImgModel model4;
	private EntityImgModel imgModel1;
	private EntityImgModel imgModel2;
	private EntityImgModel imgModel3;
	private EntityImgModel imgModel4;
	private int imageNameSize;
	private Context mContext;
	/**
	 * Slot (1 to 4) that opened the selector, read back in onActivityResult to route the result.
	 */
	private int picIndex;
	private int type; //1:带入已有的认证图片

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_activity_entity_authentication);
		mContext = this;
		// The default 0 applies when the extra is absent and leaves all slots empty.
		type = getIntent().getIntExtra("intentType",0);
		if (type == 1){
			imgModels = (ArrayList<EntityImgModel>) getIntent().getSerializableExtra("imgModels");
			// Copies the first up to four entries into the slots in order; e.g. a list of two
			// fills model1 and model2 and leaves 3 and 4 null, and entries past the fourth are
			// ignored.
			if (imgModels != null && imgModels.size()>0){
				if (imgModels.size() > 0) {
					model1 = imgModels.get(0);
				}
				if (imgModels.size() > 1) {
					model2 = imgModels.get(1);
				}
				if (imgModels.size() > 2) {
					model3 = imgModels.get(2);
				}
				if (imgModels.size() > 3) {
					model4 = imgModels.get(3);
				}
			}
		}else {
			imgModels = new ArrayList<>();
		}

		title = (TextView)$(R.id.tv_header_title);
		title.setText("实体认证");
		sure = (TextView)$(R.id.tv_header_right);
        ivBack = (ImageView)$(R.id.iv_header_left);
		sure.setText("完成");
		sure.setTextColor(getResources().getColor(R.color.red));
		ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));

		img1 = (ImageView)$(R.id.activity_store_settled_apply_upload_one);
		img2 = (ImageView)$(R.id.activity_store_settled_apply_upload_two);
		img3 = (ImageView)$(R.id.activity_store_settled_apply_upload_three);
		img4 = (ImageView)$(R.id.activity_store_settled_apply_upload_four);
		// The slots already hold any passed-in models, so imgModels starts empty here and is only
		// rebuilt from the slots when "完成" is tapped.
		imgModels = new ArrayList<>();
		imageViews = new ArrayList<>();
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);

		// Pre-existing slots load by server name through ApiHelper.getImgUrl; locally picked
		// images use a file URI instead.
		if (model1 != null){
			ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(model1.getImageName()), img1);
		}
		if (model2 != null){
			ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(model2.getImageName()), img2);
		}
		if (model3 != null){
			ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(model3.getImageName()), img3);
		}
		if (model4 != null){
			ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(model4.getImageName()), img4);
		}
		initEvents();
    }

	ImageConfig imageConfig1;
	ImageConfig imageConfig2;
	ImageConfig imageConfig3;
	ImageConfig imageConfig4;
	// 统计列表开头连续的非本地图片数量
	private int getImageNameSize() {
		int size = 0;
		// Stops at the first local model; e.g. remote, remote, local, remote gives 2.
		for (int i = 0; i < imgModels.size() && !imgModels.get(i).isLocalExist(); i++) {
			size++;
		}
		return size;
	}

	/**
	 * Slot builders differ only in the path list they pass; size caps how many images can be
	 * picked, and every caller passes 1, so one photo per slot.
	 */
	private void intiConfigImg1(int size) {
		imageConfig1 = new ImageConfig.Builder(new GlideLoader())
				.steepToolBarColor(getResources().getColor(R.color.transparent)).titleBgColor(getResources().getColor(R.color.white))
				.titleSubmitTextColor(getResources().getColor(R.color.half_black)).titleTextColor(getResources().getColor(R.color.red))
				// 开启多选
				.mutiSelect()
				// 多选时的最大数量
				.mutiSelectMaxSize(size)
				// 已选择的图片路径、拍照后存放的图片路径
				.pathList(pathList1).filePath("/ImageSelector/Pictures")
				// 开启拍照功能
				.showCamera().build();
	}

	private void intiConfigImg2(int size) {
		imageConfig2 = new ImageConfig.Builder(new GlideLoader())
				// 自定义状态栏的颜色
				.steepToolBarColor(getResources().getColor(R.color.transparent))
				// 自定义标题栏背景色
				.titleBgColor(getResources().getColor(R.color.white))
				// 自定义确认按钮字样颜色
				.titleSubmitTextColor(getResources().getColor(R.color.half_black))
				// 自定义标题字样颜色
				.titleTextColor(getResources().getColor(R.color.red))
				// 开启多选
				.mutiSelect()
				// 多选时的最大数量
				.mutiSelectMaxSize(size)
				// 已选择的图片路径、拍照后存放的图片路径
				.pathList(pathList2).filePath("/ImageSelector/Pictures")
				// 开启拍照功能
				.showCamera().build();
	}

	private void intiConfigImg3(int size) {
		imageConfig3 = new ImageConfig.Builder(new GlideLoader())
				// 自定义状态栏的颜色
				.steepToolBarColor(getResources().getColor(R.color.transparent))
				// 自定义标题栏背景色
				.titleBgColor(getResources().getColor(R.color.white))
				// 自定义确认按钮字样颜色
				.titleSubmitTextColor(getResources().getColor(R.color.half_black))
				// 自定义标题字样颜色
				.titleTextColor(getResources().getColor(R.color.red))
				// 开启多选
				.mutiSelect()
				// 多选时的最大数量
				.mutiSelectMaxSize(size)
				// 已选择的图片路径、拍照后存放的图片路径
				.pathList(pathList3).filePath("/ImageSelector/Pictures")
				// 开启拍照功能
				.showCamera().build();
	}

	private void intiConfigImg4(int size) {
		imageConfig4 = new ImageConfig.Builder(new GlideLoader())
				// 自定义状态栏的颜色
				.steepToolBarColor(getResources().getColor(R.color.transparent))
				// 自定义标题栏背景色
				.titleBgColor(getResources().getColor(R.color.white))
				// 自定义确认按钮字样颜色
				.titleSubmitTextColor(getResources().getColor(R.color.half_black))
				// 自定义标题字样颜色
				.titleTextColor(getResources().getColor(R.color.red))
				// 开启多选
				.mutiSelect()
				// 多选时的最大数量
				.mutiSelectMaxSize(size)
				// 已选择的图片路径、拍照后存放的图片路径
				.pathList(pathList4).filePath("/ImageSelector/Pictures")
				// 开启拍照功能
				.showCamera().build();
	}

	private void initEvents() {
        ivBack.setOnClickListener(this);
		sure.setOnClickListener(this);
    	img1.setOnClickListener(this);
    	img2.setOnClickListener(this);
    	img3.setOnClickListener(this);
    	img4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
		case R.id.tv_header_right:
			// Clearing first avoids duplicates when Submit is tapped again after an error; e.g.
			// slots 1 and 3 filled gives the list model1, model3.
			imgModels.clear();
			if (model1 != null)
				imgModels.add(model1);
			if (model2 != null)
				imgModels.add(model2);
			if (model3 != null)
				imgModels.add(model3);
			if (model4 != null)
				imgModels.add(model4);
			// With no slot filled, a toast is shown and no request is made.
			if (imgModels.size() == 0) {
				Utility.showToast(mContext, "请上传实体店图片！");
				return;
			}
			uploadData();
			break;
		case R.id.activity_store_settled_apply_upload_one:
			// picIndex must be set before the selector opens, since the result carries no slot
			// information of its own.
			picIndex = 1;
			intiConfigImg1(1);
			ImageSelector.open(this, imageConfig1); // 开启图片选择器
			break;
		case R.id.activity_store_settled_apply_upload_two:
			picIndex = 2;
			intiConfigImg2(1);
			ImageSelector.open(this, imageConfig2); // 开启图片选择器
			break;
		case R.id.activity_store_settled_apply_upload_three:
			picIndex = 3;
			intiConfigImg3(1);
			ImageSelector.open(this, imageConfig3); // 开启图片选择器
			break;
		case R.id.activity_store_settled_apply_upload_four:
			picIndex = 4;
			intiConfigImg4(1);
			ImageSelector.open(this, imageConfig4); // 开启图片选择器
			break;
            default:
                break;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or another request code leaves the slot unchanged.
		if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			switch (picIndex) {
			case 1:
				// Only the first selected path is used, matching the one-image limit; a new local
				// model replaces any server image the slot held.
				pathList1 = data.getStringArrayListExtra("select_result");
				model1 = new EntityImgModel();
				model1.setImagePath(pathList1.get(0));
				model1.setLocalExist(true);
				ImageLoader.getInstance().displayImage("file://" + model1.getImagePath(), img1);
				break;
			case 2:
				pathList2 = data.getStringArrayListExtra("select_result");
				model2 = new EntityImgModel();
				model2.setImagePath(pathList2.get(0));
				model2.setLocalExist(true);
				ImageLoader.getInstance().displayImage("file://" + model2.getImagePath(), img2);
				break;
			case 3:
				pathList3 = data.getStringArrayListExtra("select_result");
				model3 = new EntityImgModel();
				model3.setImagePath(pathList3.get(0));
				model3.setLocalExist(true);
				ImageLoader.getInstance().displayImage("file://" + model3.getImagePath(), img3);
				break;
			case 4:
				pathList4 = data.getStringArrayListExtra("select_result");
				model4 = new EntityImgModel();
				model4.setImagePath(pathList4.get(0));
				model4.setLocalExist(true);
				ImageLoader.getInstance().displayImage("file://" + model4.getImagePath(), img4);
				break;
			default:
				break;
			}
		}
	}

	/*
		提交认证资料
	 */
	private void uploadData() {
		// The progress dialog is dismissed in both callbacks, so it never outlives the request.
		Utility.showProgressDialog(this, "请稍后...");
		ApiHelper.getInstance().ProviderPhysicalAuthRequest(mContext, Constants.UserId+"", Constants.PROVIDER_ID, new HttpUtil.CallBackResultPost() {

			@Override
			public void jsonCallback(JSONObject object) {
				Utility.dismissProgressDialog();
				Utility.showToast(mContext,"上传成功");
				Intent intent = new Intent(mContext, CertificationProgressActivity.class);
				// Extra read by the progress screen; the value 3 is passed as is.
				intent.putExtra("searchType", 3);
				startActivity(intent);
				finish();
			}

			@Override
			public void errorCallback(JSONObject object) {
				// Errors only close the dialog; the slots stay filled so the user can submit
				// again.
				Utility.dismissProgressDialog();
			}
		}, Constants.UserToken, imgModels, dir);
	}
}
