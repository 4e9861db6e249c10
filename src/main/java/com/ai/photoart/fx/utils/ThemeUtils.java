/*
 * Reads system bar heights from dimension resources looked up by decoded names, and styles an
 * activity's status bar through StatusBarUtils. refreshTheme reads the current night mode, passes
 * its opposite to setNightMode, then sets the status bar color resource.
 */
package com.ai.photoart.fx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.StatusBarUtils;
import com.quametix.common.utils.NightModeUtils;

public class ThemeUtils
{
    public static int getStatusBarHeight(Context context)
    {
        Resources resources    = context.getResources();
        int       resourceId   = resources.getIdentifier(StringDecoder.decode("",""), StringDecoder.decode("",""), StringDecoder.decode("",""));
        int       statusBarHeight = 0;
        // getIdentifier returns 0 when no resource matches, so the height falls back to 0 rather
        // than failing.
        if ( resourceId > 0 )
        {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context)
    {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(StringDecoder.decode("",""), StringDecoder.decode("",""), StringDecoder.decode("",""));
        int height = 0;
        if (resourceId > 0)
        {
            height = resources.getDimensionPixelSize(resourceId);
        }
        // Same fallback: 0 when the resource is absent.
        return height;
    }

    public static void refreshTheme( Activity activity )
    {
        boolean nightMode = NightModeUtils.isNightMode(activity);
        // The flag is the negation of the night mode state, so day mode passes true and night mode
        // passes false.
        ThemeUtils.setNightMode(activity, !nightMode);
        StatusBarUtils.setStatusBarColorRes(activity, R.color.public_bg_color);
    }

    public static void setNightMode( Activity activity, boolean nightMode )
    {
        // The flag is handed unchanged to setLightStatusBar.
        StatusBarUtils.setLightStatusBar(activity, nightMode);
    }

}
