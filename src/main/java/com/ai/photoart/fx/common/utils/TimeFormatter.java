/*
 * Formats millisecond timestamps with SimpleDateFormat patterns, builds Date values from calendar
 * fields, and reads the day of the week in a given time zone. makeDate and makeDateUtc share one
 * static Calendar that each call overwrites.
 */
package com.ai.photoart.fx.common.utils;

import com.ai.photoart.effects.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {

    public static final String DEFAULT_PATTERN = StringDecoder.decode("", "");
    public static final String SECONDARY_PATTERN = StringDecoder.decode("", "");

    /**
     * set() replaces the six given fields but leaves the millisecond field as it was, so the
     * returned dates carry that leftover value.
     */
    private static Calendar calendar = Calendar.getInstance();

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());

    /**
     * Returns an empty string when formatting throws, for instance on a pattern SimpleDateFormat
     * rejects.
     */
    public static String formatDate(long timestampMs) {
        try {
            return formatTimestamp(timestampMs, DEFAULT_PATTERN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * month uses Calendar's zero-based numbering, so 0 is January.
     */
    public static Date makeDate(int year, int month, int day, int hour, int minute, int second) {
        calendar.set(year, month, day, hour, minute, second);
        return calendar.getTime();
    }

    /**
     * With isUtc the fields are read as UTC. In a zone at +8 h without daylight time, the fields
     * for 12:00 first give 04:00 UTC. Adding the 28,800,000 ms zone offset then moves the result
     * to 12:00 UTC.
     */
    public static Date makeDateUtc(int year, int month, int day, int hour, int minute, int second, boolean isUtc) {
        calendar.set(year, month, day, hour, minute, second);
        if (isUtc) {
            calendar.add(Calendar.MILLISECOND, calendar.get(Calendar.ZONE_OFFSET));
            calendar.add(Calendar.MILLISECOND, calendar.get(Calendar.DST_OFFSET));
        }
        return calendar.getTime();
    }

    /**
     * Returns Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday, or 0 if anything throws;
     * a null zone means the device default.
     */
    public static int getDayOfWeek(long timestamp, TimeZone timeZone) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            // Setting the zone after the instant keeps the instant and recomputes the fields in
            // that zone, so one timestamp can fall on different days in different zones.
            if (timeZone == null) {
                calendar.setTimeZone(TimeZone.getDefault());
            } else {
                calendar.setTimeZone(timeZone);
            }
            return calendar.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a new formatter on each call, using the default locale and the default time zone.
     */
    public static String formatTimestamp(long mills, String pattern) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        return format.format(calendar.getTime());
    }
}
