/*
 * Immutable pairing of a data class with its DataEncoder; neither is checked for null.
 */
package registry;

import encode.DataEncoder;

/** The encoder registered for a data class. */
public final class EncoderEntry {
    public final Class dataClass;
    public final DataEncoder encoder;

    public EncoderEntry(Class dataClass, DataEncoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
