/*
 * Owns a WebView created in the constructor and implements cf: h turns an event name and params
 * into a JavaScript call on the page, and R sets pageLoaded.
 */
package web;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.cf;

import java.util.Map;

import org.json.JSONObject;

/** An ad's WebView: ad events reach its page as JavaScript calls. */
public final class AdWebView implements cf {
    public final Context context;
    public final WebView webView;
    public volatile boolean pageLoaded;

    public AdWebView(Context context) {
        this.context = context;
        this.webView = new WebView(context);
    }

    @Override
    public void h(String name, Map params) {
        // E.g. name onAdEvent with params {id=1} loads javascript:onAdEvent({"id":"1"}); params
        // become JSON through new JSONObject(Map).
        webView.loadUrl("javascript:" + name + "(" + new JSONObject(params) + ");");
    }

    @Override
    public void R() {
        pageLoaded = true;
    }
}
