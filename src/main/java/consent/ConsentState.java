/*
 * Holds the privacy options requirement status, UNKNOWN until set; it is volatile so updates are
 * seen across threads.
 */
package consent;

import com.google.android.ump.ConsentInformation;

public final class ConsentState {
    public volatile ConsentInformation.PrivacyOptionsRequirementStatus privacyOptionsStatus = ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN;
}
