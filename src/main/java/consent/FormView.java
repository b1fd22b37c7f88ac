/*
 * A WebView that carries the resources FormLoadTask loads into it. preloading is a volatile flag
 * that can be read and set across threads.
 */
package consent;

import android.content.Context;
import android.webkit.WebView;

/** The WebView that shows a consent form. */
public final class FormView extends WebView {
    public final FormResources resources;
    public volatile boolean preloading;

    public FormView(Context context, FormResources resources) {
        super(context);
        this.resources = resources;
    }
}
