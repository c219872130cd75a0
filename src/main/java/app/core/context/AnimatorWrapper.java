/*
 * Forwards animation control and view lookup to one AppContext, built in the constructor from the
 * Android context and widget host. Getters read the engine's fields directly, while commands call
 * the engine's methods. The two view setters act only on one view type and silently ignore others.
 * Variable reads and writes go through the engine's variable store, which may be absent.
 */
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

public class AnimatorWrapper {
    
    /**
     * Assigned once in the constructor; every method dereferences it, so it must stay non-null.
     */
    public AppContext engine;

    public AnimatorWrapper(final Context context, final WidgetHost host) {
        this.engine = new AppContext(context, host);
    }

    public float getValue() {
        return this.engine.value;
    }

    /**
     * Only applies to {@link MaskedImageView} instances.
     */
    public void setViewImage(final View view, final String src, final Bitmap bitmap) {
        // Any other view type, or null, is ignored without error, so a wrong view name fails
        // silently.
        if (view != null && view instanceof MaskedImageView) {
            ((MaskedImageView) view).setPresetSource(src, bitmap);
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

    public void setCallback(final Glyph glyph) {
        this.engine.setCallback(glyph);
    }

    /**
     * Does nothing when no variable store is available.
     */
    public void sendEvent(final String name, final String value) {
        // The store is read from the engine on each call, so a store attached later is picked up
        // without re-creating the wrapper.
        final VariableStore variableStore = this.engine.variableStore;
        if (variableStore != null) {
            variableStore.setVariable(name, value);
        }
    }

    /**
     * Returns null when no variable store is available.
     */
    public String queryString(final String name) {
        final VariableStore variableStore = this.engine.variableStore;
        if (variableStore != null) {
            return variableStore.resolveValue(name);
        }
        // Callers cannot tell a missing store from a variable that resolves to null.
        return null;
    }

    public View findView(final String name) {
        return this.engine.findView(name);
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

    public float getFloat(final String name) {
        return this.engine.getFloat(name);
    }
}
