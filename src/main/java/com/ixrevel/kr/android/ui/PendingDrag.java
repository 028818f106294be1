package com.ixrevel.kr.android.ui;

import com.ixrevel.kr.model.Block;

/**
 * A block drag in progress: the first block of the dragged group (the group is that block, its
 * statement inputs and the blocks after it). It is the local state of the Android drag.
 */
public class PendingDrag {

    private final Block mRootBlock;

    public PendingDrag(Block rootBlock) {
        mRootBlock = rootBlock;
    }

    public Block getRootDraggedBlock() {
        return mRootBlock;
    }
}
