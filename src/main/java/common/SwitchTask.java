/*
 * A Runnable that casts its target to UpdateListener and calls onConsentInfoUpdateSuccess. run
 * ignores kind, so a target that is not an UpdateListener throws ClassCastException.
 */
package common;

import listeners.UpdateListener;

/** Kind 19: tells an UpdateListener that the consent information was updated. */
public final class SwitchTask implements Runnable {
    public final int kind;
    private final Object target;

    public SwitchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((UpdateListener) target).onConsentInfoUpdateSuccess();
    }
}
