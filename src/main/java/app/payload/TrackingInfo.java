/*
 * A mutable holder that pairs a text label with a long timestamp; its fields are public, so they
 * can be set through the setters or written directly.
 */
package app.payload;

public class TrackingInfo {
    public String label;
    public long timestamp;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }
}
