/*
 * Creates a k_2 fetcher for one asset path within the given AssetManager.
 */
package loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.k_2;

public interface AssetFetcherSource {
    k_2 createAssetFetcher(AssetManager assetManager, String assetPath);
}
