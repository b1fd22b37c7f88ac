/*
 * Singleton in-memory queue: addEvent stamps each event with the next sn, loadEvents returns a
 * snapshot for upload, and removeEvents drops those sent. Every method locks the instance, so sn
 * values stay unique and increasing.
 */
package store;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The events waiting for upload, each numbered by "sn" in the order stored. */
public final class EventStore {
    private static final EventStore INSTANCE = new EventStore();

    private final List<JSONObject> events = new ArrayList<>();
    private long lastEventSn;

    public static EventStore getInstance() {
        return INSTANCE;
    }

    public synchronized void addEvent(JSONObject event) throws JSONException {
        // Pre-increment makes the first sn 1; put changes and returns the caller's object, so the
        // stored entry is that same object.
        events.add(event.put("sn", ++lastEventSn));
    }

    public synchronized long getLastEventSn() {
        return lastEventSn;
    }

    public synchronized ArrayList<JSONObject> loadEvents() {
        // A copy, so events added during an upload do not change the list being sent.
        return new ArrayList<>(events);
    }

    public synchronized void removeEvents(List<JSONObject> uploaded) {
        // JSONObject does not override equals, so only the very objects returned by loadEvents are
        // removed; equal-looking copies stay.
        events.removeAll(uploaded);
    }
}
