/*
 * Stand-in for the AMap (高德) search SDK 9.x (com.amap.api.services), see core.SystemGeocoder: one place found.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final LatLonPoint point;

    public PoiItem(String title, String snippet, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** 地址 */
    public String getSnippet() {
        return snippet;
    }

    /** 名称 */
    @Override
    public String toString() {
        return title;
    }
}
