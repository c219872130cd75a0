package app.challenge;

public interface VoidCallback {
    void onDone();
}
