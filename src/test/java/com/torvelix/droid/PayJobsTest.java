/*
 * Drives the app's buying flow under Robolectric against a stub HTTP server: the package tab,
 * choosing and paying, the paid and unpaid outcomes, the failure screen's retry, the order info
 * shipping form, the activity tab and the lucky-draw dialog. Every test starts from the fresh
 * server and login made in setUp. Each test reaches the next screen by reading the intent the app
 * started and building that activity itself through next or build, so tearDown can unwind all of
 * them. What the server kept is checked by posting to the stub with the stored session, through
 * post, shipping and lastMessage.
 */
package com.torvelix.droid;

import static com.torvelix.droid.Stub.idle;
import static com.torvelix.droid.Stub.row;
import static com.torvelix.droid.Stub.started;
import static com.torvelix.droid.Stub.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.mengdie.catter.R;
import com.payment.sdk.PayProvider;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.ModuleNavigator;
import com.torvelix.droid.module.main.activity.MainActivity;
import com.torvelix.droid.module.pay.activity.OrderInfoActivity;
import com.torvelix.droid.module.pay.activity.PackageTypeActivity;
import com.torvelix.droid.module.pay.activity.PayStatusActivity;
import com.torvelix.droid.module.web.activity.WebViewActivity;
import com.torvelix.droid.zxing.activity.CaptureActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import stubserver.StubServer;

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

