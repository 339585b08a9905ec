/*
 * Robolectric tests that drive TrackingProxy through the tracking stub, which writes every SDK
 * call to the log under the tag Tracking, and then check those log lines through Host and the
 * proxy's shared preferences. The interstitial test counts exact "event event_12" lines after each
 * show. Each show waits for a task that was posted after the report to TrackingThreads' background
 * runner. Two tests set the proxy's static fields (application, startTime) directly to reach a
 * state quickly.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ly.ads.TrackingProxy;
import com.ly.ads.TrackingThreads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Tracking init, register and the 24 h interstitial count behind event_12. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    /**
     * Counts only lines equal to what the stub logs for setEvent("event_12"); lines for other
     * events do not match.
     */
    private static long event12s() {
        return Host.logs("Tracking").stream().filter("event event_12"::equals).count();
    }

    /** Shows one interstitial and waits for the count to be kept. */
    private static void intersShowed() throws InterruptedException {
        TrackingProxy.reportIntersShowed();
        CountDownLatch done = new CountDownLatch(1);
        // The latch's countDown runs as a background task; the await fails the test if that task
        // has not run within 10 seconds.
        TrackingThreads.runInBackground(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void initRefusesEmptyParametersAndReportsBeforeInitThrowAfterSending() {
        // A null application, an empty key and an empty third argument must each be refused.
        assertThrows(RuntimeException.class, () -> TrackingProxy.initTrackingIO(null, "key", "mig", true));
        assertThrows(RuntimeException.class, () -> TrackingProxy.initTrackingIO(host.app, "", "mig", true));
        assertThrows(RuntimeException.class, () -> TrackingProxy.initTrackingIO(host.app, "key", "", true));
        // Clearing the static application field puts the proxy back in its uninitialised state,
        // whatever an earlier test left there.
        TrackingProxy.application = null;
        RuntimeException thrown = assertThrows(RuntimeException.class, TrackingProxy::reportIntersShowed);
        assertEquals("please call initTrackingIO", thrown.getMessage());
        // The report threw, but event_3 must already be in the log, so it is sent before the init
        // check.
        assertTrue(Host.logs("Tracking").contains("event event_3"));
    }

    @Test
    public void event12FromTheShippedThresholdOnAndNotAfter24Hours() throws InterruptedException {
        TrackingProxy.initTrackingIO(host.app, "key", "mig", true);
        for (int i = 0; i < 4; i++) {
            intersShowed();
        }
        // Four shows must log no event_12; the fifth and sixth each log one.
        assertEquals(0, event12s());
        intersShowed();
        assertEquals(1, event12s());
        intersShowed();
        assertEquals(2, event12s());

        // Moving begin_time 25 hours back puts the count's start more than 24 hours ago. The
        // seventh show then logs no event_12, and the stored count must read 6 after seven shows.
        host.app.getSharedPreferences("tracking_proxy_preferences", Context.MODE_PRIVATE).edit()
                .putLong("begin_time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        intersShowed();
        assertEquals(2, event12s());
        assertEquals(6, host.app.getSharedPreferences("tracking_proxy_preferences", Context.MODE_PRIVATE)
                .getInt("inters_ad_show_count", 0));
    }

    @Test
    public void registerSoonAfterInitWaitsUntilTenSecondsAfterInit() {
        TrackingProxy.initTrackingIO(host.app, "key", "mig", true);
        TrackingProxy.registerWithAccountID("account-1");
        // A register 9,000 ms after init must not reach the stub yet. One more second makes it 10
        // s, and the held call must then appear.
        host.run(9_000);
        assertFalse(Host.logs("Tracking").contains("register account-1"));
        host.run(1_000);
        assertTrue(Host.logs("Tracking").contains("register account-1"));

        // With startTime 20 s back, more than 10 s have passed, so the register must be logged at
        // once without running host.
        TrackingProxy.startTime = System.currentTimeMillis() - 20_000;
        TrackingProxy.registerWithAccountID("account-2");
        assertTrue(Host.logs("Tracking").contains("register account-2"));
    }
}
