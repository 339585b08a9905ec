/*
 * Sends reward outcomes to the Unity object GameManager as OnRewardSuccess or OnRewardFailed, with
 * the type as a decimal string, so type 3 arrives as "3".
 */
package com.sdk.utils;

import com.unity3d.player.UnityPlayer;

/**
 * 把奖励结果告诉游戏
 */
public class RewardUtils {

	/** 游戏里接收消息的对象 */
	public static final String GAME_OBJECT = "GameManager";

	public static void giveReward(int type) {
		MainUtils.show_log("RewardUtils", "发放奖励 : " + type);
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnRewardSuccess", String.valueOf(type));
	}

	public static void rewardFailed(int type) {
		MainUtils.show_log("RewardUtils", "奖励失败 : " + type);
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnRewardFailed", String.valueOf(type));
	}
}
