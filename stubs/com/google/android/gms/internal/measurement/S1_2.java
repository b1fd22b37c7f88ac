// Stand-in for the transport library's scheduling config builder: t is the clock, u the per-priority map.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;

public class S1_2 {
    public Object t;
    public Object u = new HashMap<>();

    public S1_2(int kind) {
    }
}
