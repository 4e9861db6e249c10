/*
 * Gives each style and each featured item a random shown-or-hidden flag on its first query and
 * remembers it in a process-wide instance. Later queries for the same object therefore return the
 * same answer. The maps key on equals and hashCode, so equal objects share one flag.
 */
package com.ai.photoart.fx.ui.photo.basic;

import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.beans.ArtiStyleFeatured;

import java.util.HashMap;
import java.util.Random;

public class StyleVisibilityPicker {

    private final Random random = new Random();

    private final HashMap<ArtiStyleFeatured, Boolean> featuredVisibility = new HashMap<>();

    private final HashMap<ArtiStyle, Boolean> styleVisibility = new HashMap<>();

    //region Singleton

    private static class SingletonHolder {
        private static final StyleVisibilityPicker INSTANCE = new StyleVisibilityPicker();
    }

    public static StyleVisibilityPicker getInstance() {
        return StyleVisibilityPicker.SingletonHolder.INSTANCE;
    }

    //endregion

    //region APIs

    public long randomDelay() {
        // Uniform value from 0 to 999 inclusive.
        return random.nextInt(1000);
    }

    public boolean isStyleVisible(ArtiStyle artiStyle) {
        Boolean value = styleVisibility.get(artiStyle);
        if (value != null) {
            return value;
        }

        // nextFloat lies in [0, 1), so about half the items come out true. Caching the flag keeps
        // it fixed for as long as the instance lives.
        value = random.nextFloat() > 0.5f;
        styleVisibility.put(artiStyle, value);
        return value;
    }

    public boolean isFeaturedVisible(ArtiStyleFeatured artiStyleFeatured) {
        Boolean value = featuredVisibility.get(artiStyleFeatured);
        if (value != null) {
            return value;
        }

        // Same draw-once-and-cache rule as isStyleVisible, kept in a separate map.
        value = random.nextFloat() > 0.5f;
        featuredVisibility.put(artiStyleFeatured, value);
        return value;
    }

    //endregion
}
