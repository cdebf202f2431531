package sr.com.housekeeping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 与标题
 */
public class TabLayoutFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> mFragments;
    private final List<String> mTitles;

    public TabLayoutFragmentPagerAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
