/*
 * Removes one block fixed at construction when the view is clicked, going through the controller's
 * trashRootBlock2 rather than a drag, while the clip helper supplies pending-drag lookups.
 */
package com.ixrevel.kr.android.ui;

import android.util.Log;
import android.view.View;

import com.ixrevel.kr.android.clipboard.BlockClipDataHelper;
import com.ixrevel.kr.android.control.BlocklyController;
import com.ixrevel.kr.model.Block;

/**
 * 点击时删除指定的积木
 */
public class OnDragToTrashListener2 implements View.OnClickListener {

    protected final BlocklyController mController;
    protected final BlockClipDataHelper mClipHelper;
    /**
     * The block this listener acts on; onClick calls getType on it, so it must be non-null when a
     * click arrives.
     */
    private Block select=null;

    public OnDragToTrashListener2(BlocklyController controller,Block select) {
        mController = controller;
        mClipHelper = mController.getClipDataHelper();
        this.select = select;
    }

    /**
     * Returns true only when a pending drag exists and its root block is deletable; a missing drag
     * or root gives false.
     */
    protected boolean isTrashableBlock(View.OnClickListener listener) {
        PendingDrag drag = mClipHelper.getPendingDrag(listener);
        Block draggedBlock = drag == null ? null : drag.getRootDraggedBlock();
        return draggedBlock != null && draggedBlock.isDeletable();
    }

    @Override
    public void onClick(View v) {
        Log.i("trashRootBlock==",mClipHelper.toString());
        // Trashes the block fixed at construction, unless it is the main block.
        if(!select.getType().equals("main")){
            mController.trashRootBlock2(select);}
    }
}
