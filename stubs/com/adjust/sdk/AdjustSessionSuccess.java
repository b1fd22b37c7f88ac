// Stand-in for the Adjust SDK's session success result: the public fields that the page bridge reads.
package com.adjust.sdk;

import org.json.JSONObject;

public class AdjustSessionSuccess {
    public String message, adid, timestamp;
    public JSONObject jsonResponse;
}
