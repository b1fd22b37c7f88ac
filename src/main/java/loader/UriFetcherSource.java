/*
 * Creates an e_2 fetcher for a single Uri.
 */
package loader;

import android.net.Uri;

import com.bumptech.glide.load.data.e_2;

public interface UriFetcherSource {
    e_2 createUriFetcher(Uri uri);
}
