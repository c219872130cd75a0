package app.sdk.login.api.vivo;

/**
 * Empty generic interface; no member uses its type parameter T.
 */
public interface GenericMarker<T> {
}
