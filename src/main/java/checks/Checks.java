/*
 * require throws IllegalStateException with String.valueOf(message) as its text, "null" for a null
 * message, when condition is false.
 */
package checks;

public final class Checks {
    public static void require(Object message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
