/*
 * Stand-in for MagicIndicator 1.6.0 (net.lucode.hackware.magicindicator), which the registry does not serve.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** 各标题在导航栏里的位置 (和指示器同一坐标) */
    void onPositionDataProvide(List<Rect> titleBounds);
}
