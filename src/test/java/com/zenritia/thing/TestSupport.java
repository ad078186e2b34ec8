package com.zenritia.thing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the stand-in backend and waits for what arrives on the main looper. */
public final class TestSupport {

    private static BackendServer sBackend;

    private TestSupport() {
    }

    /** Starts the stand-in backend once and points the server setting that ReleaseServer reads at it. */
    public static void startBackend() throws IOException {
        if (sBackend == null) {
            sBackend = BackendServer.start(0);
        }
        System.setProperty("thing.server", "http://127.0.0.1:" + sBackend.getPort() + "/");
    }

    /** Runs the main looper until the condition holds; HTTP answers are posted to it from OkHttp's threads. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
