package com.talrolia.intelligenceportal_demo.lineartemplate;

import android.content.Context;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把页面模板（JSON）解析成一组纵向排列的行。模板格式见 assets/defaultperson.persontemplate：
 * topList 是顶部模块，itemList 的每一项是一行 {moudleKey, title, value, dict}
 */
public class LinearParseService {

    /**
     * Builds the "我的" rows of the template into the layout, replacing what it held. Text that
     * is not a template gives a template with no rows.
     */
    public LinearTemplate parseMy(Context context, LinearLayout layout, String template) {
        JSONArray items = null;
        try {
            items = new JSONObject(template).optJSONArray("itemList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LinearTemplate(context, layout, items == null ? new JSONArray() : items);
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String convertStreamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
