/*
 * Holds ad settings as plain public fields, along with the SharedPreferences and editor they are
 * read from and written through. A lock and a loaded flag let other threads wait until loading
 * finishes. A waiter should hold lock and loop on wait() while loaded is false. onSettingsLoaded
 * sets the flag and calls notifyAll under the same lock, so a waiter that checks loaded before
 * waiting cannot miss the wake-up.
 */
package admob;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.Ad;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/** The ad settings kept in the "admob" preferences; DispatchTask kind 9 loads them. */
public final class AdSettings {
    /**
     * The monitor that guards loaded; waiters and onSettingsLoaded must synchronize on this same
     * object.
     */
    public final Object lock = new Object();
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public boolean loaded;

    public boolean useHttps;
    public boolean contentUrlOptedOut;
    public String contentUrlHashes = "";
    public boolean gadIdless;
    public boolean contentVerticalOptedOut;
    public String contentVerticalHashes = "";
    /**
     * Integer fields here start at -1 rather than 0 until a value is assigned.
     */
    public int versionCode = -1;
    public Ad appSettings = new Ad("", 0L);
    public long appLastBackgroundTimeMs;
    public int requestInSessionCount = -1;
    public long firstAdRequestTimeMs;
    public Set<String> neverPoolSlots = new HashSet<>();
    public String displayCutout = "";
    public int appMeasurementNpa = -1;
    public int sdAppMeasureNpa = -1;
    public long sdAppMeasureNpaTimestamp;
    public String inspectorInfo = "";
    public boolean linkedDevice;
    public String linkedAdUnit = "";
    public String gdprApplies = "";
    public String purposeConsents = "";
    public String tcString = "";
    public int hasConsentForCookies = -1;
    public JSONObject nativeAdvancedSettings = new JSONObject();

    /** Marks the settings loaded and wakes whoever waits on lock for them. */
    public void onSettingsLoaded() {
        synchronized (lock) {
            // Set before notifyAll, and both happen under lock, so each woken waiter that rechecks
            // loaded sees true.
            loaded = true;
            lock.notifyAll();
        }
    }
}
