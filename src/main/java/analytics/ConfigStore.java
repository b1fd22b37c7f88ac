/*
 * Two thread-safe maps keyed by package name; ConcurrentHashMap rejects null keys and null values.
 */
package analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Event-editing configs (R0_2) and their loaded evaluators (w_2), by package name. */
public final class ConfigStore {
    public final Map<String, Object> configs = new ConcurrentHashMap<>();
    public final Map<String, Object> evaluators = new ConcurrentHashMap<>();
}
