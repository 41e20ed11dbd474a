/*
 * Shows one community topic in a two-column RecyclerView, with its comments, recommended products,
 * related topics and optional featured providers, and lets the user praise, comment, reply, share
 * or delete. The topic id and a type flag come from the launching Intent, and getData fetches the
 * detail from the server and refills the entity and the lists that the adapter renders. The first
 * load, pull-to-refresh and a successful comment post all go through getData, and the isRefresh
 * and isCommentRefresh flags tell its callback whether to close the refresh header and whether to
 * scroll to the comments. This activity's onClick serves the header, the bottom bar, the share
 * popup and the topic-delete confirmation, while MyOnClickListener serves the per-comment popups.
 * Praise, comment and reply first check DataUtil.isLogin and open LoginActivity when it is false.
 */
package com.brasaro.yishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.adapter.CommunityTopicDetailAdapter;
import com.brasaro.yishu.entity.EntityComment;
import com.brasaro.yishu.entity.HotTopicSimpleEntity;
import com.brasaro.yishu.entity.OtherEntity;
import com.brasaro.yishu.entity.RelatedTopicEntity;
import com.brasaro.yishu.entity.User;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.ApiHelperUtil;
import com.brasaro.yishu.net.DataUtil;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.CallBackWithStrings;
import com.brasaro.yishu.util.CommentTagHandler;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ShareWithCallBack;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.CommonImplyPopup;
import com.brasaro.yishu.view.OperateBottomPopup;
import com.brasaro.yishu.view.ShareBottomPopup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * Passes itself as the listener to ShareBottomPopup and CommonImplyPopup, so onClick receives
 * clicks from those popups as well as from its own views and tells them apart only by view id.
 */
public class CommunityTopicDetailActivity extends BaseActivity implements View.OnClickListener, CommentTagHandler.OnCommentClickListener{

	

    private TextView praiseTv;
    private TextView commentTv;
    private TextView shareTv;
    private RecyclerView mRecyclerView;
    /**
     * Filled by getData and handed to the adapter; MyOnClickListener indexes it by the
     * long-pressed position, so its order must match the order in which the adapter shows
     * comments.
     */
    private ArrayList<EntityComment> comments = new ArrayList<>();
    /**
     * This list, xiangguanGoods and salerRecods are cleared and rebuilt on every getData response,
     * and the same list objects are passed to the adapter through setData.
     */
    private ArrayList<OtherEntity> cangGoods = new ArrayList<>();
    private ArrayList<RelatedTopicEntity> xiangguanGoods = new ArrayList<>();
    /**
     * Each SparseArray holds one provider's image, name, id and user id at keys 0, 1, 2 and 3.
     */
    private ArrayList<SparseArray<String>> salerRecods = new ArrayList<>();

    private Context mContext;
    /**
     * Read from the "TopicId" extra, and 0 when the extra is absent; used by every request and by
     * the share URL.
     */
    private int topicId;
    /**
     * Created again each time the share popup opens, so the share_* click cases depend on that
     * popup having been opened first.
     */
    ShareWithCallBack shareBackTool;

    private CommunityTopicDetailAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    private OperateBottomPopup operateBottomPopup;

