/*
 * Builds the main screen as a FragmentTabHost of five tabs, pairing a title, an icon and a
 * fragment class by array index. It selects the first tab and schedules an update check 2 seconds
 * later. The activity is registered on EventBus from onCreate until onDestroy, and each
 * CountHolder event switches the tab host to the tab index it carries. The back key needs two
 * presses within 2000 ms to exit, and destroying the activity also stops the ProxyController
 * singleton.
 */
package com.torvelix.droid.module.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torvelix.droid.base.BaseAppActivity;
import com.torvelix.droid.event.CountHolder;
import com.torvelix.droid.module.home.fragment.ActivityFragment;
import com.torvelix.droid.module.home.fragment.CatProfileFragment;
import com.torvelix.droid.module.home.fragment.HelpFragment;
import com.torvelix.droid.module.home.fragment.HomeFragment;
import com.torvelix.droid.module.home.fragment.PackageFragment;
import com.torvelix.droid.ui.toast.ToastUtils;
import com.torvelix.droid.ui.toast.UpdateChecker;
import com.ljlib.core.log.Logger;
import com.mengdie.catter.R;
import com.elnenia.proxy.ProxyController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseAppActivity {
    /**
     * Loaded in initViews. Entry i labels tab i, so the array needs at least as many entries as
     * tabFragments.
     */
    private String[] tabTitles;
    private int lineDrawableId = R.drawable.main_tab_line;
    // 布局宣膨胀器
    private LayoutInflater layoutInflater;
    // Fragment 切换容器
    private FragmentTabHost fragmentTabHost;

    /**
     * Icons, fragment classes and titles are matched by position, so reordering one array means
     * reordering the others to match.
     */
    private int[] tabIconIds = new int[]{R.drawable.main_tab_home, R.drawable.main_tab_package,
            R.drawable.main_tab_activity, R.drawable.main_tab_help, R.drawable.main_tab_me};
    private final Class[] tabFragments = new Class[]{
            HomeFragment.class, PackageFragment.class, ActivityFragment.class, HelpFragment.class, CatProfileFragment.class};
    /**
     * Reassigned by each createTabView call, so after initViews it holds only the last tab's title
     * view.
     */
    private TextView tabTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProxyController.getInstance().stop();
        // 取消注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tabTitles = getResources().getStringArray(R.array.main_tab_txt);

        fragmentTabHost = findViewById(android.R.id.tabhost);
        layoutInflater = LayoutInflater.from(this);
        //Get the fragment  manager.
        fragmentTabHost.setup(this, getSupportFragmentManager(), com.ljlib.core.R.id.contentPanel);

        // With five fragment classes the loop reads titles and icons at indexes 0 to 4.
        int count = tabFragments.length;
        for (int i = 0; i < count; i++) {
            // 给每个Tab按钮设置图标
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            fragmentTabHost.addTab(tabSpec, tabFragments[i], null);
            fragmentTabHost.getTabWidget().setDividerDrawable(null);
        }
        fragmentTabHost.setCurrentTab(0);
        checkUpdate();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private View createTabView(int position) {
        View view = layoutInflater.inflate(R.layout.tab_content, null);
        ImageView imageView = view.findViewById(R.id.tab_icon);
        ImageView imageViewLine = view.findViewById(R.id.iv_line);
        tabTitleView = view.findViewById(R.id.tab_tv);
        imageView.setImageResource(tabIconIds[position]);
        imageViewLine.setImageResource(lineDrawableId);
        tabTitleView.setText(tabTitles[position]);
        return view;
    }

    private long mExitStartTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A press more than 2000 ms after the last recorded one only shows the exit tip and
        // records its time. For example, a press at 10000 ms then one at 11500 ms gives 1500,
        // which is not over 2000, so the second press finishes the activity and ends the process.
        // Returning true consumes the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - mExitStartTime > 2000) {
                ToastUtils.show(getResources().getString(R.string.tips_exit_out));
                mExitStartTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The Handler uses the calling thread's looper, here the main one, and runs the check with
     * this activity as context after 2000 ms.
     */
    private void checkUpdate(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new UpdateChecker(MainActivity.this).checkUpdate("install");
            }
        },2*1000);
    }

    /**
     * Delivered on the main thread, where the tab host can be changed. The count is logged and
     * then used directly as the tab index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CountHolder countHolder) {
        Logger.log(countHolder.getCount() + "");
        fragmentTabHost.setCurrentTab(countHolder.getCount());
    }
}
