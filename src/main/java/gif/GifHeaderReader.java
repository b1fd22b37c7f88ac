/*
 * Mutable pair of a GIF's data buffer and its parsed header, with no logic.
 */
package gif;

import java.nio.ByteBuffer;

/** Reads a GIF's header from its data; pooled and reused. */
public final class GifHeaderReader {
    public ByteBuffer data;
    public Object header;
}
