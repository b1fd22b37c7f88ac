/*
 * A mutable holder with one public field of type cf.
 */
package browser;

import com.google.android.gms.internal.ads.cf;

/** Holds the ad view whose page loads. */
public final class WebViewHolder {
    public cf webView;
}
