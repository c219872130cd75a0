package app.payload;

/**
 * Passes the survey page's answer (finished or not) on to the game, which listens for it.
 */
public class ResponseHub {

    public interface ResponseListener {
        void onResponse(boolean completed);
    }

    private static final ResponseHub instance = new ResponseHub();

    private ResponseListener listener;

    public static ResponseHub getInstance() {
        return instance;
    }

    /**
     * There is one listener: a new one replaces the old, and null stops delivery.
     */
    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void dispatchResponse(boolean completed) {
        // With no listener set, the answer is dropped.
        if (listener != null) {
            listener.onResponse(completed);
        }
    }
}
