// Stand-in for Play services' lifecycle callback: empty hooks that a caller's subclass overrides.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {
    /** onCreate with the callback's saved state. */
    public void c(Bundle savedState) {
    }

    /** onStart. */
    public void f() {
    }

    /** onResume. */
    public void d() {
    }

    /** onStop. */
    public void g() {
    }
}
