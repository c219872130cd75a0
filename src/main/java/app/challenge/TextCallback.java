package app.challenge;

public interface TextCallback {
    void onText(String t);
}
