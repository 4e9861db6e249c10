package com.quametix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import base.ContextHolder;

public class PreferenceUtils {

    public static SharedPreferences.Editor getEditor(Context context) {
        if (context == null) {
            context = ContextHolder.getContext();
        }
        return getPreferences(context).edit();
    }

    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            context = ContextHolder.getContext();
        }
        return context.getSharedPreferences(ContextHolder.getContext().getPackageName(), Context.MODE_PRIVATE);
    }
}
