package cn.cloudwalk.libproject.util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the CloudWalk library's JSON helpers used to build the content that a request signs:
 * the JSON's top-level fields sorted by name, and their "k=v&k=v" join.
 */
public class JSONUtil {

    public static Map<String, String> getSortedMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new TreeMap<String, String>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, object.isNull(key) ? null : String.valueOf(object.get(key)));
        }
        return map;
    }

    /** Fields with an empty value are left out. */
    public static String getSignContent(Map<String, String> map) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (entry.getValue() == null || entry.getValue().length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return content.toString();
    }
}
