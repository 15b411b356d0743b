/*
 * Loads remote images into ImageView instances with Glide, first rewriting each URL through
 * ServerSetting.map. Each method branches on a drawable resource id: -1 loads with no placeholder,
 * and any other value serves as both the placeholder and the error image. The round variant
 * without cornerRadius center-crops for -1 and circle-crops otherwise.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrolia.intelligenceportal.net.ServerSetting;

public class ImgUtils {
    /***
     *
     * @param droueId -1不需要给它设置占位
     */
    public static void loadImage(ImageView imgView, String url, int droueId, Context context) {
        // The URL is mapped before the branch, so both Glide requests use the rewritten address.
        url = ServerSetting.map(url);
        if (droueId == -1) {
                // Empty options keep Glide's defaults: no placeholder, no error drawable and no
                // transformation.
                RequestOptions cropOptions = new RequestOptions();
                Glide.with(context)
                        .load(url)
                        .apply(cropOptions)
                        .into(imgView);

        } else {
                // The same id is shown while loading and again if the load fails.
                RequestOptions cropOptions = new RequestOptions()
                        .placeholder(droueId) // 占位图
                        .error(droueId);
                Glide.with(context)
                        .load(url)
                        .apply(cropOptions)
                        .into(imgView);
        }
    }

    public static void loadRoundImage(ImageView imgView, String url, int defDrawRid, Context context) {
        url = ServerSetting.map(url);
        if (defDrawRid == -1) {
                // With -1 the image is only center-cropped, so it comes out round only when a
                // placeholder id is given.
                RequestOptions cropOptions = new RequestOptions()
                        .centerCrop();
                Glide.with(context)
                        .load(url)
                        .apply(cropOptions)
                        .into(imgView);

        } else {
                // circleCrop is applied together with the placeholder and error image.
                RequestOptions options = new RequestOptions()
                        .placeholder(defDrawRid) // 占位图
                        .error(defDrawRid)
                        .circleCrop();
                Glide.with(context)
                        .load(url)
                        .apply(options)
                        .into(imgView);
        }
    }

    // cornerRadius is currently not applied
    public static void loadRoundImage(ImageView imgView, String url, int cornerRadius,
                                      int defDrawRid, Context context) {
        url = ServerSetting.map(url);
        if (defDrawRid == -1) {
                // Neither branch adds a transformation, so this overload behaves like loadImage.
                RequestOptions cropOptions = new RequestOptions();
                Glide.with(context)
                        .load(url)
                        .apply(cropOptions)
                        .into(imgView);

        } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(defDrawRid) // 占位图
                        .error(defDrawRid);
                Glide.with(context)
                        .load(url)
                        .apply(options)
                        .into(imgView);
        }
    }
}
