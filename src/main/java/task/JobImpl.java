/*
 * Immutable Job whose success needs no error and no cancellation; result is kept even when the job
 * failed.
 */
package task;

public final class JobImpl implements Job {
    public final Object result;
    public final Exception error;
    public final boolean cancelled;

    public JobImpl(Object result, Exception error, boolean cancelled) {
        this.result = result;
        this.error = error;
        this.cancelled = cancelled;
    }

    @Override
    public boolean succeeded() {
        // A cancelled job with no error is not a success, yet failure returns null.
        return error == null && !cancelled;
    }

    @Override
    public Exception failure() {
        return error;
    }
}
