/*
 * Shows one topic's comments page by page and lets a logged-in user post a comment, reply to
 * someone else's comment, copy a comment, or delete their own. onCreate runs initViews, initData,
 * then initEvents; initData must run before initEvents because it creates mAdapter, which
 * initEvents attaches listeners to. Every fetch goes through getComments, whose callback reads the
 * shared isRefresh and isLoad flags to decide whether to clear the list first and how to finish
 * the load-more state. Posting and deleting go through ApiHelper requests whose success callbacks
 * change the shared comments list and push it back into the adapter.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.CommunityCommentAdapter;
import com.brasaro.yishu.entity.EntityComment;
import com.brasaro.yishu.entity.User;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CommentTagHandler;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CommonImplyPopup;
import com.brasaro.yishu.view.OperateBottomPopup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Handles its own header clicks through onClick, and receives comment-tag clicks from the
 * CommentTagHandler built in initData, though all three of those callbacks are left empty.
 */
public class CommunityCommentListActivity extends BaseActivity implements CommentTagHandler.OnCommentClickListener, View.OnClickListener {

    private XRecyclerView mRecyclerView;
    private CommunityCommentAdapter mAdapter;
    private Context mContext;
    /**
     * The one backing list given to the adapter; fetch callbacks append to it or clear it, and a
     * successful delete removes from it by index.
     */
    private ArrayList<EntityComment> comments;
    private int topicId;
    /**
     * One-based page cursor. A refresh resets it to 1, load-more increments it before requesting,
     * and a failed load-more decrements it again.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set just before a page-1 request so the next successful callback clears the list instead of
     * appending; cleared by that callback or by an error.
     */
    private boolean isRefresh;
    /**
     * Set just before a load-more request so the callback knows to report no-more or load-complete
     * to the recycler; always cleared when the callback finishes.
     */
    private boolean isLoad;
    private TextView tvRight;
    private ImageView ivBack;
    private TextView title;
    private OperateBottomPopup operateBottomPopup;
    private CommonImplyPopup operateImplyPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_comment_list_activity);
        mContext = this;
        // initViews must run first, because initData writes to title and mRecyclerView, which
        // initViews looks up.
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        title = (TextView) $(R.id.tv_header_title);
        tvRight = (TextView) $(R.id.tv_header_right);
        ivBack = (ImageView) $(R.id.iv_header_left);
        mRecyclerView = (XRecyclerView) $(R.id.recycler_view);
        // The header's right-hand text becomes the button for posting a new top-level comment,
        // handled by the tv_header_right case of onClick.
        tvRight.setText("快速评论");
        tvRight.setTextColor(mContext.getResources().getColor(R.color.red));
    }

    private void initEvents() {
        $(R.id.iv_header_left).setOnClickListener(this);
        tvRight.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mRecyclerView.reset();
                currentPage=1;
                getComments(topicId,currentPage,pageSize);
            }

            @Override
            public void onLoadMore() {
                isLoad=true;
                // The page is advanced before the request. If page 2 fails, errorCallback sets it
                // back to 1, so the next load-more asks for page 2 again instead of skipping it.
                currentPage++;
                getComments(topicId,currentPage,pageSize);
            }
        });
        mAdapter.setOnItemClickListener(new CommunityCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EntityComment data) {
                if (DataUtil.isLogin()) {
                    // Tapping one's own comment does nothing; only other users' comments open the
                    // reply dialog.
                    if(Integer.parseInt(data.getUserId()) != Constants.UserId) {
                        // The dialog's outer container dismisses it on tap, so a tap outside the
                        // input area closes the dialog.
                        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
                        dialog.setContentView(R.layout.community_input_comment);
                        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        final EditText input=(EditText) dialog.findViewById(R.id.input_comment);
                        input.setHint("回复"+data.getUserName());
                        final TextView btn=(TextView) dialog.findViewById(R.id.btn_publish_comment);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A reply sends isReply true together with the tapped comment's
                                // id, while a top-level post sends false and 0.
                                commentEditOpetate(input,topicId,true,data.getCommentId(),dialog);
                            }
                        });
                        input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The button's look only signals whether text has been entered; it
                                // is never disabled, and commentEditOpetate does the real empty
                                // check.
                                if (input.getText().toString().length()>0){
                                    btn.setBackgroundResource(R.drawable.red_stroke_red_solid_rect_bg);
                                    btn.setTextColor(mContext.getResources().getColor(R.color.white));
                                }else {
                                    btn.setBackgroundResource(R.drawable.gray_stroke_white_solid_rect_bg);
                                    btn.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                                }
                            }
                        });

                        dialog.setCancelable(true);
                        dialog.show();
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new CommunityCommentAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int pos, EntityComment comment) {
                // A fresh popup is built on each long press, so its listener is bound to the
                // position that was pressed.
                operateBottomPopup=new OperateBottomPopup(mContext,new MyOnClickListener(pos));
                // Delete is offered only when the comment's author equals the current user id, and
                // never while Constants.UserId is 0, even if the comment's user id is also 0.
                if (Integer.parseInt(comment.getUserId())== Constants.UserId&&Constants.UserId!=0){
                    operateBottomPopup.getDelete().setVisibility(View.VISIBLE);
                }else {
                    operateBottomPopup.getDelete().setVisibility(View.GONE);
                }
                operateBottomPopup.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void initData() {
        // Falls back to 0 when the launching intent carries no "topicId" extra.
        topicId=getIntent().getIntExtra("topicId",0);
        comments = new ArrayList<>();
        mAdapter = new CommunityCommentAdapter(this, new CommentTagHandler(mContext, this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        title.setText("全部评论");
        // The first fetch runs with isRefresh and isLoad both false, so its results are appended
        // to the empty list and no recycler completion call is made.
        getComments(topicId,currentPage,pageSize);
    }

    /**
     * Hides the keyboard first, so it closes even when the text is empty. Empty text only shows a
     * toast and returns, leaving the dialog open for another try. On success it reloads page 1 and
     * closes the dialog; on failure the dialog stays open with its text.
     */
    private void commentEditOpetate(EditText v,int tipicid,boolean isReply,int replyCommentId,Dialog dialog){
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        if (v.getText().length()==0){
            Utility.showToast(mContext,"评论内容不能为空");
            return;
        }
        Utility.showSmallProgressDialog(mContext,"请稍后...");
        ApiHelper.getInstance().PublishTopicCommentRequest(mContext, tipicid, false, isReply, replyCommentId, v.getText().toString(), new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                Utility.dismissSmallProgressDialog();
                Utility.showToast(mContext,"评论成功");
                // Raising isRefresh and resetting to page 1 makes the refetch callback replace the
                // whole list, so the new comment appears among a fresh first page.
                isRefresh = true;
                mRecyclerView.reset();
                currentPage=1;
                getComments(topicId,currentPage,pageSize);
                mAdapter.setData(comments);
                dialog.dismiss();
            }

            @Override
            public void errorCallback(JSONObject error) {
                Utility.showToastError(mContext, error);
                Utility.dismissSmallProgressDialog();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. That is why errorCallback writes
     * CommunityCommentListActivity.this.currentPage to move the field rather than the local copy.
     */
    private void getComments(int topicId,int currentPage,int pageSize){
        ApiHelper.getInstance().TopicCommentListRequest(mContext,topicId,currentPage,pageSize,new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject result) {
                // The list is cleared only for a refresh; a load-more callback appends the new
                // page after the existing items.
                if (isRefresh) {
                    comments.clear();
                    isRefresh = false;
                }
                // Every lookup has a default, so a missing "data" object leaves array null and
                // TotalRecords 0, and the loop below adds nothing.
                JSONObject data = JSONUtil.getJSONObject(result, "data", null);
                JSONArray array = JSONUtil.getJSONArray(data, "DataList", null);
                int TotalRecords=JSONUtil.getInt(data,"TotalRecords",0);
                // The server's total count is shown after the title in smaller grey text, for
                // example 全部评论（25）.
                title.setText(Html.fromHtml("全部评论<font color='#777777'><small>（"+TotalRecords+"）</small></font>"));
                for (int i = 0; array != null && i < array.length(); i++) {
                    EntityComment comment = new EntityComment();
                    comment.parseJSONCommunity(JSONUtil.getJSONObject(array, i, null));
                    comments.add(comment);
                }
                mAdapter.setData(comments);
                if (isLoad){
                    // Example with pageSize 10 and TotalRecords 25: the load of page 3 brings the
                    // list to 25, and 25 <= 25 marks no more. An empty or missing page also ends
                    // loading, even if the total says more exist.
                    if (TotalRecords<=comments.size()||array == null || array.length()==0){
                        mRecyclerView.setIsnomore(true);
                    }else {
                        mRecyclerView.loadMoreComplete();
                    }
                    isLoad=false;
                }
            }

            @Override
            public void errorCallback(JSONObject error) {
                // A failed load-more undoes the page increment and releases the loading footer, so
                // the user can try again.
                if (isLoad){
                    CommunityCommentListActivity.this.currentPage--;
                    mRecyclerView.loadMoreComplete();
                    isLoad=false;
                }
                // A failed refresh clears the flag and stops the pull-to-refresh indicator; the
                // old items stay in the list.
                if (isRefresh){
                    isRefresh=false;
                    mRecyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onCommentatorClick(View view, User commentator) {

    }

    @Override
    public void onReceiverClick(View view, User receiver) {

    }

    @Override
    public void onContentClick(View view, User commentator, User receiver) {

    }

    @Override
    public void onClick(View view) {
        // Receives clicks from the header back icon and the header quick-comment text, both
        // registered in initEvents.
        switch (view.getId()){
            case R.id.tv_header_right:
                if (DataUtil.isLogin()) {
                    final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(R.layout.community_input_comment);
                    dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final EditText input=(EditText) dialog.findViewById(R.id.input_comment);
                    input.setHint("我来说两句");
                    final TextView btn=(TextView) dialog.findViewById(R.id.btn_publish_comment);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentEditOpetate(input,topicId,false,0,dialog);
                        }
                    });
                    dialog.setCancelable(true);
                    // The dialog is shown before the text watcher is attached. The button keeps
                    // its initial layout style until the first edit.
                    dialog.show();
                    input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (input.getText().toString().length()>0){
                                btn.setBackgroundResource(R.drawable.red_stroke_red_solid_rect_bg);
                                btn.setTextColor(mContext.getResources().getColor(R.color.white));
                            }else {
                                btn.setBackgroundResource(R.drawable.gray_stroke_white_solid_rect_bg);
                                btn.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                            }
                        }
                    });
                } else {
                    // Without a login, only the login screen is opened; no dialog is created.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.iv_header_left:
                finish();
                break;
        }
    }

    /**
     * Shared by the bottom action popup and the delete-confirmation popup. pos is the index in
     * comments captured at long press, and every branch that touches the list uses it.
     */
    private class MyOnClickListener implements View.OnClickListener {
        int pos;

        public MyOnClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Starts the server-side delete for the comment at pos. The progress dialog is
                // dismissed in both the success and the error callback.
                case R.id.imply_btn2:
                    Utility.showSmallProgressDialog(mContext,"请稍后...");
                    ApiHelper.getInstance().RemoveTopicCommentRequest(mContext, comments.get(pos).getCommentId(), new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject result) {
                            Utility.showToast(mContext,"删除成功");
                            // The item is removed from the backing list by index before the
                            // adapter is notified, and the adapter position passed is one past
                            // that index.
                            comments.remove(pos);
                            mAdapter.notifyItemRemoved(pos+1);
                            mAdapter.setData(comments);
                            Utility.dismissSmallProgressDialog();
                            if (operateImplyPopup != null) {
                                operateImplyPopup.dismiss();
                            }
                        }

                        @Override
                        public void errorCallback(JSONObject error) {
                            Utility.dismissSmallProgressDialog();
                            Utility.showToastError(mContext,error);
                        }
                    });
                    break;
                // Only closes the confirmation popup; nothing is deleted.
                case R.id.imply_btn:
                    if (operateImplyPopup != null) {
                        operateImplyPopup.dismiss();
                    }
                    break;
                case R.id.copy_operate:
                    // Copies the text of the long-pressed comment, then closes the bottom popup.
                    Utility.copy(comments.get(pos).getContent(), mContext);
                    Utility.showToast(mContext,"已复制到剪贴板");
                    if (operateBottomPopup != null) {
                        operateBottomPopup.dismiss();
                    }
                    break;
                case R.id.delete_operate:
                    if (operateBottomPopup != null) {
                        operateBottomPopup.dismiss();
                    }
                    // Rebuilt each time so the confirm button deletes the comment that was long-pressed
                    operateImplyPopup = new CommonImplyPopup(CommunityCommentListActivity.this, new MyOnClickListener(pos));
                    operateImplyPopup.getContent().setText("您确定要删除这条评论吗？");
                    operateImplyPopup.getSubcontent().setVisibility(View.GONE);
                    operateImplyPopup.getBtn().setText("取消");
                    operateImplyPopup.getBtn1().setText("确定");
                    operateImplyPopup.showAtLocation(ivBack, Gravity.CENTER, 0, 0);
                    break;
                // Closes the bottom popup without acting on the comment.
                case R.id.cancel_operate:
                    if (operateBottomPopup != null) {
                        operateBottomPopup.dismiss();
                    }
                    break;
            }
        }
    }
}
