/*
 * Runs submitted tasks one at a time, in submission order, on a single executor thread. The thread
 * factory stores that thread's reference so assertOnWorker can compare against it.
 */
package analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The one analytics worker thread. */
public final class Scheduler {
    private volatile Thread worker;
    /**
     * The factory sets worker when the executor makes its thread, on the first submit. Until then
     * worker is null and assertOnWorker throws on every thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> worker = new Thread(task, "analytics-worker"));

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public void assertOnWorker() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
