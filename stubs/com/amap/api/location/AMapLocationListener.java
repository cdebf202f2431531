/*
 * Stand-in for the AMap (高德) location SDK 5.x (com.amap.api.location), see AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    /** 定位结果, 在主线程 */
    void onLocationChanged(AMapLocation location);
}
