package cn.com.pelrara.util.netutil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 对象与 JSON 的互转。
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String bean2json(Object bean) {
        return gson.toJson(bean);
    }

    /** JSON 为空或格式不符时返回 null。 */
    public static <T> T json2bean(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
