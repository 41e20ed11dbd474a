/*
 * Formats times for display in several ways. It splits a millisecond duration into per-digit
 * TextViews and labels a Date as today, yesterday, tomorrow or a month and day. It also turns a
 * gap in seconds into a "time ago" phrase and converts between date strings and epoch values. All
 * methods are static and independent; the Date labellers compare the date against day boundaries
 * taken from the current clock.
 */
package com.brasaro.yishu.util;

import android.text.format.Time;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * 将时间转换为时分秒
 */
public class TimeTool
{
	/**
	 * 将时间按位显示为时、分、秒，以及天（可选）
	 * @param curTime 时间
	 */
	public static void TimeToSFM(Long curTime,TextView hour10,TextView hour1,TextView minute10,TextView minute1,TextView second10,TextView second1,TextView day10,TextView day1)
	{
		// A UTC Time treats curTime as milliseconds since the epoch. For example, 3,725,000 ms
		// reads as 01:02:05 and shows the digits 0,1 for hours, 0,2 for minutes and 0,5 for
		// seconds.
		Time time=new Time(Time.TIMEZONE_UTC);
		time.set(curTime);
		second1.setText(""+time.second%10);
		second10.setText(time.second>9?(""+time.second/10):(""+0+""));
		minute1.setText(""+time.minute%10);
		minute10.setText(time.minute>9?(""+time.minute/10):(""+0+""));
		hour1.setText(""+time.hour%10);
		hour10.setText(time.hour>9?(""+time.hour/10):(""+0+""));
		
		// Days are shown only when both day views are given. yearDay starts at 0 on 1 January, so
		// for a duration under a year it equals the whole days elapsed.
		if(day1!=null&&day10!=null)
		{
			day1.setText(""+time.yearDay%10);
			day10.setText(time.yearDay>9?(""+time.yearDay/10):(""+0+""));
		}
	}
	public static void TimeToDSFM(Long curTime,TextView hour10,TextView hour1,TextView minute10,TextView minute1,TextView second10,TextView second1)
	{
		Time time=new Time(Time.TIMEZONE_UTC);
		time.set(curTime);
		// Same digits as TimeToSFM without days; the ones digit is the value minus ten times the
		// tens digit, so 47 seconds gives 4 and 7.
		int i1=time.second/10;
		int i2=time.second-i1*10;
		second10.setText(""+i1);
		second1.setText(""+i2);
		i1=time.minute/10;
		i2=time.minute-i1*10;
		minute10.setText(""+i1);
		minute1.setText(""+i2);
		i1=time.hour/10;
		i2=time.hour-i1*10;
		hour10.setText(""+i1);
		hour1.setText(""+i2);
	}
	public static String getTime(Date date){  
		  String todySDF="今天  HH:mm";
		  String yesterDaySDF="昨天  HH:mm";
		  String tomorDaySDF="明天  HH:mm";
	        String otherSDF = "M月d日  HH:mm";
	        SimpleDateFormat sfd = null;
	        String time = "";//输出时间文字格式  
	        Calendar dateCalendar = Calendar.getInstance() ;//指定日期  
	        dateCalendar.setTime(date) ;
	        Date now = new Date() ;
	        Calendar targetCalendar = Calendar.getInstance() ;
	        targetCalendar.setTime(now) ;
	        // Only hour and minute are cleared, so the boundary is today 00:00 in the default zone
	        // plus the current seconds and milliseconds.
	        targetCalendar.set(Calendar.HOUR_OF_DAY, 0) ;
	        targetCalendar.set(Calendar.MINUTE, 0) ;  
	        //日期在今天零点之后
	        if(dateCalendar.after(targetCalendar)){
	            // The boundary moves forward one day at a time to pick the label. A date before
	            // tomorrow's boundary is today, one before the next boundary is tomorrow, and
	            // anything later gets the month-day pattern. At 15:30, a date at 09:05 the same
	            // day gives "今天  09:05".
	            targetCalendar.add(Calendar.DATE, 1);
	            if (dateCalendar.before(targetCalendar)) {
	                sfd = new SimpleDateFormat(todySDF);  
	                time = sfd.format(date);
	            }else{
	                targetCalendar.add(Calendar.DATE, 1);
	                if (dateCalendar.before(targetCalendar)) {
	                    sfd = new SimpleDateFormat(tomorDaySDF);  
	                    time = sfd.format(date);  
	                } else {
	                    sfd = new SimpleDateFormat(otherSDF);  
	                    time = sfd.format(date);  
	                }  
	            }
	        }else{
	            // Dates at or before today's boundary are compared with yesterday's. A date
	            // exactly on today's boundary fails after() and is labelled yesterday.
	            targetCalendar.add(Calendar.DATE, -1);
	            if (dateCalendar.after(targetCalendar)) {
	                sfd = new SimpleDateFormat(yesterDaySDF);  
	                time = sfd.format(date);  
	            } else {
	                sfd = new SimpleDateFormat(otherSDF);  
	                time = sfd.format(date);
	            }
	        }  
	        return  time;  
	     }
	
