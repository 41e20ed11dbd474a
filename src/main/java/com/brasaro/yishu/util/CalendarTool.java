/*
 * Builds month grids for a calendar view. getDays lays a month out in Sunday-first weeks of seven
 * cells. It uses getWeekdayOfMonth for the first day's column, and getDaysOfMonth with isLeapYear
 * for the month's length. Months are 1-based throughout.
 */
package com.brasaro.yishu.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历工具方法
 * 
 */
public class CalendarTool {

	/**
	 * 获取指定年月的日历数据
	 */
	public static List<Map<String, String>> getDays(int year, int month) {
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		Map<String, String> itemMap;
		int w = getWeekdayOfMonth(year, month);// 该年 该月 1号 是周几(星期天是0)
		int c = getDaysOfMonth(isLeapYear(year), month);// 该年该月天数
		for (int i = 0; i < 42; i++) {
			itemMap = new HashMap<String, String>();
			if (i < w) { // 表头
				itemMap.put("date", "");
				// "day" is always the column i % 7, so 0 is the Sunday column in every row.
				itemMap.put("day", "" + i % 7);
			} else if (i < c + w) { // 表中（某月的第一天 还是 某月某日）
				String day = String.valueOf(i - w + 1); // 得到的日期
				itemMap.put("date", day);
				itemMap.put("day", "" + i % 7);
			} else { // 表尾
				itemMap.put("date", "");
				// 补齐星期
				itemMap.put("day", "" + i % 7);
				// Returns at the first tail cell that starts a new week, without adding it, so the
				// list holds whole weeks. Example: w=3, c=30 fill cells 0–32, add blanks 33 and
				// 34, and return at i=35 with 35 cells. The most is 42 cells, six weeks.
				if(i % 7 == 0){
					return dataList;
				}
			}
			dataList.add(itemMap);
		}
		return dataList;
	}

	/**
	 * 获取某月的总天数
	 */
	public static int getDaysOfMonth(boolean isLeapyear, int month) {
		// Stays 0 for a month outside 1–12, since no case matches.
		int daysOfMonth = 0; // 某月的总天数
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}

		}
		return daysOfMonth;
	}

	/**
	 * 获取某年某月1号是星期几（星期天是0）
	 */
	public static int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence month - 1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
		// subtracting 1 gives 0 for Sunday.
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 是否为闰年
	 */
	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2000 is leap (divisible by 400), 1900 is not (divisible by 100 but not
		// 400), 2024 is leap.
		return (year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0);
	}

}
