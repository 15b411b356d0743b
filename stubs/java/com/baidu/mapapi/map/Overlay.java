// Stand-in: something drawn over the Baidu map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    int zIndex;
    BaiduMap map;
    private Bundle extraInfo;

    public int getZIndex() {
        return zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Takes the overlay off the map that it was added to. */
    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
