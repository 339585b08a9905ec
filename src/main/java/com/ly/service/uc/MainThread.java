package com.ly.service.uc;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a task to the main thread.
 */
public class MainThread {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
