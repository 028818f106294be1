package com.ixrevel.kr.android.clipboard;

import android.view.DragEvent;
import android.view.View;

import com.ixrevel.kr.android.ui.PendingDrag;

/**
 * Keeps the block drag that was started last, so drag listeners can tell it from foreign drags.
 */
public class BlockClipDataHelper {

    private PendingDrag mPendingDrag;

    /**
     * Recorded before the Android drag starts; cleared when it ends.
     */
    public void setPendingDrag(PendingDrag drag) {
        mPendingDrag = drag;
    }

    /**
     * The drag in progress when the event carries it as its local state, else null.
     */
    public PendingDrag getPendingDrag(DragEvent event) {
        Object localState = event.getLocalState();
        return localState != null && localState == mPendingDrag ? mPendingDrag : null;
    }

    /**
     * The drag in progress, for a click listener (a click carries no drag event).
     */
    public PendingDrag getPendingDrag(View.OnClickListener listener) {
        return mPendingDrag;
    }
}
