/*
 * Drives the app's router screens end to end under Robolectric against the stub server. Each test
 * logs in a fresh account through Stub, then puts a generated QR code in front of the capture
 * screen through the static CameraManager.picture. It taps, types and pulls on the real views,
 * then checks both the screen text and what the server reports over direct HTTP posts. Activities
 * the app starts are built by next() and recorded in built; tearDown destroys them and resets the
 * camera picture and the account and user caches. Network answers arrive on other threads, so
 * every check waits through Stub.await or Stub.settle, which keep idling the main looper.
 */
package com.torvelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mengdie.catter.R;
import com.torvelix.droid.config.AppConstants;
import com.torvelix.droid.event.RouteEvent;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.main.activity.MainActivity;
import com.torvelix.droid.module.router.activity.BindRouterActivity;
import com.torvelix.droid.module.router.activity.RouterActivity;
import com.torvelix.droid.zxing.activity.CaptureActivity;
import com.torvelix.droid.zxing.camera.CameraManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the router — bind by QR scan, take over, status/line/version/update, exit line, lists, rescue kit. */
@RunWith(RobolectricTestRunner.class)
public class RouterJobsTest {
    /**
     * Counter behind sn(). It is static, so serial numbers keep climbing across all tests of this
     * class in one JVM and no two tests bind the same serial.
     */
    private static int seq;
    /**
     * Controllers of every activity this class builds, in build order; tearDown walks it to end
     * them.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void tearDown() {
        // Ends activities newest first, so a screen started from another is paused, stopped and
        // destroyed before the screen below it.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
        // The camera picture is static; clearing it stops one test's QR image from being read by
        // the next test's capture screen.
        CameraManager.picture = null;
        // Drops the stored session and router serial, so the next test's newLogin and scan begin
        // with no logged-in user or bound router in these models.
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
    }

    /** Job 1: Home's scan button reads the router's QR code, binds it, and opens the router screen. */
    @Test
    public void scanFromHomeBindsTheRouter() throws Exception {
        // newLogin returns the phone number it registered; the router screen is expected to show
        // it as the account name.
        String user = Stub.newLogin("139");
        String sn = sn();
        Activity router = scan(sn);
        assertTrue(router instanceof RouterActivity);
        assertEquals(sn, UserModel.getInstance().getSn());
        // Asks the server directly, with the app's own session, whether a router is bound; after a
        // bind the test expects code 4002 and the serial in the data.
        JsonObject bound = post("account/is_already_bind", AccountModel.getInstance().getSessionId());
        assertEquals("4002", bound.get("code").getAsString());
        assertEquals(sn, bound.getAsJsonObject("data").get("sn").getAsString());
        // The status text fills in only after the router screen's request is answered, so the
        // check waits instead of reading at once.
        Stub.await(() -> "在线".equals(text(router, R.id.tv_router_type)));
        assertEquals(user, text(router, R.id.rounte_account_name));
    }

    /** Job 1: a router bound to another account is taken over with that account's password. */
    @Test
    public void routerOfAnotherAccountIsTakenOver() throws Exception {
        // The serial is first bound to a second account. That account is logged in over plain
        // HTTP, so the app's own session stays untouched until newLogin.
        String sn = sn();
        String[] old = register();
        String oldSession = post("account/login", null, "username", old[0], "password", old[1])
                .getAsJsonObject("data").get("session_id").getAsString();
        post("account/bind_route", oldSession, "sn", sn);
        Stub.newLogin("139");
        // Because the serial already belongs to another account, the scan leads to the bind screen
        // instead of the router screen.
        Activity bind = scan(sn);
        assertTrue(bind instanceof BindRouterActivity);

        type(bind, R.id.et_router_old_account, old[0]);
        // A wrong password is tried first: it must show the error toast and leave the old
        // account's binding in place.
        type(bind, R.id.et_router_password, "wrong-pass");
        click(bind, R.id.tv_unbind_ok);
        Stub.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4002", post("account/is_already_bind", oldSession).get("code").getAsString());

        // The account field still holds the old phone, so only the password changes before the
        // second try.
        type(bind, R.id.et_router_password, old[1]);
        click(bind, R.id.tv_unbind_ok);
        // A correct password opens a confirmation dialog tagged "router"; confirming it starts the
        // router screen and finishes the bind screen.
        DialogFragment dialog = awaitDialog(bind, "router");
        confirm(dialog);
        assertTrue(next() instanceof RouterActivity);
        assertTrue(bind.isFinishing());
        assertEquals(sn, UserModel.getInstance().getSn());
        // The old session now gets a different code and the new session reports the serial, so the
        // binding moved instead of being shared.
        assertEquals("4001", post("account/is_already_bind", oldSession).get("code").getAsString());
        assertEquals(sn, post("account/is_already_bind", AccountModel.getInstance().getSessionId())
                .getAsJsonObject("data").get("sn").getAsString());
    }

