/*
 * Sends one batch of events as JSON to collectorUrl by POST and, on a 2xx answer, reads log_id
 * from the body and removes the batch from store. The outcome is left in fields for the caller: a
 * non-2xx status sets failedSimple, an I/O or JSON failure sets error, and success sets
 * uploadLogId.
 */
package upload;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.EventStore;

/** One POST of stored events to the collector. */
public final class UploadRequest {
    /** The collector's URL, a setting that the app points at its collector. */
    public static volatile String collectorUrl;

    /**
     * Must be set before upload; only a successful upload removes the sent events from it.
     */
    public EventStore store;
    public Exception error;
    public boolean failedSimple;
    public long uploadLogId;

    public boolean upload(Context context, ArrayList events, String userId) {
        try {
            // Body is {"user_id":...,"events":[...]} with each stored event as an element; a null
            // userId makes put leave out the user_id key.
            byte[] body = new JSONObject().put("user_id", userId).put("events", new JSONArray(events)).toString().getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) new URL(collectorUrl).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // Integer division maps 200 to 299 to 2, e.g. 503 / 100 is 5, so the batch stays
                // in the store.
                if (connection.getResponseCode() / 100 != 2) {
                    failedSimple = true;
                    return false;
                }
                // The response must be a JSON object with a numeric log_id, otherwise a
                // JSONException lands in error and the events stay.
                try (InputStream in = connection.getInputStream()) {
                    uploadLogId = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getLong("log_id");
                }
            } finally {
                // Runs on every path once the connection is open, including the early non-2xx
                // return.
                connection.disconnect();
            }
            // Reached only after a 2xx and a parsed log_id, so a failed upload never drops events
            // from the store.
            store.removeEvents(events);
            return true;
        } catch (IOException | JSONException e) {
            error = e;
            return false;
        }
    }
}
