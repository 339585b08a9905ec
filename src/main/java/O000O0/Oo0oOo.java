package O000O0;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a task to the main thread.
 */
public class Oo0oOo {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void Oo0oOo(Runnable runnable) {
        MAIN.post(runnable);
    }
}
