package com.quareto.custo;

import org.junit.Before;
import org.robolectric.Robolectric;

import portal.Portal;

/** Starts the server stand-in of stubs/server once and points the app at it (the setting custo.host). */
public abstract class PortalTest {

    protected static final Portal portal;

    static {
        try {
            portal = Portal.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("custo.host", portal.address());
    }

    /** The phone's call log, as a device has it: the app reads it when a call ends (the listener reports IDLE at once). */
    @Before
    public void phoneCallLog() {
        Robolectric.setupContentProvider(PhoneData.class, "call_log");
    }
}
