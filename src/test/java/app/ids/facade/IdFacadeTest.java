/*
 * Tests the id facade's order of use and its two ways of reading ids. getOuid fails before init,
 * still fails after init until a service can be bound, and then returns what a fake binder
 * answers. A second test reads an id from the first row of a content provider cursor.
 */
package app.ids.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import app.ids.provider.UriIdReader;
import app.ids.service.SdkState;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
public class IdFacadeTest {

    // The ids service's package and component are hidden strings (""); a binder registered there
    // answers the OUID query that IdClient sends from a worker thread.
    @Test
    public void getOuidAfterInitQueriesBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkState.initialized = false;
        // Before init, getOuid throws.
        assertThrows(RuntimeException.class, () -> IdFacade.getOuid(app));
        IdFacade.init(app);
        assertFalse(IdFacade.isInitialized());
        // After init alone the facade is still not initialised, and getOuid throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> IdFacade.getOuid(app));

        AtomicReference<String> asked = new AtomicReference<>();
        // Robolectric hands this Binder to any bindService call aimed at the empty component name.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface checks the request's interface token; the three strings read
                // next are the package name, a null and the id kind, as the last assertion shows.
                data.enforceInterface("");
                asked.set(data.readString() + "|" + data.readString() + "|" + data.readString());
                // The status must come before the result so the caller finds the string after it
                // in the reply.
                reply.writeNoException();
                reply.writeString("ouid-42");
                return true;
            }
        });
        AtomicReference<String> ouid = new AtomicReference<>();
        // The main thread must stay free to idle the looper, where Robolectric delivers the
        // service connection, so the blocking call runs on a worker.
        Thread worker = new Thread(() -> ouid.set(IdFacade.getOuid(app)));
        worker.start();
        // Up to 200 rounds of idling, each with a 10 ms join, give the worker about two seconds
        // before the assertions.
        for (int i = 0; i < 200 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        assertEquals("ouid-42", ouid.get());
        assertEquals(app.getPackageName() + "|null|OUID", asked.get());
    }

    // The provider's URI and column are hidden strings; the first row's value is the id.
    @Test
    public void uriIdReaderReadsFirstRow() {
        Application app = RuntimeEnvironment.getApplication();
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.List.of(""));
        cursor.setResults(new Object[][] {{"vaid-7"}});
        shadowOf(app.getContentResolver()).setCursor(cursor);
        // The fake cursor answers the query whatever URI and arguments are passed, so this checks
        // only that the first row's value is returned.
        assertEquals("vaid-7", new UriIdReader(app).queryValue(1, app.getPackageName()));
    }
}
