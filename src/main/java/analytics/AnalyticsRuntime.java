/*
 * Builds one of each shared analytics helper when created, so every holder of the same runtime
 * uses the same worker thread, logs and formatters. The two static checks both throw
 * IllegalStateException for a null component and differ only in their message.
 */
package analytics;

/** The analytics components that the service, engine and client share. */
public final class AnalyticsRuntime {
    public final Scheduler scheduler = new Scheduler();
    public final AnalyticsLog log = new AnalyticsLog();
    public final LogChannels channels = new LogChannels();
    public final ParamUtils paramUtils = new ParamUtils();
    public final LogFormatter formatter = new LogFormatter();

    public static void requireInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    public static void requireCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
