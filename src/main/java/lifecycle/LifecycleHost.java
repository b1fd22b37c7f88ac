/*
 * Plain mutable holder; state starts at zero and savedState at null.
 */
package lifecycle;

import android.os.Bundle;

/** A lifecycle fragment: its lifecycle state and the Bundle it was restored from. */
public final class LifecycleHost {
    public int state;
    public Bundle savedState;
}
