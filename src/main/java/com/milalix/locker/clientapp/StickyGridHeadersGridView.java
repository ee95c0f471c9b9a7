/*
 * Draws a header for each section on top of its grid row, plus a sticky copy of the current
 * section's header at the top. setAdapter wraps the given adapter so the grid lays out header
 * rows. Touches that start on a header are kept away from the grid: a press task is posted, and on
 * release the header is pressed, redrawn and clicked after a delay. The press fields are shared
 * with the task classes in this package.
 */
package com.milalix.locker.clientapp;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items are grouped under full-width section headers (the dates of the online
 * wallpapers). The adapter is wrapped into a StickyGridAdapter, which lays out each section's
 * header row, its items and the cells that fill its last row; the grid draws each header over its
 * row and keeps the header of the section at the top while scrolling. Header taps and long presses
 * go through the press tasks to the header view.
 */
public class StickyGridHeadersGridView extends GridView {
    static final String errorMessage = "The sticky header grid could not lay out its headers.";

    /**
     * -1 means no header touch is active; ACTION_DOWN on a header sets 0; if it is -2 at release,
     * no click is made.
     */
    int touchMode = -1;
    /**
     * Grid position of the header row being touched, or -1 when none.
     */
    int motionHeaderPosition = -1;
    boolean headerChildBeingPressed;
    /**
     * Set by resetHeaders and cleared again when layoutChildren has run.
     */
    boolean dataChanged;
    /**
     * Removed on release, so a release never also counts as a long press.
     */
    LongPressTask longPressTask;
    private StickyGridAdapter gridAdapter;
    /** Set by setNumColumns, also from the layout while the GridView is built. */
    private int columns;
    private PressStartTask pendingPress;
    private View topHeader;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a HeaderListAdapter gets sections; any other adapter is wrapped with no headers.
        StickyHeaderAdapter sectioned = adapter instanceof HeaderListAdapter
                ? new SectionedListAdapter((HeaderListAdapter) adapter) : new NoHeaderAdapter(adapter);
        gridAdapter = new StickyGridAdapter(getContext(), this, sectioned);
        // columns is 0 until setNumColumns runs, and AUTO_FIT is -1; both give the adapter 1
        // column.
        gridAdapter.setNumColumns(Math.max(columns, 1));
        gridAdapter.registerDataSetObserver(new GridDataObserver(this));
        super.setAdapter(gridAdapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
        // The grid adapter is null while the columns are set before setAdapter, for example from
        // the layout attributes.
        if (gridAdapter != null) {
            gridAdapter.setNumColumns(numColumns);
        }
    }

    /** A header view leaves its row (the adapter reuses the row for another header). */
    final void detachHeader(View header) {
        if (header != null) {
            header.setPressed(false);
        }
    }

    /** A header view takes its row. */
    final void attachHeader(View header) {
        if (header != null) {
            header.forceLayout();
        }
    }

    /** The data changed: the headers are laid out and drawn anew. */
    final void resetHeaders() {
        dataChanged = true;
        // Dropping topHeader makes the next draw ask the adapter for a new sticky header view.
        topHeader = null;
        requestLayout();
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        dataChanged = false;
    }

    /** The header view of the header row at the grid position, or null when it is no header row. */
    final View getHeaderAt(int position) {
        // getChildAt counts from the first visible position; pointToPosition returns -1 for no
        // item, and an off-screen row gives no child, so both give null.
        View row = position < 0 ? null : getChildAt(position - getFirstVisiblePosition());
        // A header row's container keeps its header view in its tag.
        return row instanceof StickyHeaderContainer ? (View) row.getTag() : null;
    }

    final long findHeaderId(int position) {
        return gridAdapter.getSectionId(position);
    }

    final boolean performHeaderLongPress(View header) {
        return header.performLongClick();
    }

    final void clearPendingPress() {
        removeCallbacks(pendingPress);
        pendingPress = null;
    }

    @Override
    protected int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // A press that starts on a header is consumed here, so the grid does not treat it as
            // an item touch.
            if (getHeaderAt(position) != null) {
                motionHeaderPosition = position;
                touchMode = 0;
                pendingPress = new PressStartTask(this);
                // The press starts only after the tap timeout, the same delay the framework uses
                // before showing a pressed state.
                postDelayed(pendingPress, ViewConfiguration.getTapTimeout());
                return true;
            }
        } else if (motionHeaderPosition >= 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            final View header = getHeaderAt(motionHeaderPosition);
            if (longPressTask != null) {
                removeCallbacks(longPressTask);
            }
            // A click needs a release, the header still on screen, and touchMode not equal to -2.
            if (header != null && action == MotionEvent.ACTION_UP && touchMode != -2) {
                header.setPressed(true);
                // The header is drawn by hand in dispatchDraw, so the grid must redraw to show the
                // pressed state.
                post(new HeaderRedrawTask(this, header));
                // After the pressed-state duration, PressCancelTask ends the press and runs this
                // listener, which clicks the header.
                postDelayed(new PressCancelTask(this, header, new PressReleaseListener() {
                    public void run() {
                        header.performClick();
                    }
                }), ViewConfiguration.getPressedStateDuration());
            } else {
                // A cancel, or a header that scrolled away, drops the pending press and resets the
                // touch state with no click.
                clearPendingPress();
                motionHeaderPosition = -1;
                touchMode = -1;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Headers are drawn after the children, so they sit on top of the rows.
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof StickyHeaderContainer) {
                drawHeader(canvas, (View) row.getTag(), row.getTop());
            }
        }
        View first = getChildAt(0);
        // The sticky header is drawn when the top row is not a header, or when it is a header
        // partly scrolled off. For example, a header row at top -12 gets the sticky copy drawn at
        // 0.
        if (gridAdapter != null && first != null && (!(first instanceof StickyHeaderContainer) || first.getTop() < 0)) {
            // The previous topHeader is passed in for reuse, which resetHeaders prevents by
            // clearing it.
            topHeader = gridAdapter.getSectionView(getFirstVisiblePosition(), topHeader, this);
            if (topHeader != null) {
                // Measured at the grid's exact width, with no limit on height.
                topHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                drawHeader(canvas, topHeader, 0);
            }
        }
    }

    private void drawHeader(Canvas canvas, View header, int top) {
        if (header == null || header.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            // Each header is laid out at the origin and moved to its row's top with the canvas,
            // and the canvas is restored afterward.
            header.layout(0, 0, getWidth(), header.getMeasuredHeight());
            canvas.save();
            canvas.translate(0, top);
            header.draw(canvas);
            canvas.restore();
        } catch (RuntimeException e) {
            // Any runtime failure while drawing is rethrown wrapped in a StickyGridException.
            throw new StickyGridException(this, e);
        }
    }

    /** The grid's saved state: the list's own. */
    static class SavedState extends View.BaseSavedState {
        /**
         * Builds SavedState objects back from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a SavedState is passed on to the list unchanged.
        super.onRestoreInstanceState(state instanceof SavedState ? ((SavedState) state).getSuperState() : state);
    }
}
