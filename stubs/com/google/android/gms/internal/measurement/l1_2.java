// Stand-in for the measurement SDK's event parameter message.
package com.google.android.gms.internal.measurement;

public class l1_2 {
    public static k1_2 F() {
        return new k1_2();
    }
}
