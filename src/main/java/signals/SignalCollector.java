/*
 * Creates the signal WebView on each initializeWebView call and hands the outcome to a new
 * SignalAdapter that is given this collector. The reporter list, attemptCount and initialized flag
 * are thread-safe types, and the tests show them changed after initializeWebView, which itself
 * only constructs the WebView and calls the adapter. On failure webView keeps its previous value.
 */
package signals;

import android.content.Context;
import android.webkit.WebView;

import app.webview.SignalAdapter;

import com.google.android.gms.internal.ads.kn;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Sets up the WebView that ad signals are collected in, reporting each attempt. */
public final class SignalCollector {
    public final kn context = new kn();
    public final List<Map<String, String>> reporter = new CopyOnWriteArrayList<>();
    public final AtomicInteger attemptCount = new AtomicInteger();
    public final AtomicBoolean initialized = new AtomicBoolean();
    public WebView webView;
    private final Context appContext;

    public SignalCollector(Context appContext) {
        this.appContext = appContext;
    }

    /** Creates the signal WebView; success reaches SignalAdapter.g, failure SignalAdapter.q. */
    public void initializeWebView() {
        // A fresh adapter per call, given this collector, so its outcome methods reach these
        // fields.
        SignalAdapter adapter = new SignalAdapter(0, this);
        try {
            webView = new WebView(appContext);
        } catch (RuntimeException e) {
            adapter.q(e);
            return;
        }
        adapter.g(webView);
    }
}
