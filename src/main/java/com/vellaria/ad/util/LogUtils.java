/*
 * Static logging entry points at verbose, debug and info level, each with and without a tag; every
 * body is empty, so calls produce no output.
 */
package com.vellaria.ad.util;

import com.ai.photoart.effects.StringDecoder;

public class LogUtils {
    private static final String TAG = StringDecoder.decode("", "");

    public static void verbose(String msg) {
    }

    public static void verboseWithTag(String tag, String msg) {
    }

    public static void debug(String msg) {
    }

    public static void debugWithTag(String tag, String msg) {
    }

    public static void info(String msg) {
    }

    public static void infoWithTag(String tag, String msg) {
    }
}
