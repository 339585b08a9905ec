/*
 * This stub's show draws a local panel in the config's container and reports shown at once.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi ad mediation SDK's banner ad: shows in the config's banner container.
 */
public class MMBannerAd {
    private final MMAdConfig config;
    private final String positionId;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    MMBannerAd(MMAdConfig config, String positionId) {
        this.config = config;
        this.positionId = positionId;
    }

    public void show(AdBannerActionListener listener) {
        View ad = StandInAd.adView(config.container.getContext(), "横幅广告 " + positionId, Color.rgb(0x15, 0x65, 0xC0), "关闭",
                listener::onAdClicked, listener::onAdDismissed);
        StandInAd.showIn(config.container, ad);
        listener.onAdShow();
    }
}
