package app.challenge;

public interface NameCallback {
    void onName(String t);
}
