/*
 * Callback that receives the ConnectionResult of a failed service connection.
 */
package connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureListener {
    void onConnectionFailed(ConnectionResult result);
}
