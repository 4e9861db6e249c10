/*
 * Keeps one integer credit count in the app's private SharedPreferences, read with a default of 0
 * when nothing is stored. Adding and subtracting read the stored value and write back the result,
 * and clearing writes 0. Writes go through apply, so they are saved to disk in the background,
 * while later reads in the same process already see the new value.
 */
package com.ai.photoart.fx.users;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;

public class LocalCreditStore {

    private final static String KEY_LOCAL_CREDIT_COUNT = StringDecoder.decode("", "");

    /**
     * For example, with 3 stored, addLocalCredit(2) stores 5 and minusLocalCredit(4) would then
     * store 1.
     */
    public static void addLocalCredit(int count) {
        int originCount = getLocalCredit();

        setLocalCredit(originCount + count);
    }

    public static void minusLocalCredit(int count) {
        int originCount = getLocalCredit();

        setLocalCredit(originCount - count);
    }

    public static int getLocalCredit() {
        SharedPreferences sp = getSharedPreferences();

        return sp.getInt(KEY_LOCAL_CREDIT_COUNT, 0);
    }

    public static void clearLocalCredit() {
        setLocalCredit(0);
    }

    private static void setLocalCredit(int count) {
        getEditor()
                .putInt(KEY_LOCAL_CREDIT_COUNT, count)
                .apply();
    }

    /**
     * Opens the same preferences file on every call through the application context from App.
     */
    private static SharedPreferences getSharedPreferences() {
        Context context = App.context();

        return context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

}
