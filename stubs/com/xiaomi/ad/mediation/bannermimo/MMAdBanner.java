/*
 * This stub never asks a server for an ad: a blank position id fails, any other loads.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK's banner loader.
 */
public class MMAdBanner {
    private final String positionId;

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        StandInAd.answerLoad(positionId,
                () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, positionId))),
                listener::onBannerAdLoadError);
    }
}
