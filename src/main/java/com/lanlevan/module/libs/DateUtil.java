/*
 * Converts between date strings, millisecond timestamps and Date objects, and formats durations as
 * clock-style text. Fixed patterns live in shared static formatters, while methods needing a time
 * zone or a caller-given pattern build a new SimpleDateFormat per call. getDefaultDate and
 * getDefaultDateTime append a fixed offset to the input before parsing, and getDefaultDate then
 * re-formats with the pattern from getSystemDate. Parse failures are swallowed, giving back the
 * input, null or -1 depending on the method.
 */
package com.lanlevan.module.libs;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	@SuppressLint("SimpleDateFormat") 
    public final static SimpleDateFormat DEFAULT_DATE_FORMAT  =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final   static SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The pattern ends in a zone field, so it is only parsed against strings that have
     * DefaultTimeZone appended.
     */
    private final   static String DateFormateString = "yyyy-MM-dd HH:mm:ss Z";

    private final   static String NewDateFormateString = "yyyy-MM-dd";
    /**
     * Appended to incoming strings; the leading space lines up with the space before Z in
     * DateFormateString.
     */
    private final   static String DefaultTimeZone = " +8";

    public static String getDefaultDate(String dateString,Context context){
        String finalResult = dateString;

        try {
			// Null or empty input skips parsing and comes back unchanged. Any exception, such as a
			// pattern mismatch or an unusable date-format setting, also returns the original
			// string.
			if (dateString != null && !TextUtils.isEmpty(dateString)) {
				SimpleDateFormat df = new SimpleDateFormat(DateFormateString, Locale.getDefault());
				TimeZone tz = Calendar.getInstance().getTimeZone();
				df.setTimeZone(tz);
				Date resultdate = df.parse(dateString + DefaultTimeZone);

				// The output pattern comes from the device setting, or yyyy-MM-dd when none is
				// set.
				SimpleDateFormat resultdateFormat = new SimpleDateFormat(getSystemDate(context), Locale.getDefault());

				finalResult = resultdateFormat.format(resultdate);
			}
		} catch (Exception e) {

		}
        return finalResult;
    }

    /**
     *  yyyy-MM-dd HH:mm:ss  转  yyyy.MM.dd
     */
    public static String yyyy_MM_dd_HH_mm_ss2yyyy_MM_dd(String timeString){
        String resultTime = null;

        try{
            // On a ParseException the stack trace is printed and null is returned.
            long time = DEFAULT_DATE_FORMAT.parse(timeString).getTime();
            resultTime = getDateToString(time, "yyyy.MM.dd");
        }catch (ParseException e){
            e.printStackTrace();
        }

        return resultTime;
    }

    public static long yyyy_MM_dd_HH_mm_ss2timeStamp(String timeString){
   		// -1 is what callers get when parsing fails.
   		long resultTime = -1;
   		try{
   			resultTime = DEFAULT_DATE_FORMAT.parse(timeString).getTime();
   		}catch (ParseException e){
   			e.printStackTrace();
   		}
   		return resultTime;
   	}

    /**
     * Same parse as getDefaultDate but returns the Date itself: null for empty input or any parse
     * failure.
     */
    public static Date getDefaultDateTime(String dateString){
        Date resultdate = null;

        try {
            if (dateString != null && !TextUtils.isEmpty(dateString)) {
                SimpleDateFormat df = new SimpleDateFormat(DateFormateString, Locale.getDefault());
                TimeZone       tz = Calendar.getInstance().getTimeZone();
                df.setTimeZone(tz);
                resultdate = df.parse(dateString + DefaultTimeZone);
            }
        } catch (Exception e) {

        }
        return resultdate;
    }


    public static String getSystemDate(Context context){
        ContentResolver cv         = context.getContentResolver();
        // Reads the device's date_format system setting; null or empty means no format was chosen.
        String          strDatefmt = Settings.System.getString(cv, "date_format");

        // Default date format string to use if date_format setting has not been set

        if ((strDatefmt == null) || (strDatefmt.length() == 0)) {
            strDatefmt = NewDateFormateString;
        }

        return strDatefmt;
    }
    /**
     * 获取后天时间
     *
     * @return                字符
     */

    @SuppressLint("SimpleDateFormat") 
    public static String getDateAfter2Days() {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar =Calendar.getInstance();
        // Calendar.add carries across month and year ends, so this moves the date two days
        // forward.
        calendar.add(Calendar.DAY_OF_WEEK, 2); //获取2天后的日期
        String date=simpleDateFormat.format(calendar.getTime());//获取的日期
        return date;
    }

    /***
     * 时间戳转时间
     *
     * @param timestamp      毫秒
     * @return               yyyy-MM-dd格式的日期
     */
    @SuppressLint("SimpleDateFormat") 
    public static  String  getDateToStringYMDHMS(long timestamp) {
        // DATE_FORMAT_DATE prints only year, month and day, so no time of day appears here.
        Date dt = new Date(timestamp);
        String dateStr  = DATE_FORMAT_DATE.format(dt);
        return dateStr;
    }
    /**
     * @param timestamp 毫秒
     * @param strFormat 格式化
     */

    @SuppressLint("SimpleDateFormat") 
    public static String getDateToString(long timestamp,String strFormat){
        Date d = new Date(timestamp);
        // A fresh formatter in the default locale and zone; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(strFormat);
        return sf.format(d);
    }
    /**
     * 倒计时时间
     * @param ms 毫秒
     * @return   时 : 分 : 秒
     */

    public static String formatDuring(long ms) {
        // Hours within the day plus whole days times 24 gives total hours, so nothing wraps at a
        // day: 90061000 ms gives 1 + 24 = 25, min 1, s 1, printed "25 : 01 : 01".
        long hour = (ms / (1000 * 60 * 60) % 24) + (ms / (1000 * 60 * 60 *24) * 24);
        long min  = ((ms % (1000 * 60 * 60)) / (1000 * 60));
        long s     = (ms % (1000 * 60)) / 1000;

        String hourString="";
        String minString ="";
        String sString   ="";
        // Zero or negative parts become 00, and single digits get a leading zero below.
        if(hour>0){
            hourString = String.valueOf(hour);
        }else{
            hourString = "00";
        }
        if(min>0){
            minString = String.valueOf(min);
        }else{
            minString = "00";
        }
        if(s>0){
            sString = String.valueOf(s);
        }else{
            sString = "00";
        }

        if(hourString.length()==1){
            hourString = "0"+hourString;
        }
        if(minString.length()==1){
            minString = "0"+minString;
        }
        if(sString.length()==1){
            sString = "0"+sString;
        }
        return hourString+" : "+minString+" : " + sString;
    }
    /**
     * 格式化时间
     * @param ms   毫秒
     * @return     分 : 秒
     */

    public static String formatDuringMMss(long ms) {
        long hour = (ms / (1000 * 60 * 60) % 24) + (ms / (1000 * 60 * 60 *24) * 24);
        // All hours fold into the minute count, so there is no hour field: 3725000 ms gives hour
        // 1, min 60 + 2 = 62, s 5, printed "62 : 05".
        long min  = hour * 60 + (((ms % (1000 * 60 * 60)) / (1000 * 60)));
        long s     = (ms % (1000 * 60)) / 1000;
        String minString ="";
        String sString   ="";
        if(min>0){
            minString = String.valueOf(min);
        }else{
            minString = "00";
        }
        if(s>0){
            sString = String.valueOf(s);
        }else{
            sString = "00";
        }
        if(minString.length()==1){
            minString = "0"+minString;
        }
        if(sString.length()==1){
            sString = "0"+sString;
        }
        return minString+" : " + sString;
    }

    /**
     * 将毫秒转为Data
     * @param timeMillis 毫秒
     * @return           对应的Date
     */

    public static Date longToDate(long timeMillis){
        return new Date(timeMillis);
    }

    /**
     * 返回毫秒
     *
     * @return The number of milliseconds between now and 1970
     */
    public static long getCurrentTime() {
        final Date   date   = new Date();

        return date.getTime();
    }

    /**
     * 返回当前日期
     *
     * @return 年、月与星期数之和的字符串
     */
    public static String getCurrentDate() {
        final Date date = new Date();
        // The deprecated getters give years since 1900, a 0-based month and a weekday 0–6. The
        // three ints are added before string concatenation, so the result is one number, not a
        // formatted date.
        final int  YMD  = date.getYear(), M1 = date.getMonth();

        return YMD + M1 + date.getDay() + "";
    }
}
