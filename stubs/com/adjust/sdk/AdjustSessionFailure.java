// Stand-in for the Adjust SDK's session failure result: the public fields that the page bridge reads.
package com.adjust.sdk;

import org.json.JSONObject;

public class AdjustSessionFailure {
    public String message, adid, timestamp;
    public boolean willRetry;
    public JSONObject jsonResponse;
}
