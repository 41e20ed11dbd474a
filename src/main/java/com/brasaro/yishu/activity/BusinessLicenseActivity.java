/*
 * Lets the user choose one business-license photo and upload it for the current provider. When
 * intentType is 1, an already stored image name is shown and can be sent again without a new pick.
 * imgModels holds at most one entry: a server name, or a local path from the picker that replaces
 * it and sets isChange. Finish checks that list, uploads its first entry, then opens the
 * certification progress screen.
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

public class BusinessLicenseActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView title, sure;
    private ImageView shiliIcon;
    private TextView shiliShuoming;
    private ImageView img1, ivBack;
    /**
     * Folder under external storage that is passed along with the upload request.
     */
    private String dir = Environment.getExternalStorageDirectory().toString() + "/yishu/goodsimg";
    private int imageNameSize;
    /**
     * intentType from the intent; 1 means an existing image name may be shown and reused.
     */
    private int type;
    private String imageName;
    ImageConfig imageConfig;
    /**
     * Paths returned by the picker; also given back to the picker as the already-selected list.
     */
    private ArrayList<String> mAuth;
    private ArrayList<String> pathList = new ArrayList<>();
    private ArrayList<EntityImgModel> imgModels;
    private boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_activity_business_licence);
        mContext = this;

        type = getIntent().getIntExtra("intentType", 0);
        imageName = getIntent().getStringExtra("imageName");

        title = $(R.id.tv_header_title);
        title.setText("营业执照");

        sure = $(R.id.tv_header_right);
        ivBack = $(R.id.iv_header_left);
        sure.setText("完成");
        sure.setTextColor(getResources().getColor(R.color.red));
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.icon_store_detail_back));
        img1 = (ImageView) $(R.id.activity_store_settled_apply_upload_one);
        shiliIcon = (ImageView) $(R.id.icon_shili_zhanshi);
        shiliShuoming = (TextView) $(R.id.icon_shuoming);
        // Width is the screen width less 20 dp. The height keeps a 888:406 ratio, e.g. a 1060 px
        // width gives 1060 / 888 * 406 ≈ 484.6, truncated to 484.
        int imgWidth = ScreenHelper.getScreenWidth(this) - ScreenHelper.dip2px(this, 20);
        int imgHeight = (int) ((float) imgWidth / 888f * 406f);
        shiliIcon.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
        img1 = (ImageView) $(R.id.activity_store_settled_apply_upload_one);
        // The stored image is loaded only for type 1 with a non-null name; otherwise the
        // placeholder stays.
        if (type == 1 && imageName != null) {
            ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imageName), img1);
        }
        imgModels = new ArrayList<>();


        initEvents();
    }

    /**
     * Counts entries from the front that are not local picks and stops at the first local one. For
     * [server, server, local] it returns 2; for an empty list, 0.
     */
    private int getImageNameSize() {
        int size = 0;
        for (int i = 0; i < imgModels.size(); i++) {
            if (imgModels.get(i).isLocalExist()) {
                break;
            }
            size++;
        }
        return size;
    }

    /**
     * Builds the picker setup with multi-select limited to size. Passing pathList makes earlier
     * picks appear already selected.
     */
    private void intiConfig(int size) {
        imageConfig = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.red))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(size)
                // 显示相机
                .showCamera()
                // 已选择的图片路径
                .pathList(pathList)
                // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    private void initEvents() {
        ivBack.setOnClickListener(this);
        sure.setOnClickListener(this);
        img1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_header_right:

                if (type == 1) {
                    // Without a new pick, the list is rebuilt from the existing server name, if
                    // there is one, so uploadData finds an entry at index 0. A local pick
                    // (isChange) is left as it is.
                    if (!isChange && imageName != null) {
                        imgModels.clear();
                        EntityImgModel imgModel = new EntityImgModel();
                        imgModel.setLocalExist(false);
                        imgModel.setImageName(imageName);
                        imgModels.add(imgModel);
                    }
                }
                // Empty means no local pick and, for type 1, no stored name, or a type other than
                // 1 without a pick.
                if (imgModels.size() == 0) {
                    Utility.showToast(mContext, "请上传营业执照！");
                    return;
                }
                uploadData();
                break;

            case R.id.activity_store_settled_apply_upload_one:

                imageNameSize = getImageNameSize();
                // There is one slot in total, and a new pick replaces whatever the list holds, so
                // the picker always allows 1.
                intiConfig(1);
                ImageSelector.open(this, imageConfig);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picker was limited to 1, so only the first returned path is used. It
                    // replaces whatever the list held, including a server entry.
                    pathList = data.getStringArrayListExtra("select_result");
                    imageNameSize = getImageNameSize();
                    imgModels.clear();
                    EntityImgModel imgModel = new EntityImgModel();
                    imgModel.setImagePath(pathList.get(0));
                    imgModel.setLocalExist(true);
                    imgModels.add(imgModel);
                    ImageLoader.getInstance().displayImage("file://" + imgModels.get(0).getImagePath(), img1);
                    // Marks a local pick, so Finish no longer rebuilds the list from the stored
                    // name.
                    isChange = true;
                }
            }
        }
    }

    /**
     * Expects imgModels to be non-empty, which onClick checks first. Sends the user id as a
     * string, the provider id, the single image model and dir. The progress dialog is dismissed in
     * both callbacks.
     */
    private void uploadData() {
        Utility.showProgressDialog(this, "请稍后...");
        ApiHelper.getInstance().UpdateBusinessLicenseInfoRequest(mContext, Constants.UserId + "", new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                Utility.dismissProgressDialog();
                Utility.showToast(mContext, "上传成功");

                // On success the progress screen opens with searchType 2, and this activity
                // finishes so Back does not return to it.
                Intent intent = new Intent(mContext, CertificationProgressActivity.class);
                intent.putExtra("searchType", 2);
                startActivity(intent);
                finish();
            }

            @Override
            public void errorCallback(JSONObject error) {
                Utility.dismissProgressDialog();
                Utility.showToastError(mContext, error);
            }
        }, Constants.PROVIDER_ID, imgModels.get(0), dir);
    }
}
