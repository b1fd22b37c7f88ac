/*
 * Maps a finished Job to a follow-up result typed only as Object.
 */
package task;

/** Continues from a finished job with another result. */
public interface JobContinuation {
    Object handleAppSetIdTask(Job task);
}
