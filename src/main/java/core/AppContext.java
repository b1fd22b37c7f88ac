/*
 * A global static field, null until assigned, for any code that needs a Context.
 */
package core;

import android.content.Context;

/** The application context, set by the app when it starts. */
public final class AppContext {
    public static Context context;
}
