/*
 * Immutable banner request whose extras are a shallow copy of the builder's, so later addExtras
 * calls on the builder leave it unchanged.
 */
package request;

import android.os.Bundle;

/** A banner ad request with its network extras. */
public final class BannerRequest {
    public final Bundle extras;

    public BannerRequest(BannerRequestBuilder builder) {
        this.extras = new Bundle(builder.extras);
    }
}
