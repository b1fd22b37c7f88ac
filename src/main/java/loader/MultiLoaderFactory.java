/*
 * Single lookup by model class and data class, returning a raw-typed Loader.
 */
package loader;

/** Builds the loader for a model class and data class; the caller hands it in. */
public interface MultiLoaderFactory {
    Loader build(Class modelClass, Class dataClass);
}
