// Stand-in for the transport scheduler's config, with its job conditions.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Only the Flag enum exists here, whereas the transport runtime's SchedulerConfig also has a
 * builder, per-priority configs and methods that compute delays and configure jobs.
 */
public abstract class SchedulerConfig {
    public enum Flag {
        NETWORK_UNMETERED, DEVICE_IDLE, DEVICE_CHARGING
    }
}
