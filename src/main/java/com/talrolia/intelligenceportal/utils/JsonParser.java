package com.talrolia.intelligenceportal.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the text out of the speech recogniser's JSON results. */
public class JsonParser {

    /**
     * The dictation result {"sn":..,"ws":[{"cw":[{"w":"word"},..]},..]}: the first candidate word
     * of each segment, joined. Empty if the JSON cannot be read.
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
