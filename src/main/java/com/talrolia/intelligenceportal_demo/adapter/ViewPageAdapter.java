/*
 * Supplies a ViewPager with one ImageView page per NewsEntity, whose picture is fetched through a
 * Volley queue that all instances share. When the list is empty, the pager still gets a single
 * page showing the default ad drawable. Each page's image request runs through ImageLoader with
 * CacheManager's bitmap cache, and any failed or empty result falls back to the default drawable.
 * A tap opens MoudleWebActivity with the entry's url and title when the entry has no key;
 * otherwise the key goes to SwitchFunctionManager.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.utils.BitmapOper;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.entity.NewsEntity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
    private BaseActivity mBaseActivity;
    private List<NewsEntity> listNews;
    private RequestQueue requestQueue;
    /**
     * Static, so it is created by the first constructor call and reused by every later adapter and
     * by all their image requests.
     */
    private static RequestQueue sRequestQueue;
    public ViewPageAdapter(BaseActivity mBaseActivity, List<NewsEntity> listNews) {
        this.mBaseActivity = mBaseActivity;
        this.listNews = listNews;
        // One Volley queue for all adapters, built from the application context and shared by
        // every image request.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(mBaseActivity.getApplicationContext());
        }
        requestQueue = sRequestQueue;
    }

    @Override
    public int getCount() {
        // An empty list still reports one page so the pager can show a placeholder: 0 entries
        // gives 1 page, 3 entries gives 3.
        return listNews.size()==0?1:listNews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // A fresh view is built for each page and is itself the key returned to the pager, which
        // isViewFromObject relies on.
        ImageView mImageView = new ImageView(mBaseActivity);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The image and click handling are bound before the view is attached. The image may arrive
        // later through the asynchronous callback.
        showBitmap(position,mImageView);
        ((ViewPager) container).addView(mImageView);
        return mImageView;
    }

    private void showBitmap(int position, final ImageView mImageView) {
        // With an empty list, only position 0 reaches here. The placeholder page gets no click
        // listener.
        if(listNews.size() == 0){
            showDefaultAd(mImageView);
        }else{
            // The entry's image path is relative and gets Constants.URLPRE_New as a prefix.
            String imgUrl = Constants.URLPRE_New + listNews.get(position).getImgURL();
            if (imgUrl != null && !"".equals(imgUrl)) {
                // A new loader is made per page, but every loader shares the one queue and the
                // cache instance. A URL that is already cached can be answered without a network
                // fetch.
                ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
                // The address passes through ServerSetting.map before it is requested.
                imageLoader.get(com.talrolia.intelligenceportal.net.ServerSetting.map(imgUrl), new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        showDefaultAd(mImageView);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        // Volley's ImageLoader may first call back right away with a null bitmap
                        // when nothing is cached. The default drawable shows until a second call
                        // delivers the real bitmap.
                        if (response.getBitmap() != null) {
                            // The downloaded bitmap goes through BitmapOper before it becomes the
                            // view's background.
                            Bitmap bitmap = BitmapOper.getInstance(mBaseActivity).operBitmap(response.getBitmap());
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            mImageView.setBackgroundDrawable(drawable);
                        } else {
                            showDefaultAd(mImageView);
                        }
                    }
                });

            } else {
                showDefaultAd(mImageView);
            }
            // These values are copied into finals so the click listener can capture them for this
            // position.
            final String moduleKey=listNews.get(position).getKey();
            final String title = listNews.get(position).getTitle();
            final String url = listNews.get(position).getUrl();
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap is dropped whenever OnClickUtil.isMostPosts() returns true.
                    if (OnClickUtil.isMostPosts())
                        return;
                    // An entry with a null or empty key opens a web page only when its url is
                    // non-empty. Otherwise the tap does nothing.
                    if (moduleKey == null || moduleKey.equals("")){
                        if (!"".equals(url) && url != null) {
                            Intent intent = new Intent(mBaseActivity, MoudleWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            mBaseActivity.startActivity(intent);
                        }
                    }else{
                        // Keyed entries hand the key and the ImageView's id to
                        // SwitchFunctionManager.
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify(mBaseActivity, moduleKey,mImageView.getId());
                    }
                }
            });
        }
    }

    /**
     * 显示默认广告图片
     * @param mImageView
     */
    private void showDefaultAd(ImageView mImageView) {
        mImageView.setBackgroundDrawable(mBaseActivity.getResources().getDrawable(R.drawable.ad_default));
    }

    /**
     * Removes the same view that instantiateItem added for this position.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return arg0 == arg1;
    }
}
