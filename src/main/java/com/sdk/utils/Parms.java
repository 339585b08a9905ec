/*
 * Holds channel ids, keys, percentages, timings and switches, plus runtime flags, as mutable
 * statics read and written across the SDK; the tests overwrite them, for example with a blank
 * position id, to force a load failure.
 */
package com.sdk.utils;

/**
 * 渠道参数: 广告位id, 概率(0-100), 时间, 以及运行时的状态标记
 */
public class Parms {

	// 小米游戏中心
	public static String APP_ID = "2882303761520088001";
	public static String APP_KEY = "5652008888001";

	// 友盟与广告追踪
	public static String UMENG_KEY = "60a1b2c3d4e5f6a7b8c9d0e1";
	/**
	 * ReviewFloatWindow reports the float icon to tracking only when this is exactly "mig".
	 */
	public static String UMENG_CHANNEL = "mig";
	public static String TRACKING_APP_KEY = "b405ab759867cc0acc2b34456cb0b39c";

	public static String Copyright = "著作权人：本游戏开发者  版权所有";

	// 广告位id, 多个用逗号分隔, 轮流使用
	public static String SPLASH_POS_ID = "mi_splash_01,mi_splash_02";
	public static String BANNER_POS_ID = "mi_banner_01,mi_banner_02";
	public static String NATIVE_BANNER_ID = "mi_native_banner_01,mi_native_banner_02";
	public static String INTERSTITIAL_POS_ID = "mi_inter_01,mi_inter_02";
	public static String INTERSTITIAL_VIDEO_POS_ID = "mi_full_video_01,mi_full_video_02";
	public static String REWARD_VIDEO_POS_ID = "mi_reward_01,mi_reward_02";
	public static String NATIVE_INTER_POS_ID = "mi_template_01,mi_template_02";
	public static String NATIVE_Zixuanran_POS_ID = "mi_native_inter_01,mi_native_inter_02";

	// 友盟事件名
	public static final String AD_SPLASH_SHOW = "ad_splash_show";
	public static final String AD_SPLASH_CLICK = "ad_splash_click";
	public static final String AD_BANNER_SHOW = "ad_banner_show";
	public static final String AD_BANNER_CLICK = "ad_banner_click";
	public static final String AD_BANNER_CLOSE = "ad_banner_close";
	public static final String AD_INTER_SHOW = "ad_inter_show";
	public static final String AD_INTER_CLICK = "ad_inter_click";
	public static final String AD_INTER_CLOSE = "ad_inter_close";
	public static final String AD_VIDEO_SHOW = "ad_video_show";
	public static final String AD_VIDEO_CLICK = "ad_video_click";
	public static final String AD_VIDEO_CLOSE = "ad_video_close";
	public static final String AD_VIDEO_REWARD = "ad_video_reward";

	// 广告控制: 1 不拉取广告, 2 按概率, 其余拉取
	public static int adsCtr = 0;
	// 线上配置的版本号, 安装的版本不低于它即为审核中
	public static int web_config_version = 2;

	// 概率, 与 get_random_int(100) 比较
	public static int native_inter_rate = 50;
	/**
	 * Percentages here are compared as rate > get_random_int(100): 50 passes on about half of the
	 * draws and 0 never does.
	 */
	public static int full_video_rate = 50;
	public static int show_reward_on_exit_dialog_show = 30;
	/**
	 * 100 passes on every draw, since the draw never exceeds 99.
	 */
	public static int show_splash_ad_rate = 100;
	public static int show_splash_ad_on_full_video_show_rate = 50;
	public static int show_splash_ad_on_inter_click_rate = 50;
	// 每第N次插屏按概率换成全屏视频
	public static int full_video_on_inter_show_count_N = 3;

	// 时间: 秒
	public static int native_inter_do_not_show_time_a = 30;
	public static int native_inter_do_not_show_time_b = 60;
	public static int native_inter_do_not_show_time_c = 0;
	// 时间: 毫秒
	public static int native_inter_close_btn_delay_show_time = 2000;
	/**
	 * 30 * 1000 ms, thirty seconds; BannerTest waits this plus ten seconds for the next feed
	 * banner.
	 */
	public static long BANNER_SHOW_INTERVAL = 30 * 1000;

	// 开关: 0 关, 1 开
	public static int need_rest_dialog = 1;
	public static int need_banner_zoom = 1;
	// 原生广告点击区域: 0 布局原样, 1 放大, 2 整体
	public static int native_ad_click_area = 0;
	// 退出时是否播放视频: "1" 播放
	public static String NEED_ON_EXIT_WINDOW_VIDEO = "1";

	// 横幅位置: 0 左, 1 中, 2 右
	public static int BANNER_HORIZONTAL_POSITION = 1;
	/**
	 * false puts the banner at the bottom, the gravity BannerTest first expects.
	 */
	public static boolean BANNER_IN_TOP = false;

	// 运行时状态
	public static long BANNER_SHOW_TIME = 0;
	/**
	 * True after a banner shows and false after it is hidden, as BannerTest checks.
	 */
	public static boolean BANNER_IS_SHOWING = false;
	public static boolean BANNER_IS_HIDING_IN_INTER = false;
	public static boolean BANNER_SHOW_NOW = false;
	/**
	 * Set true by XiaoMiAdApi.onPause and false by onResume, so it stays true while the splash
	 * covers the game.
	 */
	public static boolean launchPause = false;
	public static long StartGameTime = 0;
	public static boolean inter_ad_has_be_click = false;
	public static boolean full_video_has_showed = false;
}
