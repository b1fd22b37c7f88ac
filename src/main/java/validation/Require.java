/*
 * Argument checks that return the value unchanged, so they can wrap an expression inline, e.g.
 * name = Require.notEmpty(input).
 */
package validation;

import android.text.TextUtils;

public final class Require {
    public static String notEmpty(String value) {
        // TextUtils.isEmpty is true for null and for zero length, so both throw
        // IllegalArgumentException.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
