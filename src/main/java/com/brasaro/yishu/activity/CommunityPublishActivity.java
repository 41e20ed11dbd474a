/*
 * Composes and submits a community post made of text, images, tags and linked activities. Each
 * selected activity appears as a red "#name#" segment at the start of the editor text and is
 * tracked in activityTopicName. The key listener treats that prefix as blocks: a delete inside it
 * removes one whole activity, and typing inside it is blocked. editContent holds the user's own
 * text without the prefix, so updateSelectedActivity can rebuild the editor as prefix plus text.
 * Images, tags and activities come back through onActivityResult or through the recommended-tag
 * chips built by getTag. The header publish button validates the post, and publish then sends it
 * and opens the new topic.
 */
package com.brasaro.yishu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.EntityImgModel;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.LogUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CommonImplyPopup;
import com.brasaro.yishu.view.DrawableCenterTextView;
import com.brasaro.yishu.view.FixGridLayout;
import com.brasaro.yishu.view.GlideLoader;
import com.brasaro.yishu.view.QBGridView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Acts as the click listener for the header buttons, the tag and activity buttons, and the
 * confirmation popup's buttons, because the popup is constructed with this activity as its
 * listener.
 */
public class CommunityPublishActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "CommunityPublishActivit";
    private Context mContext;
    private TextView title;
    private TextView fabuBtn;
    private EditText mainText;
    private QBGridView gridView;
    private GridAdapter adapter;
    private ArrayList<EntityImgModel> imgModels;
    private ImageConfig imageConfig;
    private FixGridLayout fixGridLayout;
    private LinearLayout addTagLayout;
    private DrawableCenterTextView addTagBtn;
    private DrawableCenterTextView participateEventBtn;
    private LinearLayout selectedTagLayout;
    /**
     * Number of leading imgModels entries that are not local files (server images), recomputed by
     * getImageNameSize before each use.
     */
    private int imageNameSize;
    /**
     * Local paths of the currently picked images, handed back to the picker as its preselection
     * and replaced by each picker result; index i here matches imgModels index i + imageNameSize.
     */
    private ArrayList<String> pathList = new ArrayList<String>();
    /**
     * Folder under external storage, created in initData and passed to the publish request.
     */
    private String dir = Environment.getExternalStorageDirectory().toString()
            + "/yishu/goodsimg";
    /**
     * Chosen tags as SparseArray entries: key 0 holds the name and key 1 the tag id; recommended
     * tags also carry their list index under key 2.
     */
    private ArrayList<SparseArray<String>> selectedTagList;
    /**
     * Chosen activities, with key 1 holding the name and key 0 the id as a string, in the same
     * order as their segments in activityTopicName.
     */
    private ArrayList<SparseArray<String>> selectedActivityList;
    /**
     * Recommended tags from getTag; entry j corresponds to child j of fixGridLayout.
     */
    private ArrayList<SparseArray<String>> recommandTagList;
    /**
     * Concatenation of "#name#" for each selected activity, so each segment is the name length
     * plus 2 characters; it is always the prefix of the editor text.
     */
    private StringBuilder activityTopicName;
    private int categoryId = 1;
    private int[] tabIds;
    private String[] tabTitles;
    private int index;
    /**
     * Three slots holding recommandTagList indices of the recommended tags currently selected,
     * with -1 marking a free slot.
     */
    private int[] seletRecommandPos = {-1, -1, -1};
    private CommonImplyPopup commonImplyPopup;
    private boolean isAddTextListener;
    /**
     * User text with the activity prefix removed; it is captured before each prefix change so the
     * rebuilt text keeps what the user typed.
     */
    private String editContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_publish_activity);
        mContext = this;
        // initViews must run first, because initData and initEvents both use the views it looks
        // up.
        initViews();
        initData();
        initEvents();

    }

    private void initViews() {
        title = (TextView) $(R.id.tv_header_title);
        fabuBtn = (TextView) $(R.id.tv_header_right);
        mainText = (EditText) $(R.id.publish_text);
        gridView = (QBGridView) $(R.id.publish_addimg);
        fixGridLayout = (FixGridLayout) $(R.id.publish_fixgridlayout);
        addTagLayout = (LinearLayout) $(R.id.tag_horizontal_layout);
        addTagBtn = (DrawableCenterTextView) $(R.id.publish_new_tag);
        participateEventBtn = (DrawableCenterTextView) $(R.id.publish_participate_event);
        selectedTagLayout = (LinearLayout) $(R.id.publish_tag_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        fabuBtn.setText("发布");
        fabuBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        fabuBtn.setTextColor(getResources().getColor(R.color.red));
        getTag();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        activityTopicName = new StringBuilder();
        imgModels = new ArrayList<EntityImgModel>();
        selectedTagList = new ArrayList<>();
        selectedActivityList = new ArrayList<>();
        recommandTagList = new ArrayList<>();
        // fromType 1 preselects the activity passed in the intent and writes its "#name#" prefix
        // into the editor.
        if (getIntent().getIntExtra("fromType", 0) == 1) {
            categoryId = 1;
            title.setText("杂谈");
            SparseArray<String> activity = new SparseArray<>();
            activity.put(1, getIntent().getStringExtra("activityName"));
            activity.put(0, String.valueOf(getIntent().getIntExtra("activityId", 0)));
            selectedActivityList.add(activity);
            // activityTopicName is still empty here, so this takes the editor text unchanged.
            editContent = mainText.getText().toString().replace(activityTopicName.toString(), "");
            activityTopicName.append("#");
            activityTopicName.append(getIntent().getStringExtra("activityName"));
            activityTopicName.append("#");
            updateSelectedActivity();
        } else if (getIntent().getIntExtra("fromType", 0) == 2) {
            categoryId = 1;
            title.setText("杂谈");
        } else {
            // The default entry picks a category by tab position, for example index 2 gives title
            // tabTitles[2] and categoryId tabIds[2]; the intent must supply both arrays.
            tabIds = getIntent().getIntArrayExtra("tabIds");
            tabTitles = getIntent().getStringArrayExtra("tabTitles");
            index = getIntent().getIntExtra("index", 0);
            title.setText(tabTitles[index]);
            categoryId = tabIds[index];
        }

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉点击时的背景
        adapter = new GridAdapter(this);
        adapter.update();
        gridView.setAdapter(adapter);
        // With no tags chosen yet, this only hides the selected-tag row.
        updateSelectedTag();

    }

    /**
     * maxSize is the number of free image slots; with 2 server images the picker allows 4.
     * pathList makes the picker reopen with the current local picks already selected.
     */
    private void intiConfig(int maxSize) {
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
                .mutiSelectMaxSize(maxSize)
                        // 开启拍照功能
                .showCamera()
                        // 已选择的图片路径
                .pathList(pathList)
                        // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                        .build();
    }

    private void initEvents() {
        $(R.id.iv_header_left).setOnClickListener(this);
        fabuBtn.setOnClickListener(this);
        addTagBtn.setOnClickListener(this);
        participateEventBtn.setOnClickListener(this);
        mainText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the key-down of delete; every other key event falls through to the
                // else branch.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int cursorIndex = mainText.getSelectionStart();
                    editContent = mainText.getText().toString().replace(activityTopicName.toString(), "");
                    // True only when the cursor sits within the activity prefix (from position 1
                    // up to its end).
                    if (cursorIndex > 0 && cursorIndex
                            <= activityTopicName.toString().length()) {
                        // 光标落在活动话题内时，整段删除对应的活动
                        int deletePos = selectedActivityList.size() - 1;
                        int len = 0;
                        // Walks the segments, each name length + 2 wide. For "#ab##cde#", segment
                        // 0 covers cursor positions 0 to 3 and segment 1 covers 4 to 8, so cursor
                        // 6 gives deletePos 1; cursor 9, at the prefix end, matches no range and
                        // keeps the default, which is the last activity.
                        for (int i = 0; i < selectedActivityList.size(); i++) {
                            if (cursorIndex >= len && cursorIndex < len +
                                    selectedActivityList.get(i).get(1).length() + 2) {
                                deletePos = i;
                                break;
                            }
                            len = len + selectedActivityList.get(i).get(1).length() + 2;
                        }
                        if (deletePos >= 0) {
                            LogUtil.i(TAG, "onKey: " + "ssss" + deletePos);
                            selectedActivityList.remove(deletePos);
                            // Rebuilds the prefix from the remaining activities so the segment
                            // offsets stay consistent with the list.
                            activityTopicName.setLength(0);
                            for (int i = 0; i < selectedActivityList.size(); i++) {
                                LogUtil.i(TAG, "onKey: " + selectedActivityList.size());
                                activityTopicName.append("#");
                                activityTopicName.append(selectedActivityList.get(i).get(1));
                                activityTopicName.append("#");
                            }
                        }
                        updateSelectedActivity();
                        mainText.setSelection(activityTopicName.toString().length());
                        // Consuming the key stops the EditText from also deleting a single
                        // character.
                        return true;
                    }
                } else {

                    int cursorIndex = mainText.getSelectionStart();
                    // Blocks other keys while the cursor is strictly inside the prefix, so no text
                    // can be typed into a topic; positions 0 and the prefix end are allowed.
                    if (cursorIndex > 0 && cursorIndex < activityTopicName.toString().length()) {
                        return true;
                    }
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter has one extra cell after the images, at index imgModels.size(),
                // which opens the image picker.
                if (position == imgModels.size()) {
                    imageNameSize = getImageNameSize();
                    intiConfig(6 - imageNameSize);
                    ImageSelector.open(CommunityPublishActivity.this, imageConfig);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理选择图片的返回数据
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE
                && resultCode == RESULT_OK && data != null) {

            //返回的图片路径集合
            pathList = data
                    .getStringArrayListExtra("select_result");


            // The picker returns the full local selection rather than only new picks, so only the
            // leading server images are kept and every returned path is appended. For example,
            // [server A, local p1] with result [p1, p2] becomes [A, p1, p2].
            imageNameSize = getImageNameSize();
            if (imageNameSize > 0) {
                ArrayList<EntityImgModel> entityImgModel = new ArrayList<>();
                for (int i = 0; i < imageNameSize; i++) {
                    entityImgModel.add(imgModels.get(i));
                }
                imgModels = entityImgModel;
            } else {
                imgModels.clear();
            }

            for (int i = 0; i < pathList.size(); i++) {
                EntityImgModel imgmodel = new EntityImgModel();
                imgmodel.setImagePath(pathList.get(i));
                imgmodel.setLocalExist(true);
                imgModels.add(imgmodel);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 154 && resultCode == RESULT_CANCELED && data != null) {
            selectedTagList.addAll((ArrayList<SparseArray<String>>) data.getSerializableExtra("selectTags"));//获取选中标签
            updateSelectedTag();
        } else if (requestCode == 155 && resultCode == RESULT_CANCELED && data != null) {
            SparseArray<String> activity = new SparseArray<>();
            activity.put(1, data.getStringExtra("activityName"));
            activity.put(0, data.getStringExtra("activityId"));
            selectedActivityList.add(activity);
            editContent = mainText.getText().toString().replace(activityTopicName.toString(), "");
            activityTopicName.append("#");
            activityTopicName.append(data.getStringExtra("activityName"));
            activityTopicName.append("#");
            updateSelectedActivity();
        }

    }

    /**
     * Rewrites the whole editor text and colors only the prefix red. EXCLUSIVE_EXCLUSIVE keeps
     * text typed at the span's edges uncolored. The cursor is then moved to the end of the text.
     */
    private void updateSelectedActivity() {
        isAddTextListener = false;

        if (selectedActivityList != null && selectedActivityList.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(activityTopicName.toString() + editContent);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red));
            builder.setSpan(redSpan, 0, activityTopicName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mainText.setText(builder);
            Selection.setSelection(mainText.getText(), mainText.getText().length());
        } else if (selectedActivityList.size() == 0) {
            mainText.setText(editContent);
        }
        isAddTextListener = true;
    }

    /**
     * Rebuilds every selected-tag chip from the list on each call. Each chip's view tag is its
     * list index, which holds because the chips are added in list order.
     */
    private void updateSelectedTag() {
        if (selectedTagList != null && selectedTagList.size() > 0) {
            selectedTagLayout.setVisibility(View.VISIBLE);
            addTagLayout.removeAllViews();
            for (int i = 0; i < selectedTagList.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,0,10,0);
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.community_tag_item, null);
                textView.setText(selectedTagList.get(i).get(0));
                textView.setLayoutParams(params);
                addTagLayout.addView(textView);
            }

            for (int i = 0; i < addTagLayout.getChildCount(); i++) {
                addTagLayout.getChildAt(i).setTag(i);
                addTagLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < recommandTagList.size(); j++) {
                            // Matches by tag id (key 1). When the removed tag is a recommended
                            // one, this frees its slot in seletRecommandPos and restores that
                            // chip's grey style, so it can be picked again.
                            if (recommandTagList.get(j).get(1).equals(selectedTagList.get((int) v.getTag()).get(1))) {//展示栏TagId是否为当前选中TagId
                                for (int k = 0; k < seletRecommandPos.length; k++) {
                                    if (seletRecommandPos[k] == j) {
                                        seletRecommandPos[k] = -1;
                                        break;
                                    }
                                }
                                fixGridLayout.getChildAt(j).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.grey_solid_grey_stroke_round_rectangle));
                                ((TextView) fixGridLayout.getChildAt(j)).setTextColor(mContext.getResources().getColor(R.color.text_black_color));
                            }
                        }
                        selectedTagList.remove(selectedTagList.get((int) v.getTag()));
                        // Rebuilding the chips renumbers their indices after the removal.
                        updateSelectedTag();
                    }
                });
            }
        } else {
            selectedTagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // The confirmation popup is built once and reused on later back presses.
                if (commonImplyPopup == null) {
                    commonImplyPopup = new CommonImplyPopup(this, this);
                    commonImplyPopup.getContent().setText("您确定要取消本次发布吗");
                    commonImplyPopup.getSubcontent().setVisibility(View.GONE);
                    commonImplyPopup.getBtn().setText("继续发布");
                    commonImplyPopup.getBtn1().setText("取消发布");
                }
                commonImplyPopup.showAtLocation(title, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_header_right:
                if (DataUtil.isLogin()) {
                    // This check runs on the full editor text, so text made only of an activity
                    // prefix passes it.
                    if (mainText.getText().toString().isEmpty()) {
                        Utility.showToast(mContext, "分享心得不能为空！");
                    } else if (imgModels.size() == 0) {
                        Utility.showToast(mContext, "请至少上传一张图片！");
                    } else {
                        // Only the user text is sent as content; the activities travel separately
                        // in selectedActivityList.
                        editContent = mainText.getText().toString().replace(activityTopicName.toString(), "");
                        publish(editContent, categoryId, imgModels, selectedTagList, selectedActivityList);
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            // Confirming the cancel closes the popup and leaves the page, while imply_btn below
            // only closes the popup.
            case R.id.imply_btn2:
                if (commonImplyPopup != null) {
                    commonImplyPopup.dismiss();
                }
                finish();
                break;
            case R.id.imply_btn:
                if (commonImplyPopup != null) {
                    commonImplyPopup.dismiss();
                }
                break;
            case R.id.publish_new_tag:
                if (selectedTagList.size() < 3) {
                    // restCount tells the tag page how many more tags fit; with one tag chosen it
                    // passes 2.
                    startActivityForResult(new Intent(this, CreateNewTag2Activity.class)
                                    .putExtra("restCount", 3 - selectedTagList.size()),
                            154);
                } else {
                    Utility.showToast(mContext, "已选标签数已达上限~");
                }
                break;
            case R.id.publish_participate_event:
                startActivityForResult(new Intent(this, CommunityParticipateInActivity.class), 155);
                break;

            default:
                break;

        }

    }

    /**
     * Shows the images plus one trailing cell, which is why getCount returns imgModels.size() + 1.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        // 选中的位置
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        public int getCount() {
            return imgModels.size() + 1;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.agb_publish_item_published_grida, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                viewHolder.imageHide = (ImageView) convertView.findViewById(R.id.item_grida_image_hide);
                // Cells are square, a quarter of the screen width less the converted dip_15
                // spacing; if that difference is 1032 px, each cell is 258 px on a side.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        (ScreenHelper.getScreenWidth(mContext) - ScreenHelper
                                .dip2px(mContext, getResources()
                                        .getDimension(R.dimen.dip_15))) / 4,
                        (ScreenHelper.getScreenWidth(mContext) - ScreenHelper
                                .dip2px(mContext, getResources()
                                        .getDimension(R.dimen.dip_15))) / 4));
                viewHolder.del = (ImageView) convertView.findViewById(R.id.item_grida_dele);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.del.setTag(position);

            if (position < imgModels.size()) {
                if (imgModels.get(position).isLocalExist()) {
                    ImageLoader.getInstance().displayImage("file://" + imgModels.get(position).getImagePath(), viewHolder.image);
                } else {
                    ImageLoader.getInstance().displayImage(ApiHelper.getImgUrl(imgModels.get(position).getImageName()), viewHolder.image);
                }
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.del.setVisibility(View.VISIBLE);
                viewHolder.imageHide.setVisibility(View.GONE);
            } else if (position == 6) {
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.imageHide.setVisibility(View.GONE);
                viewHolder.del.setVisibility(View.GONE);
            } else {
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.imageHide.setVisibility(View.VISIBLE);
                viewHolder.del.setVisibility(View.GONE);
            }

            // Server images fill the first imageNameSize slots and local ones follow. Deleting a
            // local one also removes it from pathList at position - imageNameSize, so the picker's
            // preselection stays in step. With 1 server image, deleting position 2 removes
            // imgModels[2] and pathList[1].
            viewHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageNameSize = getImageNameSize();
                    if (position < imageNameSize) {
                        imgModels.remove(position);
                    } else {
                        imgModels.remove(position);
                        pathList.remove(position - imageNameSize);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView imageHide;
            public ImageView del;
        }

        public void loading() {
        }
    }

    /**
     * Counts entries from the start and stops at the first local image; [server, server, local]
     * gives 2. The count is correct because onActivityResult keeps server images ahead of local
     * ones.
     */
    private int getImageNameSize() {
        int size = 0;
        for (int i = 0; i < imgModels.size() && !imgModels.get(i).isLocalExist(); i++) {
            size++;
        }
        return size;
    }


    /**
     * 圈子文章的发布
     *
     * @param content     发布的内容描述
     * @param categoryId  文章类型 杂谈为1
     * @param imgNames    图片集合
     * @param tags        标签集合
     * @param activityIds 活动集合
     */
    private void publish(String content, int categoryId,
                         ArrayList<EntityImgModel> imgNames,
                         ArrayList<SparseArray<String>> tags, ArrayList<SparseArray<String>> activityIds) {
        // The progress dialog is dismissed in both callbacks.
        Utility.showSmallProgressDialog(mContext, "请稍后...");

        ApiHelper.getInstance().PublishTopicInfoRequest_KEY(mContext, 0,
                content, null, categoryId, imgNames, dir, tags, activityIds,
                new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject json) {
                        Utility.dismissSmallProgressDialog();
                        // Success requires data.Status equal to 200; the new topic is then opened
                        // by its TopicId and this page closes. Any other status only dismisses the
                        // dialog.
                        if (JSONUtil.getInt(
                                JSONUtil.getJSONObject(json, "data", null),
                                "Status", 0) == 200) {
                            startActivity(new Intent(mContext, CommunityTopicDetailActivity.class).putExtra("TopicId", JSONUtil.getInt(JSONUtil.getJSONObject(json, "data", null),
                                    "TopicId", 0)).putExtra("type", 0));
                            finish();
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject json) {
                        Utility.dismissSmallProgressDialog();
                        Utility.showToastError(mContext, json);
                    }
                });
    }


    /**
     * 获取推荐标签列表
     */
    private void getTag() {
        ApiHelper.getInstance().CommunityTagListRequest_KEY(mContext,
                false, null, 1, 10, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject json) {
                        JSONArray tagArray = JSONUtil.getJSONArray(
                                JSONUtil.getJSONObject(json, "data", null),
                                "DataList", null);
                        // Each tag is stored with its name under key 0, its id under key 1
                        // (defaulting to "0") and its list position under key 2.
                        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
                            SparseArray<String> tag = new SparseArray<>();
                            tag.put(0, JSONUtil.getString(JSONUtil.getJSONObject(tagArray, i, null), "TagName", ""));
                            tag.put(1, JSONUtil.getString(JSONUtil.getJSONObject(tagArray, i, null), "TagId", "0"));
                            tag.put(2, String.valueOf(i));
                            recommandTagList.add(tag);
                        }
                        // Chips are rebuilt in list order, so child i and view tag i both refer to
                        // recommandTagList entry i.
                        fixGridLayout.removeAllViews();
                        for (int i = 0; i < recommandTagList.size(); i++) {
                            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.community_tag_item, null);
                            textView.setText(recommandTagList.get(i).get(0));
                            fixGridLayout.addView(textView);
                        }
                        for (int i = 0; i < fixGridLayout.getChildCount(); i++) {
                            fixGridLayout.getChildAt(i).setTag(i);
                            fixGridLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.KITKAT)
                                @Override
                                public void onClick(View v) {
                                    // A recommended tag already in a slot is rejected, and the
                                    // three-tag limit counts tags added through the new-tag page
                                    // as well.
                                    if (checkTagIsSelected(seletRecommandPos, (int) v.getTag())) {//检测当前选中标签是否已添加
                                        Utility.showToast(mContext, "此标签已选！");
                                    } else {
                                        if (selectedTagList.size() < 3) {
                                            SparseArray<String> tagNow = recommandTagList.get((int) v.getTag());
                                            // 记录到一个空闲的位置，避免覆盖仍被选中的标签
                                            for (int s = 0; s < seletRecommandPos.length; s++) {
                                                if (seletRecommandPos[s] == -1) {
                                                    seletRecommandPos[s] = (int) v.getTag();
                                                    break;
                                                }
                                            }
                                            selectedTagList.add(tagNow);
                                            updateSelectedTag();
                                            fixGridLayout.getChildAt((int) v.getTag()).setBackground(mContext.getResources().getDrawable(R.drawable.white_solid_red_stroke_round_rectangle));
                                            ((TextView) fixGridLayout.getChildAt((int) v.getTag())).setTextColor(mContext.getResources().getColor(R.color.red));
                                        } else {
                                            Utility.showToast(mContext, "最大可选标签为三个！");
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void errorCallback(JSONObject json) {
                        Utility.showToastError(mContext, json);
                    }
                });
    }


    /**
     * 检测当前选择的标签是否已存在
     *
     * @param localPos 选中过的标签下标集合
     * @param nowPos   当前选择的下标
     */
    private boolean checkTagIsSelected(int[] localPos, int nowPos) {
        // A linear scan; free slots hold -1, which never equals a chip index, since those start at
        // 0.
        for (int i = 0; i < localPos.length; i++) {
            if (nowPos == localPos[i]) {
                LogUtil.i(TAG, "checkTagIsSelected: " + i);
                return true;
            }
        }
        LogUtil.i(TAG, "checkTagIsSelected:2- " + localPos.length + "--" + nowPos);
        return false;
    }

    private int getPos(int cursorIndex, ArrayList<SparseArray<String>> activitys) {
        int len = 0;
        for (int i = 0; i < activitys.size(); i++) {
            if (cursorIndex < len +
                    activitys.get(i).get(1).length() + 2) {
            }
        }
        return 0;
    }
}
