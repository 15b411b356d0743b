/*
 * Asks the Baidu route planner for a driving route between two points and stores its length as the
 * distance of one ParkInfo in the list, in kilometres rounded to two decimals. It then hands the
 * list to a DistanceImp callback. The start and end points are static, so every new instance
 * replaces them for all instances. Callers construct an instance, register the callback with
 * distance(), then call cal(). The result arrives later in onGetDrivingRouteResult.
 */
package com.talrolia.intelligenceportal.activity.park;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class GetInstence implements OnGetRoutePlanResultListener {
    RoutePlanSearch mSearch = null;  // 搜索模块
    Context context;
    /**
     * These are static, so the latest constructor call decides the points that every instance
     * searches with and that GetlatStart and GetlatEnd return.
     */
    static LatLng latLng_start;         //起点
    static LatLng latlng_end;           //终点
    private List<ParkInfo> parkInfos;
    private int position;

    /**
     * Counts the driving results this instance has applied, starting at zero, and goes to the
     * callback with each update.
     */
    private int mark = 0;

    public GetInstence(LatLng latLng_start, LatLng latlng_end, Context context, List<ParkInfo> parkInfos, int position) {
        this.context = context;
        GetInstence.latLng_start = latLng_start;
        GetInstence.latlng_end = latlng_end;
        this.parkInfos = parkInfos;
        this.position = position;
    }

    public static LatLng GetlatStart() {
        return latLng_start;
    }
    public static LatLng GetlatEnd() {
        return latlng_end;
    }
    /**
     * Destroys any earlier search before creating a new one bound to this listener. When either
     * point is null no search starts, and the callback is never called.
     */
    public void cal() {
        // 初始化搜索模块，注册事件监听
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        if(latLng_start!=null&&latlng_end!=null){
            PlanNode stNode = PlanNode.withLocation(latLng_start);
            PlanNode enNode = PlanNode.withLocation(latlng_end);
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        }

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {  //自行车

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {  //驾驶路线
        // The search is released on the first result, so each cal() yields at most one update.
        // Nulling it stops cal() from destroying it again.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        // A null result or any error code returns here without touching the list or calling back.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            //搜索结果可能有多条路线，这里直接选用了第一条
            // Only the first route line is used. Its distance is in metres.
            double distance =result.getRouteLines().get(0).getDistance();
            // US symbols force a dot as the decimal separator, so Double.parseDouble can read the
            // formatted text on any device locale. Example: 12346 m becomes 12.346 km, which is
            // formatted as "12.35" and stored as 12.35.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            distance = distance / 1000;
            String distancet = df.format(distance);

            parkInfos.get(position).setDistance(Double.parseDouble(distancet));
            mark++;
            // distance() must have been called before the result arrives, because distanceImp is
            // used here without a null check.
            distanceImp.setDistance(parkInfos, mark);

        }

    }

    public void distance(DistanceImp distanceImp){
        this.distanceImp = distanceImp;
    }

    private DistanceImp distanceImp;
    public interface DistanceImp{
        public void setDistance(List<ParkInfo> parkInfos, int mark);
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {  //室内

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {  //跨城结果

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {  //城市内

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

}
