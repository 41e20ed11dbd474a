/*
 * Collects three ID photos (the card front, the card back, and the user holding the card), then
 * submits them in that order. onCreate can prefill the three slots from an "imgModels" extra and
 * show them from their server URLs. Tapping a slot records it in picIndex and opens the image
 * selector. onActivityResult uses picIndex to swap that slot for the picked local file. The
 * header's right button checks that all three slots are filled, rebuilds imgModels in slot order
 * and calls uploadData. The shared picIndex must be set before the selector returns, because the
 * result carries no slot of its own.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.GlideLoader;

import java.util.ArrayList;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class RealNameAuthenticationActivity  extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private TextView title;
    private TextView sure;
    private Context mContext;

    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ArrayList<EntityImgModel> imgModels;

    /**
     * The current image for each slot. Null means nothing has been chosen yet. A model comes
     * either from the intent extra (only an image name) or from the selector (a local path with
     * localExist set).
     */
    private EntityImgModel model1,model2,model3;
    /**
     * Holds the slot (1 to 3) the selector was last opened for. It is the only link between a tap
     * and its result, so the last tapped slot receives the pick.
     */
    private int picIndex;

    ImageConfig imageConfig1;
    ImageConfig imageConfig2;
    ImageConfig imageConfig3;

    /**
     * Each list is handed to its slot's config as the already-selected paths. It is then replaced
     * by the list the selector returns.
     */
    private ArrayList<String> pathList1 = new ArrayList<String>();
    private ArrayList<String> pathList2 = new ArrayList<String>();
    private ArrayList<String> pathList3 = new ArrayList<String>();

    /**
     * Passed through to the upload request together with the images.
     */
    private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu/goodsimg";

    private ArrayList<String> mAuth;

    private int type;
    private ImageView shiliIcon;
    private TextView shiliShuoming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_activity_real_name);
        mContext = this;
        // intentType 1 prefills the slots from existing images. Any other value, including the
        // default 0, starts with an empty list.
        type = getIntent().getIntExtra("intentType", 0);
        if (type == 1) {
            imgModels = (ArrayList<EntityImgModel>) getIntent().getSerializableExtra("imgModels");
            // Slots are filled in list order. A two-item list leaves model3 null, so the third
            // photo must be picked before the form can be submitted.
            if (imgModels != null && imgModels.size() > 0) {
                if (imgModels.size() > 0) {
                    model1 = imgModels.get(0);
                }
                if (imgModels.size() > 1) {
                    model2 = imgModels.get(1);
                }
                if (imgModels.size() > 2) {
                    model3 = imgModels.get(2);
                }
            }
        } else {
            imgModels = new ArrayList<>();
        }
        title = $(R.id.tv_header_title);
        title.setText("实名认证");
        sure = $(R.id.tv_header_right);
        ivBack = $(R.id.iv_header_left);
        sure.setText("完成");
        sure.setTextColor(getResources().getColor(R.color.red));
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));

        img1 = $(R.id.activity_store_settled_apply_upload_one);
        img2 = $(R.id.activity_store_settled_apply_upload_two);
        img3 = $(R.id.activity_store_settled_apply_upload_three);
        shiliIcon = $(R.id.icon_shili_zhanshi);
        shiliShuoming = $(R.id.icon_shuoming);

        // The example image is the screen width less dip2px(20), with its height kept at 888:666.
        // For example, a width of 1080 with dip2px giving 60 yields 1020 by 1020/888*666 = 765.
        int imgWidth = ScreenHelper.getScreenWidth(this) - ScreenHelper.dip2px(this, 20.0f);
        int imgHeight = (int) (((float) imgWidth) / 888.0f * 666.0f);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        shiliIcon.setLayoutParams(lp1);

        // Prefilled models only carry an image name, so the preview is loaded from the URL that
        // ApiHelper builds from that name.
        if (model1 != null) {
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(model1.getImageName()), img1);
        }
        if (model2 != null) {
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(model2.getImageName()), img2);
        }
        if (model3 != null) {
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(model3.getImageName()), img3);
        }

        initEvents();
    }

    /**
     * onClick rebuilds this on every tap so it picks up the latest pathList1. It passes maxsize 1,
     * so multi-select mode still allows a single picture, and the previous pick is shown as
     * selected.
     */
    private void intiConfigImg1(int maxsize) {
        imageConfig1 = new ImageConfig.Builder(
                new GlideLoader())
                // 修改背景色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                .titleTextColor(getResources().getColor(R.color.red))
                        // 开启多选   （默认为单选）
                .mutiSelect()
                        // 多选时的最大数量
                .mutiSelectMaxSize(maxsize)
                .showCamera()
                        // 已选择的图片路径
                .pathList(pathList1)
                        // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    /**
     * Same as the slot 1 config, but bound to pathList2 for the card back.
     */
    private void intiConfigImg2(int maxsize) {
        imageConfig2 = new ImageConfig.Builder(
                new GlideLoader())
                // 修改背景色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                .titleTextColor(getResources().getColor(R.color.red))
                        // 开启多选   （默认为单选）
                .mutiSelect()
                        // 多选时的最大数量
                .mutiSelectMaxSize(maxsize)
                .showCamera()
                        // 已选择的图片路径
                .pathList(pathList2)
                        // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    /**
     * Same as the slot 1 config, but bound to pathList3 for the hand-held photo.
     */
    private void intiConfigImg3(int maxsize) {
        imageConfig3 = new ImageConfig.Builder(
                new GlideLoader())
                // 修改背景色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                .titleTextColor(getResources().getColor(R.color.red))
                        // 开启多选   （默认为单选）
                .mutiSelect()
                        // 多选时的最大数量
                .mutiSelectMaxSize(maxsize)
                .showCamera()
                        // 已选择的图片路径
                .pathList(pathList3)
                        // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    private void initEvents() {
        ivBack.setOnClickListener(this);
        sure.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_header_right:
                // The list is rebuilt in fixed slot order. Each check stops at the first empty
                // slot with a toast naming the missing photo, so uploadData only runs when all
                // three are present.
                imgModels.clear();
                if (model1 != null) {
                    imgModels.add(model1);
                } else {
                    Utility.showToast(mContext, "请上传身份证正面照！");
                    break;
                }
                if (model2 != null) {
                    imgModels.add(model2);
                } else {
                    Utility.showToast(mContext, "请上传身份证反面照！");
                    break;
                }
                if (model3 != null) {
                    imgModels.add(model3);
                } else {
                    Utility.showToast(mContext, "请上传手持身份证正面照！");
                    break;
                }
                uploadData();
                break;
            case R.id.activity_store_settled_apply_upload_one:
                // Each slot case records picIndex before opening the selector, so onActivityResult
                // knows which model and ImageView to replace.
                picIndex = 1;
                intiConfigImg1(1);
                ImageSelector.open(this, imageConfig1);
                break;
            case R.id.activity_store_settled_apply_upload_two:
                picIndex = 2;
                intiConfigImg2(1);
                ImageSelector.open(this, imageConfig2);
                break;
            case R.id.activity_store_settled_apply_upload_three:
                picIndex = 3;
                intiConfigImg3(1);
                ImageSelector.open(this, imageConfig3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes leave the slots unchanged.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                switch (picIndex) {
                    case 1:
                        pathList1 = data.getStringArrayListExtra("select_result");
                        model1 = new EntityImgModel();
                        model1.setImagePath(pathList1.get(0));
                        model1.setLocalExist(true);
                        ImageLoader.getInstance().displayImage("file://"+model1.getImagePath(), img1);
                        break;
                    case 2:
                        pathList2 = data.getStringArrayListExtra("select_result");
                        model2 = new EntityImgModel();
                        model2.setImagePath(pathList2.get(0));
                        model2.setLocalExist(true);
                        ImageLoader.getInstance().displayImage("file://"+model2.getImagePath(), img2);
                        break;
                    case 3:
                        pathList3 = data.getStringArrayListExtra("select_result");
                        model3 = new EntityImgModel();
                        model3.setImagePath(pathList3.get(0));
                        model3.setLocalExist(true);
                        ImageLoader.getInstance().displayImage("file://"+model3.getImagePath(), img3);
                        break;
                }
            }
        }
    }

    /**
     * Both callbacks dismiss the progress dialog. On success the screen opens
     * CertificationProgressActivity with searchType 1 and finishes itself. On error it stays open
     * with the server's error shown, so the user can submit again.
     */
    private void uploadData() {
        Utility.showProgressDialog(mContext, "加载中...");
        // Sends the user id and provider id from Constants together with the ordered imgModels and
        // dir.
        ApiHelper.getInstance().UpdateCorporationInfoRequest(mContext, "" + Constants.UserId, Constants.PROVIDER_ID, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                Utility.dismissProgressDialog();
                Utility.showToast(mContext, "上传成功");
                Intent intent = new Intent(mContext, CertificationProgressActivity.class);
                intent.putExtra("searchType", 1);
                startActivity(intent);
                finish();
            }

            @Override
            public void errorCallback(JSONObject jsonObject) {
                Utility.dismissProgressDialog();
                Utility.showToastError(RealNameAuthenticationActivity.this, jsonObject);
            }
        }, imgModels, dir);
    }
}
