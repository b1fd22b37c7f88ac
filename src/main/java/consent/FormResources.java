/*
 * An immutable pair passed to WebView.loadDataWithBaseURL, where baseUrl resolves the HTML's
 * relative links.
 */
package consent;

/** What a consent form page needs to load: its base URL and HTML. */
public final class FormResources {
    public final String baseUrl;
    public final String html;

    public FormResources(String baseUrl, String html) {
        this.baseUrl = baseUrl;
        this.html = html;
    }
}
