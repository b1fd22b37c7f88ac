/*
 * Writes analytics data into the SQLite store. Events go into the events table with their
 * parameters turned into one JSON object string. User and conditional properties are upserted or
 * deleted by (package name, name). Callers run prepare first, which throws IllegalStateException
 * when the database or the runtime's scheduler is null. The engine also serves as the upload
 * ResponseHandler, remembering each app's last status and logging the outcome.
 */
package analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** Stores events and properties in the analytics database and hears upload outcomes. */
public final class AnalyticsEngine implements ResponseHandler {
    public final AnalyticsRuntime runtime;
    public final AnalyticsDatabase database;
    public final ConfigStore configStore = new ConfigStore();
    public final ProtoUtils protoUtils = new ProtoUtils();
    /** The last upload status of each app. */
    public final Map<String, Integer> lastStatus = new ConcurrentHashMap<>();

    public AnalyticsEngine(Context context, AnalyticsRuntime runtime) {
        this.runtime = runtime;
        this.database = new AnalyticsDatabase(context, runtime);
    }

    public static void ensureComponent(Object component) {
        AnalyticsRuntime.requireCreated(component);
    }

    public void prepare() {
        ensureComponent(database);
        database.checkActive();
    }

    public AnalyticsLog log() {
        return runtime.log;
    }

    public void logEventForApp(EventParcel event, String appId) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", event.name);
        values.put("origin", event.origin);
        values.put("timestamp", event.timestamp);
        // Parameters are stored as one JSON text. With nested false, a Bundle inside params is
        // passed to JSONObject as it is rather than as a map.
        values.put("params", new JSONObject(ProtoUtils.toMap(event.params.bundle, false)).toString());
        database.getDatabase().insert("events", null, values);
    }

    public void setUserProperty(UserAttribute attribute, AppInfo app) {
        putProperty("user_attributes", app, attribute);
    }

    public void clearUserProperty(String name, AppInfo app) {
        deleteProperty("user_attributes", app, name);
    }

    public void setConditional(ConditionalProperty property, AppInfo app) {
        // Stored from its wrapped UserAttribute, with the same row layout as user properties but
        // in its own table.
        putProperty("conditional_properties", app, property.property);
    }

    public void clearConditional(ConditionalProperty property, AppInfo app) {
        deleteProperty("conditional_properties", app, property.property.name);
    }

    private void putProperty(String table, AppInfo app, UserAttribute attribute) {
        ContentValues values = new ContentValues();
        values.put("app_id", app.packageName);
        values.put("name", attribute.name);
        // String.valueOf makes a null value the text "null"; for example, 5L is stored as "5".
        values.put("value", String.valueOf(attribute.getValue()));
        // Setting the same name twice for one package leaves a single row holding the newer value.
        database.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void deleteProperty(String table, AppInfo app, String name) {
        // Bound arguments match exactly one (package, name) row; when none matches, nothing is
        // deleted.
        database.getDatabase().delete(table, "app_id = ? AND name = ?", new String[] {app.packageName, name});
    }

    @Override
    public void onResponse(String appId, int status, Throwable error, byte[] body, Map headers) {
        lastStatus.put(appId, status);
        // status / 100 == 2 covers 200 to 299: 204 gives 2 and counts as success, while 304 gives
        // 3 and counts as failure. A non-null error is a failure even with status 200.
        if (error == null && status / 100 == 2) {
            log().debugLog.logArgs(AnalyticsLog.safeAppId(appId), "Successful upload. appId, status", status);
        } else {
            log().warningLog.logThree("Network upload failed. appId, status, error", AnalyticsLog.safeAppId(appId), status, error);
        }
    }
}
