// Stand-in for the measurement SDK's event-editing evaluator. A rule {name, "set", key, value} sets a
// parameter of the event and {name, "create", newName} creates an event with the edited parameters.
package com.google.android.gms.internal.measurement;

import com.google.common.reflect.L_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class w_2 {
    public final L_2 c = new L_2(0);
    private final R0_2 config;

    public w_2(R0_2 config) {
        this.config = config;
    }

    /** Applies the rules for the event: c.t is the input, c.u the output, c.v the created events. */
    public boolean b(c event) throws zzc {
        HashMap params = new HashMap<>(event.params);
        List<c> created = new ArrayList<>();
        boolean applied = false;
        for (String[] rule : config.rules) {
            if (!rule[0].equals(event.a)) {
                continue;
            }
            if ("set".equals(rule[1])) {
                params.put(rule[2], rule[3]);
            } else if ("create".equals(rule[1])) {
                created.add(new c(new HashMap<>(params), rule[2], event.timestamp));
            } else {
                throw new zzc("Cannot apply rule " + rule[1]);
            }
            applied = true;
        }
        c.t = event;
        c.u = new c(params, event.a, event.timestamp);
        c.v = created;
        return applied;
    }
}
