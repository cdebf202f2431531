/*
 * Stand-in for the AMap (高德) search SDK 9.x (com.amap.api.services), see GeocodeSearch. The app never starts a
 * reverse search, so this result is never made; it only appears in the listener's signature.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private RegeocodeResult() {
    }
}
