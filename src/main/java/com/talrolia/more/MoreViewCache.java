package com.talrolia.more;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.CacheManager;

import java.util.LinkedList;

/**
 * "更多"格子共用的图片加载器，以及预先建好的格子：绑定时取一个现成的格子，空闲时再补足。
 */
public class MoreViewCache {
    private static final int POOL_SIZE = 8;
    private static MoreViewCache instance;
    private ImageLoader imageLoader;
    private final LinkedList<NewMoreCell> pool = new LinkedList<NewMoreCell>();
    /** 建格子用的页面；换了页面就丢掉旧页面的格子 */
    private Context context;

    public static MoreViewCache getInstance() {
        if (instance == null) {
            instance = new MoreViewCache();
        }
        return instance;
    }

    public ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(IpApplication.getHttpQueues(), CacheManager.getBitmapCacheInstance());
        }
        return imageLoader;
    }

    /** 取一个格子：有现成的就用，否则新建。 */
    public NewMoreCell getNewView(Context context) {
        if (this.context != context) {
            pool.clear();
            this.context = context;
        }
        NewMoreCell cell = pool.poll();
        return cell != null ? cell : new NewMoreCell(context);
    }

    /** 补足预先建好的格子。 */
    public void updateView() {
        if (context == null) {
            return;
        }
        while (pool.size() < POOL_SIZE) {
            pool.add(new NewMoreCell(context));
        }
    }
}
