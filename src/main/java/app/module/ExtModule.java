package app.module;

import android.content.Context;

public abstract class ExtModule {

    public boolean isExecInit;
    public boolean isExecReInit;

    public abstract void init(Context context);

    public abstract void reInit(Context context);
}
