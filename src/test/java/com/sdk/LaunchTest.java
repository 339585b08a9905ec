/*
 * Covers the app's start path under Host. The application starts by initialising the platform SDK.
 * The launch screen then shows a health notice, and an agreement dialog appears after about three
 * seconds. Accepting it leads to a permission request with code 9 for three permissions, and then
 * to SplashActivity. A fresh Host per test resets statics and windows, but within one test a
 * second launch sees the earlier agreement.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.mwkj.glgsmnq.mi.R;
import com.sdk.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** App start, and the launch screens on to the splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Host host = new Host();

    @Test
    public void appStartInitsGameCenter() {
        // settle idles the main looper, so the application's start-up work has logged before the
        // log is read.
        host.settle();
        assertTrue(Host.logs("MiCommplatform").contains("Init appId = " + Parms.APP_ID));
        assertTrue(host.app instanceof MiCenterApp);
    }

    @Test
    public void launcherShowsNoticeThenAgreementThenPermissionsThenSplash() {
        Activity launcher = host.launcher();
        String notice = ((TextView) launcher.findViewById(R.id.textView)).getText().toString();
        assertTrue(notice.startsWith("健康游戏忠告"));
        assertTrue(notice.endsWith("\n" + Parms.Copyright));

        // No dialog at 2.9 s, the agreement text at 3.1 s: the dialog appears between those times.
        host.run(2900);
        assertNull(Host.dialog());
        host.run(200);
        assertTrue(Host.findText("为向你提供游戏服务") != null);
        host.press(DialogInterface.BUTTON_POSITIVE);

        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(9, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // Refusing all three permissions still leads on to the splash and finishes the launcher.
        host.answerPermissions(false);
        host.run(100);
        assertTrue(host.current() instanceof SplashActivity);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void otherChannelScreenHasNoCopyrightAndGoesOnTheSameWay() {
        Activity screen = host.start(new Intent(host.app, jkzgActivity.class));
        assertEquals(host.app.getString(R.string.health_notice), ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        host.run(3100);
        host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(9, shadowOf(screen).getLastRequestedPermission().requestCode);
        host.answerPermissions(true);
        host.run(100);
        assertTrue(host.current() instanceof SplashActivity);
    }

    @Test
    public void leavingBeforeTheAgreementShowsNothingLater() {
        // Finishing before three seconds and settling destroys the screen, so the pending
        // agreement never shows and the stack ends empty.
        host.start(new Intent(host.app, jkzgActivity.class)).finish();
        host.settle();
        host.run(3100);
        assertNull(Host.dialog());
        assertNull(host.current());
    }

    @Test
    public void refusingTheAgreementEndsTheLaunch() {
        Activity launcher = host.launcher();
        host.run(3100);
        host.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(launcher.isFinishing());
        // Nothing was queued after refusing, so the launch stops here.
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void onceAgreedLaterLaunchesSkipTheAgreement() {
        host.launcher();
        host.run(3100);
        host.press(DialogInterface.BUTTON_POSITIVE);
        // With all three permissions held as well, the second launch has nothing to ask.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        host.answerPermissions(true);
        host.run(100);

        // Within the same test the second launch skips the dialog, reaches the splash by 3.1 s and
        // finishes itself.
        Activity again = host.launcher();
        host.run(3100);
        assertNull(Host.dialog());
        assertTrue(host.current() instanceof SplashActivity);
        assertTrue(again.isFinishing());
    }

    @Test
    public void relaunchBroughtToFrontFinishesAtOnce() {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the launcher finishes during setup, shows no dialog
        // and starts no splash.
        Intent relaunch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Activity launcher = host.start(relaunch);
        assertTrue(launcher.isFinishing());
        host.run(3100);
        assertNull(Host.dialog());
        assertFalse(host.current() instanceof SplashActivity);
    }
}
