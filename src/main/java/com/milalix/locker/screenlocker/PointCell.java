/*
 * Holds one pattern point's fixed square and number plus two mutable values, state and
 * currentIndex, that change while a pattern is drawn.
 */
package com.milalix.locker.screenlocker;

/**
 * One of the nine points of a pattern view: its number (1-9), where it is drawn, its state
 * (0 normal, 1 hit, 2 wrong) and the number of the point the drawn line goes on to.
 */
public class PointCell {
    int state;
    private final int index;
    /**
     * Starts equal to index; setCurrentIndex points it at the next point in the drawn line, which
     * makes isChanged true.
     */
    private int currentIndex;
    private final int cellX;
    private final int cellY;
    private final int drawX;
    private final int drawY;
    /**
     * The side of the square used both as hit area and drawn point, taken once from the owning
     * view at construction.
     */
    private final int selectedWidth;

    PointCell(NinePointView view, int index, int cellX, int cellY, int drawX, int drawY) {
        // Reads the view's selectedWidth now; a later change on the view does not reach this cell.
        this(index, cellX, cellY, drawX, drawY, view.selectedWidth);
    }

    PointCell(int index, int cellX, int cellY, int drawX, int drawY, int selectedWidth) {
        this.index = index;
        this.currentIndex = index;
        this.cellX = cellX;
        this.cellY = cellY;
        this.drawX = drawX;
        this.drawY = drawY;
        this.selectedWidth = selectedWidth;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getIndex() {
        return index;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** True while a line goes on from this point to another. */
    public final boolean isChanged() {
        return currentIndex != index;
    }

    /** Marks a hit point as part of a wrong pattern until the view resets its points. */
    public final void reset() {
        state = 2;
    }

    public final boolean isHit(int x, int y) {
        // The hit area is half-open: with drawX 100 and width 60, x from 100 to 159 hits and 160
        // misses; y works the same way.
        return x >= drawX && x < drawX + selectedWidth && y >= drawY && y < drawY + selectedWidth;
    }

    /** The x of the point's centre, where lines meet. */
    public final int getRight() {
        // With drawX 100 and width 60 this is 130; an odd width rounds down, so 61 also gives 130.
        return drawX + selectedWidth / 2;
    }

    /** The y of the point's centre. */
    public final int getBottom() {
        return drawY + selectedWidth / 2;
    }

    public final int getDrawX() {
        return drawX;
    }

    public final int getDrawY() {
        return drawY;
    }

    public final int getCellX() {
        return cellX;
    }

    public final int getCellY() {
        return cellY;
    }
}
