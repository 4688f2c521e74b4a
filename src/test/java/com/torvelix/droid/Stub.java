package com.torvelix.droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helpers: the stub server on the port the app's settings name, and waiting for the app's answers. */
public final class Stub {
    private static StubServer server;
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> BUILT =
            new java.util.ArrayList<>();

    private Stub() {
    }

    /**
     * The stub server on 127.0.0.1:8090, where the app's settings point (started once per Robolectric sandbox);
     * null when the port is already served (a standalone run, or the tests' sandbox before StartApp).
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(8090);
            } catch (java.io.UncheckedIOException e) {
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

    /** A form POST to the stub server, as another client of the same account sends it (session null: none). */
    public static com.google.gson.JsonObject post(String session, String path, String... kv) {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(AppContext.getApiBaseUrl() + path).post(form.build());
        if (session != null) {
            request.header("session_id", session);
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return new com.google.gson.Gson().fromJson(response.body().string(), com.google.gson.JsonObject.class);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's API requests (OkGo) not yet answered. */
    public static int pending() {
        return busy(com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher());
    }

    private static int busy(okhttp3.Dispatcher d) {
        return d.runningCallsCount() + d.queuedCallsCount();
    }

    /** Waits until the app's requests, image and file downloads too, are answered and handled. */
    public static void settle() {
        await(() -> pending() + busy(com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher()) == 0);
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The screen showed its message, and no request of the app is under way. */
    public static void assertNothingSent(String toast) {
        org.junit.Assert.assertEquals(toast, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertEquals(0, pending());
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** Runs the main looper until cond holds (network answers arrive on other threads), at most 10 s. */
    public static void await(java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys the activities that next() built, so that their event subscriptions end with the test. */
    public static void destroyAll() {
        for (org.robolectric.android.controller.ActivityController<?> controller : BUILT) {
            controller.pause().stop().destroy();
        }
        BUILT.clear();
    }

    /** Waits for the next activity the app starts, and builds it (destroyAll() ends it). */
    public static Activity next() {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> cls = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent[0]).setup();
            BUILT.add(controller);
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
