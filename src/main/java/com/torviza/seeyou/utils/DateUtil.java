/*
 * Date helpers that convert between epoch milliseconds and display or parse strings. getDateString
 * picks a label from how far back a time lies relative to local midnight today, and from one of
 * the SHOW_TYPE constants. yearFormat and sequenceFormat are shared static instances used by
 * several methods.
 */
package com.torviza.seeyou.utils;

import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * Used only by getDateString when it reads calendar fields; the other methods use the default
	 * time zone.
	 */
	public static final TimeZone tz = TimeZone.getTimeZone("GMT+8:00");

	/**
	 * getDateString branches on these values. SHOW_TYPE_ALL and any unknown value fall to the
	 * final else branches, which show seconds.
	 */
	public static final int SHOW_TYPE_SIMPLE = 0;

	public static final int SHOW_TYPE_COMPLEX = 1;

	public static final int SHOW_TYPE_ALL = 2;

	public final static int SHOW_TYPE_CALL_LOG = 3;

	public final static int SHOW_TYPE_CALL_DETAIL = 4;

	private static final long ONEDAY = 1000 * 60 * 60 * 24;
	
	/**
	 * Shared across methods. SimpleDateFormat keeps internal state while formatting and parsing,
	 * so these instances must not be used by several threads at once.
	 */
	public final static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
	public final static SimpleDateFormat sequenceFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Formats now as yyyy-MM-dd and parses it back, which drops the time and yields local midnight
	 * today. It returns 0 if the parse fails.
	 */
	public static long getCurrentDayTime() {
		Date today = new Date(System.currentTimeMillis());
		// 格式化
		String todaySimple = yearFormat.format(today);
		try {
			return yearFormat.parse(todaySimple).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("deprecation")
	public static String formatDate(int year, int month, int day) {
		// The Date constructor counts years from 1900 and months from 0, so formatDate(y, 0, 5)
		// gives "y-01-05".
		Date newDate = new Date(year - 1900, month, day);
		// 格式化时间
		return yearFormat.format(newDate);
	}

	/**
	 * The month is zero-based, and the current time of day is not cleared, so the result carries
	 * the present clock time.
	 */
	public static long getDateMills(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		calendar.setTimeZone(TimeZone.getTimeZone("GMT"));

		return calendar.getTimeInMillis();
	}

	/**
	 * The label depends on elapsed time and calendar year. A time since midnight today gets a
	 * time-of-day label, the day before gets a "昨天" label, and anything older is shown as a date,
	 * with the year added when it differs from the current year.
	 */
	public static String getDateString(long date, int type) {
		String result = "";
		Calendar.getInstance();
		Calendar pushDictryDate = Calendar.getInstance(tz);
		pushDictryDate.setTimeInMillis(date);
		long now = System.currentTimeMillis();
		Calendar.getInstance();
		Calendar nowDate = Calendar.getInstance(tz);
		nowDate.setTimeInMillis(now);

		int nowYear = nowDate.get(Calendar.YEAR);
		int pushDictryYear = pushDictryDate.get(Calendar.YEAR);
		int month = pushDictryDate.get(Calendar.MONTH) + 1;
		int day = pushDictryDate.get(Calendar.DAY_OF_MONTH);
		int hour = pushDictryDate.get(Calendar.HOUR_OF_DAY);
		int m = pushDictryDate.get(Calendar.MINUTE);
		int s = pushDictryDate.get(Calendar.SECOND);

		// time is how long ago the date was, and nowDay is how much of today has passed. For
		// example, at 10:00 a date at 08:30 gives time = 1.5 h < nowDay = 10 h, so it counts as
		// today. A future date has time ≤ 0 and skips both day branches.
		long time = now - date;
		long nowDay = now - getCurrentDayTime();

		if (time < nowDay && time > 0) {
			if (type == SHOW_TYPE_SIMPLE) {
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";
				result = s_hour + ":" + s_m;
			} else if (type == SHOW_TYPE_COMPLEX) {
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";

				result = "今天" + "  " + s_hour + ":" + s_m;
			}else if (type == SHOW_TYPE_CALL_LOG) {
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";

				result="今天"+"  "+s_hour+":"+s_m;
			}else if (type == SHOW_TYPE_CALL_DETAIL) {
                result="今天"+"  ";
            }else {
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";
				String s_s = s < 10 ? "0" + s : s + "";
				result = s_hour + ":" + s_m + ":" + s_s;
			}
		} else if (time < nowDay + ONEDAY && time > 0) {
			// For yesterday, SIMPLE and CALL_DETAIL show only the word, with no time.
			if (type == SHOW_TYPE_SIMPLE || type == SHOW_TYPE_CALL_DETAIL) {
				result = "昨天"+"  ";
			} else if (type == SHOW_TYPE_COMPLEX) {
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";

				result = "昨天"+"  "  + s_hour + ":" + s_m; 
			} else if (type == SHOW_TYPE_CALL_LOG) {
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";

				result = "昨天"+"  "  + s_hour + ":" + s_m; 
			} else {
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";
				String s_s = s < 10 ? "0" + s : s + "";

				result = "昨天"+"  "  + s_hour + ":" + s_m + ":" + s_s;
			}
		} else if (pushDictryYear == nowYear) {
			if (type == SHOW_TYPE_SIMPLE) {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				result = s_month + "/" + s_day;
			} else if (type == SHOW_TYPE_COMPLEX) {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				
				result = s_month + "月" + s_day + "日";
			} else if (type == SHOW_TYPE_CALL_LOG || type == SHOW_TYPE_COMPLEX) {
				// A call-log entry from earlier this year shows "MM/dd HH:mm".
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				//呼叫历史中得到的时间格式
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";
				result = s_month + "/" + s_day + " " + s_hour + ":" + s_m;
			} else if (type == SHOW_TYPE_CALL_DETAIL) {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				result = pushDictryYear + "/" + s_month + "/" + s_day;
			} else {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";
				String s_s = s < 10 ? "0" + s : s + "";

				result = s_month + "月" + s_day + "日 " + s_hour + ":" + s_m + ":"
						+ s_s;
			}
		} else {
			// A different year, including a future one, always shows the year in front.
			if (type == SHOW_TYPE_SIMPLE) {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				result = pushDictryYear + "/" + s_month + "/" + s_day;
			} else if (type == SHOW_TYPE_COMPLEX) {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				result = pushDictryYear + "年" + s_month + "月" + s_day + "日";
			} else if (type == SHOW_TYPE_CALL_LOG || type == SHOW_TYPE_COMPLEX) {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				//呼叫历史中得到的时间格式
				result = pushDictryYear + "/" + s_month + "/" + s_day +"  ";
			} else if (type == SHOW_TYPE_CALL_DETAIL) {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				result = pushDictryYear + "/" + s_month + "/" + s_day;
			} else {
				String s_month = month < 10 ? "0" + month : month + "";
				String s_day = day < 10 ? "0" + day : day + "";
				String s_hour = hour < 10 ? "0" + hour : hour + "";
				String s_m = m < 10 ? "0" + m : m + "";
				String s_s = s < 10 ? "0" + s : s + "";

				result = pushDictryYear + "年" + s_month + "月" + s_day + "日 "
						+ s_hour + ":" + s_m + ":" + s_s;
			}
		}
		return result;
	}

	/**
	 * Uses the default time zone, unlike getDateString.
	 */
	public static String getFormatYYYY(Long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String year = sdf.format(millis);
		return year;
	}

	public static long getCurrentTime() {

		// Returns seconds, not milliseconds.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * On a parse failure this falls back to the current time, whereas getCurrentDayTime and
	 * getMilliSeconds fall back to 0.
	 */
	public static long getActiveTimelong(String activeTime) {
		try {
			return yearFormat.parse(activeTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return System.currentTimeMillis();
	}

	/**
	 * 使用默认格式返回系统当前时间
	 */
	public static String getDefaultFormat() {
		return getDateFormat(sequenceFormat);
	}

	/**
	 * 按格式返回系统当前时间
	 */
	public static String getDateFormat(DateFormat format) {
		return getDateFormat(System.currentTimeMillis(), format);
	}

	/**
	 * 按格式返回时间
	 */
	public static String getDateFormat(long millis, DateFormat format) {
		return format.format(new Date(millis));
	}

	/**
	 * Parses the yyyyMMddHHmmss form produced by getDefaultFormat.
	 */
	public static long getMilliSeconds(String formatTime) {
		try {
			return sequenceFormat.parse(formatTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Uses Locale.US so month names stay English, and GMT so the result does not depend on the
	 * device's time zone.
	 */
	public static String toGMTString(long time) {
		SimpleDateFormat format = new SimpleDateFormat(
				"d MMM y HH:mm:ss 'GMT'", Locale.US);
		TimeZone gmt = TimeZone.getTimeZone("GMT");
		format.setTimeZone(gmt);
		GregorianCalendar calendar = new GregorianCalendar(gmt);
		calendar.setTimeInMillis(time);
		return format.format(new Date(time));
	}

	/** 
	 * 当天的记录显示时分，其他显示月日；date格式如 "2013-12-25 14:24:24"
	 */
	public static void setDate(TextView tv, String date) {
		String year;
		String month;
		String day;
		Calendar c = Calendar.getInstance();
		year = Integer.toString(c.get(Calendar.YEAR));// 获取年份
		month = Integer.toString(c.get(Calendar.MONTH) + 1);// 获取月份
		day = Integer.toString(c.get(Calendar.DATE));// 获取日期

		int mon = Integer.parseInt(month);
		int d = Integer.parseInt(day);
		//规范时间格式
		String currentDate = "";
		// Exactly one of the four checks matches; each pads the month and day with zeros, e.g.
		// month 3 and day 7 give "-03-07".
		if (mon < 10 && d< 10) {
			currentDate = year+"-0"+month+"-0"+day;
		}
		if (mon < 10 && d>= 10) {
			currentDate = year+"-0"+month+"-"+day;
		}
		if (mon >= 10 && d >= 10) {
			currentDate = year + "-" + month + "-" + day;
		}
		if (mon >= 10 && d< 10) {
			currentDate = year + "-" + month + "-0" + day;
		}
		// The input must be "yyyy-MM-dd HH:mm:ss". For today, characters 10 to 15 give a space
		// plus HH:mm; otherwise characters 5 to 9 give MM-dd. Strings shorter than 16 (today) or
		// 10 characters throw StringIndexOutOfBoundsException.
		if (date.indexOf(currentDate) != -1) {//今天的消息记录
			tv.setText(date.substring(10, 16));
		} else {
			tv.setText(date.substring(5, 10));
		}
	}
}
