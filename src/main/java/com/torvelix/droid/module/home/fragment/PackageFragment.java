/*
 * Shows two package pages in a pager with a sliding tab strip. initView builds the page list and
 * the titles, hands them to TabPagerAdapter, and then links the tab layout to the pager.
 */
package com.torvelix.droid.module.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.module.pay.fragment.RouterPackageFragment;
import com.torvelix.droid.module.pay.fragment.TimePackageFragment;
import com.mengdie.catter.R;

import java.util.ArrayList;

public class PackageFragment extends BaseAppFragment {

    @Bind(R.id.tl_package_top)
    SlidingTabLayout mTlPackageTop;
    @Bind(R.id.vp_package_bottom)
    ViewPager mVpPackageBottom;
    /**
     * initView sets the page order: TimePackageFragment at index 0, RouterPackageFragment at index
     * 1. The adapter reads this list and tabTitles by the same index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        fragments.add(TimePackageFragment.newInstance());
        fragments.add(RouterPackageFragment.newInstance());
        tabTitles = getActivity().getResources().getStringArray(R.array.package_tab_txt);
        // The child fragment manager is used because the pages live inside this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mVpPackageBottom.setAdapter(pagerAdapter);
        mTlPackageTop.setViewPager(mVpPackageBottom);
        mVpPackageBottom.setCurrentItem(0);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabTitles must have at least as many entries as fragments, or this index throws
            // ArrayIndexOutOfBoundsException.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
