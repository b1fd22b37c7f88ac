/*
 * Instance ids are answered at once from an in-memory map. Default params and events are wrapped
 * in DispatchTask objects and queued on the single analytics worker, which runs them in submission
 * order. dispatchEvent checks the engine's components and then writes the event row under the
 * app's package name.
 */
package analytics;

import android.os.Bundle;

import app.dispatch.DispatchTask;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The analytics service: its calls run on the analytics worker over the engine. */
public final class AnalyticsService implements RemoteService {
    public final AnalyticsEngine engine;
    private final Map<String, String> appInstanceIds = new ConcurrentHashMap<>();

    public AnalyticsService(AnalyticsEngine engine) {
        this.engine = engine;
    }

    /** The app's instance id, made on the first call. */
    @Override
    public String getAppInstanceId(AppInfo app) {
        // computeIfAbsent creates the UUID atomically per package, so concurrent first calls get
        // the same id. Ids live only in memory, so a new service object hands out new ones.
        return appInstanceIds.computeIfAbsent(app.packageName, name -> UUID.randomUUID().toString());
    }

    @Override
    public void setDefaultEventParams(Bundle params, AppInfo app) {
        engine.runtime.scheduler.submit(new DispatchTask(17, this, app.packageName, params));
    }

    @Override
    public void logEvent(EventParcel event, AppInfo app) {
        engine.runtime.scheduler.submit(new DispatchTask(19, event, app, this));
    }

    public void dispatchEvent(EventParcel event, AppInfo app) {
        engine.prepare();
        engine.logEventForApp(event, app.packageName);
    }

    public LogChannels logChannels() {
        return engine.runtime.channels;
    }
}
