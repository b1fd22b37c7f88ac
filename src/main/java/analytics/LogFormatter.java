/*
 * formatParam wraps a name in single quotes, for example 'value'. formatAppId shows only the first
 * two characters of an id, followed by ***.
 */
package analytics;

/** Formats names and ids for the analytics log. */
public final class LogFormatter {
    public String formatParam(String name) {
        return "'" + name + "'";
    }

    public String formatAppId(String appId) {
        return AnalyticsLog.safeAppId(appId).toString();
    }
}
