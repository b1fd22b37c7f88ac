/*
 * Loader for Integer resource ids that rebuilds each id as an android.resource Uri and hands that
 * Uri to another loader, so the actual reading is done by the delegate.
 */
package loader;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Loads a resource id through the Uri loader, as its android.resource Uri. */
public final class ResourceLoader implements Loader {
    private final Resources resources;
    private final Loader uriLoader;

    public ResourceLoader(Resources resources, Loader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public InputStream load(Object resourceId) throws IOException {
        // Unboxing: a null model throws NullPointerException and a non-Integer one
        // ClassCastException.
        int id = (Integer) resourceId;
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(id))
                .appendPath(resources.getResourceTypeName(id))
                .appendPath(resources.getResourceEntryName(id))
                .build();
        // The delegate receives a Uri object, so it must accept Uri models.
        return uriLoader.load(uri);
    }
}
