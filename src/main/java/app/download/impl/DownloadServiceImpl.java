/*
 * Token service whose requestToken passes a non-null listener to the shared AccountManager
 * instance; a null listener makes it return at once without requesting anything.
 */
package app.download.impl;

import app.account.manager.AccountManager;
import app.core.registry.ads.ArchiveWriter;
import app.sdk.login.api.vivo.StringResultListener;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class DownloadServiceImpl implements ArchiveWriter {

    @Override
    public void requestToken(StringResultListener listener) {
        if (listener == null) {
            return;
        }
        AccountManager.getInstance().requestToken(listener);
    }

}
