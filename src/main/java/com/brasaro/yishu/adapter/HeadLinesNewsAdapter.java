/*
 * Feeds headline news entities into list rows, each showing a relative time, title, like count, an
 * optional horizontal image strip and like/share controls. The user's likes are kept in the
 * "special_praise" preferences under "newsLike" as one string of entries joined by "&&&". Each
 * entry is a single mark character followed by the news title, with 'y' meaning liked. getView and
 * updateItem both read this string to pick the heart icon. A like tap posts to the server; on
 * success it marks the row, raises the count after a delay and records the title in that string.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.activity.HeadLineNewsDetailActivity;
import com.brasaro.yishu.entity.HeadlinesEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.DisplayUtil;
import com.brasaro.yishu.util.TimeTool;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.MHoriZonScrollView;
import com.brasaro.yishu.view.NoScrollGridView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class HeadLinesNewsAdapter extends BaseAdapter {
    /**
     * List view used by updateItem to find a row on screen; while it is null, a like changes the
     * data but redraws no row.
     */
    private ListView mListView;

    public ListView getmListView() {
        return mListView;
    }

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }

    /**
     * Backing list, also passed whole to the detail screen, so the position sent with it indexes
     * into this same list.
     */
    private List<HeadlinesEntity> mList;
    private Context mContext;
    private WindowManager wm;
    private int width;
    private SharedPreferences sp;
    /**
     * Scratch fields reused by getView and updateItem for the raw like history and its split
     * entries; each call overwrites them.
     */
    private String likeNum;
    private String[] num;

    public HeadLinesNewsAdapter(Context context,
                                List<HeadlinesEntity> list) {
        this.mContext = context;
        this.mList = list;
        this.wm = (WindowManager) this.mContext
                .getSystemService(Context.WINDOW_SERVICE);
        this.width = wm.getDefaultDisplay().getWidth();//获得屏幕宽度
        // Preferences file holding the like history string that every row bind reads.
        sp = context.getSharedPreferences("special_praise", Context.MODE_APPEND);
    }

    public List<HeadlinesEntity> getLeadLiensNewsList() {
        return mList;
    }

    /**
     * Replaces the list and redraws; listeners created earlier look up their captured position in
     * the new list when tapped.
     */
    public void setLeadLiensNewsList(List<HeadlinesEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when the list changes.
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips findViewById.
     */
    public class MyHolder {
        private TextView mTvTime;
        private MHoriZonScrollView mHr;
        private TextView mTvTitle;
        private TextView mTvPraise;
        private TextView mTvSource;
        private ImageView mIvComment;
        private ImageView mIvSetPraise;
        private LinearLayout mLinearLayout;
        private LinearLayout mLinearLove;
        private NoScrollGridView mGridView;
    }

    /**
     * Lays the images out as one row: the grid is image count times 80 dp wide with one
     * unstretched 80 dp column per image, e.g. 4 images give a 320 dp grid of four columns. The
     * grid is disabled and not clickable, so it shows no press state of its own.
     */
    private void setGridView(String[] img, MyHolder mHolder) {
        int size = img.length;
        int length = DisplayUtil.dip2px(mContext, 80);
        int gridviewWidth = DisplayUtil.dip2px(mContext, size * (80));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        mHolder.mGridView.setLayoutParams(lp); // 设置GirdView布局参数,横向布局的关键
        mHolder.mGridView.setColumnWidth(length); // 列表项宽
        mHolder.mGridView.setStretchMode(GridView.NO_STRETCH);
        mHolder.mGridView.setNumColumns(size); // 设置列数量=列表集合数
        // A new image adapter is built on each bind because a recycled grid may still hold another
        // row's images.
        GridImageAdapter adapter = new GridImageAdapter(mContext, img);
        mHolder.mGridView.setAdapter(adapter);
        mHolder.mGridView.setClickable(false);
        mHolder.mGridView.setPressed(false);
        mHolder.mGridView.setEnabled(false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyHolder mHolder;
        if (convertView == null) {
            mHolder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_headline, null);
            mHolder.mTvTime = (TextView) convertView
                    .findViewById(R.id.head_adapter_time);
            mHolder.mHr = (MHoriZonScrollView) convertView
                    .findViewById(R.id.head_adapter_hs);
            mHolder.mTvTitle = (TextView) convertView
                    .findViewById(R.id.head_adapter_tv_title);

            mHolder.mTvSource = (TextView) convertView
                    .findViewById(R.id.head_adapter_tv_source);

            mHolder.mIvComment = (ImageView) convertView
                    .findViewById(R.id.head_adapter_iv_share);
            mHolder.mTvPraise = (TextView) convertView
                    .findViewById(R.id.head_adapter_tv_lovenum);
            mHolder.mLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.head_adapter_linear);

            mHolder.mIvSetPraise = (ImageView) convertView
                    .findViewById(R.id.head_adapter_iv_love);
            mHolder.mLinearLove = (LinearLayout) convertView
                    .findViewById(R.id.head_adapter_ll_love);
            mHolder.mGridView = (NoScrollGridView) convertView
                    .findViewById(R.id.grid);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyHolder) convertView.getTag();
        }
        String diffTime = TimeTool.getTimeDiff(
                mList.get(position).getServerTime(), mList.get(position)
                        .getInDate());
        boolean isLike = false;
        // No stored history means nothing has been liked yet, so the plain heart is shown.
        likeNum = sp.getString("newsLike", null);
        if (likeNum == null) {
            mHolder.mIvSetPraise.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.speshw_item_xihuan));
        } else {
            // split drops trailing empty strings, so the trailing "&&&" the writer leaves adds no
            // empty entry.
            num = likeNum.split("&&&");
            for (int i = 0; i < num.length; i++) {
                // An entry matches when it is one mark character followed by the title, and the
                // first match decides the icon.
                if (!(num[i].endsWith(mList.get(position).getTitle())
                        && num[i].length() == mList.get(position).getTitle().length() + 1)) {
                    continue;
                } else {
                    // Any mark other than 'y' counts as not liked; with no matching entry isLike
                    // stays false.
                    if (num[i].charAt(0) == 'y') {
                        isLike = true;
                    } else {
                        isLike = false;
                    }
                    break;
                }
            }

            if (isLike) {
                mHolder.mIvSetPraise.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.speshw_item_xihuaned));
            } else {
                mHolder.mIvSetPraise.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.speshw_item_xihuan));
            }
        }
        mHolder.mTvTime.setText(Html.fromHtml(diffTime));
        mHolder.mTvTitle.setText(mList.get(position).getTitle());
        mHolder.mTvPraise.setText(mList.get(position).getPraise());
        // INVISIBLE hides the source text but keeps its space in the layout.
        mHolder.mTvSource.setVisibility(View.INVISIBLE);
        final String[] mImage = mList.get(position).getImageSrc();
        // The strip needs at least three images; rows with zero to two hide it, and a recycled row
        // that was hidden is shown again when it gets enough images.
        if (mImage != null && mImage.length >= 3) {//如果有图片则在页面中显示
            if (mHolder.mLinearLayout.getVisibility() == View.GONE) {
                mHolder.mLinearLayout.setVisibility(View.VISIBLE);
            }
            setGridView(mImage, mHolder);
        } else {
            mHolder.mLinearLayout.setVisibility(View.GONE);
        }

        // Opens the detail screen with the tapped position, the whole list and type "headline";
        // the Serializable cast needs the list instance itself to be serializable, as an ArrayList
        // is.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, HeadLineNewsDetailActivity.class);
                mIntent.putExtra("position", position);
                mIntent.putExtra("headlineslist", (Serializable) getLeadLiensNewsList());
                mIntent.putExtra("type", "headline");
                mContext.startActivity(mIntent);
            }
        });
        // A single touch reported by the scroller over the image strip opens the same detail
        // screen.
        mHolder.mHr.setOnSingleTouchListener(new MHoriZonScrollView.OnSingleTouchListener() {//处理横向整体
            @Override
            public void onSingleTouch() {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, HeadLineNewsDetailActivity.class);
                mIntent.putExtra("position", position);
                mIntent.putExtra("headlineslist", (Serializable) getLeadLiensNewsList());
                mIntent.putExtra("type", "headline");
                mContext.startActivity(mIntent);
            }
        });
        // The like area's tag holds the heart view and the heart's tag holds the bound position;
        // the callback checks them later because the row may have been recycled for another item
        // before the server answers.
        mHolder.mLinearLove.setTag(mHolder.mIvSetPraise);//处理点赞
        mHolder.mIvSetPraise.setTag(position);
        mHolder.mLinearLove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The ID string is parsed as an int here, so a non-numeric ID throws before any
                // request is sent.
                ApiHelper
                        .getInstance()
                        .setNewsPraise(
                                Integer.parseInt(mList.get(position).ID), 1,
                                mContext, new HttpUtil.CallBackResultPost() {

                                    @Override
                                    public void jsonCallback(JSONObject result) {
                                        Animation mAnim = AnimationUtils
                                                .loadAnimation(mContext,
                                                        R.anim.praise_anim);
                                        // Only when the heart still carries this position is it
                                        // switched to the liked icon and animated; otherwise the
                                        // row now shows another item and is left alone.
                                        if (Integer.valueOf(position).equals(
                                                ((ImageView) view.getTag()).getTag())) {
                                            ((ImageView) view.getTag())
                                                    .setImageDrawable(mContext
                                                            .getResources()
                                                            .getDrawable(
                                                                    R.drawable.speshw_item_xihuaned));
                                            ((ImageView) view.getTag())
                                                    .startAnimation(mAnim);
                                        }
                                        // The count rises by one 800 ms later, e.g. "12" becomes
                                        // "13", and updateItem redraws the row; the commit below
                                        // has already run by then, so its history read sees this
                                        // like.
                                        Handler handel = new Handler();
                                        handel.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mList.get(position)
                                                        .setPraise(
                                                                (Integer.parseInt(
                                                                        mList.get(
                                                                                position)
                                                                                .getPraise())
                                                                        + 1)
                                                                        + "");
                                                updateItem(position);
                                            }
                                        }, 800);
                                        SharedPreferences.Editor editor = sp.edit();
                                        // An empty default sends a first-ever like to the else
                                        // branch.
                                        String longhistory = sp.getString("newsLike", "");
                                        if (!longhistory.isEmpty()) {
                                            String[] history = longhistory.split("&&&");//切割字符串
                                            int i = 0;
                                            // Finds the first entry with this exact title and
                                            // rewrites its mark to 'y'; if i ends at
                                            // history.length, no entry matched.
                                            for (; i < history.length; i++) {
                                                if (history[i].endsWith(mList.get(position).getTitle())
                                                        && history[i].length() == mList.get(position).getTitle().length() + 1) {
                                                    history[i] = "y" + mList.get(position).getTitle();
                                                    break;
                                                }
                                            }
                                            // Rebuilds the string with "&&&" after every entry,
                                            // e.g. title "B" and history "yA&&&nB" give
                                            // "yA&&&yB&&&".
                                            StringBuilder builder = new StringBuilder();
                                            for (int j = 0; j < history.length; j++) {
                                                builder.append(history[j] + "&&&");//拼接"&&&"
                                            }
                                            // i reaching history.length means the loop found no entry
                                            // for this title.
                                            if (i == history.length) {
                                                // A new entry is appended without a trailing
                                                // separator, e.g. title "C" and history "yA" give
                                                // "yA&&&yC"; the next rebuild adds one.
                                                builder.append("y" + mList.get(position).getTitle());

                                            }
                                            longhistory = builder.toString();
                                        } else {
                                            // First entry ever, stored with a trailing separator.
                                            longhistory = "y" + mList.get(position).getTitle() + "&&&";
                                        }
                                        editor.putString("newsLike", longhistory);
                                        // commit writes synchronously, so the stored history is
                                        // updated before this callback returns.
                                        editor.commit();
                                    }

                                    @Override
                                    public void errorCallback(JSONObject result) {
                                        // On a server error only a toast appears; icon, count and
                                        // history stay as they were.
                                        Utility.showToastError(mContext, result);
                                    }
                                });
            }
        });
        mHolder.mIvComment.setOnClickListener(new View.OnClickListener() {//处理分享

            @Override
            public void onClick(View v) {
                // Sharing is left to the listener set through setHeadLineShare; without one the
                // tap does nothing.
                if (mShare != null) {
                    mShare.headLineShare(position);
                }
            }
        });
        return convertView;
    }

    public Context getmContext() {
        return mContext;
    }

    // 更新列表item中对应view的实用函数
    private void updateItem(int index) {
        // Only a row on screen is refreshed: the child index is the item position minus the first
        // visible position plus one, e.g. item 5 with position 3 first visible reads child 3; an
        // off-screen row gives null and is skipped.
        if (mListView != null) {
            int visiblePosition = mListView.getFirstVisiblePosition();
            View view = mListView.getChildAt(index - visiblePosition + 1);
            if (view != null) {
                MyHolder holder = (MyHolder) view.getTag();
                boolean isLike = false;
                // Applies getView's icon rule to the freshly stored history, then shows the item's
                // current count.
                likeNum = sp.getString("newsLike", null);
                if (likeNum == null) {
                    holder.mIvSetPraise.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.speshw_item_xihuan));
                } else {
                    num = likeNum.split("&&&");
                    for (int i = 0; i < num.length; i++) {
                        if (!(num[i].endsWith(mList.get(index).getTitle())
                                && num[i].length() == mList.get(index).getTitle().length() + 1)) {
                            continue;
                        } else {
                            if (num[i].charAt(0) == 'y') {
                                isLike = true;
                            } else {
                                isLike = false;
                            }
                            break;
                        }
                    }
                    if (isLike) {
                        holder.mIvSetPraise.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.speshw_item_xihuaned));
                    } else {
                        holder.mIvSetPraise.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.speshw_item_xihuan));
                    }
                }
                holder.mTvPraise.setText(mList.get(index).getPraise());
            }
        }
    }

    /**
     * Share listener; stays null until setHeadLineShare is called.
     */
    OnHeadLineShare mShare;

    public interface OnHeadLineShare {
        void headLineShare(int position);
    }

    public void setHeadLineShare(OnHeadLineShare mIface) {
        mShare = mIface;
    }
}
