/*
 * Point subclass for view-space coordinates that can be rebuilt from a Parcel through CREATOR.
 */
package com.ixrevel.kr.android.ui;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示视图坐标的点
 */
public class ViewPoint extends Point {

    public ViewPoint() {
        super();
    }

    public ViewPoint(Point o) {
        super(o);
    }

    public ViewPoint(int x, int y) {
        super(x, y);
    }

    /**
     * 从其他的对象中获取坐标(ViewPoint)
     */
    public void setFrom(ViewPoint other) {
        // Copies both coordinates into this instance, so an existing point is reused instead of
        // allocating a new one.
        x = other.x; y = other.y;
    }

    public static final Parcelable.Creator<ViewPoint> CREATOR
            = new Parcelable.Creator<ViewPoint>() {
        @Override
        public ViewPoint createFromParcel(Parcel source) {
            // Fills a fresh point with the Point readFromParcel it inherits, which reads the
            // fields in the order Point writes them.
            ViewPoint point = new ViewPoint();
            point.readFromParcel(source);
            return point;
        }

        @Override
        public ViewPoint[] newArray(int size) {
            return new ViewPoint[size];
        }
    };
}
