// Stand-in: the options an overlay is made from on the Baidu map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
