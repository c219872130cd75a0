/*
 * Declares a single conversion from a value of type T into a value of type R.
 */
package app.scene.api;

public interface Converter<T, R> {

    public R convert(T value);
}
