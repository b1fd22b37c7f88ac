// Stand-in for the consent SDK's consent information: its privacy options status.
package com.google.android.ump;

/**
 * Only the enum is kept here, whereas the consent SDK's ConsentInformation also declares methods
 * such as getConsentStatus and requestConsentInfoUpdate.
 */
public interface ConsentInformation {
    enum PrivacyOptionsRequirementStatus {
        UNKNOWN, REQUIRED, NOT_REQUIRED
    }
}