    private CommonImplyPopup operateImplyPopup;
    private Drawable praisedDrawable;
    private Drawable praiseDrawable;
    /**
     * isRefresh is set before getData by pull-to-refresh and after a comment is posted, and the
     * callback uses it to call refreshComplete and then resets it. isCommentRefresh is set only
     * after posting a comment and makes the callback scroll to the comments.
     */
    private boolean isRefresh, isCommentRefresh;
    /**
     * Created empty in initData and filled in place by each response; the praise toggle and the
     * share popup read it, so before the first response they see its default values.
     */
    private HotTopicSimpleEntity entity;
    private CommonImplyPopup commonImplyPopup;
    private ShareBottomPopup shareWin;
    private PtrClassicFrameLayout mPtrFrame;
    private ImageView ivRight;
    private int activityId;
    private int intentFrom;
    private int tagId;
    /**
     * Set when the share popup opens and read later by share_copy.
     */
    String shareUrl;
    /**
     * These three flags are set from type in initViews and passed unchanged to every getData call.
     */
    private boolean HasChoicenessProvider;
    private boolean HasProductsRecommend;
    private boolean HasRelatedRecommend;
    private int type;
    private void setupPullToRefresh() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);


        // Horizontal drags are not taken as a pull.
        mPtrFrame.disableWhenHorizontalMove(true);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the RecyclerView cannot scroll further up, that is,
                // when it shows its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Setting isRefresh makes getData's callback call refreshComplete; this requests 5
                // comments, the same number as the first load.
                isRefresh = true;
                getData(topicId,5,HasChoicenessProvider,HasProductsRecommend,HasRelatedRecommend);
            }
        });

        // With resistance 1.7 the header moves less than the finger, and the ratio 1.2 means the
        // header must be pulled to 1.2 times its height before a release refreshes.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // The refresh starts on release rather than when the threshold is reached, and the header
        // stays visible until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.community_topic_detail_activity);
        mContext = this;
        // The order matters: initViews reads the intent extras and sets the flags that initData's
        // getData call needs, and initData creates mAdapter, which initEvents attaches listeners
        // to.
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        mRecyclerView = $(R.id.topic_detail_recyclerview);
        praiseTv = $(R.id.tuijian_item_praise);
        commentTv = $(R.id.tuijian_item_comment);
        shareTv = $(R.id.tuijian_item_share);
        ivRight = $(R.id.iv_header_right);
        ((TextView)$(R.id.tv_header_title)).setText("帖子详情");
        topicId = getIntent().getIntExtra("TopicId", 0);
        type = getIntent().getIntExtra("type", 0);
        intentFrom = getIntent().getIntExtra("intentFrom",0);
        // Type 1 also asks for featured providers; any other type asks only for recommended
        // products and related topics.
        if(type==1){
         HasChoicenessProvider=true;
            HasProductsRecommend=true;
            HasRelatedRecommend=true;
        }else{
            HasProductsRecommend=true;
            HasRelatedRecommend=true;
            HasChoicenessProvider=false;
        }


    }

    private void initData() {
        ivRight.setImageResource(R.drawable.icon_community_more);
        praiseDrawable = mContext.getResources().getDrawable(R.drawable.icon_youyong);
        // setCompoundDrawables draws with the drawable's own bounds, so without these setBounds
        // calls the praise icons would have empty bounds.
        praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());

        praisedDrawable = mContext.getResources().getDrawable(R.drawable.icon_youyong_ed);
        praisedDrawable.setBounds(0, 0, praisedDrawable.getMinimumWidth(), praisedDrawable.getMinimumHeight());

        // The adapter gets a CommentTagHandler with this activity as its listener, so tag clicks
        // reach the three empty callbacks below.
        mAdapter = new CommunityTopicDetailAdapter(this, new CommentTagHandler(mContext, this));

        entity = new HotTopicSimpleEntity();

        // A two-column grid in which getSpanSize gives each item the full row width unless its
        // view type is 5.
        mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 2;
                // view type 5 takes one of the two grid columns
                switch (mAdapter.getItemViewType(position)) {
                    case 5:
                        spanSize = 1;
                        break;
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);

       // The progress dialog shown here is dismissed by getData's callback, on both success and
       // error.
       Utility.showSmallProgressDialog(mContext, "请稍后...");
        // The first load leaves isRefresh false, so the callback does not touch mPtrFrame, which
        // is only set up on the next line.
        getData(topicId,5,HasChoicenessProvider,HasProductsRecommend,HasRelatedRecommend);

        setupPullToRefresh();


    }

    private void initEvents() {

        $(R.id.iv_header_left).setOnClickListener(this);
        shareTv.setOnClickListener(this);
        praiseTv.setOnClickListener(this);
        commentTv.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        // performClick runs onClick's praise case once, and that case replaces this listener with
        // the toggle listener; after that, taps on praiseTv go straight to the toggle and no
        // longer pass through onClick.
        praiseTv.performClick();

        mAdapter.setOnItemClickListener(new CommunityTopicDetailAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, final EntityComment data) {
                // A reply dialog opens only when the user is logged in and the comment is by
                // someone else; tapping one's own comment does nothing. getUserId is parsed as an
                // int, so it must hold a number.
                if(DataUtil.isLogin()) {
                    if(Integer.parseInt(data.getUserId())!=Constants.UserId){
                        // A full-screen translucent dialog; a tap on its outer container dismisses
                        // it.
                        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
                        dialog.setContentView(R.layout.community_input_comment);

                        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
                        input.setHint("回复" + data.getUserName());

                        final TextView btn = (TextView) dialog.findViewById(R.id.btn_publish_comment);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Replies pass true and the tapped comment's id to
                                // commentEditOpetate.
                                commentEditOpetate(input, topicId, true, data.getCommentId(), dialog);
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
                            public void afterTextChanged(Editable s) {
                                // This only changes the button's style; empty text can still be
                                // submitted, and commentEditOpetate rejects it.
                                if (input.getText().toString().length() > 0) {
                                    btn.setBackgroundResource(R.drawable.red_stroke_red_solid_rect_bg);
                                    btn.setTextColor(mContext.getResources().getColor(R.color.white));

                                } else {
                                    btn.setBackgroundResource(R.drawable.gray_stroke_white_solid_rect_bg);
                                    btn.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                                }
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                }else{
                    Intent it = new Intent(mContext,LoginActivity.class);
                    mContext.startActivity(it);
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new CommunityTopicDetailAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int pos, EntityComment comment) {
                // A new popup is made for each long press, with a listener bound to this comment's
                // position.
                operateBottomPopup = new OperateBottomPopup(mContext, new MyOnClickListener(pos));


                // The delete row is shown only for the user's own comments and only when UserId is
                // nonzero; for example, UserId 0 hides it even if the comment's user id also
                // parses to 0.
                if (Integer.parseInt(comment.getUserId()) == Constants.UserId&&Constants.UserId!=0) {
                    operateBottomPopup.getDelete().setVisibility(View.VISIBLE);
                } else {
                    operateBottomPopup.getDelete().setVisibility(View.GONE);
                }

                operateBottomPopup.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tuijian_item_share:
            case R.id.iv_header_right:
                if(type==1){
                    // The share URL is the topic path followed by topicId; for example, topic 42
                    // ends in /topic/42.
                    shareUrl = "http://m.artshop.example/community/tag/topic/"+topicId;
                }else{
                    shareUrl = "http://m.artshop.example/community/tag/topic/"+topicId;
                }
                // A new popup is made each time it opens; its delete link is shown only when the
                // current user is the topic's customer and the id is nonzero.
                shareWin  = new ShareBottomPopup(mContext, CommunityTopicDetailActivity.this);
                if (Constants.UserId ==entity.getCustomerId()&&Constants.UserId!=0) {
                    shareWin.getLinkDel().setVisibility(View.VISIBLE);
                } else {
                    shareWin.getLinkDel().setVisibility(View.GONE);
                }
                shareWin.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);

                HashMap<String, String> shareTempMap = new HashMap<String, String>();
                shareTempMap.put("title", "示例论坛");
                shareTempMap.put("content", entity.getTopicTitle());

                // getImgUrls is a list of lists, and the first URL of the first group goes through
                // ApiHelper.getImgUrl; a topic with no images uses a fixed logo URL instead.
                if(entity.getImgUrls().size()>0){
                    shareTempMap.put("image", ApiHelper.getImgUrl(entity.getImgUrls().get(0).get(0)));
                }else{
                    shareTempMap.put("image", "http://www.artshop.example/Public/img/Api/icon_app_logo.png");
                }
                shareTempMap.put("url", shareUrl);
                // Runs after a share to report it to the server with paras[0] and the current
                // time; the user id comes from SharedHelper when logged in and is "0" otherwise.
                shareBackTool = new ShareWithCallBack(mContext, new CallBackWithStrings() {
                    @Override
                    public void callBackWithStrings(String... paras) {
                        if(DataUtil.isLogin()){
                        ApiHelperUtil.customerShare(mContext, SharedHelper.getInstance(mContext).getUserId(), 6, String.valueOf(topicId), null, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        }else{
                            ApiHelperUtil.customerShare(mContext, "0", 6, String.valueOf(topicId), null, paras[0], Utility.dataFormat_custom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

                        }
                    }
                }, shareTempMap);


                break;
            // imply_btn2 is the confirm button of commonImplyPopup, which share_del builds with
            // this activity as its listener; it deletes the topic and closes the activity on
            // success.
            case R.id.imply_btn2:
                Utility.showSmallProgressDialog(mContext, "请稍后...");
                ApiHelper.getInstance().CommunityRemoveTopicRequest(mContext, topicId, new HttpUtil.CallBackResultPost() {
                    @Override
                    public void jsonCallback(JSONObject jsonObject) {
                        Utility.dismissSmallProgressDialog();
                        Utility.showToast(mContext, "删除成功~");
                       finish();
                    }

                    @Override
                    public void errorCallback(JSONObject errorJsonObject) {
                        Utility.showToastError(mContext, errorJsonObject);
                        Utility.dismissSmallProgressDialog();
                    }
                });
                break;
            // Cancel button of the topic-delete confirmation.
            case R.id.imply_btn:
                if(commonImplyPopup!=null){
                    commonImplyPopup.dismiss();
                }
                break;
            case R.id.tuijian_item_praise:

                // This replaces praiseTv's listener; it is first reached through the performClick
                // in initEvents.
                praiseTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(DataUtil.isLogin()){
                        // Action type 0 or 2 becomes 1, adds one to the count and sends 1; type 1
                        // becomes 0, removes one and sends 0. For example, count 3 with type 0
                        // becomes 4 with the praised icon, and a second tap returns it to 3. Any
                        // other type does nothing. The local state changes before the request is
                        // sent, the success callback leaves it as it is, and the error callback
                        // shows a toast.
                        if (entity.getActionType() == 0 || entity.getActionType() == 2) {
                            entity.setActionType(1);
                            entity.setPraiseCount(entity.getPraiseCount() + 1);
                            praiseTv.setText(String.valueOf(entity.getPraiseCount()));
                            praiseTv.setCompoundDrawables(praisedDrawable, null, null, null);
                            ApiHelper.getInstance().TopicIsAgreeRequest(mContext, entity.getTopicId(), 1, new HttpUtil.CallBackResultPost() {

                                @Override
                                public void jsonCallback(JSONObject jsonObject) {

                                }

                                @Override
                                public void errorCallback(JSONObject errorJsonObject) {
                                    Utility.showToastError(mContext, errorJsonObject);
                                }
                            });
                        } else if (entity.getActionType() == 1) {
                            entity.setActionType(0);
                            // The count is floored at zero, so a count of 0 with type 1 stays 0.
                            entity.setPraiseCount(entity.getPraiseCount() - 1 >= 0 ? entity.getPraiseCount() - 1 : 0);
                            praiseTv.setText(String.valueOf(entity.getPraiseCount()));
                            praiseTv.setCompoundDrawables(praiseDrawable, null, null, null);
                            ApiHelper.getInstance().TopicIsAgreeRequest(mContext, entity.getTopicId(), 0, new HttpUtil.CallBackResultPost() {

                                @Override
                                public void jsonCallback(JSONObject jsonObject) {

                                }

                                @Override
                                public void errorCallback(JSONObject errorJsonObject) {
                                    Utility.showToastError(mContext, errorJsonObject);
                                }
                            });
                        }
                        }else{
                            Intent it = new Intent(mContext,LoginActivity.class);
                            mContext.startActivity(it);
                        }
                    }
                });
                break;
            // A new top-level comment, sent with isReply false and reply id 0.
            case R.id.tuijian_item_comment:
                if(DataUtil.isLogin()){
                final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.community_input_comment);

                dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
                input.setHint("我来说两句");

                final TextView btn = (TextView) dialog.findViewById(R.id.btn_publish_comment);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentEditOpetate(input, topicId, false, 0, dialog);

                    }
                });
                // The dialog is shown before the watcher is attached; the watcher reacts only to
                // later edits, so the button starts with its layout style.
                dialog.setCancelable(true);
                dialog.show();

                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (input.getText().toString().length() > 0) {
                            btn.setBackgroundResource(R.drawable.red_stroke_red_solid_rect_bg);
                            btn.setTextColor(mContext.getResources().getColor(R.color.white));

                        } else {
                            btn.setBackgroundResource(R.drawable.gray_stroke_white_solid_rect_bg);
                            btn.setTextColor(mContext.getResources().getColor(R.color.grey_cc));
                        }
                    }
                });
            }else{
                Intent it = new Intent(mContext,LoginActivity.class);
                mContext.startActivity(it);
            }
                break;
            // Each share target closes the popup and then calls shareBackTool, which was built
            // when the popup opened.
            case R.id.share_delete:
                shareWin.dismiss();
                break;
            case R.id.share_qq:
                shareWin.dismiss();
                shareBackTool.shareToQQ();
                break;
            case R.id.share_weixin:
                shareWin.dismiss();
                shareBackTool.shareToWechat();
                break;
            case R.id.share_sina:
                shareWin.dismiss();
                shareBackTool.shareToSina();
                break;
            case R.id.share_pyq:
                shareWin.dismiss();
                shareBackTool.shareToWechatMoments();
                break;
            case R.id.share_qzone:
                shareWin.dismiss();
                shareBackTool.shareToQzone();
                break;
            case R.id.share_shortmsg:
                shareWin.dismiss();
                shareBackTool.shareToSMS();
                break;
            // Copying does not dismiss the share popup.
            case R.id.share_copy:
                Utility.copy(shareUrl, mContext);
                Utility.showToast(mContext, "已复制到剪贴板");

                break;
            // commonImplyPopup is built once and reused on later opens; its confirm button leads
            // to the imply_btn2 case above.
            case R.id.share_del:

                if (shareWin != null) {
                    shareWin.dismiss();
                }
                if (commonImplyPopup == null) {
                    commonImplyPopup = new CommonImplyPopup(this, this);
                    commonImplyPopup.getContent().setText("您确定要删除这篇内容吗？");
                    commonImplyPopup.getSubcontent().setVisibility(View.GONE);
                    commonImplyPopup.getBtn().setText("取消");
                    commonImplyPopup.getBtn1().setText("确定");
                }
                commonImplyPopup.showAtLocation(ivRight, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * Used for both new comments and replies. It hides the keyboard, rejects empty text with a
     * toast and leaves the dialog open, and otherwise posts the comment. On success it reloads
     * with both refresh flags set, so getData's callback scrolls to the comments, and only then
     * dismisses the dialog, so a failed post keeps the typed text.
     */
    private void commentEditOpetate(EditText v, int tipicid, boolean isReply, int replyCommentId, final Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before any toast or progress dialog appears.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        if (v.getText().length() == 0) {
            Utility.showToast(mContext, "评论内容不能为空");
        } else {
            if(DataUtil.isLogin()){
            Utility.showSmallProgressDialog(mContext, "请稍后...");
            ApiHelper.getInstance().PublishTopicCommentRequest(mContext, tipicid, false, isReply, replyCommentId, v.getText().toString(), new HttpUtil.CallBackResultPost() {
                @Override
                public void jsonCallback(JSONObject jsonObject) {
                    Utility.dismissSmallProgressDialog();
                    Utility.showToast(mContext, "评论成功");
                    isRefresh = true;
                    isCommentRefresh = true;
                    getData(topicId,5,HasChoicenessProvider,HasProductsRecommend,HasRelatedRecommend);
                    dialog.dismiss();
                }

                @Override
                public void errorCallback(JSONObject errorJsonObject) {
                    Utility.showToastError(mContext, errorJsonObject);
                    Utility.dismissSmallProgressDialog();
                }
            });
            }else{
                Intent it = new Intent(mContext,LoginActivity.class);
                mContext.startActivity(it);
            }

        }
    }


    /**
     * These three CommentTagHandler callbacks do nothing on this screen.
     */
    @Override
    public void onCommentatorClick(View v, User commentator) {

    }

    @Override
    public void onReceiverClick(View v, User receiver) {

    }

    @Override
    public void onContentClick(View v, User commentator, User receiver) {

    }
    /**
     * Requests the topic detail with the current Constants.UserId and commentCount comments; the
     * parameters share names with the fields, and every caller passes those fields. On success it
     * rebuilds the entity and all four lists, rebinds the adapter and updates the praise bar; on
     * error it shows a toast and dismisses the progress dialog.
     */
    public void getData(int topicId,int commentCount,boolean HasChoicenessProvider,boolean HasProductsRecommend, boolean HasRelatedRecommend) {

        ApiHelper.getInstance().CommunityTopicDetailRequest(mContext, topicId, Constants.UserId, commentCount,HasChoicenessProvider,HasProductsRecommend,HasRelatedRecommend, new HttpUtil.CallBackResultPost() {
            @Override
            public void jsonCallback(JSONObject jsonObject) {
                Utility.dismissSmallProgressDialog();
                // The header is closed only when pull-to-refresh or a comment post started this
                // load.
                if(isRefresh){
                    mPtrFrame.refreshComplete();
                }

                JSONObject dataJson = JSONUtil.getJSONObject(jsonObject, "data", null);
                /**
                 * 帖子信息
                 */
                entity.setDetail(true);
                entity.parseJSON(dataJson);
                // The server's ResponseDate, or 0 when it is missing, is passed to the adapter
                // through setCurTime.
                long curTime = JSONUtil.getLong(dataJson,"ResponseDate",0L);

                JSONArray toiipcCommentsJsonArray = JSONUtil.getJSONArray(dataJson, "TopicComments", null);

                // Each list is cleared before it is filled, so a reload replaces old rows instead
                // of adding to them; a missing array leaves the list empty.
                comments.clear();

                for (int i = 0; toiipcCommentsJsonArray != null && i < toiipcCommentsJsonArray.length(); i++) {
                    EntityComment commentEntity = new EntityComment();
                    commentEntity.parseJSONCommunity(JSONUtil.getJSONObject(toiipcCommentsJsonArray, i, null));
                    comments.add(commentEntity);
                }

                JSONArray providerRecordsJsonArray = JSONUtil.getJSONArray(dataJson, "ChoicenessProviders", null);
                salerRecods.clear();
                if (providerRecordsJsonArray != null) {
                    for (int i = 0; i < providerRecordsJsonArray.length(); i++) {
                        SparseArray<String> sa = new SparseArray<String>();
                        // A missing provider field is stored as "".
                        sa.put(0, JSONUtil.getString(JSONUtil.getJSONObject(providerRecordsJsonArray, i, null), "ProviderImage", ""));
                        sa.put(1, JSONUtil.getString(JSONUtil.getJSONObject(providerRecordsJsonArray, i, null), "ProviderName", ""));
                        sa.put(2, JSONUtil.getString(JSONUtil.getJSONObject(providerRecordsJsonArray, i, null), "ProviderId", ""));
                        sa.put(3, JSONUtil.getString(JSONUtil.getJSONObject(providerRecordsJsonArray, i, null), "ProviderUserId", ""));
                        salerRecods.add(sa);
                    }
                }
                /**
                 * 推荐藏品
                 */
                JSONArray shenzhongJsonArray = JSONUtil.getJSONArray(dataJson, "RecommendProducts", null);

                cangGoods.clear();
                for (int i = 0; shenzhongJsonArray != null && i < shenzhongJsonArray.length(); i++) {
                    OtherEntity otherEntity = new OtherEntity();
                    // A missing ProductId or LimitPrice becomes "0"; a missing name or image
                    // becomes "".
                    otherEntity.setId(JSONUtil.getString(JSONUtil.getJSONObject(shenzhongJsonArray, i, null), "ProductId", "0"));
                    otherEntity.setName(JSONUtil.getString(JSONUtil.getJSONObject(shenzhongJsonArray, i, null), "ProductName", ""));
                    otherEntity.setThumb(JSONUtil.getString(JSONUtil.getJSONObject(shenzhongJsonArray, i, null), "ProductImg", ""));
                    otherEntity.setNowPrice(JSONUtil.getString(JSONUtil.getJSONObject(shenzhongJsonArray, i, null), "LimitPrice", "0"));
                    cangGoods.add(otherEntity);
                }
                /**
                 * 相关文章
                 */
                JSONArray xiangguanJsonArray = JSONUtil.getJSONArray(dataJson, "RelatedTopics", null);
                xiangguanGoods.clear();

                for (int i = 0; xiangguanJsonArray != null && i < xiangguanJsonArray.length(); i++) {
                    RelatedTopicEntity otherEntity = new RelatedTopicEntity();
                    otherEntity.parseJSON(JSONUtil.getJSONObject(xiangguanJsonArray, i, null));
                    xiangguanGoods.add(otherEntity);
                }

               mAdapter.setCurTime(curTime);
                // With 5 comments requested, a total of 6 sets the flag to true and a total of 5
                // sets it to false.
                if(entity.getCommentCount()>5){
                    mAdapter.setCommentsMorethanSix(true);
                }else{
                    mAdapter.setCommentsMorethanSix(false);
                }
                // The adapter is set again on every response and then given the same list objects
                // through setData.
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setData(entity, comments, cangGoods, xiangguanGoods, salerRecods);
                 /* 赞数*/
                praiseTv.setText(String.valueOf(entity.getPraiseCount()));
                // Action types 0 and 2 show the plain icon, matching the praise toggle; any other
                // value shows the praised icon.
                if (entity.getActionType() == 0 || entity.getActionType() == 2){
                    praiseTv.setCompoundDrawables(praiseDrawable, null, null, null);
                }else{
                    praiseTv.setCompoundDrawables(praisedDrawable, null, null, null);
                }
                // After a pull-to-refresh the flags are reset without scrolling; after a comment
                // post the list scrolls to position 1, the row just after position 0, which
                // matches the pos+1 offset used when a comment is deleted.
                if(isRefresh){
                    if(isCommentRefresh){
                    mRecyclerView.scrollToPosition(1);
                    isCommentRefresh = false;
                    }
                    isRefresh = false;
                }

            }

            @Override
            public void errorCallback(JSONObject errorJsonObject) {
                Utility.showToastError(mContext, errorJsonObject);
                Utility.dismissSmallProgressDialog();

            }
        });
    }

    /**
     * Bound to the comment index captured at the long press; it handles the bottom operate popup
     * as well as the delete confirmation it opens.
     */
    private class MyOnClickListener implements View.OnClickListener{
        int pos;
        public MyOnClickListener(int pos) {
            this.pos=pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.delete_operate://删除
                    if (operateBottomPopup != null) {
                        operateBottomPopup.dismiss();
                    }

                    // a new popup each time so the confirm button acts on this comment
                    operateImplyPopup = new CommonImplyPopup(CommunityTopicDetailActivity.this, new MyOnClickListener(pos));
                    operateImplyPopup.getContent().setText("您确定要删除这条评论吗？");
                    operateImplyPopup.getSubcontent().setVisibility(View.GONE);
                    operateImplyPopup.getBtn().setText("取消");
                    operateImplyPopup.getBtn1().setText("确定");

                    operateImplyPopup.showAtLocation(ivRight, Gravity.CENTER, 0, 0);
                    break;
                case R.id.copy_operate://复制
                    // Copies the text of the comment at the captured index.
                    Utility.copy(comments.get(pos).getContent(), mContext);
                    Utility.showToast(mContext, "已复制到剪贴板");
                    if (operateBottomPopup != null) {
                        operateBottomPopup.dismiss();
                    }
                    break;
                case R.id.cancel_operate://取消
                    if (operateBottomPopup != null) {
                        operateBottomPopup.dismiss();
                    }
                    break;
                case R.id.imply_btn2:
                    Utility.showSmallProgressDialog(mContext, "请稍后...");
                    // Deletes the comment by id. On success it removes the comment from the local
                    // list and notifies the adapter at pos+1, because adapter rows sit one place
                    // after the list index.
                    ApiHelper.getInstance().RemoveTopicCommentRequest(mContext, comments.get(pos).getCommentId(), new HttpUtil.CallBackResultPost() {
                        @Override
                        public void jsonCallback(JSONObject jsonObject) {
                            Utility.showToast(mContext, "删除成功");
                            // No reload follows, so the comments after this one move up by one in
                            // both the list and the adapter.
                            comments.remove(pos);
                            mAdapter.notifyItemRemoved(pos+1);
                            Utility.dismissSmallProgressDialog();

                            if(operateImplyPopup!=null){
                                operateImplyPopup.dismiss();
                            }
                        }

                        @Override
                        public void errorCallback(JSONObject errorJsonObject) {
                            Utility.dismissSmallProgressDialog();
                           Utility.showToastError(mContext, errorJsonObject);
                        }
                    });
                    break;
                case R.id.imply_btn:
                    if(operateImplyPopup!=null){
                        operateImplyPopup.dismiss();
                    }
                    break;
            }
        }
    }
}
