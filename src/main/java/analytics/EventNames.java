/*
 * Parallel arrays: "_s" at index 3 pairs with "session_start", so both arrays must keep the same
 * order and length.
 */
package analytics;

/** Internal event names and, at the same index, their public names. */
public final class EventNames {
    public static final String[] internalNames = {"_cmp", "_e", "_f", "_s", "_ssr"};
    public static final String[] publicNames = {"campaign_details", "user_engagement", "first_open", "session_start", "screen_view"};
}
