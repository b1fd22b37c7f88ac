/*
 * Builds a Loader, given a MultiLoaderFactory it may use to obtain other loaders.
 */
package loader;

public interface LoaderFactory {
    Loader createModelLoader(MultiLoaderFactory multiFactory);
}
