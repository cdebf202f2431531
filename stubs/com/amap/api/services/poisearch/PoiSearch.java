/*
 * Stand-in for the AMap (高德) search SDK 9.x (com.amap.api.services): place (POI) search by keyword in a city. The
 * real SDK asks AMap's servers; this one makes it a name search of Android's Geocoder (see core.SystemGeocoder): each
 * address found is a place, named by its feature name, with its address line as the snippet. The answer reaches the
 * listener on the main thread with rCode 1000 (success) or another code on failure.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SystemGeocoder;

import java.util.ArrayList;

public class PoiSearch {

    public static class Query {

        final String keyword;
        final String city;
        int pageSize = 20;

        /** ctgr: 类别 (Geocoder 不分类别); city: 城市, "" 为全国 */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    private final Context mContext;
    private final Query mQuery;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) throws AMapException {
        mContext = context.getApplicationContext();
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        SystemGeocoder.findByName(mContext, mQuery.keyword, mQuery.city, mQuery.pageSize, (addresses, rCode) -> {
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (Address a : addresses) {
                String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                String title = a.getFeatureName() != null ? a.getFeatureName() : line;
                pois.add(new PoiItem(title, line, new LatLonPoint(a.getLatitude(), a.getLongitude())));
            }
            if (mListener != null) {
                mListener.onPoiSearched(new PoiResult(mQuery, pois), rCode);
            }
        });
    }
}
