package com.brasaro.yishu.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.User;

import org.xml.sax.XMLReader;

/**
 * 评论 HTML 中的 commentator / receiver / content 标签变为可点击文字,点击交给 OnCommentClickListener。
 * 评论人与被回复人取自 TextView 的标签 -2016 / -20162(User 或用户名)。
 */
public class CommentTagHandler implements Html.TagHandler {

    private static final int KEY_COMMENTATOR = -2016;
    private static final int KEY_RECEIVER = -20162;

    public interface OnCommentClickListener {
        void onCommentatorClick(View view, User commentator);

        void onReceiverClick(View view, User receiver);

        void onContentClick(View view, User commentator, User receiver);
    }

    private final Context mContext;
    private final OnCommentClickListener mListener;
    private int start;

    public CommentTagHandler(Context context, OnCommentClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void handleTag(boolean opening, final String tag, Editable output, XMLReader xmlReader) {
        if (!"commentator".equalsIgnoreCase(tag) && !"receiver".equalsIgnoreCase(tag)
                && !"content".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
            return;
        }
        final boolean isName = !"content".equalsIgnoreCase(tag);
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                User commentator = toUser(widget.getTag(KEY_COMMENTATOR));
                User receiver = toUser(widget.getTag(KEY_RECEIVER));
                if ("commentator".equalsIgnoreCase(tag)) {
                    mListener.onCommentatorClick(widget, commentator);
                } else if ("receiver".equalsIgnoreCase(tag)) {
                    mListener.onReceiverClick(widget, receiver);
                } else {
                    mListener.onContentClick(widget, commentator, receiver);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 名字着色,正文保持原色;都不加下划线
                if (isName) {
                    ds.setColor(ContextCompat.getColor(mContext, R.color.half_black));
                    ds.setFakeBoldText(true);
                }
                ds.setUnderlineText(false);
            }
        }, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static User toUser(Object tag) {
        if (tag instanceof User) {
            return (User) tag;
        }
        if (tag instanceof String) {
            User user = new User();
            user.mName = (String) tag;
            return user;
        }
        return null;
    }
}
