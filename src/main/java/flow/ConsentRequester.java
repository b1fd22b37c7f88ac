/*
 * Holds the FormLoader passed in and the shared MainThread handler, read once when each instance
 * is created.
 */
package flow;

import android.os.Handler;

import consent.FormLoader;
import consent.MainThread;

/** Requests consent information and preloads the consent form. */
public final class ConsentRequester {
    public final Handler mainHandler = MainThread.handler;
    public final FormLoader formLoader;

    public ConsentRequester(FormLoader formLoader) {
        this.formLoader = formLoader;
    }
}
