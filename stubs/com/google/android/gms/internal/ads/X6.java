// Stand-in for the ads SDK's feature flags: each flag is a key with its default value.
package com.google.android.gms.internal.ads;

public final class X6 {
    /** Whether signal WebView initialization is reported and retried. */
    public static final X6 y8 = new X6(true);
    /** How many failed signal WebView initializations are retried. */
    public static final X6 z8 = new X6(3);

    public final Object defaultValue;

    private X6(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
