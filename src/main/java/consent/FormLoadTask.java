/*
 * run loads the view's own HTML with its base URL, then stores the view as the loader's
 * cachedForm. Like any WebView call, it must run on the thread the view was created on.
 */
package consent;

/** Kind 0: loads the form page into its view and keeps the view as the loader's cached form. */
public final class FormLoadTask implements Runnable {
    public final int kind;
    private final FormLoader loader;
    private final FormView view;

    public FormLoadTask(int kind, FormLoader loader, FormView view) {
        this.kind = kind;
        this.loader = loader;
        this.view = view;
    }

    @Override
    public void run() {
        view.loadDataWithBaseURL(view.resources.baseUrl, view.resources.html, "text/html", "UTF-8", null);
        loader.cachedForm = view;
    }
}
