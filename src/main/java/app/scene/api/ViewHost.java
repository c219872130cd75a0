/*
 * Declares create, resume and pause callbacks, and builds an Android View by name.
 */
package app.scene.api;

import android.view.View;

import app.core.context.AppContext;

public interface ViewHost {

    void onCreate();

    void onResume();

    void onPause();


    View createView(String name, AppContext context);
}
