package com.ixrevel.kr.android.ui;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

import com.ixrevel.kr.android.clipboard.BlockClipDataHelper;
import com.ixrevel.kr.android.control.BlocklyController;
import com.ixrevel.kr.model.Block;

/**
 * Trashes a dropped root block, unless it or a following block is a "main" block.
 */
public class OnDragToTrashListener implements View.OnDragListener {

    protected final BlocklyController mController;
    protected final BlockClipDataHelper mClipHelper;

    public OnDragToTrashListener(BlocklyController controller) {
        mController = controller;
        mClipHelper = mController.getClipDataHelper();
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        boolean noMainBlock = true;
        boolean isTrashable = isTrashableBlock(event);
        // Only a drop trashes anything. Every other drag event just reports whether the dragged
        // root block exists and is deletable.
        if (isTrashable && (event.getAction() == DragEvent.ACTION_DROP) ) {

                if(mClipHelper.getPendingDrag(event).getRootDraggedBlock()!=null){
                    Log.i("checkmain::", "g=start;");
                    if(!mClipHelper.getPendingDrag(event).getRootDraggedBlock().getType().equals("main")){
                        // Walks the whole chain after the root, so a "main" anywhere below it
                        // also keeps the group out of the trash.
                        for(Block b = mClipHelper.getPendingDrag(event).getRootDraggedBlock().getNextBlock() ;b!=null;b=b.getNextBlock()){
                            if(b.getType().equals("main")){
                                Log.i("checkmain::", b.getType());
                                noMainBlock=false;
                            }
                        }
                    }
                    else{
                        Log.i("checkmain::", "g=false;");
                        noMainBlock=false;
                    }
                }

                // noMainBlock is false only when "main" was found on drop, and then the block stays
                // in place.
                if(noMainBlock){
                mController.trashRootBlock(mClipHelper.getPendingDrag(event).getRootDraggedBlock());}


        }
        // For non-drop events noMainBlock stays true, so the result is isTrashable. A drop refused
        // because of "main" returns false.
        if(noMainBlock){
                return isTrashable;

        }
        else{
            return false;
        }

    }

    protected boolean isTrashableBlock(DragEvent event) {
        PendingDrag drag = mClipHelper.getPendingDrag(event);
        Block draggedBlock = drag == null ? null : drag.getRootDraggedBlock();
        return draggedBlock != null && draggedBlock.isDeletable();
    }

}
