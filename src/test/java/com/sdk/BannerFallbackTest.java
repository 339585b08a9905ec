package com.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed banner's fall-back to BannerAD (its window is made once a process: a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class BannerFallbackTest {
    private final Host host = new Host();

    @Test
    public void feedBannerErrorFallsBackToBannerAd() {
        Parms.NATIVE_BANNER_ID = " ";
        host.game();
        host.run(2_600);
        assertNull(Host.findText("信息流广告"));
        assertNotNull(Host.findText("横幅广告 mi_banner_0"));
        assertTrue(Parms.BANNER_IS_SHOWING);
        // still there through the feed banner's next failed rounds
        host.run(45_000);
        assertNotNull(Host.findText("横幅广告 mi_banner_0"));

        // a new game screen: the old one's banner window goes with it, and the banner comes back
        host.current().finish();
        host.settle();
        assertNull(Host.findText("横幅广告"));
        Parms.BANNER_SHOW_TIME = 0;
        host.game();
        host.run(2_600);
        assertNotNull(Host.findText("横幅广告 mi_banner_0"));
    }
}
