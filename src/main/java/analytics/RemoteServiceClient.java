/*
 * Client side of the analytics service. recordEvent wraps the event with a copy of its parameters
 * and sends it to the current service reference. When the service is null or the call fails, it
 * logs instead of throwing. onConnectionFailed clears that reference, so later events are dropped
 * with a log line. The nested helpers keep client state: consent flags and the cached instance id
 * in the "analytics_client" preferences, the instance id in memory, and a bridge that hands
 * strings to a callback.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import client.ConnectionHandler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.measurement.internal.zziq;

import java.util.EnumSet;

/** The app's side of the analytics service: sends it events and keeps what it answers. */
public final class RemoteServiceClient implements EventRecorder, ConnectionHandler {
    /**
     * volatile, so a null set by onConnectionFailed on one thread is seen by recordEvent on
     * another.
     */
    public volatile RemoteService service;
    /**
     * Wall-clock time of the last successful service call, set by afterCall.
     */
    public volatile long lastCallMs;
    private final AnalyticsRuntime runtime;
    private final AppInfo app;
    private final ClientPrefs prefs;
    private final AppState appState = new AppState();
    private final Bridge bridge = new Bridge();

    public RemoteServiceClient(Context context, AnalyticsRuntime runtime, AppInfo app, RemoteService service) {
        this.runtime = runtime;
        this.app = app;
        this.service = service;
        this.prefs = new ClientPrefs(context.getSharedPreferences("analytics_client", Context.MODE_PRIVATE));
    }

    public ClientPrefs prefs() {
        return prefs;
    }

    public AppState appState() {
        return appState;
    }

    public AnalyticsLog getLog() {
        return runtime.log;
    }

    public Bridge bridge() {
        return bridge;
    }

    public void afterCall() {
        lastCallMs = System.currentTimeMillis();
    }

    @Override
    public void recordEvent(String origin, String name, Bundle params, boolean addDefaults, boolean checkName, long timestamp) {
        // Read once into a local, so a concurrent onConnectionFailed cannot null the reference
        // between the check and the call.
        RemoteService target = service;
        if (target == null) {
            getLog().errorLog.logArg(name, "Discarding event, no service");
            return;
        }
        try {
            // The bundle is copied, so changes the caller makes after this call do not reach the
            // sent event. Null params become an empty bundle.
            target.logEvent(new EventParcel(name, new EventParams(params == null ? new Bundle() : new Bundle(params)), origin, timestamp), app);
            // Reached only when logEvent did not throw, so lastCallMs marks successful sends only.
            afterCall();
        } catch (RemoteException e) {
            getLog().errorLog.logArg(e, "Failed to send event to the service");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        service = null;
        getLog().warningLog.logArg(result, "Service connection failed");
    }

    /** Consent settings ("ANALYTICS_STORAGE" and the like, granted unless false) and the cached id. */
    public static final class ClientPrefs {
        public final StringPref appInstanceId;
        private final SharedPreferences preferences;

        ClientPrefs(SharedPreferences preferences) {
            this.preferences = preferences;
            this.appInstanceId = new StringPref(preferences, "app_instance_id");
        }

        public zziq getConsentState() {
            EnumSet<zziq.zza> granted = EnumSet.noneOf(zziq.zza.class);
            for (zziq.zza type : zziq.zza.values()) {
                // A type with no saved value counts as granted; only a stored false removes it
                // from the set.
                if (preferences.getBoolean(type.name(), true)) {
                    granted.add(type);
                }
            }
            return new zziq(granted);
        }
    }

    public static final class StringPref {
        private final SharedPreferences preferences;
        private final String key;

        StringPref(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public void set(String value) {
            // apply writes to disk asynchronously, while the in-memory preferences see the new
            // value at once.
            preferences.edit().putString(key, value).apply();
        }
    }

    public static final class AppState {
        public volatile String appInstanceId;

        public void setAppInstanceId(String appInstanceId) {
            this.appInstanceId = appInstanceId;
        }
    }

    public static final class Bridge {
        public void returnString(String value, W_2 callback) {
            callback.onResult(value);
        }
    }
}
