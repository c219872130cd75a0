package app.state;

/**
 * State kept for the length of the process: when the stats were last brought up to date.
 */
public class StateHolder {

    public static StateHolder instance;

    /**
     * 0 until set; held in memory only, so it starts at 0 in each process.
     */
    public long lastUpdate;

    public static StateHolder getInstance() {
        if (instance == null) {
            instance = new StateHolder();
        }
        return instance;
    }
}
