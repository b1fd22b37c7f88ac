/*
 * SQLite helper for analytics.db at schema version 1. onCreate makes four tables. The accessors
 * hand out the owning runtime's scheduler, log and formatter, plus this helper's own ProtoUtils.
 * getDatabase opens the writable database on demand, and SQLiteOpenHelper runs onCreate on the
 * first open.
 */
package analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The analytics store: default event parameters, events, user and conditional properties. */
public final class AnalyticsDatabase extends SQLiteOpenHelper {
    public final AnalyticsRuntime owner;
    private final ProtoUtils protoUtils = new ProtoUtils();

    public AnalyticsDatabase(Context context, AnalyticsRuntime owner) {
        super(context, "analytics.db", null, 1);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keyed by app_id alone, so each app has at most one row of default parameters.
        db.execSQL("CREATE TABLE default_event_params(app_id TEXT PRIMARY KEY, parameters BLOB NOT NULL)");
        // Has no key, so every insert adds a row, even for an identical event.
        db.execSQL("CREATE TABLE events(app_id TEXT NOT NULL, name TEXT NOT NULL, origin TEXT, timestamp INTEGER, params TEXT)");
        // The composite key (app_id, name) lets an insert with CONFLICT_REPLACE overwrite a
        // property instead of adding a second row; conditional_properties uses the same layout.
        db.execSQL("CREATE TABLE user_attributes(app_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY(app_id, name))");
        db.execSQL("CREATE TABLE conditional_properties(app_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY(app_id, name))");
    }

    /**
     * SQLiteOpenHelper calls this only when the version passed to super rises above the stored
     * one. As written, a raised version leaves the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void checkOnWorkerThread() {
        // Throws IllegalStateException unless the caller runs on the scheduler's worker thread.
        owner.scheduler.assertOnWorker();
    }

    public void checkActive() {
        // Only checks that the scheduler reference is non-null.
        AnalyticsRuntime.requireInitialized(owner.scheduler);
    }

    public ProtoUtils protoUtils() {
        return protoUtils;
    }

    public AnalyticsLog logger() {
        return owner.log;
    }

    public LogFormatter formatter() {
        return owner.formatter;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
}
