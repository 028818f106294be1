package com.ixrevel.kr.android.ui;

import com.ixrevel.kr.model.BlocklyCategory;

/**
 * A toolbox category selector (CategoryTabs) and the callback it reports taps to.
 */
public interface CategorySelectorUI {

    abstract class Callback {
        public abstract void onCategoryClicked(BlocklyCategory category);
    }
}
