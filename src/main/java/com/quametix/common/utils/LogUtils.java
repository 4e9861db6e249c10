/*
 * Logging facade with one method per level from verbose to error, each with and without a tag.
 * Every method body is empty, so calls print nothing, although callers still build the message
 * strings they pass in.
 */
package com.quametix.common.utils;

import com.ai.photoart.effects.StringDecoder;

public class LogUtils {

    private static final String TAG = StringDecoder.decode("", "");

    private LogUtils() {
        throw  new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

    public static void verbose(String message) {
    }

    public static void verbose(String tag, String message) {
    }

    public static void debug(String message) {
    }

    public static void debug(String tag, String message) {
    }

    public static void info(String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void warn(String message) {
    }

    public static void warn(String tag, String message) {
    }

    public static void error(String message) {
    }

    public static void error(String tag, String message) {
    }
}
