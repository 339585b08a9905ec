package com.ly.ads;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background executor, and the main-looper handler that TrackingProxy creates lazily.
 */
public class TrackingThreads {
    public static Handler mainHandler;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
