/*
 * Passes video-ad results to the Unity object GameManager on the main looper: message 0 sends
 * OnVideoReward, message 1 sends OnVideoClose, both with an empty argument, and any other what
 * value is ignored.
 */
package com.gamecontrol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.utils.RewardUtils;
import com.unity3d.player.UnityPlayer;

/**
 * 视频结果告诉游戏: 0 获得奖励, 1 视频关闭或跳过
 */
public class GameManager {

	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UnityPlayer.UnitySendMessage(RewardUtils.GAME_OBJECT, "OnVideoReward", "");
				break;
			case 1:
				UnityPlayer.UnitySendMessage(RewardUtils.GAME_OBJECT, "OnVideoClose", "");
				break;
			}
		}
	};
}
