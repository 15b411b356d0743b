package com.talrolia.intelligenceportal.view.banner.transformers;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图翻页效果
 */
public enum Transformer {
    /** ViewPager 默认的左右平移 */
    Default(null);

    private final ViewPager.PageTransformer pageTransformer;

    Transformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    public ViewPager.PageTransformer getPageTransformer() {
        return pageTransformer;
    }
}
