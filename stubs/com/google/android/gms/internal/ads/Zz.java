// Stand-in for the ads SDK's result callback: g on success, q on failure.
package com.google.android.gms.internal.ads;

public interface Zz {
    void g(Object value);

    void q(Throwable error);
}
