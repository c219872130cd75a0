/*
 * Empty interface declaring no methods, serving only as a type.
 */
package app.sdk.login.api;

public interface SdkExtension { }
