/*
 * Gives analytics code one LogChannel per android.util.Log priority, all under the tag "FA". It
 * also wraps app ids in SafeAppId, so logs show only their first two characters.
 */
package analytics;

import android.util.Log;

public final class AnalyticsLog {
    public static final String TAG = "FA";

    public final LogChannel errorLog = new LogChannel(TAG, Log.ERROR);
    public final LogChannel warningLog = new LogChannel(TAG, Log.WARN);
    public final LogChannel infoLog = new LogChannel(TAG, Log.INFO);
    public final LogChannel debugLog = new LogChannel(TAG, Log.DEBUG);
    public final LogChannel verboseLog = new LogChannel(TAG, Log.VERBOSE);

    public static SafeAppId safeAppId(String appId) {
        return new SafeAppId(appId);
    }
}
