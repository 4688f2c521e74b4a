/*
 * Shared test plumbing for the Robolectric tests. It owns the stub server on the fixed port the
 * app calls, creates and logs in fresh accounts, and sends side-channel HTTP posts. It waits for
 * the app's asynchronous work by counting the calls in the dispatchers of the two HTTP clients the
 * app uses, while repeatedly idling the main looper, where answers are handled. Screens the app
 * starts are built by next() and kept in BUILT until destroyAll(). The view helpers look inside
 * the top page of a ProfileCommonActivity.
 */
package com.torvelix.droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.mengdie.catter.R;
import com.torvelix.droid.api.LoginApi;
import com.torvelix.droid.listener.SessionListener;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.entity.SessionIdEntity;
import com.torvelix.droid.model.entity.TermainalEntity;
import com.torvelix.droid.module.user.activity.ProfileCommonActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helpers: the stub server on the port the app's settings name, and waiting for the app's answers. */
public final class Stub {
    /**
     * Static within a sandbox: null until server() starts one, and null again after stop().
     */
    private static StubServer server;
    /**
     * Added to the clock in newPhone, so two calls in the same microsecond still differ.
     */
    private static final java.util.concurrent.atomic.AtomicInteger SEQ = new java.util.concurrent.atomic.AtomicInteger();
    /**
     * Controllers built by next(), in order, for destroyAll().
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> BUILT =
            new java.util.ArrayList<>();

    private Stub() {
    }

    /**
     * The stub server on 127.0.0.1:8090, where the app's settings point (started once per Robolectric sandbox);
     * null when the port is already served (a standalone run, or the tests' sandbox before StartApp).
     */
    public static synchronized StubServer server() {
        // A failed start leaves server null, so the next call tries again.
        if (server == null) {
            try {
                server = StubServer.start(8090);
            } catch (java.io.UncheckedIOException e) {
                // StubServer.start reports a taken port with UncheckedIOException; callers then
                // use whatever already serves the port.
                return null;
            }
        }
        return server;
    }

