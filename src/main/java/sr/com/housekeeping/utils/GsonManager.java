package sr.com.housekeeping.utils;

import com.hjq.gson.factory.GsonFactory;

public final class GsonManager {

    public static <T> T getGson(String json, Class<T> cls) {
        return GsonFactory.getSingletonGson().fromJson(json, cls);
    }
}
