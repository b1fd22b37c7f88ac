/*
 * normalizeValue narrows event parameter values to three stored types, and putValue writes such a
 * value back into a Bundle under the matching type.
 */
package analytics;

import android.os.Bundle;

/** Turns event parameter values into the ones that are stored: String, Long or Double. */
public final class ParamUtils {
    /** The storable form of value, or null when it has none. */
    public Object normalizeValue(Object value, String name) {
        if (value instanceof String || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            // Whole-number boxes widen to Long without loss; for example, (short) 7 becomes 7L.
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Boolean) {
            // Booleans are stored as numbers: true becomes 1L and false becomes 0L.
            return (Boolean) value ? 1L : 0L;
        }
        // Every other type, null included, gives null.
        return null;
    }

    public void putValue(Bundle bundle, String name, Object value) {
        if (value instanceof Long) {
            bundle.putLong(name, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(name, (Double) value);
        } else {
            // Anything that is not a Long or a Double is stored as text, so a null value becomes
            // the string "null".
            bundle.putString(name, String.valueOf(value));
        }
    }
}
