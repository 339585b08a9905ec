/*
 * Blanks five position ids before each test so those ads fail to load, then checks the fall-backs:
 * the splash moves on to the game between 0.4 and 0.6 s, a reward request with no ad toasts and
 * loads again, and a failed or empty feed interstitial and a failed template ad each show the
 * full-screen interstitial, whose id stays set.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sdk.ads.NativeInterAd;
import com.sdk.ads.ZixuanranAd;
import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The fall-backs: every ad whose position id is blank fails to load. */
@RunWith(RobolectricTestRunner.class)
public class FallbackTest {
    private final Host host = new Host();

    @Before
    public void blankPositionIds() {
        Parms.SPLASH_POS_ID = " ";
        Parms.REWARD_VIDEO_POS_ID = " ";
        Parms.NATIVE_Zixuanran_POS_ID = " ";
        Parms.NATIVE_BANNER_ID = " ";
        Parms.NATIVE_INTER_POS_ID = " ";
    }

    @Test
    public void splashErrorGoesOnToTheGame() {
        host.start(new Intent(host.app, SplashActivity.class));
        host.run(400);
        assertTrue(host.current() instanceof SplashActivity);
        host.run(200);
        assertTrue(host.current() instanceof GameMainActivity);
    }

    @Test
    public void rewardWithNoAdToastsAndReloads() {
        host.game();
        // Loads are counted before the request, so the expected +1 is the reload after the failed
        // show.
        long loads = Host.logs("RewardVideoAD").stream().filter("loadVideo"::equals).count();
        AdManager.post_show_video(1, 0);
        host.run(100);
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        host.run(1_000);
        assertEquals(loads + 1, Host.logs("RewardVideoAD").stream().filter("loadVideo"::equals).count());
    }

    @Test
    public void feedInterstitialErrorAndEmptyListFallBackToFullScreen() {
        host.game();
        // 100 forces the feed interstitial branch in XiaoMiAdApi.post_show_inter, and 0 keeps
        // every full-video rate check false.
        Parms.native_inter_rate = 100;
        Parms.full_video_rate = 0;
        AdManager.post_show_inter(0, 0);
        host.run(1_200);
        assertNotNull(Host.findText("全屏广告 mi_inter_0"));

        host.game();
        // Feeds the stored listener an empty ad list directly.
        ZixuanranAd.mListner.onFeedAdLoaded(Collections.emptyList());
        host.run(600);
        assertNotNull(Host.findText("全屏广告 mi_inter_0"));
    }

    @Test
    public void templateErrorFallsBackToFullScreen() {
        GameMainActivity game = host.game();
        // XiaoMiAdApi.onCreate does not create NativeInterAd, so the test creates it on the game
        // screen.
        NativeInterAd.onCreate(game);
        NativeInterAd.post_show_ad_delay(0);
        host.run(600);
        assertNull(Host.findText("模板广告"));
        assertNotNull(Host.findText("全屏广告 mi_inter_0"));
    }
}
