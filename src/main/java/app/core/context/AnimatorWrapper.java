package app.core.context;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import app.binding.xml.VariableStore;
import app.media.texture.MaskedImageView;
import app.media.texture.TextNode;
import app.widget.callback.Glyph;
import app.widget.callback.TouchListener;
import app.widget.callback.WidgetHost;

/**
 * Thin facade that forwards to a DownloadStatus engine built in the constructor.
 */
public class AnimatorWrapper {
    
    public AppContext engine;

    public AnimatorWrapper(final Context context, final WidgetHost callback) {
        this.engine = new AppContext(context, callback);
    }

    public float getValue() {
        return this.engine.value;
    }

    /**
     * Only applies to {@link MaskedImageView} instances.
     */
    public void setViewImage(final View view, final String field, final Bitmap data) {
        // Views of any other type, and null, are ignored without error.
        if (view != null && view instanceof MaskedImageView) {
            ((MaskedImageView) view).setPresetSource(field, data);
        }
    }

    public int getFrameIndex() {
        return this.engine.frameIndex;
    }

    public void pause() {
        this.engine.pause();
    }

    public int getDuration() {
        return this.engine.duration;
    }

    public String getLabel() {
        return this.engine.label;
    }

    public void setLevel(int level) {
        this.engine.setLevel(level);
    }

    /**
     * Only applies to {@link TextNode} instances.
     */
    public void setViewText(final View view, final String data) {
        // Views of any other type, and null, are ignored without error.
        if (view != null && view instanceof TextNode) {
            ((TextNode) view).setText(data);
        }
    }

    public void setCount(int count) {
        this.engine.setRepeatCount(count);
    }

    public void dispose() {
        this.engine.dispose();
    }

    public void setCallback(final Glyph call) {
        this.engine.setCallback(call);
    }

    /**
     * Does nothing when no variable store is available.
     */
    public void sendEvent(final String field, final String data) {
        // The store is read on each call, so a store set on the engine later takes effect.
        final VariableStore bindingContext = this.engine.variableStore;
        if (bindingContext != null) {
            bindingContext.setVariable(field, data);
        }
    }

    /**
     * Returns null when no variable store is available.
     */
    public String queryString(final String field) {
        final VariableStore bindingContext = this.engine.variableStore;
        if (bindingContext != null) {
            return bindingContext.resolveValue(field);
        }
        return null;
    }

    public View findView(final String frame) {
        return this.engine.findView(frame);
    }

    public View createView(final String origin, final TouchListener listener) {
        return this.engine.createView(origin, listener);
    }

    public void resume() {
        this.engine.resume();
    }

    public void setMuted(boolean muted) {
        this.engine.setMuted(muted);
    }

    public int getRepeatCount() {
        return this.engine.repeatCount;
    }

    public float getFloat(final String field) {
        return this.engine.getFloat(field);
    }
}
