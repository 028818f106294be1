/*
 * Shows a list of category tabs as a RecyclerView, with one tab for each BlocklyCategory, and
 * tracks which tab is selected. setCategories fills the shared list. The inner CategoryAdapter
 * builds each row by asking the current LabelAdapter for a label view, wrapping it in a
 * RotatedViewGroup and binding the category to it. Tapping a label only reports the category to
 * the CategorySelectorUI.Callback. The selection changes only when setSelectedCategory is called,
 * which updates the attached old and new tabs and restores the old tab's background by category
 * name.
 */
package com.ixrevel.kr.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevel.kr.android.R;
import com.ixrevel.kr.model.BlocklyCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows a list of category tabs.
 */
public class CategoryTabs extends android.support.v7.widget.RecyclerView {
      public static final String TAG = "CategoryTabs";
  /**
   * These mirror LinearLayoutManager's constants, so values given to setOrientation and the
   * scrollOrientation attribute pass straight through to the layout manager.
   */
  public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
  public static final int VERTICAL = LinearLayoutManager.VERTICAL;

  /**
   * Backing list for CategoryAdapter, so an index here is a tab's adapter position; setCategories
   * replaces its contents as a whole.
   */
  protected final List<BlocklyCategory> mCategories = new ArrayList<>();
  /**
   * Applied to each row's RotatedViewGroup at bind time, so a change reaches rows already on
   * screen only through the rebind that setLabelRotation triggers.
   */
  protected int mLabelRotation = 0;

  /**
   * Compared by reference, not by equals, both in setSelectedCategory and when rows are bound, so
   * a different instance with the same contents does not count as selected.
   */
  @Nullable protected BlocklyCategory mCurrentCategory;
  @Nullable protected CategorySelectorUI.Callback mCallback;

  protected boolean mTapSelectedDeselects = false;

  private final LinearLayoutManager mLayoutManager;
  private final CategoryAdapter mAdapter;
  /**
   * Not final so setLabelAdapter can swap it; CategoryAdapter reads it on every create and bind,
   * so it must be set before the first layout.
   */
  private LabelAdapter mLabelAdapter;

  public CategoryTabs(Context context) {
    this(context, null, 0);
  }

