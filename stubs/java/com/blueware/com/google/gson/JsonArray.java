package com.blueware.com.google.gson;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the BlueWare agent's copy of Gson's JsonArray. */
public class JsonArray extends JsonElement {
    private final List<JsonElement> elements = new ArrayList<JsonElement>();

    public void add(JsonElement element) {
        elements.add(element);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(elements.get(i));
        }
        return sb.append(']').toString();
    }
}