    /** Stops the stub server: nothing answers on the settings' port until server() starts it again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** A phone number no test has used yet: the prefix and eight digits. */
    public static String newPhone(String prefix) {
        // Microseconds plus the counter, kept to the last eight digits and zero-padded; prefix
        // "139" with a value of 1234 gives "13900001234".
        return prefix + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000);
    }

    /** Registers an account over HTTP (code, reg, set_password). */
    public static void register(String account, String password) {
        // Ensures the server runs before the first post.
        server();
        post(null, "account/get_code", "account", account, "type", "reg", "send_type", "sms");
        // The code the server generated for the sms request is read back from the stub instead of
        // from a phone.
        post(null, "account/reg", "username", account, "code", server().lastCode(account));
        // The password step must answer with ret 0, or registration fails the test.
        org.junit.Assert.assertEquals(0, post(null, "account/set_password", "username", account, "password", password).get("ret").getAsInt());
    }

    /** Logs in through the app's own LoginApi, as the login screen does, and waits for the new session. */
    public static void logIn(String name, String password) {
        // Remembered so the wait below ends only on a new session, not on the one already stored.
        String before = AccountModel.getInstance().getSessionId();
        // The listener's callbacks are left empty; the wait watches AccountModel instead.
        new LoginApi(new SessionListener() {
            @Override
            public void onSessionId(SessionIdEntity entity) {
            }

            @Override
            public void onTerminalListLoaded(String msg, String code, java.util.List<TermainalEntity> list) {
            }
        }).login(password, name, "account_login", "", "");
        // Waits until the app's own answer handling stores a different, non-null session id.
        await(() -> AccountModel.getInstance().getSessionId() != null && !AccountModel.getInstance().getSessionId().equals(before));
    }

    /** A new phone account (password secret1), registered over HTTP and logged in through the app; its phone. */
    public static String newLogin(String prefix) {
        // A new phone per call, so every caller logs in as an account of its own.
        String phone = newPhone(prefix);
        register(phone, "secret1");
        logIn(phone, "secret1");
        return phone;
    }

    /** A form POST to the stub server, as another client of the same account sends it (session null: none). */
    public static com.google.gson.JsonObject post(String session, String path, String... kv) {
        // kv must hold an even number of strings, each key followed by its value.
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // Uses the app's own base URL, so it reaches the same stub server the app does.
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(AppContext.getApiBaseUrl() + path).post(form.build());
        // A null session sends no header, as a client does before login.
        if (session != null) {
            request.header("session_id", session);
        }
        // A separate OkHttpClient, so these calls never show up in pending() or downloads().
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return new com.google.gson.Gson().fromJson(response.body().string(), com.google.gson.JsonObject.class);
        } catch (java.io.IOException e) {
            // A network failure here fails the test.
            throw new AssertionError(e);
        }
    }

    /** The app's API requests (OkGo) not yet answered. */
    public static int pending() {
        // Counts the OkGo client's dispatcher, which the app's API calls go through.
        return busy(com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher());
    }

    private static int busy(okhttp3.Dispatcher d) {
        // Running plus queued calls; zero means the client has nothing in flight.
        return d.runningCallsCount() + d.queuedCallsCount();
    }

    /** Waits until the app's requests, image and file downloads too, are answered and handled. */
    public static void settle() {
        // await ends with a main-looper idle. That idle can hand an answer to code that queues a
        // new call, so the count is checked again after it.
        do {
            await(() -> pending() + downloads() == 0);
        } while (pending() + downloads() != 0); // an answer may have started the next request
    }

    private static int downloads() {
        // File and image downloads go through OkHttpUtils' own client, counted the same way.
        return busy(com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher());
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** A request met no server: its loading dialog is gone and the failure is shown. */
    public static void assertFailureShown() {
        // settle first, so the failed call has reached its error handler.
        settle();
        // String.valueOf turns a missing toast into "null", so startsWith doesn't throw while
        // waiting.
        await(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect to /127.0.0.1:8090"));
        // The latest dialog is the request's loading dialog, and it must be dismissed after the
        // failure.
        org.junit.Assert.assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Reset, so a later check doesn't match this toast.
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** The screen showed its message, and no request of the app is under way. */
    public static void assertNothingSent(String toast) {
        org.junit.Assert.assertEquals(toast, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Zero pending shows the screen stopped before sending anything.
        org.junit.Assert.assertEquals(0, pending());
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** Runs the main looper until cond holds (network answers arrive on other threads), at most 10 s. */
    public static void await(java.util.function.BooleanSupplier cond) {
        // The deadline is wall-clock time, not looper time, since answers come from real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs queued main-looper work, then sleeps so network threads can deliver.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever was posted by the work that made cond true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for 50 ms of its clock. */
    public static void idle() {
        // Advances the looper clock 50 ms, running tasks posted with delays up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A finger tap at the view's centre, sent through its window. */
    public static void tap(View v) {
        press(v, 50);
    }

    /** A finger on the view's centre for ms, sent through its window. */
    public static void press(View v, long ms) {
        int[] at = new int[2];
        // Window coordinates, because the events go to the root view and pass down through every
        // parent as a real touch would.
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The ms of looper time between down and up decide between a tap and a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The row at position of a list, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        // Scrolling makes the row be laid out; the idle lets layout run before the holder is
        // looked up.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity the app starts (its intent), waited for. */
    public static Intent started() {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity hands out each started intent once, so the next call waits for a
        // newer one.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    // ---- the page on top of a ProfileCommonActivity (pages below stay, hidden)

    public static Fragment top(Activity a) {
        // Pages below stay in the manager but hidden; only the one in fl_common_content is
        // returned.
        return ((ProfileCommonActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_common_content);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity a, int id) {
        // The cast is unchecked, so a wrong V fails only where the caller uses the view.
        return (V) top(a).getView().findViewById(id);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return text(view(a, id));
    }

    /**
     * Unlike RouterJobsTest's type, this looks in the top page and idles afterwards.
     */
    public static void type(Activity a, int id, String s) {
        ((TextView) view(a, id)).setText(s);
        idle();
    }

    public static void click(Activity a, int id) {
        click(view(a, id));
    }

    public static void click(View v) {
        // performClick is true only when a click listener ran.
        org.junit.Assert.assertTrue(v.performClick());
        idle();
    }

    /** The list, once the server's rows are in and laid out. */
    public static RecyclerView rows(RecyclerView rv, int count) {
        // Waits on the adapter's count, then idles once so the rows are laid out as views.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        idle();
        return rv;
    }

    /** Destroys the activities that next() built, so that their event subscriptions end with the test. */
    public static void destroyAll() {
        // Ends every built screen in build order, then forgets them, so a second call does
        // nothing.
        for (org.robolectric.android.controller.ActivityController<?> controller : BUILT) {
            controller.pause().stop().destroy();
        }
        BUILT.clear();
    }

    /** Waits for the next activity the app starts, and builds it (destroyAll() ends it). */
    public static Activity next() {
        Intent intent = started();
        try {
            // The activity class is loaded by name from the intent's component; a missing class
            // fails the test below.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent).setup();
            BUILT.add(controller);
            Activity activity = controller.get();
            // Runs what the new screen posted during setup before it is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
