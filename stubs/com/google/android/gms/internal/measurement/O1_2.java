// Stand-in for the measurement SDK's config provider source: where queryToMap reads key/value rows.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

public class O1_2 {
    public static final String[] A = {"key", "value"};

    public final ContentResolver n;
    public final Uri t;

    public O1_2(ContentResolver resolver, Uri uri) {
        this.n = resolver;
        this.t = uri;
    }
}
