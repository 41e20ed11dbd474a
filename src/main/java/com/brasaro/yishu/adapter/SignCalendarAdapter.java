/*
 * Backs a month sign-in calendar grid in which each cell is a map of "date" and "day" strings,
 * with empty dates as padding. getView picks each cell's icon: the default, a weekly icon, a
 * month-end icon, or a signed icon chosen by coin value when the matching SignCoinEntity is lit.
 * Tapping today's cell calls the sign-in API. On success it lights the entity and shows a reward
 * dialog built from Coin and Week, then after three seconds closes it and messages the caller's
 * Handler.
 */
package com.brasaro.yishu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.entity.SignCoinEntity;
import com.brasaro.yishu.net.ApiHelper;
import com.brasaro.yishu.net.HttpUtil;
import com.brasaro.yishu.util.Constants;
import com.brasaro.yishu.util.JSONUtil;
import com.brasaro.yishu.util.ScreenHelper;
import com.brasaro.yishu.util.SharedHelper;
import com.brasaro.yishu.util.Utility;
import com.brasaro.yishu.view.SecondBeatsGetGoldDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignCalendarAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * One map per grid cell, read by the keys "date" (displayed text, empty for padding, compared
     * with entity dates) and "day" (compared with "0").
     */
    private List<Map<String, String>> daStrings;
    /**
     * Sign-in records lined up with the cells from the first dated cell onward, at index position
     * - mIndex.
     */
    private List<SignCoinEntity> entities;
    private Handler mHandler;
    private int mScreenWidth;
    private boolean isFirstWeek = true;
    private boolean isMonth = true;

    /**
     * Number of blank cells before the first dated cell, counted in the constructor; offsets
     * positions into entities.
     */
    private int mIndex;
    private int todayPos;

    public SignCalendarAdapter(Context context, List<Map<String, String>> days,
                               ArrayList<SignCoinEntity> entities, int todayPos,
                               Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (days == null)
            daStrings = new ArrayList<Map<String, String>>();
        else
            daStrings = days;
        this.todayPos = todayPos;
        this.entities = new ArrayList<SignCoinEntity>();
        this.mHandler = handler;
        // With an empty entity list, mIndex stays 0 and the fresh empty list is kept, so no cell
        // can show a signed icon.
        if (entities.size() > 0) {
            // 统计月初前的空白格数量
            int i = 0;
            // For example, if the first three cells have empty dates, the loop stops at the fourth
            // with mIndex 3, so cell 3 pairs with entities.get(0); the size check stops it on an
            // all-blank grid.
            while (i < daStrings.size() && daStrings.get(i).get("date").isEmpty()) {
                mIndex++;
                i++;
            }
            this.entities = entities;
        }
    }

    @Override
    public int getCount() {
        return daStrings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sign_calendar_item, null, false);
            // Width is (screen width minus 25 dp) / 7 by integer division, height 0.8 of that:
            // with 25 dp as 75 px on a 1080 px screen, 1005 / 7 = 143 px wide and (int) 114.4 =
            // 114 px high.
            AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(
                    (mScreenWidth - ScreenHelper.dip2px(mContext, 25)) / 7, (int) ((mScreenWidth - ScreenHelper.dip2px(mContext, 25)) / 7 * 0.8));
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_calendar_item);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_calendar_item);
            // The layout's own icon is saved once so recycled views can be reset to it below.
            holder.defIcon = holder.iv.getDrawable();
            convertView.setLayoutParams(lParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(daStrings.get(position).get("date"));
        if (daStrings.get(position).get("date").isEmpty())
            holder.iv.setVisibility(View.GONE);
        else {
            holder.iv.setVisibility(View.VISIBLE);
            // Reset first, since a recycled convertView may still show the icon of the cell it
            // last held.
            holder.iv.setImageDrawable(holder.defIcon);
            // A "day" of "0" takes the weekly icon; the month-end and signed checks below can
            // still override it.
            if (daStrings.get(position).get("day").equals("0")) {
                holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_week_sign));
                isFirstWeek = false;
            }
            // A dated cell followed by a blank one is the month's last day, and gets this icon
            // each time it is bound. If the last day is also the last cell, no month icon is set.
            if (!daStrings.get(position).get("date").isEmpty()) {
                if (daStrings.size() > position + 1) {
                    if (daStrings.get(position + 1).get("date").isEmpty()) {
                        holder.iv.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.icon_month_sign));
                        isMonth = false;
                    }
                }
            }
            // Pairs the cell with entities.get(position - mIndex), e.g. mIndex 3 and position 10
            // give index 7; the signed icon only shows when that entity's date, as text, equals
            // the cell's date and it is lit.
            if (position >= mIndex && position - mIndex < entities.size()) {
                SignCoinEntity entity = entities.get(position - mIndex);
                if (daStrings.get(position).get("date").equals(entity.getDate() + "") && entity.isLight()) {
                    // Coin picks the signed icon: 1 for a plain day, 5 or 6 for the week icon, 15,
                    // 16 or 21 for the month icon; any other value keeps the icon chosen above.
                    switch (entity.getCoin()) {
                        case 1:
                            holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_signed_gold));
                            break;
                        case 5:
                            holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_week_signed));
                            break;
                        case 6:
                            holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_week_signed));
                            break;
                        case 15:
                            holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_month_signed));
                            break;
                        case 16:
                            holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_month_signed));
                            break;
                        case 21:
                            holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_month_signed));
                            break;
                    }

                }
            }
        }

        // A new listener replaces the old one on each bind so the captured position always matches
        // the cell.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (daStrings.get(position).isEmpty()) {
                    Utility.showToast(mContext, "");
                } else {
                    if (position != todayPos) {
                        Utility.showToast(mContext, "您只能签到今日！");
                    } else {
                        // The stored user id is parsed as an int, so a non-numeric value throws
                        // NumberFormatException before any request is made.
                        ApiHelper.getInstance().signIn(mContext, new HttpUtil.CallBackResultPost() {
                            @Override
                            public void jsonCallback(JSONObject jsonObject) {
                                // Lights the matching record in memory so the next bind of this
                                // cell shows the signed icon; the grid is not redrawn here.
                                if (position - mIndex < entities.size()) {
                                    entities.get(position - mIndex).setLight(true);
                                }
                                JSONObject dataJSON = JSONUtil.getJSONObject(jsonObject, "data", null);
                                // Coin and Week default to 0 when absent.
                                int coin = JSONUtil.getInt(dataJSON, "Coin", 0);
                                int week = JSONUtil.getInt(dataJSON, "Week", 0);
                                String msgTxt= null;//获取礼包信息
                                // With Week 7, Coin 1, 6 and 21 get their own texts; otherwise
                                // Coin 16 gets the 25-day bonus text; every other case, e.g. Week
                                // 3 with Coin 1, reports the plain coin count.
                                if(week == 7){
                                    if(coin == 1){
                                        msgTxt = "<font color=\"#ffffff\">恭喜你获得</font><font color=\"#F09C0F\">" + 1 + "金币</font><br><font size=\"1\" color=\"#ffffff\">连续签到1周还有额外奖励哟</font>";
                                    }else if(coin == 6){
                                        msgTxt = "<font color=\"#ffffff\">恭喜你连续签满1周</font><br><font color=\"#ffffff\">额外奖励</font><font color=\"#F09C0F\">5+1个金币</font>";
                                    }else if(coin == 21){
                                        msgTxt = "<font color=\"#ffffff\">恭喜你签满25天并这周</font><br><font color=\"#ffffff\">额外奖励</font><font color=\"#F09C0F\">15+5+1个金币</font>";
                                    }else{
                                        msgTxt = "<font color=\"#ffffff\">恭喜你获得</font><font color=\"#F09C0F\">" + coin + "金币</font>";
                                    }
                                }else if(coin == 16){
                                    msgTxt = "<font color=\"#ffffff\">恭喜你签满25天</font><br><font color=\"#ffffff\">额外奖励</font><font color=\"#F09C0F\">15+1个金币</font>";
                                }else{
                                    msgTxt = "<font color=\"#ffffff\">恭喜你获得</font><font color=\"#F09C0F\">" + coin + "金币</font>";
                                }

                                final SecondBeatsGetGoldDialog dialog = new SecondBeatsGetGoldDialog(mContext, R.style.progressDialog, coin);
                                dialog.show();

                                TextView tvGold = dialog.getTvGold();
                                tvGold.setText(Html.fromHtml(msgTxt));
                                // After 3000 ms the dialog closes and the caller's handler gets a
                                // message with arg1 0, the adapter's signal that sign-in finished.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        Message message = Message.obtain();
                                        message.arg1 = 0;
                                        mHandler.sendMessage(message);
                                    }
                                }, 3 * 1000);//3秒后消失
                            }

                            @Override
                            public void errorCallback(JSONObject jsonObject) {
                                Utility.showToastError(mContext, jsonObject);
                            }
                        }, Integer.parseInt(SharedHelper.getInstance(mContext).getUserId()), Constants.UserToken);
                    }
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv;
        ImageView iv;
        Drawable defIcon;
    }

}
