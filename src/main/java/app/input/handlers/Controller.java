/*
 * Abstract base with a public enabled flag; subclasses implement bind with ParamStore and Target2.
 */
package app.input.handlers;

import ad.nativead.bridge.ParamStore;

public abstract class Controller {

    public interface Target2 {

    }

    public boolean enabled;

    public abstract void bind(final ParamStore container2, final Target2 target);
}
