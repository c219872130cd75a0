package com.vivo.mobilead.unified.base.view.presenter.item;

/**
 * A choice made in a presenter's dialog, with where on the screen it was touched.
 */
public class ActionItem {
    private final int rawX;
    private final int rawY;

    /**
     * Screen coordinates in pixels, as from MotionEvent.getRawX and getRawY; fixed once built.
     */
    public ActionItem(int rawX, int rawY) {
        this.rawX = rawX;
        this.rawY = rawY;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }
}
