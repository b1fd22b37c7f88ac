// Stand-in for Play services' support lifecycle fragment: its lifecycle state and saved Bundle.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class zzd {
    public int state;
    public Bundle savedState;

    public static int zza(zzd fragment) {
        return fragment.state;
    }

    public static Bundle zzb(zzd fragment) {
        return fragment.savedState;
    }
}
