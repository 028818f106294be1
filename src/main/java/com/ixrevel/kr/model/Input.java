package com.ixrevel.kr.model;

/**
 * A statement input of a block: it holds the first block of a nested chain.
 */
public class Input {
    private final String mName;
    private final Block mBlock;
    Block mConnected;

    Input(String name, Block owner) {
        mName = name;
        mBlock = owner;
    }

    public String getName() {
        return mName;
    }

    public Block getBlock() {
        return mBlock;
    }

    /** First block of the nested chain, or null. */
    public Block getConnectedBlock() {
        return mConnected;
    }

    /**
     * Connects {@code block} (detached from where it was) as the first nested block. A block that
     * was connected before is detached and left on its own. Null only detaches.
     */
    public void setConnectedBlock(Block block) {
        if (mConnected != null) {
            mConnected.mParentInput = null;
            mConnected = null;
        }
        if (block != null) {
            block.disconnect();
            block.mParentInput = this;
            mConnected = block;
        }
    }
}
