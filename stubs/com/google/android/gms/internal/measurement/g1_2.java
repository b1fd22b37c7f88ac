// Stand-in for the builder of the measurement SDK's default event parameters message.
package com.google.android.gms.internal.measurement;

public class g1_2 {
    public Object t;

    /** Makes the message that the builder fills, once. */
    public void d() {
        if (t == null) {
            t = new h1_2();
        }
    }

    public void f(k1_2 param) {
        d();
        ((h1_2) t).params.add(param);
    }

    public h1_2 b() {
        d();
        return (h1_2) t;
    }
}
