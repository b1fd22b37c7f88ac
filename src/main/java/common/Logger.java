/*
 * A thin wrapper that writes a warning through android.util.Log.w.
 */
package common;

import android.util.Log;

public final class Logger {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
