package com.ixrevel.kr.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.ixrevel.kr.model.Block;
import com.ixrevel.kr.model.Field;

/**
 * One block on screen: a box in the block's colour with its label and field values. A statement
 * input's blocks are placed by the workspace, indented below this box.
 */
public class BlockView extends TextView implements Block.Listener {

    private final Block mBlock;
    private Runnable mOnChange;

    public BlockView(Context context, Block block) {
        super(context);
        mBlock = block;
        GradientDrawable box = new GradientDrawable();
        box.setColor(block.getColor());
        box.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        box.setStroke(1, Color.DKGRAY);
        setBackground(box);
        setTextColor(isLight(block.getColor()) ? Color.BLACK : Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setText(getText(block));
    }

    /**
     * Runs after a field of the block changed, e.g. to lay the workspace out again.
     */
    void setOnChange(Runnable onChange) {
        mOnChange = onChange;
    }

    @Override
    public void onBlockChanged(Block b) {
        setText(getText(mBlock));
        if (mOnChange != null) {
            mOnChange.run();
        }
    }

    /**
     * The label followed by every non-empty field value, e.g. "while 1".
     */
    static String getText(Block block) {
        StringBuilder text = new StringBuilder(block.getLabel());
        for (Field field : block.getFields()) {
            String value = field.getSerializedValue();
            if (!value.isEmpty()) {
                text.append(' ').append(value);
            }
        }
        return text.toString();
    }

    private static boolean isLight(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 160000;
    }
}
