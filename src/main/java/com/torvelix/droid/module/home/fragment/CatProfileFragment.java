/*
 * Builds the profile tab's menu at runtime. It walks two parallel arrays, inflates one text row
 * per entry into ll_profile_rows, and gives each row a click handler that asks ModuleNavigator to
 * open the matching page. Rows appear on screen in array order.
 */
package com.torvelix.droid.module.home.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.page.MinePage;
import com.mengdie.catter.R;

/**
 * "我的" tab: one row per MinePage; a tap opens that page in ProfileCommonActivity.
 */
public class CatProfileFragment extends BaseAppFragment {

    /**
     * PAGES and TITLES are paired by index, so both must keep the same length and order. For
     * example, PAGES[2] TERMAINAL is shown with TITLES[2] profile_line_termainal.
     */
    private static final MinePage[] PAGES = {MinePage.USERINFO, MinePage.MESSAGE, MinePage.TERMAINAL,
            MinePage.BUY, MinePage.USE, MinePage.OEM, MinePage.EXCHANGE, MinePage.SOFTWARE, MinePage.QANDA,
            MinePage.ABOUT};
    private static final int[] TITLES = {R.string.tv_account_info, R.string.tv_system_message_title,
            R.string.profile_line_termainal, R.string.profile_tv_pay_record, R.string.profile_tv_use_record,
            R.string.profile_tv_my_oem, R.string.profile_tv_exchange, R.string.profile_tv_software,
            R.string.profile_tv_qanda, R.string.profile_tv_about};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_profile;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        LinearLayout rows = rootView.findViewById(R.id.ll_profile_rows);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < PAGES.length; i++) {
            // Copied into a final local so that each listener captures its own page rather than
            // the loop index.
            final MinePage page = PAGES[i];
            // Inflated against the container but not attached, so the row gets that container's
            // layout params and is added explicitly below.
            TextView row = (TextView) inflater.inflate(R.layout.item_cat_profile, rows, false);
            row.setText(TITLES[i]);
            // The tag lets a row be found by its page.
            row.setTag(page);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleNavigator.openProfile(getActivity(), page);
                }
            });
            rows.addView(row);
        }
    }
}
