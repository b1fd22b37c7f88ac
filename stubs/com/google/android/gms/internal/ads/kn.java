// Stand-in for the ads SDK's context that a report is made in.
package com.google.android.gms.internal.ads;

public class kn {
}
