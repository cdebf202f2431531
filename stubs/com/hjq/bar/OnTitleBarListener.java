/*
 * Stand-in for hjq TitleBar's listener (com.hjq.bar), which the registry does not serve.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
