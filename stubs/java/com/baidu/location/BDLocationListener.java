// Stand-in: the Baidu location SDK's listener for location fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
