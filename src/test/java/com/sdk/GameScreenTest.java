/*
 * Covers the game screen's start-up, the Xiaomi sign-in choices and both exit paths, driving the
 * main looper with Host. It checks the analytics and tracking logs on entry, the float icon's
 * asset dialog, and the 20 s idle report with its cancel by a touch down. It also checks that
 * signing in leads to a login record and a splash over the game that only returns to it, and that
 * declining sign-in still answers true without miLogin. Finally, back goes to the game-center
 * exit, whose cancel answers false, and the built-in exit dialog's cancel keeps the game.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ly.service.uc.MiUserCenterProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The game screen, sign-in and exit. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private final Host host = new Host();

    @Test
    public void gameScreenSetsUpFloatIconAnalyticsAndIdleTimer() {
        GameMainActivity game = host.game();
        assertTrue(Host.logs("UMConfigure").contains("init appKey = " + Parms.UMENG_KEY + " channel = mig deviceType = 1"));
        assertTrue(Host.logs("MobclickAgent").contains("onResume GameMainActivity"));
        assertTrue(Host.logs("Tracking").contains("event event_6"));

        // the float icon opens the DIY dialog, whose close button closes it
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // ReviewFloatWindow appends the icon to the decor view, so it is the last child.
        ImageView icon = (ImageView) decor.getChildAt(decor.getChildCount() - 1);
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        host.tap(icon);
        Dialog diy = ShadowDialog.getLatestDialog();
        assertTrue(diy.isShowing());
        // The dialog's content holds the root frame from show_diy_dialog; its child 0 is the
        // background and child 1 the close button, in the order they were added.
        ViewGroup content = (ViewGroup) ((ViewGroup) diy.findViewById(android.R.id.content)).getChildAt(0);
        ImageView close = (ImageView) content.getChildAt(1);
        assertNotNull(((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) close.getDrawable()).getBitmap());
        host.tap(close);
        assertFalse(diy.isShowing());

        // idle: reported 20 s after the last touch, a touch down cancels it
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run(19_000);
        assertFalse(Host.logs(GameMainActivity.TAG).contains("20秒无操作了"));
        host.run(1_100);
        assertTrue(Host.logs(GameMainActivity.TAG).contains("20秒无操作了"));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The second touch up restarts the timer and the touch down right after cancels it, so 21
        // s later the report count is still one.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.run(21_000);
        assertEquals(1, Host.logs(GameMainActivity.TAG).stream().filter("20秒无操作了"::equals).count());
    }

    @Test
    public void signInThenTrackingLoginAndSplashOverTheGame() {
        host.game();
        assertEquals("登录", Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        host.press(DialogInterface.BUTTON_POSITIVE);
        host.run(100);
        assertTrue(Host.logs("MiCommplatform").contains("miLogin"));
        assertTrue(Host.logs("Tracking").stream().anyMatch(log -> log.startsWith("login ")));
        host.run(500);
        // the splash over the running game only finishes, back to the game
        assertTrue(host.current() instanceof SplashActivity);
        // launchPause is true because XiaoMiAdApi.onPause ran when the splash covered the game.
        assertTrue(Parms.launchPause);
        host.run(4_000);
        assertTrue(host.current() instanceof GameMainActivity);
        assertFalse(Parms.launchPause);
        // Nothing further was started after the splash finished back to the game.
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void playingWithoutSigningInStillAnswersTrue() {
        GameMainActivity game = host.game();
        // Declines the app's own sign-in prompt before starting a second login with a callback the
        // test can read.
        host.press(DialogInterface.BUTTON_NEGATIVE);
        AtomicReference<Boolean> answer = new AtomicReference<>();
        MiUserCenterProxy.login(game, answer::set);
        host.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Boolean.TRUE, answer.get());
        assertFalse(Host.logs("MiCommplatform").contains("miLogin"));
        assertTrue(Host.logs("MiCenterApi").contains("登录结果 : true"));
    }

    @Test
    public void backGoesToTheGameCenterExitWhichCancelsOrConfirms() {
        GameMainActivity game = host.game();
        // "0" sends back straight to the game-center exit, without the exit video.
        Parms.NEED_ON_EXIT_WINDOW_VIDEO = "0";
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(600);
        assertTrue(Host.logs("MiCommplatform").contains("miAppExit"));
        assertEquals("退出", Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        host.press(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the exit dialog answers false, so the game keeps running.
        assertTrue(Host.logs("XiaoMiAdApi").contains("退出游戏 : false"));

        // the exit button answers true (pressed on the proxy's own call: the app's would end the JVM)
        AtomicReference<Boolean> answer = new AtomicReference<>();
        MiUserCenterProxy.exitGame(game, answer::set);
        host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, answer.get());
    }

    @Test
    public void builtInExitDialogAsksAndItsCancelKeepsTheGame() {
        host.game();
        AdManager.post_show_exit_dialog();
        // Lets the posted dialog show before looking for its text.
        host.settle();
        assertNotNull(Host.findText("你确定要退出游戏吗?"));
        assertEquals("退出", Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        host.press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(Host.dialog());
        // The cancel button goes through DialogButtonListener, which logs the click.
        assertTrue(Host.logs("DialogButtonListener").contains("按钮被点击了..."));
    }
}
