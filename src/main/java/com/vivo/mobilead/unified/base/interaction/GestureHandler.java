/*
 * Records the raw touch points of one gesture and, when the finger lifts, turns them into a swipe
 * report. ACTION_DOWN clears the list and adds the first point, each ACTION_MOVE appends one, and
 * ACTION_UP appends the last point, scores the path and calls the listener only for a valid score.
 * The setters fill in what the report carries (auto-download flag, action string, interaction
 * type) and the threshold, so they must be called before the gesture ends to take effect. Only the
 * first and last points count for the score, whatever path lies between them.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe detection on a template widget's area. The score of a gesture is its straight distance
 * (first to last point, raw pixels) over the slide threshold; a score of 1 or more is a swipe,
 * which goes to the ClickListener as onSwipeClick. The direction is 1 for interaction types 1
 * and 2, else -1.
 */
public class GestureHandler implements View.OnTouchListener {

    private final ViewBase viewBase;
    /**
     * Points in raw screen pixels, oldest first; cleared at each new press.
     */
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String actionParam;
    private int interactType;
    private float slideThreshold;
    private ClickListener clickListener;

    public GestureHandler(ViewBase viewBase, View view, AdData adData) {
        this.viewBase = viewBase;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setSlideThreshold(float slideThreshold) {
        this.slideThreshold = slideThreshold;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    public double getScore() {
        if (points.size() < 2) {
            return 0d;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        // Example: first point (100, 200), last (130, 240), so hypot(30, 40) = 50; with a
        // threshold of 25 the score is 2.0, a swipe.
        double distance = Math.hypot(last.first - first.first, last.second - first.second);
        // With a threshold of 0 or less any movement scores exactly 1, a swipe, and a press that
        // ends where it began scores 0.
        if (slideThreshold <= 0) {
            return distance > 0 ? 1d : 0d;
        }
        return distance / slideThreshold;
    }

    public boolean isScoreValid(double score) {
        return score >= 1d;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Pair<Float, Float> point = new Pair<>(event.getRawX(), event.getRawY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            reset();
            addPoint(point);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            addPoint(point);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            addPoint(point);
            double score = getScore();
            if (isScoreValid(score) && clickListener != null) {
                // Types 1 and 2 give 1; any other type, including the default 0, gives -1.
                int direction = interactType == 1 || interactType == 2 ? 1 : -1;
                clickListener.onSwipeClick(viewBase, autoDownload, actionParam, direction, score,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Every event is consumed, so the view's own click and long-press handling never sees
        // these touches.
        return true;
    }
}
