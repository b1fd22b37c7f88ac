/*
 * Robolectric tests for the analytics side, wiring a real AnalyticsEngine, AnalyticsService and
 * RemoteServiceClient around one AnalyticsRuntime and checking results in the engine's SQLite
 * tables and the FA log tags. Work is often queued on runtime.scheduler, so tests call drain
 * before reading rows; helpers read one column of rows and search captured logs by priority and
 * prefix. Cases cover the install referrer, default event params, user and conditional properties,
 * event logging and editing, app instance ids, job finishing, level-based logging, upload status
 * and content-provider config.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.AnalyticsEngine;
import analytics.AnalyticsRuntime;
import analytics.AnalyticsService;
import analytics.AppInfo;
import analytics.ConditionalProperty;
import analytics.EventParams;
import analytics.EventParcel;
import analytics.JobServiceHelper;
import analytics.ReferrerClient;
import analytics.ReferrerConnection;
import analytics.RemoteServiceClient;
import analytics.UserAttribute;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import app.dispatch.DispatchTask;
import app.webview.SignalAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.O1_2;
import com.google.android.gms.internal.measurement.R0_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.w_2;
import com.google.android.gms.internal.measurement.zzs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import jobs.JobCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.ConfigProvider;
import standin.ReferrerService;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AnalyticsRuntime runtime = new AnalyticsRuntime();
    private final AnalyticsEngine engine = new AnalyticsEngine(context, runtime);
    private final AnalyticsService service = new AnalyticsService(engine);
    private final AppInfo app = new AppInfo("com.example.app", "1:42:android:ab");
    /**
     * JUnit creates a fresh instance per test method, so each test builds its own runtime, engine,
     * service and client.
     */
    private final RemoteServiceClient client = new RemoteServiceClient(context, runtime, app, service);

    private void drain() throws Exception {
        // An empty task submitted and awaited; tasks queued before it are expected to have run
        // once get returns.
        runtime.scheduler.submit(() -> { }).get();
    }

    private List<String> rows(String sql, String... args) {
        List<String> rows = new ArrayList<>();
        // Only the first column is read, as a string; try-with-resources closes the cursor even if
        // reading fails.
        try (Cursor cursor = engine.database.getDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    private boolean logged(int priority, String start) {
        // Priority follows android.util.Log, 3 debug, 5 warn and 6 error; only the FA tag is
        // searched.
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.type == priority && l.msg.startsWith(start));
    }

    @Test
    public void installReferrerRequestReachesTheService() throws Exception {
        ReferrerService referrers = new ReferrerService();
        referrers.referrers.put("com.example.app", "utm_source=test");
        ReferrerConnection connection = new ReferrerConnection(new ReferrerClient(runtime), "com.example.app");
        // get waits for the task and rethrows its failure; a successful lookup must log nothing
        // under FA.
        runtime.scheduler.submit(new DispatchTask(16, new J_2(referrers), null, connection)).get();
        assertTrue(ShadowLog.getLogsForTag("FA").isEmpty());

        // Three failing cases follow: a package with no stored referrer, a binder whose every
        // transaction throws, and a null binder; after drain the test expects the null-response
        // error, the exception error carrying the message down, and the not-initialized warning.
        new ReferrerConnection(new ReferrerClient(runtime), "com.other").onServiceConnected(null, referrers);
        new ReferrerConnection(new ReferrerClient(runtime), "com.other").onServiceConnected(null, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                throw new IllegalStateException("down");
            }
        });
        connection.onServiceConnected(null, null);
        drain();
        assertTrue(logged(6, "Install Referrer Service returned a null response"));
        assertTrue(logged(6, "Exception occurred while retrieving the Install Referrer: down"));
        assertTrue(logged(5, "Attempting to use Install Referrer Service while it is not initialized"));
    }

    @Test
    public void defaultParamsAreStoredOnePerAppWithoutUnstorableValues() throws Exception {
        Bundle params = new Bundle();
        params.putString("currency", "EUR");
        params.putInt("level", 3);
        // The int array is expected to be dropped, leaving two stored params, with the warning
        // asserted below.
        params.putIntArray("bad", new int[] {1});
        new DispatchTask(24, app, params, client).run();
        drain();
        String sql = "SELECT CAST(parameters AS TEXT) FROM default_event_params WHERE app_id = ?";
        // The parameters column is cast to text and parsed; the bundle's values sit under the
        // params key.
        JSONObject stored = new JSONObject(rows(sql, "com.example.app").get(0)).getJSONObject("params");
        assertEquals("EUR", stored.getString("currency"));
        assertEquals(3, stored.getLong("level"));
        assertEquals(2, stored.length());
        assertTrue(logged(5, "Param value can't be null: 'bad'"));

        // A null bundle replaces the app's row rather than adding one, leaving an empty params
        // object with timestamp 0.
        service.setDefaultEventParams(null, app);
        drain();
        assertEquals(List.of("{\"timestamp\":0,\"params\":{}}"), rows(sql, "com.example.app"));

        // With no service the task must log an error instead of throwing.
        client.service = null;
        new DispatchTask(24, app, params, client).run();
        assertTrue(logged(6, "Failed to send default event parameters to service"));
    }

    @Test
    public void propertiesAreSetAndClearedByValue() {
        // Both setters go through DispatchTask; values are read back as text, so 5L reads as 5.
        new DispatchTask(21, new UserAttribute("tier", "gold"), app, service).run();
        new DispatchTask(18, new ConditionalProperty(new UserAttribute("promo", 5L)), app, service).run();
        assertEquals(List.of("gold"), rows("SELECT value FROM user_attributes WHERE app_id = ? AND name = 'tier'", "com.example.app"));
        assertEquals(List.of("5"), rows("SELECT value FROM conditional_properties WHERE name = 'promo'"));

        // A null value removes the row instead of storing null, so both tables end empty.
        new DispatchTask(21, new UserAttribute("tier", null), app, service).run();
        new DispatchTask(18, new ConditionalProperty(new UserAttribute("promo", null)), app, service).run();
        assertTrue(rows("SELECT name FROM user_attributes UNION SELECT name FROM conditional_properties").isEmpty());
    }

    private List<String> events() {
        // Sorted by rowid to follow insertion order.
        return rows("SELECT name || ' ' || origin || ' ' || params FROM events WHERE app_id = ? ORDER BY rowid", "com.example.app");
    }

    @Test
    public void eventsAreLoggedThroughTheClientAndStored() throws Exception {
        SignalAdapter adapter = new SignalAdapter(0, client);
        Bundle params = new Bundle();
        params.putString("_cis", "referrer API");
        // Empty and null origins are both expected to be stored as auto; _cmp with a _cis value is
        // expected to be stored as _cmpx.
        adapter.logEvent("", "_cmp", params);
        adapter.logEvent(null, "open", new Bundle());
        drain();
        assertEquals(List.of("_cmpx auto {\"_cis\":\"referrer API\"}", "open auto {}"), events());
        // An explicit origin through the adapter is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> adapter.logEvent("app", "open", new Bundle()));

        // On the service path the app id argument, com.other, decides where the event is stored.
        new DispatchTask(20, new EventParcel("late", new EventParams(new Bundle()), "app", 1L), "com.other", service).run();
        assertEquals(List.of("late"), rows("SELECT name FROM events WHERE app_id = 'com.other'"));
    }

    @Test
    public void eventEditingReplacesEditedEventsAndAddsCreatedOnes() throws Exception {
        SignalAdapter adapter = new SignalAdapter(0, client);
        // Three rule arrays for R0_2, taken as they stand; the assertions below show their effect
        // on buy and broken.
        R0_2 config = new R0_2(new String[] {"buy", "set", "value", "9"}, new String[] {"buy", "create", "big_buy"},
                new String[] {"broken", "explode"});
        engine.configStore.configs.put("com.example.app", config);
        engine.configStore.evaluators.put("com.example.app", new w_2(config));
        adapter.logEvent("", "buy", new Bundle());
        adapter.logEvent("", "view", new Bundle());
        adapter.logEvent("", "broken", new Bundle());
        drain();
        // Without an evaluator the next buy must be stored unchanged with origin auto, and a debug
        // line logged.
        engine.configStore.evaluators.clear();
        adapter.logEvent("", "buy", new Bundle());
        drain();
        // The edited buy gains value 9 with origin app, big_buy follows it with the same params,
        // view is untouched, and broken fails in the evaluator yet is still stored unedited.
        assertEquals(List.of("buy app {\"value\":\"9\"}", "big_buy app {\"value\":\"9\"}", "view auto {}", "broken auto {}", "buy auto {}"), events());
        // The error line names the app by its second AppInfo id, not the package name.
        assertTrue(logged(6, "EES error. appId, eventName: 1:42:android:ab, broken"));
        assertTrue(logged(3, "EES not loaded for: com.example.app"));
    }

    @Test
    public void appInstanceIdIsCachedUnlessConsentIsDenied() throws Exception {
        AtomicReference<String> returned = new AtomicReference<>();
        // The cast lets the method reference receive the returned id.
        new DispatchTask(22, app, (W_2) returned::set, client).run();
        String id = service.getAppInstanceId(app);
        assertEquals(id, returned.get());
        assertEquals(id, client.appState().appInstanceId);
        AtomicReference<String> waited = new AtomicReference<>();
        // The lock is taken before the thread starts, so a notify on waited cannot come before
        // wait releases it.
        synchronized (waited) {
            new Thread(new DispatchTask(23, waited, app, client)).start();
            long start = System.nanoTime();
            waited.wait(5000);
            // Under 4 s means a notify, not the 5 s timeout, ended the wait.
            assertTrue(System.nanoTime() - start < 4_000_000_000L);
        }
        assertEquals(id, waited.get());
        // The id is also persisted in the analytics_client preferences.
        assertEquals(id, context.getSharedPreferences("analytics_client", Context.MODE_PRIVATE).getString("app_instance_id", null));

        // Denying ANALYTICS_STORAGE must make both paths return null and clear the id from memory
        // and from preferences.
        context.getSharedPreferences("analytics_client", Context.MODE_PRIVATE).edit().putBoolean("ANALYTICS_STORAGE", false).commit();
        new DispatchTask(22, app, (W_2) returned::set, client).run();
        new DispatchTask(23, waited, app, client).run();
        assertNull(returned.get());
        assertNull(waited.get());
        assertNull(client.appState().appInstanceId);
        assertNull(context.getSharedPreferences("analytics_client", Context.MODE_PRIVATE).getString("app_instance_id", null));
    }

    @Test
    public void appInstanceIdWithoutServiceIsNull() {
        // A failed connection must drop the service reference and log a warning.
        new SignalAdapter(0, client).onConnectionFailed(new ConnectionResult(7));
        assertNull(client.service);
        assertTrue(logged(5, "Service connection failed"));
        // Starts non-null, so a null afterwards proves the callback ran with null.
        AtomicReference<String> returned = new AtomicReference<>("unset");
        new DispatchTask(22, app, (W_2) returned::set, client).run();
        assertNull(returned.get());
        assertTrue(logged(6, "Failed to get app instance id"));
    }

    /**
     * Minimal JobService for Robolectric to start; onStartJob returning true keeps the job open
     * until it is finished explicitly.
     */
    public static class UploadJobService extends JobService {
        @Override
        public boolean onStartJob(JobParameters params) {
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return false;
        }
    }

    @Test
    public void lastUploadFinishesTheJob() {
        UploadJobService jobService = Robolectric.setupService(UploadJobService.class);
        // Given the JobCallback, the task must finish the job and log a debug line.
        new DispatchTask(25, new JobCallback(new JobServiceHelper(jobService)), runtime.log, null).run();
        assertTrue(shadowOf(jobService).getIsJobFinished());
        assertTrue(logged(3, "AppMeasurementJobService processed last upload request."));
    }

    @Test
    public void logByLevelPicksTheChannelAndKeepsTheValues() {
        SignalAdapter adapter = new SignalAdapter(0, service);
        // Four calls cover both ERROR channels and two other levels; the assertions read the first
        // entries per tag.
        adapter.logByLevel(zzs.ERROR, "e", List.of(1), true, false);
        adapter.logByLevel(zzs.ERROR, "e", List.of(1, 2), false, false);
        adapter.logByLevel(zzs.WARN, "w", List.of(1, 2, 3), false, true);
        adapter.logByLevel(zzs.INFO, "i", List.of(1, 2, 3, 4), true, true);
        // ERROR with the first flag goes to FA-marked and without it to FA-unmarked, with values
        // appended as message: v1, v2.
        assertEquals("e: 1", ShadowLog.getLogsForTag("FA-marked").get(0).msg);
        assertEquals("e: 1, 2", ShadowLog.getLogsForTag("FA-unmarked").get(0).msg);
        // WARN with the second flag logs at warn priority under FA with its values; INFO with both
        // flags logs only the bare message.
        assertEquals(5, ShadowLog.getLogsForTag("FA").get(0).type);
        assertEquals("w: 1, 2, 3", ShadowLog.getLogsForTag("FA").get(0).msg);
        assertEquals("i", ShadowLog.getLogsForTag("FA").get(1).msg);
    }

    @Test
    public void uploadOutcomeReachesTheEngine() {
        // A 503 with null error and empty body must be recorded for the app and warned with the
        // app id shortened to co***.
        new SignalAdapter(0, engine).forwardLog("com.example.app", 503, null, new byte[0], Map.of());
        assertEquals(503, (int) engine.lastStatus.get("com.example.app"));
        assertTrue(logged(5, "Network upload failed. appId, status, error: co***, 503, null"));
    }

    @Test
    public void configRowsAreReadAsAMap() {
        // ConfigProvider is registered under the authority config.
        Robolectric.setupContentProvider(ConfigProvider.class, "config");
        Uri uri = Uri.parse("content://config/values");
        O1_2 source = new O1_2(context.getContentResolver(), uri);
        // An empty table gives an empty map; after one row, each key column maps to its value
        // column.
        assertEquals(Map.of(), new SignalAdapter(0, source).queryToMap());
        ContentValues row = new ContentValues();
        row.put("key", "timeout");
        row.put("value", "30");
        context.getContentResolver().insert(uri, row);
        assertEquals(Map.of("timeout", "30"), new SignalAdapter(0, source).queryToMap());
    }
}
