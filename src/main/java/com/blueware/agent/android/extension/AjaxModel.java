package com.blueware.agent.android.extension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One AJAX request that a page made: its URL, method, HTTP status, start (milliseconds since the
 * epoch) and duration in milliseconds.
 */
public class AjaxModel
{
    public String url;
    public String method;
    public int status;
    public long startTime;
    public long duration;
    
    /**
     * A record is kept only when it names its URL and its times are not negative.
     */
    public boolean valid()
    {
        return url != null && url.length() > 0 && startTime >= 0 && duration >= 0;
    }
    
    public JSONObject getJsonObject()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("url", url);
            json.put("method", method == null ? "GET" : method);
            json.put("status", status);
            json.put("startTime", startTime);
            json.put("duration", duration);
        }
        catch (JSONException e)
        {
            // keys are fixed and values are plain, so this does not happen
        }
        return json;
    }
}
