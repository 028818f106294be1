/*
 * Builds one child view per block and per statement-input bar from the controller's root blocks.
 * Each child's box is stored in mChildRects in workspace units, in the same order the children are
 * added. Measuring and layout scale each box by mScale and shift it by the offsets, so panning
 * only needs a new layout, while zoom and recenter rebuild every view. The layout pass also
 * records next-connection and statement-input points, which findConnection searches for drop
 * targets. Touches pan the workspace or count as taps, and the drag listener resolves the pending
 * drag through the controller's clip data helper and passes drops to the controller in workspace
 * units.
 */
package com.ixrevel.kr.android.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixrevel.kr.android.control.BlocklyController;
import com.ixrevel.kr.model.Block;
import com.ixrevel.kr.model.Input;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The workspace: every root block group of the controller, each chain a vertical stack, each
 * statement input's chain indented below its block. Positions are in workspace units (pixels at
 * scale 1); the view shows them scaled by the zoom and moved by the offset (panning).
 * Taps, long presses (drag start) and drops go to the controller.
 */
public class WorkspaceView extends ViewGroup {
    private static final float ZOOM_STEP = 1.25f;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2.5f;

    private final BlocklyController mController;
    /**
     * Set once from dp at construction: 36 dp per block row, 20 dp for the indent and the minimum
     * empty input height, 10 dp for the foot.
     */
    private final float mBlockHeight, mIndent, mEmptyInput, mFoot, mMinWidth, mPadding, mTextSize;
    private final float mSnapRadius, mMargin;
    /**
     * Measures label widths at the unscaled text size, so block widths stay in workspace units at
     * any zoom.
     */
    private final Paint mTextPaint = new Paint();
    private final int mTouchSlop;

    /** Per child view, in child order: its box in workspace units. */
    private final List<RectF> mChildRects = new ArrayList<>();
    /**
     * Box of each block's own view, filled by layoutBlock; bars and feet are not included.
     */
    private final Map<Block, RectF> mBlockRects = new HashMap<>();
    /** Where a block's next connection (its bottom) and a statement input's top are. */
    private final Map<Block, PointF> mNextPoints = new LinkedHashMap<>();
    /**
     * Insertion order of the linked maps sets the order findConnection checks points in. Only a
     * strictly smaller distance replaces the best, so among equal distances the first point found
     * wins.
     */
    private final Map<Input, PointF> mInputPoints = new LinkedHashMap<>();

    /**
     * View position = workspace position × mScale + offset; toWorkspaceX and toWorkspaceY invert
     * this.
     */
    private float mScale = 1f;
    private float mOffsetX, mOffsetY;
    private float mLastX, mLastY;
    /**
     * Set once a move passes the touch slop; it stops the lifting finger from being taken as a
     * tap.
     */
    private boolean mPanning;

