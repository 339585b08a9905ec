/*
 * This stub's load asks no server for an ad: a blank position id fails, others load.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial loader.
 */
public class MMAdFullScreenInterstitial {
    private final String positionId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        StandInAd.answerLoad(positionId,
                () -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(positionId)),
                listener::onFullScreenInterstitialAdLoadError);
    }
}
