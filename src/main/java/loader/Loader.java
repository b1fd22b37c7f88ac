/*
 * Common contract for the loaders here; each implementation casts the untyped model itself.
 */
package loader;

import java.io.IOException;
import java.io.InputStream;

/** Loads a model's data as a stream. */
public interface Loader {
    InputStream load(Object model) throws IOException;
}
