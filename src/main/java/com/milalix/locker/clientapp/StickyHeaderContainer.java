/*
 * The header view is measured from the container's tag rather than from its children.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the header view stored in its tag and measures it at the full width of the grid.
 */
public final class StickyHeaderContainer extends FrameLayout {
    final StickyGridAdapter adapter;

    private int headerPosition;

    public StickyHeaderContainer(StickyGridAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    public final int getHeaderPosition() {
        return headerPosition;
    }

    @Override
    protected final FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // These default parameters fill the parent in both directions; onMeasure assigns them to a
        // header view that has no parameters.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The tag must already hold the header View. A missing tag throws NullPointerException and
        // a tag of another type throws ClassCastException.
        View view = (View) getTag();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
            view.setLayoutParams(layoutParams);
        }

        if (view.getVisibility() != View.GONE) {
            // Height is unconstrained, so the header takes the height it asks for, or the fixed
            // height given in its layout parameters.
            int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeight = getChildMeasureSpec(height, 0, layoutParams.height);
            // Width is forced to the grid's current width, which lets one header span all columns.
            // With MATCH_PARENT parameters the child spec stays exactly that width; with
            // WRAP_CONTENT it becomes at most that width.
            int width = MeasureSpec.makeMeasureSpec(adapter.gridView.getWidth(),
                MeasureSpec.EXACTLY);
            int childWidth = getChildMeasureSpec(width, 0, layoutParams.width);
            view.measure(childWidth, childHeight);
        }
        // The container takes the width offered by its parent but the header's measured height. A
        // GONE header is not remeasured, so its last measured height, or 0 if it was never
        // measured, is used.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), view.getMeasuredHeight());
    }
}
