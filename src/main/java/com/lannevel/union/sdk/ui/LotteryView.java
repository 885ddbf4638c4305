/*
 * Draws a row of six circles with one highlighted, and moves the highlight one cell about every
 * 300 ms by redrawing itself. Width comes from the express width in dp when one is set, else from
 * the measure spec, and the height is a sixth of it.
 */
package com.lannevel.union.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 抽奖装饰条（template d）：一排奖格，高亮格依次移动。Width comes from the ad's express width (dp).
 */
public class LotteryView extends View {
    private static final int CELLS = 6;
    private static final long STEP_MS = 300L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int expressViewWidth;
    private int highlight;

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpressViewWidth(int widthDp) {
        expressViewWidth = widthDp;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 300 dp at density 2.75 gives (int)(825 + 0.5) = 825 px wide and 825 / 6 =
        // 137 px high.
        int width = expressViewWidth > 0
                ? (int) (expressViewWidth * getResources().getDisplayMetrics().density + 0.5f)
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width / CELLS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) CELLS;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < CELLS; i++) {
            paint.setColor(i == highlight ? Color.parseColor("#FFC107") : Color.parseColor("#FF5722"));
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
        // The highlight wraps from 5 back to 0. A frame is only re-posted while the view is
        // attached and visible, so a hidden view stops animating until it is invalidated again.
        highlight = (highlight + 1) % CELLS;
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            postInvalidateDelayed(STEP_MS);
        }
    }
}
