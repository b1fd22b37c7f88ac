// Stand-in for the transport library's holder of three values; as a priority config builder t is the
// delay, u the maximum delay and v the flags.
package com.google.common.reflect;

import java.util.Set;

import scheduling.PriorityConfig;

public class L_2 {
    public Object t;
    public Object u;
    public Object v;

    public L_2(int kind) {
    }

    public PriorityConfig e() {
        return new PriorityConfig((Long) t, (Long) u, (Set) v);
    }
}
