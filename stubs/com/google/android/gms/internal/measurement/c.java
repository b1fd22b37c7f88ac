// Stand-in for the measurement SDK's event as the event-editing evaluator sees it.
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.Objects;

public class c {
    public final String a;
    public final Map params;
    public final long timestamp;

    public c(Map params, String name, long timestamp) {
        this.params = params;
        this.a = name;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c && a.equals(((c) other).a) && params.equals(((c) other).params) && timestamp == ((c) other).timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, params, timestamp);
    }
}
