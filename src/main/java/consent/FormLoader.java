/*
 * Holds suppliers for form resources and builders. cachedForm is volatile, so a view stored by
 * FormLoadTask is seen by other threads.
 */
package consent;

import java.util.function.Supplier;

/** Loads consent forms and keeps the last one loaded as the cached form. */
public final class FormLoader {
    public final Supplier<FormResources> resources;
    public final Supplier<FormBuilder> builderProvider;
    public volatile FormView cachedForm;

    public FormLoader(Supplier<FormResources> resources, Supplier<FormBuilder> builderProvider) {
        this.resources = resources;
        this.builderProvider = builderProvider;
    }
}
