package analytics;

import android.os.Bundle;

/**
 * Records one event; RemoteServiceClient implements it by forwarding the event to the service.
 */
public interface EventRecorder {
    void recordEvent(String origin, String name, Bundle params, boolean addDefaults, boolean checkName, long timestamp);
}
