/*
 * Robolectric tests that drive the real account screens through their views against the stub
 * server in Stub. They then check the started activity, toasts, dialogs, and the stored
 * AccountModel and UserModel. Every screen goes through build, which records its controller so
 * tearDown can destroy them newest first. click and tearDown both wait until Stub reports no
 * pending requests, which keeps each step's outcome apart from the one before. Server-side state
 * is checked with direct posts that bypass the app.
 */
package com.torvelix.droid;

import static com.torvelix.droid.Stub.newPhone;
import static com.torvelix.droid.Stub.register;
import static com.torvelix.droid.Stub.idle;
import static com.torvelix.droid.Stub.started;
import static com.torvelix.droid.Stub.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mengdie.catter.R;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.account.activity.AccountSelectActivity;
import com.torvelix.droid.module.account.activity.BindPhoneActivity;
import com.torvelix.droid.module.account.activity.PasswordBackActivity;
import com.torvelix.droid.module.account.activity.QuickLoginActivity;
import com.torvelix.droid.module.main.activity.MainActivity;
import com.torvelix.droid.ui.toast.FileStorage;

import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 4: log in, device limit, quick login, register by phone / e-mail, password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Controllers of every built activity in creation order; tearDown walks them in reverse.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void setUp() {
        // Stub.server() is called and both caches are emptied, so no session, phone or email from
        // an earlier test is seen.
        Stub.server();
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        // Requests that are still running are allowed to finish before any activity is destroyed.
        Stub.await(() -> Stub.pending() == 0);
        for (int i = built.size() - 1; i >= 0; i--) {
            try {
                // Runs the rest of the lifecycle in order: pause, stop, then destroy.
                built.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        // Idling the main looper runs work posted during destruction before the caches are
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
    }

    /**
     * A wrong password must show the error toast, start no activity and leave no session. The
     * right one then reaches MainActivity and persists the account to disk under "account_object"
     * through FileStorage, which is read back here rather than trusting the in-memory model.
     */
    @Test
    public void logInWithPassword() {
        String phone = newPhone("139");
        register(phone, "secret1");
        Activity login = loginScreen();
        logIn(login, phone, "wrong99");
        Stub.awaitToast("账号或密码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNull(AccountModel.getInstance().getSessionId());

        logIn(login, phone, "secret1");
        assertMain();
        AccountModel stored = (AccountModel) FileStorage.readObject("account_object");
        assertNotNull(stored.getSessionId());
        assertEquals(phone, stored.getLoginName());
        assertEquals(phone, UserModel.getInstance().getPhone());
    }

    /**
     * fillTerminals uses up the allowed sessions, so the login through the UI hits the limit and
     * lists two terminals. Tapping the first row's status kicks that terminal, the login goes on
     * to MainActivity, and the "termainal" dialog is gone.
     */
    @Test
    public void deviceLimitKickOneTerminalThenLogInAgain() {
        String phone = newPhone("139");
        String first = fillTerminals(phone);
        Activity login = loginScreen();
        logIn(login, phone, "secret1");
        Stub.awaitToast("登录终端数已达上限，请先下线其他终端");
        RecyclerView rows = terminalRows(login);
        tap(rows.getChildAt(0).findViewById(R.id.tv_item_status));
        assertMain();
        assertNull(((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("termainal"));
        // the kicked terminal is gone on the server
        assertEquals(1, post("account/clear_session", "session_id", first, "username", phone).get("ret").getAsInt());
    }

    /**
     * Here the first session is cleared directly after the list appears, so the tap finds it gone.
     * A toast is shown, the dialog closes, no screen starts and no session is stored.
     */
    @Test
    public void kickingATerminalAlreadyGoneShowsMessageAndStays() {
        String phone = newPhone("139");
        String first = fillTerminals(phone);
        Activity login = loginScreen();
        logIn(login, phone, "secret1");
        RecyclerView rows = terminalRows(login);
        post("account/clear_session", "session_id", first, "username", phone);
        tap(rows.getChildAt(0).findViewById(R.id.tv_item_status));
        Stub.awaitToast("该终端已下线");
        Stub.await(() -> ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("termainal") == null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNull(AccountModel.getInstance().getSessionId());
    }

    /**
     * Quick login needs no account; the stored login name begins with "device_" and a session
     * exists.
     */
    @Test
    public void quickLogin() {
        Activity login = loginScreen();
        click(login, R.id.cat_tv_login_quick);
        Activity quick = next(QuickLoginActivity.class);
        click(quick, R.id.cat_tv_quick_login);
        assertMain();
        assertTrue(AccountModel.getInstance().getLoginName().startsWith("device_"));
        assertNotNull(AccountModel.getInstance().getSessionId());
    }

    /**
     * Mismatched passwords are refused without a request. Matching ones store the phone as both
     * register and login name, and the server then accepts a direct login with that password.
     */
    @Test
    public void registerByPhone() {
        String phone = newPhone("139");
        Activity bind = passwordStep(phone);
        type(bind, R.id.cat_et_pass, "secret1");
        type(bind, R.id.cat_et_password_next, "secret2");
        click(bind, R.id.cat_tv_register_go);
        Stub.assertNothingSent("两次输入的不一样");
        type(bind, R.id.cat_et_password_next, "secret1");
        click(bind, R.id.cat_tv_register_go);
        assertMain();
        assertEquals(phone, AccountModel.getInstance().getRegistName());
        assertEquals(phone, AccountModel.getInstance().getLoginName());
        assertEquals(0, post("account/login", "username", phone, "password", "secret1").get("ret").getAsInt());
    }

    @Test
    public void registerAnswerOfAnotherShapeOrNoAnswerEndsTheWait() {
        // The stub answers set_password with data "x", a shape other than a normal reply, and the
        // request must still finish without starting a new screen.
        Stub.server().nextData("account/set_password", "x");
        String phone = newPhone("139");
        Activity bind = passwordStep(phone);
        type(bind, R.id.cat_et_pass, "secret1");
        type(bind, R.id.cat_et_password_next, "secret1");
        click(bind, R.id.cat_tv_register_go);
        Stub.await(() -> Stub.pending() == 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // With the stub stopped, the second submit fails outright, and the latest dialog must no
        // longer be showing.
        Stub.stop();
        click(bind, R.id.cat_tv_register_go);
        Stub.await(() -> Stub.pending() == 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Stub.server();
    }

    /**
     * A wrong captcha "x" shows the error toast and a new dialog replaces the old one. The captcha
     * actually served then leads to the code field, and a code other than the one sent is refused
     * without reaching the password step.
     */
    @Test
    public void registerRefusesWrongCaptchaAndWrongCode() {
        String phone = newPhone("139");
        // a code was sent a moment ago, so the server asks for a captcha
        post("account/get_code", "account", phone, "type", "reg", "send_type", "sms");
        Activity bind = registerScreen();
        type(bind, R.id.cat_et_bindphone_pass, phone);
        click(bind, R.id.cat_tv_bindphone_sumbit);
        // Passing null takes any dialog fragment; passing the old one later waits for its
        // replacement.
        DialogFragment verify = dialog(bind, null);
        confirmCaptcha(verify, "x");
        Stub.awaitToast("图形验证码错误");
        verify = dialog(bind, verify);
        confirmCaptcha(verify, captcha((ImageView) verify.getDialog().findViewById(R.id.iv_bind_code_right)));
        Stub.await(() -> find(bind, R.id.vci_et_bind_code) != null);

        String code = Stub.server().lastCode(phone);
        // Picks a code that surely differs from the sent one: "111111" when the real code is
        // "000000", else "000000".
        enterCode(bind, code.equals("000000") ? "111111" : "000000");
        Stub.awaitToast("验证码错误");
        assertNull(find(bind, R.id.cat_et_pass));
    }

    @Test
    public void registerByEmail() {
        // nanoTime makes the address unique for each run, so the stub holds no earlier account for
        // it.
        String email = "u" + System.nanoTime() + "@example.com";
        Activity bind = registerScreen();
        click(bind, R.id.cat_tv_email_register);
        type(bind, R.id.cat_et_regist_email, email);
        click(bind, R.id.cat_tv_regist_email_sumbit);
        Stub.await(() -> find(bind, R.id.vci_et_bind_code) != null);
        assertEquals("已给邮箱发送了一个验证码", text(bind, R.id.tv_send_code_hint));
        enterCode(bind, Stub.server().lastCode(email));
        Stub.await(() -> find(bind, R.id.cat_et_pass) != null);
        type(bind, R.id.cat_et_pass, "secret1");
        type(bind, R.id.cat_et_password_next, "secret1");
        click(bind, R.id.cat_tv_register_go);
        assertMain();
        assertEquals(email, UserModel.getInstance().getEmail());
    }

    /**
     * Resets by phone with no wrong captcha and checks the success dialog's title and that its
     * button finishes the reset screen. It then logs in with the new password on the login screen
     * that stayed open.
     */
    @Test
    public void resetPasswordByPhoneThenLogIn() {
        String phone = newPhone("139");
        register(phone, "secret1");
        Activity login = loginScreen();
        Activity back = forgetScreen(login, phone, null);
        type(back, R.id.cat_et_forgot_password, "newpass1");
        click(back, R.id.cat_tv_reset_password_success);
        DialogFragment done = dialog(back, null);
        assertEquals("新密码设置成功", text(done.getView(), R.id.tv_chang_title));
        click(done.getView().findViewById(R.id.tv_modfiy_submit));
        assertTrue(back.isFinishing());

        logIn(login, phone, "newpass1");
        assertMain();
    }

    /**
     * A wrong captcha is tried first. Two password pairs, the equal "abc" pair and a mismatch, are
     * rejected without a request. After a matching pair, a direct login with the old password gets
     * ret 2 and one with the new password gets ret 0.
     */
    @Test
    public void resetPasswordByEmailChecksCaptchaAndPasswords() {
        String email = "r" + System.nanoTime() + "@example.com";
        register(email, "secret1");
        Activity back = forgetScreen(loginScreen(), email, "x");
        type(back, R.id.et_back_password, "abc");
        type(back, R.id.et_back_password_new, "abc");
        click(back, R.id.tv_back_sumbit);
        Stub.assertNothingSent("");
        type(back, R.id.et_back_password, "newpass1");
        type(back, R.id.et_back_password_new, "newpass2");
        click(back, R.id.tv_back_sumbit);
        Stub.assertNothingSent("");
        type(back, R.id.et_back_password_new, "newpass1");
        click(back, R.id.tv_back_sumbit);
        Stub.await(() -> find(back, R.id.tv_reset_login) != null);
        click(back, R.id.tv_reset_login);
        assertTrue(back.isFinishing());
        assertEquals(2, post("account/login", "username", email, "password", "secret1").get("ret").getAsInt());
        assertEquals(0, post("account/login", "username", email, "password", "newpass1").get("ret").getAsInt());
    }

    /**
     * Every empty or malformed field must show its own message with no request sent: empty login
     * name, then empty password; reset next without a code; a code request without an account or
     * without a captcha; and an address lacking "@". The phone submit also starts disabled.
     */
    @Test
    public void mistakesShowMessageAndSendNothing() {
        Activity login = loginScreen();
        click(login, R.id.cat_tv_login);
        Stub.assertNothingSent("用户名不能为空");
        type(login, R.id.cat_et_login_name, "someone");
        click(login, R.id.cat_tv_login);
        Stub.assertNothingSent("密码不能为空");

        click(login, R.id.cat_tv_login_forget);
        Activity back = next(PasswordBackActivity.class);
        click(back, R.id.tv_forget_next);
        Stub.assertNothingSent("请先获取验证码");
        click(back, R.id.cdb_forget_code);
        Stub.assertNothingSent("账号不能为空");
        type(back, R.id.et_forget_account, "someone");
        click(back, R.id.cdb_forget_code);
        Stub.assertNothingSent("图形验证码不能为空");

        Activity bind = registerScreen();
        assertFalse(find(bind, R.id.cat_tv_bindphone_sumbit).isEnabled());
        click(bind, R.id.cat_tv_email_register);
        type(bind, R.id.cat_et_regist_email, "someone.example.com");
        click(bind, R.id.cat_tv_regist_email_sumbit);
        Stub.assertNothingSent("邮箱格式不正确");
    }

    // ---------------------------------------------------------------- helpers

    /** A new account logged in on as many terminals as the server allows; returns the first session. */
    private static String fillTerminals(String phone) {
        register(phone, "secret1");
        // The first login's session_id is kept, and the second login fills the other slot,
        // matching the two rows that terminalRows waits for.
        String first = post("account/login", "username", phone, "password", "secret1")
                .getAsJsonObject("data").get("session_id").getAsString();
        post("account/login", "username", phone, "password", "secret1");
        return first;
    }

    private static JsonObject post(String path, String... kv) {
        return Stub.post(null, path, kv);
    }

    private Activity loginScreen() {
        // Every call builds a new AccountSelectActivity, so registerScreen and each test get their
        // own login screen.
        return build(AccountSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountSelectActivity.class));
    }

    /** The login screen's register link. */
    private Activity registerScreen() {
        click(loginScreen(), R.id.cat_tv_login_register);
        return next(BindPhoneActivity.class);
    }

    /** The register screen with this phone sent and its code entered: the password step. */
    private Activity passwordStep(String phone) {
        Activity bind = registerScreen();
        type(bind, R.id.cat_et_bindphone_pass, phone);
        click(bind, R.id.cat_tv_bindphone_sumbit);
        // The code field appears only after the send succeeds, so its presence is the signal to go
        // on; the stub's last code for this phone is then typed in.
        Stub.await(() -> find(bind, R.id.vci_et_bind_code) != null);
        enterCode(bind, Stub.server().lastCode(phone));
        Stub.await(() -> find(bind, R.id.cat_et_pass) != null);
        return bind;
    }

    /** The login screen's forget link: account, captcha (or a wrong one first), code, next. */
    private Activity forgetScreen(Activity login, String account, String wrongCaptcha) {
        click(login, R.id.cat_tv_login_forget);
        Activity back = next(PasswordBackActivity.class);
        type(back, R.id.et_forget_account, account);
        // When a wrong captcha is given, it must be refused with a toast before the right one is
        // typed.
        if (wrongCaptcha != null) {
            type(back, R.id.et_forget_verify, wrongCaptcha);
            click(back, R.id.cdb_forget_code);
            Stub.awaitToast("图形验证码错误");
        }
        type(back, R.id.et_forget_verify, captcha(find(back, R.id.iv_forget_verify)));
        click(back, R.id.cdb_forget_code);
        // The code button turning disabled is taken as the sign that the code request went
        // through.
        Stub.await(() -> !find(back, R.id.cdb_forget_code).isEnabled());
        type(back, R.id.et_forget_code, Stub.server().lastCode(account));
        click(back, R.id.tv_forget_next);
        return back;
    }

    /** The captcha's text once its picture is shown (every captcha served stays valid a while). */
    private static String captcha(ImageView image) {
        // Waiting for the drawable makes sure the picture request, and so the captcha it served,
        // is done before the text is read.
        Stub.await(() -> image.getDrawable() != null);
        return Stub.server().lastCaptcha();
    }

    private static void confirmCaptcha(DialogFragment verify, String text) {
        ((TextView) verify.getDialog().findViewById(R.id.et_verify_code)).setText(text);
        click(verify.getDialog().findViewById(R.id.tv_verify_confirm));
    }

    /** The dialog fragment on screen other than the given one. */
    private static DialogFragment dialog(Activity a, DialogFragment old) {
        DialogFragment[] d = new DialogFragment[1];
        Stub.await(() -> {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                // Keeps the last matching fragment in the list other than old, so a replacement
                // dialog is found even while the old one is still listed.
                if (f instanceof DialogFragment && f != old && f.isAdded()) d[0] = (DialogFragment) f;
            }
            return d[0] != null;
        });
        // Idling after the dialog is found lets it finish showing before the caller touches its
        // views.
        idle();
        return d[0];
    }

    private static RecyclerView terminalRows(Activity login) {
        DialogFragment dialog = dialog(login, null);
        RecyclerView rows = dialog.getDialog().findViewById(R.id.rv_termainal_list);
        // Two rows mean both terminals from fillTerminals are listed.
        Stub.await(() -> rows.getChildCount() == 2);
        return rows;
    }

    private static void enterCode(Activity a, String code) {
        type(a, R.id.vci_et_bind_code, code);
    }

    private static void logIn(Activity login, String name, String password) {
        type(login, R.id.cat_et_login_name, name);
        type(login, R.id.cat_et_login_password, password);
        click(login, R.id.cat_tv_login);
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the screen is ready to take
        // clicks.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        idle();
        return c.get();
    }

    private <T extends Activity> T next(Class<T> cls) {
        // started() takes the next activity the app asked to start, and its class must match
        // before it is built for real.
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return build(cls, intent);
    }

    private static void assertMain() {
        // MainActivity must be the next started activity; it is only checked, never built.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    /** The view in the screen on top (screens below stay, hidden), else in the activity. */
    private static <T extends View> T find(Activity a, int id) {
        // Searching the top fragment first keeps the same id in a hidden screen below from
        // matching.
        Fragment top = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_common_content);
        T v = top != null && top.getView() != null ? top.getView().findViewById(id) : null;
        return v != null ? v : a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) find(a, id)).setText(text);
        // Idling lets text watchers and posted work react before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object root, int id) {
        // Accepts an activity, searched through find, or any view, such as a dialog fragment's
        // root.
        View v = root instanceof Activity ? find((Activity) root, id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void click(Activity a, int id) {
        click(find(a, id));
    }

    /** Clicks once the app's earlier requests are done, so a later check sees only this click's. */
    private static void click(View v) {
        Stub.await(() -> Stub.pending() == 0);
        // performClick returns true only when a click listener ran, so a view without one fails
        // the test.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
