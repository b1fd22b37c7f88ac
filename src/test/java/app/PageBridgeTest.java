/*
 * Covers DispatchTask kinds that push results into a WebView as javascript: URLs. It also covers
 * kinds that replay lifecycle calls to a late callback, and a kind that adds a view to a frame.
 * send() runs a kind against the shared page and parses the JSON argument back out of the loaded
 * URL, so assertions see exactly what the page script would receive. The WebView shadow keeps only
 * the last loaded URL, so each dispatch is checked before the next one.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.dispatch.DispatchTask;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzd;

import java.util.ArrayList;
import java.util.List;

import lifecycle.LifecycleHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import overlay.OverlayHelper;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WebView page = new WebView(context);

    /**
     * Asserts the javascript:onResult( wrapper first, so a malformed script fails with the script
     * as its message. It then strips the prefix and the trailing ");" to leave the JSON object
     * literal.
     */
    private JSONObject send(int kind, Object result) throws Exception {
        new DispatchTask(kind, result, "onResult", page).run();
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:onResult(") && script.endsWith(");"));
        return new JSONObject(script.substring("javascript:onResult(".length(), script.length() - 2));
    }

    @Test
    public void adjustResultsReachThePageWithEveryKey() throws Exception {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = "tracker";
        // A NaN cost is expected to arrive as 0.0 rather than break the JSON.
        attribution.costAmount = Double.NaN;
        JSONObject sent = send(0, attribution);
        assertEquals("tracker", sent.getString("trackerName"));
        // Unset fields are written as JSON null rather than left out, which is why the attribution
        // always has 12 keys.
        assertTrue(sent.isNull("campaign") && sent.isNull("fbInstallReferrer"));
        assertEquals(0.0, sent.getDouble("costAmount"), 0);
        assertEquals(12, sent.length());

        AdjustSessionSuccess sessionSuccess = new AdjustSessionSuccess();
        sessionSuccess.jsonResponse = new JSONObject().put("a", 1);
        assertEquals(1, send(1, sessionSuccess).getJSONObject("jsonResponse").getInt("a"));

        AdjustSessionFailure sessionFailure = new AdjustSessionFailure();
        sessionFailure.willRetry = true;
        // willRetry is sent as the string "true", not as a JSON boolean.
        assertEquals("true", send(2, sessionFailure).get("willRetry"));

        AdjustEventSuccess eventSuccess = new AdjustEventSuccess();
        eventSuccess.callbackId = "cb";
        assertEquals("cb", send(3, eventSuccess).getString("callbackId"));

        AdjustEventFailure eventFailure = new AdjustEventFailure();
        eventFailure.eventToken = "tok";
        JSONObject failure = send(4, eventFailure);
        assertEquals("false", failure.get("willRetry"));
        assertEquals("tok", failure.getString("eventToken"));
        // Event failures send 7 keys, and willRetry is "false" when left unset.
        assertEquals(7, failure.length());
    }

    @Test
    public void messageIsEscapedAsOneQuotedString() {
        // Kind 5 wraps the message in single quotes and escapes the quote, backslash and newline,
        // so it stays one script string literal. A null message prints as the text null.
        new DispatchTask(5, "it's\\ok\nnext", "show", page).run();
        assertEquals("javascript:show('it\\'s\\\\ok\\nnext');", shadowOf(page).getLastLoadedUrl());
        new DispatchTask(5, null, "show", page).run();
        assertEquals("javascript:show('null');", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Records which of the callback's overridden methods run and in what order, plus the "k"
     * string that c finds in the bundle it receives.
     */
    private static class Recorder extends LifecycleCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void c(Bundle savedState) {
            calls.add("c:" + (savedState == null ? null : savedState.getString("k")));
        }

        @Override
        public void f() {
            calls.add("f");
        }

        @Override
        public void d() {
            calls.add("d");
        }

        @Override
        public void g() {
            calls.add("g");
        }
    }

    @Test
    public void lateCallbackCatchesUpToTheHostState() {
        Bundle saved = new Bundle();
        Bundle own = new Bundle();
        own.putString("k", "v");
        saved.putBundle("cb", own);

        LifecycleHost host = new LifecycleHost();
        // The host's state number and the bundle stored under the callback's key "cb" decide which
        // calls are replayed.
        host.state = 4;
        host.savedState = saved;
        Recorder callback = new Recorder();
        new DispatchTask(12, callback, "cb", host).run();
        // State 4 replays four calls in this order, and c receives the nested bundle stored under
        // "cb", so it records v.
        assertEquals(List.of("c:v", "f", "d", "g"), callback.calls);

        // At state 0 nothing is replayed.
        host.state = 0;
        Recorder none = new Recorder();
        new DispatchTask(12, none, "cb", host).run();
        assertTrue(none.calls.isEmpty());

        zzd fragment = new zzd();
        // Kind 13 does the same for zzd. State 2 replays only c and f, and with no saved state c
        // receives null.
        fragment.state = 2;
        Recorder support = new Recorder();
        new DispatchTask(13, support, "cb", fragment).run();
        assertEquals(List.of("c:null", "f"), support.calls);
    }

    @Test
    public void otherKindsAttachTheViewToTheFrame() {
        View view = new View(context);
        FrameLayout frame = new FrameLayout(context);
        // With kind -1 the view ends up with the frame as its parent.
        new DispatchTask(-1, view, frame, new OverlayHelper()).run();
        assertSame(frame, view.getParent());
    }
}
