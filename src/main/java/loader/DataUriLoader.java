/*
 * Loader that turns a data URL string into a stream through the static
 * SignalAdapter.dataUrlToStream.
 */
package loader;

import app.webview.SignalAdapter;

import java.io.InputStream;

/** Loads data URLs by decoding them. */
public final class DataUriLoader implements Loader {
    public final SignalAdapter adapter;

    public DataUriLoader(SignalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public InputStream load(Object dataUrl) {
        // Static call, so the adapter field plays no part here; a non-String model throws
        // ClassCastException.
        return SignalAdapter.dataUrlToStream((String) dataUrl);
    }
}
