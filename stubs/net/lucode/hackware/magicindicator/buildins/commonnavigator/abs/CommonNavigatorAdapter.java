/*
 * Stand-in for MagicIndicator 1.6.0 (net.lucode.hackware.magicindicator), which the registry does not serve.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** 第 index 个标题 (要是 View) */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** 标题下的指示线 (要是 View), 可以为 null */
    public abstract IPagerIndicator getIndicator(Context context);
}
