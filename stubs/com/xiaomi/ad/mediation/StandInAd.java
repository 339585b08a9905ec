package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Part of the stand-in for the Xiaomi ad mediation SDK (not an SDK class): how the stand-in ads
 * answer a load and what they put on screen.
 */
public final class StandInAd {
    public static final String TAG = "MMAdStandIn";
    public static final int ERROR_BLANK_POSITION_ID = -100;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    /**
     * Answers a load later on the main looper: a blank position id with the error, any other with
     * the loaded callback.
     */
    public static void answerLoad(final String positionId, final Runnable loaded, final Consumer<MMAdError> failed) {
        Log.d(TAG, "load " + positionId);
        MAIN.post(() -> {
            if (positionId == null || positionId.trim().isEmpty()) {
                failed.accept(new MMAdError(ERROR_BLANK_POSITION_ID, "blank position id"));
            } else {
                loaded.run();
            }
        });
    }

    /**
     * A plain ad: a coloured panel naming the ad (a tap reports clicked) with a control at its top
     * right (closeWord) that takes the panel away and reports closed.
     */
    public static View adView(Context context, String label, int color, String closeWord,
                              final Runnable clicked, final Runnable closed) {
        final FrameLayout root = new FrameLayout(context);
        TextView panel = new TextView(context);
        panel.setText(label);
        panel.setTextColor(Color.WHITE);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(color);
        panel.setOnClickListener(v -> {
            Log.d(TAG, "click " + label);
            clicked.run();
        });
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText(closeWord);
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> {
            Log.d(TAG, closeWord + " " + label);
            remove(root);
            closed.run();
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return root;
    }

    /** Puts the ad into the container, filling it. */
    public static void showIn(ViewGroup container, View ad) {
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the ad over the whole activity. */
    public static void showOver(Activity activity, View ad) {
        showIn((ViewGroup) activity.getWindow().getDecorView(), ad);
    }

    public static void remove(View ad) {
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }
}
