/*
 * Stand-in for ImmersionBar 2.3.x, old package (com.gyf.barlibrary), which the registry does not serve:
 * setTitleBar makes the title bar taller by the status bar's height and moves its content down by as much
 * (Android 4.4 and later), so a title bar drawn under the status bar keeps its content below it.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public final class ImmersionBar {

    private ImmersionBar() {
    }

    public static void setTitleBar(Activity activity, final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view == null) {
            return;
        }
        final int statusBarHeight = getStatusBarHeight(activity);
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT || params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // 高度还不知道: 量完再加
            view.post(new Runnable() {
                @Override
                public void run() {
                    params.height = view.getHeight() + statusBarHeight;
                    addTopPadding(view, statusBarHeight);
                    view.setLayoutParams(params);
                }
            });
        } else {
            params.height += statusBarHeight;
            addTopPadding(view, statusBarHeight);
            view.setLayoutParams(params);
        }
    }

    private static void addTopPadding(View view, int top) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
