/*
 * Collects a name, a description and one image for a new community tag, sends them to the server
 * and hands the resulting tag id and name back to the calling screen. Tapping the image opens a
 * single-select picker, and onActivityResult keeps the chosen local path in imageName and shows
 * the picture. The done button checks login and the three inputs, then addTag sends the request,
 * with isCanAdd blocking repeat submits until a callback arrives. A status of 200 finishes with
 * result 156, while a 400 status, for which the popup text says the tag already exists, shows a
 * popup whose button ids onClick handles.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.brasaro.yishu.view.CommonImplyPopup;
import com.brasaro.yishu.view.GlideLoader;

import java.util.ArrayList;

import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

public class CommunityCreateNewTagActivity extends BaseActivity implements View.OnClickListener {


    //标头
    private TextView title;
    //上下文
    private Context mContext;
    //完成
    private TextView fabuBtn;

    //标签名称字数
    private TextView nameCount;
    //标签名称
    private EditText nameEdit;
    //内容
    private EditText introEdit;
    //图片
    private ImageView tagImg;
    //图片选择配置
    private ImageConfig imageConfigBg;
    /**
     * Given to the picker as its already-selected list. initConfigBg replaces it with a new empty
     * list on every image tap, so the picker opens with nothing preselected.
     */
    private ArrayList<String> imgBgPath;
    //要上传的图片
    private String imageName;

    /**
     * Tag id from the latest add response, 0 when the response has none. It is read before the
     * status check so that the imply_btn2 branch of onClick can return it after a 400 reply.
     */
    int tagId;

    private CommonImplyPopup commonImplyPopup;

    //目录
    private String dir = Environment.getExternalStorageDirectory().toString()+"/yishu/goodsimg";

    /**
     * False while an add request is in flight. Both callbacks set it back to true, so extra taps
     * on done during a request send nothing.
     */
    private boolean isCanAdd = true;

    /**
     * Builds a fresh single-select picker config with the camera entry shown. It runs on each tap
     * of the image, just before ImageSelector.open.
     */
    private void initConfigBg() {
        imgBgPath = new ArrayList<>();
        // 图片选择配置
        imageConfigBg = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.white))
                // 提交按钮文字颜色
                .titleSubmitTextColor(getResources().getColor(R.color.half_black))
                // 标题文字颜色
                .titleTextColor(getResources().getColor(R.color.red))
                // 开启单选
                .singleSelect()
                .showCamera()
                // 已选择的图片路径
                .pathList(imgBgPath)
                // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_create_new_tag_activity);
        mContext = this;
        initViews();
        initData();
        initEvents();
    }

    private void initViews(){
        title = $(R.id.tv_header_title);
        fabuBtn = $(R.id.tv_header_right);

        nameCount = $(R.id.tag_name_wordscount);
        nameEdit = $(R.id.tag_name);
        introEdit = $(R.id.tag_intro);

        tagImg = $(R.id.tag_image);
    }

    private void initData(){
        title.setText("创建新标签");

        fabuBtn.setText("完成");
        fabuBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        fabuBtn.setTextColor(getResources().getColor(R.color.red));
    }


    private void initEvents(){
        fabuBtn.setOnClickListener(this);
        $(R.id.iv_header_left).setOnClickListener(this);

        tagImg.setOnClickListener(this);

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 10. Typing "abcd" shows 4/10.
                nameCount.setText(nameEdit.getText().toString().length() + "/10");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() > 0) {
                    ImageLoader.getInstance().displayImage("file://" + pathList.get(0), tagImg);
                    imageName = pathList.get(0);
                }
            }
        }

    }


    private void addTag(String tagName, String description, String imageName){
        // A call made while a request is pending returns without doing anything, and no message is
        // shown.
        if (isCanAdd){
            isCanAdd = false;
            Utility.showSmallProgressDialog(mContext, "请稍后...");
            // The chosen local image path and the dir folder path are passed along with the
            // trimmed name and description.
            ApiHelper.getInstance().CommunityAddTagRequest_KEY(mContext, tagName, description, imageName, dir,  new HttpUtil.CallBackResultPost(){
                @Override
                public void jsonCallback(JSONObject jsonObject) {
                    isCanAdd = true;
                    Utility.dismissSmallProgressDialog();
                    // tagId is taken from the data object whatever the status, so the 400 branch
                    // below already holds the id of the tag that exists.
                    JSONObject data_json = JSONUtil.getJSONObject(jsonObject, "data", null);
                    tagId = JSONUtil.getInt(data_json, "TagId", 0);
                    if (JSONUtil.getInt(data_json, "Status", 0) == 200){
                        Intent intent = getIntent();
                        intent.putExtra("tagId", tagId);
                        intent.putExtra("tagName", nameEdit.getText().toString());
                        // The activity closes after setting this result.
                        setResult(156, intent);
                        finish();
                    }else if (JSONUtil.getInt(data_json, "Status", 0) == 400){
                        // The popup is created and its texts set only once, and later 400 replies
                        // show the same instance again.
                        if (commonImplyPopup == null) {
                            commonImplyPopup = new CommonImplyPopup(CommunityCreateNewTagActivity.this, CommunityCreateNewTagActivity.this);
                            commonImplyPopup.getContent().setText("您创建的标签已存在，您可以选择");
                            commonImplyPopup.getSubcontent().setVisibility(View.GONE);
                            commonImplyPopup.getBtn().setText("修改名称");
                            commonImplyPopup.getBtn1().setText("直接使用");
                        }
                        commonImplyPopup.showAtLocation(title, Gravity.CENTER, 0, 0);
                    }else {
                        Utility.showToastError(mContext, jsonObject);
                    }
                }

                @Override
                public void errorCallback(JSONObject jsonObject) {
                    isCanAdd = true;
                    Utility.dismissSmallProgressDialog();
                    // A 400 code arriving through the error callback gets the same handling as a
                    // 400 status in the data object. TagId is read from its data and the same
                    // popup is shown.
                    if (JSONUtil.getInt(jsonObject, "code", 0) == 400){
                        JSONObject data_json = JSONUtil.getJSONObject(jsonObject, "data", null);
                        tagId = JSONUtil.getInt(data_json, "TagId", 0);
                        if (commonImplyPopup == null) {
                            commonImplyPopup = new CommonImplyPopup(CommunityCreateNewTagActivity.this, CommunityCreateNewTagActivity.this);
                            commonImplyPopup.getContent().setText("您创建的标签已存在，您可以选择");
                            commonImplyPopup.getSubcontent().setVisibility(View.GONE);
                            commonImplyPopup.getBtn().setText("修改名称");
                            commonImplyPopup.getBtn1().setText("直接使用");
                        }
                        commonImplyPopup.showAtLocation(title, Gravity.CENTER, 0, 0);
                    }else {
                        Utility.showToastError(mContext, jsonObject);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_header_right://完成
                if (DataUtil.isLogin()) {
                    // The checks run in order: image first, then name, then description. Only the
                    // first missing item gets a toast. They test the untrimmed text, so input of
                    // spaces alone passes and is sent as an empty string after the trim below.
                    if (imageName == null || imageName.isEmpty()){
                        Utility.showToast(mContext,"请选择一张图片！");
                        return;
                    } else if (nameEdit.getText().toString().isEmpty()){
                        Utility.showToast(mContext,"请输入标签名称！");
                        return;
                    }else if (introEdit.getText().toString().isEmpty()){
                        Utility.showToast(mContext,"请输入标签内容！");
                        return;
                    }
                    addTag(nameEdit.getText().toString().trim(), introEdit.getText().toString().trim(), imageName);

                } else {
                    // Without a login, the login screen opens and nothing is submitted. The user
                    // has to tap done again afterwards.
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.imply_btn2:
                if (commonImplyPopup != null)
                    commonImplyPopup.dismiss();

                Intent intent = getIntent();
                intent.putExtra("tagId", tagId);
                intent.putExtra("tagName", nameEdit.getText().toString());
                // Result code 0 has the same value as Activity.RESULT_CANCELED. The extras still
                // carry the tagId and name from the 400 reply.
                setResult(0, intent);
                finish();

                break;
            case R.id.imply_btn:
                if (commonImplyPopup != null)
                    commonImplyPopup.dismiss();
                // Turning off the description's focusability keeps it from holding focus, so the
                // request below moves focus and the keyboard to the name field.
                introEdit.setFocusable(false);
                introEdit.setFocusableInTouchMode(false);
                introEdit.clearFocus();
                nameEdit.requestFocus();
                // Puts the cursor after the last character so the user can edit the name straight
                // away.
                nameEdit.setSelection(nameEdit.getText().length());
                Utility.showInput(mContext, nameEdit);
                break;
            case R.id.tag_image:
                // The config is rebuilt before each open, so the path list passed to the picker is
                // always a new empty one.
                initConfigBg();
                ImageSelector.open(CommunityCreateNewTagActivity.this, imageConfigBg);
                break;
        }
    }
}
