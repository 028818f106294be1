/*
 * A horizontal seek bar turned on its side. Size and measure callbacks hand width and height to
 * the base class swapped, and drawing rotates the canvas 90 degrees, so the base lays out a
 * horizontal bar that appears vertical. Touches set progress from y instead of x.
 */
package com.ixrevel.kr.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalSeekBar extends AppCompatSeekBar {

  public VerticalSeekBar(Context context) {
    super(context);
  }

  public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public VerticalSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(h, w, oldh, oldw);
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    // The base class measured with swapped specs, so its width is the vertical extent; swapping
    // the two back reports that extent as the height.
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  @Override
  protected void onDraw(Canvas c) {
    c.rotate(90);
    // A 90-degree rotation moves the content out of view; translating by the view width brings it
    // back.
    c.translate(0, -this.getWidth());

    super.onDraw(c);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_UP:
        // Progress grows downward: with max 100 and height 400, a touch at y = 100 gives 25.
        this.setProgress((int)(this.getMax() * event.getY() / this.getHeight()));
        // Repeats the swapped size callback so the base class recomputes its bounds for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
      case MotionEvent.ACTION_CANCEL:
        break;
    }
    return true;
  }
}
