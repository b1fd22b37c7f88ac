/*
 * Callback for one event, given as origin, name and a parameter bundle.
 */
package analytics;

import android.os.Bundle;

public interface EventListener {
    void logEvent(String origin, String name, Bundle params);
}
