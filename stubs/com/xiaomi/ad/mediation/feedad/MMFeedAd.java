package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK's feed ad: its texts name the position id, its image is
 * an asset the app ships; the app renders it and registers its views.
 */
public class MMFeedAd {
    /** The image the app ships for feed ads. */
    public static final String IMAGE_URL = "file:///android_asset/ad_image.png";

    private final String positionId;

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoLoaded(int duration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onProgressUpdate(long current, long duration);

        void onVideoError(MMAdError error);
    }

    MMFeedAd(String positionId) {
        this.positionId = positionId;
    }

    public String getTitle() {
        return "信息流广告 " + positionId;
    }

    public String getDescription() {
        return "广告位 " + positionId;
    }

    public String getCTAText() {
        return "查看";
    }

    public String getBrand() {
        return "小米";
    }

    public String getDspName() {
        return StandInAd.TAG;
    }

    public int getAdType() {
        return 0;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public MMAdImage getVideoCoverImage() {
        return null;
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(IMAGE_URL));
    }

    /**
     * Reports shown; a tap on a registered click or creative view reports clicked.
     */
    public void registerView(Context context, ViewGroup root, View panel, List<View> clickViews, List<View> creativeViews,
                             FrameLayout.LayoutParams params, final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        View.OnClickListener click = v -> {
            Log.d(StandInAd.TAG, "click " + getTitle());
            listener.onAdClicked(this);
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
        listener.onAdShown(this);
    }
}
