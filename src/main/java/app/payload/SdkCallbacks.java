package app.payload;

/**
 * The callback types HttpResult's members take.
 */
public interface SdkCallbacks {

    /**
     * These have no methods and serve only as parameter types.
     */
    interface InitCallback {
    }

    interface EventCallback {
    }

    interface ResultCallback {
    }
}
