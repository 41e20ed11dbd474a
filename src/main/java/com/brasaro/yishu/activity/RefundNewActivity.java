/*
 * Collects a refund request for one order item (service type, reason, an optional note of up to
 * 200 characters and up to three proof photos) and sends it through ApiHelper.applyRefund.
 * onCreate reads the order values from the launching Intent, then runs initView, initData and
 * initListener in that order, since each later step uses the views and lists built by the earlier
 * ones. When the isReset extra is set, the form is prefilled from the Intent and from getRMAInfo,
 * and the request is sent as an edit (apiType 2) rather than a new application. Photos come from
 * the camera or the gallery through onActivityResult and are saved under the proof folder as
 * proofImg plus a running index. They are listed in dataList, which keeps a bare entry at its end
 * as the add slot, and the folder is deleted in onDestroy.
 */
package com.brasaro.yishu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.RefundPinzhengImgAdapter;
import com.brasaro.yishu.entity.ImageEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.photo.Bimp;
import com.brasaro.yishu.photo.FileUtils;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.ImageTool;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.OrderCanclePopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Listens for clicks on its own views and on the picker popups, because it passes itself to
 * OrderCanclePopup; the popups' done button therefore comes back here as R.id.done.
 */
public class RefundNewActivity extends BaseActivity implements OnClickListener {
    private TextView mSubmitBtn;

    private TextView refundType, refundReason;
    private EditText refundAmount, refundSaysEdit;
    private TextView refundAmountMaxIntro, refundAmountChaoIntro;
    private TextView refundSaysMaxlenIntro, refundSaysChaoNumIntro, refundSaysChaoIntro;

    private ArrayList<String> refundTypeList;       // 申请服务类型的list
    private ArrayList<String> refundReasonList;     // 退货原因

    private OrderCanclePopup refundTypePopwin;      // 底部弹出框
    private OrderCanclePopup refundReasonPopwin;    // 底部弹出框
    /**
     * Indexes into refundTypeList and refundReasonList; each is used as the picker's starting row
     * and is updated when the done button is pressed.
     */
    private int refundTypeSelectedPos;
    private int refundReasonSelectedPos;
    private Context mContext;

    private GridView mGridView;
    private ArrayList<ImageEntity> dataList;
    private RefundPinzhengImgAdapter mAdapter;

    /**
     * Replaced in onCreate by the mLastPrice extra, then shown as the prefilled amount and inside
     * the over-limit hint.
     */
    private String originAmount = "0";
    /**
     * Maps the type picker row to the code sent to the server: row 0 gives 1 and row 1 gives 3.
     */
    private int[] refundsTypeIns = {1, 3};  // 1.退货退款  3.仅退款

    private static final int PICK_DATA = 22;
    private static final int CAMERA_WITH_DATA = 11;
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Camera shots and resized gallery picks are written here, and the whole folder is removed
     * when the activity is destroyed.
     */
    private String dir = Environment.getExternalStorageDirectory()
            .toString() + "/yishu/proof";      // upload image folder
    /**
     * Handed to the adapter only; nothing in this activity reads or writes it.
     */
    private boolean[] isImagesExit = new boolean[3];// 标记+的位置
    /**
     * Numbers the next file proofImgN.jpg. After a reset it starts at the number of server images,
     * so with two server images the first new photo is saved as proofImg2.jpg.
     */
    private int curIndexOfImg = 0;              // 即图片拼接的下标，保证下标自增
    private PopupWindow window;

    private int rmaType = 1;                    // 1为退货退款；3为仅退款
    /**
     * Stays 0 until a reason is confirmed in the picker. At submit, a nonzero value replaces
     * rmaReason with that row's text.
     */
    private int rmaReasonId = 0;                // 原因id
    private String rmaNumber, rmaReason;
    private String soNumber = "0";
    private String prodId = "0";

    private int apiType = 1;                    // 1，申请退款， 2，修改退款
    private boolean isReset = false;            // 是否是重新编辑退款申请;默认false
    private String mImgUrl = "";

