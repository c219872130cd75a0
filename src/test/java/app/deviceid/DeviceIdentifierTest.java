package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.adsdk.bridge.SdkManager;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    // On SDK 35 the chain skips the Android id and takes the serial; it then stops at the KvStore
    // write, whose store name is a hidden string.
    @Test
    public void resolvesIdFromSerialThenStopsAtStore() {
        // The SDK is given the application before the id chain runs.
        SdkManager.getManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        ShadowBuild.setSerial("SER-4711");
        DeviceIdentifier identifier = new DeviceIdentifier();
        // resolveDeviceId throws at the store write, but the id and its source are already set on
        // the object, so they are checked after the throw.
        assertThrows(LinkageError.class, identifier::resolveDeviceId);
        // The id is the name-based UUID of the serial's bytes, so the same serial always gives the
        // same id.
        assertEquals(UUID.nameUUIDFromBytes("SER-4711".getBytes()).toString(), identifier.deviceId);
        assertEquals("SER-4711", identifier.idSource);
    }

    // The invalid-id pattern is a hidden string (""), so only a missing or empty id is invalid.
    @Test
    public void isValidIdRejectsOnlyMissingIds() {
        DeviceIdentifier identifier = new DeviceIdentifier();
        assertFalse(identifier.isValidId(null));
        assertFalse(identifier.isValidId(""));
        // A lone "0" still passes, so only null and empty fail.
        assertTrue(identifier.isValidId("0"));
    }
}
