/*
 * Accumulates extras for BannerRequest; putAll overwrites same-named keys, so the later call wins.
 */
package request;

import android.os.Bundle;

public final class BannerRequestBuilder {
    final Bundle extras = new Bundle();

    public BannerRequestBuilder addExtras(Bundle extras) {
        this.extras.putAll(extras);
        return this;
    }
}