    private String rmaMemo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_activity);
        mContext = this;
        // getStringExtra returns null for any extra the caller did not set, so these fields can be
        // null from here on.
        originAmount = getIntent().getStringExtra("mLastPrice");
        soNumber = getIntent().getStringExtra("mSONumber");
        rmaNumber = getIntent().getStringExtra("mRMANumber");
        prodId = getIntent().getStringExtra("mProdId");
        isReset = getIntent().getBooleanExtra("isReset", false);//标志是否为重申
        mImgUrl = getIntent().getStringExtra("mImageUrl");
        // Views must be found before initData fills them and before initListener attaches handlers
        // to them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mSubmitBtn = (TextView) findViewById(R.id.refund_submit);
        refundType = (TextView) findViewById(R.id.shenqingfuwu_txt);
        refundReason = (TextView) findViewById(R.id.tuihuoyuanyin_txt);
        refundAmount = (EditText) findViewById(R.id.tuikuanjine_txt);
        refundAmountChaoIntro = (TextView) findViewById(R.id.tuikuanjine_chaochu_tishi);
        refundAmountMaxIntro = (TextView) findViewById(R.id.tuikuanjine_tishi);

        refundSaysMaxlenIntro = (TextView) findViewById(R.id.tuihuoshuoming_tishi);
        refundSaysChaoNumIntro = (TextView) findViewById(R.id.tuihuoshuoming_chaozi_tishi);
        refundSaysChaoIntro = (TextView) findViewById(R.id.tuihuoshuoming_chaochu_tishi);
        refundSaysEdit = (EditText) findViewById(R.id.tuihuoshuoming_txt);
        mGridView = (GridView) findViewById(R.id.tuihuo_gv);
        dataList = new ArrayList<>();
    }

    private void initData() {
        ((TextView) findViewById(R.id.tv_header_title)).setText("申请退款");

        // The empty-string prefix turns the value into a String, so a missing extra shows as
        // "null".
        refundAmount.setText("" + originAmount);
        // Places the cursor after the prefilled amount, so typing continues at the end.
        Selection.setSelection(refundAmount.getText(), refundAmount.getText().length());
        refundAmountMaxIntro.setText("（以上退款金额仅供参考，退款金额以实际支付为准）");
        refundAmountChaoIntro.setText("退款金额不可以超过" + originAmount);

        refundTypeList = new ArrayList<>();
        refundTypeList.add("退货退款");
        refundTypeList.add("仅退款");
        refundReasonList = new ArrayList<>();
        // Row 0 is a placeholder. Submit compares the reason field's text against it to detect
        // that no reason was chosen.
        refundReasonList.add("请选择退货原因");
        refundReasonList.add("拍错/不喜欢/不想要了");
        refundReasonList.add("未按约定时间发货");
        refundReasonList.add("质量问题/藏品破损");
        refundReasonList.add("商品与描述不符");
        refundReasonList.add("发错货/少件/漏发");
        refundReasonList.add("其他");

        // The adapter gets the same dataList instance, so adds and removes made here show up after
        // notifyDataSetChanged.
        mAdapter = new RefundPinzhengImgAdapter(mContext, isImagesExit, dataList, this);
        mGridView.setAdapter(mAdapter);

        // Editing an existing request: fields come from the Intent, photos come from the server,
        // and the call type becomes the modify variant.
        if (isReset) {
            Utility.showProgressDialog(mContext, "加载中...");
            apiType = 2;
            rmaType = getIntent().getIntExtra("mRMAType", 1);
            // Code 1 selects row 0 and code 3 selects row 1; any other code leaves the row at its
            // default 0.
            if (rmaType == 1) {
                refundTypeSelectedPos = 0;
            } else if (rmaType == 3) {
                refundTypeSelectedPos = 1;
            }
            refundType.setText(refundTypeList.get(refundTypeSelectedPos));
            rmaReason = getIntent().getStringExtra("mRMAReason");
            refundReason.setText(rmaReason);
            rmaMemo = getIntent().getStringExtra("mSOMemo");

            // The note box is normally hidden behind the hint view, so an existing note is shown
            // directly with the cursor at its end.
            if (!rmaMemo.isEmpty()) {
                refundSaysEdit.setVisibility(View.VISIBLE);
                refundSaysEdit.setText(rmaMemo);
                Selection.setSelection(refundSaysEdit.getText(), refundSaysEdit.getText().toString().length());
            }

            // Looks up the reason text so the picker opens on it. With no match the row stays 0,
            // and because rmaReasonId is still 0, submit sends the Intent's reason text unchanged.
            for (int i = 0; i < refundReasonList.size(); i++) {
                if (refundReasonList.get(i).equals(rmaReason)) {
                    refundReasonSelectedPos = i;
                }
            }

            // Asynchronous, so dataList stays empty, and the grid shows no add slot, until one of
            // the callbacks runs.
            ApiHelper.getInstance().getRMAInfo(mContext, rmaNumber, Constants.UserToken, prodId, new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject object) {
                    Utility.dismissProgressDialog();
                    JSONObject mData = JSONUtil.getJSONObject(object, "data", null);
                    String imgName = JSONUtil.getString(mData, "ImageName", "");
                    if (!imgName.isEmpty()) {
                        // ImageName holds semicolon-separated names. For example, "a.jpg;b.jpg"
                        // gives two type-3 entries with full URLs plus the add slot, and sets
                        // curIndexOfImg to 2.
                        String[] imgNames = imgName.split(";");
                        for (int i = 0; i < imgNames.length; i++) {
                            ImageEntity entity = new ImageEntity();
                            entity.setImgType(3);
                            entity.setImgPath(ApiHelper.getImgUrl(imgNames[i]));
                            dataList.add(entity);
                        }
                        dataList.add(new ImageEntity());
                        mAdapter.notifyDataSetChanged();
                        // Continues file numbering after the server images so new local files get
                        // unused names.
                        curIndexOfImg = imgNames.length;

                    } else {
                        // No saved images, so only the add slot is shown.
                        dataList.add(new ImageEntity());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void errorCallback(JSONObject object) {
                    // On failure the spinner closes and the list stays empty, so no add slot
                    // appears.
                    Utility.dismissProgressDialog();
                    Utility.showToastError(mContext, object);
                }
            });
        } else {
            // A new request starts with just the add slot.
            dataList.add(new ImageEntity());
        }
    }


    private void initListener() {
        findViewById(R.id.iv_header_left).setOnClickListener(this);

        // The service type cannot be changed while editing an existing request; only the reason
        // and note stay editable.
        if (!isReset) {
            refundType.setOnClickListener(this);
        }
        refundReason.setOnClickListener(this);
        refundSaysMaxlenIntro.setOnClickListener(this);

        mSubmitBtn.setOnClickListener(this);
        // Shows a live warning once the note passes 200 characters; for example, 215 characters
        // shows the excess count as 15. Submit enforces the same limit.
        refundSaysEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 200) {
                    refundSaysChaoIntro.setVisibility(View.VISIBLE);
                    refundSaysChaoNumIntro.setVisibility(View.VISIBLE);
                    refundSaysChaoNumIntro.setText("已超出" + (s.length() - 200) + "字");

                } else {
                    // INVISIBLE keeps the count's space in the layout while GONE collapses the
                    // warning line.
                    refundSaysChaoNumIntro.setVisibility(View.INVISIBLE);
                    refundSaysChaoIntro.setVisibility(View.GONE);
                }

            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Photo entries created in this class get types 1, 2 or 3, so tapping an existing
                // photo does nothing; only a type-0 entry opens the photo source menu.
                if (dataList.get(position).getImgType() == 0) {//点击邮寄凭证的+号
                    showPopupWindow(view);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;

            case R.id.refund_submit:
                // Each check shows a toast and breaks out of the switch, so the request is sent
                // only after every check passes.
                if (rmaType == 0) {
                    Utility.showToastCenter(mContext, "请选择申请服务的类型");
                    break;
                }

                if (refundReason.getText().equals("请选择退货原因")) {
                    Utility.showToastCenter(mContext, "请选择退货原因");
                    break;
                }

                if (refundSaysEdit.getText().length() > 200) {
                    Utility.showToastCenter(mContext, "退货说明不超过200字！");
                    break;
                }

                String[] imgStrings;
                int len = 0;
                // Counts the real images among the first three entries, leaving out the trailing
                // add slot. Size 1 gives 0 and size 2 gives 1. With size 3 or more, index 2
                // decides: with two photos plus the slot, index 2 is the slot and len is 2; with
                // three photos it holds a path and len is 3.
                if (dataList.size() < 3) {
                    if (dataList.size() > 1) {
                        len = dataList.size() - 1;
                    }
                } else {
                    if (!dataList.get(2).getImgPath().isEmpty()) {
                        len = 3;
                    } else {
                        len = 2;
                    }
                }

                imgStrings = new String[len];
                // Each path, whether local or a server URL, goes to ImageTool.getImageStr. An
                // entry with an empty path leaves a null in the array.
                for (int i = 0; i < len; i++) {
                    if (!dataList.get(i).getImgPath().isEmpty()) {
                        imgStrings[i] = ImageTool.getImageStr(dataList.get(i).getImgPath());
                    }
                }

                Utility.showSmallProgressDialog(mContext, "请稍后...");
                // Uses the picker's text when a reason was confirmed; otherwise the reason from
                // the Intent is kept.
                if (rmaReasonId != 0) {
                    rmaReason = refundReasonList.get(rmaReasonId);
                }
                ApiHelper.getInstance().applyRefund(mContext, apiType, Constants.UserToken, soNumber, rmaNumber, null, 0,
                        prodId, rmaType, rmaReason, refundSaysEdit.getText().toString(), imgStrings, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject object) {
                                Utility.dismissSmallProgressDialog();
                                try {
                                    // On success, an edit simply closes. A new request opens the
                                    // detail screen with the RMANumber returned by the server,
                                    // then closes this form.
                                    if (object.getJSONObject("data").getBoolean("Result")) {
                                        if (isReset) {
                                            finish();
                                        } else {
                                            // This local variable shadows the rmaNumber field; the
                                            // field keeps the value from the Intent.
                                            String rmaNumber = object.getJSONObject("data").getString("RMANumber");
                                            Intent intent = new Intent();
                                            intent.putExtra("mRMANumber", rmaNumber);
                                            intent.putExtra("mLastPrice", originAmount);
                                            intent.putExtra("mProdId", prodId);
                                            intent.putExtra("mImageUrl", mImgUrl);
                                            intent.setClass(mContext, RefundDetailActivity.class);
                                            startActivity(intent);
                                            finish();   // 关闭该页面
                                        }
                                    } else {
                                        // The server refused the request; its ResultMessage is
                                        // shown to the user.
                                        Utility.showToast(mContext, object.getJSONObject("data").getString("ResultMessage"));
                                    }
                                } catch (JSONException e) {
                                    // A reply missing these keys is only logged. The spinner has
                                    // already been dismissed, so the form stays usable.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void errorCallback(JSONObject object) {
                                Utility.dismissSmallProgressDialog();
                                Utility.showToastError(mContext, object);
                            }
                        });
                break;
            case R.id.tuihuoshuoming_tishi:
                // Tapping the hint swaps it for the note box and focuses it; dispatchTouchEvent
                // swaps them back if the box is left empty.
                refundSaysMaxlenIntro.setVisibility(View.INVISIBLE);
                refundSaysEdit.setVisibility(View.VISIBLE);
                refundSaysEdit.requestFocus();
                break;

            case R.id.done:
                // Both pickers share one done button id. The popup field that is not null is the
                // one showing, and it is cleared after use so the next done press does not act on
                // it again.
                if (refundTypePopwin != null) {

                    refundTypeSelectedPos = refundTypePopwin.getDataPicker().getSelected();
                    refundType.setText(refundTypeList.get(refundTypeSelectedPos));
                    // Converts the chosen row into the server code through refundsTypeIns, for
                    // example row 1 to 3.
                    rmaType = refundsTypeIns[refundTypeSelectedPos];

                    refundTypePopwin.dismiss();
                    refundTypePopwin = null;

                } else if (refundReasonPopwin != null) {
                    refundReasonSelectedPos = refundReasonPopwin.getDataPicker().getSelected();
                    refundReason.setText(refundReasonList.get(refundReasonSelectedPos));
                    // The row doubles as the reason id. Choosing the placeholder row 0 leaves the
                    // reason from the Intent in effect at submit.
                    rmaReasonId = refundReasonSelectedPos;

                    refundReasonPopwin.dismiss();
                    refundReasonPopwin = null;
                }
                break;

            case R.id.shenqingfuwu_txt:
                // A new popup is built on each tap. The default row is set after showing so the
                // picker opens on the current choice.
                refundTypePopwin = new OrderCanclePopup(mContext, this, refundTypeList);
                refundTypePopwin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                refundTypePopwin.getDataPicker().setDefault(refundTypeSelectedPos);
                break;

            case R.id.tuihuoyuanyin_txt:
                refundReasonPopwin = new OrderCanclePopup(mContext, this, refundReasonList);
                refundReasonPopwin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                refundReasonPopwin.getDataPicker().setDefault(refundReasonSelectedPos);
                break;
        }
    }

    /**
     * Shows the bottom sheet offering camera, gallery or cancel. Tapping the dimmed background
     * also dismisses it, as does a touch outside since the window is focusable and
     * outside-touchable.
     */
    public void showPopupWindow(View parent) {
        View view = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_piclist, null);
        window = new PopupWindow(view);
        view.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.pop_pic_ins));//加载动画
        RelativeLayout rlPop = (RelativeLayout) view.findViewById(R.id.rlPop);
        rlPop.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.pop_pic_push_bottom));//加载动画
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new BitmapDrawable());//此处必须设置Drawable,不然无法取消popupwindow
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        window.update();
        TextView tvTakePhoto = (TextView) view.findViewById(R.id.tvTakePhoto);
        TextView tvSelectPic = (TextView) view.findViewById(R.id.tvSelectPic);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);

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
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                // The gallery result is handled in onActivityResult under PICK_DATA.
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
        rlBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    // 拍照
    public void photo() {
        // The camera writes straight into this folder, so it is created first if needed.
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The same name is rebuilt in onActivityResult, so curIndexOfImg must not change between
        // launching the camera and receiving its result.
        File f = new File(dir, "proofImg" + curIndexOfImg + ".jpg");
        Uri u = Uri.fromFile(f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
        intent.putExtra("autofocus", true);
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * Cancelled or failed results are ignored, and nothing is done while external storage is not
     * mounted. Camera shots are rotated upright and saved back; gallery picks are resized and
     * copied into the proof folder. Both then go before the add slot.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                LogUtil.i("TestFile",
                        "SD card is not avaiable/writeable right now.");
                return;
            }
            switch (requestCode) {
                case CAMERA_WITH_DATA:
                    // The camera returns no path, so the file name chosen in photo() is rebuilt
                    // from the current index.
                    String picturePath = dir + "/proofImg" + curIndexOfImg + ".jpg";
                    if (!picturePath.equals("")) {
                        // 读取照片的旋转角度
                        int rotationDegree = 0;
                        try {
                            ExifInterface exif = new ExifInterface(picturePath);
                            // Get the EXIF orientation tag
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                            if (orientation != -1) {
                                switch (orientation) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        rotationDegree = 90;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        rotationDegree = 180;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        rotationDegree = 270;
                                        break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            Bitmap bm = Bimp.revitionImageSize(picturePath);
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotationDegree);
                            // A rotation of 0 degrees leaves the pixels as they are; 90 swaps
                            // width and height in the new bitmap.
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0,
                                    bm.getWidth(), bm.getHeight(), matrix, true);

                            // 保存
                            FileUtils.saveBitmap(rotatedBitmap, dir, "/proofImg" + curIndexOfImg + ".jpg");

                            // 获取
                            Bitmap newBp = BitmapFactory.decodeFile(picturePath);
                            ImageEntity entity = new ImageEntity();
                            entity.setBitmap(newBp);
                            entity.setImgPath(picturePath);
                            entity.setImgType(2);

                            // 刷新界面添加图片
                            dataList = mAdapter.getList();
                            if (dataList.size() >= 1) {
                                // Removes the trailing add slot, adds the photo, then adds a new
                                // slot; for example, [slot] becomes [photo0, slot].
                                dataList.remove(dataList.size() - 1);
                            }

                            dataList.add(entity);
                            dataList.add(new ImageEntity());
                            mAdapter.notifyDataSetChanged();

                            // Advances the index so the next photo gets a new file instead of
                            // overwriting this one.
                            curIndexOfImg++;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case PICK_DATA:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Resolves the picked content Uri to a file path through the DATA column,
                        // since the resize helper takes a path.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath2 = cursor.getString(columnIndex);
                        cursor.close();

                        try {
                            ImageEntity entity = new ImageEntity();
                            // Copies a resized version into the proof folder under the running
                            // index, so the uploaded file is in the same place as camera shots.
                            Bitmap bm2 = Bimp.revitionImageSize(picturePath2, 800);
                            FileUtils.saveBitmap(bm2, dir, "/proofImg" + curIndexOfImg + ".jpg");
                            entity.setBitmap(bm2);
                            entity.setImgPath(dir + "/proofImg" + curIndexOfImg + ".jpg");
                            entity.setImgType(1);

                            if (dataList.size() >= 1) {
                                dataList.remove(dataList.size() - 1);
                            }

                            dataList.add(entity);
                            dataList.add(new ImageEntity());
                            mAdapter.notifyDataSetChanged();

                            curIndexOfImg++;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        // The superclass is called for every result, including ignored ones.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * On each finger-down, if the focused view is an EditText and the touch falls outside it, an
     * empty note box collapses back to the hint text. Other actions go to the window first and
     * reach onTouchEvent only if the window does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (refundSaysEdit.length() == 0) {
                    refundSaysEdit.setVisibility(View.GONE);
                    refundSaysMaxlenIntro.setVisibility(View.VISIBLE);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's bounds in window coordinates. Strict comparisons
     * put a touch exactly on the edge outside the box, and a null or non-EditText view always
     * returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes the saved proof photos when the screen closes, whether or not the request was
        // sent.
        deleteDir();
        super.onDestroy();
    }

    /**
     * 删除dir目录下的所有文件包括该目录本身
     */
    private void deleteDir() {
        // This local File shadows the dir path field of the same name.
        File dir = new File(this.dir);
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDir(); // 递规的方式删除文件夹
        }
        // Called after the loop so the directory is removed once its files are gone.
        dir.delete();// 删除目录本身
    }

}
