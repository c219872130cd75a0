/*
 * Callbacks for touch gestures: down, up, tap, fling, and scroll begin, step and end with step
 * counts. They also report start and stop, naming, tag actions and view events. Scroll and tap
 * calls carry a target name, offsets and an extra-data map.
 */
package app.widget.callback;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface TouchListener {
    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onScrollBegin(String target, int dx, int dy, Map moreExtraData);

    void onScrollStep(String target, int dx, int dy, int stepCount, Map moreExtraData);

    void onScrollEnd(String target, int dx, int dy, int stepCount, Map moreExtraData);

    void onTapUp(String target, int dx, int dy, int stepCount, Map moreExtraData);

    void onDownTouch(MotionEvent event, int dx, int dy);

    void onUpTouch(MotionEvent event, int dx, int dy);
    void onStart();

    void onNamed(String name);

    void onStop();

    void onTagged(String tagStr, int tagId, String action);

    void onViewEvent(View view, Map map);
}
