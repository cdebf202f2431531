/*
 * Stand-in for hjq XXPermissions 9.x (com.hjq.permissions), which the registry does not serve: the headless
 * fragment that asks for the permissions not yet granted (special ones through their settings page first, then the
 * others with requestPermissions), answers the OnPermission and removes itself.
 */
package com.hjq.permissions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1025;

    private List<String> mPermissions;
    private OnPermission mCallback;

    static void request(FragmentActivity activity, List<String> permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = new ArrayList<>(permissions);
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // 界面重建后留下的空壳: 没有回调, 不再申请
            remove();
            return;
        }
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getContext(), permission)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + getContext().getPackageName()));
                try {
                    startActivityForResult(intent, REQUEST_CODE);
                    return;
                } catch (ActivityNotFoundException e) {
                    break;
                }
            }
        }
        requestRuntimePermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // 从设置页回来, 再申请普通权限
            requestRuntimePermissions();
        }
    }

    private void requestRuntimePermissions() {
        List<String> runtime = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getContext(), permission)) {
                runtime.add(XXPermissions.runtimeName(permission));
            }
        }
        if (runtime.isEmpty()) {
            deliver(new String[0], new int[0]);
        } else {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            deliver(permissions, grantResults);
        }
    }

    private void deliver(String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            boolean ok = XXPermissions.isGranted(getContext(), permission);
            for (int i = 0; i < permissions.length && !ok; i++) {
                ok = permissions[i].equals(XXPermissions.runtimeName(permission))
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (ok) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // 拒绝后系统不再给理由提示, 即勾了"不再询问"
                if (!XXPermissions.isSpecial(permission)
                        && !shouldShowRequestPermissionRationale(XXPermissions.runtimeName(permission))) {
                    never = true;
                }
            }
        }
        OnPermission callback = mCallback;
        remove();
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        callback.noPermission(denied, never);
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        }
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
