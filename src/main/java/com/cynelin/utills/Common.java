package com.cynelin.utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date strings that the card store keeps, all as "yyyy-MM-dd HH:mm:ss".
 */
public class Common {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time in UTC.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * The current time in the device's time zone.
     */
    public static String getCurrentLocalDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Turns a stored date string into dd-MM-yyyy; a string in another format is returned as it is.
     */
    public static String getFormatedDateIn_DD_MM_YYYY(String dateTime) {
        try {
            Date date = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime);
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }
}
