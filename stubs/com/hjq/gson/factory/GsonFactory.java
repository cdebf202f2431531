/*
 * Stand-in for hjq GsonFactory (com.hjq.gson.factory), which the registry does not serve: one shared Gson.
 */
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {

    private static final Gson GSON = new Gson();

    public static Gson getSingletonGson() {
        return GSON;
    }
}
