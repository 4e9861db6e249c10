/*
 * Robolectric shadow for the platform's SharedPreferences implementation, enabled through @Config
 * on the generate-screen test. Each typed getter reads the raw map from getAll and returns the
 * stored value only if it has the requested type; otherwise it returns the caller's default.
 */
package com.ai.photoart.fx.ui.photo;

import android.content.SharedPreferences;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Set;

/**
 * Test workaround: every preference file name and key of the app is a hidden (empty) string, so values of
 * different types land under the one key "" and a typed read throws ClassCastException. Reads here answer
 * the default when the stored value has another type, as for a key that is not there.
 */
@Implements(className = "android.app.SharedPreferencesImpl", isInAndroidSdk = false)
public class TypedPrefsShadow {

    @RealObject
    private Object real;

    /**
     * Looks the key up in the real object's getAll map. A missing key and a value of the wrong
     * type both end in the default.
     */
    private Object value(String key) {
        return ((SharedPreferences) real).getAll().get(key);
    }

    @Implementation
    protected String getString(String key, String defValue) {
        Object v = value(key);
        return v instanceof String ? (String) v : defValue;
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = value(key);
        return v instanceof Set ? (Set<String>) v : defValues;
    }

    @Implementation
    protected int getInt(String key, int defValue) {
        Object v = value(key);
        // The check is on the exact boxed type. For example, an Integer stored under a key that is
        // read with getLong gives the default, not a widened value.
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Implementation
    protected long getLong(String key, long defValue) {
        Object v = value(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Implementation
    protected float getFloat(String key, float defValue) {
        Object v = value(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Implementation
    protected boolean getBoolean(String key, boolean defValue) {
        Object v = value(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }
}
