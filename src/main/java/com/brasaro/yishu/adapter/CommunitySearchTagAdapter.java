/*
 * Lists tag rows in a RecyclerView, marks the first occurrence of the current search key in red,
 * and shows a checked or unchecked icon on each row. setList swaps in a new row list and
 * refreshes. setSearchKey only stores the key, so the highlight changes on the next bind. Taps are
 * forwarded with their row to the listener set through setOnItemClickListener, which has to be set
 * before a row is tapped.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.util.CallBackWithStrings;

import java.util.ArrayList;

public class CommunitySearchTagAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Rows are SparseArrays: key 0 holds the tag name and key 2 holds the checked state as text.
     */
    private ArrayList<SparseArray<String>> tagList = new ArrayList<>();
    private CallBackWithStrings callBackWithStrings;
    private String searchKey = "";
    private Drawable mCheckeDraw;
    private Drawable unCheckDraw;

    public CommunitySearchTagAdapter(Context ctx) {
        mContext = ctx;
        mCheckeDraw = mContext.getResources().getDrawable(R.drawable.icon_apply_checked);
        // setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
        // their bounds once here from their minimum size.
        mCheckeDraw.setBounds(0, 0, mCheckeDraw.getMinimumWidth(), mCheckeDraw.getMinimumHeight());
        unCheckDraw = mContext.getResources().getDrawable(R.drawable.icon_apply_check);
        unCheckDraw.setBounds(0, 0, unCheckDraw.getMinimumWidth(), unCheckDraw.getMinimumHeight());
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.tag_search_tv, null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TagHolder) {
            ((TagHolder) holder).textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            String name = tagList.get(position).get(0);
            // An empty key matches every name at index 0 with length 0, so the whole name is shown
            // plain, followed by an empty font tag.
            if (name != null && name.contains(searchKey)) {
                int index = name.indexOf(searchKey);
                int len = searchKey.length();
                // Each piece is HTML-escaped so characters such as < in a name stay literal; for
                // name "abcde" and key "cd", index 2 and length 2 give "ab", a red "cd", then "e".
                Spanned temp = Html.fromHtml(TextUtils.htmlEncode(name.substring(0, index))
                        + "<font color=#dc392e>" + TextUtils.htmlEncode(name.substring(index, index + len))
                        + "</font>" + TextUtils.htmlEncode(name.substring(index + len, name.length())));
                ((TagHolder) holder).textView.setText(temp);
            } else {
                ((TagHolder) holder).textView.setText(tagList.get(position).get(0));
            }

            // parseBoolean yields true only for "true" in any letter case, so null or any other
            // value shows the unchecked icon.
            if (Boolean.parseBoolean(tagList.get(position).get(2))) {
                ((TagHolder) holder).textView.setCompoundDrawables(null, null, mCheckeDraw, null);
            } else {
                ((TagHolder) holder).textView.setCompoundDrawables(null, null, unCheckDraw, null);
            }
            ((TagHolder) holder).textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is looked up again at tap time, using the position captured when the
                    // row was bound.
                    mListener.onItemClick(position, tagList.get(position));
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setCallBackWithStrings(CallBackWithStrings callBackWithStrings) {
        this.callBackWithStrings = callBackWithStrings;
    }

    /**
     * The given list is kept by reference, not copied, so later changes to it show up after the
     * next refresh.
     */
    public void setList(ArrayList<SparseArray<String>> tagList) {
        this.tagList = tagList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SparseArray<String> entity);
    }

    class TagHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public TagHolder(Context ctx, View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tag_txt);
        }
    }
}
