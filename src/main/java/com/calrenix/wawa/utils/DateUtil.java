/*
 * Formats a millisecond timestamp as month-day hour:minute, such as 03-07 14:05, in the default
 * time zone, reusing one static Calendar and one static formatter.
 */
package com.calrenix.wawa.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {
    private static Calendar sCalendar = Calendar.getInstance();
    private static SimpleDateFormat sSdf = new SimpleDateFormat("MM-dd HH:mm");

    public static String getDateString(long timestamp) {
        sCalendar.setTimeInMillis(timestamp);
        return sSdf.format(sCalendar.getTime());
    }
}
