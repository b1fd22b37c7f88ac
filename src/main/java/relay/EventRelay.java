/*
 * Mutable slot for a cf handler, null until something assigns one.
 */
package relay;

import com.google.android.gms.internal.ads.cf;

/** Passes ad events on to its handler, if it has one. */
public final class EventRelay {
    public cf handler;
}
