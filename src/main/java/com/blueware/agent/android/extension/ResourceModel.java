package com.blueware.agent.android.extension;

import com.blueware.com.google.gson.JsonObject;
import com.blueware.com.google.gson.JsonPrimitive;

/**
 * One resource that a page loaded (script, image, style sheet...), with its start and duration
 * in milliseconds.
 */
public class ResourceModel
{
    public String url;
    public String type;
    public long startTime;
    public long duration;
    
    public JsonObject asJsonObject()
    {
        JsonObject json = new JsonObject();
        json.add("url", new JsonPrimitive(url == null ? "" : url));
        json.add("type", new JsonPrimitive(type == null ? "" : type));
        json.add("startTime", new JsonPrimitive(startTime));
        json.add("duration", new JsonPrimitive(duration));
        return json;
    }
}
