/*
 * Carries one JobServiceHelper, fixed at construction, for finishing the job it belongs to.
 */
package jobs;

import analytics.JobServiceHelper;

/** Called back when a job's last upload is done. */
public final class JobCallback {
    public final JobServiceHelper service;

    public JobCallback(JobServiceHelper service) {
        this.service = service;
    }
}
