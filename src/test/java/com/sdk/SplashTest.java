/*
 * Checks SplashActivity's ad and its hand-off to the game screen, then the gates in
 * AdManager.show_splash_ad, which decides whether to start a splash over the running game.
 * splashStarted reads and consumes the next queued start, so each call sees only starts made since
 * the previous one. openWindow zeroes show_splash_ad_start_time, putting each call outside the 20
 * s interval, so that only the gate under test decides.
 */
package com.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash ad, its ids in turn, and the rules of show_splash_ad: its 20 s window and rate gates. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Host host = new Host();

    @Test
    public void splashAdThenTheGameScreenAndTheNextSplashTakesTheNextId() {
        host.start(new Intent(host.app, SplashActivity.class));
        // Starting the splash also initialises tracking with the mig channel.
        assertTrue(Host.logs("Tracking").contains("init appKey = " + Parms.TRACKING_APP_KEY + " channelId = mig"));
        TextView ad = Host.findText("开屏广告 mi_splash_0");
        assertNotNull(ad);
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_splash_show_0"));
        assertTrue(Host.logs("Tracking").contains("event event_5"));
        // The splash is still up at 3.4 s and has handed over to the game by 3.6 s.
        host.run(3_400);
        assertTrue(host.current() instanceof SplashActivity);
        host.run(200);
        assertTrue(host.current() instanceof GameMainActivity);

        // a second splash over the game, skipped: the next id, and back to the game 500 ms after the skip
        String first = ad.getText().toString();
        SplashActivity over = (SplashActivity) host.start(new Intent(host.app, SplashActivity.class));
        TextView next = Host.findText("开屏广告 mi_splash_0");
        assertNotEquals(first, next.getText().toString());
        host.tap(((ViewGroup) next.getParent()).getChildAt(1));
        // The skip closes the splash 500 ms later: still up at 400 ms, finished at 600 ms.
        host.run(400);
        assertFalse(over.isFinishing());
        host.run(200);
        assertTrue(over.isFinishing());
        assertTrue(host.current() instanceof GameMainActivity);
    }

    private boolean splashStarted() {
        Intent started = shadowOf(host.app).getNextStartedActivity();
        // Any other started activity counts as no splash.
        return started != null && started.getComponent().getClassName().equals("com.ovsdk.runtime.SplashActivity");
    }

    private void openWindow() {
        AdManager.show_splash_ad_start_time = 0L;
    }

    @Test
    public void showSplashAdKeepsItsWindowAndRateGates() {
        host.game();
        openWindow();
        AdManager.show_splash_ad();
        assertTrue(splashStarted());
        // The second call falls inside the interval, starts nothing and is logged.
        AdManager.show_splash_ad();
        assertFalse(splashStarted());
        assertTrue(Host.logs("AdManager").contains("show_splash_ad in interval time "));

        openWindow();
        Parms.full_video_has_showed = true;
        // A rate below zero blocks the splash while full_video_has_showed is set, and the call
        // clears the flag, so the gate acts once.
        Parms.show_splash_ad_on_full_video_show_rate = -1;
        AdManager.show_splash_ad();
        assertFalse(splashStarted());
        assertFalse(Parms.full_video_has_showed);

        openWindow();
        Parms.inter_ad_has_be_click = true;
        // Same rule for the interstitial click flag.
        Parms.show_splash_ad_on_inter_click_rate = -1;
        AdManager.show_splash_ad();
        assertFalse(splashStarted());
        assertFalse(Parms.inter_ad_has_be_click);

        // a failed reward skips one splash and tells the game
        AdManager.onVideoAdRewardFailed(7);
        // The failed reward sends OnRewardFailed(7); the next call then skips, and the one after
        // starts a splash again.
        assertTrue(Host.game_messages().contains("UnitySendMessage GameManager.OnRewardFailed(7)"));
        openWindow();
        AdManager.show_splash_ad();
        assertFalse(splashStarted());
        openWindow();
        AdManager.show_splash_ad();
        assertTrue(splashStarted());

        openWindow();
        // Rate -1 blocks the splash but sets resume_splash_ad_showed; within 8.1 s the flag
        // clears, and no start was queued in between.
        Parms.show_splash_ad_rate = -1;
        AdManager.resume_splash_ad_showed = false;
        AdManager.show_splash_ad();
        assertFalse(splashStarted());
        assertTrue(AdManager.resume_splash_ad_showed);
        host.run(8_100);
        assertFalse(AdManager.resume_splash_ad_showed);
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }
}
