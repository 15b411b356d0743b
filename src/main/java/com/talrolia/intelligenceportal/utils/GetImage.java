/*
 * Loads an image from a URL into an ImageView through Volley and crops it to a circle. newInstance
 * sets up the shared static instance and request queue, so it must be called before getPhoto,
 * which builds an ImageLoader on that queue with the bitmap cache from CacheManager. getPhoto
 * passes the URL through ServerSetting.map and, on response, shows the round bitmap or falls back
 * to the head drawable as the background.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal_lishui.R;

public class GetImage {

	private static GetImage getImage;
	private static RequestQueue requestQueue;
	/**
	 * Returns one shared instance backed by a single static request queue, created on the first
	 * call from the application context.
	 */
	public static GetImage newInstance(Context context){
		if(getImage == null){
			getImage = new GetImage();
		}
		if(requestQueue == null){
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return getImage;
	}

	public void getPhoto(String imageurl, final ImageView img){
		// A null or whitespace-only URL returns before any request, leaving the view as it was.
		if(imageurl == null || "".equals(imageurl.trim())){
				return;
		}
		ImageLoader imageLoader = new ImageLoader(requestQueue,CacheManager.getBitmapCacheInstance());
		imageLoader.get(com.talrolia.intelligenceportal.net.ServerSetting.map(imageurl), new ImageLoader.ImageListener() {
					
			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
				// Volley's ImageLoader can call onResponse at once with a null bitmap while the
				// fetch is pending, so the placeholder may be shown first and replaced when the
				// real bitmap arrives.
				if(container.getBitmap() != null){
					img.setImageBitmap(ImageUtil.getRoundBitmap(container.getBitmap()));
				}else{
					img.setBackgroundDrawable(null);
					img.setBackgroundResource(R.drawable.head);
				}
			}
			
			// Errors are ignored, so the view keeps whatever the last onResponse set.
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	
	
	}

}
