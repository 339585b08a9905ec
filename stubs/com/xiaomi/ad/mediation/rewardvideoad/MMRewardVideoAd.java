package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

/**
 * Stand-in for the Xiaomi ad mediation SDK's reward video: shows over the activity; its close
 * control reports the video complete, the reward, then closed.
 */
public class MMRewardVideoAd {
    private final String positionId;
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    MMRewardVideoAd(String positionId, MMAdReward reward) {
        this.positionId = positionId;
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        StandInAd.showOver(activity, StandInAd.adView(activity, "激励视频 " + positionId, Color.rgb(0xC6, 0x28, 0x28), "关闭",
                () -> listener.onAdClicked(this), () -> {
                    listener.onAdVideoComplete(this);
                    listener.onAdReward(this, reward);
                    listener.onAdClosed(this);
                }));
        listener.onAdShown(this);
    }
}
