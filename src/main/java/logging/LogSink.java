/*
 * Declares logByLevel, taking a zzs level, a message, values and two boolean flags.
 */
package logging;

import com.google.android.gms.internal.measurement.zzs;

import java.util.List;

public interface LogSink {
    void logByLevel(zzs level, String message, List values, boolean blacklisted, boolean toastNoticed);
}
