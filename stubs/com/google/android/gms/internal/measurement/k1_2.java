// Stand-in for the builder of one measurement event parameter: its name and value.
package com.google.android.gms.internal.measurement;

public class k1_2 {
    public String name;
    public Object value;

    public void g(String name) {
        this.name = name;
    }
}
