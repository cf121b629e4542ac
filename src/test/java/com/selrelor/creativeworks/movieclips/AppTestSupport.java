package com.selrelor.creativeworks.movieclips;

import static org.junit.Assert.assertTrue;

import com.google.youtube.v3.YouTubeApiServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the YouTube API stand-in (stubs/server) before each test and lets the main looper run
 * until Volley has delivered what a test waits for.
 */
public abstract class AppTestSupport {

    @Before
    public void startApiServer() {
        YouTubeApiServer.start();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue("timed out", condition.getAsBoolean());
    }
}
