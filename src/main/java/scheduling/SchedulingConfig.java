/*
 * Immutable bundle of a TimeSource and a raw map of configs; neither is copied or checked.
 */
package scheduling;

import java.util.Map;

import time.TimeSource;

/** The clock and the PriorityConfig of each priority. */
public final class SchedulingConfig {
    public final TimeSource clock;
    public final Map configs;

    public SchedulingConfig(TimeSource clock, Map configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
