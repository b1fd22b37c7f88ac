// Stand-in for Glide's content Uri fetcher: opens the Uri through a ContentResolver.
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class a implements e_2 {
    private final ContentResolver resolver;
    private final Uri uri;

    public a(ContentResolver resolver, Uri uri, int kind) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public InputStream open() throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }
}
