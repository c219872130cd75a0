package app.sdk.util;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {

    // The store's name is a hidden string (an empty array), so KvStore's own decoder fails in its
    // static init and the store job stops there.
    @Test
    public void initStopsAtHiddenStoreName() {
        // LinkageError covers both the failed static init and a later NoClassDefFoundError for the
        // same class.
        assertThrows(LinkageError.class, () -> KvStore.init(RuntimeEnvironment.getApplication()));
    }
}
