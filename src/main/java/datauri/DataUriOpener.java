/*
 * Holds the SignalAdapter given at construction, for code that opens data URLs through it.
 */
package datauri;

import app.webview.SignalAdapter;

/** The default SignalAdapter's payload: the adapter that opens data URLs. */
public final class DataUriOpener {
    public final SignalAdapter adapter;

    public DataUriOpener(SignalAdapter adapter) {
        this.adapter = adapter;
    }
}
