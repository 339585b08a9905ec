package com.sdk;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device would, with Robolectric as the host: the manifest's application, then
 * the launcher and each screen the app opens, answering as a person would (agree, grant, sign in)
 * until the game screen is up and signed in. The app's log goes to the console. Not a test: it
 * asserts nothing and the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final long BOUND_MILLIS = 60_000;

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Host host = new Host();
        host.launcher();
        long waited = 0;
        boolean signedIn = false;
        while (waited < BOUND_MILLIS && !signedIn) {
            host.run(100);
            waited += 100;
            if (Host.dialog() != null) {
                System.out.println("=== 对话框: " + Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText() + " ===");
                host.press(DialogInterface.BUTTON_POSITIVE);
            }
            host.answerPermissions(true);
            signedIn = host.current() instanceof GameMainActivity && ShadowLog.getLogsForTag("MiCenterApi").stream()
                    .anyMatch(log -> log.msg.endsWith("true"));
        }
        // The app's timed steps after sign-in: the splash over the game, then back to the game.
        host.run(6_000);
        System.out.println("=== 当前界面: " + host.current().getClass().getName() + (signedIn ? ", 已登录" : ", 未登录") + " ===");
    }
}
