/*
 * Drives the app's dispatch tasks, upload path and analytics logging once under Robolectric and
 * prints what each step left behind instead of asserting it. Static hooks are set before the calls
 * that follow them: AppContext.context first, then UploadRequest.collectorUrl pointing at a local
 * Collector. The upload step waits by polling UploadStats. The analytics step waits on
 * runtime.scheduler before it reads the engine's events table directly.
 */
package example;

import analytics.AnalyticsEngine;
import analytics.AnalyticsRuntime;
import analytics.AnalyticsService;
import analytics.AppInfo;
import analytics.RemoteServiceClient;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;

import app.dispatch.DispatchTask;
import app.webview.SignalAdapter;

import com.adjust.sdk.AdjustAttribution;
import com.alhpavpncore.beyla.impl.UploadPolicy;
import com.google.android.gms.internal.measurement.W_2;

import core.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Collector;
import stats.UploadStats;
import store.EventStore;
import upload.UploadManager;
import upload.UploadRequest;

/** What an app does with the two classes: run with the README's example command. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Assigned before anything else in the method, so every later call that reads this static
        // field finds the Robolectric application in it.
        AppContext.context = context;

        WebView page = new WebView(context);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = "spring_campaign";
        attribution.costAmount = 1.25;
        new DispatchTask(0, attribution, "onAttribution", page).run();
        // Robolectric's WebView shadow runs no page. It records the last URL passed to loadUrl, so
        // this prints what the kind 0 task loaded, or null if it loaded nothing.
        System.out.println("kind 0 page call: " + Shadows.shadowOf(page).getLastLoadedUrl());
        new DispatchTask(5, "Hello, it's me", "showMessage", page).run();
        System.out.println("kind 5 page call: " + Shadows.shadowOf(page).getLastLoadedUrl());

        Collector collector = new Collector();
        UploadRequest.collectorUrl = collector.url();
        EventStore.getInstance().addEvent(new JSONObject().put("name", "app_open"));
        UploadManager.Identity identity = new UploadManager.Identity();
        identity.userId = "user-7";
        UploadManager manager = new UploadManager(context, new UploadPolicy(), identity);
        manager.policy.config.uploadNow = true;
        new DispatchTask(6, UploadPolicy.UploadHint.TIMER, "timer", manager).run();
        // Waits at most 500 × 10 ms, about 5 seconds, for UploadStats.ended to become non-zero. If
        // it never does, the loop simply ends and the print below shows whatever state was
        // reached.
        for (int i = 0; i < 500 && UploadStats.ended == 0; i++) {
            Thread.sleep(10);
        }
        // stop(0) closes the server without a grace period, but the bodies already in received
        // stay readable for the print.
        collector.stop();
        System.out.println("kind 6/7 upload: collector got " + collector.received + ", succeeded=" + UploadStats.lastSucceeded
                + ", events left=" + EventStore.getInstance().loadEvents().size());

        AnalyticsRuntime runtime = new AnalyticsRuntime();
        AnalyticsEngine engine = new AnalyticsEngine(context, runtime);
        AppInfo app = new AppInfo(context.getPackageName(), "1:1:android:example");
        RemoteServiceClient client = new RemoteServiceClient(context, runtime, app, new AnalyticsService(engine));
        Bundle params = new Bundle();
        params.putString("item", "coffee");
        new SignalAdapter(0, client).logEvent("", "purchase", params);
        // get() blocks until this empty task has run on runtime.scheduler, so work queued there
        // earlier has had its turn before the query if the scheduler runs tasks in order.
        runtime.scheduler.submit(() -> { }).get();
        // try-with-resources closes the cursor even when reading a column throws.
        try (Cursor row = engine.database.getDatabase().rawQuery("SELECT name, origin, params FROM events", null)) {
            row.moveToFirst();
            System.out.println("logEvent stored: " + row.getString(0) + " from " + row.getString(1) + " " + row.getString(2));
        }
        // The lambda prints whatever String reaches its onResult.
        new DispatchTask(22, app, (W_2) id -> System.out.println("kind 22 app instance id: " + id), client).run();

        // readAllBytes drains the whole returned stream, and new String decodes those bytes with
        // the platform default charset.
        System.out.println("dataUrlToStream: " + new String(SignalAdapter.dataUrlToStream("data:image/png;base64,SGVsbG8=").readAllBytes()));
        System.out.println("getShortAt(0) of {1, 2}: " + new SignalAdapter(new byte[] {1, 2}, 2).getShortAt(0));
    }
}
