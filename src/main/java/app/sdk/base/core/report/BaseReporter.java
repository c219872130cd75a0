package app.sdk.base.core.report;

/**
 * The base of the SDK's event reporters; each reporter sends its own events.
 */
public abstract class BaseReporter {
}
