package app.challenge;

import java.util.HashMap;

public interface ResultCallback {
    void onResult(int id, String url, String fn, HashMap<String, Object> postParams);
}
