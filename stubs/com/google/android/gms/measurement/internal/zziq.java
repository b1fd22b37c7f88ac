// Stand-in for the measurement SDK's consent settings: which storage kinds are granted.
package com.google.android.gms.measurement.internal;

import java.util.Set;

public class zziq {
    public enum zza {
        AD_STORAGE, ANALYTICS_STORAGE
    }

    private final Set<zza> granted;

    public zziq(Set<zza> granted) {
        this.granted = granted;
    }

    public boolean i(zza type) {
        return granted.contains(type);
    }
}
