/*
 * Takes the same upload outcome arguments as ResponseHandler.onResponse.
 */
package analytics;

import java.util.Map;

public interface ResponseListener {
    void forwardLog(String appId, int status, Throwable error, byte[] body, Map headers);
}
