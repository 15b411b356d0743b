package com.talrolia.intelligenceportal.model;

import org.json.JSONObject;

/** Parses the raw reply {"header":{"retStatus","retMessage"},"body":{...}}. */
public class BaseParseResponse {

    /** Throws on a reply that is missing or not the protocol's JSON. */
    public ParseResponse parseResponse(Object raw) throws Exception {
        JSONObject reply = new JSONObject(String.valueOf(raw));
        JSONObject header = reply.getJSONObject("header");
        Object body = reply.opt("body");
        return new ParseResponse(new ParseResponse.Header(Integer.parseInt(header.optString("retStatus", "-1").trim()),
                header.optString("retMessage")), body == null ? new JSONObject() : body);
    }
}
