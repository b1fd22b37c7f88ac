/*
 * Process-wide holder of an ErrorReporter that both keeps each reported error as text and writes
 * it to the Ads log tag.
 */
package runtime;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public final ErrorReporter errorReporter = new ErrorReporter();

    /** Keeps and logs each error that ad code reports. */
    public static final class ErrorReporter {
        /**
         * Copy-on-write, so reports can be added and read from different threads; the list is
         * never trimmed.
         */
        public final List<String> reports = new CopyOnWriteArrayList<>();

        public void report(String where, Throwable error) {
            // Stored text is where plus the error's toString, e.g. init:
            // java.lang.IllegalStateException: x.
            reports.add(where + ": " + error);
            Log.e("Ads", where, error);
        }
    }
}
