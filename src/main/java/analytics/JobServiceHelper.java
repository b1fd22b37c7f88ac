/*
 * Reports a job as done to the JobService it was built with.
 */
package analytics;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Finishes the analytics job service's jobs. */
public final class JobServiceHelper {
    private final JobService service;

    public JobServiceHelper(JobService service) {
        this.service = service;
    }

    public void finishJob(JobParameters parameters) {
        // Passing false tells the system the job needs no reschedule, so it is not retried.
        service.jobFinished(parameters, false);
    }
}
