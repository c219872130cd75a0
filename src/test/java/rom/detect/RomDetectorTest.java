package rom.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RomDetectorTest {

    // The brand tokens and property names are hidden; by the stand-in the first group that has a
    // token holds "", which every brand contains, so every device is told as that ROM and its
    // (hidden) version property reads empty. The result is kept.
    @Test
    public void tellsTheRomFromTheBuildProperties() {
        ShadowBuild.setBrand("Vivo");
        ShadowBuild.setManufacturer("vivo");
        // detectRom keeps its result in this static. Clearing it makes this test detect afresh
        // rather than read an earlier test's result.
        RomDetector.cachedInfo = null;

        RomDetector.RomInfo rom = RomDetector.detectRom();
        assertEquals(RomDetector.brandTokens2[0], rom.romName);
        assertEquals("", rom.romVersion);
        assertTrue(RomDetector.isRomMatch());
        assertSame(rom, RomDetector.detectRom());
    }

    // A property that neither Build's getter, the command nor build.prop gives falls back to the
    // build's display name, in lower case.
    @Test
    public void unknownPropertyFallsBackToTheDisplayName() {
        // The expected value is the display name in lower case: "TestOS_2.1" gives "testos_2.1".
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "TestOS_2.1");
        assertEquals("testos_2.1", RomDetector.getSystemProperty("ro.build.display.id"));
    }
}
