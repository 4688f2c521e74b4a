/*
 * Hosts a pager of three child fragments (AllFragment, OngFragment, CompleteFragment) under a
 * sliding tab strip, and opens QuestionsFragment for a new entry. onStart posts a PhoneHolder
 * event. Each EmailHolder event decides whether the info layout or the null layout is visible, and
 * it adds a title-bar submit icon when the info layout is shown. The fragment stays registered on
 * the event bus from onCreate to onDestroy so it can receive those events.
 */
package com.torvelix.droid.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvelix.droid.base.BaseTitleFragment;
import com.torvelix.droid.event.EmailHolder;
import com.torvelix.droid.event.PhoneHolder;
import com.torvelix.droid.module.fqa.fragment.AllFragment;
import com.torvelix.droid.module.fqa.fragment.CompleteFragment;
import com.torvelix.droid.module.fqa.fragment.OngFragment;
import com.torvelix.droid.module.fqa.fragment.QuestionsFragment;
import com.mengdie.catter.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QandAFragment extends BaseTitleFragment {

    @Bind(R.id.tl_fqa_top)
    SlidingTabLayout mTlFqaTop;
    @Bind(R.id.vp_fqa_bottom)
    ViewPager mVpFqaBottom;
    @Bind(R.id.rl_fqa_info)
    RelativeLayout mRlFqaInfo;
    @Bind(R.id.rl_fqa_null)
    RelativeLayout mRlFqaNull;
    @Bind(R.id.rl_fqa_submit)
    RelativeLayout mRlFqaSubmit;

    /**
     * Filled in initView and read directly by the adapter, so its order sets the page order and
     * must match the fqa_tab_txt titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private QandAPagerAdapter pagerAdapter;
    private String[] tabTitles;

    public static QandAFragment newInstance() {
        Bundle args = new Bundle();
        QandAFragment fragment = new QandAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Posted each time the fragment starts. The visible layouts only change when an
        // EmailHolder event arrives.
        EventBus.getDefault().post(new PhoneHolder("1"));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_qanda;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.profile_tv_qanda);

        // Adds the pages in tab order: index 0, 1 and 2.
        fragments.add(AllFragment.newInstance());
        fragments.add(OngFragment.newInstance());
        fragments.add(CompleteFragment.newInstance());

        tabTitles = getActivity().getResources().getStringArray(R.array.fqa_tab_txt);
        // getChildFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        pagerAdapter = new QandAPagerAdapter(getChildFragmentManager());
        mVpFqaBottom.setAdapter(pagerAdapter);
        mTlFqaTop.setViewPager(mVpFqaBottom);
        // Opens on index 1 (OngFragment) instead of the first tab.
        mVpFqaBottom.setCurrentItem(1);

    }

    @OnClick(R.id.rl_fqa_submit)
    public void onViewClicked() {
        showFragment(QuestionsFragment.newInstance("0", ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmailHolder emailHolder) {
        // Only the exact string "0" shows the null layout. Any other value shows the info layout
        // and sets the submit icon.
        if (emailHolder.getEmail().equals("0")) {
            mRlFqaInfo.setVisibility(View.GONE);
            mRlFqaNull.setVisibility(View.VISIBLE);
        } else {
            mRlFqaInfo.setVisibility(View.VISIBLE);
            mRlFqaNull.setVisibility(View.GONE);
            // The icon opens the same screen as the submit layout, with arguments "0" and "".
            setRightIcon(R.mipmap.fqa_sumbit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFragment(QuestionsFragment.newInstance("0", ""));
                }
            });
        }
    }

    /**
     * An inner class, so it can read fragments and tabTitles of the enclosing fragment.
     * getPageTitle needs tabTitles to have at least as many entries as fragments.
     */
    private class QandAPagerAdapter extends FragmentPagerAdapter {

        public QandAPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
