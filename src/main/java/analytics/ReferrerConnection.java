/*
 * ServiceConnection callbacks arrive on the main thread. onServiceConnected only hands off to the
 * analytics worker, so the request itself does not run on the main thread.
 */
package analytics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.dispatch.DispatchTask;

import com.google.android.gms.internal.measurement.J_2;

/** The connection to the install referrer service; once bound, the request (kind 16) runs on the worker. */
public final class ReferrerConnection implements ServiceConnection {
    public final ReferrerClient client;
    public final String packageName;

    public ReferrerConnection(ReferrerClient client, String packageName) {
        this.client = client;
        this.packageName = packageName;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A null binder is passed on as a null argument rather than wrapped, so the queued task
        // receives null.
        client.runtime.scheduler.submit(new DispatchTask(16, binder == null ? null : new J_2(binder), null, this));
    }

    /**
     * A disconnect is ignored; nothing is cancelled or unbound.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
