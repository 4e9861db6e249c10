/*
 * Draws one dot or icon per page of a ViewPager, colouring the current page yellow and the others
 * dark. When the view is too narrow for dots it draws the page number and page count as text
 * instead. setWithViewPager registers a data observer on the adapter and listeners on the pager.
 * Those callbacks keep pageCount, currentPage and the adapter up to date, onSizeChanged records
 * the view size, and draw reads all of them. An adapter that implements PageIconProvider supplies
 * a drawable for each page in place of the plain dot.
 */
package com.ai.photoart.fx.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.common.utils.FontUtils;

public class ViewPagerIndicator extends View {
    // 画笔
    private Paint paint;

    private float dotRadius; // 点半径
    private float dotSpacing; // 点间距
    /**
     * If a page slot cannot fit a dot plus this spacing, draw switches to text.
     */
    private float minDotSpacing; // 点的最小间距

    private PagerAdapter pagerAdapter; // viewpager适配器
    private int pageCount; // 页面数量

    private int currentPage; // 当前页面位置

    private DataSetObserver dataSetObserver;

    // viewpager适配器变化
    private ViewPager.OnAdapterChangeListener adapterChangeListener;

    // viewpager页面滑动监听器
    private ViewPager.OnPageChangeListener pageChangeListener;

    // 偏移量
    private float scrollOffset;

    // 视图的宽度
    private int viewWidth;

    // View的高度
    private int viewHeight;

    /**
     * Width and height in pixels of each square page icon.
     */
    private float iconSize;

    /**
     * Implemented by the PagerAdapter itself. A resource id that cannot be found falls back to a
     * plain dot.
     */
    public interface PageIconProvider {
        int getIconResId(int index);
    }

    public ViewPagerIndicator(@NonNull Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DeviceUtils.spToPx(getContext(), 15));
        paint.setTypeface(FontUtils.getBoldTypeface());

        dotRadius = DeviceUtils.dpToPx(getContext(), 3);
        iconSize = DeviceUtils.dpToPx(getContext(), 6);
        dotSpacing = DeviceUtils.dpToPx(getContext(), 6);
        minDotSpacing = DeviceUtils.dpToPx(getContext(), 2);

        // Re-reads the page count when the adapter reports a data change and redraws.
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                pageCount = pagerAdapter.getCount();
                invalidate();
            }
        };

        adapterChangeListener = this::onAdapterChanged;

        // Only onPageSelected moves the highlight, so it jumps to the new page instead of
        // following the scroll.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        };
    }

    /**
     * Unregistering from the old adapter stops its data changes from reaching this view. When
     * newAdapter is null, pagerAdapter and pageCount keep their old values.
     */
    private void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (newAdapter != null) {
            pagerAdapter = newAdapter;
            pagerAdapter.registerDataSetObserver(dataSetObserver);
            pageCount = pagerAdapter.getCount();
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // itemWidth is the width each page slot may use. Example with a 6px radius, 12px spacing
        // and 4px minimum spacing on a 300px view: 10 pages gives 30 > 24, so default spacing is
        // used. 14 pages gives about 21.4, so spacing shrinks to about 9.4. 20 pages gives 15 <
        // 16, so text is drawn.
        float itemWidth = viewWidth / 1f / pageCount;
        float curItemSpacing = dotSpacing;
        if (itemWidth > dotRadius * 2 + dotSpacing) {
            // 空间足够，使用默认间距
        } else if (itemWidth > dotRadius * 2 + minDotSpacing) {
            curItemSpacing = itemWidth - dotRadius * 2;
        } else {
            // 空间不足以画点时改为绘制页码文字
            float y = viewHeight / 2f - paint.ascent() / 2f - paint.descent() / 2f;
            String text = StringDecoder.decode("", "");
            paint.setColor(getResources().getColor(R.color.color_black_600));
            canvas.drawText(text, viewWidth / 2f - paint.measureText(text) / 2f,
                    y, paint);

            // The middle text is centred, the current page number (1-based) is placed directly to
            // its left, and the total page count directly to its right.
            String startText = (currentPage + 1) + " ";
            paint.setColor(getResources().getColor(R.color.color_yellow));
            canvas.drawText(startText,
                    viewWidth / 2f - paint.measureText(text) / 2f - paint.measureText(startText)
                    , y, paint);

            String endText = " " + pageCount;
            paint.setColor(getResources().getColor(R.color.color_black_600));
            canvas.drawText(endText, viewWidth / 2f + paint.measureText(text) / 2f, y, paint);

            return;
        }

        // startX centres the whole row: the total width is pageCount slots, and each dot sits in
        // the middle of its slot.
        float itemWidthWithDot = dotRadius * 2 + curItemSpacing;
        float startX = (viewWidth - pageCount * itemWidthWithDot) / 2f;
        for (int i = 0; i < pageCount; i++) {
            float centerX = startX + itemWidthWithDot * (i + 0.5f);
            float centerY = viewHeight / 2f;

            Drawable icon = null;
            // The icon is looked up again for every page on every draw.
            if (pagerAdapter instanceof PageIconProvider) {
                int iconResId = ((PageIconProvider) pagerAdapter).getIconResId(i);
                try {
                    icon = getResources().getDrawable(iconResId);
                } catch (Resources.NotFoundException e) {
                    icon = null;
                }
            }
            if (icon != null) {
                // The bounds start at the origin and the canvas is shifted to centre the icon.
                // restoreToCount undoes the shift before the next page is drawn.
                icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
                DrawableCompat.setTint(icon,
                        getResources().getColor(currentPage == i ? R.color.color_yellow : R.color.color_black_600));
                int count = canvas.save();
                canvas.translate(centerX - iconSize / 2f, centerY - iconSize / 2f);
                icon.draw(canvas);
                canvas.restoreToCount(count);
            } else {
                paint.setColor(getResources().getColor(currentPage == i ? R.color.color_yellow : R.color.color_black_600));
                canvas.drawCircle(centerX, centerY, dotRadius, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // These sizes are stored here because draw uses them to lay out the dots.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * A null pager is ignored. The adapter change listener also covers an adapter set on the pager
     * after this call.
     */
    public void setWithViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            pageCount = pagerAdapter.getCount();
            pagerAdapter.registerDataSetObserver(dataSetObserver);
        }

        viewPager.addOnAdapterChangeListener(adapterChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }
}
