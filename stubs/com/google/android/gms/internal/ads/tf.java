// Stand-in for the ads SDK's page-finished callback interface.
package com.google.android.gms.internal.ads;

public interface tf {
    void H(String url, int status, String value, boolean e2e);
}
