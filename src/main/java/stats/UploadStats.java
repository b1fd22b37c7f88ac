/*
 * Global counters updated by upload sessions; started minus ended gives sessions still open, e.g.
 * 3 started and 2 ended leaves one.
 */
package stats;

/** Counts upload sessions and keeps the last one's result. */
public final class UploadStats {
    public static volatile int started;
    public static volatile int ended;
    public static volatile boolean lastSucceeded;
    public static volatile Exception lastError;
    public static volatile String lastHint;
    public static volatile long lastUploadLogId;
    public static volatile String lastSource;

    public static synchronized void onUploadStart() {
        started++;
    }

    /**
     * Writes under the class lock, so two sessions ending together never interleave their
     * last-result fields.
     */
    public static synchronized void onUploadEnd(boolean succeeded, Exception error, String hint, long uploadLogId, String source) {
        lastSucceeded = succeeded;
        lastError = error;
        lastHint = hint;
        lastUploadLogId = uploadLogId;
        lastSource = source;
        ended++;
    }
}
