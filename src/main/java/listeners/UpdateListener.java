/*
 * Callback interface with one no-argument method that returns nothing.
 */
package listeners;

/** Told when the consent information has been updated. */
public interface UpdateListener {
    void onConsentInfoUpdateSuccess();
}
