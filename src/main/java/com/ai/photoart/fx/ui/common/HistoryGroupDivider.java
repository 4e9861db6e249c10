/*
 * Draws group header text over a RecyclerView as an item decoration. It asks a GroupHeaderCallback
 * which adapter positions start a group, what text to show and whether a header sticks.
 * getItemOffsets leaves a gap of headerHeight above each group start, and onDrawOver writes the
 * header text into those gaps. The first visible child always gets a filled header at the top,
 * which a sticky group pushes up as its last item scrolls away.
 */
package com.ai.photoart.fx.ui.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.effects.App;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.common.utils.FontUtils;

public class HistoryGroupDivider extends RecyclerView.ItemDecoration {

    private Paint paint;

    /**
     * Sizes and colors are read from App.context() when the decoration is built.
     */
    private final int headerHeight = DeviceUtils.dpToPx(App.context(), 20.0F);
    private final int dividerHeight = DeviceUtils.dpToPx(App.context(), 1.0F);
    private final int textPaddingLeft = DeviceUtils.dpToPx(App.context(), 12.0F);
    private final int textSize = App.context().getResources().getDimensionPixelSize(R.dimen.text_size_sp14);
    private final int textColor = App.context().getResources().getColor(R.color.black);

    private GroupHeaderCallback callback;
    // 分组header展示的背景色
    private final int bgColor;
    // divider展示的背景色 透明
    private final int transparentColor = App.context().getResources().getColor(R.color.transparent);
    private RectF headerRect;

    private Paint.FontMetrics fontMetrics;

    public HistoryGroupDivider(int bgColor, GroupHeaderCallback callback) {
        this.bgColor = bgColor;
        this.headerRect = new RectF();
        this.callback = callback;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextSize(textSize);
        paint.setTypeface(FontUtils.getDefaultTypeface());
        // Font metrics are read once, after the text size and typeface are set, so they hold only
        // while those two stay unchanged.
        fontMetrics = paint.getFontMetrics();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 为分组header预留顶部空间
        if (callback != null && callback.isGroupStart(parent.getChildAdapterPosition(view))) {
            // Other items keep the zero offsets that super sets.
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // 绘制分组header
        if (callback == null) return;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a view being
            // removed, and the callback then receives -1.
            int position = parent.getChildAdapterPosition(view);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            if (i == 0) {
                // 处理第一个
                int top = parent.getPaddingTop();

                // Example: with headerHeight 60 px, top padding 0 and the first item's bottom at
                // 40, bottomOffset is -20. The header is then drawn from -20 to 40 and slides off
                // with the item; once the bottom is at 60 or more, the header stays pinned at the
                // top.
                if (callback.isStickyHeader(position)) {
                    // 此分组有吸顶效果，header随该项底部被顶上去
                    int bottomOffset = view.getBottom() - headerHeight;
                    if (bottomOffset < top) {
                        top = bottomOffset;
                    }
                }
                int bottom = top + headerHeight;
                paint.setColor(bgColor);
                headerRect.set(left, top, right, bottom);
                c.drawRect(headerRect, paint);
                paint.setColor(textColor);
                // The baseline sits one descent above the header's bottom edge, so descenders end
                // at that edge.
                c.drawText(callback.getHeaderText(position), left + textPaddingLeft, bottom - fontMetrics.descent, paint);
            } else {
                // 处理分组header
                if (callback.isGroupStart(position)) {
                    // Other group starts get text only, drawn in the gap getItemOffsets reserved
                    // above the view; no fill is drawn for them.
                    int bottom = view.getTop();
                    paint.setColor(textColor);
                    c.drawText(callback.getHeaderText(position), left + textPaddingLeft, bottom - fontMetrics.descent, paint);
                }
            }
        }
    }

    /**
     * All three methods receive adapter positions, and isStickyHeader is asked only about the
     * first visible child.
     */
    public interface GroupHeaderCallback {
        // 是否是分组起始位置
        boolean isGroupStart(int position);
        // 获取当前头部的展示文本
        String getHeaderText(int position);

        boolean isStickyHeader(int position);
    }
}
