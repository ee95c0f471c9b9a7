/*
 * A PointCell sized from the settings pattern view instead of the lock's NinePointView; it behaves
 * the same otherwise.
 */
package com.milalix.locker.screenlocker;

/** A point of the pattern view used when a pattern is set. */
final class SettingsPointCell extends PointCell {

    SettingsPointCell(NinePointViewSettings view, int index, int cellX, int cellY, int drawX, int drawY) {
        super(index, cellX, cellY, drawX, drawY, view.selectedWidth);
    }
}
