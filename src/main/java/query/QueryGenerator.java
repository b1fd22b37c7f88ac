/*
 * Builds a JSON query string from the ad format's name and the request's extras, each value
 * converted by JSONObject.wrap, and hands it to the callback on the calling thread before
 * returning.
 */
package query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;

import org.json.JSONException;
import org.json.JSONObject;

import request.BannerRequest;

/** A plain stand-in for ad query generation: the query is JSON of the format and the request's extras. */
public final class QueryGenerator {
    public static void generate(Context context, AdFormat format, BannerRequest request, com.bumptech.glide.d callback) {
        JSONObject extras = new JSONObject();
        try {
            for (String key : request.extras.keySet()) {
                extras.put(key, JSONObject.wrap(request.extras.get(key)));
            }
            // Output looks like {"format":"BANNER","extras":{"k":"v"}}, as the banner test
            // expects; a JSONException becomes an IllegalArgumentException and the callback is
            // then never called.
            callback.onSuccess(new JSONObject().put("format", format.name()).put("extras", extras).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
