/*
 * The calls clients make to the analytics service. Each may throw RemoteException, which
 * RemoteServiceClient catches when sending events.
 */
package analytics;

import android.os.Bundle;
import android.os.RemoteException;

/** The analytics service as its clients call it. */
public interface RemoteService {
    String getAppInstanceId(AppInfo app) throws RemoteException;

    void setDefaultEventParams(Bundle params, AppInfo app) throws RemoteException;

    void logEvent(EventParcel event, AppInfo app) throws RemoteException;
}
