// Stand-in for the ads SDK's event listener interface: one event by name with its parameters.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface G9 {
    void h(String name, Map params);
}