    /** Job 2: the router home shows status, line and version; the update dialog sends the update. */
    @Test
    public void routerHomeShowsVersionAndSendsTheUpdate() throws Exception {
        Stub.newLogin("139");
        Activity router = scan(sn());
        // The update button turns visible only once the version answer is handled; waiting on it
        // means status and version are filled in too.
        View update = router.findViewById(R.id.tv_route_update);
        Stub.await(() -> update.getVisibility() == View.VISIBLE);
        // The version label is this string resource followed by the version, so the first load
        // reads the resource text then "V2.1.0".
        String present = router.getString(R.string.at_present_text);
        assertEquals("在线", text(router, R.id.tv_router_type));
        assertEquals(present + "V2.1.0", text(router, R.id.tv_route_version));

        // The version row opens a dialog tagged "update"; confirming it sends the update request,
        // and a success toast follows.
        click(router, R.id.rl_present_list);
        confirm(awaitDialog(router, "update"));
        Stub.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));

        // pull to refresh: the router now runs the new version
        pull(router);
        // After the refresh the server reports the newer version, so the update button hides and
        // the label reads V2.2.0.
        Stub.await(() -> update.getVisibility() == View.GONE);
        assertEquals(present + "V2.2.0", text(router, R.id.tv_route_version));
        // a second update finds nothing newer
        click(router, R.id.rl_present_list);
        confirm(awaitDialog(router, "update"));
        // This toast differs from the first run, showing that the app tells the two server answers
        // apart.
        Stub.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 3: pick an exit line from server/get_line; the router takes it and the router screen shows it. */
    @Test
    public void exitLineIsSetOnTheRouter() throws Exception {
        Stub.newLogin("139");
        Activity router = scan(sn());
        // settle lets the status, line and version requests finish, so the empty line title
        // belongs to a loaded screen and not one still waiting.
        Stub.settle();
        assertEquals("", text(router, R.id.tv_line_management_title));
        // The line row shows the group list inside the same activity; the stub server answers with
        // three groups.
        click(router, R.id.rl_line_management);
        RecyclerView groups = router.findViewById(R.id.rv_route_state);
        Stub.await(() -> groups.getChildCount() == 3);
        assertEquals("亚洲", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_item_route_state)).getText().toString());

        tap(groups, 0, false); // opens the group
        // A group's lines are a nested RecyclerView inside the group's row; it becomes visible
        // with two lines once the group opens.
        RecyclerView lines = groups.getChildAt(0).findViewById(R.id.rv_state_line);
        Stub.await(() -> lines.getVisibility() == View.VISIBLE && lines.getChildCount() == 2);
        tap(lines, 0, false); // 东京
        // Tapping a line only checks it; nothing is sent until the title's right button is
        // clicked.
        assertTrue(((android.widget.CheckBox) lines.getChildAt(0).findViewById(R.id.cb_item_route_check)).isChecked());
        // The title's right button sends the chosen line to the router, and the toast names that
        // line.
        click(router, R.id.tv_title_right);
        Stub.await(() -> "线路已切换为东京".equals(ShadowToast.getTextOfLatestToast()));
        pull(router); // back on the kept router screen, a refresh asks the router again
        // The line title reads the router's current line, so it changes only after the refresh
        // asks again.
        Stub.await(() -> "东京".equals(text(router, R.id.tv_line_management_title)));
    }

    /** Job 4: white list add and long-press delete, black list add; the server's lists follow. */
    @Test
    public void whiteAndBlackListsChangeOnTheServer() throws Exception {
        Stub.newLogin("139");
        Activity router = scan(sn());
        click(router, R.id.rl_white_list); // while the router screen still loads
        Stub.settle();
        // With no rules on the server, the list screen shows its empty view.
        assertEquals(View.VISIBLE, router.findViewById(R.id.ll_route_list_null).getVisibility());
        click(router, R.id.tv_add_route_list);
        type(router, R.id.et_lsit_route, "example.com");
        // Adding sends the domain; the list then shows one row and the input field is emptied.
        click(router, R.id.tv_add_route_et);
        RecyclerView list = router.findViewById(R.id.rv_list_route);
        Stub.await(() -> list.getChildCount() == 1);
        assertEquals("example.com", ((TextView) list.getChildAt(0).findViewById(R.id.tv_route_list_name)).getText().toString());
        assertEquals("", text(router, R.id.et_lsit_route));
        // Type "2" is the white list and "1" the black list, as rules() documents; the domain
        // lands in the white list only.
        assertEquals("[example.com]", rules("2").toString());
        assertEquals("[]", rules("1").toString());

        // A long press on the row opens a dialog tagged "delete"; confirming it removes the rule
        // on the server and brings back the empty view.
        tap(list, 0, true);
        confirm(awaitDialog(router, "delete"));
        Stub.await(() -> router.findViewById(R.id.ll_route_list_null).getVisibility() == View.VISIBLE);
        assertEquals("[]", rules("2").toString());

        // Back returns from the list to the router screen; settle lets any refresh finish before
        // the black list row is clicked.
        router.onBackPressed();
        Stub.settle();
        click(router, R.id.rl_black_list);
        Stub.settle();
        click(router, R.id.tv_add_route_list);
        type(router, R.id.et_lsit_route, "ads.example.net");
        click(router, R.id.tv_add_route_et);
        RecyclerView black = router.findViewById(R.id.rv_list_route);
        Stub.await(() -> black.getChildCount() == 1);
        // The black list gets the new domain, while the white list, emptied above, stays empty.
        assertEquals("[ads.example.net]", rules("1").toString());
        assertEquals("[]", rules("2").toString());
    }

    /** Job 5: the rescue kit is downloaded from the server into the download directory. */
    @Test
    public void rescueKitIsDownloaded() throws Exception {
        Stub.newLogin("139");
        Activity router = scan(sn());
        Stub.settle();
        // Deleting the kit first means the content read below can only come from this download.
        File kit = new File(AppConstants.downloadDir, "急救包.bin");
        kit.delete();
        click(router, R.id.rl_first_aid);
        // On the rescue kit page, the title's right button is the download button.
        assertEquals("下载", text(router, R.id.tv_title_right));
        click(router, R.id.tv_title_right);
        Stub.await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub server serves its firmware file as the kit, so the saved file starts with that
        // stub text.
        assertTrue(new String(Files.readAllBytes(kit.toPath()), StandardCharsets.UTF_8)
                .startsWith("stub firmware-update.bin version 2.2.0"));
    }

    /** Job 6: an empty domain or an empty old account shows its message and sends nothing. */
    @Test
    public void harmlessMistakesSendNothing() throws Exception {
        Stub.newLogin("139");
        String sn = sn();
        Activity router = scan(sn);
        Stub.settle();
        click(router, R.id.rl_white_list);
        Stub.settle();
        // Add is clicked with the domain field left empty.
        click(router, R.id.tv_add_route_list);
        click(router, R.id.tv_add_route_et);
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        // No request is under way, so the empty domain never reached the network.
        assertEquals(0, Stub.pending());

        // The bind screen is built directly from createIntent instead of through a scan; it is
        // added to built so tearDown ends it.
        ActivityController<BindRouterActivity> c = Robolectric.buildActivity(BindRouterActivity.class,
                BindRouterActivity.createIntent(router, sn, "1")).setup();
        built.add(c);
        // Only the password is filled, leaving the old account empty.
        type(c.get(), R.id.et_router_password, "secret1");
        click(c.get(), R.id.tv_unbind_ok);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Stub.pending());
        // The current session is still bound to the router scanned above, so nothing was unbound.
        assertEquals("4002", post("account/is_already_bind", AccountModel.getInstance().getSessionId()).get("code").getAsString());
    }

    /** An offline router shows "离线", asks for no line or version, and its pull-to-refresh ends. */
    @Test
    public void offlineRouterShowsOffline() throws Exception {
        Stub.newLogin("139");
        String sn = sn();
        Activity router = scan(sn);
        Stub.settle();
        // From now on the stub server reports this serial as offline.
        Stub.server().setRouterOnline(sn, false);
        pull(router);
        // The refresh header is the second child of the router's scroll view; it shows during a
        // refresh and hides when the refresh ends.
        View header = ((ViewGroup) router.findViewById(R.id.sv_route)).getChildAt(1);
        assertEquals(View.VISIBLE, header.getVisibility());
        // Waiting also for no pending request checks that the offline answer started no line or
        // version request.
        Stub.await(() -> "离线".equals(text(router, R.id.tv_router_type)) && Stub.pending() == 0);
        assertEquals(View.GONE, header.getVisibility());

        // Back online, a refresh brings the status back, and the version check shows the update
        // button again.
        Stub.server().setRouterOnline(sn, true);
        pull(router);
        Stub.await(() -> "在线".equals(text(router, R.id.tv_router_type))
                && router.findViewById(R.id.tv_route_update).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, header.getVisibility());
    }

    /** An unreadable picture binds nothing; a router the server does not know shows the server's message. */
    @Test
    public void unreadableCodeAndUnknownRouter() throws Exception {
        Stub.newLogin("139");
        // A blank bitmap holds no QR code, so the capture screen gives up and finishes with a
        // toast.
        CameraManager.picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Activity capture = home();
        assertTrue(capture instanceof CaptureActivity);
        assertTrue(capture.isFinishing());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        // Nothing was bound: the session gets the code seen before any bind.
        assertEquals("4001", post("account/is_already_bind", AccountModel.getInstance().getSessionId()).get("code").getAsString());

        // A serial the server never saw is stored directly; the router screen built from it shows
        // the server's error toast.
        UserModel.getInstance().setSn(sn());
        ActivityController<RouterActivity> c = Robolectric.buildActivity(RouterActivity.class).setup();
        built.add(c);
        Stub.await(() -> "路由器不存在或未绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The status text stays empty because the failed answer fills nothing in.
        assertEquals("", text(c.get(), R.id.tv_router_type));
    }

    /** A status answer with no data or an unknown status, and a list answer with no data, leave the screens as they were. */
    @Test
    public void answersWithoutDataLeaveTheScreens() throws Exception {
        Stub.newLogin("139");
        Activity router = scan(sn());
        Stub.settle();
        // nextData replaces the data of the next answer on that path: first with none, then with a
        // status value the screen shows no label for.
        Stub.server().nextData("router/get_status", null);
        pull(router);
        Stub.settle();
        Stub.server().nextData("router/get_status", Collections.singletonMap("status", 2));
        pull(router);
        Stub.settle();
        // Neither odd answer changes the status text left by the first load.
        assertEquals("在线", text(router, R.id.tv_router_type));
        // The list answer likewise comes with no data; the list screen still shows its empty view.
        Stub.server().nextData("server/get_line_rule", null);
        click(router, R.id.rl_white_list);
        Stub.settle();
        assertEquals(View.VISIBLE, router.findViewById(R.id.ll_route_list_null).getVisibility());
    }

    /** With the server gone, the update, the lists, the unbind and the bind after it hide their loading and say so. */
    @Test
    public void networkFailuresEndTheLoading() throws Exception {
        Stub.newLogin("139");
        String sn = sn();
        Activity router = scan(sn);
        Stub.settle();
        // From here nothing answers on the app's port, so each action below must end in the
        // failure toast with its loading dialog hidden.
        Stub.stop();
        click(router, R.id.rl_present_list);
        confirm(awaitDialog(router, "update"));
        Stub.assertFailureShown();
        click(router, R.id.rl_white_list);
        Stub.assertFailureShown();
        ActivityController<BindRouterActivity> c = Robolectric.buildActivity(BindRouterActivity.class,
                BindRouterActivity.createIntent(router, sn, "1")).setup();
        built.add(c);
        // The unbind needs both fields filled to reach the network; its request then fails.
        type(c.get(), R.id.et_router_old_account, "13900000000");
        type(c.get(), R.id.et_router_password, "secret1");
        click(c.get(), R.id.tv_unbind_ok);
        Stub.assertFailureShown();

        // the unbind is answered, then the server goes before the bind that follows it
        String[] old = register();
        // register() above started the stub server again through Stub.register. This logs the
        // extra account in and binds the serial to it, so the unbind has a binding to take over.
        String oldSession = post("account/login", null, "username", old[0], "password", old[1])
                .getAsJsonObject("data").get("session_id").getAsString();
        post("account/bind_route", oldSession, "sn", sn);
        // The password field still holds secret1 from the failed try, which is also the extra
        // account's password.
        type(c.get(), R.id.et_router_old_account, old[0]);
        assertTrue(c.get().findViewById(R.id.tv_unbind_ok).performClick()); // not idled: the answer waits on the main looper
        // Sleeping without idling lets the unbind answer arrive on the network thread, while its
        // handling, which sends the bind, stays queued on the main looper.
        while (Stub.pending() > 0) {
            Thread.sleep(20);
        }
        // Stopping now means the bind request queued behind the unbind answer meets no server;
        // assertFailureShown then idles the looper to run it.
        Stub.stop();
        Stub.assertFailureShown();
        // Starts the server again, so it is running when this test ends.
        Stub.server();
    }

    /** One tap on a line of an opened group posts one route event, with that line. */
    @Test
    public void lineTapPostsOneRouteEvent() throws Exception {
        Stub.newLogin("139");
        Activity router = scan(sn());
        Stub.settle();
        click(router, R.id.rl_line_management);
        RecyclerView groups = router.findViewById(R.id.rv_route_state);
        Stub.await(() -> groups.getChildCount() == 3);
        tap(groups, 1, false);
        tap(groups, 0, false); // each opening binds the rows again
        RecyclerView lines = groups.getChildAt(0).findViewById(R.id.rv_state_line);
        Stub.await(() -> lines.getVisibility() == View.VISIBLE && lines.getChildCount() == 2);
        // Registered only around the tap, so events holds just what this tap posted.
        EventBus.getDefault().register(this);
        tap(lines, 1, false); // 香港
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        // The event carries the tapped line's server address as the stub server lists it.
        assertEquals("127.0.1.2", events.get(0).getServerIp());
    }

    /**
     * Filled by onRouteEvent while this test object is registered with EventBus; JUnit makes a new
     * instance per test, so it starts empty.
     */
    private final List<RouteEvent> events = new ArrayList<>();

    /**
     * EventBus calls this public subscriber method for each RouteEvent posted while the object is
     * registered.
     */
    @Subscribe
    public void onRouteEvent(RouteEvent event) {
        events.add(event);
    }

    // ---- helpers

    /** Registers a new phone account over HTTP: {user, password}. */
    private static String[] register() throws Exception {
        // Each call gets a phone number no earlier call used, so registration never collides with
        // an existing account.
        String phone = Stub.newPhone("139");
        Stub.register(phone, "secret1");
        return new String[]{phone, "secret1"};
    }

    /**
     * Puts the path first; a null session sends no session header, and kv holds key, value pairs
     * in order.
     */
    private static JsonObject post(String path, String session, String... kv) throws Exception {
        return Stub.post(session, path, kv);
    }

    /** The logged-in user's white ("2") or black ("1") list as the server keeps it. */
    private static List<String> rules(String type) throws Exception {
        // The answer's data is an array of objects with a domain field; their domains are
        // collected in the server's order.
        List<String> l = new ArrayList<>();
        post("server/get_line_rule", AccountModel.getInstance().getSessionId(), "type", type).getAsJsonArray("data")
                .forEach(e -> l.add(e.getAsJsonObject().get("domain").getAsString()));
        return l;
    }

    /** A new router's sn; a counter, not the clock: a few QR codes don't read back from a synthetic frame (RT1030 is the first). */
    private static String sn() {
        // The counter increments before use, so the first call in a run gives RT1.
        return "RT" + ++seq;
    }

    /** Holds the router's QR code before the camera, taps Home's scan button, and returns the screen that follows the scan. */
    private Activity scan(String sn) throws Exception {
        // Encodes the serial as a 240 by 240 module matrix, then copies it row by row into ARGB
        // pixels.
        BitMatrix m = new QRCodeWriter().encode(sn, BarcodeFormat.QR_CODE, 240, 240);
        int[] px = new int[240 * 240];
        for (int i = 0; i < px.length; i++) {
            // Index i maps to column i % 240 and row i / 240, so i = 481 is column 1 of row 2; set
            // modules become opaque black, the others opaque white.
            px[i] = m.get(i % 240, i / 240) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // The capture screen's camera reads this static picture instead of a real camera frame.
        CameraManager.picture = Bitmap.createBitmap(px, 240, 240, Bitmap.Config.ARGB_8888);
        Activity capture = home();
        assertTrue(capture instanceof CaptureActivity);
        // Home starts the capture screen with status extra "1"; the screen started after the code
        // is read is returned.
        assertEquals("1", capture.getIntent().getStringExtra("status"));
        return next();
    }

    /** Opens the main screen, taps Home's scan button and returns the activity it starts. */
    private Activity home() {
        // The main screen is recorded in built, so tearDown ends it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        built.add(main);
        // settle first lets Main's startup requests finish, so their answers don't land during the
        // scan.
        Stub.settle();
        // Drops any intents the main screen started on its own, so next() returns the one the scan
        // button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main.get(), R.id.rl_home_scan);
        return next();
    }

    /** Builds the next activity the app starts (kept for tearDown). */
    private Activity next() {
        // Stub.started waits for and consumes the next started intent; the activity class is
        // loaded by name from its component.
        Intent intent = Stub.started();
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            built.add(c);
            // Idling runs work the new screen posted during setup, such as sending its first
            // requests.
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            // A class named by an intent that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads from the activity's own view tree, unlike Stub.text, which looks inside a
     * ProfileCommonActivity's top page.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text without idling; the value is read when a later click runs.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Idling first runs posted layout and answers so the view is ready. performClick returns true
     * only when a click listener ran, and the idle after it runs what the click posted.
     */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A one-slot array lets the lambda keep the fragment it found; the wait ends once a fragment
     * with this tag is in the support fragment manager.
     */
    private static DialogFragment awaitDialog(Activity a, String tag) {
        DialogFragment[] d = new DialogFragment[1];
        Stub.await(() -> (d[0] = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)) != null);
        return d[0];
    }

    /**
     * Clicking the support AlertDialog's positive button runs its handler; idling then lets that
     * handler's posted work run.
     */
    private static void confirm(DialogFragment d) {
        ((AlertDialog) d.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps (or long-presses) a row at its centre. */
    private static void tap(RecyclerView rv, int row, boolean longPress) {
        // Idle first, so the list has laid out its rows before their positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View child = rv.getChildAt(row);
        // Centre in list coordinates: a row at left 0, width 400, top 100 and height 80 is tapped
        // at (200, 140).
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 1000 ms of looper time lies past the platform's default long-press timeout of 500 ms, so
        // a long press fires; 50 ms makes a short tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 50));
        // The up event keeps the down time, so the two form one gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the router screen down (from its line row) past its header to refresh. */
    private static void pull(Activity a) {
        // The drag starts on the line row, inside the scroll view.
        View sv = a.findViewById(R.id.sv_route), row = a.findViewById(R.id.rl_line_management);
        int y0 = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        // Steps down by 50 px from y0 + 50 to y0 + 400, eight moves making a 400 px pull; all
        // events share one time.
        for (int y = y0 + 50; y <= y0 + 400; y += 50) {
            sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // Lifting at the last point releases the pull; idling runs what the release posted, such
        // as the refresh requests.
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y0 + 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
