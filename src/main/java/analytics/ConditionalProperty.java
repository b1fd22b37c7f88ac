/*
 * Wraps one UserAttribute; the engine stores and deletes the property by that attribute's name.
 */
package analytics;

/** A user property that is set once a condition is met. */
public final class ConditionalProperty {
    public final UserAttribute property;

    public ConditionalProperty(UserAttribute property) {
        this.property = property;
    }
}
