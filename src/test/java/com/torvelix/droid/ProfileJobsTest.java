/*
 * Robolectric tests drive the Me tab of MainActivity and each ProfileCommonActivity page against
 * the stub server, checking both the views and what the server reports afterwards. setUp starts
 * the server, clears the process-wide AccountModel and UserModel singletons and logs in a fresh
 * phone user; the tests then treat "secret1" as that user's password. UI steps go through the Stub
 * helpers, while call and post reach the same server directly over OkHttp as a "pc" client, to
 * seed orders and other logins and to read back results. tearDown resets server properties,
 * destroys every built activity newest first, then clears the singletons again.
 */
package com.torvelix.droid;

import static com.torvelix.droid.Stub.click;
import static com.torvelix.droid.Stub.rows;
import static com.torvelix.droid.Stub.text;
import static com.torvelix.droid.Stub.top;
import static com.torvelix.droid.Stub.type;
import static com.torvelix.droid.Stub.view;
import static com.torvelix.droid.Stub.logIn;
import static com.torvelix.droid.Stub.newPhone;
import static com.torvelix.droid.Stub.idle;
import static com.torvelix.droid.Stub.press;
import static com.torvelix.droid.Stub.row;
import static com.torvelix.droid.Stub.started;
import static com.torvelix.droid.Stub.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.*;
import com.mengdie.catter.R;
import com.torvelix.droid.base.BaseAppFragment;
import com.torvelix.droid.config.AppConstants;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.account.activity.AccountSelectActivity;
import com.torvelix.droid.module.main.activity.MainActivity;
import com.torvelix.droid.module.pay.activity.OrderInfoActivity;
import com.torvelix.droid.module.user.activity.ProfileCommonActivity;
import com.torvelix.droid.module.user.fragment.*;
import com.torvelix.droid.module.web.activity.WebViewActivity;
import com.torvelix.droid.page.MinePage;
import com.torvelix.droid.ui.toast.FileStorage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: the Me tab and its pages (account, messages, terminals, records, about and update). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * One client shared by all direct calls, static so its connection pool is reused across tests.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Every controller made by build, in creation order, so tearDown can destroy them newest
     * first.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    /**
     * Number of the user logged in by setUp; it also serves as the username in the direct login
     * calls.
     */
    private String phone;

    @Before
    public void setUp() {
        Stub.server();
        // Both models are singletons that outlive a test, so a session or profile left by the
        // previous test would leak in without this.
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
        // The new user's number is later compared with the account name and phone shown on the
        // info page.
        phone = Stub.newLogin("137");
    }

    @After
    public void tearDown() {
        // Cleared here rather than in the update test so the server's version is reset even when
        // that test fails midway.
        System.clearProperty("stub.app_version_code");
        System.clearProperty("stub.app_version");
        Stub.settle();
        // Walking backwards destroys a page before the activity that launched it, for example
        // ProfileCommonActivity before MainActivity.
        for (int i = built.size() - 1; i >= 0; i--) {
            try {
                // An activity the app already finished rejects these lifecycle steps, which the
                // catch below absorbs.
                built.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished and destroyed by the app
            }
        }
        // Runs the callbacks queued by the destroys before the caches are cleared, so none of them
        // repopulate a model afterwards.
        idle();
        // Cleared again because tests change the session and stored password.
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
    }

    @Test
    public void meTabOpensEveryPage() {
        MainActivity main = build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        // The fifth tab is the Me tab.
        host.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        // The Me fragment is found by the current tab's tag; its view holds one row per MinePage,
        // tagged with the enum value.
        View me = main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
        // Indexed by MinePage ordinal, so this order must follow the enum's declaration order; a
        // new page needs an entry here.
        Class<?>[] kinds = {ProfileEditFragment.class, MessageDetailsFragment.class, TermainalFragment.class, BuyRecordFtagment.class,
                UseFragment.class, OemFragment.class, ExchangeFragment.class, SoftwareFragment.class, QandAFragment.class, AboutFragment.class};
        // Texts for the three static pages at ordinals 5 to 7: ordinal 6 (ExchangeFragment) reads
        // texts[6 - 5], the exchange content.
        int[] texts = {R.string.user_tv_oem_content, R.string.user_tv_exchange_content, R.string.user_tv_software_content};
        for (MinePage p : MinePage.values()) {
            TextView row = me.findViewWithTag(p);
            click(row);
            // The intent the row click launched; it is then built as a real activity to check the
            // page it opens.
            Intent intent = started();
            assertEquals(p, intent.getSerializableExtra("content_type"));
            ProfileCommonActivity a = build(ProfileCommonActivity.class, intent);
            Stub.settle();
            assertEquals(kinds[p.ordinal()], top(a).getClass());
            // titled as the row; the static pages show their text
            assertEquals(row.getText().toString(), text(a, R.id.tv_title_text));
            if (p.ordinal() >= 5 && p.ordinal() <= 7) {
                // Depends on the layout nesting: the text is the first child of the first child of
                // the title content frame.
                View content = ((ViewGroup) ((ViewGroup) view(a, R.id.fl_title_content)).getChildAt(0)).getChildAt(0);
                assertEquals(a.getString(texts[p.ordinal() - 5]), text(content));
            }
        }
    }

    @Test
    public void accountInfoShowsTheServersProfile() {
        ProfileCommonActivity a = infoPage();
        assertEquals(phone, text(a, R.id.account_phone));
        // A new user has no email bound, so the placeholder text is shown instead of an address.
        assertEquals("未绑定", text(a, R.id.account_email));
        // ModifyNameFragment (account/modify_nickname) has no way in from any page
    }

    @Test
    public void bindEmailWithCodeScreen() {
        // The nanosecond suffix keeps the address unique, so it never clashes with one bound by an
        // earlier test on the same server.
        String mail = "m" + System.nanoTime() + "@example.com";
        // The form ids go in the order bindByCode expects: account field, captcha field, password
        // field, save button.
        bindByCode(R.id.rl_account_email, "绑定邮箱", R.id.iv_email_code_right, mail, mail, "绑定成功",
                R.id.et_account_email, R.id.et_email_verify, R.id.et_email_password, R.id.tv_save_email);
        // Checks the server's stored profile, not just what the page shows.
        assertEquals(mail, info("email"));
    }

    @Test
    public void replacePhoneWithCodeScreen() {
        String next = newPhone("136");
        // The code screen shows the number with a "+86 " prefix, while the server stores it bare.
        bindByCode(R.id.rl_account_phone, "更换手机号", R.id.iv_phone_code_right, next, "+86 " + next, "更换成功",
                R.id.et_account_phone, R.id.et_phone_verify, R.id.et_account_password, R.id.tv_save_phone);
        assertEquals(next, info("phone"));
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        ProfileCommonActivity a = infoPage();
        click(a, R.id.rl_account_password);
        passwordForm(a, "secret1", "secret2", "secret2", captcha(a, R.id.im_verification_code));
        finishWith(a, "修改成功");
        // The model keeps the new password after success.
        assertEquals("secret2", AccountModel.getInstance().getLoginPwd());
        String old = AccountModel.getInstance().getSessionId();
        // A session-less login with the old password is refused with ret 2.
        assertEquals(2, call(null, "account/login", "username", phone, "password", "secret1").get("ret").getAsInt());
        logIn(phone, "secret2");
        // Logging in again with the new password yields a different session from the one used
        // before.
        assertNotEquals(old, AccountModel.getInstance().getSessionId());
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        // Kept so the server can be asked afterwards whether this session still works.
        String session = AccountModel.getInstance().getSessionId();
        ProfileCommonActivity a = infoPage();
        click(a, R.id.tv_login_out);
        click(dialog(a, "login_out").getDialog().findViewById(R.id.rl_login_out));
        assertEquals(AccountSelectActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(AccountModel.getInstance().getSessionId());
        // The copy persisted under "account_object" is cleared too, so reloading it would not
        // restore the session.
        assertNull(((AccountModel) FileStorage.readObject("account_object")).getSessionId());
        assertNull(UserModel.getInstance().getUsernmae());
        // The server itself invalidated the old session, not just the app.
        assertEquals("请先登录", call(session, "account/get_info").get("msg").getAsString());
    }

    @Test
    public void messagesPageMarkReadAndDelete() {
        // Eleven orders plus the welcome message make twelve messages, with ten per page: the
        // first page shows 10, the next adds 2.
        for (int i = 0; i < 11; i++) order();
        ProfileCommonActivity a = page(MinePage.MESSAGE);
        RecyclerView rv = rows(view(a, R.id.rv_details_list), 10);
        // Opening the page has marked every message read on the server.
        for (JsonElement m : messages()) assertEquals(1, m.getAsJsonObject().get("is_read").getAsInt());
        pull(rv, -1);
        rows(rv, 12);
        assertEquals("欢迎", text(row(rv, 10), R.id.tv_message_title)); // each page reversed: welcome, order 1
        pull(rv, -1);
        // A third pull finds no more pages; the toast appears and the count stays at 12.
        Stub.awaitToast("没有更多数据了！");
        assertEquals(12, rv.getAdapter().getItemCount());

        // edit mode: tick two, delete them
        click(a, R.id.tv_title_right);
        // The title's right button toggles between edit and cancel.
        assertEquals("取消", text(a, R.id.tv_title_right));
        tap(row(rv, 0).findViewById(R.id.cb_message_check));
        tap(row(rv, 1).findViewById(R.id.cb_message_check));
        // Text of a ticked row, used to prove the server no longer holds that message.
        String gone = text(row(rv, 0), R.id.tv_message_content);
        click(a, R.id.rl_message_delete);
        Stub.awaitToast("删除成功");
        // After deleting, the list reloads from the first page: 12 minus 2 leaves 10, a full page.
        rows(rv, 10);
        assertEquals("编辑", text(a, R.id.tv_title_right));
        // Deleting also leaves edit mode, hiding the bottom bar.
        assertEquals(View.GONE, view(a, R.id.rl_details_bottom).getVisibility());
        assertEquals(10, messages().size());
        assertFalse(messages().toString().contains(gone));

        // select all, delete: the list is empty
        click(a, R.id.tv_title_right);
        // The bottom checkbox selects every row at once.
        click(a, R.id.cb_details_check);
        click(a, R.id.rl_message_delete);
        Stub.await(() -> view(a, R.id.tv_message_null).getVisibility() == View.VISIBLE);
        assertEquals(0, messages().size());
    }

    @Test
    public void systemMessageLongPressDeletesAll() {
        order();
        // no page reaches SystemMessageFragment: shown over a static page by the app's showFragment
        ProfileCommonActivity a = page(MinePage.OEM);
        ((BaseAppFragment) top(a)).showFragment(new SystemMessageFragment());
        // Lets the fragment transaction commit before its list is read.
        idle();
        // Held 200 ms beyond the system long-press timeout so the press surely counts as long.
        press(row(rows(view(a, R.id.rv_message_list), 1), 0), ViewConfiguration.getLongPressTimeout() + 200);
        // Confirms through the positive button of the AlertDialog tagged "delete".
        click(((AlertDialog) dialog(a, "delete").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Stub.awaitToast("消息已清空");
        rows(view(a, R.id.rv_message_list), 0);
        // The server holds no messages at all afterwards.
        assertEquals(0, messages().size());
    }

    @Test
    public void onlineTerminalsKickOne() {
        // Session id of a second login as the pc client.
        String other = otherLogin();
        // Two terminals: this phone and the pc login; the pc is at position 1.
        RecyclerView rv = rows(view(page(MinePage.TERMAINAL), R.id.rv_line_termainal), 2);
        assertEquals(R.drawable.ic_platform_pc, icon(rv, 1));
        tap(row(rv, 1).findViewById(R.id.tv_item_status));
        Stub.awaitToast("已下线");
        // The kicked terminal is removed, leaving the phone at position 0.
        rows(rv, 1);
        assertEquals(R.drawable.ic_platform_phone, icon(rv, 0));
        JsonArray left = post("account/online_list").getAsJsonArray("data");
        assertEquals(1, left.size());
        // The only session left on the server is the app's own.
        assertEquals(AccountModel.getInstance().getSessionId(), left.get(0).getAsJsonObject().get("session_id").getAsString());
        // The kicked session is refused by the server.
        assertEquals("请先登录", call(other, "account/get_info").get("msg").getAsString());
    }

    @Test
    public void buyRecordsOpenLogisticsOrOrderInfo() {
        // A router order and a time package, both paid through the stub so both appear in the buy
        // list.
        String route = post("bus/add_route_order", "id", "11", "pay_type", "2").get("data").getAsString();
        String time = order();
        assertTrue(Stub.server().payOrder(route) && Stub.server().payOrder(time));
        ProfileCommonActivity a = page(MinePage.BUY);
        RecyclerView rv = rows(view(a, R.id.rv_buy_list), 2);
        // The newer order, the time package, is listed first.
        assertEquals(time, text(row(rv, 0), R.id.tv_buy_number));
        assertEquals("月卡", text(row(rv, 0), R.id.tv_buy_name));
        assertEquals("标准版路由器", text(row(rv, 1), R.id.tv_buy_name));
        // a time package needs no address: the logistics dialog
        tap(row(rv, 0).findViewById(R.id.tv_order_info));
        Dialog logistics = dialog(a, "logistics").getDialog();
        assertEquals("您的商品正在路上飞奔，请耐心等待", text(logistics.findViewById(R.id.tv_logistics_content)));
        click(logistics.findViewById(R.id.tv_modfiy_submit));
        assertFalse(logistics.isShowing());
        // a router order still waits for its address: the order info screen
        tap(row(rv, 1).findViewById(R.id.tv_order_info));
        assertEquals(OrderInfoActivity.class.getName(), started().getComponent().getClassName());
        // The router order's id is stored in UserModel for OrderInfoActivity to read.
        assertEquals(route, UserModel.getInstance().getOrderId());
    }

    @Test
    public void usageRecordsListTheLogins() {
        // The extra login adds a second login record.
        otherLogin();
        RecyclerView rv = rows(view(page(MinePage.USE), R.id.rv_use_list), 2);
        assertEquals("登录", text(row(rv, 0), R.id.tv_use_name));
        assertEquals("登录", text(row(rv, 1), R.id.tv_use_name));
    }

    @Test
    public void aboutShowsCompanyAndOpensItsLinks() {
        ProfileCommonActivity a = page(MinePage.ABOUT);
        assertEquals("示例网络科技有限公司", text(a, R.id.tv_about_company));
        assertEquals("400-000-0000", text(a, R.id.tv_about_phone));
        assertEquals("1.0", text(a, R.id.tv_about_version));
        int[] links = {R.id.rl_about_service, R.id.rl_about_website};
        // Path suffixes matched by index to the two link rows.
        String[] pages = {"agreement", "home"};
        for (int i = 0; i < 2; i++) {
            click(a, links[i]);
            Intent intent = started();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            WebView web = build(WebViewActivity.class, intent).findViewById(R.id.wv_web);
            // The web view loads the page path under the app's base address.
            assertEquals("http://127.0.0.1:8090/page/" + pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void updateCheckOffersAndDownloadsANewerVersion() throws Exception {
        ProfileCommonActivity a = page(MinePage.ABOUT);
        click(a, R.id.rl_about_update);
        // With the server's default version there is nothing newer.
        Stub.awaitToast("已是最新版本");
        // No update dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());

        // the server reads its config from system properties on each request
        System.setProperty("stub.app_version_code", "2");
        System.setProperty("stub.app_version", "1.1");
        // With the raised version the next check offers an update.
        click(a, R.id.rl_about_update);
        // The check answers asynchronously, so wait for its dialog.
        Stub.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(text(offer.findViewById(R.id.tv_update_content)).startsWith("发现新版本 V1.1"));
        // Accepting closes the offer and starts the download.
        click(offer.findViewById(R.id.tv_update_submit));
        assertFalse(offer.isShowing());
        Stub.awaitToast(a.getString(R.string.app_name) + " 下载完成"); // by DownloadService, bound by the app
        // The download is saved as app-update.apk in AppConstants.downloadDir, carrying the stub's
        // content for version 1.1.
        byte[] saved = Files.readAllBytes(new File(AppConstants.downloadDir, "app-update.apk").toPath());
        assertTrue(new String(saved, "UTF-8").startsWith("stub app-update.apk version 1.1"));
    }

    @Test
    public void formMistakesAreShownAndNothingIsSent() {
        ProfileCommonActivity a = infoPage();
        click(a, R.id.rl_account_email);
        // An address without the email format.
        type(a, R.id.et_account_email, "not-an-email");
        type(a, R.id.et_email_verify, "1234");
        // Saving stays disabled while the password field is empty.
        assertFalse(view(a, R.id.tv_save_email).isEnabled());
        type(a, R.id.et_email_password, "secret1");
        Stub.settle(); // the page's own loading first
        click(a, R.id.tv_save_email);
        // The format check runs in the app, so the error toast appears and no request reaches the
        // server.
        Stub.assertNothingSent("邮箱格式不正确");
        // Back to the account page before trying the next form.
        click(a, R.id.tv_title_left);

        click(a, R.id.rl_account_phone);
        // Too few digits for a phone number.
        type(a, R.id.et_account_phone, "12345");
        type(a, R.id.et_phone_verify, "1234");
        type(a, R.id.et_account_password, "secret1");
        Stub.settle(); // the page's own loading first
        click(a, R.id.tv_save_phone);
        Stub.assertNothingSent("手机号格式不正确");
        click(a, R.id.tv_title_left);

        click(a, R.id.rl_account_password);
        Stub.settle();
        // The new passwords differ, so the captcha "1234" is never checked: nothing is sent.
        passwordForm(a, "secret1", "secret2", "secret3", "1234");
        Stub.assertNothingSent("两次新密码不一致，请重新输入");
        // The page stays on the password form.
        assertTrue(top(a) instanceof ModifyPasswordFragment);
    }

    @Test
    public void serverRefusalsAreShownAndChangeNothing() {
        ProfileCommonActivity a = infoPage();
        // a wrong old password: refused, a fresh captcha, nothing stored
        click(a, R.id.rl_account_password);
        String first = captcha(a, R.id.im_verification_code);
        passwordForm(a, "wrong99", "secret2", "secret2", first);
        Stub.awaitToast("原密码错误");
        // After the refusal the server has issued a fresh captcha, different from the first.
        Stub.await(() -> !first.equals(Stub.server().lastCaptcha()));
        // No success dialog tagged "modify" appeared.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("modify"));
        // The stored password is still the old one.
        assertEquals("secret1", AccountModel.getInstance().getLoginPwd());
        click(a, R.id.tv_title_left);

        // a wrong captcha: no code is sent, a fresh captcha
        click(a, R.id.rl_account_email);
        String mail = "w" + System.nanoTime() + "@example.com";
        String shown = captcha(a, R.id.iv_email_code_right);
        type(a, R.id.et_account_email, mail);
        // A captcha that does not match the shown one.
        type(a, R.id.et_email_verify, "abcd");
        type(a, R.id.et_email_password, "secret1");
        click(a, R.id.tv_save_email);
        Stub.awaitToast("图形验证码错误");
        Stub.await(() -> !shown.equals(Stub.server().lastCaptcha()));
        // The server sent no code to the address.
        assertNull(Stub.server().lastCode(mail));

        // a wrong code: nothing is bound
        type(a, R.id.et_email_verify, Stub.server().lastCaptcha());
        click(a, R.id.tv_save_email);
        Stub.await(() -> top(a) instanceof ModifySmsCodeFragment);
        String code = Stub.server().lastCode(mail);
        // Changing only the first digit guarantees a wrong code: "912345" becomes "012345", any
        // other first digit becomes "9".
        type(a, R.id.vci_et_bind_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        Stub.awaitToast("验证码错误");
        assertNull(a.getSupportFragmentManager().findFragmentByTag("modify"));
        // The server still has an empty email for the user.
        assertEquals("", info("email"));
    }

    @Test
    public void emptyAndStaleListsAreShown() {
        // nothing bought: the empty view
        ProfileCommonActivity buy = page(MinePage.BUY);
        // The list is empty, so the first load ends with the no-more-data toast.
        Stub.awaitToast("没有更多数据了");
        assertEquals(View.VISIBLE, view(buy, R.id.tv_buy_null).getVisibility());
        // a terminal logged out elsewhere meanwhile: the refusal is shown, the list stays
        String other = otherLogin();
        RecyclerView rv = rows(view(page(MinePage.TERMAINAL), R.id.rv_line_termainal), 2);
        // Kills the other session directly on the server while the page still lists it.
        call(null, "account/clear_session", "session_id", other, "username", phone);
        tap(row(rv, 1).findViewById(R.id.tv_item_status));
        Stub.awaitToast("该终端已下线");
        Stub.settle();
        // The refused kick leaves both rows in place.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void listDataOfAnotherShapeIsTakenAsNone() {
        // Paths paired by index with the pages and list views below.
        String[] keys = {"account/online_list", "bus/buy_list", "client/record", "msg/get_unread"};
        MinePage[] pages = {MinePage.TERMAINAL, MinePage.BUY, MinePage.USE, MinePage.MESSAGE};
        int[] lists = {R.id.rv_line_termainal, R.id.rv_buy_list, R.id.rv_use_list, R.id.rv_details_list};
        ProfileCommonActivity a = null;
        for (int i = 0; i < keys.length; i++) {
            // The next answer for this path carries the string "x" as its data instead of a list.
            Stub.server().nextData(keys[i], "x");
            a = page(pages[i]);
            assertEquals(0, ((RecyclerView) view(a, lists[i])).getAdapter().getItemCount());
        }
        // The system message list reads the same path, so it needs its own odd answer.
        Stub.server().nextData("msg/get_unread", "x");
        ((BaseAppFragment) top(a)).showFragment(new SystemMessageFragment());
        Stub.settle();
        assertEquals(0, ((RecyclerView) view(a, R.id.rv_message_list)).getAdapter().getItemCount());
    }

    @Test
    public void refreshInEditModeStartsTheChoiceOver() {
        order();
        ProfileCommonActivity a = page(MinePage.MESSAGE);
        RecyclerView rv = rows(view(a, R.id.rv_details_list), 2);
        click(a, R.id.tv_title_right);
        tap(row(rv, 0).findViewById(R.id.cb_message_check));
        // Pulls down to refresh while a row is ticked.
        pull(rv, 1);
        Stub.settle();
        // Edit mode continues after the refresh, with checkboxes shown, but the tick is cleared.
        assertEquals(View.VISIBLE, row(rows(rv, 2), 0).findViewById(R.id.cb_message_check).getVisibility());
        click(a, R.id.rl_message_delete); // nothing is ticked now
        Stub.settle();
        // Both messages remain: the order's and the welcome one.
        assertEquals(2, messages().size());
    }

    @Test
    public void failedRefreshSpringsBack() {
        // A paid order gives the buy list a row and the message list an entry.
        assertTrue(Stub.server().payOrder(order()));
        ProfileCommonActivity[] pages = {page(MinePage.BUY), page(MinePage.MESSAGE)};
        int[] lists = {R.id.rv_buy_list, R.id.rv_details_list};
        // With the server stopped, both refreshes fail.
        Stub.stop();
        for (int i = 0; i < pages.length; i++) {
            RecyclerView rv = view(pages[i], lists[i]);
            pull(rv, 1);
            Stub.settle();
            // The list returns to translation 0 rather than staying pulled down.
            assertEquals(0, rv.getTranslationY(), 0);
        }
        // Restarts the server for tearDown and later tests.
        Stub.server();
    }

    @Test
    public void leavingBeforeTheAnswerLeavesNothingRunning() {
        ProfileCommonActivity a = infoPage();
        click(a, R.id.rl_account_password);
        String captcha = captcha(a, R.id.im_verification_code);
        // The password answer is held until this block ends, so the page is already left when it
        // arrives.
        synchronized (Stub.server()) { // the server answers once the page is left
            passwordForm(a, "secret1", "secret2", "secret2", captcha);
            click(a, R.id.tv_title_left);
        }
        Stub.settle();
        // No success dialog is shown for a page that was left.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("modify"));
        // The change still took effect: the server answered and the model stored the new password.
        assertEquals("secret2", AccountModel.getInstance().getLoginPwd());
        // log out, then cancel the dialog before the answer
        click(a, R.id.tv_login_out);
        DialogFragment out = dialog(a, "login_out");
        synchronized (Stub.server()) {
            click(out.getDialog().findViewById(R.id.rl_login_out));
            // The dialog is cancelled while the logout request is still pending.
            out.getDialog().cancel();
            idle();
        }
        Stub.settle();
        // The late answer did not close the page.
        assertFalse(a.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    // the same user logs in on a computer, over HTTP; its session id
    private String otherLogin() {
        // Logs the same user in as a pc client with the password set by setUp.
        return call(null, "account/login", "username", phone, "password", "secret1").getAsJsonObject("data").get("session_id").getAsString();
    }

    // a time package ordered over HTTP (unpaid); its number
    private static String order() {
        // Stays unpaid until passed to Stub.server().payOrder.
        return post("bus/add_order", "pak_id", "1", "num", "1", "pay_type", "2").get("data").getAsString();
    }

    private static JsonArray messages() {
        // Fifty per page is enough to hold every message these tests create, at most twelve.
        return post("msg/get_unread", "page", "1", "per_page", "50").getAsJsonArray("data");
    }

    private static String info(String key) {
        // One field of the current user's profile.
        return post("account/get_info").getAsJsonObject("data").get(key).getAsString();
    }

    private static JsonObject post(String path, String... kv) {
        // Uses the app's current session, so the call acts as the logged-in user.
        return call(AccountModel.getInstance().getSessionId(), path, kv);
    }

    /**
     * kv holds alternating keys and values; an odd count throws on the last key. The "pc" platform
     * header is why these logins show as computers in the terminal list.
     */
    private static JsonObject call(String session, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url(AppContext.getApiBaseUrl() + path).post(form.build())
                .header("session_id", session == null ? "" : session).header("platform", "pc").build();
        try (Response response = HTTP.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (java.io.IOException e) {
            // A network failure becomes a test failure.
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept for
        // tearDown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        // Runs work posted during startup before the activity is returned.
        idle();
        return c.get();
    }

    private ProfileCommonActivity page(MinePage page) {
        ProfileCommonActivity a = build(ProfileCommonActivity.class, ProfileCommonActivity.newIntent(RuntimeEnvironment.getApplication(), page));
        // Waits for the page's first loads before a test reads it.
        Stub.settle();
        return a;
    }

    // the account page once the server's profile is shown
    private ProfileCommonActivity infoPage() {
        ProfileCommonActivity a = page(MinePage.USERINFO);
        // The account name equals the phone only once the server's profile has arrived.
        Stub.await(() -> phone.equals(text(a, R.id.account_name)));
        return a;
    }

    // account row, its form (account, captcha, password), the code screen, the success dialog
    private void bindByCode(int rowId, String title, int captchaId, String account, String shown, String done, int... form) {
        ProfileCommonActivity a = infoPage();
        click(a, rowId);
        assertEquals(title, text(a, R.id.tv_title_text));
        type(a, form[0], account);
        type(a, form[1], captcha(a, captchaId));
        type(a, form[2], "secret1");
        click(a, form[3]);
        // A successful submit replaces the form with the code entry screen.
        Stub.await(() -> top(a) instanceof ModifySmsCodeFragment);
        assertEquals(shown, text(a, R.id.tv_num));
        // The code the server sent to this account completes the bind.
        type(a, R.id.vci_et_bind_code, Stub.server().lastCode(account));
        finishWith(a, done);
    }

    /**
     * Fills old password, new password, repeat, captcha, then saves.
     */
    private static void passwordForm(Activity a, String old, String pw, String again, String captcha) {
        type(a, R.id.et_account_used_password, old);
        type(a, R.id.et_account_password, pw);
        type(a, R.id.et_account_password_new, again);
        type(a, R.id.verification_code_et, captcha);
        click(a, R.id.tv_save_pass);
    }

    // the success dialog says title; its button closes the page
    private static void finishWith(ProfileCommonActivity a, String title) {
        // Waits for the success dialog tagged "modify" to be showing.
        DialogFragment done = dialog(a, "modify");
        assertEquals(title, text(done.getView().findViewById(R.id.tv_chang_title)));
        click(done.getView().findViewById(R.id.tv_modfiy_submit));
        // Its button closes the page.
        assertTrue(a.isFinishing());
    }

    // the captcha's text once its picture is shown
    private static String captcha(Activity a, int id) {
        // The picture appears only after the captcha request was answered, so the server's latest
        // captcha is the one shown.
        Stub.await(() -> ((ImageView) view(a, id)).getDrawable() != null);
        return Stub.server().lastCaptcha();
    }

    private static DialogFragment dialog(ProfileCommonActivity a, String tag) {
        // A one-slot array lets the lambda hand back the fragment it found.
        DialogFragment[] d = new DialogFragment[1];
        // Returns only once the fragment exists and its dialog is actually showing.
        Stub.await(() -> (d[0] = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && d[0].getDialog() != null && d[0].getDialog().isShowing());
        return d[0];
    }

    private static int icon(RecyclerView rv, int position) {
        // Compares the resource id the row's icon drawable was created from.
        return shadowOf(((ImageView) row(rv, position).findViewById(R.id.iv_item_type)).getDrawable()).getCreatedFromResId();
    }

    // scrolls the list to its end and drags it up past the footer (by -1: next page), or to its top and down (1: refresh)
    private static void pull(RecyclerView rv, int by) {
        // Brings the last row (for -1) or the first row (for 1) into view.
        row(rv, by < 0 ? rv.getAdapter().getItemCount() - 1 : 0);
        // The list's parent is the pull-to-refresh container that receives the drag.
        View sv = (View) rv.getParent();
        int[] at = new int[2];
        sv.getLocationInWindow(at);
        // Starts at 80% of the height for an upward drag, 20% for a downward one.
        float x = at[0] + sv.getWidth() / 2f, y = at[1] + sv.getHeight() * (by < 0 ? 0.8f : 0.2f);
        long t = SystemClock.uptimeMillis();
        int[] moves = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // For by = -1: y, y - 40, y - 300, y - 300; the first short move starts the drag, the long
        // one carries it past the footer.
        float[] ys = {y, y + 40 * by, y + 300 * by, y + 300 * by};
        // Events dispatched from the root view, 20 ms apart, as a real touch would arrive.
        for (int i = 0; i < 4; i++) sv.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, moves[i], x, ys[i], 0));
        // Lets the load or refresh the drag started begin.
        idle();
    }
}
