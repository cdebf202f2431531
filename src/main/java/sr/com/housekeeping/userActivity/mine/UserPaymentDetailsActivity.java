/*
 * Shows payment records in three tabs that can be tapped or swiped. The titles list supplies the
 * tab count for both the MagicIndicator navigator and the ViewPager adapter, and each page is
 * UserDetailsItemFragment.newInstance with its position. Tapping a title moves the ViewPager to
 * that index. The ViewPager's scroll and selection events are passed on to the indicator, so the
 * two stay in step in both directions. initData does nothing, so loading is left to the fragments.
 */
package sr.com.housekeeping.userActivity.mine;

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
import sr.com.housekeeping.userFragment.mine.UserDetailsItemFragment;

public class UserPaymentDetailsActivity extends CommonActivity {

    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    /**
     * The order of the titles sets the tab indexes: the first title is position 0, and that same
     * position is passed to the fragment for its page.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected void initView() {

            // The titles are added before either adapter is created; both getCount methods read
            // titles.size(), so this gives three tabs and three pages.
            titles.add("收入");
            titles.add("支出");
            titles.add("提现");

        mViewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode lays the titles out across the indicator's width instead of using a
        // scrolling strip.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check returns zero tabs; titles is set when the field is created, so
                // here it returns 3.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#DD2525"));
                // index is final and captured per title, so each click moves the ViewPager to that
                // title's own page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the underline use the fixed 10 dp width set below instead of
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // With two colors given, the line colour changes between them as the selected page
                // changes.
                indicator.setColors(Color.parseColor("#F92020"), Color.parseColor("#DD2525"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        initViewPager();


    }

    private void initViewPager() {
        // Uses the activity's support FragmentManager; getItem is asked for a fragment only when
        // that position first needs one.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return UserDetailsItemFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            // Because super is not called, a page that scrolls out of range stays attached and
            // keeps its view and state.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are kept instead of being destroyed
            }
        });
        // Without this forwarding, a swipe would change the page but leave the indicator on the
        // old title.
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
        return R.layout.activity_user_payment_details;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.payment_details;
    }

    @Override
    protected void initData() {

    }
}
