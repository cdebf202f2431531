/*
 * A GridView that never scrolls by itself: it is measured tall enough for all its rows, so a
 * scrolling parent can hold it.
 */
package sr.com.housekeeping.userActivity.selectCity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollWithGridView extends GridView {

    public ScrollWithGridView(final Context context) {
        super(context);
    }

    public ScrollWithGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWithGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE shifted right by two
     * is the largest size it can carry.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // 以最大可用尺寸 AT_MOST 测量高度，使 GridView 展开全部行而不自行滚动
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
