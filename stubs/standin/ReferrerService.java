// Stand-in for the install referrer service: a Binder that answers a package's request with the referrer
// Bundle kept for that package ("install_referrer"), or null for a package it has none for.
package standin;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.G;
import com.google.android.gms.internal.measurement.J_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReferrerService extends Binder {
    public final Map<String, String> referrers = new ConcurrentHashMap<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(J_2.DESCRIPTOR);
        Bundle request = (Bundle) G.a(data, Bundle.CREATOR);
        String referrer = referrers.get(request.getString("package_name"));
        Bundle response = null;
        if (referrer != null) {
            response = new Bundle();
            // Only install_referrer goes into the reply, whereas the Play Store's referrer service
            // also returns the click and install-begin timestamps.
            response.putString("install_referrer", referrer);
        }
        reply.writeNoException();
        G.c(reply, response);
        return true;
    }
}
