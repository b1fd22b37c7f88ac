/*
 * Clock abstraction returning the time as a long, in units the implementation chooses.
 */
package time;

public interface TimeSource {
    long getTime();
}