	/**
	 * Same labelling and boundaries as getTime, with no spaces between the label and the clock
	 * time.
	 */
	public static String getTimeCommunity(Date date){  
		String todySDF="今天HH:mm";
		String yesterDaySDF="昨天HH:mm";
		String tomorDaySDF="明天HH:mm";
		String otherSDF = "M月d日HH:mm";
		SimpleDateFormat sfd = null;
		String time = "";//输出时间文字格式  
		Calendar dateCalendar = Calendar.getInstance() ;//指定日期  
		dateCalendar.setTime(date) ;
		Date now = new Date() ;
		Calendar targetCalendar = Calendar.getInstance() ;
		targetCalendar.setTime(now) ;
		targetCalendar.set(Calendar.HOUR_OF_DAY, 0) ;
		targetCalendar.set(Calendar.MINUTE, 0) ;  
		//日期在今天零点之后
		if(dateCalendar.after(targetCalendar)){
			targetCalendar.add(Calendar.DATE, 1);
			if (dateCalendar.before(targetCalendar)) {
				sfd = new SimpleDateFormat(todySDF);  
				time = sfd.format(date);
			}else{
				targetCalendar.add(Calendar.DATE, 1);
				if (dateCalendar.before(targetCalendar)) {
					sfd = new SimpleDateFormat(tomorDaySDF);  
					time = sfd.format(date);  
				} else {
					sfd = new SimpleDateFormat(otherSDF);  
					time = sfd.format(date);  
				}  
			}
		}else{
			targetCalendar.add(Calendar.DATE, -1);
			if (dateCalendar.after(targetCalendar)) {
				sfd = new SimpleDateFormat(yesterDaySDF);  
				time = sfd.format(date);  
			} else {
				sfd = new SimpleDateFormat(otherSDF);  
				time = sfd.format(date);
			}
		}  
		return  time;  
	}
	
	public static String getTimeRView(Date date){  
		String todySDF="今天";
		String yesterDaySDF="昨天";
		String tomorDaySDF="明天";
		String otherSDF = "M月d日";
		SimpleDateFormat sfd = null;
		String time = "";//输出时间文字格式  
		Calendar dateCalendar = Calendar.getInstance() ;//指定日期  
		dateCalendar.setTime(date) ;
		Date now = new Date() ;
		Calendar targetCalendar = Calendar.getInstance() ;
		// Boundaries here are midnights in a fixed UTC+8 zone with seconds and milliseconds
		// cleared. The date is compared by instant, so the labels follow UTC+8 days whatever the
		// device zone.
		targetCalendar.setTimeZone(new SimpleTimeZone(8 * 60 * 60 * 1000, "GMT+8"));  
		targetCalendar.setTime(now) ;
		targetCalendar.set(Calendar.HOUR_OF_DAY, 0) ;
		targetCalendar.set(Calendar.MINUTE, 0) ;  
		targetCalendar.set(Calendar.SECOND, 0) ;
		targetCalendar.set(Calendar.MILLISECOND, 0) ;
		// Uses !before, so a date exactly at midnight counts as today, and one at yesterday's
		// midnight counts as yesterday.
		if(!dateCalendar.before(targetCalendar)){
			targetCalendar.add(Calendar.DATE, 1);
			if (dateCalendar.before(targetCalendar)) {
				// The first three patterns contain no ASCII letters, so SimpleDateFormat outputs
				// them as literal text with no clock time.
				sfd = new SimpleDateFormat(todySDF);  
				time = sfd.format(date);
			}else{
				targetCalendar.add(Calendar.DATE, 1);
				if (dateCalendar.before(targetCalendar)) {
					sfd = new SimpleDateFormat(tomorDaySDF);  
					time = sfd.format(date);  
				} else {
					sfd = new SimpleDateFormat(otherSDF);  
					time = sfd.format(date);  
				}  
			}
		}else{
			targetCalendar.add(Calendar.DATE, -1);
			if (!dateCalendar.before(targetCalendar)) {
				sfd = new SimpleDateFormat(yesterDaySDF);  
				time = sfd.format(date);  
			} else {
				sfd = new SimpleDateFormat(otherSDF);  
				time = sfd.format(date);
			}
		}  
		return  time;  
	}
	
