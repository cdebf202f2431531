/*
 * Part of the stand-in for the AMap (高德) search SDK 9.x (com.amap.api.services), not a class of the real SDK. The
 * real searches ask AMap's servers; the stand-in asks Android's Geocoder (a name search), on a background thread
 * before Android 13 (on Android 13+ with its listener), and answers on the main thread: 1000 = success, 1900 = no
 * geocoder on the device or it failed.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SystemGeocoder {

    public static final int OK = 1000;
    public static final int FAILED = 1900;

    public interface Callback {
        /** addresses: empty when nothing was found or it failed */
        void onAnswer(List<Address> addresses, int rCode);
    }

    private SystemGeocoder() {
    }

    /** the places Android's Geocoder finds for name in city ("" = anywhere) */
    public static void findByName(Context context, String name, String city, int max, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        String query = name == null ? "" : name;
        if (city != null && !city.isEmpty() && !query.startsWith(city)) {
            query = city + query;
        }
        if (!Geocoder.isPresent() || query.isEmpty()) {
            final int rCode = query.isEmpty() ? OK : FAILED;
            main.post(() -> callback.onAnswer(new ArrayList<Address>(), rCode));
            return;
        }
        final Geocoder geocoder = new Geocoder(context.getApplicationContext(), Locale.SIMPLIFIED_CHINESE);
        final String search = query;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(search, max, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    main.post(() -> callback.onAnswer(withPoint(addresses), OK));
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("SystemGeocoder", "查询失败: " + errorMessage);
                    main.post(() -> callback.onAnswer(new ArrayList<Address>(), FAILED));
                }
            });
        } else {
            new Thread(() -> {
                List<Address> addresses;
                int rCode = OK;
                try {
                    addresses = geocoder.getFromLocationName(search, max);
                } catch (IOException e) {
                    Log.e("SystemGeocoder", "查询失败", e);
                    addresses = null;
                    rCode = FAILED;
                }
                final List<Address> found = withPoint(addresses);
                final int code = rCode;
                main.post(() -> callback.onAnswer(found, code));
            }).start();
        }
    }

    /** only the addresses that have a point */
    private static List<Address> withPoint(List<Address> addresses) {
        List<Address> found = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    found.add(address);
                }
            }
        }
        return found;
    }
}
