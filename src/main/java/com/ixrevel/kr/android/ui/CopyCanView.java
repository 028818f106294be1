package com.ixrevel.kr.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The copy can: the app uses it as its paste-mode toggle (background and click listener).
 */
public class CopyCanView extends ImageView {

    public CopyCanView(Context context) {
        super(context);
    }

    public CopyCanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyCanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
