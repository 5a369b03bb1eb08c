/*
 * Runs an action once on the main thread after the given delay, and passes that same delay in
 * milliseconds to the action as its number.
 */
package com.ixdetor.lib_common.utils;

import android.os.Handler;
import android.os.Looper;

public class RxTimer {
    public interface RxAction {
        void action(long number);
    }

    public static void timer(final long milliseconds, final RxAction action) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> action.action(milliseconds), milliseconds);
    }
}