	/**
	 * Like getTime, but with seconds and no tomorrow label. Any date from tomorrow on, like any
	 * date before yesterday, gets the month-day pattern.
	 */
	public static String getTime2(Date date){  
		  String todySDF="    今天  HH:mm:ss";
		  String yesterDaySDF="    昨天  HH:mm:ss";
	        String otherSDF = "M月d日  HH:mm:ss";
	        SimpleDateFormat sfd = null;
	        String time = "";//输出时间文字格式  
	        Calendar dateCalendar = Calendar.getInstance() ;//指定日期  
	        dateCalendar.setTime(date) ;
	        Date now = new Date() ;
	        Calendar targetCalendar = Calendar.getInstance() ;
	        targetCalendar.setTime(now) ;
	        targetCalendar.set(Calendar.HOUR_OF_DAY, 0) ;
	        targetCalendar.set(Calendar.MINUTE, 0) ;  
	        //日期在今天零点之后
	        if(dateCalendar.after(targetCalendar)){
	            targetCalendar.add(Calendar.DATE, 1);
	            if (dateCalendar.before(targetCalendar)) {
	                sfd = new SimpleDateFormat(todySDF);  
	                time = sfd.format(date);
	            }
	        }else{
	            targetCalendar.add(Calendar.DATE, -1);
	            if (dateCalendar.after(targetCalendar)) {
	                sfd = new SimpleDateFormat(yesterDaySDF);  
	                time = sfd.format(date);
	            }
	        }  
	        // sfd is still null exactly when neither the today branch nor the yesterday branch
	        // matched.
	        if (sfd == null) {
                sfd = new SimpleDateFormat(otherSDF);  
                time = sfd.format(date);  
	        }
	        return  time;  
	     }
	
	/**
	 * Same as getTime2 but without the leading spaces in the today and yesterday patterns.
	 */
	public static String getTime3(Date date){  
		  String todySDF="今天  HH:mm:ss";
		  String yesterDaySDF="昨天  HH:mm:ss";
	        String otherSDF = "M月d日  HH:mm:ss";
	        SimpleDateFormat sfd = null;
	        String time = "";//输出时间文字格式  
	        Calendar dateCalendar = Calendar.getInstance() ;//指定日期  
	        dateCalendar.setTime(date) ;
	        Date now = new Date() ;
	        Calendar targetCalendar = Calendar.getInstance() ;
	        targetCalendar.setTime(now) ;
	        targetCalendar.set(Calendar.HOUR_OF_DAY, 0) ;
	        targetCalendar.set(Calendar.MINUTE, 0) ;  
	        //日期在今天零点之后
	        if(dateCalendar.after(targetCalendar)){
	            targetCalendar.add(Calendar.DATE, 1);
	            if (dateCalendar.before(targetCalendar)) {
	                sfd = new SimpleDateFormat(todySDF);  
	                time = sfd.format(date);
	            }
	        }else{
	            targetCalendar.add(Calendar.DATE, -1);
	            if (dateCalendar.after(targetCalendar)) {
	                sfd = new SimpleDateFormat(yesterDaySDF);  
	                time = sfd.format(date);
	            }
	        }  
	        if (sfd == null) {
                sfd = new SimpleDateFormat(otherSDF);  
                time = sfd.format(date);  
	        }
	        return  time;  
	     }
	/**
	 * 
	 * @param nowTime 最大限制时间（比如当前时间）
	 * @param trueTime 最小限制时间（比如文章的发布时间）
	 * @return String 
	 */
	public static String getTimeDiff(String nowTime,String trueTime){
		// Both strings are epoch seconds; non-numeric input throws NumberFormatException.
		long maxTime = Long.parseLong(nowTime);
		long minTime = Long.parseLong(trueTime);
		String resultTime = "";
		long cTime = maxTime - minTime; //时间戳差值(单位：秒)
		// Any gap under 60 s, negative ones included, gives "刚刚". Larger gaps are floored to the
		// largest unit that fits, with a month counted as 30 days: 7,200 s gives
		// "<big>2</big><br>小时前</br>". Gaps of 365 days or more leave the result empty.
		if(cTime < 60){
			resultTime = "刚刚";
		}else{
			if(cTime < 60 * 60){ //小于1小时
				resultTime = "<big>"+(cTime / 60)+"</big> <br>分钟前</br>";
			}else{
				if(cTime < 24 * 60 * 60){ //小于1天
					resultTime = "<big>"+(cTime / (60 * 60))+"</big><br>小时前</br>";
				}else{
					if(cTime < 24 * 60 * 60 * 30){ //小于30天
						resultTime = "<big>"+(cTime / (60 * 60 * 24))+"</big><br>天前</br>";
					}else{
						if(cTime < 24 * 60 * 60 * 365){ //小于1年
							resultTime = "<big>"+(cTime / (60 * 60 * 24 * 30))+"</big><br>月前</br>";
						}
					}
				}
			}
		}
		return resultTime;
	} 
	
