/*
 * forResult returns a PendingResult that is already completed with the given value.
 */
package consent;

import tasks.PendingResult;

public final class Results {
    public static PendingResult forResult(Object value) {
        PendingResult result = new PendingResult();
        result.complete(value);
        return result;
    }
}
