/*
 * Stand-in for the AMap (高德) search SDK 9.x (com.amap.api.services): geocoding of a place name. The real SDK asks
 * AMap's servers; this one asks Android's Geocoder (see core.SystemGeocoder). The answer reaches the listener on the
 * main thread with rCode 1000 (success; the list is empty when nothing was found) or another code on failure.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SystemGeocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        /** 逆地理编码的结果 */
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        /** 地理编码的结果 */
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context mContext;
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) throws AMapException {
        mContext = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        SystemGeocoder.findByName(mContext, query.locationName, query.city, 10, (addresses, rCode) -> {
            List<GeocodeAddress> found = new ArrayList<>();
            for (Address a : addresses) {
                found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
            }
            if (mListener != null) {
                mListener.onGeocodeSearched(new GeocodeResult(found), rCode);
            }
        });
    }
}
