// Stand-in for the measurement SDK's default event parameters message; c() gives its bytes as UTF-8 JSON.
package com.google.android.gms.internal.measurement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class h1_2 {
    long timestamp;
    final List<k1_2> params = new ArrayList<>();

    public static g1_2 E() {
        return new g1_2();
    }

    public static void B(long timestamp, h1_2 message) {
        message.timestamp = timestamp;
    }

    /**
     * Unlike a generated protobuf message, whose bytes are its wire encoding, this stub serializes
     * to JSON.
     */
    public byte[] c() {
        try {
            JSONObject values = new JSONObject();
            for (k1_2 param : params) {
                values.put(param.name, param.value);
            }
            return new JSONObject().put("timestamp", timestamp).put("params", values).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
