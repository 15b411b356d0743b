package com.talrolia.intelligenceportal.activity.all;

import java.util.List;

/**
 * "全部"模板（DataDictionary 的 "allTemp"，即 2307 返回的 templateData.all）中的分组，字段名与模板 JSON 的键相同。
 */
public class ALLMoudleInfo {

    public static class ModuleListBeanX {
        private String classify;
        private List<ModuleListBean> moduleList;

        public String getClassify() {
            return classify;
        }

        public List<ModuleListBean> getModuleList() {
            return moduleList;
        }

        public static class ModuleListBean {
            private String key;
            private String name;
            private String pic;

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
    }
}
