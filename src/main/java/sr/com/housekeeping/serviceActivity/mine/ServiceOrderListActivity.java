/*
 * Shows the worker's orders in nine tabs by status, each tab a ServiceOrderItemFragment in a
 * ViewPager under a MagicIndicator tab strip. initView fills the title list first, since both the
 * navigator and the pager adapter read their counts and titles from it, then builds the indicator
 * and the pager. initData needs mViewPager from initView and jumps to the tab named by the intent
 * extra "type". Page-change callbacks are forwarded to the indicator so the strip follows swipes,
 * and tapping a tab moves the pager.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.serviceFragment.mine.ServiceOrderItemFragment;

//我的订单
public class ServiceOrderListActivity extends CommonActivity {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab titles; a title's index is also its page position, and both are passed to the fragment
     * for that page.
     */
    private List<String> item = new ArrayList<>();
    /**
     * Tab to open first, from the intent; 0, the first tab, when the extra is absent.
     */
    private int type;

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type",0);
        // The indicator follows through the page-change listener added in initViewPager.
        mViewPager.setCurrentItem(type);
    }

    @Override
    protected void initView() {
        // The order of these adds fixes each status's tab position, from 0 for the first to 8 for
        // the last.
        item.add("全部");
        item.add("报名中");
        item.add("待面试");
        item.add("面试不通过");
        item.add("面试通过");
        item.add("面试通过待签约");
        item.add("签约未开始服务");
        item.add("签约开始服务");
        item.add("完结服务");

        mViewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 tabs if the list is null.
                return item == null ? 0 : item.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(item.get(index));
                titleView.setTextSize(18);
                // Draws bold text through the paint without needing a bold typeface.
                titleView.getPaint().setFakeBoldText(true);
                titleView.setNormalColor(Color.parseColor("#000000"));
                titleView.setSelectedColor(Color.parseColor("#DD2525"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager; the tab highlight then updates through the pager's
                        // page-change listener.
                        mViewPager.setCurrentItem(index);

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 10 dp line width below instead of matching the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The line colour moves between these two values as the selection changes.
                indicator.setColors(Color.parseColor("#F92020"), Color.parseColor("#DD2525"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        initViewPager();
    }

    private void initViewPager() {
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position, and it gets the page index plus its title.
                return ServiceOrderItemFragment.newInstance(position,item.get(position));
            }

            @Override
            public int getCount() {
                return item.size();
            }

            // Leaving this empty skips the superclass's detach, so pages scrolled out of range
            // keep their fragments and views attached.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
        // The indicator has no link to the pager of its own, so all three scroll callbacks are
        // passed on to keep the strip in step with swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_order_list;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.order;
    }
}
