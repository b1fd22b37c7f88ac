/*
 * Pairs an app's package name, which is the key of stored analytics rows, with its app id.
 */
package analytics;

public final class AppInfo {
    public final String packageName;
    public final String appId;

    public AppInfo(String packageName, String appId) {
        this.packageName = packageName;
        this.appId = appId;
    }
}
