/*
 * A horizontal segmented selector drawn entirely on the canvas. The items split the width into
 * equal slots, and the selected slot gets a filled rounded highlight with swapped text colour.
 * setItems supplies the labels, the initial selection and the listener together, and onSizeChanged
 * supplies the size. onTouchEvent treats a down and up within 100px as a tap, and
 * dispatchSelection maps the down x to a slot, stores it as selected, redraws and notifies the
 * listener.
 */
package com.ai.photoart.fx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ArrayRes;

import com.ai.art.face.R;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.common.utils.FontUtils;

public class SelectGroupView extends View {

    /**
     * Measured in pixels, not dp. Moving more than 100px on either axis from the down point
     * cancels the tap.
     */
    private static final int TOUCH_SLOP = 100;

    private Paint fillPaint;
    private Paint textPaint;
    private RectF bounds;

    /**
     * These styling values come from fixed dp sizes and resources in initPaints. No XML attributes
     * are read.
     */
    private int cornerRadius;
    private int selectedCornerRadius;
    private int selectionInset;
    private int backgroundColor;
    private int textColor;
    private float textSize;
    private int selectedBackgroundColor;
    private int selectedTextColor;
    private float selectedTextSize;

    /**
     * Cached by onSizeChanged, so they are 0 before the first layout.
     */
    private int width;
    private int height;
    private String[] items;
    /**
     * Not range-checked. A value outside 0 to length-1 leaves every slot unhighlighted.
     */
    private int selectedIndex;
    private OnItemSelectedListener listener;

    /**
     * The slot is chosen from downX, not from the up position.
     */
    private int downX;
    private int downY;
    private int currentX;
    private int currentY;
    private boolean pressed;

    public SelectGroupView(Context context) {
        this(context, null);
    }

    public SelectGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(FontUtils.getDefaultTypeface());
        bounds = new RectF();

        cornerRadius = DeviceUtils.dpToPx(context, 22f);
        selectedCornerRadius = DeviceUtils.dpToPx(context, 22f);
        selectionInset = DeviceUtils.dpToPx(context, 0f);
        backgroundColor = getResources().getColor(R.color.color_black_800);
        textColor = getResources().getColor(R.color.color_yellow);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_sp14);
        selectedBackgroundColor = getResources().getColor(R.color.color_yellow);
        selectedTextColor = getResources().getColor(R.color.color_black);
        selectedTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_sp14);
    }

    /**
     * Slot i covers x from step*i up to step*(i+1). With width 300 and 3 items, step is 100 and
     * downX 150 selects index 1. Tapping the already selected slot still notifies. Without a
     * listener the selection does not change at all.
     */
    private void dispatchSelection() {
        if (listener == null || items == null) {
            return;
        }
        float step = (width/1f)/items.length;
        for (int i=0; i<items.length; i++) {
            if (downX < step*(i+1)) {
                selectedIndex = i;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(i);
                }
                break;
            }
        }
    }

    public void setItemsFromResource(@ArrayRes int arrayRes, int selectedIndex, OnItemSelectedListener listener) {
        setItems(getResources().getStringArray(arrayRes), selectedIndex, listener);
    }

    public void setItems(String[] items, int selectedIndex, OnItemSelectedListener listener) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        invalidate();
    }

    /**
     * Draws the full rounded background first, then for each item the highlight before the text,
     * so the label sits on top of the highlight.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) {
            return;
        }

        fillPaint.setColor(backgroundColor);
        bounds.set(0f, 0f, width, height);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        float step = (width/1f)/items.length;
        for (int i=0; i<items.length; i++) {
            String item = items[i];
            if (i == selectedIndex) {
                fillPaint.setColor(selectedBackgroundColor);
                // With a zero inset the highlight fills the whole slot. Its 22dp radius equals the
                // background's, so the end slots line up with the outer corners.
                bounds.set(step*i+selectionInset, selectionInset, step*(i+1)-selectionInset, height-selectionInset);
                canvas.drawRoundRect(bounds, selectedCornerRadius, selectedCornerRadius, fillPaint);
            }
            textPaint.setColor((i == selectedIndex) ? selectedTextColor : textColor);
            textPaint.setTextSize((i == selectedIndex) ? selectedTextSize : textSize);

            float itemWidth = textPaint.measureText(item);
            // Centres the text in its slot. With step 100 and text 40 wide, slot 1 starts at 100 +
            // 30 = 130.
            float x = step*i + (step-itemWidth)/2f;
            // ascent is negative, so this places the baseline where the glyph box is vertically
            // centred. With height 44, ascent -13 and descent 3, y is (44 + 13 - 3) / 2 = 27.
            float y = (height-textPaint.ascent()-textPaint.descent())/2f;
            canvas.drawText(item, x, y, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so secondary-pointer actions fall through to
        // default. Returning true for every event keeps the rest of the gesture coming to this
        // view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                // A release beyond the slop ends the gesture without selecting. Otherwise a tap
                // selects only if no move has already cleared pressed.
                if ((Math.abs(currentX-downX) > TOUCH_SLOP) || (Math.abs(currentY-downY) > TOUCH_SLOP)) {
                    pressed = false;
                } else if (pressed) {
                    dispatchSelection();
                }
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                if ((Math.abs(currentX-downX) > TOUCH_SLOP) || (Math.abs(currentY-downY) > TOUCH_SLOP)) {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            default:
                break;
        }

        return true;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
