/*
 * Covers the reward video, the dialogs that lead to it or pay out directly, and the pay call, each
 * test first opening the game screen through Host. Results are read in order from the game's
 * message log (Host.game_messages), so checks by index count on the messages sent earlier in the
 * same test. The reward video is closed by its close control, which watchTheVideoToTheEnd taps;
 * that close delivers the reward messages.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mwkj.glgsmnq.mi.R;
import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reward video, the video offer, gem and money dialogs, rest and DIY dialogs, pay. */
@RunWith(RobolectricTestRunner.class)
public class RewardAndDialogsTest {
    private final Host host = new Host();

    /**
     * Checks the reward video is up with the show event for the given type, closes it by tapping
     * child 1 of its label's parent, and returns the label so callers can compare which position
     * id was used.
     */
    private String watchTheVideoToTheEnd(String type) {
        TextView video = Host.findText("激励视频 mi_reward_0");
        assertNotNull(video);
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_video_show_" + type));
        host.tap(((android.view.ViewGroup) video.getParent()).getChildAt(1));
        assertNull(Host.findText("激励视频"));
        return video.getText().toString();
    }

    @Test
    public void rewardVideoPaysTheGame() {
        host.game();
        // Type 3 is passed through to the game: exactly OnRewardSuccess(3), OnVideoReward and
        // OnVideoClose, in that order.
        AdManager.post_show_video(3, 0);
        host.run(100);
        String first = watchTheVideoToTheEnd("3");
        assertEquals(java.util.Arrays.asList("UnitySendMessage GameManager.OnRewardSuccess(3)",
                "UnitySendMessage GameManager.OnVideoReward()", "UnitySendMessage GameManager.OnVideoClose()"),
                Host.game_messages());
        assertTrue(Host.logs("MobclickAgent").contains("onEvent ad_video_close_3"));
        assertTrue(Host.logs("Tracking").contains("event event_4"));
        // the next video is loaded again, from the next position id
        host.run(600);
        AdManager.post_show_video(4, 0);
        host.run(100);
        assertNotEquals(first, watchTheVideoToTheEnd("4"));
    }

    @Test
    public void videoOfferDialogsPlayTheVideoOnConfirm() {
        host.game();
        // The offer dialog's negative button plays no video; the custom-text offer's positive
        // button plays the reward video for type 6.
        AdManager.post_show_video_dialog(2);
        host.settle();
        assertNotNull(Host.findText("是否观看视频获取?"));
        assertEquals("点错了", Host.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        host.press(DialogInterface.BUTTON_NEGATIVE);
        host.run(100);
        assertNull(Host.findText("激励视频"));

        AdManager.post_show_video_dialog_diy_content(6, "看视频领取体力");
        host.settle();
        assertNotNull(Host.findText("看视频领取体力"));
        host.press(DialogInterface.BUTTON_POSITIVE);
        host.run(100);
        watchTheVideoToTheEnd("6");
        assertTrue(Host.game_messages().contains("UnitySendMessage GameManager.OnRewardSuccess(6)"));
    }

    @Test
    public void gemAndMoneyDialogsRewardTheGame() {
        host.game();
        // The gem dialog hides its negative button, and its positive button rewards type 5 at once
        // with no video. The money dialog then does the same for type 8, which lands second in the
        // messages.
        AdManager.post_show_get_gem_dialog(5);
        host.settle();
        assertNotNull(Host.findText("点击\"获取\"增加100钻石"));
        assertEquals(android.view.View.GONE, Host.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("UnitySendMessage GameManager.OnRewardSuccess(5)", Host.game_messages().get(0));

        AdManager.post_show_get_money_dialog(8);
        host.settle();
        assertNotNull(Host.findText("点击\"获取\"增加500金钱"));
        assertEquals("获取", Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        host.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("UnitySendMessage GameManager.OnRewardSuccess(8)", Host.game_messages().get(1));
    }

    @Test
    public void restAndDiyDialogsOpenAndClose() {
        host.game();
        // The rest dialog appears after its 1000 ms delay; its message is the hint of the OK
        // view's first sibling, and tapping OK removes the dialog.
        AdManager.post_show_rest_dialog(1000);
        host.run(1100);
        TextView ok = Host.findText(host.app.getString(R.string.rest_ok));
        assertNotNull(ok);
        assertEquals(host.app.getString(R.string.rest_msg),
                ((TextView) ((android.view.ViewGroup) ok.getParent()).getChildAt(0)).getHint().toString());
        host.tap(ok);
        assertNull(Host.findText(host.app.getString(R.string.rest_ok)));

        // With need_rest_dialog 0, a call shows no rest dialog, even with no delay.
        Parms.need_rest_dialog = 0;
        AdManager.post_show_rest_dialog(0);
        host.settle();
        assertNull(Host.findText(host.app.getString(R.string.rest_ok)));

        AdManager.post_show_diy_dialog();
        host.settle();
        Dialog diy = ShadowDialog.getLatestDialog();
        assertTrue(diy.isShowing());
        // Inside the DIY dialog's content view, the first child holds the close control at index
        // 1.
        host.tap(((android.view.ViewGroup) ((android.view.ViewGroup) diy.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1));
        assertFalse(diy.isShowing());
    }

    @Test
    public void payAnswersUnpaidUnlessTheServiceSaysPaid() {
        host.game();
        // With no pay code set, the service answers unpaid and the game gets OnPayFailed; after
        // setPayCodeForTest(0), the next pay reports OnPaySuccess.
        AdManager.do_pay("gem_100");
        host.run(100);
        assertTrue(Host.logs("MiCommplatform").stream().anyMatch(log -> log.startsWith("miUniPay gem_100 x1")));
        assertEquals("UnitySendMessage GameManager.OnPayFailed(gem_100)", Host.game_messages().get(0));

        MiCommplatform.setPayCodeForTest(0);
        AdManager.do_pay("gem_500");
        host.run(100);
        assertEquals("UnitySendMessage GameManager.OnPaySuccess(gem_500)", Host.game_messages().get(1));
    }
}
