/*
 * Process-wide singleton grouping service accessors; callers reach cookies through
 * instance.cookies.
 */
package services;

import android.webkit.CookieManager;

/** The system services that ad code reaches. */
public final class ServiceRegistry {
    public static final ServiceRegistry instance = new ServiceRegistry();

    public final Cookies cookies = new Cookies();

    public static final class Cookies {
        /** The WebView cookie manager, or null where the device has none. */
        public CookieManager getCookieManager() {
            try {
                return CookieManager.getInstance();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
