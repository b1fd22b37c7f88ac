/*
 * Immutable per-priority settings; the flags set is kept by reference, not copied, and its element
 * type is left raw.
 */
package scheduling;

import java.util.Set;

/** How one priority's work is scheduled: its delay, the longest it may wait, and its conditions. */
public final class PriorityConfig {
    public final long delay;
    public final long maxAllowedDelay;
    public final Set flags;

    public PriorityConfig(long delay, long maxAllowedDelay, Set flags) {
        this.delay = delay;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
