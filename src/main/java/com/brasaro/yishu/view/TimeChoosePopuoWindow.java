/*
 * Shows a popup with five scroll pickers (year, month, day, hour, minute) for choosing either a
 * begin time or an end time, and hands the chosen texts to a callback when OK is tapped. Callers
 * set the mode with setState and, for ENDTIME, set beginTimeUnix, both before showAtLocation; that
 * call fills every picker. In BEGIN mode the choices start at the current date and next hour. In
 * ENDTIME mode they run from one hour to two days after the begin time. Each picker's
 * end-of-scroll listener then rebuilds the lower pickers' option lists. Those lists are shared
 * fields, cleared and refilled on every change.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The class is its own click listener so that onClick can tell the OK text view apart by identity.
 * The five picker views, the reference option tables and the per-mode valid lists are all fields
 * shared between showAtLocation and the scroll listeners.
 */
public class TimeChoosePopuoWindow extends PopupWindow implements View.OnClickListener {
    /**
     * BEGIN and ENDTIME each get their own branch in showAtLocation. TIME has no branch of its
     * own; in the year and day listeners it takes the same else path as ENDTIME.
     */
    public static enum MState {
        TIME, BEGIN, ENDTIME
    }

    /**
     * Starts as BEGIN in the constructor. The listeners read it on every scroll to decide which
     * set of fields and lists to update.
     */
    private MState state;

    private View mMenuView;

    /**
     * The five pickers come from the inflated layout. The month, day and hour pickers get new data
     * whenever a higher picker settles.
     */
    private ScrollerNumberPicker mMonthScrollPiker, mHourScrollPiker,
            mMinScrollPiker, mDayScrollPiker, mYearScrollPiker;

    // 选择的年份
    private int mSelcectYear;

    // 选择的月份
    private int mSelectedMonth;

    // 选择的日期
    private int mSelectedDay;

    // 选择的钟点
    private int mSelectedHour;

    /**
     * The mSelectedEnd* fields hold end-mode picks parsed from picker text. The year and month
     * listeners fill them in, and endMonthChange reads the year and month values to decide which
     * range applies.
     */
    private int mSelectedEndYear;

    private int mSelectedEndMonth;

    private int mSelectedEndDay;

    private int mSelectedEndHour;

    private int mSelectedEndMin;

    /**
     * A time in seconds: showAtLocation multiplies it by 1000 before building a Date. It must be
     * set before an ENDTIME showing, because both end bounds are derived from it.
     */
    private long beginTimeUnix;

    /**
     * Stored and returned only through its setter and getter; nothing else in this class reads it.
     */
    private long endTimeUnix;

    // 结束时间最早可选的年份，月份，日期，钟点（开始时间后一小时）
    private int endYear, endMonth, endDay, endHour;

    // 结束时间最晚可选的年份，月份，日期，钟点（开始时间后两天）
    private int endYear2, endMonth2, endDay2, endHour2;