    public WorkspaceView(Context context, BlocklyController controller) {
        super(context);
        mController = controller;
        float dp = getResources().getDisplayMetrics().density;
        mBlockHeight = 36 * dp;
        mIndent = 20 * dp;
        mEmptyInput = 20 * dp;
        mFoot = 10 * dp;
        mMinWidth = 80 * dp;
        mPadding = 8 * dp;
        mSnapRadius = 32 * dp;
        mMargin = 16 * dp;
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        mTextPaint.setTextSize(mTextSize);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                PendingDrag drag = mController.getClipDataHelper().getPendingDrag(event);
                // Drags the helper does not recognise get false, which on the start event tells
                // Android this view wants no further events from that drag.
                if (drag == null) {
                    return false;
                }
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    // Drop coordinates arrive in view pixels and are converted to workspace units
                    // before the controller gets them.
                    mController.dropBlock(drag, toWorkspaceX(event.getX()), toWorkspaceY(event.getY()));
                } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    // The pending drag is cleared when the drag ends, whether or not it was
                    // dropped here.
                    mController.getClipDataHelper().setPendingDrag(null);
                }
                return true;
            }
        });
    }

    public float toWorkspaceX(float viewX) {
        // With scale 2 and offset 100, view x 300 maps to workspace x 100.
        return (viewX - mOffsetX) / mScale;
    }

    public float toWorkspaceY(float viewY) {
        return (viewY - mOffsetY) / mScale;
    }

    /**
     * Makes the views again from the controller's root blocks.
     */
    public void rebuild() {
        // All four stores are cleared together. onMeasure and onLayout read mChildRects by child
        // index, so it must stay in step with the children.
        removeAllViews();
        mChildRects.clear();
        mBlockRects.clear();
        mNextPoints.clear();
        mInputPoints.clear();
        for (Block root : mController.getRootBlocks()) {
            // Each root chain starts at its root block's stored position.
            layoutChain(root, root.getX(), root.getY());
        }
        requestLayout();
        invalidate();
    }

    /**
     * Returns the y just below the chain's last block; a null first block returns y unchanged.
     */
    private float layoutChain(Block first, float x, float y) {
        for (Block b = first; b != null; b = b.getNextBlock()) {
            y = layoutBlock(b, x, y);
        }
        return y;
    }

    private float layoutBlock(final Block block, float x, float y) {
        BlockView view = new BlockView(getContext(), block);
        // Width is at least mMinWidth and is measured unscaled, while text size and padding are
        // scaled here, so the view looks the same at any zoom.
        float width = Math.max(mMinWidth, mTextPaint.measureText(view.getText().toString()) + 2 * mPadding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * mScale);
        view.setPadding(Math.round(mPadding * mScale), 0, Math.round(mPadding * mScale), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.onBlockTapped(block);
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mController.startDrag(v, block);
                return true;
            }
        });
        // Any change reported for this block rebuilds the whole workspace.
        view.setOnChange(new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        });
        block.setListener(view);
        mBlockRects.put(block, add(view, x, y, width, mBlockHeight));
        y += mBlockHeight;
        if (!block.getInputs().isEmpty()) {
            for (Input input : block.getInputs()) {
                mInputPoints.put(input, new PointF(x + mIndent, y));
                // An input reaches the bottom of its chain, and is at least mEmptyInput tall. For
                // example, at dp 1 an empty input at y 100 gets end 120.
                float end = Math.max(layoutChain(input.getConnectedBlock(), x + mIndent, y), y + mEmptyInput);
                // The side bar is one indent wide and spans the input's height.
                add(newBar(block), x, y, mIndent, end - y);
                y = end;
            }
            // Only blocks with inputs get bars and a foot.
            add(newBar(block), x, y, width, mFoot);
            y += mFoot;
        }
        if (block.hasNext()) {
            // A block with a next connection gets a snap point at its bottom-left.
            mNextPoints.put(block, new PointF(x, y));
        }
        return y;
    }

    /** The side or foot of a block with statement inputs. */
    private View newBar(Block block) {
        View bar = new View(getContext());
        bar.setBackgroundColor(block.getColor());
        return bar;
    }

    private RectF add(View view, float x, float y, float width, float height) {
        RectF rect = new RectF(x, y, x + width, y + height);
        mChildRects.add(rect);
        addView(view);
        return rect;
    }

    /**
     * The box of a block's own view in workspace units, or null if it is not shown.
     */
    public RectF getBlockRect(Block block) {
        return mBlockRects.get(block);
    }

    /**
     * The connection nearest to (x, y) within the snap radius that is outside the dragged group:
     * a Block (connect after it) or an Input (connect as its first block); null if there is none.
     */
    public Object findConnection(Block dragged, float x, float y) {
        Object best = null;
        float bestDistance = mSnapRadius;
        for (Map.Entry<Block, PointF> entry : mNextPoints.entrySet()) {
            float d = distance(entry.getValue(), x, y);
            // isInGroup runs only for points closer than the best so far. Points on the dragged
            // group itself are never offered, since that would connect the group to itself.
            if (d < bestDistance && !isInGroup(entry.getKey(), dragged)) {
                best = entry.getKey();
                bestDistance = d;
            }
        }
        for (Map.Entry<Input, PointF> entry : mInputPoints.entrySet()) {
            float d = distance(entry.getValue(), x, y);
            // An input belongs to the group when its owning block does.
            if (d < bestDistance && !isInGroup(entry.getKey().getBlock(), dragged)) {
                best = entry.getKey();
                bestDistance = d;
            }
        }
        return best;
    }

    private static float distance(PointF p, float x, float y) {
        return (float) Math.hypot(p.x - x, p.y - y);
    }

    private static boolean isInGroup(Block block, Block groupRoot) {
        // The block itself counts, and so does any block whose getParentBlock links reach
        // groupRoot.
        for (Block b = block; b != null; b = b.getParentBlock()) {
            if (b == groupRoot) {
                return true;
            }
        }
        return false;
    }

    public void zoomIn() {
        zoomTo(mScale * ZOOM_STEP);
    }

    public void zoomOut() {
        zoomTo(mScale / ZOOM_STEP);
    }

    /**
     * Scales about the middle of the view, within MIN_SCALE..MAX_SCALE.
     */
    private void zoomTo(float scale) {
        // Clamps the scale; zooming in from 2.4 would give 3.0, which is held at 2.5.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The workspace point under the view's centre stays there. With width 400, scale 1 and
        // offset 0, zooming to 1.25 gives wx 200 and offset 200 - 250 = -50.
        float wx = toWorkspaceX(cx);
        float wy = toWorkspaceY(cy);
        mScale = scale;
        mOffsetX = cx - wx * scale;
        mOffsetY = cy - wy * scale;
        // A full rebuild, because text size and padding are applied at the current scale only when
        // views are built.
        rebuild();
    }

    /**
     * Scale 1, the blocks' top-left corner a margin from the view's top-left.
     */
    public void recenter() {
        float left = 0;
        float top = 0;
        // With no children the corner stays at 0,0; otherwise the minimum covers bars and feet
        // too.
        if (!mChildRects.isEmpty()) {
            left = Float.MAX_VALUE;
            top = Float.MAX_VALUE;
            for (RectF rect : mChildRects) {
                left = Math.min(left, rect.left);
                top = Math.min(top, rect.top);
            }
        }
        mScale = 1f;
        // Puts the smallest left and top at mMargin view pixels; a left of 50 with a 16 px margin
        // gives offset -34.
        mOffsetX = mMargin - left;
        mOffsetY = mMargin - top;
        rebuild();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mPanning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                // The slop is measured from the down point, since mLastX moves only while panning.
                // Once panning starts, every move pans by the delta since the last applied
                // position.
                if (mPanning || Math.hypot(dx, dy) > mTouchSlop) {
                    mPanning = true;
                    mOffsetX += dx;
                    mOffsetY += dy;
                    mLastX = event.getX();
                    mLastY = event.getY();
                    // Only layout is requested: children keep their sizes, and onLayout shifts
                    // them by the new offset.
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mPanning) {
                    performClick();
                }
                break;
        }
        // Always true, so the view keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * A tap on the empty workspace.
     */
    @Override
    public boolean performClick() {
        // super runs any click listener before the controller is told.
        super.performClick();
        mController.onWorkspaceTapped();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            // Children and mChildRects share their order because add appends to both.
            RectF rect = mChildRects.get(i);
            // EXACTLY specs force each child to its box times mScale, rounded.
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(Math.round(rect.width() * mScale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(rect.height() * mScale), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            RectF rect = mChildRects.get(i);
            View child = getChildAt(i);
            // Workspace position × mScale + offset, rounded to whole pixels.
            int left = Math.round(rect.left * mScale + mOffsetX);
            int top = Math.round(rect.top * mScale + mOffsetY);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
