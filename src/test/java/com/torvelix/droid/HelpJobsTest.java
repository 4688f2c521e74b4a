/*
 * Robolectric tests that walk the Help tab and the support-ticket pages of the main and profile
 * screens against the stub server, checking the views on screen and also the server's own record,
 * which post() reads back over HTTP. setUp logs in a fresh account, and every activity is made
 * through build(), which records its controller so tearDown can take the activities down in
 * reverse order. Tickets from "another device" are created with send() before or during a test,
 * and the UI is reached through qanda(), newTicketForm(), detail() and tab(). Picture files
 * written to the gallery folder feed the image picker, and tearDown deletes them after each test.
 */
package com.torvelix.droid;

import static com.torvelix.droid.Stub.click;
import static com.torvelix.droid.Stub.rows;
import static com.torvelix.droid.Stub.text;
import static com.torvelix.droid.Stub.top;
import static com.torvelix.droid.Stub.type;
import static com.torvelix.droid.Stub.view;
import static com.torvelix.droid.Stub.idle;
import static com.torvelix.droid.Stub.row;
import static com.torvelix.droid.Stub.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.*;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.mengdie.catter.R;
import com.torvelix.droid.model.AccountModel;
import com.torvelix.droid.model.UserModel;
import com.torvelix.droid.module.fqa.fragment.*;
import com.torvelix.droid.module.main.activity.MainActivity;
import com.torvelix.droid.module.user.activity.ProfileCommonActivity;
import com.torvelix.droid.module.user.fragment.QandAFragment;
import com.torvelix.droid.page.MinePage;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the Help tab and support tickets (Me → Q&A). */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    /**
     * Used only to fetch the picture URLs the server stores for a ticket, proving the uploads hold
     * bytes.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    // a 1x1 PNG for the gallery
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Controllers in build order; tearDown walks the list backwards so an activity goes before the
     * one that started it.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    /**
     * The login made in setUp, needed to end that user's session on the server in
     * serverRefusalsAreShown.
     */
    private String phone;

    @Before
    public void setUp() {
        // Called before every test so a server that an earlier test stopped with Stub.stop() is
        // running again.
        Stub.server();
        // Both caches are emptied so no session or user data from the previous test is present
        // before the new login.
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
        phone = Stub.newLogin("135");
    }

    @After
    public void tearDown() {
        // Pending work is settled while the activities still exist, before they are destroyed.
        Stub.settle();
        for (int i = built.size() - 1; i >= 0; i--) {
            try {
                built.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished and destroyed by the app
            }
        }
        // Idles the main looper so callbacks queued by the destroy calls run before the files and
        // caches are cleared.
        idle();
        File[] pics = gallery().listFiles();
        // listFiles returns null when the folder was never created, which is the case in tests
        // that add no pictures.
        if (pics != null) for (File f : pics) f.delete();
        AccountModel.getInstance().clearCache();
        UserModel.getInstance().clearCache();
    }

    @Test
    public void helpTabListsTheShippedTopics() throws Exception {
        MainActivity main = build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        // Tab index 3 is the Help tab; the title check below confirms the right one was opened.
        host.getTabWidget().getChildTabViewAt(3).performClick();
        idle();
        // The fragment on show is looked up by the tag of the current tab, since the tab host adds
        // it under that tag.
        View help = main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
        assertEquals("帮助", text(help, R.id.tv_title_text));
        // The asset is read as UTF-8 because its titles are Chinese text.
        JsonArray shipped = new Gson().fromJson(new InputStreamReader(main.getAssets().open("help.json"), StandardCharsets.UTF_8), JsonArray.class);
        RecyclerView rv = help.findViewById(R.id.rv_help_list);
        // Pinning the count at five makes a changed asset fail here, not only a list that
        // disagrees with it.
        assertEquals(5, shipped.size());
        assertEquals(shipped.size(), rv.getAdapter().getItemCount());
        for (int i = 0; i < shipped.size(); i++) {
            // Rows must follow the asset's order: row i shows entry i's title.
            assertEquals(shipped.get(i).getAsJsonObject().get("title").getAsString(), text(row(rv, i), R.id.tv_item_help_title));
        }
    }

    @Test
    public void ticketsPageListsTicketsOrOffersTheFirst() {
        // reached as the user does: Me tab, Q&A row; no tickets yet: the empty view offers one
        MainActivity main = build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        // The Q&A row on the Me page carries MinePage.QANDA as its view tag, which is how it is
        // found.
        click(main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView().findViewWithTag(MinePage.QANDA));
        // Stub.started() returns the intent the click started; building it stands in for the
        // system opening the page.
        ProfileCommonActivity a = build(ProfileCommonActivity.class, Stub.started());
        Stub.await(() -> view(a, R.id.rl_fqa_null).getVisibility() == View.VISIBLE);
        Stub.settle();
        // While there are no tickets, the list area and the title's submit icon are both hidden.
        assertEquals(View.GONE, view(a, R.id.rl_fqa_info).getVisibility());
        assertEquals(View.GONE, view(a, R.id.iv_title_right).getVisibility());
        click(a, R.id.rl_fqa_submit);
        assertTrue(top(a) instanceof QuestionsFragment);

        // two tickets sent meanwhile: back on the page every tab lists them, newest first
        send("1", "连不上");
        send("2", "很慢");
        // The title's left button goes back from the form to the list page, which then loads the
        // two new tickets.
        click(a, R.id.tv_title_left);
        Stub.await(() -> view(a, R.id.rl_fqa_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(a, R.id.rl_fqa_null).getVisibility());
        String[] titles = {"全部", "处理中", "已完成"};
        // Each status tab lists both tickets, the one sent second (category 2) in row 0.
        for (int i = 0; i < 3; i++) {
            RecyclerView rv = rows(tab(a, i, titles[i]), 2);
            assertEquals("速度慢", text(row(rv, 0), R.id.tv_fqa_item_title));
            assertEquals("无法连接", text(row(rv, 1), R.id.tv_fqa_item_title));
        }
        // the title's submit icon opens a new ticket
        ImageView icon = view(a, R.id.iv_title_right);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon is checked by the resource its drawable was made from.
        assertEquals(R.mipmap.fqa_sumbit, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(icon);
        assertTrue(top(a) instanceof QuestionsFragment);
    }

    @Test
    public void newTicketWithPicturesReachesTheServer() throws Exception {
        gallery().mkdirs();
        for (int i = 0; i < 4; i++) Files.write(new File(gallery(), "p" + i + ".png").toPath(), PNG);
        // newTicketForm needs the empty page, so no ticket may exist before this point.
        ProfileCommonActivity a = newTicketForm();
        // Category position 1 is the one titled "速度慢".
        chooseCategory(a, 1);
        assertEquals("速度慢", text(a, R.id.tv_questions_title));

        // the picker returns three of the four pictures; they are uploaded, the add button goes
        pick(a);
        // rows waits until the picture list holds three rows.
        RecyclerView pics = rows(view(a, R.id.rv_questions_pic), 3);
        assertEquals(View.VISIBLE, pics.getVisibility());
        assertEquals(View.GONE, view(a, R.id.iv_questions_add).getVisibility());
        // one removed: the add button is back
        tap(row(pics, 0).findViewById(R.id.iv_item_img_delete));
        // One picture deleted leaves two rows, and with fewer than three the add button shows
        // again.
        rows(pics, 2);
        assertEquals(View.VISIBLE, view(a, R.id.iv_questions_add).getVisibility());

        type(a, R.id.et_questions_content, "晚上速度很慢");
        type(a, R.id.et_questions_phone, "13800000000");
        type(a, R.id.et_questions_email, "me@example.com");
        click(a, R.id.tv_question_sumbit);
        // A successful submit returns to the Q&A page.
        Stub.await(() -> top(a) instanceof QandAFragment);
        Stub.settle();

        // This is the only ticket, so entry 0 of the list is the one just sent.
        JsonObject t = detail(tickets().get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("速度慢", t.get("cate_name").getAsString());
        assertEquals("晚上速度很慢", t.get("desc").getAsString());
        JsonArray held = t.getAsJsonArray("pic_list");
        // Two pictures are stored: the one removed on the form was not sent.
        assertEquals(2, held.size());
        for (JsonElement url : held) {
            // try-with-resources closes each response after its body is read.
            try (Response r = HTTP.newCall(new Request.Builder().url(url.getAsString()).build()).execute()) {
                assertTrue(r.isSuccessful() && r.body().bytes().length > 0);
            }
        }
    }

    @Test
    public void ticketDetailReplyCloseAndRate() {
        send("2", "网速很慢");
        String id = tickets().get(0).getAsJsonObject().get("id").getAsString();
        // detail() opens the one ticket sent just above.
        ProfileCommonActivity a = detail();
        // Row 0 of the detail list is the ticket itself; replies follow it.
        View header = row(view(a, R.id.rv_details_list), 0);
        assertEquals("速度慢", text(header, R.id.tv_item_fqa_title));
        assertEquals("网速很慢", text(header, R.id.tv_item_fqa_content));

        // reply: only a description is asked for
        click(a, R.id.tv_fqa_continue);
        // On a reply the phone and category rows are hidden, so the form asks only for a
        // description.
        assertEquals(View.GONE, view(a, R.id.rl_question_phone).getVisibility());
        assertEquals(View.GONE, view(a, R.id.rl_questions_select).getVisibility());
        type(a, R.id.et_questions_content, "重启后仍然很慢");
        click(a, R.id.tv_question_sumbit);
        Stub.await(() -> top(a) instanceof FQADetailsFragment);
        // After the reply the list has two rows: the header plus the reply.
        RecyclerView list = rows(view(a, R.id.rv_details_list), 2);
        assertEquals("重启后仍然很慢", text(row(list, 1), R.id.tv_item_fqa_content));
        // The server keeps the reply as the first entry of the ticket's list, typed "user".
        JsonObject reply = detail(id).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("user", reply.get("type").getAsString());
        assertEquals("重启后仍然很慢", reply.get("desc").getAsString());

        // close, confirmed in the dialog: rating is offered
        closeInApp(a);
        Stub.await(() -> view(a, R.id.tv_fqa_evaluate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(a, R.id.ll_details_btn).getVisibility());
        // After the close the server holds the ticket with status "2".
        assertEquals("2", detail(id).get("status").getAsString());

        // rate: submit waits for a text
        click(a, R.id.tv_fqa_evaluate);
        assertFalse(view(a, R.id.tv_evaluate_sumbit).isEnabled());
        ((RatingBar) view(a, R.id.rb_fqa_evaluate)).setRating(4);
        type(a, R.id.et_fqa_evaluate, "解决了");
        click(a, R.id.tv_evaluate_sumbit);
        Stub.await(() -> top(a) instanceof FQADetailsFragment);
        assertEquals("3", detail(id).get("status").getAsString()); // rated
    }

    @Test
    public void newTicketFormMistakesSendNothing() {
        ProfileCommonActivity a = newTicketForm();
        type(a, R.id.et_questions_phone, "13800000000");
        type(a, R.id.et_questions_email, "me@example.com");
        // no description: submit stays off
        assertFalse(view(a, R.id.tv_question_sumbit).isEnabled());
        type(a, R.id.et_questions_content, "连不上");
        // Typing a description enables submit before any other field is checked.
        assertTrue(view(a, R.id.tv_question_sumbit).isEnabled());
        // no category
        click(a, R.id.tv_question_sumbit);
        // Each mistake must show the given message and send no request.
        Stub.assertNothingSent("问题不能为空");

        chooseCategory(a, 0);
        type(a, R.id.et_questions_content, "连不上");
        // A number of the wrong length is refused before sending.
        type(a, R.id.et_questions_phone, "12345");
        click(a, R.id.tv_question_sumbit);
        Stub.assertNothingSent("手机号格式不正确");
        type(a, R.id.et_questions_phone, "13800000000");
        // An address with no dot in the domain part is refused.
        type(a, R.id.et_questions_email, "me@example");
        click(a, R.id.tv_question_sumbit);
        Stub.assertNothingSent("邮箱格式不正确");
        assertTrue(top(a) instanceof QuestionsFragment);
        // The server holds no ticket after all three refused attempts.
        assertEquals(0, tickets().size());
    }

    @Test
    public void serverRefusalsAreShown() {
        send("3", "扣费两次");
        String id = tickets().get(0).getAsJsonObject().get("id").getAsString();
        // The detail is open while the ticket is still open on the server.
        ProfileCommonActivity a = detail();
        // closed meanwhile on another device: a reply is refused, the form stays
        post("workorder/close", "", id);
        click(a, R.id.tv_fqa_continue);
        type(a, R.id.et_questions_content, "还在吗");
        click(a, R.id.tv_question_sumbit);
        Stub.awaitToast("工单已关闭");
        assertTrue(top(a) instanceof QuestionsFragment);
        // The refused reply was not stored: the ticket's reply list is empty.
        assertEquals(0, detail(id).getAsJsonArray("list").size());
        // closing it again is refused too
        click(a, R.id.tv_title_left);
        // Back on the detail, the button bar shows, since the page still believes the ticket is
        // open.
        Stub.await(() -> top(a) instanceof FQADetailsFragment && view(a, R.id.ll_details_btn).getVisibility() == View.VISIBLE);
        Stub.settle();
        closeInApp(a);
        Stub.awaitToast("工单不存在或已关闭");
        // The status stays "2", the value set by the close over HTTP.
        assertEquals("2", detail(id).get("status").getAsString());

        // the session ended elsewhere: the list shows the server's answer
        call(null, "account/clear_session", "session_id", AccountModel.getInstance().getSessionId(), "username", phone);
        click(a, R.id.tv_title_left);
        Stub.awaitToast("请先登录");
        // After the refusal the page is back on the Q&A list.
        assertTrue(top(a) instanceof QandAFragment);
    }

    @Test
    public void lostServerEndsEachLoadingWithAMessage() throws Exception {
        gallery().mkdirs();
        Files.write(new File(gallery(), "p0.png").toPath(), PNG);
        send("1", "连不上");
        // With one ticket the page is not empty, so the form is opened from the title's icon.
        ProfileCommonActivity a = qanda();
        click(a, R.id.iv_title_right);
        chooseCategory(a, 1);
        type(a, R.id.et_questions_content, "晚上速度很慢");
        type(a, R.id.et_questions_phone, "13800000000");
        type(a, R.id.et_questions_email, "me@example.com");
        Stub.stop(); // nothing answers from here on; setUp starts the server again
        pick(a); // the upload fails
        Stub.assertFailureShown();
        click(a, R.id.tv_question_sumbit); // the ticket fails
        Stub.assertFailureShown();
        assertTrue(top(a) instanceof QuestionsFragment);
        click(a, R.id.tv_title_left);
        // Tapping the first ticket in the All tab opens the detail, whose load then fails.
        tap(row(rows(tab(a, 0, "全部"), 1), 0)); // the detail fails
        assertTrue(top(a) instanceof FQADetailsFragment);
        Stub.assertFailureShown();
    }

    @Test
    public void leavingTheFormWhileAPictureUploadsIsSafe() throws Exception {
        gallery().mkdirs();
        Files.write(new File(gallery(), "p0.png").toPath(), PNG);
        ProfileCommonActivity a = newTicketForm();
        // The lock is held while the picture is picked and the form is left, so the upload's
        // answer can only arrive afterwards.
        synchronized (Stub.server()) { // the server answers only once the user has left
            pick(a);
            a.onBackPressed();
        }
        // Once the lock is released, the upload answer reaches a form already gone; the test
        // passes if nothing throws and the Q&A page is on top.
        Stub.settle();
        assertTrue(top(a) instanceof QandAFragment);
    }

    @Test
    public void ticketDetailWithoutUsableDataShowsAnEmptyTicket() {
        send("2", "网速很慢");
        // Each value goes through a newly built detail page, so one run cannot affect the other.
        for (Object data : new Object[]{null, ""}) { // no data; data that is no ticket
            // The next workorder/detail answer carries this data in place of the ticket.
            Stub.server().nextData("workorder/detail", data);
            // Only the header row is listed, built without ticket data.
            rows(view(detail(), R.id.rv_details_list), 1); // the header only
        }
    }

    // ---------------------------------------------------------------- helpers

    private static File gallery() {
        // The folder under the app's files directory that the tests fill with picture files and
        // tearDown empties.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
    }

    // a ticket sent over HTTP, as from another device
    private static void send(String cate, String desc) {
        // A ret of 0 is taken as success; any other value fails the test at the send.
        assertEquals(0, post("workorder/send", "cate_id", cate, "desc", desc, "phone", "13800000000", "email", "me@example.com", "", "[]", "pid", "")
                .get("ret").getAsInt());
    }

    private static JsonArray tickets() {
        // An empty status and 100 per page return every ticket of the account on one page.
        return post("workorder/get_list", "page", "1", "status", "", "per_page", "100").getAsJsonArray("data");
    }

    private static JsonObject detail(String id) {
        // The ticket id is sent under an empty field name, as the close call also does.
        return post("workorder/detail", "", id).getAsJsonObject("data");
    }

    private static JsonObject post(String path, String... kv) {
        // Uses the session of the login made in setUp; call() lets a test pass another session or
        // none.
        return call(AccountModel.getInstance().getSessionId(), path, kv);
    }

    private static JsonObject call(String session, String path, String... kv) {
        return Stub.post(session, path, kv);
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; idling afterwards lets the
        // work those steps queued run.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        idle();
        return c.get();
    }

    // the Q&A page once its lists are loaded
    private ProfileCommonActivity qanda() {
        // The page is opened directly with the Q&A kind, not through the Me tab.
        ProfileCommonActivity a = build(ProfileCommonActivity.class, ProfileCommonActivity.newIntent(RuntimeEnvironment.getApplication(), MinePage.QANDA));
        Stub.settle();
        return a;
    }

    // the new-ticket form, from the empty page
    private ProfileCommonActivity newTicketForm() {
        ProfileCommonActivity a = qanda();
        // Fails unless the account has no tickets, since the form is reached from the empty view's
        // button.
        assertEquals(View.VISIBLE, view(a, R.id.rl_fqa_null).getVisibility());
        click(a, R.id.rl_fqa_submit);
        assertTrue(top(a) instanceof QuestionsFragment);
        return a;
    }

    // the first ticket's detail, tapped in the All tab
    private ProfileCommonActivity detail() {
        ProfileCommonActivity a = qanda();
        // rows(..., 1) requires exactly one ticket in the All tab.
        tap(row(rows(tab(a, 0, "全部"), 1), 0));
        // The button bar shows only once the detail has loaded, so the await waits for the load
        // and not only the fragment.
        Stub.await(() -> top(a) instanceof FQADetailsFragment && view(a, R.id.ll_details_btn).getVisibility() == View.VISIBLE);
        Stub.settle();
        return a;
    }

    // taps the page's tab i; the list on show
    private static RecyclerView tab(Activity a, int i, String title) {
        // The tabs are the children of the tab layout in order; each title is checked before it is
        // clicked.
        TextView t = (TextView) ((ViewGroup) view(a, R.id.tl_fqa_top)).getChildAt(i);
        assertEquals(title, t.getText().toString());
        click(t);
        assertTrue(t.isSelected());
        ViewPager vp = view(a, R.id.vp_fqa_bottom);
        assertEquals(i, vp.getCurrentItem());
        for (int n = 0; n < 40; n++) { // the pager scrolls on frames, which Robolectric does not draw
            // 40 steps of 16 ms advance the pager by 640 ms of simulated time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            vp.computeScroll();
        }
        // The page on show is the child fragment whose user-visible hint is set.
        for (Fragment f : top(a).getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return f.getView().findViewById(R.id.rv_fqa_list);
        }
        throw new AssertionError("no page on show");
    }

    private static void chooseCategory(Activity a, int position) {
        click(a, R.id.rl_questions_select);
        // Waits for the five categories, then taps the one at the given position.
        tap(row(rows(view(a, R.id.rv_problem_list), 5), position));
        assertTrue(top(a) instanceof QuestionsFragment);
    }

    // the add button starts the picker for a result; its answer goes back to the form
    private static void pick(Activity a) {
        click(a, R.id.iv_questions_add);
        // The click must have asked for the picker's result; the recorded request gives the intent
        // to answer.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Only create is run: the picker finishes at once with its result, as the next assertion
        // checks.
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, asked.intent).create().get();
        assertTrue(picker.isFinishing());
        // The picker's result code and data are handed back to the form as the answer to the
        // request.
        shadowOf(a).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void closeInApp(Activity a) {
        click(a, R.id.tv_fqa_cancel);
        // The confirmation is a DialogFragment added under the tag "fqa"; its AlertDialog gives
        // the positive button.
        AlertDialog d = (AlertDialog) ((android.support.v4.app.DialogFragment) ((ProfileCommonActivity) a)
                .getSupportFragmentManager().findFragmentByTag("fqa")).getDialog();
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
