package app.push.ui;

/**
 * A message as the page hands it to the download: its text (the download's name) and link, with
 * its display style, flags, switch and priority.
 */
public class PushMessage {
    public int style;
    public int flags;
    public int enabled;
    public String text;
    public String url;
    public int priority;
}
