package app.widget.callback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * Host-side callbacks a widget uses to play sounds, start sensors and vibrate, and to report layout,
 * touch, visibility and tag events back to its container. It can also ask the host to start an
 * intent and to create glyphs,
 * either from text at a size in points and a color, or as a blank bitmap of the given size and
 * config.
 */
public interface  WidgetHost {
    void playSound(String soundFile, float volume, boolean loop, boolean keepPrevious);

    void registerSensor(String sensorType, String []variableNames);
    void onLayoutChange(String action, String []expr_values, String whichView, String []conds, String offset, String table, String []left_tops, String []pivots);
    void onViewEvent(View view, Map map);
    void vibrate(long milliseconds);

    void onHoverTouch(MotionEvent motionEvent, int dx, int dy);
    void onDownTouch(MotionEvent motionEvent, int dx, int dy);
    void onUpTouch(MotionEvent motionEvent, int dx, int dy);
    void onFling(MotionEvent e1, MotionEvent e2, float tvx, float tvy);
    void onScrollBegin(String target, int dx, int dy, Map moreExtraData);
    void onScrollStep(String target, int dx, int dy, int stepCount, Map moreExtraData);
    void onTapUp(String target, int dx, int dy, int stepCount, Map moreExtraData);
    void onScrollEnd(String target, int dx, int dy, int stepCount, Map moreExtraData);

    void onTagged(String tagStr, int tagId, String action);

    void onClear();
    void loadSound(String soundFile);
    void onReset();
    void onShow();
    void onHide();

    void startIntent(Intent i);
    Glyph createGlyphFor(String text, float sizeInPoints, int color);
    Glyph createGlyph(int width, int height, Bitmap.Config config);
}
