/*
 * onUploadFinished records whether the last upload fully succeeded. allows consults that flag and
 * the event store, but only for CONTINUE_UPLOAD hints. The flag is volatile, so a result recorded
 * on one thread is seen by checks on another.
 */
package com.alhpavpncore.beyla.impl;

import store.EventStore;

/** Decides which upload hints start an upload, from the outcome of the last one. */
public final class UploadPolicy {
    public enum UploadHint {
        CONTINUE_UPLOAD, NEW_EVENT, TIMER
    }

    public static final class Config {
        public boolean uploadNow;
    }

    public final Config config = new Config();
    private volatile boolean lastSucceeded;

    /** A CONTINUE_UPLOAD is allowed only while events remain and the last upload succeeded. */
    public boolean allows(UploadHint hint) {
        // && binds tighter than ||, so the store is loaded only when the hint is CONTINUE_UPLOAD
        // and lastSucceeded is true.
        return hint != UploadHint.CONTINUE_UPLOAD || lastSucceeded && !EventStore.getInstance().loadEvents().isEmpty();
    }

    public void onUploadFinished(Exception error, boolean netSucceed, boolean failedSimple) {
        // All three conditions must hold. For example, a null error with netSucceed true but
        // failedSimple true still counts as failed.
        lastSucceeded = error == null && netSucceed && !failedSimple;
    }
}
