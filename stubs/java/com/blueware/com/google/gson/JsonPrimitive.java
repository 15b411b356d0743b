package com.blueware.com.google.gson;

import org.json.JSONObject;

/** Stand-in: the BlueWare agent's copy of Gson's JsonPrimitive (a string or a number). */
public class JsonPrimitive extends JsonElement {
    private final Object value;

    public JsonPrimitive(String value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        this.value = value;
    }

    public JsonPrimitive(Number value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        this.value = value;
    }

    @Override
    public String toString() {
        return value instanceof String ? JSONObject.quote((String) value) : value.toString();
    }
}
