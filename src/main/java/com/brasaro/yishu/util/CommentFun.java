/*
 * Renders a comment list into a LinearLayout of reusable TextViews and runs the input dialog that
 * appends new comments to that same list. parseCommentList stores the list as a tag on the comment
 * button, and inputComment reads it back from that tag, so parseCommentList must run first for the
 * same button. inputComment opens the dialog through showInputComment, whose callbacks scroll the
 * RecyclerView so the commented item sits just above the input box, add the comment on publish and
 * hide the keyboard on dismiss. The current user is kept in the shared Constants.mUser and rebuilt
 * from stored preferences when it no longer matches Constants.UserId.
 */
package com.brasaro.yishu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasaro.yishu.activity.LoginActivity;
import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.CraftLifeComment;
import com.brasaro.yishu.entity.User;
import com.brasaro.yishu.net.DataUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CommentFun {
    /**
     * Tag key under which the comment list is stored on the comment button and on each row,
     * linking parseCommentList to inputComment.
     */
    public static final int KEY_COMMENT_SOURCE_COMMENT_LIST = -200162;

    // Escapes user text before it is embedded in the HTML passed to Html.fromHtml
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Existing child rows are reused by index, and new ones are inflated only when the layout has
     * fewer children than there are comments.
     */
    public static void parseCommentList(Context context, ArrayList<CraftLifeComment> mCommentList, LinearLayout commentList, View btnComment, Html.TagHandler tagHandler) {
        if (btnComment != null) {
            btnComment.setTag(KEY_COMMENT_SOURCE_COMMENT_LIST, mCommentList);
        }
        int i = 0;
        // With 3 comments and 5 existing children, rows 0 to 2 are filled here and rows 3 and 4
        // are hidden by the next loop.
        for (; i < mCommentList.size(); i++) {
            CraftLifeComment comment = mCommentList.get(i);
            TextView textView = (TextView) commentList.getChildAt(i);
            if (textView == null) {
                textView = (TextView) View.inflate(context, R.layout.craft_life_comment_list_item, null);
                commentList.addView(textView);
            }
            textView.setVisibility(View.VISIBLE);
            String content;
            // A comment with no receiver is shown as "name: text", and a reply also shows the
            // receiver's name; every user value is escaped first.
            if (comment.mReceiver == null) {
                content = String.format("<html><%s>%s</%s>: <%s>%s</%s></html>",
                        "commentator", escapeHtml(comment.mCommentator.mName), "commentator",
                        "content", escapeHtml(comment.mContent), "content");
            } else {
                content = String.format("<html><%s>%s</%s> 回复 <%s>%s</%s>: <%s>%s</%s><html>",
                        "commentator", escapeHtml(comment.mCommentator.mName), "commentator",
                        "receiver", escapeHtml(comment.mReceiver.mName), "receiver",
                        "content", escapeHtml(comment.mContent), "content");
            }
            // Html.fromHtml hands the custom commentator, receiver and content tags to tagHandler,
            // which decides how each part is styled.
            textView.setText(Html.fromHtml(content, null, tagHandler));
            textView.setClickable(true);
            // LinkMovementMethod is what lets clickable spans inside the text react to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // tag keys for the commentator and the receiver of this comment
            textView.setTag(-2016, comment.mCommentator);
            textView.setTag(-20162, comment.mReceiver);
            textView.setTag(KEY_COMMENT_SOURCE_COMMENT_LIST, mCommentList);
        }
        // Continues from the first unused index and hides the leftover rows instead of removing
        // them, so they can be reused on the next call.
        for (; i < commentList.getChildCount(); i++) {
            commentList.getChildAt(i).setVisibility(View.GONE);
        }
        // An empty list hides the whole comment layout.
        if (mCommentList.size() > 0) {
            commentList.setVisibility(View.VISIBLE);
        } else {
            commentList.setVisibility(View.GONE);
        }
    }

    /**
     * A class with an empty default rather than an interface, so callers override only what they
     * need.
     */
    public static class InputCommentListener {
        public void onCommitComment() {

        }
    }

    public static void inputComment(final Activity activity, final RecyclerView mRecyclerView, final View btnComment, final int height, final User receiver, final InputCommentListener listener) {
        // Expects the list stored by parseCommentList on this same button; a new comment is
        // appended to it directly.
        final ArrayList<CraftLifeComment> commentList = (ArrayList<CraftLifeComment>) btnComment.getTag(KEY_COMMENT_SOURCE_COMMENT_LIST);
        String hint;
        // No receiver, or a receiver who is the current user, gets the generic hint; anyone else
        // gets a reply hint with their name.
        if (receiver != null) {
            if (receiver.mId == Constants.UserId) {
                hint = "我也说一句";
            } else {
                hint = "回复 " + receiver.mName;
            }
        } else {
            hint = "我也说一句";
        }
        // The button's screen position is taken before the dialog opens and is used only by
        // onShow, which is also guarded by mRecyclerView.
        final int[] coord = new int[2];
        if (mRecyclerView != null)
        btnComment.getLocationOnScreen(coord);
        showInputComment(activity, hint, new CommentDialogListener() {
            @Override
            public void onClickPublish(Dialog dialog, EditText input, TextView btn) {
                // Users who are not logged in are sent to LoginActivity and nothing is added.
                if(DataUtil.isLogin()) {
                    String content = input.getText().toString();
                    // Input that is only whitespace is rejected with a toast and left in the box.
                    if (content.trim().equals("")) {
                        Toast.makeText(activity, "评论不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        CraftLifeComment comment;
                        int ToUserId = 0;
                        if (receiver != null) {
                            ToUserId = receiver.mId;
                        }


                        // Replaces the shared user with a new one when its id differs from the current
                        // UserId, so the new comment is attributed to whoever is logged in now.
                        if (Constants.mUser != null ) {
                            if (Constants.mUser.mId != Constants.UserId) {
                                Constants.mUser = new User();
                                Constants.mUser.mId = Constants.UserId;
                                Constants.mUser.mName = SharedHelper.getInstance(activity).getUserNick();
                                Constants.mUser.mIcon = SharedHelper.getInstance(activity).getUserPic();
                            }
                            // Appending to the shared list updates the data the rows were built
                            // from; the listener is then expected to redraw them.
                            comment = new CraftLifeComment(Constants.mUser, content, receiver);
                            commentList.add(comment);
                        } else {
                            Constants.mUser = new User();
                            Constants.mUser.mId = Constants.UserId;
                            Constants.mUser.mName = SharedHelper.getInstance(activity).getUserNick();
                            Constants.mUser.mIcon = SharedHelper.getInstance(activity).getUserPic();
                            comment = new CraftLifeComment(Constants.mUser, content, receiver);
                            commentList.add(comment);
                        }
                        if (listener != null) {
                            listener.onCommitComment();
                        }
                        // Only the text is cleared; the dialog stays open for another comment.
                        input.setText("");
                    }
                }else{

                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }

            @Override
            public void onShow(int[] inputViewCoordinatesInScreen) {
                if (mRecyclerView != null) {
                    int i = 0;
                    // The comment button in the list uses the height passed in by the caller,
                    // while any other button uses its own measured height.
                    if (btnComment.getId() == R.id.craft_life_comment) {
                        i = height;
                    } else {
                        i = btnComment.getHeight();
                    }
                    // Scrolls by the gap between the item's bottom and the input's top: a button
                    // at y 1200 with i = 60 and an input at y 900 scrolls the list 360 px.
                    mRecyclerView.smoothScrollBy(0, coord[1] + i - inputViewCoordinatesInScreen[1]);
                }
            }

            @Override
            public void onDismiss() {

                if (mRecyclerView != null) {
                    TimerHideKeyboard(mRecyclerView);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard 10 ms after the call; cancelling the timer inside run lets its
     * thread end after this single run.
     */
    public static void TimerHideKeyboard(final View v) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        }, 10);
    }

    public static void publishComment(Activity activity, String content, String pId) {
    }

    public interface CommentDialogListener {
        void onClickPublish(Dialog dialog, EditText input, TextView btn);

        void onShow(int[] inputViewCoordinatesInScreen);

        void onDismiss();
    }

    private static Dialog showInputComment(final Activity activity, CharSequence hint, final CommentDialogListener listener) {
        // A translucent full-screen dialog, so taps on the surrounding container reach the
        // container click listener, which dismisses it and calls onDismiss.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.craft_life_input_comment);
        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
        input.setHint(hint);
        final TextView btn = (TextView) dialog.findViewById(R.id.btn_publish_comment);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPublish(dialog, input, btn);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        // Waits 300 ms so the dialog is laid out before the input container's screen position is
        // measured and passed to onShow.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    final int[] coord = new int[2];
                    dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(coord);
                    listener.onShow(coord);
                }
            }
        }, 300);
        return dialog;
    }
}
