/*
 * Stand-in for hjq XXPermissions 9.x (com.hjq.permissions), which the registry does not serve.
 */
package com.hjq.permissions;

public final class Permission {

    public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";

    private Permission() {
    }
}
