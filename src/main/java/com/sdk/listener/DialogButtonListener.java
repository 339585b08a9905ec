/*
 * Maps a dialog button to one fixed action chosen when the listener is built. The actions are
 * exiting the process, logging, requesting a rewarded video for AdManager.video_ad_type, or
 * granting the reward for that same value. AdManager builds these listeners for its dialogs'
 * buttons.
 */
package com.sdk.listener;

import android.content.DialogInterface;

import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.RewardUtils;

/**
 * Dialog button事件监听
 */
public class DialogButtonListener implements DialogInterface.OnClickListener {
	
	private static final String TAG = "DialogButtonListener";
	public static final int EXIT_APP = 0;
	public static final int NOT_WORK = 1;
	public static final int SHOW_VIDEO = 2;
	public static final int GET_GEM_100 = 3;
	public static final int GET_MONEY_500 = 4;
	private int which_type_btn = 0;
	
	public DialogButtonListener(int type) {
		which_type_btn = type;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The which argument from DialogInterface is ignored; only the type given to the
		// constructor decides the action.
		switch (which_type_btn) {
		case EXIT_APP:
			System.exit(0);
			break;

		case NOT_WORK:
			MainUtils.show_log(TAG, "按钮被点击了...");
			break;
		case SHOW_VIDEO:
			AdManager.post_show_video(AdManager.video_ad_type,0);
			break;
		case GET_GEM_100:
			RewardUtils.giveReward(AdManager.video_ad_type);
			break;
		case GET_MONEY_500:
			RewardUtils.giveReward(AdManager.video_ad_type);
		default:
			break;
		}
	}

}
