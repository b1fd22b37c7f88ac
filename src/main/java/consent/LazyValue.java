/*
 * get is synchronized and drops the supplier once it returns, so later calls return the stored
 * value, even null. If the supplier throws, the next get tries again.
 */
package consent;

import java.util.function.Supplier;

/** A value computed once, on the first get. */
public final class LazyValue {
    private Supplier<?> supplier;
    private Object value;

    public LazyValue(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