    // 大月
    private String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};

    // 小月
    private String[] months_little = {"4", "6", "9", "11"};

    // 大月list
    private List<String> list_big = Arrays.asList(months_big);

    // 小月list
    private List<String> list_little = Arrays.asList(months_little);

    /**
     * Month labels carry the 月 suffix. Index i holds month i+1, so a lookup by mNowMonth + "月"
     * finds the current month's position.
     */
    private String[] months = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月",
            "10月", "11月", "12月"};

    /**
     * The four day tables hold 31, 30, 29 and 28 labels, used for big months, small months, leap
     * February and common February. A valid range is made by finding a start label and copying
     * from there to the table's end.
     */
    private String[] mBigDays = {"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日",
            "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日", "19日",
            "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日",
            "30日", "31日"};

    private String[] mSmallDays = {"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日",
            "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日",
            "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日",
            "29日", "30日"};

    private String[] mTwoMonthDays = {"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日",
            "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日",
            "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日",
            "29日"};

    private String[] mTwoMonthSmallDays = {"1日", "2日", "3日", "4日", "5日", "6日", "7日",
            "8日", "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日",
            "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日",
            "28日"};

    /**
     * Hour labels are zero-padded, so lookups build "0" + hour for values under 10: for mNowHour 9
     * the search text is "09时".
     */
    private String[] hour = {"00时", "01时", "02时", "03时", "04时", "05时", "06时", "07时",
            "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时",
            "18时", "19时", "20时", "21时", "22时", "23时"};

    /**
     * Only one minute choice exists, so the minute picker always shows 00分 whatever the current
     * minute is.
     */
    private String[] min = {"00分"};

    /**
     * Reference lists copied from the arrays in the constructor. Their contents are never changed
     * afterwards; only the *_valid lists are cleared and refilled.
     */
    private ArrayList<String> year_List = null;

    private ArrayList<String> hour_List = null;

    private ArrayList<String> day_biglist = null;

    private ArrayList<String> day_smalllist = null;

    private ArrayList<String> twoday_biglist = null;

    private ArrayList<String> twoday_smalllist = null;

    private ArrayList<String> month_list = null;

    private ArrayList<String> min_list = null;

    /**
     * Begin-mode subsets, created on the first BEGIN showing. They are cleared and refilled there
     * and in the year, month and day listeners, which assumes a BEGIN showing happened before any
     * begin-mode scroll.
     */
    private ArrayList<String> month_valid_list = null;

    private ArrayList<String> year_valid_list = null;

    private ArrayList<String> hour_valid_List = null;

    private ArrayList<String> day_valid_List = null;

    /**
     * End-mode subsets, created on the first ENDTIME showing and rebuilt by the end-mode branches
     * of the listeners and by endMonthChange.
     */
    private ArrayList<String> end_month_valid_list = null;

    private ArrayList<String> end_year_valid_list = null;

    private ArrayList<String> end_hour_valid_List = null;

    private ArrayList<String> end_day_valid_List = null;

    // 用来获取系统时间
    private Calendar calendar = null;

    // 获取当前年份
    private int systemYear = 0;

    // 获取当前月份
    private int mNowMonth = 0;

    // 获取当前日期
    private int mNowDay = 0;

    // 获取当前小时
    private int mNowHour = 0;

    // 获取当前分钟
    private int mNowMin = 0;

    private TextView mTvOk;

    OnChoosePopClick onChoosePopClick;

    public interface OnChoosePopClick {
        public void chooseTime(MState state, String year, String month,
                               String day, String hour, String min);
    }

    /**
     * Inflates the layout, looks up the pickers and OK text, sets up the popup window, builds the
     * reference lists and registers the scroll listeners. Pickers receive their data only later,
     * in showAtLocation.
     */
    public TimeChoosePopuoWindow(Context context) {
        super();
        // BEGIN is the default, so a popup shown without a setState call behaves as a begin-time
        // chooser.
        state = MState.BEGIN;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the view becomes the PopupWindow content, not a
        // child of an existing hierarchy.
        mMenuView = inflater.inflate(R.layout.popupwindow_choosetime, null);
        mMonthScrollPiker = (ScrollerNumberPicker) mMenuView
                .findViewById(R.id.ct_monthday);
        mHourScrollPiker = (ScrollerNumberPicker) mMenuView
                .findViewById(R.id.ct_hour);
        mMinScrollPiker = (ScrollerNumberPicker) mMenuView
                .findViewById(R.id.ct_min);
        mDayScrollPiker = (ScrollerNumberPicker) mMenuView
                .findViewById(R.id.ct_day);
        mYearScrollPiker = (ScrollerNumberPicker) mMenuView
                .findViewById(R.id.ct_year);
        mTvOk = (TextView) mMenuView.findViewById(R.id.timepop_tv_ok);
        // onClick reacts only when the clicked view is mTvOk.
        mTvOk.setOnClickListener(this);
        setContentView(mMenuView);
        // 设置宽度
        setWidth(LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(LayoutParams.WRAP_CONTENT);
        // 设置可获取焦点
        setFocusable(true);
        // 设置背景颜色透明
        Drawable dw = context.getResources().getDrawable(R.color.transparent);
        // The transparent color resource serves as the popup background, so only the inflated
        // layout's own drawing shows.
        setBackgroundDrawable(dw);
        // 设置按钮点击之外可以消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is relative to the root view, and event.getY on a listener attached to
                // that same root uses the same origin, so the two values can be compared directly.
                int height = mMenuView.findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                // Only the finger-up step is checked, so a drag that starts on the panel and ends
                // above it still dismisses.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, which consumes all touches that reach the root
                // view itself.
                return true;
            }
        });

        // 初始化各个数组
        month_list = new ArrayList<String>(Arrays.asList(months));
        // Copied into new ArrayLists because Arrays.asList views have a fixed size. The pickers'
        // setData takes ArrayList.
        hour_List = new ArrayList<String>(Arrays.asList(hour));
        min_list = new ArrayList<String>(Arrays.asList(min));
        day_biglist = new ArrayList<String>(Arrays.asList(mBigDays));
        day_smalllist = new ArrayList<String>(Arrays.asList(mSmallDays));
        twoday_biglist = new ArrayList<String>(Arrays.asList(mTwoMonthDays));
        twoday_smalllist = new ArrayList<String>(
                Arrays.asList(mTwoMonthSmallDays));
        // Eleven entries: the current year through ten years ahead, each with the 年 suffix. Begin
        // mode always shows this whole list starting at index 0.
        year_List = new ArrayList<String>();
        calendar = Calendar.getInstance();
        systemYear = calendar.get(Calendar.YEAR);
        year_List.add(systemYear + "年");
        year_List.add((systemYear + 1) + "年");
        year_List.add((systemYear + 2) + "年");
        year_List.add((systemYear + 3) + "年");
        year_List.add((systemYear + 4) + "年");
        year_List.add((systemYear + 5) + "年");
        year_List.add((systemYear + 6) + "年");
        year_List.add((systemYear + 7) + "年");
        year_List.add((systemYear + 8) + "年");
        year_List.add((systemYear + 9) + "年");
        year_List.add((systemYear + 10) + "年");
        // 滑动监听
        initScrollListener();
    }

    public long getBeginTimeUnix() {
        return beginTimeUnix;
    }

    public void setBeginTimeUnix(long beginTimeUnix) {
        this.beginTimeUnix = beginTimeUnix;
    }

    public long getEndTimeUnix() {
        return endTimeUnix;
    }

    public void setEndTimeUnix(long endTimeUnix) {
        this.endTimeUnix = endTimeUnix;
    }

    /**
     * 滑动监听
     */
    private void initScrollListener() {
        // The trailing "年" is dropped before parsing. In BEGIN the month, day and hour lists are
        // reset to the earliest choices of the chosen year.
        mYearScrollPiker
                .setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        // For the current year, the month, day and hour lists are the ones trimmed
                        // from today in showAtLocation. For any later year the full tables are
                        // used; the day table is the 31-day one because the month resets to 1月.
                        if (state == MState.BEGIN) {
                            mSelcectYear = Integer.parseInt(text.substring(0,
                                    text.length() - 1));
                            if (mSelcectYear == systemYear) {
                                // Resetting the selected month and day keeps them in step with the
                                // pickers, which now sit on index 0. The month and day listeners
                                // compare these fields to today.
                                mSelectedMonth = mNowMonth;
                                mSelectedDay = mNowDay;
                                setMonth(month_valid_list, 0);
                                setDay(day_valid_List, 0);
                                setHour(hour_valid_List, 0);
                            } else {
                                mSelectedMonth = 1;
                                mSelectedDay = 1;
                                setMonth(month_list, 0);
                                setDay(day_biglist, 0);
                                setHour(hour_List, 0);
                            }
                        } else {
                            // Changing the end year matters only when the end range spans two
                            // years. Within two days that means the earlier year's month is
                            // December and the later year's is January.
                            mSelectedEndYear = Integer.parseInt(text.substring(
                                    0, text.length() - 1));
                            if (endYear != endYear2) {
                                if (mSelectedEndYear == endYear) {
                                    // Earliest year: only endMonth is offered. Days run from
                                    // endDay to 31 (December has 31 days, so day_biglist fits) and
                                    // hours from endHour to 23.
                                    end_month_valid_list.clear();
                                    end_month_valid_list.add(endMonth + "月");
                                    setMonth(end_month_valid_list, 0);
                                    end_day_valid_List.clear();
                                    int y = 0;
                                    // Finds endDay's position in the 31-day table. Example: endDay
                                    // 30 gives index 29, so the copy below yields 30日 and 31日.
                                    for (int k = 0; k < day_biglist.size(); k++) {
                                        if (day_biglist.get(k).equals(
                                                endDay + "日")) {
                                            y = k;
                                            break;
                                        }
                                    }
                                    for (int k = y; k < day_biglist.size(); k++) {
                                        end_day_valid_List.add(day_biglist
                                                .get(k));
                                    }
                                    setDay(end_day_valid_List, 0);
                                    end_hour_valid_List.clear();
                                    // endHour is used directly as an index, which works because
                                    // hour_List index i holds the label for hour i.
                                    for (int k = endHour; k < hour_List.size(); k++) {
                                        end_hour_valid_List.add(hour_List
                                                .get(k));
                                    }
                                    setHour(end_hour_valid_List, 0);
                                } else {
                                    // Later year: only endMonth2 is offered, with days 1 through
                                    // endDay2. Example: endDay2 2 copies indexes 0 and 1, giving
                                    // 1日 and 2日. All 24 hours are offered here.
                                    end_month_valid_list.clear();
                                    end_month_valid_list.add(endMonth2 + "月");
                                    setMonth(end_month_valid_list, 0);
                                    end_day_valid_List.clear();
                                    for (int k = 0; k < endDay2; k++) {
                                        end_day_valid_List.add(day_biglist
                                                .get(k));
                                    }
                                    setDay(end_day_valid_List, 0);
                                    end_hour_valid_List.clear();
                                    for (int k = 0; k < hour_List.size(); k++) {
                                        end_hour_valid_List.add(hour_List
                                                .get(k));
                                    }
                                    setHour(end_hour_valid_List, 0);
                                }
                            }
                        }
                    }

                    @Override
                    public void selecting(int id, String text) {

                    }
                });

        mMonthScrollPiker
                .setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        // In BEGIN mode, picking the current month of the current year trims days
                        // to today onward and hours to mNowHour onward. Any other month gets its
                        // full day table and all hours.
                        if (state == MState.BEGIN) {
                            mSelectedMonth = Integer.parseInt(text.substring(0,
                                    text.length() - 1));
                            if (mSelcectYear == systemYear
                                    && mSelectedMonth == (mNowMonth)) {
                                day_valid_List.clear();
                                int j = 0;
                                // The day table is chosen by the current month, and February's
                                // leap check uses systemYear, because this branch runs only when
                                // the chosen year is the current one.
                                if (list_big.contains(String
                                        .valueOf(mNowMonth))) {
                                    for (int k = 0; k < day_biglist.size(); k++) {
                                        if (day_biglist.get(k).equals(
                                                mNowDay + "日")) {
                                            j = k;
                                            break;
                                        }
                                    }
                                    for (int k = j; k < day_biglist.size(); k++) {
                                        day_valid_List.add(day_biglist.get(k));
                                    }
                                    setDay(day_valid_List, 0);
                                } else if (list_little.contains(String
                                        .valueOf(mNowMonth))) {
                                    for (int k = 0; k < day_smalllist.size(); k++) {
                                        if (day_smalllist.get(k).equals(
                                                mNowDay + "日")) {
                                            j = k;
                                            break;
                                        }
                                    }
                                    for (int k = j; k < day_smalllist.size(); k++) {
                                        day_valid_List
                                                .add(day_smalllist.get(k));
                                    }
                                    setDay(day_valid_List, 0);
                                } else {
                                    // Gregorian leap rule: divisible by 4 but not by 100, or
                                    // divisible by 400. && binds tighter than ||, so 2000 counts
                                    // as leap and 1900 does not.
                                    if (systemYear % 4 == 0
                                            && systemYear % 100 != 0
                                            || systemYear % 400 == 0) {
                                        for (int k = 0; k < twoday_biglist
                                                .size(); k++) {
                                            if (twoday_biglist.get(k).equals(
                                                    mNowDay + "日")) {
                                                j = k;
                                                break;
                                            }
                                        }
                                        for (int k = j; k < twoday_biglist
                                                .size(); k++) {
                                            day_valid_List.add(twoday_biglist
                                                    .get(k));
                                        }
                                        setDay(day_valid_List, 0);
                                    } else {
                                        for (int k = 0; k < twoday_smalllist
                                                .size(); k++) {
                                            if (twoday_smalllist.get(k).equals(
                                                    mNowDay + "日")) {
                                                j = k;
                                                break;
                                            }
                                        }
                                        for (int k = j; k < twoday_smalllist
                                                .size(); k++) {
                                            day_valid_List
                                                    .add(twoday_smalllist
                                                            .get(k));
                                        }
                                        setDay(day_valid_List, 0);
                                    }
                                }
                                hour_valid_List.clear();
                                // Finds the zero-padded label for mNowHour; the earlier hours are
                                // dropped. Example: mNowHour 15 matches index 15, leaving 15时
                                // through 23时.
                                int k = 0;
                                for (int t = 0; t < hour_List.size(); t++) {
                                    if (hour_List.get(t).equals(
                                            (mNowHour < 10 ? "0" : "") + mNowHour + "时")) {
                                        k = t;
                                        break;
                                    }
                                }
                                for (int t = k; t < hour_List.size(); t++) {
                                    hour_valid_List.add(hour_List.get(t));
                                }
                                setHour(hour_valid_List, 0);
                            } else {
                                // The full table comes from the newly selected month. February's
                                // length depends on mSelcectYear, the year the user actually
                                // picked.
                                if (list_big.contains(String
                                        .valueOf(mSelectedMonth))) {
                                    setDay(day_biglist, 0);
                                } else if (list_little.contains(String
                                        .valueOf(mSelectedMonth))) {
                                    setDay(day_smalllist, 0);
                                } else {
                                    if (mSelcectYear % 4 == 0
                                            && mSelcectYear % 100 != 0
                                            || mSelcectYear % 400 == 0) {
                                        setDay(twoday_biglist, 0);
                                    } else {
                                        setDay(twoday_smalllist, 0);
                                    }
                                }
                                setHour(hour_List, 0);
                            }
                        } else if (state == MState.ENDTIME) {
                            mSelectedEndMonth = Integer.parseInt(text.substring(
                                    0, text.length() - 1));
                            endMonthChange();
                        }
                    }

                    @Override
                    public void selecting(int id, String text) {
                    }
                });
        mDayScrollPiker
                .setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        // Begin mode: today's date keeps hours from mNowHour onward, while any
                        // other day offers all 24 hours.
                        if (state == MState.BEGIN) {
                            mSelectedDay = Integer.parseInt(text.substring(0,
                                    text.length() - 1));
                            if (mSelcectYear == systemYear
                                    && mSelectedMonth == (mNowMonth)
                                    && mSelectedDay == mNowDay) {
                                hour_valid_List.clear();
                                int j = 0;
                                for (int k = 0; k < hour_List.size(); k++) {
                                    if (hour_List.get(k).equals(
                                            (mNowHour < 10 ? "0" : "") + mNowHour + "时")) {
                                        j = k;
                                        break;
                                    }
                                }
                                for (int k = j; k < hour_List.size(); k++) {
                                    hour_valid_List.add(hour_List.get(k));
                                }
                                setHour(hour_valid_List, 0);
                            } else {
                                setHour(hour_List, 0);
                            }
                        } else {
                            // End mode re-reads the year and month from the pickers' current text,
                            // dropping the one-character suffix, instead of using the stored
                            // fields. It then compares year, month and day against the earliest
                            // and latest end bounds.
                            mSelectedEndDay = Integer.parseInt(text.substring(
                                    0, text.length() - 1));
                            if (Integer.parseInt(mYearScrollPiker
                                    .getSelectedText().substring(
                                            0,
                                            mYearScrollPiker
                                                    .getSelectedText()
                                                    .length() - 1)) == endYear
                                    && Integer.parseInt(mMonthScrollPiker
                                    .getSelectedText().substring(
                                            0,
                                            mMonthScrollPiker
                                                    .getSelectedText()
                                                    .length() - 1)) == endMonth
                                    && mSelectedEndDay == endDay) {
                                // On the earliest end day, hours start at endHour.
                                end_hour_valid_List.clear();
                                for (int k = endHour; k < hour_List.size(); k++) {
                                    end_hour_valid_List.add(hour_List.get(k));
                                }
                                setHour(end_hour_valid_List, 0);
                            } else if (Integer.parseInt(mYearScrollPiker
                                    .getSelectedText().substring(
                                            0,
                                            mYearScrollPiker
                                                    .getSelectedText()
                                                    .length() - 1)) == endYear2
                                    && Integer.parseInt(mMonthScrollPiker
                                    .getSelectedText().substring(
                                            0,
                                            mMonthScrollPiker
                                                    .getSelectedText()
                                                    .length() - 1)) == endMonth2
                                    && mSelectedEndDay == endDay2) {
                                // On the latest end day, hours run from 0 up to, but not
                                // including, endHour2. Example: endHour2 3 gives 00时, 01时 and 02时.
                                end_hour_valid_List.clear();
                                for (int k = 0; k < endHour2; k++) {
                                    end_hour_valid_List.add(hour_List.get(k));
                                }
                                // If endHour2 is 0 the loop adds nothing, so 00时 is added to keep
                                // the picker from being empty.
                                if (end_hour_valid_List.size() == 0) {
                                    end_hour_valid_List.add(hour_List.get(0));
                                }
                                setHour(end_hour_valid_List, 0);
                            } else {
                                // A day strictly between the bounds offers every hour.
                                end_hour_valid_List.clear();
                                for (int k = 0; k < hour_List.size(); k++) {
                                    end_hour_valid_List.add(hour_List.get(k));
                                }
                                setHour(end_hour_valid_List, 0);
                            }

                        }
                    }

                    @Override
                    public void selecting(int id, String text) {

                    }
                });

        mHourScrollPiker
                .setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        // Drops the trailing 时 and stores the hour. onClick does not use this
                        // field; it reads the picker text directly.
                        mSelectedHour = Integer.parseInt(text.substring(0,
                                text.length() - 1));

                    }

                    @Override
                    public void selecting(int id, String text) {
                    }
                });
    }

    /**
     * Rebuilds the end-mode day and hour lists after the end month changes. It takes the
     * earliest-month range when the selected month holds the start bound, and the latest-month
     * range otherwise. If the whole range lies within one month, nothing changes.
     */
    private void endMonthChange() {
        // Year-spanning case: the year picked on the year picker decides the range, because each
        // year then holds only one month.
        if (endYear != endYear2) {
            if (mSelectedEndYear == endYear) {
                // Earliest side: days from endDay to 31 in the 31-day table (December) and hours
                // from endHour.
                end_day_valid_List.clear();
                int y = 0;
                for (int k = 0; k < day_biglist.size(); k++) {
                    if (day_biglist.get(k).equals(endDay + "日")) {
                        y = k;
                        break;
                    }
                }
                for (int k = y; k < day_biglist.size(); k++) {
                    end_day_valid_List.add(day_biglist.get(k));
                }
                setDay(end_day_valid_List, 0);
                end_hour_valid_List.clear();
                for (int k = endHour; k < hour_List.size(); k++) {
                    end_hour_valid_List.add(hour_List.get(k));
                }
                setHour(end_hour_valid_List, 0);
            } else {
                // Latest side: days 1 through endDay2. Index 0 is always 1日, so the check below is
                // true only when endDay2 is 1. In that case day 1 is the last allowed day and
                // hours stop before endHour2.
                end_day_valid_List.clear();
                for (int k = 0; k < endDay2; k++) {
                    end_day_valid_List.add(day_biglist.get(k));
                }
                setDay(end_day_valid_List, 0);
                if (Integer.parseInt(end_day_valid_List.get(0).substring(0,
                        end_day_valid_List.get(0).length() - 1)) == endDay2) {
                    end_hour_valid_List.clear();
                    for (int k = 0; k < endHour2; k++) {
                        end_hour_valid_List.add(hour_List.get(k));
                    }
                    setHour(end_hour_valid_List, 0);
                } else {
                    end_hour_valid_List.clear();
                    for (int k = 0; k < hour_List.size(); k++) {
                        end_hour_valid_List.add(hour_List.get(k));
                    }
                    setHour(end_hour_valid_List, 0);
                }
            }
        } else {
            // Same year: a change matters only if the range crosses a month boundary. Otherwise
            // the single-month lists from showAtLocation stay in place.
            if (endMonth != endMonth2) {
                if (mSelectedEndMonth == endMonth) {
                    end_day_valid_List.clear();
                    int y = 0;
                    // The month length comes from endMonth's table, and February uses endYear for
                    // the leap check. Example: endMonth 4 with endDay 29 gives 29日 and 30日.
                    if (list_big.contains(String.valueOf(endMonth))) {
                        for (int k = 0; k < day_biglist.size(); k++) {
                            if (day_biglist.get(k).equals(endDay + "日")) {
                                y = k;
                                break;
                            }
                        }
                        for (int k = y; k < day_biglist.size(); k++) {
                            end_day_valid_List.add(day_biglist.get(k));
                        }
                        setDay(end_day_valid_List, 0);
                    } else if (list_little.contains(String
                            .valueOf(endMonth))) {
                        for (int k = 0; k < day_smalllist.size(); k++) {
                            if (day_smalllist.get(k).equals(endDay + "日")) {
                                y = k;
                                break;
                            }
                        }
                        for (int k = y; k < day_smalllist.size(); k++) {
                            end_day_valid_List.add(day_smalllist.get(k));
                        }
                        setDay(end_day_valid_List, 0);
                    } else {
                        if (endYear % 4 == 0
                                && endYear % 100 != 0
                                || endYear % 400 == 0) {
                            for (int k = 0; k < twoday_biglist.size(); k++) {
                                if (twoday_biglist.get(k).equals(
                                        endDay + "日")) {
                                    y = k;
                                    break;
                                }
                            }
                            for (int k = y; k < twoday_biglist.size(); k++) {
                                end_day_valid_List.add(twoday_biglist.get(k));
                            }
                            setDay(end_day_valid_List, 0);
                        } else {
                            for (int k = 0; k < twoday_smalllist.size(); k++) {
                                if (twoday_smalllist.get(k).equals(
                                        endDay + "日")) {
                                    y = k;
                                    break;
                                }
                            }
                            for (int k = y; k < twoday_smalllist.size(); k++) {
                                end_day_valid_List.add(twoday_smalllist.get(k));
                            }
                            setDay(end_day_valid_List, 0);
                        }
                    }
                    // Hours on the earliest month start at endHour. The day picker's index 0 is
                    // endDay, so this matches the default selection.
                    end_hour_valid_List.clear();
                    for (int k = endHour; k < hour_List.size(); k++) {
                        end_hour_valid_List.add(hour_List.get(k));
                    }
                    setHour(end_hour_valid_List, 0);
                } else {
                    end_day_valid_List.clear();
                    // The later month always starts at day 1, so the 31-day table is used only for
                    // its first endDay2 labels. endDay2 is at most 3 for a range of two days.
                    for (int k = 0; k < endDay2; k++) {
                        end_day_valid_List.add(day_biglist.get(k));
                    }
                    setDay(end_day_valid_List, 0);
                    if (Integer.parseInt(end_day_valid_List.get(0).substring(
                            0, end_day_valid_List.get(0).length() - 1)) == endDay2) {
                        end_hour_valid_List.clear();
                        for (int k = 0; k < endHour2; k++) {
                            end_hour_valid_List.add(hour_List.get(k));
                        }
                        // endHour2 of 0 would leave the hour list empty, so 00时 is added as the
                        // single choice.
                        if (end_hour_valid_List.size() == 0) {
                            end_hour_valid_List.add(hour_List.get(0));
                        }
                        setHour(end_hour_valid_List, 0);
                    } else {
                        end_hour_valid_List.clear();
                        for (int k = 0; k < hour_List.size(); k++) {
                            end_hour_valid_List.add(hour_List.get(k));
                        }
                        setHour(end_hour_valid_List, 0);
                    }
                }
            }
        }

    }

    /**
     * Fills every picker when the popup appears. super is called first and the picker data is set
     * afterwards. In BEGIN mode the choices start from the Calendar values. In ENDTIME mode both
     * bounds are worked out from beginTimeUnix, and the pickers start at the earliest end.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Calendar.MONTH is zero-based, hence the +1 to match the 1月..12月 labels.
        mNowMonth = calendar.get(Calendar.MONTH) + 1;
        mNowDay = calendar.get(Calendar.DAY_OF_MONTH);
        mNowMin = calendar.get(Calendar.MINUTE);
        // The +1 makes the earliest offered begin hour the one after the current hour. Example: at
        // 14:35 the hour list starts at 15时.
        mNowHour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
        if (state == MState.BEGIN) {
            // 可选月份集合
            if (month_valid_list == null) {
                month_valid_list = new ArrayList<String>();
            }
            // 可选日期集合
            if (day_valid_List == null) {
                day_valid_List = new ArrayList<String>();
            }
            if (hour_valid_List == null) {
                hour_valid_List = new ArrayList<String>();
            }
            month_valid_list.clear();
            day_valid_List.clear();
            hour_valid_List.clear();
            // The selected fields are reset to today so that the month and day listeners' "is this
            // today?" checks start out true.
            mSelcectYear = systemYear;
            mSelectedMonth = mNowMonth;
            mSelectedDay = mNowDay;
            mSelectedHour = mNowHour;
            // 显示当前年份
            setYear(year_List, 0);
            // 显示当前月份
            int mm = 0;
            // Finds the current month's index; months from there to 12月 are offered. Example:
            // mNowMonth 10 gives 10月, 11月 and 12月.
            for (int i = 0; i < month_list.size(); i++) {
                if (month_list.get(i).equals(mNowMonth + "月")) {
                    mm = i;
                    break;
                }
            }
            for (int i = mm; i < month_list.size(); i++) {
                month_valid_list.add(month_list.get(i));
            }
            setMonth(month_valid_list, 0);
            // 显示当前日期
            int j = 0;
            // 按大月、小月、二月选择对应的日期集合
            if (list_big.contains(String.valueOf(mNowMonth))) {
                for (int i = 0; i < day_biglist.size(); i++) {
                    if (day_biglist.get(i).equals(mNowDay + "日")) {
                        j = i;
                        break;
                    }
                }
                for (int i = j; i < day_biglist.size(); i++) {
                    day_valid_List.add(day_biglist.get(i));
                }
                setDay(day_valid_List, 0);
            } else if (list_little.contains(String.valueOf(mNowMonth))) {
                for (int i = 0; i < day_smalllist.size(); i++) {
                    if (day_smalllist.get(i).equals(mNowDay + "日")) {
                        j = i;
                        break;
                    }
                }
                for (int i = j; i < day_smalllist.size(); i++) {
                    day_valid_List.add(day_smalllist.get(i));
                }
                setDay(day_valid_List, 0);
            } else {
                // February here uses systemYear, since these lists always describe the current
                // year.
                if (systemYear % 4 == 0 && systemYear % 100 != 0
                        || systemYear % 400 == 0) {
                    for (int i = 0; i < twoday_biglist.size(); i++) {
                        if (twoday_biglist.get(i).equals(mNowDay + "日")) {
                            j = i;
                            break;
                        }
                    }
                    for (int i = j; i < twoday_biglist.size(); i++) {
                        day_valid_List.add(twoday_biglist.get(i));
                    }
                    setDay(day_valid_List, 0);
                } else {
                    for (int i = 0; i < twoday_smalllist.size(); i++) {
                        if (twoday_smalllist.get(i).equals(mNowDay + "日")) {
                            j = i;
                            break;
                        }
                    }
                    for (int i = j; i < twoday_smalllist.size(); i++) {
                        day_valid_List.add(twoday_smalllist.get(i));
                    }
                    setDay(day_valid_List, 0);
                }
            }
            // 显示当前时间
            int k = 0;
            for (int i = 0; i < hour_List.size(); i++) {
                if (hour_List.get(i).equals((mNowHour < 10 ? "0" : "") + mNowHour + "时")) {
                    k = i;
                    break;
                }
            }
            for (int i = k; i < hour_List.size(); i++) {
                hour_valid_List.add(hour_List.get(i));
            }
            setHour(hour_valid_List, 0);
            // 显示当前分钟
            int m = 0;
            // Looks for the current minute's label. The only entry is 00分 and the search text has
            // no zero padding, so m stays 0 and 00分 is selected.
            for (int i = 0; i < min_list.size(); i++) {
                if (min_list.get(i).equals(mNowMin + "分")) {
                    m = i;
                    break;
                }
            }
            setMin(min_list, m);
        } else if (state == MState.ENDTIME) {
            // End-mode lists are created on first use and cleared on every showing, like the
            // begin-mode lists.
            if (end_day_valid_List == null) {
                end_year_valid_list = new ArrayList<String>();
            }
            if (end_month_valid_list == null) {
                end_month_valid_list = new ArrayList<String>();
            }
            if (end_day_valid_List == null) {
                end_day_valid_List = new ArrayList<String>();
            }
            if (end_hour_valid_List == null) {
                end_hour_valid_List = new ArrayList<String>();
            }
            end_day_valid_List.clear();
            end_hour_valid_List.clear();
            end_month_valid_list.clear();
            end_year_valid_list.clear();
            // 显示当前分钟
            int m = 0;
            for (int i = 0; i < min_list.size(); i++) {
                if (min_list.get(i).equals(mNowMin + "分")) {
                    m = i;
                    break;
                }
            }
            setMin(min_list, m);

            // 最早结束时间：开始时间后一小时
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss");
            // beginTimeUnix is in seconds, so it is multiplied by 1000 and one hour in
            // milliseconds is added: the earliest end time.
            String time = formatter.format(new Date(beginTimeUnix * 1000 + 1 * 60 * 60 * 1000));
            String[] str = time.split("-");
            endYear = Integer.parseInt(str[0]);
            endMonth = Integer.parseInt(str[1]);
            endDay = Integer.parseInt(str[2]);
            endHour = Integer.parseInt(str[3]);

            // 最晚结束时间：开始时间后两天
            formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            // Two days in seconds (172800) are added before converting to milliseconds: the latest
            // end time. Example: a begin at hour 22 on day 30 of a 31-day month gives earliest day
            // 30 hour 23 and latest day 1 hour 22 of the next month.
            long curEndTimeUnix = (beginTimeUnix + (2 * 24 * 60 * 60)) * 1000;
            time = formatter.format(new Date(curEndTimeUnix));
            str = time.split("-");
            endYear2 = Integer.parseInt(str[0]);
            endMonth2 = Integer.parseInt(str[1]);
            endDay2 = Integer.parseInt(str[2]);
            endHour2 = Integer.parseInt(str[3]);

            // One year normally, or two when the two-day range crosses the new year.
            for (int i = endYear; i <= endYear2; i++) {
                end_year_valid_list.add(i + "年");
            }
            setYear(end_year_valid_list, 0);
            // Two years means the start lies in December, so the months run from endMonth (12) to
            // 12. The day picker then shows only the earliest side: from endDay to the month's
            // end, or endDay..endDay2 if no month boundary is crossed.
            if (end_year_valid_list.size() > 1) {
                for (int i = endMonth; i <= 12; i++) {
                    end_month_valid_list.add(i + "月");
                }
                setMonth(end_month_valid_list, 0);
                // endDay2 below endDay means the range wraps into the next month, so the days
                // shown are endDay through the end of endMonth. Example: endDay 31 and endDay2 2
                // give just 31日.
                if (endDay2 < endDay) {
                    int j = 0;
                    if (list_big.contains(String.valueOf(endMonth))) {
                        for (int k = 0; k < day_biglist.size(); k++) {
                            if (day_biglist.get(k).equals(endDay + "日")) {
                                j = k;
                                break;
                            }
                        }
                        for (int k = j; k < day_biglist.size(); k++) {
                            end_day_valid_List.add(day_biglist.get(k));
                        }
                        setDay(end_day_valid_List, 0);
                    } else if (list_little.contains(String
                            .valueOf(endMonth))) {
                        for (int k = 0; k < day_smalllist.size(); k++) {
                            if (day_smalllist.get(k).equals(endDay + "日")) {
                                j = k;
                                break;
                            }
                        }
                        for (int k = j; k < day_smalllist.size(); k++) {
                            end_day_valid_List.add(day_smalllist.get(k));
                        }
                        setDay(end_day_valid_List, 0);
                    } else {
                        // The leap check here uses systemYear, not endYear.
                        if (systemYear % 4 == 0 && systemYear % 100 != 0
                                || systemYear % 400 == 0) {
                            for (int k = 0; k < twoday_biglist.size(); k++) {
                                if (twoday_biglist.get(k).equals(
                                        endDay + "日")) {
                                    j = k;
                                    break;
                                }
                            }
                            for (int k = j; k < twoday_biglist.size(); k++) {
                                end_day_valid_List.add(twoday_biglist.get(k));
                            }
                            setDay(end_day_valid_List, 0);
                        } else {
                            for (int k = 0; k < twoday_smalllist.size(); k++) {
                                if (twoday_smalllist.get(k).equals(
                                        endDay + "日")) {
                                    j = k;
                                    break;
                                }
                            }
                            for (int k = j; k < twoday_smalllist.size(); k++) {
                                end_day_valid_List.add(twoday_smalllist.get(k));
                            }
                            setDay(end_day_valid_List, 0);
                        }
                    }
                    for (int k = endHour; k < hour_List.size(); k++) {
                        end_hour_valid_List.add(hour_List.get(k));
                    }
                    setHour(end_hour_valid_List, 0);
                } else {
                    // No month wrap: days endDay through endDay2 are built directly from numbers.
                    // Example: 10 and 12 give 10日, 11日 and 12日.
                    for (int i = endDay; i <= endDay2; i++) {
                        end_day_valid_List.add(i + "日");
                    }
                    setDay(end_day_valid_List, 0);
                    // At first showing the hour list always starts at endHour, the earliest end
                    // hour. Narrowing toward endHour2 happens only after the day or month picker
                    // is scrolled.
                    for (int i = endHour; i < hour_List.size(); i++) {
                        end_hour_valid_List.add(hour_List.get(i));
                    }
                    setHour(end_hour_valid_List, 0);
                }
            } else {

                // Same year: months endMonth through endMonth2, one entry or two.
                for (int i = endMonth; i <= endMonth2; i++) {
                    end_month_valid_list.add(i + "月");
                }
                setMonth(end_month_valid_list, 0);
                // With two months, the days shown are endDay to the end of endMonth, with
                // February's length taken from endYear. The later month's days appear only after
                // the month listener calls endMonthChange.
                if (end_month_valid_list.size() > 1) {

                    int j = 0;
                    if (list_big.contains(String.valueOf(endMonth))) {
                        for (int k = 0; k < day_biglist.size(); k++) {
                            if (day_biglist.get(k).equals(endDay + "日")) {
                                j = k;
                                break;
                            }
                        }
                        for (int k = j; k < day_biglist.size(); k++) {
                            end_day_valid_List.add(day_biglist.get(k));
                        }
                        setDay(end_day_valid_List, 0);
                    } else if (list_little.contains(String
                            .valueOf(endMonth))) {
                        for (int k = 0; k < day_smalllist.size(); k++) {
                            if (day_smalllist.get(k).equals(endDay + "日")) {
                                j = k;
                                break;
                            }
                        }
                        for (int k = j; k < day_smalllist.size(); k++) {
                            end_day_valid_List.add(day_smalllist.get(k));
                        }
                        setDay(end_day_valid_List, 0);
                    } else {
                        if (endYear % 4 == 0 && endYear % 100 != 0
                                || endYear % 400 == 0) {
                            for (int k = 0; k < twoday_biglist.size(); k++) {
                                if (twoday_biglist.get(k).equals(
                                        endDay + "日")) {
                                    j = k;
                                    break;
                                }
                            }
                            for (int k = j; k < twoday_biglist.size(); k++) {
                                end_day_valid_List.add(twoday_biglist.get(k));
                            }
                            setDay(end_day_valid_List, 0);
                        } else {
                            for (int k = 0; k < twoday_smalllist.size(); k++) {
                                if (twoday_smalllist.get(k).equals(
                                        endDay + "日")) {
                                    j = k;
                                    break;
                                }
                            }
                            for (int k = j; k < twoday_smalllist.size(); k++) {
                                end_day_valid_List.add(twoday_smalllist.get(k));
                            }
                            setDay(end_day_valid_List, 0);
                        }
                    }
                    for (int i = endHour; i < hour_List.size(); i++) {
                        end_hour_valid_List.add(hour_List.get(i));
                    }
                    setHour(end_hour_valid_List, 0);
                } else {
                    // With one month the days are the plain range endDay..endDay2, which may hold
                    // up to three entries.
                    for (int i = endDay; i <= endDay2; i++) {
                        end_day_valid_List.add(i + "日");
                    }
                    setDay(end_day_valid_List, 0);
                    for (int i = endHour; i < hour_List.size(); i++) {
                        end_hour_valid_List.add(hour_List.get(i));
                    }
                    setHour(end_hour_valid_List, 0);
                }
            }

        }
    }

    /**
     * Each setter replaces a picker's data and then selects the given index. Every caller here
     * passes 0 except setMin, whose index comes from its minute lookup.
     */
    public void setMonth(ArrayList<String> mMonthList, int defineSelected) {
        mMonthScrollPiker.setData(mMonthList);
        mMonthScrollPiker.setDefault(defineSelected);
    }

    /**
     * Exposes the month picker itself, so callers outside can work with it directly.
     */
    public ScrollerNumberPicker getMonthScoller() {
        return mMonthScrollPiker;
    }

    public void setYear(ArrayList<String> mYearList, int defineSelected) {
        mYearScrollPiker.setData(mYearList);
        mYearScrollPiker.setDefault(defineSelected);
    }

    public void setDay(ArrayList<String> mDayList, int defineSelected) {
        mDayScrollPiker.setData(mDayList);
        mDayScrollPiker.setDefault(defineSelected);
    }

    /**
     * Same as the two-argument setDay with the first entry selected.
     */
    public void setDay(ArrayList<String> mDayList) {
        mDayScrollPiker.setData(mDayList);
        mDayScrollPiker.setDefault(0);
    }

    public void setHour(ArrayList<String> mHourList, int defineSelected) {
        mHourScrollPiker.setData(mHourList);
        mHourScrollPiker.setDefault(defineSelected);
    }

    public void setMin(ArrayList<String> mMinList, int defineSelected) {
        mMinScrollPiker.setData(mMinList);
        mMinScrollPiker.setDefault(defineSelected);
    }

    /**
     * Takes effect at the next showAtLocation, and immediately in the scroll listeners, which read
     * state on each scroll.
     */
    public void setState(MState state) {
        this.state = state;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null disables
     * reporting.
     */
    public void setOnChoosePopClick(OnChoosePopClick onChoosePopClick) {
        this.onChoosePopClick = onChoosePopClick;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvOk) {
            if (onChoosePopClick != null) {
                // Passes the pickers' current texts with their unit suffixes (年, 月, 日, 时, 分) still
                // attached, together with the mode. onClick itself does not dismiss the popup.
                this.onChoosePopClick.chooseTime(state,
                        mYearScrollPiker.getSelectedText(),
                        mMonthScrollPiker.getSelectedText(),
                        mDayScrollPiker.getSelectedText(),
                        mHourScrollPiker.getSelectedText(),
                        mMinScrollPiker.getSelectedText());
            }
        }
    }
}
