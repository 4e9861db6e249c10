/*
 * A TextView that picks its typeface from a style attribute when it is constructed. The
 * constructors that take attrs call applyTypeface. It reads the first entry of the CustomTextView
 * styleable and resolves it through typefaceForAttributes to one of the FontUtils typefaces, with
 * bold as the fallback. When isInEditMode is true, the view keeps its default typeface.
 */
package com.ai.photoart.fx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ai.photoart.effects.ResourceIds;
import com.ai.photoart.fx.common.utils.FontUtils;

public class CustomTextView extends AppCompatTextView {

    /**
     * Delegates with null attrs, so the styleable is never read and bold is applied.
     */
    public CustomTextView(Context context) {
        this(context, null);
    }

    /**
     * Any missing or unreadable attribute still ends in bold. The TypedArray is released with
     * recycle right after the lookup.
     */
    private void applyTypeface(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            Typeface typeface = null;
            if (attrs != null) {
                TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.Styleables.CustomTextView);
                typeface = typefaceForAttributes(context, arr);
                arr.recycle();
            }
            if (typeface == null) {
                typeface = FontUtils.getBoldTypeface();
            }
            setTypeface(typeface);
        }
    }

    /**
     * The first index of the styleable selects the face: 0 is bold, 1 medium, 2 default, 3 symbol,
     * 4 italic and 5 light. Because the default label falls into the STYLE_0 case, an out-of-range
     * value such as -1 or 7 gives bold. An absent attribute leaves typeface null, and the check
     * below turns that into bold.
     */
    public static Typeface typefaceForAttributes(@NonNull Context context, @NonNull TypedArray attrs) {
        Typeface typeface = null;
        // index 0 of the styleable holds the font style attribute
        if (attrs.hasValue(0)) {
            int fontVal = attrs.getInt(0, 0);
            switch (fontVal) {
                default:
                case FontStyle.STYLE_0:
                    typeface = FontUtils.getBoldTypeface();
                    break;
                case FontStyle.STYLE_1:
                    typeface = FontUtils.getMediumTypeface();
                    break;
                case FontStyle.STYLE_2:
                    typeface = FontUtils.getDefaultTypeface();
                    break;
                case FontStyle.STYLE_3:
                    typeface = FontUtils.getSymbolTypeface();
                    break;
                case FontStyle.STYLE_4:
                    typeface = FontUtils.getItalicTypeface();
                    break;
                case FontStyle.STYLE_5:
                    typeface = FontUtils.getLightTypeface();
                    break;
            }
        }
        // 如果都不行采用粗体
        if (typeface == null) {
            typeface = FontUtils.getBoldTypeface();
        }

        return typeface;
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }

    /**
     * These are the integer codes the switch matches. A layout value outside 0 to 5 takes the bold
     * fallback.
     */
    public static class FontStyle {
        public static final int STYLE_0 = 0;
        public static final int STYLE_1 = 1;
        public static final int STYLE_2 = 2;
        public static final int STYLE_3 = 3;
        public static final int STYLE_4 = 4;
        public static final int STYLE_5 = 5;
    }
}
