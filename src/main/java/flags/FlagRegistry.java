/*
 * Process-wide map from X6 flags to their set values, where reading an unset flag with get yields
 * that flag's defaultValue instead of null.
 */
package flags;

import com.google.android.gms.internal.ads.X6;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad flags' values: the set value of a flag, else its default. */
public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();

    public final Map<X6, Object> values = new ConcurrentHashMap<X6, Object>() {
        @Override
        public Object get(Object flag) {
            Object value = super.get(flag);
            // ConcurrentHashMap stores no null values, so null here always means unset; only get
            // is overridden, so entrySet and other views show set values only.
            return value != null ? value : ((X6) flag).defaultValue;
        }
    };
}
