// Stand-in for the Adjust SDK's event success result: the public fields that the page bridge reads.
package com.adjust.sdk;

import org.json.JSONObject;

public class AdjustEventSuccess {
    public String eventToken, message, adid, timestamp, callbackId;
    public JSONObject jsonResponse;
}
