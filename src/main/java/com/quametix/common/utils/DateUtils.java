/*
 * Formats the current time, or a given epoch time, as text using SimpleDateFormat with
 * Locale.ENGLISH, and can turn the zoned text back into milliseconds. Each method builds a new
 * formatter on every call, so no formatter instance is shared between threads. getZonedTimeMillis
 * depends on getZonedTime: it parses that string with a formatter that has no time zone set, so
 * the JVM default zone is applied during the parse.
 */
package com.quametix.common.utils;

import com.ai.photoart.effects.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Throws on construction, so the class is meant to be used only through its static methods.
     */
    private DateUtils() {
        throw  new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

    public static String formatTime(long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.ENGLISH);
        return formatter.format(new Date(millis));
    }

    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.ENGLISH);
        return formatter.format(new Date());
    }

    public static String getZonedTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.ENGLISH);
        // The zone changes only how the date is printed; the instant is still the current time.
        formatter.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
        return formatter.format(new Date());
    }

    public static long getZonedTimeMillis() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.ENGLISH);
        String time = getZonedTime();
        // Stays 0 if parsing fails, so callers get 0 instead of an exception.
        long millis = 0;
        try {
            millis  = dateFormat.parse(time).getTime();
            return millis;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
}
