/*
 * Measures and lays out only its first child, turned by the stored rotation. At 90 or 270 the
 * parent's width spec is passed to the child as its height spec and the height spec as its width
 * spec, and the group reports the child's size swapped, so the turned child fills the space it was
 * given.
 */
package com.ixrevel.kr.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one child turned by a multiple of 90 degrees; at 90 or 270 its width and height swap.
 */
public class RotatedViewGroup extends ViewGroup {

    private int mRotation = 0;

    public RotatedViewGroup(Context context) {
        super(context);
    }

    public void setChildRotation(int degrees) {
        // Normalises any input to 0..359, negatives included: -90 gives ((-90 % 360) + 360) % 360
        // = 270. Only a real change requests a new layout.
        int rotation = ((degrees % 360) + 360) % 360;
        if (rotation != mRotation) {
            mRotation = rotation;
            requestLayout();
        }
    }

    private boolean isSideways() {
        return mRotation == 90 || mRotation == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        View child = getChildAt(0);
        if (isSideways()) {
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(child.getMeasuredHeight(), child.getMeasuredWidth());
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Centres the child at its unturned size. When sideways, a 200x50 child in a 50x200 group
        // sits at left -75 and top 75, and turning it about its centre lands it on the group's
        // bounds.
        int left = (r - l - w) / 2;
        int top = (b - t - h) / 2;
        child.layout(left, top, left + w, top + h);
        // Pivot at the child's centre, so setRotation turns it in place.
        child.setPivotX(w / 2f);
        child.setPivotY(h / 2f);
        child.setRotation(mRotation);
    }
}
