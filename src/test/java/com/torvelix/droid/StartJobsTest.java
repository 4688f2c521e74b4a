/*
 * Checks the app's start: the launcher activity is built with the stub server up or down, and the
 * screen it opens, or its failure toast, is checked. A stored session id decides between the login
 * screen and the main screen, whose five tabs are clicked in turn. Screens opened by Stub.next are
 * ended in tearDown, which also clears the session so a stored login doesn't carry into the next
 * test.
 */
package com.torvelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.module.account.activity.AccountSelectActivity;
import com.torvelix.droid.module.account.fragment.CatLoginFragment;
import com.torvelix.droid.module.home.fragment.ActivityFragment;
import com.torvelix.droid.module.home.fragment.CatProfileFragment;
import com.torvelix.droid.module.home.fragment.HelpFragment;
import com.torvelix.droid.module.home.fragment.HomeFragment;
import com.torvelix.droid.module.home.fragment.PackageFragment;
import com.torvelix.droid.module.main.activity.LauncherActivity;
import com.torvelix.droid.module.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher checks the server and opens the login screen or the main screen with its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @After
    public void tearDown() {
        // Ends the screens Stub.next built and clears any session a test stored.
        Stub.destroyAll();
        AccountModel.getInstance().clearCache();
    }

    @Test
    public void freshStartOpensTheLoginScreen() {
        // Starts the stub server if it isn't running; the launcher checks it before opening
        // anything.
        Stub.server();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity next = Stub.next();
        // With no session stored, the launcher opens the account screen, whose first fragment is
        // the login page.
        assertTrue(next instanceof AccountSelectActivity);
        assertTrue(((FragmentActivity) next).getSupportFragmentManager().getFragments().get(0) instanceof CatLoginFragment);
    }

    @Test
    public void storedLoginOpensMainWithItsFiveTabs() {
        Stub.server();
        // With a session id stored, the launcher opens the main screen instead of the login
        // screen.
        AccountModel.getInstance().setSessionId("stored-session");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = (MainActivity) Stub.next();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        Class<?>[] expected = {HomeFragment.class, PackageFragment.class, ActivityFragment.class, HelpFragment.class,
                CatProfileFragment.class};
        // Tab tags are the titles from this array in tab order, matched to the expected fragment
        // classes by index.
        String[] titles = main.getResources().getStringArray(com.mengdie.catter.R.array.main_tab_txt);
        assertEquals(5, titles.length);
        for (int i = 0; i < expected.length; i++) {
            // Clicking a tab and idling lets the tab host attach that tab's fragment under its
            // tag.
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], tabs.getCurrentTabTag());
            assertTrue(expected[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(titles[i])));
        }
    }

    @Test
    public void unreachableServerEndsTheStartWithAMessage() {
        Stub.stop(); // nothing answers on the settings' port
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes itself when the server check fails, so its own isFinishing is the
        // wait condition.
        Stub.await(launcher::isFinishing);
        assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());
    }
}
