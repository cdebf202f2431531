/*
 * Stand-in for the AMap (高德) location SDK 5.x (com.amap.api.location), see AMapLocationClient. A fix of Android's
 * LocationManager with the address Android's Geocoder found for it; error code 0 = success.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String aoiName = "";
    String address = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    /** a failure: no fix */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** 定位点所在的兴趣区域 (小区, 楼宇) 名称 */
    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }
}
