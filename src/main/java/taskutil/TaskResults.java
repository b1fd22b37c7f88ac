/*
 * Factory for finished JobImpl values, never cancelled: success carries a result, failure an
 * error.
 */
package taskutil;

import task.JobImpl;

public final class TaskResults {
    public static JobImpl forSuccess(Object result) {
        return new JobImpl(result, null, false);
    }

    public static JobImpl forFailure(Exception error) {
        return new JobImpl(null, error, false);
    }
}
