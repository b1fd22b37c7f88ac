/*
 * Loader for String asset paths: each load asks the AssetFetcherSource for a fresh k_2 fetcher and
 * opens it, so no fetcher is shared between calls.
 */
package loader;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** Loads an asset path through the source's asset fetcher. */
public final class AssetLoader implements Loader {
    private final AssetManager assets;
    private final AssetFetcherSource source;

    public AssetLoader(AssetManager assets, AssetFetcherSource source) {
        this.assets = assets;
        this.source = source;
    }

    @Override
    public InputStream load(Object assetPath) throws IOException {
        // The model must be a String or the cast throws ClassCastException; an IOException from
        // open passes to the caller.
        return source.createAssetFetcher(assets, (String) assetPath).open();
    }
}
