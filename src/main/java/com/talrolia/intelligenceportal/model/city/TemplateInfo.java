package com.talrolia.intelligenceportal.model.city;

/**
 * 模板中的一个模块：key、名称和图标路径（也是服务搜索 2340 返回的 searchList 中的一项）。
 */
public class TemplateInfo {
    private String key;
    private String name;
    private String pic;

    public TemplateInfo(String key, String name, String pic) {
        this.key = key;
        this.name = name;
        this.pic = pic;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
