/*
 * Holds a pair of ints that can be read as width and height; the public fields can also be changed
 * directly.
 */
package app.sdk.util;

public class AdSize {
    public int first;
    public int second;

    public AdSize(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getWidth() {
        return first;
    }

    public int getHeight() {
        return second;
    }
}
