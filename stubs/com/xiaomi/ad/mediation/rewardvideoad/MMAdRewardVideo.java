package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi ad mediation SDK's reward video loader.
 */
public class MMAdRewardVideo {
    private final String positionId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        StandInAd.answerLoad(positionId,
                () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(positionId, new MMAdReward(config.rewardName, config.rewardCount))),
                listener::onRewardVideoAdLoadError);
    }
}
