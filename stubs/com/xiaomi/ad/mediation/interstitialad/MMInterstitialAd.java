package com.xiaomi.ad.mediation.interstitialad;

import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi ad mediation SDK's interstitial ad: shows over the config's activity.
 */
public class MMInterstitialAd {
    private final MMAdConfig config;
    private final String positionId;

    public interface AdInsertActionListener {
        void onAdDismissed();

        void onAdClicked();

        void onAdShow();

        void onAdRenderFail(int code, String message);
    }

    MMInterstitialAd(MMAdConfig config, String positionId) {
        this.config = config;
        this.positionId = positionId;
    }

    public void show(AdInsertActionListener listener) {
        StandInAd.showOver(config.activity, StandInAd.adView(config.activity, "插屏广告 " + positionId,
                Color.rgb(0x2E, 0x7D, 0x32), "关闭", listener::onAdClicked, listener::onAdDismissed));
        listener.onAdShow();
    }
}
