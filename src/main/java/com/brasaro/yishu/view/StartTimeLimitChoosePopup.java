/*
 * Shows a bottom popup with five scroll pickers for year, month, day, hour and minute, and starts
 * each column at the current date and time. showAtLocation reads the clock into the now fields,
 * fills the year picker with the current year through ten years later, and trims the month, day
 * and hour lists so they begin at the current month, today and the hour after the current one. The
 * select listeners keep the columns consistent: a settled year, month or day rebuilds the columns
 * below it, using trimmed lists when the choice is the current period and full lists otherwise.
 * The OK text passes all five selected texts to the registered OnChoosePopClick.
 */
package com.brasaro.yishu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaro.yishu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The popup is its own click listener so that the OK text routes to onClick; the now fields are
 * refreshed on every showAtLocation, and the selected fields hold the last settled picker values.
 */
public class StartTimeLimitChoosePopup extends PopupWindow implements
		View.OnClickListener {

	private View mMenuView;
	private TextView mTvOk;

	private ScrollerNumberPicker mMonthScrollPiker, mHourScrollPiker,
			mMinScrollPiker, mDayScrollPiker;// 月，时，分钟，日
	private ScrollerNumberPicker mYearScrollPiker;// 年度
	/**
	 * Month numbers with 31 and with 30 days, compared as plain numbers without the 月 suffix; the
	 * only month in neither array is 2, which falls to the leap-year branches.
	 */
	private String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
	private String[] months_little = { "4", "6", "9", "11" };
	/**
	 * Fixed-size list views over the two arrays, used here only for contains lookups.
	 */
	private List<String> list_big = Arrays.asList(months_big);
	private List<String> list_little = Arrays.asList(months_little);
	/**
	 * Every label ends in one suffix character, which endSelect strips before parsing the number.
	 */
	private String[] months = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月" };
	/**
	 * Day labels for 31-, 30-, 29- and 28-day months; the pickers choose one by month number and,
	 * for February, by leap year.
	 */
	private String[] mBigDays = { "1日", "2日", "3日", "4日", "5日", "6日", "7日",
			"8日", "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日",
			"17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日",
			"25日", "26日", "27日", "28日", "29日", "30日", "31日" };
	private String[] mSmallDays = { "1日", "2日", "3日", "4日", "5日", "6日",
			"7日", "8日", "9日", "10日", "11日", "12日", "13日", "14日", "15日",
			"16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日",
			"24日", "25日", "26日", "27日", "28日", "29日", "30日" };
	private String[] mTwoMonthDays = { "1日", "2日", "3日", "4日", "5日", "6日",
			"7日", "8日", "9日", "10日", "11日", "12日", "13日", "14日", "15日",
			"16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日",
			"24日", "25日", "26日", "27日", "28日", "29日" };
	private String[] mTwoMonthSmallDays = { "1日", "2日", "3日", "4日", "5日",
			"6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日", "14日",
			"15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日",
			"23日", "24日", "25日", "26日", "27日", "28日" };
	/**
	 * Hour labels are zero-padded, so lookups must pad the current hour the same way, as
	 * nowHourText does below.
	 */
	private String[] hour = { "00时", "01时", "02时", "03时", "04时", "05时", "06时",
			"07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时",
			"16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时" };
	/**
	 * A single entry, so the minute column always offers only 00分.
	 */
	private String[] min = { "00分", };
	/**
	 * The full lists are mutable copies built once in the constructor; the valid lists are created
	 * anew on each show.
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
	 * Trimmed lists starting at the current month, day and hour; they stay null until
	 * showAtLocation runs, so the select listeners that clear or pass them require the popup to
	 * have been shown first.
	 */
	private ArrayList<String> month_valid_list = null;

	private ArrayList<String> year_valid_list = null;
	private ArrayList<String> hour_valid_List = null;
	private ArrayList<String> day_valid_List = null;

	private ArrayList<String> end_month_valid_list = null;
	private ArrayList<String> end_year_valid_list = null;
	private ArrayList<String> end_hour_valid_List = null;
	private ArrayList<String> end_day_valid_List = null;
	
	private Calendar calendar = null;
	/**
	 * Clock snapshot taken in showAtLocation; mNowHour is one past the hour of day, so the
	 * earliest hour offered today is the next one.
	 */
	private int year = 0;
	private int mNowMonth = 0;
	private int mNowDay = 0;
	private int mNowHour = 0;
	private int mNowMin = 0;

	private long mStartTime = -1;
	private long mEndTime = -1;
	private long mDefaultTime = -1;

	/**
	 * Parsed from label text when a picker settles; they start at the now values on each show and
	 * decide whether the month and day listeners build trimmed or full lists.
	 */
	private int mSelcectYear = 0;// 选中的年
	private int mSelectedMonth = 0;// 选中的月
	private int mSelectedDay = 0;// 选中的日
	private int mSelectedHour = 0;// 选中的小时
	

	
	private long beginTimeUnix;
	private long endTimeUnix;


	private int mSelectedEndMonth = 0;// 选中的结束月
	private int mSelectedEndDay = 0;// 选中的结束日
	private int mSelectedEndHour = 0;// 选中的结束小时
	
	
	private int endYear; // 结束时间
	private int endDay;
	private int endMin;
	private int endHour;
	private int endMonth;
	
	private int endYear2;
	private int endDay2;
	private int endMin2;
	private int endHour2;
	private int endMonth2;
	private int mSelectedEndYear;
	private int mSelectedEndMin;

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

	public StartTimeLimitChoosePopup(Context context) {
		super();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_choosetime, null);

		// ct_monthday holds the month column; ct_day is the separate day column.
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
		// Routes the OK tap to onClick below.
		mTvOk.setOnClickListener(this);

		/* 设置view */
		this.setContentView(mMenuView);
		/* 设置弹出窗体的宽 */
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		/* 设置弹出窗体的高 */
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		/* 设置弹出窗体可获得焦点 */
		this.setFocusable(true);
		/* 设置弹出窗体的动画效果 */
		this.setAnimationStyle(R.style.PopupAnimation);
		/* 设置弹出窗体的背景 */
		Drawable dw = context.getResources().getDrawable(R.color.transparent);
		this.setBackgroundDrawable(dw);
		/* mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框 */
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Top edge of the ll_pop container; a touch released above it, in the area over
				// the content, dismisses the popup.
				int height = mMenuView.findViewById(R.id.ll_pop).getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those inside the
				// pickers' container.
				return true;
			}
		});
		// ArrayList copies because the picker setters take ArrayList.
		month_list = new ArrayList<String>(Arrays.asList(months));
		hour_List = new ArrayList<String>(Arrays.asList(hour));
		min_list = new ArrayList<String>(Arrays.asList(min));
		day_biglist = new ArrayList<String>(Arrays.asList(mBigDays));
		day_smalllist = new ArrayList<String>(Arrays.asList(mSmallDays));
		twoday_biglist = new ArrayList<String>(Arrays.asList(mTwoMonthDays));
		twoday_smalllist = new ArrayList<String>(
				Arrays.asList(mTwoMonthSmallDays));
		// Registered once; the listeners read whatever field values are current when they fire.
		initScrollListener();
	}

	private void initScrollListener() {
		mYearScrollPiker
				.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

					@Override
					public void endSelect(int id, String text) {
						// Drops the trailing 年 and parses the rest, e.g. "2031年" gives 2031.
						mSelcectYear = Integer.parseInt(text.substring(0,
								text.length() - 1));
						// Picking the current year restores the trimmed lists and the now values;
						// any later year resets to January 1, hour 00, with the full month and
						// hour lists and the 31-day list.
						if (mSelcectYear == year) {
							mSelectedMonth = mNowMonth;
							mSelectedDay = mNowDay;
							mSelectedHour = mNowHour;
							setMonth(month_valid_list, 0);
							setDay(day_valid_List, 0);
							setHour(hour_valid_List, 0);
						} else {
							mSelectedMonth = 1;
							mSelectedDay = 1;
							mSelectedHour = 0;
							setMonth(month_list, 0);
							setDay(day_biglist, 0);
							setHour(hour_List, 0);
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
						// Same suffix stripping, e.g. "10月" gives 10.
						mSelectedMonth = Integer.parseInt(text.substring(0,
								text.length() - 1));
						// Only the current month of the current year needs trimming;
						// day_valid_List is cleared and refilled in place, so the year listener
						// later reuses the rebuilt list.
						if (mSelcectYear == year
								&& mSelectedMonth == mNowMonth) {
							int pos = 0;
							// 重新计算当月剩余的日期，先清空旧数据
							day_valid_List.clear();
							// Finds today's label and copies from there to the month end, e.g.
							// mNowDay 17 matches "17日" at index 16, so 17 through 31 are offered.
							if (list_big.contains(String.valueOf(mNowMonth))) {// 当选择的是大月的时候
								for (int i = 0; i < day_biglist.size(); i++) {
									if (day_biglist.get(i).equals(
											mNowDay + "日")) {
										pos = i;
										break;
									}
								}
								for (int i = pos; i < day_biglist.size(); i++) {
									day_valid_List.add(day_biglist.get(i));
								}
								setDay(day_valid_List, 0);
							} else if (list_little
									.contains(String.valueOf(mNowMonth))) {
								for (int i = 0; i < day_smalllist.size(); i++) {
									if (day_smalllist.get(i).equals(
											mNowDay + "日")) {
										pos = i;
										break;
									}
								}
								for (int i = pos; i < day_smalllist.size(); i++) {
									day_valid_List.add(day_smalllist.get(i));
								}
								setDay(day_valid_List, 0);
							} else {
								// Uses the current year, since this branch runs only when the
								// selected year equals it.
								if (year % 4 == 0 && year % 100 != 0
										|| year % 400 == 0) {
									for (int i = 0; i < twoday_biglist.size(); i++) {
										if (twoday_biglist.get(i).equals(
												mNowDay + "日")) {
											pos = i;
											break;
										}
									}
									for (int i = pos; i < twoday_biglist.size(); i++) {
										day_valid_List.add(twoday_biglist
												.get(i));
									}
									setDay(day_valid_List, 0);
								} else {
									for (int i = 0; i < twoday_smalllist.size(); i++) {
										if (twoday_smalllist.get(i).equals(
												mNowDay + "日")) {
											pos = i;
											break;
										}
									}
									for (int i = pos; i < twoday_smalllist
											.size(); i++) {
										day_valid_List.add(twoday_smalllist
												.get(i));
									}
									setDay(day_valid_List, 0);
								}
							}
							// Reset before the hour lookup so an unmatched hour starts from index
							// 0.
							pos = 0;
							// 小时列表带前导零，如"05时"
							String nowHourText = (mNowHour < 10 ? "0" + mNowHour
									: String.valueOf(mNowHour)) + "时";
							// E.g. mNowHour 9 gives "09时" at index 9, leaving 09 through 23; when
							// the clock reads 23:xx, mNowHour is 24, nothing matches, pos stays 0
							// and all 24 hours are offered.
							for (int i = 0; i < hour_List.size(); i++) {
								if (hour_List.get(i).equals(nowHourText)) {
									pos = i;
									break;
								}
							}
							hour_valid_List.clear();
							for (int i = pos; i < hour_List.size(); i++) {
								hour_valid_List.add(hour_List.get(i));
							}
							setHour(hour_valid_List, 0);
						} else {
							// Any other month gets its full length, with February sized by whether
							// the selected year is a leap year.
							if (list_big.contains(String
									.valueOf(mSelectedMonth))) {// 当选择的是大月的时候
								setDay(day_biglist, 0);
							} else if (list_little.contains(String
									.valueOf(mSelectedMonth))) {
								setDay(day_smalllist, 0);
							} else {
								if (mSelcectYear % 4 == 0 && mSelcectYear % 100 != 0
										|| mSelcectYear % 400 == 0) {
									setDay(twoday_biglist, 0);
								} else {
									setDay(twoday_smalllist, 0);
								}
							}
							// Outside the current month every hour is offered.
							setHour(hour_List, 0);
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
						// E.g. "5日" gives 5.
						mSelectedDay = Integer.parseInt(text.substring(0,
								text.length() - 1));
						// Hours are trimmed only for today; any other day offers all 24.
						if (mSelcectYear == year
								&& mSelectedMonth == mNowMonth
								&& mSelectedDay == mNowDay) {
							int pos = 0;
							// 小时列表带前导零，如"05时"
							String nowHourText = (mNowHour < 10 ? "0" + mNowHour
									: String.valueOf(mNowHour)) + "时";
							for (int i = 0; i < hour_List.size(); i++) {
								if (hour_List.get(i).equals(nowHourText)) {
									pos = i;
									break;
								}
							}
							hour_valid_List.clear();
							for (int i = pos; i < hour_List.size(); i++) {
								hour_valid_List.add(hour_List.get(i));
							}
							setHour(hour_valid_List, 0);
						} else {
							setHour(hour_List, 0);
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
						// E.g. "07时" gives 7, since parseInt accepts the leading zero.
						mSelectedHour = Integer.parseInt(text.substring(0,
								text.length() - 1));
					}

					@Override
					public void selecting(int id, String text) {

					}
				});
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Runs on every show, so reopening the popup later picks up the new clock time and
		// rebuilds every list.
		super.showAtLocation(parent, gravity, x, y);
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		mNowMonth = calendar.get(Calendar.MONTH) + 1;
		mNowDay = calendar.get(Calendar.DAY_OF_MONTH);
		mNowMin = calendar.get(Calendar.MINUTE);
		// Adds one hour, so the first selectable hour is the next full hour.
		mNowHour = calendar.get(Calendar.HOUR_OF_DAY)+1;

		// Fresh lists each show, so trimmed content from an earlier show is not carried over.
		year_List = new ArrayList<String>();
		month_valid_list = new ArrayList<String>();
		day_valid_List = new ArrayList<String>();
		hour_valid_List = new ArrayList<String>();

		// Eleven entries: the current year and the next ten.
		year_List.add(year + "年");
		year_List.add(year + 1 + "年");
		year_List.add(year + 2 + "年");
		year_List.add(year + 3 + "年");
		year_List.add(year + 4 + "年");
		year_List.add(year + 5 + "年");
		year_List.add(year + 6 + "年");
		year_List.add(year + 7 + "年");
		year_List.add(year + 8 + "年");
		year_List.add(year + 9 + "年");
		year_List.add(year + 10 + "年");

		// Selections start at the clock values, matching the first entry of each trimmed list.
		mSelcectYear = year;
		mSelectedMonth = mNowMonth;
		mSelectedDay = mNowDay;
		mSelectedHour = mNowHour;

		setYear(year_List, 0);
		int pos = 0;// 当前月的位置
		// E.g. mNowMonth 10 matches "10月" at index 9, so the month picker offers 10月 through 12月.
		for (int i = 0; i < month_list.size(); i++) {
			if (month_list.get(i).equals(mNowMonth + "月")) {
				pos = i;
				break;
			}
		}
		for (int i = pos; i < month_list.size(); i++) {
			month_valid_list.add(month_list.get(i));
		}
		setMonth(month_valid_list, 0);
		pos = 0;
		if (list_big.contains(String.valueOf(mNowMonth))) {
			for (int i = 0; i < day_biglist.size(); i++) {
				if (day_biglist.get(i).equals(mNowDay + "日")) {
					pos = i;
					break;
				}
			}
			for (int i = pos; i < day_biglist.size(); i++) {
				day_valid_List.add(day_biglist.get(i));
			}
			setDay(day_valid_List, 0);
		} else if (list_little.contains(String.valueOf(mNowMonth))) {
			for (int i = 0; i < day_smalllist.size(); i++) {
				if (day_smalllist.get(i).equals(mNowDay + "日")) {
					pos = i;
					break;
				}
			}
			for (int i = pos; i < day_smalllist.size(); i++) {
				day_valid_List.add(day_smalllist.get(i));
			}
			setDay(day_valid_List, 0);
		} else {
			// Gregorian rule: 2024 and 2000 are leap years, 2100 is not.
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				for (int i = 0; i < twoday_biglist.size(); i++) {
					if (twoday_biglist.get(i).equals(mNowDay + "日")) {
						pos = i;
						break;
					}
				}
				for (int i = pos; i < twoday_biglist.size(); i++) {
					day_valid_List.add(twoday_biglist.get(i));
				}
				setDay(day_valid_List, 0);
			} else {
				for (int i = 0; i < twoday_smalllist.size(); i++) {
					if (twoday_smalllist.get(i).equals(mNowDay + "日")) {
						pos = i;
						break;
					}
				}
				for (int i = pos; i < twoday_smalllist.size(); i++) {
					day_valid_List.add(twoday_smalllist.get(i));
				}
				setDay(day_valid_List, 0);
			}
		}
		pos = 0;
		// 小时列表带前导零，如"05时"
		String nowHourText = (mNowHour < 10 ? "0" + mNowHour
				: String.valueOf(mNowHour)) + "时";
		for (int i = 0; i < hour_List.size(); i++) {
			if (hour_List.get(i).equals(nowHourText)) {
				pos = i;
				break;
			}
		}
		for (int i = pos; i < hour_List.size(); i++) {
			hour_valid_List.add(hour_List.get(i));
		}
		setHour(hour_valid_List, 0);
		pos = 0;
		// The list holds only "00分" and mNowMin + "分" has no leading zero, e.g. "0分", so pos ends
		// at 0 for every minute.
		for (int i = 0; i < min_list.size(); i++) {
			if (min_list.get(i).equals(mNowMin + "分")) {
				pos = i;
				break;
			}
		}
		setMin(min_list, pos);
	}

	/**
	 * Replaces the column's data, then selects index within the new list; each setter below
	 * follows the same two steps.
	 */
	public void setMonth(ArrayList<String> mMonthList, int index) {// 设置月
		mMonthScrollPiker.setData(mMonthList);
		mMonthScrollPiker.setDefault(index);
	}

	public ScrollerNumberPicker getMonthScoller() {
		return mMonthScrollPiker;
	}

	public void setYear(ArrayList<String> mYearList, int index) {// 设置年度
		mYearScrollPiker.setData(mYearList);
		mYearScrollPiker.setDefault(index);
	}

	public void setDay(ArrayList<String> mDayList, int index) {// 设置日
		mDayScrollPiker.setData(mDayList);
		mDayScrollPiker.setDefault(index);
	}

	/**
	 * Same as the two-argument form with index 0.
	 */
	public void setDay(ArrayList<String> mDayList) {// 设置日
		mDayScrollPiker.setData(mDayList);
		mDayScrollPiker.setDefault(0);
	}

	public void setHour(ArrayList<String> mHourList, int index) {// 设置小时
		mHourScrollPiker.setData(mHourList);
		mHourScrollPiker.setDefault(index);
	}

	public void setMin(ArrayList<String> mMinList, int index) {// 设置分钟
		mMinScrollPiker.setData(mMinList);
		mMinScrollPiker.setDefault(index);
	}

	/**
	 * Receives the five selected picker texts as strings, leaving parsing to the implementer.
	 */
	public static interface OnChoosePopClick {
		public void chooseTime(String selectedyear, String selectedmonth, String selectedday
				, String selectedhour, String selectedmin);
	}
	OnChoosePopClick o;
	public void setOnChoosePopClick(OnChoosePopClick o) {
		this.o = o;
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the OK text is wired to this listener; nothing happens when no callback is
		// registered.
		if (v == mTvOk) {
			if (o != null) {
				// Reads the pickers at tap time, so the callback sees what is shown even if a
				// picker has not yet fired endSelect.
				o.chooseTime(mYearScrollPiker.getSelectedText()
						,mMonthScrollPiker.getSelectedText()
						,mDayScrollPiker.getSelectedText()
						,mHourScrollPiker.getSelectedText()
						,mMinScrollPiker.getSelectedText());
			}
		}
	}

}
