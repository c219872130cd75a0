/*
 * Sets fields on the provider's held info object and checks that getInfo returns that same object
 * for different ids, read through the AppInfo interface.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoProviderTest {

    // Every id gives the one TtAppInfo the provider holds, read through the AppInfo interface.
    @Test
    public void everyIdGivesTheHeldAppInfo() {
        AppInfoProvider provider = AppInfoProvider.getInstance();
        provider.info.appId = "5001";
        provider.info.versionName = "1.2";
        AppInfo info = provider.getInfo(7);
        // Ids 0 and 7 give the same object, so the id does not select a different info.
        assertSame(provider.getInfo(0), info);
        assertEquals("5001", info.getAppId());
        assertEquals("1.2", info.getVersionName());
    }
}
