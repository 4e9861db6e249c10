package com.quametix.common.utils;

public class StringUtils {
    /** Drops control characters and surrounding blanks. */
    public static String clean(String s) {
        return s == null ? null : s.replaceAll("\\p{Cntrl}", "").trim();
    }

    /** Folds runs of blanks into one space. */
    public static String normalize(String s) {
        return s == null ? null : s.replaceAll("\\s+", " ");
    }
}
