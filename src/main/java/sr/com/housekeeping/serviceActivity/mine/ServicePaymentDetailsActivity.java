/*
 * Shows a three-tab payment details screen in which a MagicIndicator tab strip and a ViewPager
 * stay in step. initView fills the shared title list and builds a CommonNavigator whose adapter
 * turns each title into a clickable title view and draws a line indicator. initViewPager then
 * attaches a fragment adapter and forwards every pager event back to the indicator. Both adapters
 * take their page count from the same list, so it must be filled before either adapter is
 * attached. A title click moves the pager, and pager movement in turn moves the indicator.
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.serviceFragment.mine.ServiceDetailsItemFragment;

// 支付明细
public class ServicePaymentDetailsActivity extends CommonActivity {

    /**
     * Tab titles shared by both adapters; entry i is the label of tab i and of the fragment built
     * for position i, so the order of the adds below fixes which page each title opens.
     */
    private List<String> item = new ArrayList<>();
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_payment_details;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.payment_details;
    }

    /**
     * Nothing is loaded at screen level; each page's content comes from the fragment created for
     * it.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // The list is appended to, not replaced, so every run of initView adds three more titles;
        // one run gives positions 0, 1 and 2.
        item.add("收入");
        item.add("支出");
        item.add("提现");

        mViewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the navigator's width instead of forming a scrollable
        // row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // item is assigned at declaration, so the null branch is not reached here and the
                // count is 3 after initView.
                return item == null ? 0 : item.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(item.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#DD2525"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the pager is moved here; the page change listener added in
                        // initViewPager then passes the change on to the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // In exact mode the line uses the fixed width set below rather than the title's
                // width. Sizes are given in dp and converted to pixels, so the line keeps the same
                // physical size (3 by 10 dp, radius 3) on any screen density.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY); //设置模式：固定下划线宽度
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));//字体下划线高度
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));//字体下划线宽度
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3)); //字体下划线圆角
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());//起始动画速度控制
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));//最终动画速度控制
                // The indicator picks a colour by position modulo the list size, so with two
                // colours and three tabs, tab 0 and tab 2 (2 % 2 = 0) use the first colour and tab
                // 1 uses the second.
                linePagerIndicator.setColors(Color.parseColor("#F92020"), Color.parseColor("#DD2525")); //设置下划线颜色
                return linePagerIndicator;
            }

        });
        // The navigator is attached before initViewPager, so the pager events forwarded there
        // already have a navigator to reach.
        magicIndicator.setNavigator(commonNavigator);
        initViewPager();
    }

    private void initViewPager() {
        final FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // position runs 0 to 2, the same index as the title list, so each tab gets a
                // fragment built for its own position.
                return ServiceDetailsItemFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // Must match the navigator adapter's count; both read item, so the tab strip and
                // the pages cannot differ in number.
                return item.size();
            }

            // The empty body skips the base class behaviour, so pages that move out of range keep
            // their fragments instead of having them detached.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // All three callbacks are forwarded unchanged so that the title colours and the line
        // follow swipes as well as clicks.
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


}
