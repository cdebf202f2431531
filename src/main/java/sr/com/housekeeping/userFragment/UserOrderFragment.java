/*
 * Shows the user's orders as six swipeable pages, each a UserOrderItemFragment picked by its
 * index, under a tab strip that tracks the pager. initView fills the shared titles list and builds
 * the tab strip, and initData then attaches the pager adapter and a listener that forwards page
 * events to the strip. Both adapters take their count from titles, so tab i and page i stay
 * paired. Tapping a tab moves the pager, and the pager's callbacks then move the tab highlight and
 * indicator.
 */
package sr.com.housekeeping.userFragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.tencent.mmkv.MMKV;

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
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.userFragment.order.UserOrderItemFragment;

public class UserOrderFragment extends CommonLazyFragment{

    private ViewPager mViewPager;
    /**
     * Tab labels shared by the tab adapter and the pager adapter; position i in this list is also
     * the index passed to UserOrderItemFragment.newInstance for page i.
     */
    private List<String> titles = new ArrayList<>();
    private MagicIndicator magicIndicator;

    private MMKV kv = MMKV.defaultMMKV();

    public static UserOrderFragment newInstance() {
        UserOrderFragment fragment = new UserOrderFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        // Order matters: the label at index 0 heads page 0, which is built with newInstance(0),
        // and so on up to index 5.
        titles.add("全部");
        titles.add("已创建");
        titles.add("待支付");
        titles.add("待服务");
        titles.add("待评价");
        titles.add("已完结");

        mViewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is created at construction and never reassigned, so the null branch does
                // not occur in the shown code.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The scale-transition view resizes titles as pages scroll, on top of switching
                // between the normal and selected colours set below.
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(18);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setNormalColor(Color.parseColor("#000000"));
                titleView.setSelectedColor(Color.parseColor("#DD2525"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the pager is moved here; the highlight then follows through the
                        // page-change listener added in initViewPager.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator=new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 10dp width set below, whatever the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#F92020"),Color.parseColor("#DD2525"));
                return indicator;
            }
        });
        // The navigator only draws tabs; it learns of page moves solely through the forwarding
        // listener in initViewPager.
        magicIndicator.setNavigator(navigator);
    }

    @Override
    protected void initData() {
        initViewPager();
    }

    private void initViewPager() {
        // The child fragment manager makes the page fragments children of this fragment, so they
        // follow its lifecycle.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                // position runs from 0 to titles.size() - 1, here 0 to 5.
                return UserOrderItemFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            // Left empty so the base adapter's detach of a page never runs; pages swiped out of
            // range stay attached.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        });
        // Forwarding all three callbacks keeps the tab strip in step with drags, flings and tab
        // taps alike.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is the fraction toward the next page, e.g. 0.5 halfway from tab 1
                // to tab 2, which the indicator uses to place its line mid-way.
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
        return R.layout.fragment_user_order;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.order;
    }
}
