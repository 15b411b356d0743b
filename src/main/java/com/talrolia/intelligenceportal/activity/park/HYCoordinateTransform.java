package com.talrolia.intelligenceportal.activity.park;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 坐标转换
 */
public class HYCoordinateTransform {

    /**
     * CGCS2000（EPSG:4490，与 WGS-84 相差在厘米级）坐标转百度 BD-09 坐标。
     */
    public static HYCoodinates wgs4490ToBd09(double latitude, double longitude) {
        LatLng bd09 = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(latitude, longitude))
                .convert();
        return new HYCoodinates(bd09.latitude, bd09.longitude);
    }
}
