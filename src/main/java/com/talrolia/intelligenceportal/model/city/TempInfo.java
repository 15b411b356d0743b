package com.talrolia.intelligenceportal.model.city;

import java.util.List;

/**
 * 首页模板（请求 2307 返回的 templateData 中的 "home" 部分），字段名与模板 JSON 的键相同。
 */
public class TempInfo {
    private Common common;
    private List<SpecialBean> special;
    private NewsBean news;
    private List<TakeBean> take;
    private NavigationBean navigation;
    private WalletBean wallet;
    private ScoreBean score;

    public Common getCommon() {
        return common;
    }

    public List<SpecialBean> getSpecial() {
        return special;
    }

    public NewsBean getNews() {
        return news;
    }

    public List<TakeBean> getTake() {
        return take;
    }

    public NavigationBean getNavigation() {
        return navigation;
    }

    public WalletBean getWallet() {
        return wallet;
    }

    public ScoreBean getScore() {
        return score;
    }

    /** 顶部常用模块格子 */
    public static class Common {
        private String bgColor;
        private List<CommonBean> moduleList;

        public String getBgColor() {
            return bgColor;
        }

        public List<CommonBean> getModuleList() {
            return moduleList;
        }

        public static class CommonBean {
            private String key;
            private String name;
            private String pic;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }

    /** 一个分类栏目 */
    public static class SpecialBean {
        private String classify;
        private String more;
        private String bgColor;
        private List<ModuleListBean> moduleList;

        public String getClassify() {
            return classify;
        }

        public String getMore() {
            return more;
        }

        public String getBgColor() {
            return bgColor;
        }

        public List<ModuleListBean> getModuleList() {
            return moduleList;
        }

        public static class ModuleListBean {
            private String key;
            private String name;
            private String pic;
            private String subTitle;
            private String bgImage;
            private String fontColor;
            private String bgColor;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getBgImage() {
                return bgImage;
            }

            public String getFontColor() {
                return fontColor;
            }

            public String getBgColor() {
                return bgColor;
            }
        }
    }

    /** 重点模块 */
    public static class ImportantBean {
        private String key;
        private String name;
        private String bgImage;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getBgImage() {
            return bgImage;
        }
    }

    public static class NewsBean {
        private String key;
        private String name;
        private String imageUrl;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /** 左右两个入口：第一个无 key 时是热线电话，name 为号码 */
    public static class TakeBean {
        private String key;
        private String name;
        private String imageUrl;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class NavigationBean {
        private String key;
        private String imageUrl;

        public String getKey() {
            return key;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /** 底部中间按钮 */
    public static class WalletBean {
        private String key;
        private String imageUrl;

        public String getKey() {
            return key;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class ScoreBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
