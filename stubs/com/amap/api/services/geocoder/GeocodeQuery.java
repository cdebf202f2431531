/*
 * Stand-in for the AMap (高德) search SDK 9.x (com.amap.api.services), see GeocodeSearch.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;
    final String city;

    /** city: 限定的城市, "" 为全国 */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
