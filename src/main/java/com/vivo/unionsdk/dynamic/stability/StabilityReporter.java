package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Records the SDK's crashes and caught failures. The vendor's crash server is not part of this
 * program: they are logged.
 */
public class StabilityReporter {

    private static final StabilityReporter INSTANCE = new StabilityReporter();

    private Context context;

    public static StabilityReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context rather than the one passed, so this singleton does not hold an
     * activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The crash flag only picks the message; both kinds are logged at error level with the
     * throwable.
     */
    public void report(Throwable t, boolean crash) {
        LOG.e("StabilityReporter", crash ? "crash" : "failure", t);
    }
}
