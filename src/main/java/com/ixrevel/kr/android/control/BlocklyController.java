package com.ixrevel.kr.android.control;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.ixrevel.kr.android.clipboard.BlockClipDataHelper;
import com.ixrevel.kr.android.ui.PendingDrag;
import com.ixrevel.kr.android.ui.WorkspaceView;
import com.ixrevel.kr.model.Block;
import com.ixrevel.kr.model.BlockFactory;
import com.ixrevel.kr.model.Input;
import com.ixrevel.kr.utils.BlockLoadingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the workspace's root blocks and makes every change to them: add, connect, move, trash,
 * copy, clear; and zoom/recenter of the workspace view. Tells the activity through the Callback.
 */
public class BlocklyController {
    private static final String TAG = "BlocklyController";

    /** What the activity hears from the workspace. */
    public interface Callback {
        void onBlockTapped(Block block);

        void onWorkspaceTapped();

        /** A drop added, moved or connected blocks. */
        void onWorkspaceChanged();
    }

    private final BlockFactory mBlockFactory;
    private final BlockClipDataHelper mClipHelper = new BlockClipDataHelper();
    private final List<Block> mRootBlocks = new ArrayList<>();
    private final WorkspaceView mWorkspaceView;
    private final float mCopyOffset;
    private Callback mCallback;
    private Block mLastTapped;

    public BlocklyController(Context context, BlockFactory blockFactory) {
        mBlockFactory = blockFactory;
        mWorkspaceView = new WorkspaceView(context, this);
        mCopyOffset = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public BlockClipDataHelper getClipDataHelper() {
        return mClipHelper;
    }

    public BlockFactory getBlockFactory() {
        return mBlockFactory;
    }

    public WorkspaceView getWorkspaceView() {
        return mWorkspaceView;
    }

    /** The first blocks of the workspace's groups (a copy). */
    public List<Block> getRootBlocks() {
        return new ArrayList<>(mRootBlocks);
    }

    /** Replaces the workspace's blocks. */
    public void setRootBlocks(List<Block> roots) {
        mRootBlocks.clear();
        mRootBlocks.addAll(roots);
        mWorkspaceView.rebuild();
    }

    public void clearWorkspace() {
        mLastTapped = null;
        setRootBlocks(new ArrayList<Block>());
    }

    public void onBlockTapped(Block block) {
        mLastTapped = block;
        if (mCallback != null) {
            mCallback.onBlockTapped(block);
        }
    }

    public void onWorkspaceTapped() {
        if (mCallback != null) {
            mCallback.onWorkspaceTapped();
        }
    }

    /**
     * Starts an Android drag of the block and the blocks after it. The PendingDrag is recorded
     * first and is the drag's local state.
     */
    public void startDrag(View view, Block block) {
        PendingDrag drag = new PendingDrag(block);
        mClipHelper.setPendingDrag(drag);
        // Empty text: a drop on a text field inserts nothing.
        view.startDragAndDrop(ClipData.newPlainText("block", ""),
                new View.DragShadowBuilder(view) {
                    @Override
                    public void onProvideShadowMetrics(Point size, Point touch) {
                        super.onProvideShadowMetrics(size, touch);
                        // The drop point is where the block's top-left corner goes.
                        touch.set(0, 0);
                    }
                }, drag, 0);
    }

    /** Starts dragging a new block of the type. */
    public void startDragFromFlyout(View view, String type) {
        try {
            startDrag(view, mBlockFactory.obtainBlock(type, null));
        } catch (BlockLoadingException e) {
            Log.e(TAG, "no block type " + type, e);
        }
    }

    /**
     * Drops the dragged group with its top-left at (x, y) in workspace units: connected after a
     * block or into a statement input near that point (the blocks that were there go after the
     * group), else a root block at that point.
     */
    public void dropBlock(PendingDrag drag, float x, float y) {
        Block block = drag.getRootDraggedBlock();
        Object target = block.hasPrevious() ? mWorkspaceView.findConnection(block, x, y) : null;
        removeFromWorkspace(block);
        if (target instanceof Input) {
            Input input = (Input) target;
            Block old = input.getConnectedBlock();
            if (old != null) {
                old.disconnect();
            }
            input.setConnectedBlock(block);
            appendChain(block, old);
        } else if (target instanceof Block) {
            Block previous = (Block) target;
            Block old = previous.getNextBlock();
            if (old != null) {
                old.disconnect();
            }
            previous.setNextBlock(block);
            appendChain(block, old);
        } else {
            block.setPosition(x, y);
            mRootBlocks.add(block);
        }
        mWorkspaceView.rebuild();
        if (mCallback != null) {
            mCallback.onWorkspaceChanged();
        }
    }

    /** Puts the chain after the end of the group; it stays a root where it is if that end has no next. */
    private void appendChain(Block group, Block chain) {
        if (chain == null) {
            return;
        }
        Block last = group;
        while (last.getNextBlock() != null) {
            last = last.getNextBlock();
        }
        if (last.hasNext()) {
            last.setNextBlock(chain);
        } else {
            RectF rect = mWorkspaceView.getBlockRect(chain);
            if (rect != null) {
                chain.setPosition(rect.left, rect.top);
            }
            mRootBlocks.add(chain);
        }
    }

    /** Takes the block (and the blocks after it) out of the workspace; false if it was not in it. */
    private boolean removeFromWorkspace(Block block) {
        boolean wasRoot = mRootBlocks.remove(block);
        if (block.getParentBlock() != null) {
            block.disconnect();
            return true;
        }
        return wasRoot;
    }

    /** Removes a dropped group from the workspace. */
    public boolean trashRootBlock(Block block) {
        boolean removed = removeFromWorkspace(block);
        mWorkspaceView.rebuild();
        return removed;
    }

    /** Removes the group of a clicked block. */
    public boolean trashRootBlock2(Block block) {
        return trashRootBlock(block);
    }

    /**
     * Adds a detached copy (with its chain) as a new root, a little below and right of the block
     * tapped last.
     */
    public void addBlockFromTrash2(Block copy) {
        RectF rect = mLastTapped == null ? null : mWorkspaceView.getBlockRect(mLastTapped);
        if (rect != null) {
            copy.setPosition(rect.left + mCopyOffset, rect.top + mCopyOffset);
        } else {
            copy.setPosition(mWorkspaceView.toWorkspaceX(mCopyOffset), mWorkspaceView.toWorkspaceY(mCopyOffset));
        }
        mRootBlocks.add(copy);
        mWorkspaceView.rebuild();
    }

    public void zoomIn() {
        mWorkspaceView.zoomIn();
    }

    public void zoomOut() {
        mWorkspaceView.zoomOut();
    }

    public void recenterWorkspace() {
        mWorkspaceView.recenter();
    }
}
