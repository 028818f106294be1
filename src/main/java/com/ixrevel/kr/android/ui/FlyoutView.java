/*
 * Fills a vertical scrolling list with one BlockView per block type of a category, each built from
 * a fresh block that the controller's block factory obtains for that type. Each call to
 * setCategory replaces the whole list. A long press on an entry passes the pressed view and its
 * type to the controller's startDragFromFlyout, then runs the onDragStart callback. Types that the
 * factory cannot load are logged and left out.
 */
package com.ixrevel.kr.android.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixrevel.kr.android.control.BlocklyController;
import com.ixrevel.kr.model.BlocklyCategory;
import com.ixrevel.kr.utils.BlockLoadingException;

/**
 * The toolbox flyout: one box per block type of the chosen category. A long press starts dragging
 * a new block of that type.
 */
public class FlyoutView extends ScrollView {
    private static final String TAG = "FlyoutView";

    private final BlocklyController mController;
    private final LinearLayout mList;
    private final Runnable mOnDragStart;

    /**
     * @param onDragStart runs when a drag starts from the flyout (e.g. to close it).
     */
    public FlyoutView(Context context, BlocklyController controller, Runnable onDragStart) {
        super(context);
        mController = controller;
        mOnDragStart = onDragStart;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        // 8 dp converted to whole pixels; at density 2.0 that is 16 px on every side.
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        mList.setPadding(pad, pad, pad, pad);
        addView(mList);
    }

    public void setCategory(BlocklyCategory category) {
        // Clears the previous category's entries, so repeated calls do not pile up views.
        mList.removeAllViews();
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        for (final String type : category.getBlockTypes()) {
            BlockView view;
            try {
                view = new BlockView(getContext(), mController.getBlockFactory().obtainBlock(type, null));
            } catch (BlockLoadingException e) {
                Log.e(TAG, "no block type " + type, e);
                // A type that fails to load is skipped, so the list can hold fewer entries than
                // the category has types.
                continue;
            }
            view.setPadding(gap, gap, gap, gap);
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The controller starts the drag before the callback runs.
                    mController.startDragFromFlyout(v, type);
                    mOnDragStart.run();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = gap;
            mList.addView(view, params);
        }
        // Goes back to the top, so a new category does not open at the old scroll position.
        scrollTo(0, 0);
    }
}
