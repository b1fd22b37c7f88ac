/*
 * One LogChannel per priority. The plain channels use the tag "FA", while the marked and unmarked
 * ones use "FA-marked" and "FA-unmarked", so they can be filtered by tag. Each channel is
 * independent: writing to one never writes to another.
 */
package analytics;

import android.util.Log;

/** The channels of logByLevel: marked ones for blacklisted messages, unmarked ones for unnoticed ones. */
public final class LogChannels {
    public final LogChannel debug = new LogChannel(AnalyticsLog.TAG, Log.DEBUG);
    public final LogChannel error = new LogChannel(AnalyticsLog.TAG, Log.ERROR);
    public final LogChannel errorMarked = new LogChannel(AnalyticsLog.TAG + "-marked", Log.ERROR);
    public final LogChannel errorUnmarked = new LogChannel(AnalyticsLog.TAG + "-unmarked", Log.ERROR);
    public final LogChannel warn = new LogChannel(AnalyticsLog.TAG, Log.WARN);
    public final LogChannel warnMarked = new LogChannel(AnalyticsLog.TAG + "-marked", Log.WARN);
    public final LogChannel warnUnmarked = new LogChannel(AnalyticsLog.TAG + "-unmarked", Log.WARN);
    public final LogChannel info = new LogChannel(AnalyticsLog.TAG, Log.INFO);
    public final LogChannel verbose = new LogChannel(AnalyticsLog.TAG, Log.VERBOSE);
}
