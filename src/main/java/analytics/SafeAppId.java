/*
 * Examples: "1:123" prints as "1:***", an id shorter than two characters prints whole followed by
 * ***, and null prints as "null".
 */
package analytics;

/** An app id for logs: only its first two characters are printed. */
public final class SafeAppId {
    private final String appId;

    SafeAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return appId == null ? "null" : appId.substring(0, Math.min(2, appId.length())) + "***";
    }
}
