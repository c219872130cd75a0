package app.core.registry;

import android.app.Application;

/**
 * Holds the application for the service locator's modules from the moment it is attached.
 */
public final class ModuleInitializer {

    public static final ModuleInitializer contextHolder = new ModuleInitializer();

    private Application application;

    public void attachApplication(Application application) {
        // A later call replaces the earlier application; the field stays null until the first
        // call.
        this.application = application;
    }
}
