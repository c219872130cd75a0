/*
 * Receives whether loading one path at one scale succeeded.
 */
package app.bitmap.cache2;

public interface ResultListener {

    public abstract void onResult(String path, float scale, boolean success);

}
