/*
 * Checks AdManager's small query and setter calls, the user-center proxy init callback, and two
 * interstitial classes called directly instead of through post_show_inter. Each test opens the
 * game screen first; the direct interstitial tests hand it to the ad class's onCreate before
 * showing.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ly.service.uc.MiUserCenterProxy;
import com.sdk.ads.InterstitialAD;
import com.sdk.ads.NativeInterAd;
import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The small public calls, and the interstitials under other names when called. */
@RunWith(RobolectricTestRunner.class)
public class SmallCallsTest {
    private final Host host = new Host();

    @Test
    public void smallPublicCalls() {
        host.game();
        // is_in_shenhe turns true once web_config_version is 1, and can_show_ad turns false once
        // adsCtr is 1.
        assertFalse(AdManager.is_in_shenhe());
        Parms.web_config_version = 1;
        assertTrue(AdManager.is_in_shenhe());

        assertTrue(AdManager.can_show_ad());
        Parms.adsCtr = 1;
        assertFalse(AdManager.can_show_ad());

        AdManager.set_can_budan();
        assertTrue(AdManager.can_budan);

        AtomicReference<Boolean> inited = new AtomicReference<>();
        // The callback does not run inside init but through the main looper, so it is set only
        // after settle.
        MiUserCenterProxy.init(host.app, Parms.APP_ID, Parms.APP_KEY, inited::set);
        assertNull(inited.get());
        host.settle();
        assertEquals(Boolean.TRUE, inited.get());
    }

    @Test
    public void interstitialAdShowsAndClosesWhenCalled() {
        GameMainActivity game = host.game();
        InterstitialAD.onCreate(game);
        host.settle();
        // an ad that fails to render is not shown again, and another loads
        new InterstitialAD().onAdRenderFail(-1, "render");
        // With type 2 the show and close events carry the _2 suffix.
        InterstitialAD.show_ad_delay(2, 0);
        host.settle();
        assertNull(Host.findText("插屏广告"));
        host.run(1_000);
        InterstitialAD.show_ad_delay(2, 0);
        host.settle();
        TextView ad = Host.findText("插屏广告 mi_inter_0");
        assertNotNull(ad);
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_inter_show_2"));
        // Child 1 of the label's parent is the close control.
        host.tap(((ViewGroup) ad.getParent()).getChildAt(1));
        assertNull(Host.findText("插屏广告"));
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_inter_close_2"));
    }

    @Test
    public void templateInterstitialShowsInItsWindowAndShrinksOnClose() {
        GameMainActivity game = host.game();
        NativeInterAd.onCreate(game);
        NativeInterAd.post_show_ad_delay(0);
        host.settle();
        TextView ad = Host.findText("模板广告 mi_template_0");
        assertNotNull(ad);
        host.tap(((ViewGroup) ad.getParent()).getChildAt(1));
        // The template ad's window stays after the close; 600 ms later its height is 0.
        host.run(600);
        assertEquals(0, ((WindowManager.LayoutParams) NativeInterAd.container.getRootView().getLayoutParams()).height);
    }
}
