/*
 * Declares queryToMap, which returns its result typed only as Object.
 */
package holder;

public interface ValueSource {
    Object queryToMap();
}
