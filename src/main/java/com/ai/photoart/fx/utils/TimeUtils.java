/*
 * Time helpers and an asset listing: rounding a float half away from zero, testing whether two
 * timestamps fall on the same day in the default time zone, and listing asset names under a
 * decoded path.
 */
package com.ai.photoart.fx.utils;

import android.content.res.AssetManager;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class TimeUtils
{

    public static final int SECONDS_PER_DAY = 86400;
    public static final long MILLIS_PER_DAY   = SECONDS_PER_DAY * 1000L;

    public static int roundHalfUp(float f)
    {
        if (f > 0)
        {
            // Adding 5 to ten times f adds 0.5 before the truncating cast, e.g. 2.5 gives 30/10 =
            // 3 and 2.4 gives 29/10 = 2.9, cast to 2; negatives mirror this, so -2.5 gives -3.
            return (int) ((10 * f + 5) / 10);
        }
        else if (f < 0)
        {
            return (int) ((10 * f - 5) / 10);
        }

        return 0;
    }

    public static boolean isSameDay( final long millis1, final long millis2 )
    {
        long interval = millis1 - millis2;
        // Pairs a full day or more apart are rejected before the day numbers are compared.
        return interval < MILLIS_PER_DAY
                && interval > -1L * MILLIS_PER_DAY
                && toDay(millis1) == toDay(millis2);
    }

    /**
     * Days since the epoch, counted in the default time zone.
     */
    private static long toDay( long millis )
    {
        // Adding the zone offset at that instant counts days from local midnight, e.g. with a
        // one-hour offset, 82800000 (23:00 UTC) becomes 86400000, day 1.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_PER_DAY;
    }

    public static List<String> listAssets()
    {
        AssetManager assetManager = App.context().getResources().getAssets();
        try
        {
            String[] assets = assetManager.list(StringDecoder.decode("",""));
            return Arrays.asList(assets);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // An IOException yields an empty list; otherwise Arrays.asList returns a fixed-size list
        // backed by the array.
        return new ArrayList<>();
    }

}
