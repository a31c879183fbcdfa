package com.dalvaria.meplayerib4k;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;

/**
 * Tests that run the app against the stand-in servers, started and pointed at before each test.
 */
public abstract class WithStandIns {

    protected StandIns standIns;

    @Before
    public void startStandIns() throws Exception {
        // A fresh set for each test, so a test that stops them leaves the others unaffected.
        standIns = new StandIns(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStandIns() {
        standIns.stop();
    }
}
