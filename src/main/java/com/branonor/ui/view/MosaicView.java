/*
 * Draws a grid of cells, fifteen per row, and fills each cell in one of two colors depending on
 * its boolean. setCells stores the array and triggers a new measure and draw. onMeasure derives a
 * square cell size from the available width and the view height from the row count, and onDraw
 * places each cell from that size and the gap.
 */
package com.branonor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MosaicView extends View {

    /**
     * One entry per cell in row-major order; null means there is nothing to measure or draw.
     */
    private boolean[] cells;

    private Paint filledPaint;
    private Paint emptyPaint;
    /**
     * Set in onMeasure and read in onDraw, so drawing relies on a measure pass having run after
     * the cells were set.
     */
    private float cellSize;
    private float gap;

    public MosaicView(Context context) {
        super(context);
        initPaints();
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Asks for a new layout because the measured height depends on the cell count, and for a
     * redraw because a layout of the same size draws nothing new.
     */
    public void setCells(boolean[] cells) {
        this.cells = cells;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without cells, the incoming specs are used as they are.
        if (cells != null) {
            float width = MeasureSpec.getSize(widthMeasureSpec);
            // Fifteen cells leave fourteen gaps between them; for a 300 px width with a 4 px gap,
            // 56 px go to gaps and each cell is 244 / 15, about 16.3 px.
            float totalGap = gap * 14;
            width -= totalGap;
            cellSize = width / 15f;
            // Rows are cells.length / 15 + 1, each with one gap; 20 cells give 2 rows, so about 2
            // × 16.3 + 2 × 4 = 40.5 px, truncated to 40 before resolving against the parent's
            // limit.
            float height = cellSize * (cells.length / 15 + 1) + gap * (cells.length / 15 + 1);
            heightMeasureSpec = resolveSizeAndState((int) height, heightMeasureSpec, 0);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cells == null) {
            return;
        }
        for (int i = 0; i < cells.length; i++) {
            // Cell 17 lands in row 1, column 2, at x = 2 × (cell size + gap) and y = 1 × (cell
            // size + gap).
            int r = i / 15;
            int c = i % 15;
            float x = c * cellSize + c * gap;
            float y = r * cellSize + r * gap;
            if (cells[i]) {
                canvas.drawRect(x, y, x + cellSize, y + cellSize, filledPaint);
            } else {
                canvas.drawRect(x, y, x + cellSize, y + cellSize, emptyPaint);
            }
        }
    }

    private void initPaints() {
        filledPaint = new Paint();
        filledPaint.setColor(Color.parseColor("#EF5350"));
        emptyPaint = new Paint();
        emptyPaint.setColor(Color.parseColor("#646464"));
        // The gap is 2 dp converted to pixels, so a density of 2 gives the 4 px used above.
        gap = 2 * getResources().getDisplayMetrics().density;
    }
}
