/*
 * One-shot completion: listeners added before complete are queued and run by it, those added
 * afterwards run at once, each through its own executor. The value is stored but never read by the
 * code here.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A result that completes once; listeners run on their executor when it completes. */
public final class PendingResult {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;

    public void complete(Object value) {
        List<Runnable> toRun;
        synchronized (this) {
            // A second complete throws IllegalStateException, so each result must be completed
            // exactly once.
            if (complete) {
                throw new IllegalStateException("Result already complete");
            }
            complete = true;
            result = value;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Listeners are dispatched outside the lock, so one may call addListener without waiting
        // on this object's monitor.
        toRun.forEach(Runnable::run);
    }

    public void addListener(Executor executor, Runnable listener) {
        Runnable onExecutor = () -> executor.execute(listener);
        synchronized (this) {
            if (!complete) {
                listeners.add(onExecutor);
                return;
            }
        }
        // Already complete: the caller's thread hands the listener to its executor at once.
        onExecutor.run();
    }
}
