/*
 * Load here fetches nothing: a blank position id fails, any other yields one ad.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK's feed (self-rendered) ad loader.
 */
public class MMAdFeed {
    private final String positionId;

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        StandInAd.answerLoad(positionId,
                () -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(positionId))),
                listener::onFeedAdLoadError);
    }
}