/** Issue 6: packages, paying, the result screen, order info, the activity tab and the lottery. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Kept so a test can script the next answer for a path with nextData or mark an order paid
     * with payOrder.
     */
    private StubServer server;
    /**
     * Every controller made by build, in creation order; tearDown walks it backwards so the newest
     * screen is destroyed before the ones beneath it.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    /**
     * The order matters: the server must be up and the user cache cleared of any old order before
     * the new login.
     */
    @Before
    public void setUp() {
        server = Stub.server();
        UserModel.getInstance().clearCache();
        Stub.newLogin("138");
    }

    /**
     * Settling first lets pending requests finish before their screens are destroyed. The paid
     * flag is reset because PayProvider holds it statically, so it would carry into the next test.
     */
    @After
    public void tearDown() {
        Stub.settle();
        PayProvider.setPaid(false);
        for (int i = built.size() - 1; i >= 0; i--) {
            // A controller whose activity is already past these states throws; swallowing that
            // lets the remaining controllers still be torn down.
            try {
                built.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyDestroyed) {
            }
        }
        // Runs the work posted during destruction before the account and user caches are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
    }

    @Test
    public void packagesTabListsTimeAndRouterPackages() {
        View pkg = mainTab(launchMain(), 1);
        ViewGroup tabs = pkg.findViewById(R.id.tl_package_top);
        assertEquals("时长套餐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("路由器套餐", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Waits for exactly three time packages; row 0 hides its router label, row 1 shows the hot
        // badge and row 2 names the gifted router.
        RecyclerView time = rows(pkg, R.id.rv_package_time, 3);
        assertEquals("月卡", text(row(time, 0), R.id.tv_package_time_type));
        assertEquals("30", text(row(time, 0), R.id.tv_package_money));
        assertEquals(View.INVISIBLE, row(time, 0).findViewById(R.id.tv_package_router).getVisibility());
        assertEquals(View.VISIBLE, row(time, 1).findViewById(R.id.iv_pack_time_hot).getVisibility());
        assertEquals("赠标准版路由器", text(row(time, 2), R.id.tv_package_router));

        // Tapping the second tab must move the pager to page 1, after which the router list fills
        // with two rows.
        tap(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) pkg.findViewById(R.id.vp_package_bottom)).getCurrentItem());
        RecyclerView router = rows(pkg, R.id.rv_package_router, 2);
        assertEquals("高级版路由器", text(row(router, 1), R.id.tv_package_router_type));
        assertEquals("399", text(row(router, 1), R.id.tv_package_money));
        assertEquals("赠季卡", text(row(router, 1), R.id.tv_package_gift));
    }

    @Test
    public void unpaidPurchaseRecordsTheOrderAndShowsTheFailureScreen() {
        PackageTypeActivity pay = buyScreen(0, 0);
        assertEquals("选择支付方式", text(pay, R.id.tv_title_text));
        assertEquals("月卡", text(pay, R.id.tv_package_name));
        assertEquals("30", text(pay, R.id.tv_package_money));
        // The click lands on the whole row, not the radio button, and still checks the button.
        click(pay, R.id.rl_pay_wxpay);
        assertTrue(((RadioButton) pay.findViewById(R.id.rb_pay_wxpay)).isChecked());
        // Submits while PayProvider reports unpaid.
        click(pay, R.id.cat_tv_login_sumbit);

        // unpaid: the failure screen, over a fresh home screen (Robolectric hands the last start first)
        PayStatusActivity status = next(PayStatusActivity.class);
        // After next has taken the result screen's intent, started yields the earlier home screen
        // intent, matching Robolectric's order.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(pay.isFinishing());
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_pay_faile).getVisibility());
        UserModel user = UserModel.getInstance();
        // The type "2" follows from choosing WeChat; the status "1" here contrasts with "2" after
        // a paid purchase in the order info test.
        assertEquals("2", user.getPayType());
        assertEquals("1", user.getPayStatus());
        // the server made that order and holds it unpaid: it is in no list of bought packages
        assertTrue(lastMessage().contains(user.getOrderId()));
        assertEquals(0, post("bus/buy_list", "page", "1").getAsJsonArray("data").size());
    }

    @Test
    public void paidTimePackageGoesOnToTheRouterScan() {
        // Page 0, position 1: the second time package, paid with the default method since no
        // method row is tapped.
        PackageTypeActivity pay = buyScreen(0, 1);
        PayProvider.setPaid(true);
        click(pay, R.id.cat_tv_login_sumbit);
        Intent scan = started();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("1", scan.getStringExtra("status"));
        assertEquals("1", UserModel.getInstance().getPayType());
        // No further start proves the scan screen is the only one opened, with no result screen or
        // home screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failureScreenRetriesTheSameOrder() {
        PayStatusActivity status = unpaidFailureScreen();
        String order = UserModel.getInstance().getOrderId();
        // A retry while still unpaid; settle waits for its request to finish before the layout is
        // checked.
        click(status, R.id.tv_pay_faile);
        Stub.settle();
        // still unpaid: the failure layout stays and no second result screen opens
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_pay_faile).getVisibility());
        assertFalse(status.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Now paid, the same retry finishes the screen; the unchanged order id shows the existing
        // order is reused rather than a new one made.
        PayProvider.setPaid(true);
        click(status, R.id.tv_pay_faile);
        // Awaited because the finish comes only after the retry's request returns.
        Stub.await(status::isFinishing);
        assertEquals(order, UserModel.getInstance().getOrderId());
    }

    @Test
    public void orderInfoSendsTheShippingAddressOfAPaidRouter() {
        // Page 1, position 0 is the first router package.
        OrderInfoActivity info = paidOrderInfo(1, 0);
        assertEquals("1", UserModel.getInstance().getPayType());
        assertEquals("2", UserModel.getInstance().getPayStatus());
        // Awaited because the package name arrives with the route info request, not with the
        // screen's creation.
        Stub.await(() -> text(info, R.id.tv_package_name).equals("标准版路由器"));
        assertEquals("199", text(info, R.id.tv_order_price));

        // County index 1 under the picker's default place gives the city text checked next.
        pickAddress(info, 1);
        assertEquals("江苏省徐州市云龙区", text(info, R.id.tv_order_city));
        fill(info, "13800138000");
        click(info, R.id.tv_order_sumbit);
        Intent scan = started();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A router purchase opens the scan with status "2", where a time package opened it with
        // "1".
        assertEquals("2", scan.getStringExtra("status"));
        assertEquals("收货信息提交成功", ShadowToast.getTextOfLatestToast());
        // The server's shipping state moved from 1 to 2, an address now given.
        assertEquals(2, shipping());
    }

    @Test
    public void orderFormRefusesMistakesAndSendsNothing() {
        OrderInfoActivity info = paidOrderInfo(0, 2); // the year package, which gifts a router
        Stub.await(() -> text(info, R.id.tv_package_name).equals("年卡"));
        // OkGo's OkHttp dispatcher; zero running plus queued calls proves validation stopped each
        // submit before any request left.
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        fill(info, "13800138000");
        click(info, R.id.tv_order_sumbit);
        // With a valid phone, an empty address is the fault reported.
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.runningCallsCount() + d.queuedCallsCount());

        pickAddress(info, 0);
        // A five-digit number fails the phone check even with the address filled.
        fill(info, "12345");
        click(info, R.id.tv_order_sumbit);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.runningCallsCount() + d.queuedCallsCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Still 1: the server still wants an address for this order.
        assertEquals(1, shipping());
    }

    @Test
    public void activityTabOpensTheEntryPageAndTheLotteryItsPrize() {
        RecyclerView list = rows(mainTab(launchMain(), 2), R.id.rv_activity_list, 2);
        // The second row of the activity list opens the lottery page in a web view.
        tap(row(list, 1));
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals("每日抽奖", text(page, R.id.tv_title_text));
        assertEquals(AppContext.getApiBaseUrl() + "page/lottery", url(page));

        // The dialog is shown directly through ModuleNavigator on the page, as the page itself
        // would.
        DialogFragment lucky = luckyDialog(page);
        // Confirming asks the server for a prize, opens the prize page, finishes the lottery page
        // and dismisses the dialog.
        lucky.getDialog().findViewById(R.id.tv_lucky_cofirm).performClick();
        WebViewActivity prize = next(WebViewActivity.class);
        assertEquals(AppContext.getApiBaseUrl() + "page/prize", url(prize));
        assertTrue(page.isFinishing());
        assertNull(lucky.getDialog());
        // The server records a message naming the prize by the prize page's title.
        assertEquals("抽奖获得：" + text(prize, R.id.tv_title_text), lastMessage());

        // an answer whose data is no prize: no page opens
        server.nextData("active/get_lottery", "");
        // With empty data as the answer, confirming still finishes the host page but starts
        // nothing.
        luckyDialog(prize).getDialog().findViewById(R.id.tv_lucky_cofirm).performClick();
        Stub.settle();
        assertTrue(prize.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void orderInfoWithoutRouteInfoOrServerEndsTheLoadingWithAMessage() {
        server.nextData("bus/get_route_info", ""); // data that is no route info
        // An empty status extra, so the screen comes up with no package context.
        OrderInfoActivity info = build(OrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("status", ""));
        Stub.settle();
        pickAddress(info, 1);
        fill(info, "13800138000");
        click(info, R.id.tv_order_sumbit); // no order to ship: the server says so
        Stub.settle();
        // The server's refusal ends as a toast and the loading dialog is dismissed rather than
        // left showing.
        assertEquals("订单不存在或无需填写地址", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Stub.stop(); // setUp starts the server again
        // With the server stopped the submit fails at the network level, and the failure message
        // must show.
        click(info, R.id.tv_order_sumbit);
        Stub.assertFailureShown();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serverRefusalsOfAnOrderAreShownAndNeverPay() {
        // a lost session: the order is refused, nothing is recorded, the payment screen stays
        PackageTypeActivity pay = buyScreen(0, 0);
        // The real session is kept so it can be restored for the second half.
        String session = AccountModel.getInstance().getSessionId();
        // An unknown session makes the server refuse the order with a login prompt, before any
        // order id is stored.
        AccountModel.getInstance().setSessionId("gone");
        click(pay, R.id.cat_tv_login_sumbit);
        Stub.settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(UserModel.getInstance().getOrderId());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // an order the server already holds as paid is not signed again: no payment, even with the provider willing
        AccountModel.getInstance().setSessionId(session);
        // A fresh unpaid order under the restored session.
        PayStatusActivity status = unpaidFailureScreen();
        // Marks the order paid on the server behind the app's back, so the retry finds it already
        // paid.
        assertTrue(server.payOrder(UserModel.getInstance().getOrderId()));
        PayProvider.setPaid(true);
        click(status, R.id.tv_pay_faile);
        Stub.settle();
        // The server refuses to sign it again, so even a willing provider is never reached and the
        // failure layout stays.
        assertEquals("订单不存在或已支付", ShadowToast.getTextOfLatestToast());
        assertFalse(status.isFinishing());
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_pay_faile).getVisibility());
    }

    /** With the server gone, the activity tab ends its loading and says so. */
    @Test
    public void activityTabFailureEndsTheLoading() {
        MainActivity main = launchMain();
        // The home tab's own requests finish before the server stops, so only the activity tab's
        // request fails.
        Stub.settle();
        Stub.stop();
        mainTab(main, 2);
        Stub.assertFailureShown();
        // Starts the stub again, as setUp does.
        Stub.server();
    }

    /** An activity list of another shape is taken as no data. */
    @Test
    public void activityListOfAnotherShapeIsNoData() {
        // A list of plain strings instead of the expected objects.
        server.nextData("server/get_active", java.util.Arrays.asList("新用户福利"));
        mainTab(launchMain(), 2);
        Stub.settle();
        assertEquals("服务器没有返回数据", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** Buys a package that ships a router (Alipay), paid; the server hears of it too; returns the order info screen. */
    private OrderInfoActivity paidOrderInfo(int page, int position) {
        PackageTypeActivity pay = buyScreen(page, position);
        PayProvider.setPaid(true);
        click(pay, R.id.cat_tv_login_sumbit);
        Intent info = started();
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        // The app's paid result alone does not change the server's order, so the order is marked
        // paid there; the call must find the order.
        assertTrue(server.payOrder(UserModel.getInstance().getOrderId()));
        // The order info screen is built from the app's own intent so it carries the extras the
        // app set.
        return build(OrderInfoActivity.class, info);
    }

    /** Opens the address picker (it starts at the app's default place) and takes the given county. */
    private static void pickAddress(Activity a, int county) {
        click(a, R.id.rl_order_address);
        // The picker may appear only after posted or asynchronous work, so its appearance is
        // awaited.
        Stub.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<Spinner> spinners = new ArrayList<>();
        // Spinners are gathered depth-first; the third one found is taken as the county spinner.
        collect(dialog.getWindow().getDecorView(), spinners);
        spinners.get(2).setSelection(county);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the positive button's posted work so the chosen place reaches the form before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order; a Spinner is collected but not searched further.
     */
    private static void collect(View v, List<Spinner> out) {
        if (v instanceof Spinner) out.add((Spinner) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The shipping state the server holds for the user's order (1 address wanted, 2 address given). */
    private static int shipping() {
        // Reads the first row of the first page of bought packages, so the user's order must be on
        // that page first; an empty list throws rather than returning a state.
        return post("bus/buy_list", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("shipping").get("isship").getAsInt();
    }

    /** The newest message the server keeps for the user. */
    private static String lastMessage() {
        // Takes the first entry of the first page of unread messages as the newest.
        return post("msg/get_unread", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString();
    }

    private static DialogFragment luckyDialog(FragmentActivity host) {
        // The dialog is then found again by its tag "lucky" after the main looper runs the
        // fragment transaction.
        ModuleNavigator.showLuckyDialog(host, "1");
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("lucky");
    }

    private static String url(Activity a) {
        // The URL most recently loaded into the page's web view, as the shadow records it.
        return shadowOf((WebView) a.findViewById(R.id.wv_web)).getLastLoadedUrl();
    }

    /** Types the detail address, the name and the phone into the order form. */
    private static void fill(Activity a, String phone) {
        ((EditText) a.findViewById(R.id.et_order_address_detail)).setText("解放路1号");
        ((EditText) a.findViewById(R.id.et_order_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_order_phone_number)).setText(phone);
    }

    /** Taps "buy" on a row of the time (page 0) or router (page 1) packages; returns the payment screen. */
    private PackageTypeActivity buyScreen(int page, int position) {
        View pkg = mainTab(launchMain(), 1);
        ViewGroup tabs = pkg.findViewById(R.id.tl_package_top);
        tap(tabs.getChildAt(page));
        // Lets the tab switch's timed work run for a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pkg.findViewById(R.id.vp_package_bottom).computeScroll(); // the frame that ends the pager's scroll, which Robolectric does not draw
        // The expected counts, three time packages and two router packages, match the package tab
        // test.
        RecyclerView rv = rows(pkg, page == 0 ? R.id.rv_package_time : R.id.rv_package_router, page == 0 ? 3 : 2);
        // Taps the pay button inside the row, not the row itself.
        tap(row(rv, position).findViewById(R.id.tv_package_pay));
        return next(PackageTypeActivity.class);
    }

    /** Buys the first time package by WeChat, unpaid; returns the failure screen. */
    private PayStatusActivity unpaidFailureScreen() {
        PackageTypeActivity pay = buyScreen(0, 0);
        click(pay, R.id.rl_pay_wxpay);
        click(pay, R.id.cat_tv_login_sumbit);
        PayStatusActivity status = next(PayStatusActivity.class);
        started(); // the home screen under it
        return status;
    }

    /** A form POST to the stub server with the stored session, as the app sends it. */
    private static JsonObject post(String path, String... kv) {
        // Uses whatever session is stored now, so a test that changed it must restore it first.
        return Stub.post(AccountModel.getInstance().getSessionId(), path, kv);
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        // Runs work the new activity posted during setup before the caller inspects it.
        idle();
        return c.get();
    }

    private MainActivity launchMain() {
        return build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Waits for the next activity the app starts, checks its class and builds it. */
    private <T extends Activity> T next(Class<T> cls) {
        // Fails at once when the next start is of another class, rather than building the wrong
        // screen.
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return build(cls, intent);
    }

    /** Opens a main tab; returns the tab fragment's view. */
    private static View mainTab(MainActivity main, int index) {
        Stub.settle(); // the home tab's own requests first
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        // Clicking the tab's indicator view switches the tab host as a user tap would.
        host.getTabWidget().getChildTabViewAt(index).performClick();
        idle();
        // The current tab tag finds the fragment the switch just attached; its view is what the
        // caller searches.
        return main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
    }

    /** The list under root, once the server's rows are in and laid out. */
    private static RecyclerView rows(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        // Waits until the adapter holds exactly the expected number of rows.
        Stub.await(() -> rv.getAdapter().getItemCount() == count);
        // The idle after the wait lets the rows be laid out before they are read.
        idle();
        return rv;
    }

    private static String text(View root, int id) {
        // Throws if the view is not a TextView or the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching the decor view also reaches title bar views outside the content layout.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Only main looper work runs here; a click that starts a request still needs Stub.settle
        // or Stub.await before its result is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
