/*
 * Holds the runtime whose scheduler ReferrerConnection queues its work on.
 */
package analytics;

/** Asks the install referrer service for the app's install referrer. */
public final class ReferrerClient {
    public final AnalyticsRuntime runtime;

    public ReferrerClient(AnalyticsRuntime runtime) {
        this.runtime = runtime;
    }
}
