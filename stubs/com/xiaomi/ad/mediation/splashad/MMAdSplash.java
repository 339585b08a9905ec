package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi ad mediation SDK's splash ad: once loaded it shows in the config's
 * splash container, reports shown, and dismisses itself after a few seconds unless skipped.
 */
public class MMAdSplash {
    public static final long SHOW_MILLIS = 3000;

    private final Activity activity;
    private final String positionId;

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();
    }

    public MMAdSplash(Activity activity, String positionId) {
        this.activity = activity;
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandInAd.answerLoad(positionId, () -> {
            final View[] ad = new View[1];
            final Runnable dismiss = () -> {
                StandInAd.remove(ad[0]);
                listener.onAdDismissed();
            };
            ad[0] = StandInAd.adView(activity, "开屏广告 " + positionId, Color.rgb(0x6A, 0x1B, 0x9A), "跳过",
                    listener::onAdClicked, () -> {
                        StandInAd.MAIN.removeCallbacks(dismiss);
                        listener.onAdSkip();
                    });
            StandInAd.showIn(config.container, ad[0]);
            listener.onAdShow();
            StandInAd.MAIN.postDelayed(dismiss, SHOW_MILLIS);
        }, listener::onError);
    }
}
