/*
 * Looks names up in parallel arrays; for example, map("_e", EventNames.internalNames,
 * EventNames.publicNames) gives "user_engagement".
 */
package consent;

public final class NameMapper {
    /** The entry of {@code to} at the index of name in {@code from}, else null. */
    public static String map(String name, String[] from, String[] to) {
        // Scans only up to the length of the shorter array; a null entry in from throws
        // NullPointerException.
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
