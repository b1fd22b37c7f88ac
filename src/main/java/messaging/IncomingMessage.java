/*
 * Immutable wrapper holding the delivered Intent by reference, as passed in.
 */
package messaging;

import android.content.Intent;

/** A message delivered to the app, as its Intent. */
public final class IncomingMessage {
    public final Intent intent;

    public IncomingMessage(Intent intent) {
        this.intent = intent;
    }
}
