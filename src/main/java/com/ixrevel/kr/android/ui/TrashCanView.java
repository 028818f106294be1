package com.ixrevel.kr.android.ui;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.widget.ImageView;

/**
 * The trash can. Its drag listener (OnDragToTrashListener) trashes a dropped block group; after
 * each accepted drop this view sends a message with what = 11 to the messenger.
 */
public class TrashCanView extends ImageView {
    private static final String TAG = "TrashCanView";
    private static final int MSG_BLOCK_TRASHED = 11;

    private Messenger mMessenger;

    public TrashCanView(Context context) {
        super(context);
    }

    public TrashCanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrashCanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMessenger(Messenger messenger) {
        mMessenger = messenger;
    }

    /**
     * The drag listener answers a drop with true only when it trashed the group.
     */
    @Override
    public boolean dispatchDragEvent(DragEvent event) {
        boolean result = super.dispatchDragEvent(event);
        if (result && event.getAction() == DragEvent.ACTION_DROP && mMessenger != null) {
            try {
                mMessenger.send(Message.obtain(null, MSG_BLOCK_TRASHED));
            } catch (RemoteException e) {
                Log.e(TAG, "trash message not sent", e);
            }
        }
        return result;
    }
}
