// Stand-in for the ads SDK's ad formats.
package com.google.android.gms.ads;

public enum AdFormat {
    /**
     * Only BANNER is defined here, whereas the ads SDK's AdFormat also has formats such as
     * INTERSTITIAL, REWARDED and NATIVE.
     */
    BANNER
}
