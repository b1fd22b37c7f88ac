/*
 * Moves event data between Bundles, plain maps and the message types from
 * com.google.android.gms.internal.measurement.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.c;
import com.google.android.gms.internal.measurement.k1_2;

import java.util.HashMap;
import java.util.Map;

/** Converts events and parameters between bundles, messages and the evaluator's form. */
public final class ProtoUtils {
    public void setValue(k1_2 param, Object value) {
        param.value = value;
    }

    /** The bundle as a map; with nested, bundles inside it become maps too. */
    public static HashMap toMap(Bundle bundle, boolean nested) {
        HashMap map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Recurses only when nested is true. For example, {a:1, b:{c:2}} with nested gives a
            // map whose b entry is itself a map; without nested, b stays a Bundle.
            map.put(key, nested && value instanceof Bundle ? toMap((Bundle) value, true) : value);
        }
        return map;
    }

    public static EventParcel toEvent(c event) {
        Bundle params = new Bundle();
        // Each entry's key must be a String, or the cast throws ClassCastException. Values go
        // through putValue, so anything that is not a Long or a Double becomes a string.
        for (Object entry : event.params.entrySet()) {
            new ParamUtils().putValue(params, (String) ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
        }
        // The origin is always "app".
        return new EventParcel(event.a, new EventParams(params), "app", event.timestamp);
    }
}
