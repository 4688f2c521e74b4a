/*
 * Robolectric tests of the home screen: the router bind icon, choosing a line, and connecting and
 * disconnecting the proxy, against the stub server and shadow classes that record started helper
 * processes, the tun fd handed over by JNI, and the routes given to the VPN builder. setUp resets
 * these shadows, runs CheckApi.checkStatus as the app's start does, and logs in; tests that must
 * connect first buy time with buyTime(). Choosing a line makes the app start MSProxyService with
 * an SsConfig extra, which is only recorded, so deliver() takes that intent, binds the service and
 * calls onStartCommand, waiting on a ProxyController listener for CONNECTED. tearDown destroys the
 * built activities in reverse order and stops the controller.
 */
package com.torvelix.droid;

import static com.torvelix.droid.Stub.row;
import static com.torvelix.droid.Stub.settle;
import static com.torvelix.droid.Stub.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnenia.proxy.ProxyController;
import com.elnenia.proxy.constant.ProxyConstants;
import com.elnenia.proxy.core.MOProxyService;
import com.elnenia.proxy.core.MSProxyService;
import com.elnenia.proxy.core.ProxyAuthActivity;
import com.elnenia.proxy.model.SsConfig;
import com.elnenia.proxy.shadows.ShadowJniHelper;
import com.elnenia.proxy.shadows.ShadowProcessRunner;
import com.elnenia.proxy.shadows.ShadowVpnBuilder;
import com.elnenia.proxy.state.ProxyListener;
import com.elnenia.proxy.state.ProxyState;
import com.google.gson.JsonObject;
import com.mengdie.catter.R;
import com.torvelix.droid.api.CheckApi;
import com.torvelix.droid.event.LineEvent;
import com.torvelix.droid.listener.LoadListener;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.line.activity.LineSelectActivity;
import com.torvelix.droid.module.main.activity.MainActivity;
import com.torvelix.droid.module.router.activity.RouterActivity;
import com.torvelix.droid.zxing.activity.CaptureActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;


import stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/** Issue 5: Home's router state, choosing a line, connecting and disconnecting the VPN. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Kept to replace an answer's data with nextData and to mark orders paid.
     */
    private StubServer server;
    private Application app;
    private String phone;
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void setUp() {
        server = Stub.server();
        app = RuntimeEnvironment.getApplication();
        // Each shadow keeps what it recorded across tests, so all are reset before anything
        // starts.
        ShadowProcessRunner.reset();
        ShadowJniHelper.reset();
        ShadowVpnBuilder.reset();
        // A one-element array, since the anonymous listener cannot assign a local variable.
        boolean[] checked = new boolean[1];
        new CheckApi(new LoadListener() { // the app's start: radius prefix and fw version
            public void onLoadStart() { checked[0] = true; }
            public void onLoadEnd() { }
        }).checkStatus();
        // Waits only until the check has started, not until it ends.
        Stub.await(() -> checked[0]);
        phone = Stub.newLogin("139");
    }

    @After
    public void tearDown() {
        settle();
        for (int i = built.size() - 1; i >= 0; i--) {
            try {
                built.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        // Stops any proxy still running so no service state carries into the next test.
        ProxyController.getInstance().stop();
        // Idles the main looper so the stop's callbacks run before the caches are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
    }

    /** Jobs 1 and the scan button: 4002 shows the router icon, keeps the sn and opens the router; 4001 the scan. */
    @Test
    public void homeShowsTheRouterBindState() {
        // The nanoTime suffix gives each run a serial number not bound before on the server.
        String sn = "SN" + System.nanoTime();
        post("account/bind_route", "sn", sn);
        ActivityController<MainActivity> c = main();
        View home = home(c);
        assertEquals(R.mipmap.home_router, icon(home));
        // The serial number the server reports is kept in UserModel.
        assertEquals(sn, UserModel.getInstance().getSn());
        click(home, R.id.rl_home_scan);
        // With a router bound, the scan button opens RouterActivity.
        assertEquals(RouterActivity.class.getName(), started().getComponent().getClassName());

        post("account/unbind", "username", phone, "sn", sn, "password", "secret1");
        c.pause().stop().restart().resume(); // back to Home: onStart asks again
        settle();
        // After the unbind, the next onStart fetches the state again and the icon changes back.
        assertEquals(R.mipmap.home_top_right, icon(home));
        click(home, R.id.rl_home_scan);
        Intent scan = started();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen is started with the "status" extra set to "1".
        assertEquals("1", scan.getStringExtra("status"));
    }

    /** Job 2: the line list from the server; the picked line shows on Home and is accelerated (refused: no time). */
    @Test
    public void pickedLineIsShownAndAccelerated() {
        View home = home(main());
        click(home, R.id.ll_home_select);
        Activity lines = next(LineSelectActivity.class);
        // The server's list has four lines, in the order asserted below.
        RecyclerView rv = rows(lines, 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) names.add(text(row(rv, i), R.id.tv_item_route_state));
        assertEquals(Arrays.asList("中国", "日本", "美国", "新加坡"), names);

        // Row 1 is "日本"; tapping it closes the list and hands the line to Home.
        tap(row(rv, 1));
        assertTrue(lines.isFinishing());
        assertEquals("日本", text(home, R.id.tv_home_state));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_state).getVisibility());
        assertEquals("正在加速...", loadingText());
        // Settling delivers the server's answer, which refuses because no time was bought.
        settle();
        // an account with no time: the server's refusal is shown and nothing connects
        assertEquals("会员已到期，请先购买套餐", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // No proxy start was recorded and no helper process ran.
        assertNull(ssStart());
        assertTrue(ShadowProcessRunner.started.isEmpty());
    }

    /** Job 3: consent, the service writes the configs from line and account, runs the helpers, hands the tun fd on. */
    @Test
    public void connectRunsTheProxyAndHomeShowsConnected() throws Exception {
        buyTime();
        View home = home(main());
        pickLine(home, 1); // 日本, ss
        settle();
        Intent auth = started(); // the first connect asks for VPN consent
        assertEquals(ProxyAuthActivity.class.getName(), auth.getComponent().getClassName());
        // The line's type 2 is passed on, the same mode other tests post for this line.
        assertEquals(2, auth.getIntExtra("proxy_type", 0));
        ActivityController<ProxyAuthActivity> ac = Robolectric.buildActivity(ProxyAuthActivity.class, auth).setup();
        built.add(ac);
        Intent ask = shadowOf(ac.get()).getNextStartedActivityForResult().intent;
        // With no prepare intent, VpnService treats consent as given, so the RESULT_OK below
        // completes the request.
        ShadowVpnService.setPrepareResult(null); // the user agrees
        shadowOf(ac.get()).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(ac.get().isFinishing());
        // -1 keeps the route mode the app wrote into the config.
        MSProxyService service = deliver(-1);

        assertEquals(ProxyState.CONNECTED, service.getState());
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home_break).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_home_speed).getVisibility());
        assertTrue(Integer.parseInt(text(home, R.id.tv_home_delay)) >= 30);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String local = read("ss-local-vpn.conf");
        // The config carries the line's host and port, with 1080 as its local port.
        assertTrue(local, local.contains("\"server\": \"127.0.0.3\", \"server_port\": 9, \"local_port\": 1080"));
        // The proxy's user name is the account's phone prefixed with "vpn_", and the password is
        // the account's.
        assertTrue(local, local.contains("\"username\": \"vpn_" + phone + "\", \"user_password\": \"secret1\""));
        assertTrue(read("ss-tunnel-vpn.conf").contains("\"local_port\": 8163"));
        // The acl.list written matches the private_route array line for line.
        assertEquals(array(com.elnenia.proxy.R.array.private_route), Files.readAllLines(work("acl.list").toPath()));
        // The four helpers start in this order, named by the last part of each command's first
        // element.
        assertEquals(Arrays.asList("ss-local", "pdnsd", "ss-tunnel", "tun2socks"), ShadowProcessRunner.started.stream().map(c -> new File(c.get(0)).getName()).collect(Collectors.toList()));
        assertTrue(ShadowProcessRunner.started.get(0).contains("--acl"));
        List<String> tun2socks = ShadowProcessRunner.started.get(3);
        // tun2socks gets as --tunfd the same fd that was handed over through JNI.
        assertEquals(tun2socks.get(tun2socks.indexOf("--tunfd") + 1), "" + ShadowJniHelper.receivedFd);
        List<String> routes = ShadowVpnBuilder.established.routes;
        // The VPN takes listed routes, not a default route, in this mode.
        assertTrue(routes.contains("1.0.0.0/8") && routes.contains("8.8.0.0/16") && !routes.contains("0.0.0.0/0"));
    }

    /** Job 4: the button disconnects and Home resets; connect again; leaving the main screen stops the proxy. */
    @Test
    public void disconnectResetsHomeAndLeavingMainStopsTheProxy() {
        buyTime();
        ShadowVpnService.setPrepareResult(null);
        ActivityController<MainActivity> c = main();
        View home = home(c);
        pickLine(home, 1);
        MSProxyService service = deliver(-1);
        // All four helper processes are running once connected.
        assertEquals(4, ShadowProcessRunner.running.size());

        click(home, R.id.rl_home_tv_btn);
        assertEquals(ProxyState.DISCONNECTED, service.getState());
        assertEquals("断开成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home_speed).getVisibility());
        // The delay text goes back to its placeholder.
        assertEquals("一一", text(home, R.id.tv_home_delay));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowProcessRunner.running.isEmpty());

        click(home, R.id.rl_home_tv_btn); // the line is kept: the button accelerates it again
        assertEquals("正在加速...", loadingText());
        // The second connect reaches the same service instance that the first one did.
        assertEquals(service, deliver(-1));
        assertEquals(ProxyState.CONNECTED, service.getState());
        assertEquals(4, ShadowProcessRunner.running.size());
        // Taken off the list so tearDown does not destroy this activity a second time.
        built.remove(c);
        c.pause().stop().destroy();
        // Destroying the main activity disconnects the proxy and ends every helper.
        assertEquals(ProxyState.DISCONNECTED, service.getState());
        assertTrue(ShadowProcessRunner.running.isEmpty());
    }

    /** Job 5: no line, the review-mode list, OpenVPN (hidden config), "ss" winning over "open". */
    @Test
    public void lineRulesDecideWhatConnects() {
        buyTime();
        ShadowVpnService.setPrepareResult(null);
        View home = home(main());
        click(home, R.id.rl_home_tv_btn);
        assertEquals("请选择线路", ShadowToast.getTextOfLatestToast());
        // Without a line, nothing is sent to the server.
        assertEquals(0, Stub.pending());
        Activity lines = next(LineSelectActivity.class);
        // This line offers both agreements, and the ss one is the one started, with host
        // 127.0.0.4.
        tap(row(rows(lines, 4), 2)); // 美国 [open, ss]
        settle();
        assertEquals("127.0.0.4", ((SsConfig) startedService().getParcelableExtra("proxy_info")).host);

        // Picking the OpenVPN line after the ss one leaves no new start and no process.
        pickLine(home, 0); // 中国 is OpenVPN, whose config is hidden content: nothing starts
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ssStart());
        assertTrue(ShadowProcessRunner.started.isEmpty());

        String fw = AccountModel.getInstance().getFwVersion();
        // A firmware version equal to the app's version name puts the line list in review mode.
        AccountModel.getInstance().setFwVersion(com.blankj.utilcode.util.AppUtils.getAppVersionName(app)); // review mode
        click(home, R.id.rl_home_line);
        Activity review = next(LineSelectActivity.class);
        // In review mode the list holds one line only; the saved version is put back afterwards.
        assertEquals("中国", text(row(rows(review, 1), 0), R.id.tv_item_route_state));
        AccountModel.getInstance().setFwVersion(fw);
    }

    /** Job 5: a line of no known agreement (mode 0) launches nothing; the 20 s timeout of the last pick ends the wait. */
    @Test
    public void unknownAgreementLaunchesNothingAndTimesOut() {
        buyTime();
        ShadowVpnService.setPrepareResult(null);
        View home = home(main());
        // Mode 2 records an ss start that is never delivered, so that attempt waits and its timer
        // runs.
        EventBus.getDefault().post(new LineEvent("127.0.0.3", "9", null, "日本", 2));
        settle();
        assertTrue(ssStart() != null); // recorded, never answered: this attempt hangs
        // Three seconds of real time pass, so the first pick's timer would fire about 17 s after
        // the second pick.
        long gap = System.currentTimeMillis() + 3000;
        Stub.await(() -> System.currentTimeMillis() > gap);
        long picked = System.currentTimeMillis();
        // A line of mode 0 restarts the wait without starting anything.
        EventBus.getDefault().post(new LineEvent("127.0.0.3", "9", null, "未知", 0)); // the user picks again
        assertEquals("正在加速...", loadingText());
        settle();
        assertNull(ssStart());
        // the timeout runs on a java.util.Timer, in real time
        while (!"已超时".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < picked + 30000) {
            try {
                Stub.await(() -> "已超时".equals(ShadowToast.getTextOfLatestToast()));
            } catch (AssertionError stillWaiting) {
            }
        }
        assertEquals("已超时", ShadowToast.getTextOfLatestToast());
        // At least 20 s after the second pick: the first pick's timer, due about 17 s after, did
        // not fire.
        assertTrue(System.currentTimeMillis() - picked >= 20000); // not the first pick's timer
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home_speed).getVisibility());
        assertTrue(ShadowProcessRunner.started.isEmpty());
    }

    /** Through Home's connect: denied consent starts nothing; route ALL writes no acl.list, BYPASS_CHN the China list. */
    @Test
    public void consentAndRouteModes() throws Exception {
        buyTime();
        View home = home(main());
        pickLine(home, 1); // 日本, ss
        settle();
        // The first connect asks for consent; its answer is delivered below as a cancel.
        ActivityController<ProxyAuthActivity> ac = Robolectric.buildActivity(ProxyAuthActivity.class, started()).setup();
        built.add(ac);
        shadowOf(ac.get()).receiveResult(shadowOf(ac.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ac.get().isFinishing());
        // A denied consent records no proxy start.
        assertNull(ssStart());

        // Consent is now given, so the next pick needs no consent screen.
        ShadowVpnService.setPrepareResult(null);
        pickLine(home, 1);
        // Route ALL: no acl.list, no --acl argument, and a default route in the VPN.
        MSProxyService service = deliver(ProxyConstants.RouteMode.ALL);
        assertEquals(ProxyState.CONNECTED, service.getState());
        assertFalse(work("acl.list").exists());
        assertFalse(ShadowProcessRunner.started.get(0).contains("--acl"));
        assertTrue(read("ss-local-vpn.conf").contains("\"server_port\": 9"));
        assertTrue(ShadowVpnBuilder.established.routes.contains("0.0.0.0/0"));

        // A second pick first stops the running connection; settling lets that stop complete.
        pickLine(home, 1); // stops the running one first
        settle();
        assertEquals(ProxyState.DISCONNECTED, service.getState());
        deliver(ProxyConstants.RouteMode.BYPASS_CHN);
        assertEquals(ProxyState.CONNECTED, service.getState());
        // BYPASS_CHN writes the chn_route array as acl.list while still routing everything through
        // the VPN.
        assertEquals(array(com.elnenia.proxy.R.array.chn_route), Files.readAllLines(work("acl.list").toPath()));
        assertTrue(ShadowVpnBuilder.established.routes.contains("0.0.0.0/0"));
    }

    /** Bind-state data or a line list of another shape, and no line list at all, are taken as no data. */
    @Test
    public void answersOfAnotherShapeAreNoData() {
        post("account/bind_route", "sn", "SN" + System.nanoTime());
        // The bind check answers with a bare string instead of its usual data; the icon stays the
        // router's.
        server.nextData("account/is_already_bind", "SN1");
        View home = home(main());
        assertEquals(R.mipmap.home_router, icon(home));

        // A list of plain names in place of line objects gives the no-data toast.
        server.nextData("server/get_country", Arrays.asList("中国", "日本"));
        click(home, R.id.rl_home_line);
        next(LineSelectActivity.class);
        settle();
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the next check cannot pass on the old toast.
        ShadowToast.reset();

        String fw = AccountModel.getInstance().getFwVersion();
        AccountModel.getInstance().setFwVersion(com.blankj.utilcode.util.AppUtils.getAppVersionName(app)); // review mode
        // In review mode a null list also gives the no-data toast.
        server.nextData("server/get_country", null);
        click(home, R.id.rl_home_line);
        next(LineSelectActivity.class);
        settle();
        AccountModel.getInstance().setFwVersion(fw);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }

    /** An attempt the OpenVPN service reports invalid ends the wait, and no timeout follows it 20 s later. */
    @Test
    public void invalidAttemptLeavesNoTimeout() {
        buyTime();
        View home = home(main());
        // Mode 1 makes the app start the OpenVPN service for this line.
        EventBus.getDefault().post(new LineEvent("127.0.0.2", "9", null, "中国", 1));
        settle();
        MOProxyService[] s = new MOProxyService[1]; // the OpenVPN service's answer to a start, as the system delivers it
        // The service is bound with START_SERVICE, the way the system would reach it.
        app.bindService(new Intent(app, MOProxyService.class).setAction(MOProxyService.START_SERVICE),
                new ServiceConnection() {
                    public void onServiceConnected(ComponentName n, IBinder b) { s[0] = ((MOProxyService.LocalBinder) b).getService(); }
                    public void onServiceDisconnected(ComponentName n) { }
                }, Context.BIND_AUTO_CREATE);
        Stub.await(() -> s[0] != null);
        // A start with an empty intent, which the service reports as invalid.
        s[0].onStartCommand(new Intent(), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home_speed).getVisibility());
        // Three 7 s waits make 21 s of real time, more than the 20 s timeout.
        for (int i = 0; i < 3; i++) { // the timeout runs on a java.util.Timer, in real time
            long until = System.currentTimeMillis() + 7000;
            Stub.await(() -> System.currentTimeMillis() > until);
        }
        // No timeout toast appeared after the invalid attempt ended the wait.
        assertFalse("已超时".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** With the server gone, accelerating a picked line ends its loading and says so. */
    @Test
    public void accelerateFailureEndsTheLoading() {
        home(main());
        Stub.stop();
        EventBus.getDefault().post(new LineEvent("127.0.0.3", "9", null, "日本", 2));
        // The failure of the accelerate request must be shown while the server is down.
        Stub.assertFailureShown();
        // Restarts the stub server before tearDown runs.
        Stub.server();
    }

    /** The system's restart of the sticky service (no intent) connects nothing; a start returns before the
     *  connect is done; a server name the custom DNS lookup misses is resolved by the system's resolver. */
    @Test
    public void startCommandsOfTheService() throws Exception {
        buyTime();
        ShadowVpnService.setPrepareResult(null);
        pickLine(home(main()), 1);
        MSProxyService service = Robolectric.buildService(MSProxyService.class).create().get();
        // A null intent is the system restarting a sticky service; the state stays DISCONNECTED.
        service.onStartCommand(null, 0, 1);
        assertEquals(ProxyState.DISCONNECTED, service.getState());
        Intent intent = startedService();
        ((SsConfig) intent.getParcelableExtra("proxy_info")).host = "localhost";
        service.onStartCommand(intent, 0, 2);
        assertTrue(service.getState() != ProxyState.CONNECTED); // sendTunFd alone waits 1 s
        Stub.await(() -> service.getState() == ProxyState.CONNECTED);
        String local = read("ss-local-vpn.conf");
        // Disconnected before the check so a failed assertion leaves no connection running.
        service.disconnect();
        // The config holds the address the system resolver gave for localhost.
        assertTrue(local, local.contains("\"server\": \"127.0.0.1\""));
    }

    // ---------------------------------------------------------------- helpers

    /** Buys the month package over HTTP as PayManager does; the test itself marks it paid. */
    private void buyTime() {
        // The order id comes back as the "data" string of the answer.
        String order = post("bus/add_order", "pak_id", "1", "num", "1", "pay_type", "1", "username", phone)
                .get("data").getAsString();
        // payOrder marks the order paid on the stub server, which gives the account time.
        assertTrue(server.payOrder(order));
    }

    /** Opens the line list from Home and picks a row. */
    private void pickLine(View home, int row) {
        click(home, R.id.rl_home_line);
        Activity lines = next(LineSelectActivity.class);
        tap(row(rows(lines, 4), row));
        // Picking a row closes the list activity.
        assertTrue(lines.isFinishing());
    }

    /** Hands the recorded MSProxyService start (route changed unless -1) to the bound service, as the system would. */
    private MSProxyService deliver(int route) {
        Intent intent = startedService();
        // Any route of 0 or more overwrites the config's route mode before delivery.
        if (route >= 0) ((SsConfig) intent.getParcelableExtra("proxy_info")).route = route;
        MSProxyService[] s = new MSProxyService[1];
        // Bound with BIND_SERVICE so the service instance can be reached and its start called
        // directly.
        app.bindService(new Intent(app, MSProxyService.class).setAction(ProxyConstants.ServiceActions.BIND_SERVICE),
                new ServiceConnection() {
                    public void onServiceConnected(ComponentName n, IBinder b) { s[0] = ((MSProxyService.LocalBinder) b).getService(); }
                    public void onServiceDisconnected(ComponentName n) { }
                }, Context.BIND_AUTO_CREATE);
        Stub.await(() -> s[0] != null);
        // the connect runs on a worker thread and its change reaches the listeners, in order, on the main thread
        ProxyState[] seen = new ProxyState[1];
        // The listener keeps only the latest state it was told.
        ProxyListener last = (state, message) -> seen[0] = state;
        ProxyController.getInstance().addListener(last);
        s[0].onStartCommand(intent, 0, 1);
        Stub.await(() -> seen[0] == ProxyState.CONNECTED);
        // Removed at once so later states do not reach this test's array.
        ProxyController.getInstance().removeListener(last);
        return s[0];
    }

    /** The next recorded service start that carries a proxy config (binds are recorded too), or null. */
    private Intent ssStart() {
        // Pulls recorded starts one by one, skipping those without a proxy config, until none
        // remain.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.hasExtra("proxy_info")) return i;
        }
        return null;
    }

    private Intent startedService() {
        Intent[] i = new Intent[1];
        // Waits until such a start is recorded, since the app may start the service only after the
        // server's answer.
        Stub.await(() -> (i[0] = ssStart()) != null);
        assertEquals(MSProxyService.class.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    private List<String> array(int id) {
        return Arrays.asList(app.getResources().getStringArray(id));
    }

    private static File work(String name) {
        return new File(ProxyController.getInstance().getWorkDir(), name);
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(work(name).toPath()), "UTF-8");
    }

    private static int icon(View home) {
        // The scan icon is compared by the resource its drawable was made from.
        return shadowOf(((ImageView) home.findViewById(R.id.iv_home_scan_status)).getDrawable()).getCreatedFromResId();
    }

    private static String loadingText() {
        // Fails if no loading dialog is showing, then reads the dialog's text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_text)).getText().toString();
    }

    /** A form POST to the stub server with the stored session, as the app sends it. */
    private static JsonObject post(String path, String... kv) {
        // The session is the one stored by the login in setUp.
        return Stub.post(AccountModel.getInstance().getSessionId(), path, kv);
    }

    private ActivityController<MainActivity> main() {
        // setup() runs create, start and resume, and settling afterwards lets the start's requests
        // be answered.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        built.add(c);
        settle();
        return c;
    }

    private static View home(ActivityController<MainActivity> c) {
        // The whole window's view tree is used as Home, so finding Home's views needs no lookup of
        // the fragment.
        return c.get().getWindow().getDecorView();
    }

    private <T extends Activity> T next(Class<T> cls) {
        // Takes the activity the last click started and checks its class before building it.
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static RecyclerView rows(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.rv_line_state);
        // Waits until the list holds exactly the expected number of lines.
        Stub.await(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger tap (down, up) at the row's centre, on the list; like click, it leaves the answers queued. */
    private static void tap(View row) {
        RecyclerView rv = (RecyclerView) row.getParent();
        // The tap is aimed at the row's centre, in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP follows the DOWN 50 ms later at the same point, which the list reads as a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void click(View root, int id) {
        // Queued main-thread work runs before the click, and performClick must report that a
        // listener handled it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.findViewById(id).performClick());
    }
}
