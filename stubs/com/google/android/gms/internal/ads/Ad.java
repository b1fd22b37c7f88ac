// Stand-in for the ads SDK's stored app settings: the JSON and when it was last updated.
package com.google.android.gms.internal.ads;

public class Ad {
    public final String e;
    public final long f;

    public Ad(String json, long lastUpdateMs) {
        this.e = json;
        this.f = lastUpdateMs;
    }
}
