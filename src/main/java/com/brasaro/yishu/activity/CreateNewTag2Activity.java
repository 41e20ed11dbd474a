/*
 * Lets the user search community tags by typed text, pick up to a caller-given number of them, and
 * return the picks to the caller. Each keystroke that leaves the field non-empty sends a search,
 * and each response rebuilds tagList. Taps in the list toggle entries in and out of
 * selectedTagList. When a search finds nothing, the confirm button opens TagEditActivity with the
 * typed name. The tag that screen returns is added to the selection, and the whole selection is
 * passed back. All results go back under the extra "selectTags" with RESULT_CANCELED.
 */
package com.brasaro.yishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.CommunitySearchTagAdapter;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 搜索完成后如果没有标签则点击完成，跳转创建页面。
 * 如果有则点击完成返回上个页面。
 */
public class CreateNewTag2Activity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView title;
    private ImageView ivBack;
    private TextView okBtn;
    private EditText editText;
    private LinearLayout implySelectNumLayout;
    private TextView selectNum;
    private RecyclerView mRecyclerView;
    private CommunitySearchTagAdapter mAdapter;
    /**
     * Each entry maps key 0 to the tag name, key 1 to the tag id as a string, and key 2 to the
     * selected flag as "true" or "false".
     */
    private ArrayList<SparseArray<String>> tagList;//搜索的标签列表
    /**
     * Holds the same SparseArray objects that are in tagList, so a later remove of a tagList entry
     * finds its selected copy.
     */
    private ArrayList<SparseArray<String>> selectedTagList;//已选中的标签列表
    /**
     * Read from the "restCount" extra, which defaults to 0; with 0, every tap shows the limit
     * toast.
     */
    private int restCount;//剩余可选标签数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_tag2);
        mContext = CreateNewTag2Activity.this;

        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        title = $(R.id.tv_header_title);
        ivBack = $(R.id.iv_header_left);
        okBtn = $(R.id.tv_header_right);
        editText = $(R.id.tag_naem_edit);
        implySelectNumLayout = $(R.id.tag_selected_num_layout);
        // Hidden until a search returns at least one tag.
        implySelectNumLayout.setVisibility(View.GONE);
        selectNum = $(R.id.tag_selected_num);
        mRecyclerView = $(R.id.tag_search_rv);
    }

    private void initData() {
        title.setText("添加标签");
        okBtn.setText("完成");
        tagList = new ArrayList<>();
        selectedTagList = new ArrayList<>();
        mAdapter = new CommunitySearchTagAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        restCount = getIntent().getIntExtra("restCount", 0);
        // Grey means there is nothing to confirm yet; the listener and the search callback switch
        // it to red.
        okBtn.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
    }


    private void initEvents() {
        ivBack.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field sends no request, so the last results stay on screen.
                if (editText.getText().toString().length() > 0) {
                    getTag(editText.getText().toString());
                }
            }
        });
        mAdapter.setOnItemClickListener((position, mSparseArray) -> {
            // A missing key 2 parses as false, so such an entry counts as unselected.
            if (!Boolean.parseBoolean(tagList.get(position).get(2))) {
                // For example, with restCount 3 and three tags already selected, a fourth tap only
                // shows the toast.
                if (selectedTagList.size() < restCount) {
                    tagList.get(position).put(2, "true");
                    mAdapter.setList(tagList);
                    selectedTagList.add(tagList.get(position));
                } else {
                    Utility.showToast(mContext, "已选标签数已达上限~");
                }

            } else {
                tagList.get(position).put(2, "false");
                mAdapter.setList(tagList);
                // Matches the entry itself, which the search callback keeps identical to the one
                // stored in selectedTagList.
                selectedTagList.remove(tagList.get(position));
            }
            // For example, two picks out of three show "已选2/3".
            selectNum.setText("已选" + selectedTagList.size() + "/" + restCount);
            if (selectedTagList.size() > 0) {
                okBtn.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                okBtn.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 156 is the request code that onClick uses to start TagEditActivity.
        if (requestCode == 156) {
            // TagEditActivity's result is only taken when it arrives as RESULT_CANCELED with data
            // attached.
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    SparseArray<String> sparseArray = new SparseArray<>();
                    // The created tag's entry gets only keys 0 and 1, with no selected flag.
                    sparseArray.put(1, String.valueOf(data.getIntExtra("tagId", 0)));
                    sparseArray.put(0, data.getStringExtra("tagName"));
                    selectedTagList.add(sparseArray);
                    // Reuses the launching intent as result data, so its original extras, such as
                    // restCount, go back to the caller too.
                    Intent i = getIntent();
                    i.putExtra("selectTags", selectedTagList);
                    CreateNewTag2Activity.this.setResult(RESULT_CANCELED, i);
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getTag(String tagName) {
        ApiHelper.getInstance().CommunityTagListRequest_KEY(mContext, false, tagName, 1, 10000, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject json) {
                Utility.dismissSmallProgressDialog();
                // Drops responses for text that has since changed, since every edit starts a
                // request and an older response could otherwise overwrite newer results.
                if (!tagName.equals(editText.getText().toString())) {
                    return;
                }
                // Each response replaces the whole result list; tags that are already selected
                // keep their selected flag.
                tagList.clear();
                JSONArray dataList = JSONUtil.getJSONArray(JSONUtil.getJSONObject(json, "data", null), "DataList", null);
                if (dataList != null && dataList.length() > 0) {
                    implySelectNumLayout.setVisibility(View.VISIBLE);
                    okBtn.setTextColor(mContext.getResources().getColor(selectedTagList.size() > 0 ? R.color.red : R.color.grey_cc));
                } else {
                    implySelectNumLayout.setVisibility(View.GONE);
                    // With no results the button turns red, because tapping it now opens the
                    // create-tag page instead of returning a selection.
                    okBtn.setTextColor(mContext.getResources().getColor(R.color.red));
                }
                // The null check in the loop condition skips the loop when the response has no
                // "DataList".
                for (int i = 0; dataList != null && i < dataList.length(); i++) {
                    SparseArray<String> sparseArray = new SparseArray<>();
                    sparseArray.put(0, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "TagName", ""));
                    sparseArray.put(1, JSONUtil.getString(JSONUtil.getJSONObject(dataList, i, null), "TagId", "0"));
                    // New results start unselected unless the tag is already selected.
                    sparseArray.put(2, "false");
                    for (int j = 0; j < selectedTagList.size(); j++) {
                        if (sparseArray.get(1).equals(selectedTagList.get(j).get(1))) {
                            sparseArray.put(2, "true");
                            // Swapping in the new object keeps both lists sharing one instance, so
                            // toggling it off later removes the right element from
                            // selectedTagList.
                            selectedTagList.set(j, sparseArray);
                            break;
                        }
                    }
                    tagList.add(sparseArray);
                }
                // The search key is set before the list is handed to the adapter.
                mAdapter.setSearchKey(tagName);
                mAdapter.setList(tagList);
                selectNum.setText("已选" + selectedTagList.size() + "/" + restCount);
            }

            @Override
            public void errorCallback(JSONObject json) {
                Utility.showToastError(mContext, json);
                Utility.dismissSmallProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_header_right:
                // When results exist, the button only returns if at least one tag is selected;
                // otherwise the tap does nothing.
                if (tagList.size() > 0) {
                    if (selectedTagList.size() > 0) {
                        Intent intent = getIntent();
                        intent.putExtra("selectTags", selectedTagList);
                        // The selection is delivered with RESULT_CANCELED, so the caller must read
                        // "selectTags" under that code.
                        CreateNewTag2Activity.this.setResult(RESULT_CANCELED, intent);
                        finish();
                    }

                } else {
                    // 没有搜索到标签时跳转到创建标签页面
                    if (editText.getText().toString().length() > 0) {
                        // Starts the create page with the typed text as "tagName"; an empty field
                        // does nothing.
                        startActivityForResult(new Intent(mContext, TagEditActivity.class).putExtra("tagName", editText.getText().toString()), 156);
                    }
                }
                break;
            default:
                break;
        }
    }
}
