/*
 * Reads and writes a static float field of ValueAnimator through reflection, with the field name
 * supplied by a decoded string; resetDurationScaleIfZero reads it and writes 1 only when it is
 * exactly zero.
 */
package com.ai.photoart.fx.utils;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;

import java.lang.reflect.Field;

public class AnimatorUtils
{

    private static float getDurationScale()
    {
        try
        {
            return getDurationScaleField().getFloat(null);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        // -1 marks a failed read, so resetDurationScaleIfZero leaves the field unchanged in that
        // case.
        return -1;
    }

    @NonNull
    private static Field getDurationScaleField() throws NoSuchFieldException
    {
        Field field = ValueAnimator.class.getDeclaredField(StringDecoder.decode("",""));
        // setAccessible lets both the read and the write reach a field that may not be public.
        field.setAccessible(true);
        return field;
    }

    public static void resetDurationScale()
    {
        try
        {
            getDurationScaleField().setFloat(null, 1);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    public static void resetDurationScaleIfZero()
    {
        if ( getDurationScale() == 0 )
        {
            resetDurationScale();
        }
    }

}
