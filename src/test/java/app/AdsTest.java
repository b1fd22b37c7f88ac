/*
 * Robolectric tests for the ad side, driven through DispatchTask and SignalAdapter: relaying
 * events to an AdWebView, loading stored ad settings, generating the banner query, handling a
 * finished page, and setting up the signal WebView with its retries. Flag values live in the
 * process-wide FlagRegistry, so each test's overrides are cleared afterwards.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;

import admob.AdSettings;

import app.dispatch.DispatchTask;
import app.webview.SignalAdapter;

import browser.WebViewHolder;

import com.google.android.gms.internal.ads.X6;

import flags.FlagRegistry;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import relay.EventRelay;
import runtime.AdsRuntime;
import signals.SignalCollector;
import web.AdWebView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetFlags() {
        // FlagRegistry.instance is static, so an override left by one test would change the
        // defaults seen by later tests.
        FlagRegistry.instance.values.clear();
    }

    @Test
    public void adEventReachesThePageOnlyWithAHandler() {
        AdWebView view = new AdWebView(context);
        EventRelay relay = new EventRelay();
        // With handler still null, the relay is expected to drop the event, so the view loads
        // nothing.
        new DispatchTask(8, relay, "onAdEvent", Map.of("id", "1")).run();
        assertNull(shadowOf(view.webView).getLastLoadedUrl());
        relay.handler = view;
        new DispatchTask(8, relay, "onAdEvent", Map.of("id", "1")).run();
        // With the view as handler, the params reach the page as JSON inside a javascript: URL.
        assertEquals("javascript:onAdEvent({\"id\":\"1\"});", shadowOf(view.webView).getLastLoadedUrl());
    }

    @Test
    public void storedSettingsReplaceFieldsAndMissingOnesStay() {
        // commit writes synchronously, so the values are stored before the task reads them;
        // native_advanced_settings holds text that is not JSON.
        context.getSharedPreferences("admob", Context.MODE_PRIVATE).edit()
                .putBoolean("use_https", true).putInt("version_code", 7).putString("app_settings_json", "{}")
                .putString("native_advanced_settings", "not json").commit();
        AdSettings settings = new AdSettings();
        // Kept so the test can check below that an unparseable stored value leaves the existing
        // object in place.
        JSONObject nativeSettings = settings.nativeAdvancedSettings;
        new DispatchTask(settings, context).run();
        assertTrue(settings.useHttps);
        assertEquals(7, settings.versionCode);
        assertEquals("{}", settings.appSettings.e);
        // No consent key is stored, so the field is expected to keep its value -1.
        assertEquals(-1, settings.hasConsentForCookies);
        assertEquals(nativeSettings, settings.nativeAdvancedSettings);
        assertTrue(settings.loaded);
    }

    @Test
    public void bannerQueryCarriesTheCookieSetting() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        AtomicReference<String> query = new AtomicReference<>();
        AdWebView view = new AdWebView(context);
        // The cast lets the method reference serve as the callback, capturing the query string.
        new DispatchTask(10, view, extras, (com.bumptech.glide.d) query::set).run();
        // The cookie setting in the caller's Bundle is compared with the WebView's actual
        // third-party cookie policy.
        assertEquals(CookieManager.getInstance().acceptThirdPartyCookies(view.webView), extras.getBoolean("accept_3p_cookie", true));
        JSONObject sent = new JSONObject(query.get());
        assertEquals("BANNER", sent.getString("format"));
        assertEquals("v", sent.getJSONObject("extras").getString("k"));
        // getBoolean on the sent JSON throws if the key is absent, so the query must carry
        // accept_3p_cookie.
        assertEquals(extras.getBoolean("accept_3p_cookie"), sent.getJSONObject("extras").getBoolean("accept_3p_cookie"));
    }

    @Test
    public void pageFinishedReachesTheHeldView() {
        WebViewHolder holder = new WebViewHolder();
        // Called while the holder has no view; the test requires it to complete without throwing.
        new SignalAdapter(0, holder).H("about:blank", 200, "", false);
        AdWebView view = new AdWebView(context);
        holder.webView = view;
        new SignalAdapter(0, holder).H("about:blank", 200, "", false);
        assertTrue(view.pageLoaded);
    }

    @Test
    public void signalWebViewSuccessIsReportedWhenTheFlagIsOn() {
        SignalCollector collector = new SignalCollector(context);
        collector.initializeWebView();
        // Default flags: one success report for attempt 0, and initialized set.
        assertEquals(Map.of("action", "sgs", "sgi_rn", "0"), collector.reporter.get(0));
        assertTrue(collector.initialized.get());

        // With X6.y8 off, success must neither be reported nor mark the collector initialized.
        FlagRegistry.instance.values.put(X6.y8, false);
        SignalCollector unreported = new SignalCollector(context);
        unreported.initializeWebView();
        assertTrue(unreported.reporter.isEmpty());
        assertFalse(unreported.initialized.get());
    }

    @Test
    public void signalWebViewFailureRetriesUpToTheLimit() {
        // With X6.z8 at 2 the test expects three attempts in all, numbered 0 to 2 in sgi_rn.
        FlagRegistry.instance.values.put(X6.z8, 2);
        // The error reporter is process-wide, so the count is checked relative to its size before.
        int reported = AdsRuntime.instance.errorReporter.reports.size();
        SignalCollector collector = new SignalCollector(null);
        collector.initializeWebView();
        assertEquals(3, collector.reporter.size());
        assertEquals("sgf", collector.reporter.get(2).get("action"));
        assertEquals("2", collector.reporter.get(2).get("sgi_rn"));
        assertEquals(3, collector.attemptCount.get());
        assertEquals(reported + 3, AdsRuntime.instance.errorReporter.reports.size());

        FlagRegistry.instance.values.put(X6.y8, false);
        SignalCollector unretried = new SignalCollector(null);
        unretried.initializeWebView();
        // With X6.y8 off the failure is reported once and no further attempt is made.
        assertEquals(1, unretried.reporter.size());
    }
}
