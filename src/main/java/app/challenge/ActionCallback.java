package app.challenge;

public interface ActionCallback {
    void onAction();
}
