/*
 * setRating and setColors store their value and invalidate, and onDraw paints five dots across the
 * width from that state.
 */
package com.evbemex.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a rating out of five as five dots, filled up to the rating.
 */
public class RatingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int emptyColor = Color.LTGRAY;
    private int filledColor = Color.parseColor("#ECA403");
    private double rating;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(double rating) {
        // Clamped to 0 to 5: 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(5, rating));
        invalidate();
    }

    public void setColors(int emptyColor, int filledColor) {
        this.emptyColor = emptyColor;
        this.filledColor = filledColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 5f;
        // Half the smaller of cell width and view height, scaled to 80% so neighbouring dots keep
        // a gap.
        float radius = Math.min(step, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < 5; i++) {
            // Dot i is filled once the rating reaches i + 0.5, so 3.4 fills three dots and 3.5
            // fills four.
            paint.setColor(i + 0.5 <= rating ? filledColor : emptyColor);
            // Each dot is centred in its fifth of the width and vertically in the view.
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
