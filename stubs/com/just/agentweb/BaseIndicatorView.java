/*
 * Stand-in for AgentWeb 4.0.x (com.just.agentweb), which the registry does not serve: the base of a page-progress
 * indicator that AgentWeb lays over the top of its WebView and drives while a page loads.
 */
package com.just.agentweb;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseIndicatorView extends FrameLayout {

    public BaseIndicatorView(Context context) {
        super(context);
    }

    /** 开始加载: 显示 */
    public abstract void show();

    /** 加载完: 隐藏 */
    public abstract void hide();

    /** 加载进度 0-100 */
    public abstract void setProgress(int newProgress);

    /** 在 WebView 上面的位置和大小 (FrameLayout 里) */
    public abstract LayoutParams offerLayoutParams();
}
