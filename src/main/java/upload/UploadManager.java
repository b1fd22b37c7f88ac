/*
 * Starts upload sessions on a single worker thread; dispatching lets only one start at a time, and
 * UploadPolicy decides per hint whether a session may start. Each session is a DispatchTask given
 * this manager, the hint's lower-cased name and the source, so the task reaches policy, identity
 * and context through it.
 */
package upload;

import android.content.Context;
import android.util.Log;

import app.dispatch.DispatchTask;

import com.alhpavpncore.beyla.impl.UploadPolicy;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Starts upload sessions (DispatchTask kind 7) on its own worker, one at a time. */
public final class UploadManager {
    public static final class Identity {
        public String userId;
    }

    public final UploadPolicy policy;
    public final Identity identity;
    public final Context context;
    /**
     * While true every hint is dropped; this class only ever sets it to true.
     */
    public volatile boolean dispatching;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public UploadManager(Context context, UploadPolicy policy, Identity identity) {
        this.context = context;
        this.policy = policy;
        this.identity = identity;
    }

    /** Starts a session for the hint unless one is running or the policy refuses it. */
    public synchronized void reportHint(UploadPolicy.UploadHint hint, String source) {
        Log.d("UploadManager", "hint " + hint + ": " + source);
        // The hint is logged even when dropped; test and set run in one synchronized method, so
        // two threads cannot both start a session.
        if (dispatching || !policy.allows(hint)) {
            return;
        }
        dispatching = true;
        worker.execute(new DispatchTask(this, hint.name().toLowerCase(Locale.ROOT), source));
    }
}