  public CategoryTabs(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The order matters: mAdapter must be assigned before setLabelAdapter runs, because
   * setLabelAdapter calls mAdapter.notifyDataSetChanged and would throw on a null adapter.
   */
  public CategoryTabs(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mLayoutManager = new LinearLayoutManager(context);
    setLayoutManager(mLayoutManager);

    mAdapter = new CategoryAdapter();
    setAdapter(mAdapter);

    setLabelAdapter(new DefaultTabsAdapter());

    // When attrs is null, as with the one-argument constructor, or lacks these attributes, the
    // rotation stays 0 and scrolling stays vertical.
    TypedArray a = context.getTheme().obtainStyledAttributes(
      attrs, R.styleable.BlocklyCategory, 0, 0);

    try {
      mLabelRotation = a.getInt(R.styleable.BlocklyCategory_labelRotation, mLabelRotation);
      mLayoutManager.setOrientation(a.getInt(R.styleable.BlocklyCategory_scrollOrientation, VERTICAL));
    } finally {
      // Recycling in finally returns the TypedArray even if reading an attribute throws.
      a.recycle();
    }
  }

  /**
   * Every row is rebound with the new adapter's onBindLabel and onSelectionChanged.
   */
  public void setLabelAdapter(LabelAdapter adapter) {
    mLabelAdapter = adapter;
    mAdapter.notifyDataSetChanged();
  }

  public void setCallback(@Nullable CategorySelectorUI.Callback callback) {
    mCallback = callback;
  }

  public void setOrientation(int orientation) {
    mLayoutManager.setOrientation(orientation);
  }

  public void setLabelRotation(int rotation) {
    mLabelRotation = rotation;
    mAdapter.notifyDataSetChanged();
  }

  public void setTapSelectedDeselects(boolean tapSelectedDeselects) {
      Log.i("tapSelectedDeselects", ""+tapSelectedDeselects);
    this.mTapSelectedDeselects = tapSelectedDeselects;
  }

  /**
   * The elements are copied into this view's own list, so later edits to the caller's list do not
   * show until this method is called again. The selection is not reset: the old mCurrentCategory
   * is marked only if that same instance is in the new list.
   */
  public void setCategories(List<com.ixrevel.kr.model.BlocklyCategory> categories) {
    mCategories.clear();
    mCategories.addAll(categories);
    mAdapter.notifyDataSetChanged();
  }

    /**
     * A repeated call with the same instance returns at once. Only tabs attached as children can
     * be updated here. When the old or new tab is scrolled off screen, getTabLabelHolder returns
     * null and that tab picks up its state when it is next bound against mCurrentCategory.
     */
    public void setSelectedCategory(@Nullable BlocklyCategory category) {
        if (mCurrentCategory == category) return;

        if (mCurrentCategory != null) {

            TabLabelHolder tabLabelHolder = getTabLabelHolder(mCurrentCategory);
            if (tabLabelHolder != null && mLabelAdapter != null) {
                Log.i("tapSelectedDeselects1", "" + tabLabelHolder);
                mLabelAdapter.onSelectionChanged(tabLabelHolder.mLabel, tabLabelHolder.mCategory,
                        tabLabelHolder.getAdapterPosition(), false);
                // Restore the unselected background of the previously selected tab
                switch (String.valueOf(mCurrentCategory.getCategoryName())){
                    // String.valueOf turns a null name into the text "null", so the switch does
                    // not throw; it also matches no case, which leaves the background as it is.
                    // Names that map to the same drawable here match the pairs that onBindLabel
                    // groups.
                    case "변수":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_a));
                        break;
                    case "반복문":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_b));
                        break;
                    case "조건문":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_c));
                        break;
                    case "DC모터":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_d));
                        break;
                    case "서보모터":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_e));
                        break;
                    case "사운드":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_g));
                        break;
                    case "딜레이":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_h));
                        break;
                    case "직접입력":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_l));
                        break;
                    case "变数":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_a));
                        break;

                    case "条件语句":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_c));
                        break;
                    case "DC马达":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_d));
                        break;
                    case "伺服马达":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_e));
                        break;
                    case "手动输入":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_l));
                        break;
                    case "重复语句":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_b));
                        break;
                    case "持续":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_h));
                        break;
                    case "声音":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_g));
                        break;
                    case "RGB LED":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_i));
                        break;
                    case "Port":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_f));
                        break;

                    case "FND":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_j));
                        break;
                    case "EEROM":
                        tabLabelHolder.mLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_k));
                        break;
                }
            }
        }

        // This is set even when the new tab is not attached, so the next bind of that category
        // still marks it as selected.
        mCurrentCategory = category;

        if (mCurrentCategory != null && mLabelAdapter != null) {
            TabLabelHolder tabLabelHolder = getTabLabelHolder(mCurrentCategory);
            if (tabLabelHolder != null) {
                Log.i("onSelectionChanged", "=="+tabLabelHolder.getAdapterPosition());
                mLabelAdapter.onSelectionChanged(tabLabelHolder.mLabel, tabLabelHolder.mCategory,
                        tabLabelHolder.getAdapterPosition(), true);
                switch (String.valueOf(tabLabelHolder.mCategory.getCategoryName())){
                    case "변수":
                    case "반복문":
                    case "조건문":
                    case "DC모터":
                    case "서보모터":
                    case "Port":
                    case "사운드":
                    case "딜레이":
                    case "RGB LED":
                    case "FND":
                    case "EEROM":
                    case "직접입력":
                    default:
                        break;
                }
            }
        }
    }

  /**
   * Returns null when nothing is selected.
   */
  public BlocklyCategory getSelectedCategory() {
    return mCurrentCategory;
  }

  public int getTabCount() {
    return mCategories.size();
  }

  /**
   * Only reports the tap; mCurrentCategory is untouched, so the callback owner must call
   * setSelectedCategory for the highlight to move.
   */
  private void onCategoryClicked(BlocklyCategory category) {
    if (mCallback != null) {
      mCallback.onCategoryClicked(category);
    }
  }

  /**
   * Scans only the attached children, not mCategories. Each child is a row's RotatedViewGroup,
   * whose tag is the holder set in onBindViewHolder. A recycled row has a null tag and is skipped,
   * and a miss returns null.
   */
  private TabLabelHolder getTabLabelHolder(BlocklyCategory category) {
    int n = getChildCount();
    for (int i = 0; i < n; i++) {
      View child = getChildAt(i);
      TabLabelHolder holder = (TabLabelHolder) child.getTag();

      if (holder != null && holder.mCategory == category) {
        return holder;
      }
    }

    return null;
  }

  /**
   * Each holder owns one label from LabelAdapter.onCreateLabel, nested in a RotatedViewGroup that
   * serves as the RecyclerView item view; mCategory is null between recycling and the next bind.
   */
  private static class TabLabelHolder extends RecyclerView.ViewHolder {
    public final View mLabel;
    public final RotatedViewGroup mRotator;
    public BlocklyCategory mCategory;

    TabLabelHolder(View labelView) {
      // The rotator, not the label, becomes itemView, so rotation applies to the whole label and
      // the tag lookup in getTabLabelHolder finds the rotator.
      super(new RotatedViewGroup(labelView.getContext()));
      mRotator = (RotatedViewGroup) itemView;
      mLabel = labelView;
      mRotator.addView(mLabel);
    }
  }

    protected class DefaultTabsAdapter
            extends LabelAdapter
    {
        @Override
        public View onCreateLabel() {
            // Inflated without a parent, because the label is added to its RotatedViewGroup later,
            // in the holder's constructor.
            return LayoutInflater.from(getContext()).inflate(R.layout.default_toolbox_tab, null);
        }

        @Override
        public void onBindLabel(View label, BlocklyCategory category, int position) {
            String name = category.getCategoryName();
            // TextUtils.isEmpty covers both null and "", so every tab gets a non-empty name.
            if (TextUtils.isEmpty(name)) {
                name = getContext().getString(R.string.blockly_toolbox_default_category_name);
            }
            // The cast requires the root of default_toolbox_tab to be a LinearLayout; any other
            // root throws ClassCastException.
            LinearLayout parent = (LinearLayout)label;
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // Each label is sized from the screen, not from this view: on a 1080 by 1920 pixel
            // display the width is 1080 / 4 / 2 = 135 and the height is 1920 / 12 = 160. Integer
            // division rounds each step down.
            width = width / 4/2;
            height = height / 12;

            TextView textView = label.findViewById(R.id.label);
            textView.setText(name);
            textView.setWidth(width);
            textView.setHeight(height);
            // The name picks the background drawable; names that share a case body get the same
            // drawable. A name with no case, including the fallback name, keeps the background
            // from the layout.
            switch (name){
                case "변수":
                case "变数":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_a));
                    textView.setTextColor(Color.parseColor("#E84442"));
                    break;
                case "반복문":
                case "重复语句":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_b));
                    textView.setTextColor(Color.parseColor("#B54D57"));
                    break;
                case "조건문":
                case "条件语句":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_c));
                    textView.setTextColor(Color.parseColor("#ED7E7F"));
                    break;
                case "DC모터":
                case "DC马达":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_d));
                    textView.setTextColor(Color.parseColor("#F0BD64"));
                    break;
                case "서보모터":
                case "伺服马达":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_e));
                    textView.setTextColor(Color.parseColor("#CDBB18"));
                    break;
                case "Port":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_f));
                    textView.setTextColor(Color.parseColor("#79BE63"));
                    break;
                case "사운드":
                case "声音":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_g));
                    textView.setTextColor(Color.parseColor("#2CAEA5"));
                    break;

                case "딜레이":
                case "持续":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_h));
                    textView.setTextColor(Color.parseColor("#4C68B0"));
                    break;

                case "RGB LED":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_i));
                    textView.setTextColor(Color.parseColor("#544E9D"));
                    break;

                case "FND":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_j));
                    textView.setTextColor(Color.parseColor("#544E9D"));
                    break;

                case "EEROM":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_k));
                    textView.setTextColor(Color.parseColor("#8570B0"));
                    break;

                case "직접입력":
                case "手动输入":
                    parent.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.category_l));
                    textView.setTextColor(Color.parseColor("#8570B0"));
                    break;
            }
            textView.setTextColor(Color.WHITE);
        }
    }

  /**
   * Turns mCategories into rows, with mLabelAdapter supplying each row's label, and stores the
   * holder as the row's tag so that setSelectedCategory can find it again.
   */
  private class CategoryAdapter extends RecyclerView.Adapter<TabLabelHolder> {
    @Override
    public TabLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Failing here gives a clear error instead of a NullPointerException inside the holder
      // constructor.
      if (mLabelAdapter == null) {
        throw new IllegalStateException("No LabelAdapter assigned.");
      }
      return new TabLabelHolder(mLabelAdapter.onCreateLabel());
    }

    @Override
    public void onBindViewHolder(TabLabelHolder holder, int position) {
      final BlocklyCategory category = mCategories.get(position);
      // The selected state is worked out on every bind, which is how tabs that were off screen
      // during setSelectedCategory get the right state.
      boolean selected = category == mCurrentCategory;

      mLabelAdapter.onBindLabel(holder.mLabel, category, position);
      // The state is applied after onBindLabel, so a label adapter can bind content and then
      // adjust it for selection.
      mLabelAdapter.onSelectionChanged(holder.mLabel, category, position, selected);
      holder.mCategory = category;

      holder.mRotator.setChildRotation(mLabelRotation);
      // The tag is set only after mCategory is filled in, so getTabLabelHolder never matches a
      // holder with a stale category.
      holder.mRotator.setTag(holder);

          // The listener captures this position's category and is replaced on every bind, so a
          // reused label reports the category it now shows.
          holder.mLabel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                  onCategoryClicked(category);
              }
          });
    }

    @Override
    public void onViewRecycled(TabLabelHolder holder) {
      // Clearing the tag, category and listener keeps a recycled row from being matched by
      // getTabLabelHolder or from reporting its old category.
      holder.mRotator.setTag(null);
      holder.mCategory = null;
        holder.mLabel.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
      // The row count follows mCategories, so rows change only through setCategories and the
      // notify it sends.
      return getTabCount();
    }
  }

  /**
   * Supplies the label views for the tabs. onCreateLabel runs once for each new holder;
   * onBindLabel and then onSelectionChanged run on every bind. onSelectionChanged also runs from
   * setSelectedCategory for the attached old and new tabs.
   */
  public abstract static class LabelAdapter {
    public abstract View onCreateLabel();
    public abstract void onBindLabel(View label, BlocklyCategory category, int position);
    public void onSelectionChanged(View label, BlocklyCategory category, int position, boolean selected) {
      // View.setSelected drives the selected state that state-list drawables and colors use, so
      // subclasses that override this may want to call it too.
      label.setSelected(selected);
    }
  }
}
