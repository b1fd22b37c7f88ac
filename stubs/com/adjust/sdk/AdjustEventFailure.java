// Stand-in for the Adjust SDK's event failure result: the public fields that the page bridge reads.
package com.adjust.sdk;

import org.json.JSONObject;

public class AdjustEventFailure {
    public String eventToken, message, adid, timestamp, callbackId;
    public boolean willRetry;
    public JSONObject jsonResponse;
}
