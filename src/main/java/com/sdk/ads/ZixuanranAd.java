/*
 * Shows a native feed ad from the Xiaomi mediation SDK as a centered overlay on the host
 * activity's window. onCreate stores the context and creates the single listener instance.
 * post_show_ad_delay then schedules a load on a Handler, using the next placement id from a
 * comma-separated list. On load, the first ad is inflated into the decor view and filled with its
 * title, description, logo and first image. It is registered for impression and click tracking,
 * and its close button appears after a configured delay. A thrown exception, an empty result or an
 * error hands off to FullScreenInterAd after 500 ms, while clicks and the close button remove the
 * overlay.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.ads.TrackingProxy;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class ZixuanranAd implements MMAdFeed.FeedAdListener, MMFeedAd.FeedAdInteractionListener,
		MMFeedAd.FeedAdVideoListener {
	public static final String TAG = "ZixuanranAd";
	/**
	 * One shared instance, created in onCreate, serves as the load listener and as both the
	 * interaction and the video listener, so onCreate has to run before any show.
	 */
	public static ZixuanranAd mListner = null;
	public static MMAdFeed mAdTemplate = null;
	private static MMFeedAd mAd;
	/**
	 * Must be an Activity, since showAd, getDecorView and on_ad_load_success all cast it.
	 */
	private static Context mContext = null;
	/**
	 * Split lazily on first use and then kept; id_index picks entries round-robin and is never
	 * reset.
	 */
	private static String[] id_list = null;
	private static int id_index = 0;
	public static ImageView iv_close_btn;

	public static void onCreate(Context ctx) {
		mContext = ctx;
		init_ad();
	}

	private static String get_id() {
		if(id_list == null) {
			id_list = Parms.NATIVE_Zixuanran_POS_ID.split(",");
			MainUtils.show_log(TAG, "get_id ===> id_list is null");
		}
		
		// The modulo keeps the index in range as id_index keeps growing; with "a,b" successive
		// calls return a, b, a, b.
		String id = id_list[id_index % id_list.length];
		id_index ++;
		
		MainUtils.show_log(TAG, "get_id ===> " + id);
		
		return id;
	}
	

	private static void init_ad() {
		mListner = new ZixuanranAd();
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onDestroy() {
	}

	public static void post_show_ad_delay(long t) {
		MainUtils.show_log(TAG, "贴片广告 : postShowAd");
		// Dropping any pending show first collapses repeated calls into one, and the latest delay
		// wins.
		mHandler.removeMessages(SHOW_AD);
		mHandler.sendEmptyMessageDelayed(SHOW_AD, t);
	}
	public static void post_show_close_btn(int t) {
		mHandler.removeMessages(SHOW_CLOSE_BTN);
		mHandler.sendEmptyMessageDelayed(SHOW_CLOSE_BTN, t);
	}
	private static void show_close_btn(){
		if(iv_close_btn != null) {
			iv_close_btn.setVisibility(View.VISIBLE);
		}
	}

	public static void post_hide_ad(long t) {
		mHandler.removeMessages(HIDE_AD);
		mHandler.sendEmptyMessageDelayed(HIDE_AD, t);
	}

	private static final int SHOW_AD = 0;
	private static final int HIDE_AD = 1;
	private static final int SHOW_CLOSE_BTN = 2;

	/**
	 * Built with no explicit Looper, so it uses the looper of the thread that initializes this
	 * class; the handled messages touch views, so that thread must be the UI thread.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case SHOW_AD:
				showAd();
				break;
			case HIDE_AD:
				hide_ad();
				break;
			case SHOW_CLOSE_BTN:
				show_close_btn();
				break;
			}
		}

	};

	private static void showAd() {
		try {
			// Each show builds a fresh MMAdFeed with the next placement id, and requests images
			// sized to the full screen (height from the false flag, width from true).
			mAdTemplate = new MMAdFeed(((Activity) mContext).getApplication(), get_id());
			mAdTemplate.onCreate();
		    MMAdConfig adConfig = new MMAdConfig();
		    adConfig.imageHeight = ViewUtils.get_phone_width_or_height(mContext, false);
		    adConfig.imageWidth = ViewUtils.get_phone_width_or_height(mContext, true);
		    MainUtils.show_log(TAG, "原生广告开始展示...");
		    mAdTemplate.load(adConfig, mListner);
		}catch(Exception ex) {
			ex.printStackTrace();
			MainUtils.show_log(TAG, "原生广告 展示异常...");
			// Any exception during setup or load falls back to the full-screen interstitial
			// instead of retrying.
			FullScreenInterAd.show_ad_delay(500);
		}
	}

	private static ViewGroup getDecorView() {
		return (ViewGroup) ((Activity)mContext).getWindow()
				.getDecorView();
	}

	private static ViewGroup nativeView = null;
	private static View pannelView = null;

	/**
	 * Removes the overlay only if one is attached, but always reports an inter-ad close to
	 * AdManager, even when nothing was showing.
	 */
	public static void hide_ad() {
		if(nativeView != null) {
			getDecorView().removeView(nativeView);
			nativeView = null;
			AdManager.check_banner_hiding();
		}
		AdManager.onInterAdClose(1);
	}

	/**
	 * Looks up layout and id resources by name at runtime; Android's getIdentifier returns 0 when
	 * the name is absent.
	 */
	private int getLayoutResourceId(String name) {
		return mContext.getResources().getIdentifier(name, "layout",
				mContext.getPackageName());
	}

	private int getIdResourceId(String name) {
		return mContext.getResources().getIdentifier(name, "id",
				mContext.getPackageName());
	}

	private void on_ad_load_success(){
		Activity ctx = ((Activity) mContext);
			
		// Clears any previous overlay so a new one is not stacked on top; this also sends the
		// close report.
		hide_ad();
		
		// Passing the decor view as root attaches the inflated layout to it directly, which is why
		// the views can then be found through the activity.
		LayoutInflater.from(ctx).inflate(
				getLayoutResourceId("oppo_native_center_layout"),
				getDecorView());

		nativeView = ctx
				.findViewById(getIdResourceId("oppo_mili_insert_root"));
		// Defaults to a 360 dp wide, full-height, centered box, but these params are applied only
		// when native_ad_click_area is 1 or 2; otherwise the layout keeps its own.
		FrameLayout.LayoutParams nativeViewLayoutParams = new FrameLayout.LayoutParams(
				ViewUtils.dip2px(ctx, 360), FrameLayout.LayoutParams.MATCH_PARENT);
		nativeViewLayoutParams.gravity = Gravity.CENTER;
		if (Parms.native_ad_click_area == 1) {// 变大原生广告组件
			// The compound assignment truncates back to int: 360 dp at density 2 is 720 px, which
			// becomes 1080 px.
			nativeViewLayoutParams.width *= 1.5F;
			nativeView.setLayoutParams(nativeViewLayoutParams);
		}
		if (Parms.native_ad_click_area == 2) {// 点击整体外层广告组件
			nativeViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			nativeView.setLayoutParams(nativeViewLayoutParams);
		}
		pannelView = nativeView
				.findViewById(getIdResourceId("oppo_mili_insert_panel"));

		((TextView) ctx
				.findViewById(getIdResourceId("oppo_title_tv")))
				.setText(mAd.getTitle());
		((TextView) ctx
				.findViewById(getIdResourceId("oppo_tv_desc")))
				.setText(mAd.getDescription());

		ImageView tvLogo = ctx
				.findViewById(getIdResourceId("oppo_mili_insert_log"));
		if (mAd.getAdLogo() != null) {
			tvLogo.setImageBitmap(mAd.getAdLogo());
		}

		ImageView tvPoster = ctx
				.findViewById(getIdResourceId("oppo_mili_insert_poster"));
		// Only the first image is shown; with no images the poster view keeps whatever the layout
		// gives it.
		if (mAd.getImageList().size() > 0) {
			Glide.with(ctx).load(mAd.getImageList().get(0).getUrl())
					.into(tvPoster);
		}
		
		// The close button starts GONE, and post_show_close_btn reveals it later; a tap removes
		// the overlay after 500 ms.
		iv_close_btn = ctx.findViewById(getIdResourceId("oppo_mili_insert_close"));
		iv_close_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				post_hide_ad(500);
			}
		});
		iv_close_btn.setVisibility(View.GONE);

		MainUtils.show_log(TAG, "mAd.getBrand() : " + mAd.getBrand());
		MainUtils.show_log(TAG, "mAd.getCTAText() : " + mAd.getCTAText());
		MainUtils.show_log(TAG, "mAd.getDspName() : " + mAd.getDspName());
		MainUtils.show_log(TAG, "mAd.getAdType() : " + mAd.getAdType());
		MainUtils.show_log(TAG, "mAd.getTitle() : " + mAd.getTitle());
		MainUtils.show_log(TAG, "mAd.getDescription() : " + mAd.getDescription());
		MainUtils.show_log(TAG, "mAd.getVideoCoverImage() : " + mAd.getVideoCoverImage());
		
		// 注册视听上报事件View，你可以传入容器View(如如果你想点击任意地方打开落地页，传入广告容器View，如果你想只让固定View响应点击，则把这些View放进集合中)
		List<View> clickViews = new ArrayList<View>();
		// The panel is registered for impression and click tracking, and the call-to-action label
		// as a separate click view.
		clickViews.add(pannelView);

		// 注册点击交互事件，你可以传入将这些View放进集合中
		List<View> nonVideoClickViews = new ArrayList<View>();
		TextView clickLabelView = ctx
				.findViewById(getIdResourceId("oppo_mili_insert_click_label"));
		clickLabelView.setText(mAd.getCTAText());//放一个跳转落地页的View
		nonVideoClickViews.add(clickLabelView);
		
		// 0x0 占位布局参数
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(0, 0);
		// The same listener object receives both interaction and video callbacks.
		mAd.registerView(mContext, nativeView, pannelView, clickViews, nonVideoClickViews , p, mListner, mListner);
		
		post_show_close_btn(Parms.native_inter_close_btn_delay_show_time);
	}
	
	//interface FeedAdListener
	@Override
	public void onFeedAdLoaded(List<MMFeedAd> infoList) {
		MainUtils.show_log(TAG, "onTemplateAdLoaded...");

		// An empty result skips rendering and leaves any existing overlay untouched, going
		// straight to the fallback.
		if (infoList.isEmpty()) {
			FullScreenInterAd.show_ad_delay(500);
			Log.e(TAG, "get ad error : ad list is empty");
			return;
		}

		// Only the first ad is used; the static mAd is replaced on every successful load.
		mAd = infoList.get(0);
		on_ad_load_success();
	}
	
	//interface FeedAdListener
	@Override 
	public void onFeedAdLoadError(MMAdError error) { 
		MainUtils.show_log(TAG, "贴片广告 : onFeedAdLoadError : " + error.errorMessage);
		MainUtils.show_log(TAG, "贴片广告 : onFeedAdLoadError : " + error.errorCode);
		
		// On a load error any overlay is removed and the fallback is shown, both after 500 ms.
		post_hide_ad(500);
		FullScreenInterAd.show_ad_delay(500);
	}	
	
	//interface FeedAdInteractionListener 
	@Override 
	public void onAdShown(MMFeedAd feedAd) { 
		MainUtils.show_log(TAG, "贴片广告 : onAdShown");
		// The impression is reported to AdManager and banner state is rechecked; the extra
		// tracking report runs only for the "mig" channel.
		AdManager.onInterAdShow(1);
		AdManager.check_banner_showing();
		if("mig".equals(Parms.UMENG_CHANNEL)) {
			TrackingProxy.reportExpressShowed();
		}
	}
	
	//interface FeedAdInteractionListener 
	@Override
	public void onAdClicked(MMFeedAd feedAd) {
		MainUtils.show_log(TAG, "贴片广告 : onAdClicked");
		// A click schedules removal of the overlay before reporting the click.
		post_hide_ad(500);
		AdManager.onInterAdClick(1);
	}

	//interface FeedAdInteractionListener 
	@Override 
	public void onAdError(MMFeedAd feedAd, MMAdError error) { 
		MainUtils.show_log(TAG, "贴片广告 : onAdError : " + error.errorMessage);
		MainUtils.show_log(TAG, "贴片广告 : onAdError : " + error.errorCode);
		post_hide_ad(500);
		FullScreenInterAd.show_ad_delay(500);
	}

	//interface FeedAdVideoListener
	@Override 
	public void onVideoLoaded(int i) { 
		// The video callbacks only log and do not change the overlay.
		MainUtils.show_log(TAG, "贴片广告 : onVideoLoaded : ");
	}
	
	//interface FeedAdVideoListener
	@Override 
	public void onVideoStart() { 
		MainUtils.show_log(TAG, "贴片广告 : onVideoStart : ");
	}

	//interface FeedAdVideoListener
	@Override 
	public void onVideoPause() { 
		MainUtils.show_log(TAG, "贴片广告 : onVideoPause : ");
	}

	//interface FeedAdVideoListener
	@Override public void onVideoResume() { 
		MainUtils.show_log(TAG, "贴片广告 : onVideoResume : ");
	}
	
	//interface FeedAdVideoListener
	@Override public void onVideoCompleted() { 
		MainUtils.show_log(TAG, "贴片广告 : onVideoCompleted : ");
	}

	//interface FeedAdVideoListener 
	@Override public void onProgressUpdate(long current, long duration) { 
		MainUtils.show_log(TAG, "贴片广告 : onProgressUpdate : ");
	}

	//interface FeedAdVideoListener 
	@Override 
	public void onVideoError(MMAdError error) { 
		// Unlike onAdError, a video error neither hides the overlay nor triggers the fallback.
		MainUtils.show_log(TAG, "贴片广告 : onVideoError : " + error.errorMessage);
		MainUtils.show_log(TAG, "贴片广告 : onVideoError : " + error.errorCode);
	}
	
}
