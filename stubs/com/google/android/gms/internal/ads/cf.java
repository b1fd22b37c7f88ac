// Stand-in for the ads SDK's ad view interface: an event listener that also hears that its page loaded.
package com.google.android.gms.internal.ads;

public interface cf extends G9 {
    void R();
}
