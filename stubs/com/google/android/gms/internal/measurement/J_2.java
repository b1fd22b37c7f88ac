// Stand-in for the install referrer service's binder proxy.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

import com.google.android.gms.internal.ads.R4;

public class J_2 extends R4 implements I_2 {
    public static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    public J_2(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
