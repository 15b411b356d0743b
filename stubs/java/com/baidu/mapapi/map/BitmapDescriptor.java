// Stand-in: an image for the Baidu map (a marker icon or an info window), kept as the drawable
// resource or the view it was made from.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public final class BitmapDescriptor {
    final int resId;
    final View view;
    private Bitmap bitmap;
    private boolean recycled;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    /** The image for drawing, decoded once; null when it has none or was recycled. */
    Bitmap bitmap(Resources resources) {
        if (recycled || resId == 0) {
            return null;
        }
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(resources, resId);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public void recycle() {
        recycled = true;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
