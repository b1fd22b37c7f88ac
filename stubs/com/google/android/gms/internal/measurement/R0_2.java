// Stand-in for the measurement SDK's event-editing config: rules of {event name, action, arguments...}.
package com.google.android.gms.internal.measurement;

import java.util.Arrays;
import java.util.List;

public class R0_2 {
    public final List<String[]> rules;

    public R0_2(String[]... rules) {
        this.rules = Arrays.asList(rules);
    }

    public int r() {
        return rules.size();
    }
}
