/*
 * Adds no methods beyond those it inherits from IAdStorage.
 */
package app.core.registry.ads;

import app.sdk.core.service.registry.storage.IAdStorage;

public interface DateHelper extends IAdStorage {
}
