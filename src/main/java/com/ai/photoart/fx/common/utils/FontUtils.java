/*
 * Loads typefaces from the app's assets and caches them by asset path in one shared map. Every
 * public getter funnels into loadTypeface, so each font is created once and later calls return the
 * same Typeface.
 */
package com.ai.photoart.fx.common.utils;

import android.graphics.Typeface;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface getDefaultTypeface() {
        return loadTypeface(StringDecoder.decode("", ""));
    }

    /**
     * The map is accessed under its own lock, so concurrent first calls create only one Typeface
     * per path. If createFromAsset throws, nothing is cached and null is returned, so the next
     * call tries again.
     */
    private static Typeface loadTypeface(String path) {
        try {
            synchronized (typefaceCache) {
                if (!typefaceCache.containsKey(path)) {
                    typefaceCache.put(path, Typeface.createFromAsset(App.context()
                            .getAssets(), path));
                }
                return typefaceCache.get(path);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Typeface getMediumTypeface() {
        return loadTypeface(StringDecoder.decode("", ""));
    }

    public static Typeface getBoldTypeface() {
        return loadTypeface(StringDecoder.decode("", ""));
    }

    public static Typeface getLightTypeface() {
        return loadTypeface(StringDecoder.decode("", ""));
    }

    public static Typeface getItalicTypeface() {
        return loadTypeface(StringDecoder.decode("", ""));
    }

    public static Typeface getSymbolTypeface() {
        return loadTypeface(StringDecoder.decode("", ""));
    }

}
