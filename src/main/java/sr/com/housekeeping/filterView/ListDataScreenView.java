package sr.com.housekeeping.filterView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 多条件筛选: 上面一排标签, 下面是下拉菜单和半透明阴影
 * 点标签打开它的菜单, 再点一次 / 点阴影 / 调 onClick 关闭
 * 布局里写在它里面的子控件 (列表) 放在菜单下面
 */
public class ListDataScreenView extends LinearLayout implements View.OnClickListener {

    private final LinearLayout mTabsView;
    private final FrameLayout mMiddleView;
    private final View mShadowView;
    private final FrameLayout mMenuContainer;
    private BaseMenuAdapter mAdapter;
    /** 打开的菜单, -1 没有 */
    private int mCurrentPosition = -1;

    public ListDataScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTabsView = new LinearLayout(context);
        mTabsView.setOrientation(HORIZONTAL);
        addView(mTabsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMiddleView = new FrameLayout(context);
        addView(mMiddleView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mShadowView = new View(context);
        mShadowView.setBackgroundColor(Color.parseColor("#88888888"));
        mShadowView.setVisibility(GONE);
        mShadowView.setOnClickListener(this);
        mMiddleView.addView(mShadowView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mMenuContainer = new FrameLayout(context);
        mMenuContainer.setBackgroundColor(Color.WHITE);
        mMenuContainer.setClickable(true);
        mMenuContainer.setVisibility(GONE);
        mMiddleView.addView(mMenuContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的子控件放到菜单下面
        int index = 0;
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            removeViewAt(2);
            mMiddleView.addView(child, index++, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setAdapter(BaseMenuAdapter adapter) {
        closeMenu();
        mAdapter = adapter;
        mTabsView.removeAllViews();
        mMenuContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = adapter.getTabView(i, mTabsView);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentPosition == position) {
                        closeMenu();
                    } else {
                        openMenu(position);
                    }
                }
            });
            mTabsView.addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            View menuView = adapter.getMenuView(i, mMenuContainer);
            menuView.setVisibility(GONE);
            mMenuContainer.addView(menuView);
        }
    }

    private void openMenu(int position) {
        if (mCurrentPosition != -1) {
            mMenuContainer.getChildAt(mCurrentPosition).setVisibility(GONE);
            mAdapter.menuClose(mTabsView.getChildAt(mCurrentPosition));
        }
        mCurrentPosition = position;
        mMenuContainer.getChildAt(position).setVisibility(VISIBLE);
        mMenuContainer.setVisibility(VISIBLE);
        mShadowView.setVisibility(VISIBLE);
        mAdapter.menuOpen(mTabsView.getChildAt(position));
    }

    private void closeMenu() {
        if (mCurrentPosition == -1) {
            return;
        }
        mMenuContainer.getChildAt(mCurrentPosition).setVisibility(GONE);
        mMenuContainer.setVisibility(GONE);
        mShadowView.setVisibility(GONE);
        mAdapter.menuClose(mTabsView.getChildAt(mCurrentPosition));
        mCurrentPosition = -1;
    }

    /** 点阴影或菜单里的确定: 关闭打开的菜单 */
    @Override
    public void onClick(View v) {
        closeMenu();
    }
}
