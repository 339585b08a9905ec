/*
 * Static dispatcher between game code, a channel ad implementation and a channel payment
 * implementation. Some post_* methods queue a message on one shared Handler, which later runs the
 * matching show_* method or forwards to a channel; others call the channel directly. Random draws
 * against rates in Parms decide whether a video, full video, interstitial or splash appears. The
 * on* callbacks report events through MainUtils and set shared flags that later draws read.
 * onCreate must run first so that mContext is set before any dialog, event or splash launch uses
 * it.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sdk.interfaces.ICommonMethod;
import com.sdk.listener.DialogButtonListener;
import com.sdk.utils.diyviews.MsgDialog;

public class AdManager {

	private static final String TAG = "AdManager";
	/**
	 * Message codes for mHandler: each value selects one branch in handleMessage, and
	 * removeMessages uses it to drop a pending request before a new one is queued.
	 */
	private static final int APP_EXIT = 0;
	private static final int DO_PAY = 1;
	private static final int VIDEO_DIALOG = 2;
	private static final int GET_GEM = 3;
	private static final int GET_MONEY = 4;
	private static final int APP_EXIT_DIALOG = 5;
	private static final int SHOW_SHOP = 6;
	private static final int SHOW_DIY_DIALOG = 7;
	private static final int VIDEO_DIALOG_BY_CONTENT = 8;
	private static final int SHOW_REST_DIALOG = 9;
	private static final int SET_SPLASH_SHOW_FALSE = 10;
	private static final int SHOW_SPLASH = 11;
	private static final int SHOW_INTER = 12;
	/**
	 * Incremented on every shown interstitial and when show_inter_ad diverts to a full video;
	 * show_inter_ad tests it modulo Parms.full_video_on_inter_show_count_N.
	 */
	public static int inter_show_count = 1;
	public static boolean inter_ad_has_showed = false;
	/**
	 * Set when a rewarded video shows or its reward fails; show_splash_ad consumes it to skip one
	 * splash launch.
	 */
	public static boolean reward_video_has_showed = false;
	private static Context mContext;
	/**
	 * Scene of the pending reward request, shared across all dialogs: the post_show_*_dialog
	 * methods write it and DialogButtonListener reads it when a button is pressed.
	 */
	public static int video_ad_type = -1;
	/**
	 * Set only by the three-argument onCreate; while it is null, every forwarding method below
	 * does nothing.
	 */
	private static ICommonMethod channel_ad_api;
	public static ICommonMethod channel_pay_api;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that runs
     * AdManager's static initialization, and every dialog and splash launch below runs on that
     * thread.
     */
    private static Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case APP_EXIT:
				   // The exit path passes position -1, so the video draw uses
				   // Parms.show_reward_on_exit_dialog_show as its rate.
				   if(Parms.NEED_ON_EXIT_WINDOW_VIDEO.equals("1")){
					   post_show_no_reward_video(-1);
				   }
				// When a payment channel is set, it handles exit entirely and the local
				// confirmation dialog is not shown.
				if(AdManager.channel_pay_api!= null){
					AdManager.channel_pay_api.on_app_exit();
				}
				else{
					show_exit_dialog();
				}
				break;
			case SHOW_REST_DIALOG:
				   show_rest_dialog();
				break;
			case APP_EXIT_DIALOG:
				  show_exit_dialog();
				break;
			case DO_PAY:
				if(AdManager.channel_pay_api!= null){
					AdManager.channel_pay_api.do_pay((String)msg.obj);
				}
				break;
				
			case GET_GEM:
				show_get_gem_dialog(video_ad_type);
				break;
			case GET_MONEY:
				show_get_money_dialog(video_ad_type);
				break;
				
			case SHOW_SPLASH:
				show_splash_ad();
				break;
				
			case SHOW_DIY_DIALOG:
				ViewUtils.show_diy_dialog(mContext,"dialog_bg.png","dialog_close.png");
				break;
			case SHOW_SHOP:
				break;
			case VIDEO_DIALOG:
				show_video_dialog();
				break;
			case VIDEO_DIALOG_BY_CONTENT:
				show_video_dialog_diy_content((String)msg.obj);
				break;
			case SHOW_INTER:
				show_inter_ad();
				break;
			case SET_SPLASH_SHOW_FALSE:
				// Arrives 8 seconds after show_splash_ad sets the flag to true.
				resume_splash_ad_showed = false;
				break;
			default:
				break;
			}
    	}
    };
	
	/**
	 * Null arguments keep any channel set earlier. The channel is asked to hide the banner after
	 * 500 ms and show it after 2000 ms; post_show_banner can still drop the show under its
	 * interval check.
	 */
	public static void onCreate(Context context , ICommonMethod ad , ICommonMethod pay ) {
		mContext = context;
		if(ad != null)
			channel_ad_api = ad;
		if(pay!= null)
			channel_pay_api = pay;
		
		post_hide_banner_invisible(-1, 500);
		post_show_banner(-1, 2000);
	}
	
	public static void onCreate(Context context) {
		AdManager.mContext = context;
	}
	public static void onInterAdShow(final int position) {
		MainUtils.show_log(TAG, "onInterAdShow");
		// This count is what lets show_inter_ad pick every Nth interstitial slot for a possible
		// full video.
		inter_show_count++;
		MainUtils.onUmenEvent(mContext,Parms.AD_INTER_SHOW);
		MainUtils.onUmenEvent(mContext,Parms.AD_INTER_SHOW+"_"+position);
		inter_ad_has_showed = true;
	}
	public static void loop_show_inter() {	
		// Delay = a seconds plus get_random_int((b - a) * 1000) ms; for example, a=30 and b=60
		// gives 30000 ms plus a draw from get_random_int(30000).
		int random_num =  MainUtils.get_random_int((Parms.native_inter_do_not_show_time_b - Parms.native_inter_do_not_show_time_a)  * 1000);
		MainUtils.show_log(TAG, "loop show native inter, random_num: " + random_num);
    	AdManager.post_show_inter(1,(Parms.native_inter_do_not_show_time_a * 1000 + random_num));
	}
	
	public static void post_show_no_reward_video(int position) {
		// Position -1 marks the exit path and uses the configured exit rate; any other position
		// uses a fixed 20. The video is queued when the rate exceeds the draw: with rate 20, a
		// draw of 13 shows it and a draw of 20 does not.
		int none_video_rate = 0;
        if(position == -1){
        	none_video_rate = Parms.show_reward_on_exit_dialog_show;
        }
        else{
        	none_video_rate = 20;
        }
        if (none_video_rate > MainUtils.get_random_int(100)) {
			AdManager.post_show_video(-1, 500);
		}
	}
	
	public static void  post_show_video(final int position, final long delay_time) {
		MainUtils.show_log(TAG, "post_show_video");
		if(AdManager.channel_ad_api!= null)
			AdManager.channel_ad_api.post_show_video(position, delay_time);
	}
	
	/**
	 * Only Parms.full_video_rate against a draw from get_random_int(100) decides, and position
	 * plays no part; for example, rate 30 with draw 45 shows nothing.
	 */
	public static void post_show_rate_full_video(int position) {
		int full_video_rate = Parms.full_video_rate;
		
		MainUtils.show_log(TAG, "post_show_rate_full_video current rate : " + full_video_rate);
		int random_num = MainUtils.get_random_int(100);
		MainUtils.show_log(TAG, "post_show_rate_full_video random rate : " + random_num);
		if(full_video_rate  > random_num)
			post_show_full_video(500);
	}
	
	public static void post_show_full_video(final long delay_time) {
		MainUtils.show_log(TAG, "post_show_full_video");
		// A draw below 5 sends a rewarded-video request with position -1 in place of the full
		// video; otherwise the channel is asked for the full video.
		if(5 > MainUtils.get_random_int(100))
			AdManager.post_show_video(-1, delay_time);
		else if(AdManager.channel_ad_api!= null)
			AdManager.channel_ad_api.post_show_full_video(delay_time);
	}
	
	/**
	 *  1: 不能拉取广告
	 *  2: 按50%概率拉取广告
	 *  其余: 拉取广告
	 */
	public static boolean can_show_ad() {
		boolean flag = true;
		
		if(Parms.adsCtr == 1)
			flag = false;
		else if(Parms.adsCtr == 2){
			flag = MainUtils.can_show_ad_by_rate(50);
		}
		
		return flag;
		
	}
	
	public static void test() {
		AdManager.post_show_no_reward_video(2);
		AdManager.post_show_rate_full_video(3);
		if (can_show_ad()) {

		}
		
	}
	
	public static void post_show_inter(int position, final long delay_time) {
		MainUtils.show_log(TAG, "post_show_inter");
		// Removing any pending SHOW_INTER first keeps at most one request queued, so repeated
		// calls leave only the latest delay. Position is not carried into the message.
		mHandler.removeMessages(SHOW_INTER);
		mHandler.sendEmptyMessageDelayed(SHOW_INTER, delay_time);
	}
	public static void show_inter_ad() {
		// A full video replaces the interstitial only when the count is a multiple of N and the
		// rate draw succeeds. The extra increment moves the count off that multiple: with N=3, a
		// count of 3 becomes 4. An N of 0 makes the modulo throw ArithmeticException.
		if(  ( inter_show_count % Parms.full_video_on_inter_show_count_N == 0)
			 && 
			 ((Parms.full_video_rate >MainUtils.get_random_int(100)))){
			inter_show_count++;
			post_show_full_video(500);
		}
		else{
			// The channel receives video_ad_type as its position, not the position given to
			// post_show_inter, with a fixed 500 ms delay.
			if(AdManager.channel_ad_api!= null)
				AdManager.channel_ad_api.post_show_inter(video_ad_type, 500);
		}
	}
	
	private static long show_inter_ad_start_time = 0;
	public static void post_show_banner(int position , final long delay_time) {
		MainUtils.show_log(TAG, "post_show_banner");
		// Requests within Parms.BANNER_SHOW_INTERVAL ms of the last accepted one are dropped; for
		// example, with a 30000 ms interval, a call 10000 ms later returns. Every accepted call
		// refreshes the timestamp, even when no channel is set.
		if(System.currentTimeMillis() - Parms.BANNER_SHOW_TIME < Parms.BANNER_SHOW_INTERVAL)
			return;
		Parms.BANNER_SHOW_TIME = System.currentTimeMillis();
		if(AdManager.channel_ad_api!= null)
			AdManager.channel_ad_api.post_show_banner(position , delay_time);
	}
 
	public static void post_hide_banner_invisible(int position , final long delay_time) {
		MainUtils.show_log(TAG, "post_hide_banner");
		if(AdManager.channel_ad_api!= null)
			AdManager.channel_ad_api.post_hide_banner_invisible(position,delay_time);
	}

	public static void check_banner_showing() {
		// Pairs with check_banner_hiding: a visible banner is hidden, and
		// BANNER_IS_HIDING_IN_INTER records that it must be restored.
		if (Parms.BANNER_IS_SHOWING) {
			Parms.BANNER_IS_SHOWING = false;
			Parms.BANNER_IS_HIDING_IN_INTER = true;
			post_hide_banner_invisible(1,1);
		}
	}

	public static void check_banner_hiding() {
		// Restores the banner only if check_banner_showing hid it; post_show_banner can still drop
		// the call under its interval check.
		if (Parms.BANNER_IS_HIDING_IN_INTER) {
			Parms.BANNER_IS_HIDING_IN_INTER = false;
			Parms.BANNER_SHOW_NOW = true;
			post_show_banner(1 , 0);
		}
	}
	
	public static void on_app_exit() {
		MainUtils.show_log(TAG, "on_app_exit");
		 // A repeat call within the 500 ms delay replaces the pending exit instead of queueing a
		 // second one.
		 mHandler.removeMessages(APP_EXIT);
		 mHandler.sendEmptyMessageDelayed(APP_EXIT, 500);
	}
	
	public static void post_show_exit_dialog() {
		 AdManager.mHandler.removeMessages(APP_EXIT_DIALOG);
		 AdManager.mHandler.sendEmptyMessage(APP_EXIT_DIALOG);
	 }
	
	public static void show_exit_dialog() {
		String title = "提示";
		String content = "你确定要退出游戏吗?";
		String[] btn_texts = new String[] {"退出", "点错了"};
		DialogInterface.OnClickListener[] btn_listeners = new DialogInterface.OnClickListener[] {
				new DialogButtonListener(DialogButtonListener.EXIT_APP),
				new DialogButtonListener(DialogButtonListener.NOT_WORK) };
		ViewUtils.show_dialog(title, content, btn_texts, btn_listeners);
	}
	
	public static void post_show_get_gem_dialog(int position) {
		 // The position is stored before queueing because handleMessage reads video_ad_type, not a
		 // message field; another post_* call before the message runs changes the value that is
		 // used.
		 video_ad_type = position;
		 AdManager.mHandler.removeMessages(GET_GEM);
		 AdManager.mHandler.sendEmptyMessage(GET_GEM);
	 }
	
	/**
	 * The button grants RewardUtils.giveReward(video_ad_type) directly, without showing any video.
	 */
	public static void show_get_gem_dialog(int position) {
		 video_ad_type = position;
		String title = "提示:";
		String content = "点击\"获取\"增加100钻石";
		String[] btn_texts = new String[] { "获取" };
		DialogInterface.OnClickListener[] btn_listeners = new DialogInterface.OnClickListener[] {
				new DialogButtonListener(DialogButtonListener.GET_GEM_100),
				new DialogButtonListener(DialogButtonListener.NOT_WORK) };
		ViewUtils.show_dialog(title, content, btn_texts, btn_listeners);
	}
	
	
	public static void post_show_get_money_dialog(int position) {
		 video_ad_type = position;
		 AdManager.mHandler.removeMessages(GET_MONEY);
		 AdManager.mHandler.sendEmptyMessage(GET_MONEY);
	 }
	
	public static void show_get_money_dialog(int position) {
		 video_ad_type = position;
		String title = "提示:";
		String content = "点击\"获取\"增加500金钱";
		String[] btn_texts = new String[] { "获取" };
		DialogInterface.OnClickListener[] btn_listeners = new DialogInterface.OnClickListener[] {
				new DialogButtonListener(DialogButtonListener.GET_MONEY_500),
				new DialogButtonListener(DialogButtonListener.NOT_WORK) };
		ViewUtils.show_dialog(title, content, btn_texts, btn_listeners);
	}
	
	public static void post_show_video_dialog(int position) {
		 video_ad_type = position;
		 AdManager.mHandler.removeMessages(VIDEO_DIALOG);
		 AdManager.mHandler.sendEmptyMessage(VIDEO_DIALOG);
	 }
	
	/**
	 * Here the text travels in msg.obj, and any pending VIDEO_DIALOG_BY_CONTENT is removed first,
	 * so only the newest text is shown.
	 */
	public static void post_show_video_dialog_diy_content(int position , String content) {
		 video_ad_type = position;
	     Message msg = mHandler.obtainMessage();
	     msg.what = VIDEO_DIALOG_BY_CONTENT;
	     msg.obj = content;
	     AdManager.mHandler.removeMessages(VIDEO_DIALOG_BY_CONTENT);
	     AdManager.mHandler.sendMessage(msg);
	 }
	/**
	 * Confirming requests a rewarded video for video_ad_type with no delay; the reward itself
	 * arrives later through onVideoAdReward.
	 */
	public static void show_video_dialog() {
		String title = "视频广告";
		String content = "是否观看视频获取?";
		String[] btn_texts = new String[] { "确定", "点错了" };
		DialogInterface.OnClickListener[] btn_listeners = new DialogInterface.OnClickListener[] {
				new DialogButtonListener(DialogButtonListener.SHOW_VIDEO),
				new DialogButtonListener(DialogButtonListener.NOT_WORK) };
		ViewUtils.show_dialog(title, content, btn_texts, btn_listeners);
	}
	
	public static void show_video_dialog_diy_content(String content) {
		String title = "视频广告";
		String[] btn_texts = new String[] { "确定", "点错了" };
		DialogInterface.OnClickListener[] btn_listeners = new DialogInterface.OnClickListener[] {
				new DialogButtonListener(DialogButtonListener.SHOW_VIDEO),
				new DialogButtonListener(DialogButtonListener.NOT_WORK) };
		
		ViewUtils.show_dialog(title, content, btn_texts, btn_listeners);
	}
	
	     /**
	      * Each call queues its own DO_PAY message; with no payment channel, the message is
	      * consumed without effect.
	      */
	     public static void do_pay(String pay_point) {
			MainUtils.show_log(TAG, "do_pay");
			Message msg = mHandler.obtainMessage();
	        msg.what = DO_PAY;
	        msg.obj = pay_point;
	        mHandler.sendMessage(msg);
			
		}
	     
	     public static void post_show_rest_dialog(long delay_time) {
			 AdManager.mHandler.removeMessages(SHOW_REST_DIALOG);
			 AdManager.mHandler.sendEmptyMessageDelayed(SHOW_REST_DIALOG,delay_time);
		}
	     
	     private static void show_rest_dialog() {
	    	 	MainUtils.show_log(TAG, "show_rest_dialog");
	    	 	// A need_rest_dialog value of 0 suppresses the dialog; mContext must be an
	    	 	// Activity, or the cast throws ClassCastException.
	    	 	if(Parms.need_rest_dialog == 0)
	    	 	{
	    	 		MainUtils.show_log(TAG, "do not need rest dialog");
	    	 		return;
	    	 	}
				new  MsgDialog((Activity)mContext , "").show();
			}
	     
	/**
	 * Each event is reported twice, plain and suffixed with the position (for example, name and
	 * name_2 for position 2). This method also clears inter_ad_has_showed.
	 */
	public static void onInterAdClose(int position) {
		MainUtils.onUmenEvent(mContext,Parms.AD_INTER_CLOSE);
		MainUtils.onUmenEvent(mContext,Parms.AD_INTER_CLOSE+"_"+position);
		MainUtils.show_log(TAG, "onInterAdClose 0000 : "+position);
		inter_ad_has_showed = false;

	}
	public static void onBannerAdClose(int position) {
		MainUtils.onUmenEvent(mContext,Parms.AD_BANNER_CLOSE);
		MainUtils.onUmenEvent(mContext,Parms.AD_BANNER_CLOSE+"_"+position);
		MainUtils.show_log(TAG, "onBannerAdClose 0000 : "+position);
	}
	public static void onBannerAdShow(int position) {
		MainUtils.onUmenEvent(mContext,Parms.AD_BANNER_SHOW);
		MainUtils.onUmenEvent(mContext,Parms.AD_BANNER_SHOW+"_"+position);
		MainUtils.show_log(TAG, "onBannerAdShow 0000 : "+position);

	}
	public static void onBannerAdClick(int position) {
		MainUtils.onUmenEvent(mContext,Parms.AD_BANNER_CLICK);
		MainUtils.onUmenEvent(mContext,Parms.AD_BANNER_CLICK+"_"+position);
		MainUtils.show_log(TAG, "onBannerAdClick 0000 : "+position);
	}

	public static void post_show_diy_dialog() {
		mHandler.sendEmptyMessage(SHOW_DIY_DIALOG);
	}
	public static void onSplashAdClick(int which_sence) {
		MainUtils.onUmenEvent(mContext,Parms.AD_SPLASH_CLICK);
		MainUtils.onUmenEvent(mContext,Parms.AD_SPLASH_CLICK+"_"+which_sence);
		MainUtils.show_log(TAG, "onBannerAdClick 0000 : "+which_sence);		
	}

	public static void onSplashAdShow(int which_sence) {
		MainUtils.onUmenEvent(mContext,Parms.AD_SPLASH_SHOW);
		MainUtils.onUmenEvent(mContext,Parms.AD_SPLASH_SHOW+"_"+which_sence);
		MainUtils.show_log(TAG, "onBannerAdClick 0000 : "+which_sence);		
	}
	
	public static void post_show_shop() {
		MainUtils.show_log(TAG, "post_show_shop");
		mHandler.removeMessages(SHOW_SHOP);
		mHandler.sendEmptyMessageDelayed(SHOW_SHOP, 50);
	}
   
	public static void post_set_banner_position(boolean topOrBottom) {
			if(AdManager.channel_ad_api!= null)
				AdManager.channel_ad_api.post_set_banner_position(topOrBottom);
	}
	public static boolean can_budan = false;
	public static void set_can_budan() {
		can_budan = true;
		MainUtils.show_log(TAG, "set_can_budan");
	}
	public static void onVideoAdReward(int which_sence) {
		MainUtils.show_log(TAG, "onVideoAdReward : "+which_sence);
		MainUtils.onUmenEvent(mContext,Parms.AD_VIDEO_REWARD);
		// The reward is keyed by the scene passed in by the channel, not by video_ad_type.
		RewardUtils.giveReward(which_sence);
	}

	public static void onVideoAdRewardFailed(int which_sence) {
		// Counts as a shown video for the splash check, so a failed reward also suppresses the
		// next splash launch.
		reward_video_has_showed = true;
		MainUtils.show_log(TAG, "onVideoAdRewardFailed : "+which_sence);
		RewardUtils.rewardFailed(which_sence);
	}
	
	public static void onVideoAdShow(int which_sence) {
		reward_video_has_showed = true;
		MainUtils.onUmenEvent(mContext,Parms.AD_VIDEO_SHOW);
		MainUtils.onUmenEvent(mContext,Parms.AD_VIDEO_SHOW+"_"+which_sence);
		MainUtils.show_log(TAG, "onVideoAdShow 0000 : "+which_sence);
	}

	public static void onVideoAdClose(int which_sence) {
		MainUtils.onUmenEvent(mContext,Parms.AD_VIDEO_CLOSE);
		MainUtils.onUmenEvent(mContext,Parms.AD_VIDEO_CLOSE+"_"+which_sence);
		MainUtils.show_log(TAG, "onVideoAdClose 0000 : "+which_sence);
	}

	public static void onVideoAdClick(int which_sence) {
		MainUtils.onUmenEvent(mContext,Parms.AD_VIDEO_CLICK);
		MainUtils.onUmenEvent(mContext,Parms.AD_VIDEO_CLICK+"_"+which_sence);
		MainUtils.show_log(TAG, "onVideoAdClick 0000 : "+which_sence);
	}

	public static void onInterAdClick(int which_sence) {
		// Read and cleared by show_splash_ad, which then applies
		// show_splash_ad_on_inter_click_rate.
		Parms.inter_ad_has_be_click = true;
		MainUtils.onUmenEvent(mContext,Parms.AD_INTER_CLICK);
		MainUtils.onUmenEvent(mContext,Parms.AD_INTER_CLICK+"_"+which_sence);
		MainUtils.show_log(TAG, "onInterAdClick 0000 : "+which_sence);
	}
	/**
	 * Set to true on each splash attempt that passes the earlier checks and reset to false 8
	 * seconds later; in this class only logging reads it.
	 */
	public static boolean resume_splash_ad_showed = true;
	public static long show_splash_ad_start_time = 0L;
	public static void show_splash_ad() {
		MainUtils.show_log(TAG, "show_splash_ad time go : " + ((System.currentTimeMillis() - show_splash_ad_start_time)/1000) );
		// A 20-second gate: a call made more than 20 s after the last accepted one records the
		// time and continues, and any other call returns. The start time begins at 0, and
		// on_login_success resets it to 0, so the first call after either passes.
		if(System.currentTimeMillis() - show_splash_ad_start_time > 20 * 1000 ){
			show_splash_ad_start_time = System.currentTimeMillis();
		}
		else{
			MainUtils.show_log(TAG, "show_splash_ad in interval time ");
			return;
		}
		
		// Each one-shot flag is cleared before its rate draw, so a full video or an interstitial
		// click affects only the next attempt. The splash is dropped when the rate is below the
		// draw, as with rate 40 and draw 70.
		if(Parms.full_video_has_showed){
			Parms.full_video_has_showed = false;
			   if(Parms.show_splash_ad_on_full_video_show_rate < MainUtils.get_random_int(100)){
				   MainUtils.show_log(TAG, "low rate  Parms.show_splash_ad_on_full_video_show_rate : "+Parms.show_splash_ad_on_full_video_show_rate);
				   return;
			   }
			}
		if(Parms.inter_ad_has_be_click){
			Parms.inter_ad_has_be_click = false;
			   if(Parms.show_splash_ad_on_inter_click_rate < MainUtils.get_random_int(100)){
				   MainUtils.show_log(TAG, "low rate  Parms.show_splash_ad_on_inter_click_rate : "+Parms.show_splash_ad_on_inter_click_rate);
				   return;
			   }
			}
		Log.e(TAG, "reward_video_has_showed : " + reward_video_has_showed);	
		// Any rewarded video or failed reward since the last attempt skips this one splash, with
		// no rate draw.
		if(reward_video_has_showed){
			reward_video_has_showed = false;
		return;	
		}
			
		   Log.e(TAG, "resume_splash_ad_showed : " + resume_splash_ad_showed);
		   // The flag and its delayed reset are set before the final rate draw, so they change
		   // even when the splash is then dropped.
		   resume_splash_ad_showed = true;
		   post_set_resume_splash_ad_showed_false(8000);
			if(Parms.show_splash_ad_rate < MainUtils.get_random_int(100)){
				MainUtils.show_log(TAG, "show  splash ad in low rate");
				return;
			}
		   
		Intent intent = new Intent();
		// Launches the splash Activity by class name in this package as a new task; mContext must
		// be an Activity for the cast.
		intent.setClassName(mContext.getPackageName(), "com.ovsdk.runtime.SplashActivity");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity)mContext).startActivity(intent);
	}
	
	public static void post_show_splash_ad(final long delay_time) {
		 AdManager.mHandler.removeMessages(SHOW_SPLASH);
		 AdManager.mHandler.sendEmptyMessageDelayed(SHOW_SPLASH,delay_time);
	}
	
	public static void on_full_video_show() {
		Parms.full_video_has_showed = true;
		Log.d(TAG, "on_full_video_show");
	}

	private static void post_set_resume_splash_ad_showed_false(long delay_time) {
		 	AdManager.mHandler.removeMessages(SET_SPLASH_SHOW_FALSE);
		 	AdManager.mHandler.sendEmptyMessageDelayed(SET_SPLASH_SHOW_FALSE, delay_time);
	}

	public static void on_login_success() {
		// Clearing the start time bypasses the 20-second gate, so the splash queued 500 ms later
		// is not dropped by it.
		show_splash_ad_start_time = 0L;
		post_show_splash_ad(500);
	}

	public static boolean is_in_shenhe() {
		// Returns true when the app's version code, parsed as an int, is at or above
		// Parms.web_config_version; a non-numeric version string makes parseInt throw
		// NumberFormatException.
		int current_version = Integer.parseInt(ApkUtils.getVersionCode(mContext));
		return current_version >= Parms.web_config_version;
	}
}
