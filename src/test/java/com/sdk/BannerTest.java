/*
 * Runs one game screen through the banner's life: the feed banner appears bottom-centre with
 * analytics and tracking, an immediate second show request is throttled, a click records analytics
 * and removes the ad, moving to the top shifts BannerAD's window and the next feed banner, and
 * hiding removes the ad, makes the window GONE and clears BANNER_IS_SHOWING.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner shows (throttled), moves, hides and comes back. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Host host = new Host();

    /** BannerAD's own window. */
    private static View bannerWindow() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            // An exact class match skips roots of FrameLayout subclasses, such as an activity's
            // decor view.
            if (root.getClass() == FrameLayout.class) {
                return root;
            }
        }
        return null;
    }

    private static int feedBannerGravity() {
        // Three parents up from the ad text is the view whose FrameLayout params hold the banner's
        // gravity.
        View root = (View) Host.findText("信息流广告 mi_native_banner_0").getParent().getParent().getParent();
        return ((FrameLayout.LayoutParams) root.getLayoutParams()).gravity;
    }

    private static long count(String tag, String message) {
        return Host.logs(tag).stream().filter(message::equals).count();
    }

    @Test
    public void bannerShowsThrottledIsClickedMovesHidesAndComesBack() {
        host.game();
        host.run(2_500);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, feedBannerGravity());
        assertTrue(Parms.BANNER_IS_SHOWING);
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_banner_show_1"));
        assertTrue(Host.logs("Tracking").contains("event event_1"));

        // Counting postShowAd logs before and after shows that the request made right after a show
        // did nothing.
        long shows = count("ZixuanranBannerAd", "贴片广告 : postShowAd");
        AdManager.post_show_banner(1, 0);
        assertEquals(shows, count("ZixuanranBannerAd", "贴片广告 : postShowAd"));

        host.tap((View) Host.findText("信息流广告 mi_native_banner_0").getParent().getParent());
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_banner_click_1"));
        host.run(600);
        assertNull(Host.findText("信息流广告 mi_native_banner_0"));

        AdManager.post_set_banner_position(true);
        host.run(600);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) bannerWindow().getLayoutParams()).gravity);
        // Waits past BANNER_SHOW_INTERVAL, 30 s by default, plus 10 s, so the next feed banner has
        // shown at the top.
        host.run(Parms.BANNER_SHOW_INTERVAL + 10_000);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, feedBannerGravity());

        AdManager.post_hide_banner_invisible(1, 0);
        host.run(100);
        assertNull(Host.findText("信息流广告 mi_native_banner_0"));
        assertEquals(View.GONE, bannerWindow().getVisibility());
        assertFalse(Parms.BANNER_IS_SHOWING);
    }
}
