package app.deviceid;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleLoaderTest {

    // The OAID SDK's class names are hidden, so init finds none and reports nothing; a callback
    // other than the id one hands the listener an empty OAID.
    @Test
    public void initWithoutSdkThenForeignCallbackGivesEmptyOaid() throws Exception {
        List<String> results = new ArrayList<>();
        ModuleLoader loader = new ModuleLoader();
        loader.init(RuntimeEnvironment.getApplication(), results::add);
        // Init reports nothing when none of the SDK's classes load.
        assertEquals(0, results.size());
        // The handler is an inner class, so it is built on the loader; hashCode is not the id
        // callback, so the listener gets an empty OAID.
        loader.new ProxyHandler().invoke(null, Object.class.getMethod("hashCode"), new Object[] {true});
        assertEquals(List.of(""), results);
    }
}
