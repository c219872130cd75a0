package app.challenge;

public interface StringCallback {
    void onString(String t);
}
