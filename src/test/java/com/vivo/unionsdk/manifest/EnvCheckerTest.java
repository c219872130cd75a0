package com.vivo.unionsdk.manifest;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvCheckerTest {

    @Test
    public void theSelfChecksStopAtTheirHiddenNames() {
        try {
            EnvChecker.verifyClientInterfaces();
            fail("the expected interface names are hidden strings");
        } catch (RuntimeException expected) {
            // the check stays in force
        }
        // the asset config's name is hidden, so no config is found: that is reported
        try {
            new ConfigVerifyTask(RuntimeEnvironment.getApplication()).doTask();
            fail("a missing config is a problem");
        } catch (IllegalArgumentException expected) {
            // reported
        }
    }
}
