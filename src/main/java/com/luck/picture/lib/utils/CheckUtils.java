/*
 * Static checks on arrays, integers and strings, plus a helper that builds a tinting ColorFilter
 * from a color resource. Each method stands alone, keeps no state and can be called in any order.
 */
package com.luck.picture.lib.utils;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验工具
 */
public class CheckUtils {
    /**
     * Zero is the shared threshold for the array-length, positive and non-zero checks.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * 判断给定的数组是否非空。
     */
    public static boolean isNonEmpty(int[] arr) {
        // A null array and a zero-length array both return false.
        return arr != null && arr.length > DEFAULT_VALUE;
    }

    /**
     * 判断给定的整数是否为正数。
     */
    public static boolean isPositive(int number) {
        return number > DEFAULT_VALUE;
    }

    /**
     * 判断给定的整数是否非零。
     */
    public static boolean isNonZero(int number) {
        return number != DEFAULT_VALUE;
    }

    /**
     * 检查给定的字符串中是否包含一对括号
     */
    public static boolean containsParentheses(String input) {
        // The pattern needs a "(" and a later ")" with no ")" between them, so "a(b)c" and "()"
        // match but ")(" does not.
        Pattern pattern = Pattern.compile("\\([^)]*\\)");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    /**
     * 判断字符串中是否至少有两处以 % 开头、以数字结尾的片段
     */
    public static boolean hasMultiplePlaceholders(String input) {
        // Each match runs from a "%" to the last digit before the next "%". "%1$s and %2$d" gives
        // the matches "%1" and "%2", so it returns true. A bare "%s" has no digit and is not
        // counted.
        String regex = "%[^%]*\\d";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count >= 2;
    }

    /**
     * 判断字符串参数不为空
     */
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 创建颜色过滤器
     *
     * @param context 上下文
     * @param uiColor 颜色
     * @return ColorFilter对象
     */
    public static ColorFilter createColorFilter(Context context, int uiColor) {
        // uiColor is a color resource id resolved through ContextCompat.getColor. SRC_ATOP paints
        // that color over the drawn content and keeps the content's alpha.
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, uiColor), BlendModeCompat.SRC_ATOP);
    }

}
