/*
 * Stand-in for the AMap (高德) search SDK 9.x (com.amap.api.services), see GeocodeSearch.
 */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    /** 找到的地点, 没找到时为空 */
    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
