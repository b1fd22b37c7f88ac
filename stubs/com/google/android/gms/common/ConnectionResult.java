// Stand-in for Play services' connection result: the error code of a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {
    /**
     * This is a public field here, whereas Play services' ConnectionResult exposes the code
     * through getErrorCode().
     */
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
