/*
 * Stand-in for the AMap (高德) location SDK 5.x (com.amap.api.location). The real SDK needs AMap's servers and the
 * device's positioning; this one hands on to Android: the fix comes from LocationManager (the latest last-known fix of
 * the GPS or network provider, else the first update they send), the address from Android's Geocoder (reverse
 * geocoding). Results reach the listener on the main thread. Error codes: 0 success, 12 no location permission,
 * 13 no fix (no provider on, or none answered within 30 s).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long TIMEOUT_MS = 30_000;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            deliver(new AMapLocation(13, "定位超时, 没有拿到位置"));
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        stopLocation();
        mStarted = true;
        try {
            // 先用已知的最新位置
            Location last = null;
            for (String provider : PROVIDERS) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                onFix(last);
                if (mOption.onceLocation) {
                    return;
                }
            }
            // 再请求更新
            List<String> enabled = new ArrayList<>();
            for (String provider : PROVIDERS) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            }
            if (enabled.isEmpty()) {
                if (last == null) {
                    mStarted = false;
                    deliverLater(new AMapLocation(13, "定位服务没有开启"));
                }
                return;
            }
            for (String provider : enabled) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, mUpdates, Looper.getMainLooper());
            }
            if (last == null) {
                mMainHandler.postDelayed(mTimeout, TIMEOUT_MS);
            }
        } catch (SecurityException e) {
            stopLocation();
            deliverLater(new AMapLocation(12, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        mStarted = false;
        mMainHandler.removeCallbacks(mTimeout);
        try {
            mLocationManager.removeUpdates(mUpdates);
        } catch (SecurityException e) {
            Log.e(TAG, "removeUpdates", e);
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void onFix(Location fix) {
        if (!mStarted) {
            return;
        }
        mMainHandler.removeCallbacks(mTimeout);
        if (mOption.onceLocation) {
            stopLocation();
        }
        final AMapLocation location = new AMapLocation(fix);
        if (!mOption.needAddress || !Geocoder.isPresent()) {
            deliverLater(location);
            return;
        }
        Geocoder geocoder = new Geocoder(mContext, Locale.SIMPLIFIED_CHINESE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    withAddress(location, addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "逆地理编码失败: " + errorMessage);
                    deliverLater(location);
                }
            });
        } else {
            new Thread(() -> {
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                } catch (IOException e) {
                    Log.e(TAG, "逆地理编码失败", e);
                }
                withAddress(location, addresses);
            }).start();
        }
    }

    private void withAddress(AMapLocation location, List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            Address a = addresses.get(0);
            location.province = orEmpty(a.getAdminArea());
            location.city = orEmpty(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
            location.aoiName = orEmpty(a.getFeatureName());
            location.address = orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        }
        deliverLater(location);
    }

    /** 交给主线程的监听 */
    private void deliverLater(final AMapLocation location) {
        mMainHandler.post(() -> deliver(location));
    }

    private void deliver(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
