/*
 * Clips drawing to a circle: setCenter and setRadius each rebuild the circle path and redraw, and
 * onDraw applies it. The clip is set after super.onDraw, so it limits what is drawn after that
 * point, such as the children. While the radius is still -1, no clip is applied.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircularClipLayout extends FrameLayout{
  /**
   * -1 means no radius set yet, and onDraw skips the clip for it.
   */
  private float radius = -1;
  private float centerX;
  private float centerY;
  private android.graphics.Path path;

  public CircularClipLayout(Context context) {
    super(context);
    initPath();
  }

  public CircularClipLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPath();
  }

  public CircularClipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPath();
  }

  public void setCenter(float x, float y) {
    centerX = x;
    centerY = y;
    path.reset();
    path.addCircle(centerX, centerY, radius, Path.Direction.CW);
    invalidate();
  }

  public void setRadius(float radius) {
    this.radius = radius;
    path.reset();
    path.addCircle(centerX, centerY, this.radius, Path.Direction.CW);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (radius != -1) {
      canvas.clipPath(path);
    }
  }

  private void initPath() {
    // A FrameLayout skips onDraw by default, so without this the clip would never be applied.
    setWillNotDraw(false);
    path = new Path();
  }
}
