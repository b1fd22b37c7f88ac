/*
 * build captures the current resources and returns a Form whose LazyValue creates a FormView from
 * them on the first get.
 */
package consent;

import android.content.Context;

/** Builds a consent form over its resources; the form's view is made when first asked for. */
public final class FormBuilder {
    public static final class Form {
        public final LazyValue formProvider;

        Form(LazyValue formProvider) {
            this.formProvider = formProvider;
        }
    }

    public FormResources resources;
    private final Context context;

    public FormBuilder(Context context) {
        this.context = context;
    }

    public Form build() {
        // Copied to a local, so a later change to resources does not affect forms already built.
        FormResources formResources = resources;
        return new Form(new LazyValue(() -> new FormView(context, formResources)));
    }
}
