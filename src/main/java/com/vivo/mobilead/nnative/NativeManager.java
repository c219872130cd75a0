/*
 * Finds the numbered click area a view belongs to by checking the view and then each of its
 * ancestors for one of fourteen marker interfaces, S1View to S14View. getArea climbs parents until
 * it meets a marker or runs out, and handlerJump is true exactly when that climb finds one. One
 * shared instance is created when the class loads.
 */
package com.vivo.mobilead.nnative;

import android.view.View;
import android.view.ViewParent;

import com.vivo.mobilead.nnative.viewcallback.S10View;
import com.vivo.mobilead.nnative.viewcallback.S11View;
import com.vivo.mobilead.nnative.viewcallback.S12View;
import com.vivo.mobilead.nnative.viewcallback.S13View;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * The click views' area and jump: the area is the number of the S*View marker the clicked view
 * (or, failing that, its nearest marked parent) carries, 0 when none; a click in a marked area
 * jumps to the ad's target.
 */
public class NativeManager {

    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public int getArea(View view) {
        Object current = view;
        // The walk starts at the view itself, so a marker on the clicked view wins over one on a
        // parent. A null view returns 0 at once.
        while (current != null) {
            int area = areaOf(current);
            if (area != 0) {
                return area;
            }
            // A parent can be a ViewParent that is not a View, so both getParent forms are needed.
            // The loop ends when a parent is null.
            current = current instanceof View ? ((View) current).getParent() : ((ViewParent) current).getParent();
        }
        return 0;
    }

    public boolean handlerJump(View view) {
        return getArea(view) != 0;
    }

    /**
     * Checks run from S1View upward, so a view that carries both S3View and S7View reports 3.
     */
    private static int areaOf(Object view) {
        if (view instanceof S1View) return 1;
        if (view instanceof S2View) return 2;
        if (view instanceof S3View) return 3;
        if (view instanceof S4View) return 4;
        if (view instanceof S5View) return 5;
        if (view instanceof S6View) return 6;
        if (view instanceof S7View) return 7;
        if (view instanceof S8View) return 8;
        if (view instanceof S9View) return 9;
        if (view instanceof S10View) return 10;
        if (view instanceof S11View) return 11;
        if (view instanceof S12View) return 12;
        if (view instanceof S13View) return 13;
        if (view instanceof S14View) return 14;
        return 0;
    }
}
