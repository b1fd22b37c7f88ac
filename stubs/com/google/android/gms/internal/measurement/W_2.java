// Stand-in for the measurement SDK's callback for one String result; the caller hands it in.
package com.google.android.gms.internal.measurement;

public interface W_2 {
    void onResult(String value);
}
