package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial ad: shows over the activity.
 */
public class MMFullScreenInterstitialAd {
    private final String positionId;
    private FullScreenInterstitialAdInteractionListener listener;
    private View shown;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    MMFullScreenInterstitialAd(String positionId) {
        this.positionId = positionId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub puts a local panel over the activity and reports shown at once; it plays no video,
     * so video-complete and skipped never fire.
     */
    public void showAd(Activity activity) {
        shown = StandInAd.adView(activity, "全屏广告 " + positionId, Color.rgb(0xEF, 0x6C, 0x00), "关闭",
                () -> listener.onAdClicked(this), () -> listener.onAdClosed(this));
        StandInAd.showOver(activity, shown);
        listener.onAdShown(this);
    }

    public void onDestroy() {
        if (shown != null) {
            StandInAd.remove(shown);
        }
    }
}