	/**
	 * Plain-text form of the String overload with the same thresholds: 90 s gives "1分钟前", and a
	 * year or more gives "".
	 */
	public static String getTimeDiff(long maxTime,long minTime){ 
		String resultTime = ""; 
		long cTime = maxTime - minTime; //时间戳差值(单位：秒)
		if(cTime < 60){ 
			resultTime = "刚刚";
		}else{
			if(cTime < 60 * 60){ //小于1小时
				resultTime = (cTime / 60)+"分钟前";
			}else{
				if(cTime < 24 * 60 * 60){ //小于1天
					resultTime = (cTime / (60 * 60))+"小时前";
				}else{
					if(cTime < 24 * 60 * 60 * 30){ //小于30天
						resultTime = (cTime / (60 * 60 * 24))+"天前";
					}else{
						if(cTime < 24 * 60 * 60 * 365){ //小于1年
							resultTime = (cTime / (60 * 60 * 24 * 30))+"月前";
						}
					}
				}
			}
		}
		return resultTime;
	} 
	
	/**
	 * 
	 * @param nowTime 最大限制时间（比如当前时间）
	 * @param trueTime 最小限制时间（比如文章的发布时间）
	 * @return String 
	 */
	public static String getRemindTimeDiff(String nowTime,String trueTime){
		// Parses and counts like getTimeDiff but stops at days, so a gap of 30 days or more
		// returns "".
		long maxTime = Long.parseLong(nowTime);
		long minTime = Long.parseLong(trueTime);
		String resultTime = "";
		long cTime = maxTime - minTime; //时间戳差值(单位：秒)
		if(cTime < 60){
			resultTime = "刚刚";
		}else{
			if(cTime < 60 * 60){ //小于1小时
				resultTime = (cTime / 60)+"分钟前";
			}else{
				if(cTime < 24 * 60 * 60){ //小于1天
					resultTime = (cTime / (60 * 60))+"小时前";
				}else{
					if(cTime < 24 * 60 * 60 * 30){ //小于30天
						resultTime = (cTime / (60 * 60 * 24))+"天前";
					}
				}
			}
		}
		return resultTime;
	}
	
	  public  static   String   msToDHMS(long ms)  {  
		      long  d,h,m,s;  
			     // Integer division floors each unit after the larger units are removed. For
			     // example, 90,061,000 ms is 90,061 s, giving "1天1时1分1秒".
			     d  =  ms/1000/60/60/24;  
			     h  =  ms/1000/60/60 -  d*24;  
			     m  =  ms/1000/60 -  d*24*60  - h*60;  
			     s  =  ms/1000  -  d*24*60*60  -  h*60*60  - m*60;  
			     return  d+"天"+h+"时"+m+"分"+s+"秒" ;  
		   }
	  
	  public static long dataOne(String time) throws ParseException {
          // Parses in the default time zone and returns epoch seconds. Text that does not match
          // the pattern throws ParseException to the caller.
          SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
          SimpleDateFormat sdrGS = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
          Date date2 = sdr.parse(time);
          return  date2.getTime()/1000;
      }

	  public static String date2TimeStamp(String date_str,String format){  
		  String resultTime = "";
		  try{  
			  SimpleDateFormat sdf = new SimpleDateFormat(format);  
			  // Returns epoch milliseconds as text, not seconds. Any failure, such as an invalid
			  // pattern or an unparseable date, is printed and gives "".
			  resultTime = String.valueOf((sdf.parse(date_str).getTime()));
		  }catch(Exception e){  
			  e.printStackTrace();
		  }  
		  return resultTime; 
    }
}
