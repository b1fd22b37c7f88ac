/*
 * Callback for an upload outcome; AnalyticsEngine counts a 2xx status with no error as success.
 */
package analytics;

import java.util.Map;

/** Hears the outcome of an upload to the analytics backend. */
public interface ResponseHandler {
    void onResponse(String appId, int status, Throwable error, byte[] body, Map headers);
}
