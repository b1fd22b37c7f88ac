/*
 * Outcome contract: a success flag and the failure exception, if any.
 */
package task;

/** The outcome of an asynchronous job. */
public interface Job {
    boolean succeeded();

    Exception failure();
}
