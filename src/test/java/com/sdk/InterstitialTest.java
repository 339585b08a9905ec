/*
 * Drives the interstitial and full-screen video ads through Host on simulated time. Each test
 * checks what shows on screen, what the MobclickAgent and Tracking logs record, and the static
 * flags in AdManager and Parms. Before each test, gameWithBannerUp opens the game screen and waits
 * for the native banner. It sets full_video_rate to zero there, so only tests that raise it see a
 * request turn into a video. Tests set Parms rates before calling AdManager, because those statics
 * decide which kind of ad a request becomes.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ads.FullScreenInterAd;
import com.sdk.ads.FullVideoAd;
import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interstitials, full-screen video, and their analytics events. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * A new Host is built for each test instance; its constructor resets the banner and
     * interstitial statics and removes activity windows left by a former test.
     */
    private final Host host = new Host();
    private GameMainActivity game;

    /**
     * Runs before each test: 2.5 s after the game screen opens, the native banner must be visible,
     * which later banner checks rely on.
     */
    @Before
    public void gameWithBannerUp() {
        Parms.full_video_rate = 0;
        game = host.game();
        host.run(2_500);
        assertNotNull(Host.findText("信息流广告 mi_native_banner_0"));
    }

    /**
     * A full-video request can end as the full-screen video or as a reward video, so callers that
     * only need some video accept either label.
     */
    private static boolean fullVideoOrItsRewardVideoShows() {
        return Host.findText("全屏广告 mi_full_video_0") != null || Host.findText("激励视频") != null;
    }

    @Test
    public void feedInterstitialShowsHidesTheBannerAndReportsEachEvent() {
        // With rate 100 the request takes the native interstitial; its show, click and close
        // events carry the _1 suffix.
        Parms.native_inter_rate = 100;
        AdManager.post_show_inter(0, 0);
        // Host.run steps 100 ms at a time, so 600 ms is six steps, enough for the posted show.
        host.run(600);
        TextView title = Host.findText("信息流广告 mi_native_inter_0");
        assertNotNull(title);
        assertNotNull(Host.findText("广告位 mi_native_inter_0"));
        assertNull(Host.findText("信息流广告 mi_native_banner_0"));
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_inter_show_1"));
        assertTrue(Host.logs("Tracking").contains("event event_2"));

        // The close button is looked up by resource name at run time; it starts GONE and turns
        // VISIBLE only after native_inter_close_btn_delay_show_time.
        ImageView close = game.findViewById(game.getResources().getIdentifier("oppo_mili_insert_close", "id", game.getPackageName()));
        assertEquals(View.GONE, close.getVisibility());
        host.run(Parms.native_inter_close_btn_delay_show_time);
        assertEquals(View.VISIBLE, close.getVisibility());

        // The title's parent is the clickable ad; the tap records the click event and sets
        // Parms.inter_ad_has_be_click, which show_splash_ad reads later.
        host.tap((View) title.getParent());
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_inter_click_1"));
        assertTrue(Parms.inter_ad_has_be_click);
        // After the click the ad closes within 600 ms and clears AdManager.inter_ad_has_showed.
        host.run(600);
        assertNull(Host.findText("信息流广告 mi_native_inter_0"));
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_inter_close_1"));
        assertFalse(AdManager.inter_ad_has_showed);
        // the banner comes back on its own round
        host.run(41_000);
        assertNotNull(Host.findText("信息流广告 mi_native_banner_0"));
    }

    @Test
    public void fullScreenInterstitialShowsAndCloses() {
        // Rate 0 keeps the native interstitial out, and with video_ad_type 4 the events carry the
        // _4 suffix.
        Parms.native_inter_rate = 0;
        AdManager.video_ad_type = 4;
        AdManager.post_show_inter(0, 0);
        host.run(600);
        TextView ad = Host.findText("全屏广告 mi_inter_0");
        assertNotNull(ad);
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_inter_show_4"));
        assertTrue(Host.logs("Tracking").contains("event event_3"));
        assertNull(Host.findText("信息流广告 mi_native_banner_0"));
        // Child 1 of the label's parent is the close control; the ad goes at once, with no extra
        // run.
        host.tap(((ViewGroup) ad.getParent()).getChildAt(1));
        assertNull(Host.findText("全屏广告 mi_inter_0"));
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_inter_close_4"));
    }

    @Test
    public void adsThatFailToRenderAreNotShownAgainAndReload() {
        Parms.native_inter_rate = 0;
        // A render failure on the current ad makes the next request show nothing; after one second
        // the reloaded ad, labelled mi_inter_02, shows instead.
        new FullScreenInterAd().onAdRenderFail(FullScreenInterAd.mAd, -1, "render");
        AdManager.post_show_inter(0, 0);
        host.run(600);
        assertNull(Host.findText("全屏广告"));
        host.run(1_000);
        AdManager.post_show_inter(0, 0);
        host.run(600);
        assertNotNull(Host.findText("全屏广告 mi_inter_02"));

        // Same sequence for the full-screen video, whose reloaded ad is labelled mi_full_video_02.
        new FullVideoAd().onAdRenderFail(FullVideoAd.mAd, -1, "render");
        FullVideoAd.show_ad_delay(0);
        host.run(100);
        assertNull(Host.findText("全屏广告 mi_full_video"));
        host.run(1_000);
        FullVideoAd.show_ad_delay(0);
        host.run(100);
        assertNotNull(Host.findText("全屏广告 mi_full_video_02"));
    }

    @Test
    public void everyNthInterstitialByRateIsAFullVideo() {
        Parms.native_inter_rate = 0;
        Parms.full_video_rate = 100;
        // Setting the count to N makes this request the Nth. At rate 100 it becomes a full video
        // rather than the full-screen interstitial, and the count becomes N + 1.
        AdManager.inter_show_count = Parms.full_video_on_inter_show_count_N;
        AdManager.post_show_inter(0, 0);
        host.run(1_100);
        assertTrue(fullVideoOrItsRewardVideoShows());
        assertNull(Host.findText("全屏广告 mi_inter_0"));
        assertEquals(Parms.full_video_on_inter_show_count_N + 1, AdManager.inter_show_count);
    }

    @Test
    public void loopedInterstitialWaitsItsRandomTime() {
        Parms.native_inter_rate = 0;
        AdManager.loop_show_inter();
        // Just under a seconds nothing shows; adding the second run gives a*1000 - 100 + (b -
        // a)*1000 + 700 = b*1000 + 600 ms, past the latest show time.
        host.run(Parms.native_inter_do_not_show_time_a * 1000 - 100);
        assertNull(Host.findText("全屏广告 mi_inter_0"));
        host.run((Parms.native_inter_do_not_show_time_b - Parms.native_inter_do_not_show_time_a) * 1000 + 700);
        assertNotNull(Host.findText("全屏广告 mi_inter_0"));
    }

    @Test
    public void fullScreenVideoShowsByCallAndByRate() {
        // At the rate zeroed in setup, type 3 shows no video; at rate 100 the same call shows one.
        AdManager.post_show_rate_full_video(3);
        host.run(600);
        assertFalse(fullVideoOrItsRewardVideoShows());

        Parms.full_video_rate = 100;
        AdManager.post_show_rate_full_video(3);
        host.run(600);
        assertTrue(fullVideoOrItsRewardVideoShows());
    }

    @Test
    public void fullVideoShowMarksItForTheResumeSplash() {
        // When the full video appears it sets Parms.full_video_has_showed, which show_splash_ad
        // consumes; otherwise a reward video must have shown.
        AdManager.post_show_full_video(0);
        host.run(100);
        TextView video = Host.findText("全屏广告 mi_full_video_0");
        if (video != null) {
            assertTrue(Parms.full_video_has_showed);
            host.tap(((ViewGroup) video.getParent()).getChildAt(1));
            assertNull(Host.findText("全屏广告 mi_full_video_0"));
        } else {
            assertNotNull(Host.findText("激励视频"));
        }
    }
}
