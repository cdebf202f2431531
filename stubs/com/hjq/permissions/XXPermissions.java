/*
 * Stand-in for hjq XXPermissions 9.x (com.hjq.permissions), which the registry does not serve: asks Android for the
 * permissions. All already granted: hasPermission(granted, true) at once; otherwise a headless PermissionFragment
 * asks for them (MANAGE_EXTERNAL_STORAGE on Android 11+ through its settings page) and answers hasPermission or
 * noPermission (then hasPermission(granted, false) for the part that was granted).
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final FragmentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        if (!mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    public void request(OnPermission callback) {
        for (String permission : mPermissions) {
            if (!isGranted(mActivity, permission)) {
                PermissionFragment.request(mActivity, mPermissions, callback);
                return;
            }
        }
        callback.hasPermission(new ArrayList<>(mPermissions), true);
    }

    /** 打开本应用的系统设置页 (权限被永久拒绝时去那里手动打开) */
    public static void startPermissionActivity(Activity activity, List<String> denied) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** 走设置页的特殊权限: Android 11 起的"所有文件访问权限" */
    static boolean isSpecial(String permission) {
        return MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** 向系统申请时用的名字: Android 11 以前 MANAGE_EXTERNAL_STORAGE 即读存储权限 */
    static String runtimeName(String permission) {
        return MANAGE_EXTERNAL_STORAGE.equals(permission) ? Manifest.permission.READ_EXTERNAL_STORAGE : permission;
    }

    static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            // 同 Environment.isExternalStorageManager(): 看应用操作的设置, 没设置过就看权限
            AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
            int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED || (mode == AppOpsManager.MODE_DEFAULT
                    && context.checkSelfPermission(MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, runtimeName(permission)) == PackageManager.PERMISSION_GRANTED;
    }
}
