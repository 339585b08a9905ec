package com.xiaomi.ad.mediation.template;

import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi ad mediation SDK's template ad: renders into the config's template
 * container.
 */
public class MMTemplateAd {
    private final MMAdConfig config;
    private final String positionId;

    public interface TemplateAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();
    }

    MMTemplateAd(MMAdConfig config, String positionId) {
        this.config = config;
        this.positionId = positionId;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        StandInAd.showIn(config.container, StandInAd.adView(config.container.getContext(), "模板广告 " + positionId,
                Color.rgb(0x00, 0x83, 0x8F), "关闭", listener::onAdClicked, listener::onAdDismissed));
        listener.onAdLoaded();
        listener.onAdShow();
    }
}
