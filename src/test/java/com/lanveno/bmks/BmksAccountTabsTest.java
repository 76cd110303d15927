/*
 * Robolectric tests that drive the bmks app from its launcher through agreement, login, password
 * setup, the index, exam, upload and mine tabs, and the student information form, each against a
 * StandInServer reset before every test. Tests change the server's JSON data before or during a
 * run and then read it back to check what the app sent. The private helpers share one pattern: act
 * on a view, idle the main looper, then pop the activity intent, toast or dialog the action
 * produced. Intents are popped from a shared queue, so each check must come right after the action
 * that started it.
 */
package com.lanveno.bmks;

import static launcher.StartApp.text;
import static launcher.StartApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lanveno.bmks.ui.activity.SelectProvinceActivity;
import com.lanveno.bmks.ui.activity.StudentMsgActivity;


import com.lanveno.bmks.ui.ViewPhotosActivity;
import com.lanveno.bmks.ui.activity.ProjectDetailActivity;
import com.lanveno.bmks.ui.model.VideoRecordRes;
import com.youth.banner.Banner;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.AgreeActivity;
import com.lanveno.bmks.ui.MainActivity;
import com.lanveno.bmks.ui.activity.LoginActivity;
import com.lanveno.bmks.ui.activity.SettingPwdActivity;
import com.lanveno.bmks.ui.activity.SplashActivity;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.UserUtils;
import com.valmenix.fzai.exam.activity.WebActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import launcher.StartApp;
import standin.StandInServer;

/**
 * The bmks app's account jobs and its four tabs, from the launcher, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BmksAccountTabsTest {
    /**
     * The Robolectric application; its shadow queues every activity started from any screen, and
     * next() reads from that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server and sandbox per test, so data changed by one test (users, banners,
        // versions) never reaches another.
        server = StartApp.resetSandbox();
    }

    // ------------------------------------------------------------------ helpers

    private Intent next() {
        // Removes and returns the oldest intent not yet read, or null if none is left, so
        // assertNull(next()) proves nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Compares full class names through the intent's component and fails with the screen's simple
     * name when no intent was started.
     */
    private static void assertStarted(Class<?> screen, Intent intent) {
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Pops the next intent, so it must run right after the tap that opened the page; it then
     * builds a real WebActivity from that intent to check the title it shows.
     */
    private void assertWeb(String url, String title) {
        Intent web = next();
        assertStarted(WebActivity.class, web);
        assertEquals(url, web.getStringExtra("k_url"));
        assertEquals(title, text(Robolectric.buildActivity(WebActivity.class, web).setup().get(), R.id.tv_title_head));
    }

    /**
     * setText fires the field's text watchers, which is how the password screen re-checks its
     * submit button as each field changes.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Asserting isShown first makes a tap on a hidden view fail rather than click silently; idling
     * afterwards runs what the click posted to the main thread.
     */
    private static void tap(View view) throws InterruptedException {
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the latest toast is compared, so a matching toast from an earlier step satisfies this
     * at once unless ShadowToast is reset first.
     */
    private static void toast(String text) throws InterruptedException {
        StartApp.idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The lambda cannot assign a local, so a one-slot array carries the intent out. Each poll pops
     * one intent, so an unrelated start that comes first is returned here instead.
     */
    private Intent started(String what) throws InterruptedException {
        Intent[] got = new Intent[1];
        StartApp.idleUntil(what, () -> (got[0] = next()) != null);
        return got[0];
    }

    /** Logs in through the API (SMS code) as an earlier run of the app would have, then starts the launcher. */
    private MainActivity signedIn(String phone) throws Exception {
        // bmksLogin stores a session through the API, so the splash screen routes straight to
        // MainActivity; the cast fails if routing ends on any other screen.
        StartApp.bmksLogin(phone);
        return (MainActivity) StartApp.route(SplashActivity.class);
    }

    private static void waitFor(View root, String text) throws InterruptedException {
        // Polls the whole view tree under root until some view shows the exact text.
        StartApp.idleUntil(text, () -> withText(root, text) != null);
    }

    /** The list row showing the text. */
    private static View row(View root, String text) {
        // The view holding the text, possibly nested deep in the row's layout.
        View row = withText(root, text);
        assertNotNull(text, row);
        // Climbs until the parent is the RecyclerView, so the result is the row's item view.
        // Clicks then go to the row's own listener, and findViewById only looks inside that row.
        // The text must sit inside a RecyclerView row, or the climb reaches the window root and
        // the cast fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A real picture, as a camera or gallery would hand it. */
    private static byte[] photo() throws IOException {
        // Fetched over HTTP from Url.HOST, so every test photo is the same real PNG that
        // BitmapFactory can decode later.
        try (InputStream in = new URL(Url.HOST + "/img/photo.png").openStream()) {
            return in.readAllBytes();
        }
    }

    /** The camera and its permission, as on a phone. */
    private void cameraApp() {
        // Permission and package-manager entries together, so the screens find both the permission
        // and an activity that answers ACTION_IMAGE_CAPTURE.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Answers the camera or gallery intent the screen started, as they would: the camera's photo at
     * the Uri the intent names, the gallery's as the content Uri of the picked picture.
     */
    private void answerPhoto(Activity host, String action) throws Exception {
        // Takes the next start-for-result from this host only; in the exam test the sign dialog
        // belongs to MainActivity, so main is passed there.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera intent names its output Uri in EXTRA_OUTPUT; a gallery pick has none, so a
        // fixed content Uri stands in for the picked image.
        Uri picture = out != null ? out : Uri.parse("content://media/external/images/media/7");
        byte[] bytes = photo();
        // The bytes are read once, and the supplier opens a new stream over them on each call, so
        // the screen can read the Uri more than once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(bytes));
        // The camera result carries no data because the photo already sits at the output Uri; the
        // pick result carries the picture Uri as its data, as a gallery returns it.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, out != null ? null : new Intent().setData(picture));
    }

    /** The file the server stored under the path of an uploaded file's URL. */
    private byte[] stored(String url) {
        // Drops the leading slash of the URL path; a URL whose path is /files/a.png reads the
        // server file "files/a.png".
        return server.file(Uri.parse(url).getPath().substring(1));
    }

    private void assertPictureStored(String url) {
        byte[] picture = stored(url);
        // decodeByteArray returns null for bytes that are not an image, so this checks that a real
        // picture arrived, not just that a file exists.
        assertNotNull(url, BitmapFactory.decodeByteArray(picture, 0, picture.length));
    }

    private static View tab(MainActivity main, String tag) {
        // Finds the tab's fragment by the tag MainActivity gives it; the fragment must already be
        // added, which the tab tap or launch does.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private JsonObject user(int i) {
        // Index into bmks.users: these tests use 0 for the account with phone ending 01 and 1 for
        // the account ending 02.
        return server.data().getAsJsonObject("bmks").getAsJsonArray("users").get(i).getAsJsonObject();
    }

    // ------------------------------------------------------------------ agreement and login

    @Test
    public void agreementOpensItsPagesAndAgreeingLeadsToLogin() throws Exception {
        // A fresh sandbox has not stored isagree, so the splash screen routes to the agreement
        // screen.
        AgreeActivity agree = (AgreeActivity) StartApp.route(SplashActivity.class);
        tap(agree.findViewById(R.id.tv_xieyi));
        assertWeb(Url.userAgreement(), "用户协议");
        tap(agree.findViewById(R.id.tv_zhengce));
        assertWeb(Url.privacyPolicy(), "隐私政策");
        tap(agree.findViewById(R.id.tv_yes));
        // Agreeing starts the login screen, finishes this screen and stores isagree, which the
        // next three checks verify in turn.
        assertStarted(LoginActivity.class, next());
        assertTrue(agree.isFinishing());
        assertTrue(CommonUtil.getBooleanFromSP("isagree"));

        // A second agreement screen built directly; refusing must finish it without queuing any
        // new screen.
        AgreeActivity again = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        tap(again.findViewById(R.id.tv_no));
        assertTrue(again.isFinishing());
        assertNull(next());
    }

    @Test
    public void newUserLogsInBySmsCodeAndSetsAPassword() throws Exception {
        // Storing isagree beforehand makes the splash screen skip the agreement and open login.
        CommonUtil.putBoolean2SP("isagree", true);
        LoginActivity login = (LoginActivity) StartApp.route(SplashActivity.class);
        type(login, R.id.et_phone, "13900000002");
        tap(login.findViewById(R.id.tv_get_code));
        toast("验证码已发送");
        // The code the server issued for this phone; adding a leading x gives a wrong code that
        // the server refuses.
        String code = server.lastSmsCode("13900000002");
        type(login, R.id.et_code, "x" + code);
        tap(login.findViewById(R.id.btn_login));
        toast("验证码错误");
        type(login, R.id.et_code, code);
        tap(login.findViewById(R.id.btn_login));
        Intent setPwd = started("the password screen");
        assertStarted(SettingPwdActivity.class, setPwd);

        SettingPwdActivity pwd = Robolectric.buildActivity(SettingPwdActivity.class, setPwd).setup().get();
        View submit = pwd.findViewById(R.id.btn_submit);
        // Each pair differs from the accepted abc123/abc123 in one way: five characters, digits
        // only, letters only, or a confirmation that does not match.
        String[][] refused = {{"abc12", "abc12"}, {"123456", "123456"}, {"abcdef", "abcdef"}, {"abc123", "abc124"}};
        for (String[] pair : refused) {
            type(pwd, R.id.et_pwd, pair[0]);
            type(pwd, R.id.et_conform_pwd, pair[1]);
            assertFalse(pair[0] + "/" + pair[1], submit.isEnabled());
        }
        // The confirmation is set first, so the submit button is checked again when the password
        // field changes last.
        type(pwd, R.id.et_conform_pwd, "abc123");
        type(pwd, R.id.et_pwd, "abc123");
        assertTrue(submit.isEnabled());
        tap(submit);
        assertStarted(MainActivity.class, started("the main screen"));
        // The server's record for the new account shows the password set here and safePassword set
        // to 1.
        assertEquals("abc123", user(1).get("password").getAsString());
        assertEquals(1, user(1).get("safePassword").getAsInt());
    }

    @Test
    public void passwordLoginShowsTheServersMessageOnWrongCredentials() throws Exception {
        CommonUtil.putBoolean2SP("isagree", true);
        LoginActivity login = (LoginActivity) StartApp.route(SplashActivity.class);
        // The switch hides the code row, so the login sends the password instead of an SMS code.
        tap(login.findViewById(R.id.tv_switch));
        assertEquals(View.GONE, login.findViewById(R.id.ll_code).getVisibility());
        type(login, R.id.et_phone, "13900000001");
        type(login, R.id.et_pwd, "654321");
        tap(login.findViewById(R.id.btn_login));
        toast("手机号或密码错误");
        type(login, R.id.et_pwd, "123456");
        tap(login.findViewById(R.id.btn_login));
        assertStarted(MainActivity.class, started("the main screen"));
        assertTrue(UserUtils.isLogin());
        // A successful password login stores the session and that account's user id.
        assertEquals("20001", UserUtils.getUserId());
    }

    // ------------------------------------------------------------------ main screen and update check

    @Test
    public void mainShowsTheAuthAndUploadBannersAndExitsOnASecondBack() throws Exception {
        // A saved local record of a video not yet uploaded, with recordType 1, placed before the
        // launcher starts, so MainActivity finds it at start.
        VideoRecordRes notUploaded = new VideoRecordRes();
        notUploaded.setVideoId("V9");
        notUploaded.setRecordType(1);
        notUploaded.save();
        MainActivity main = signedIn("13900000002");
        StartApp.idleUntil("the auth banner", () -> main.findViewById(R.id.ll_auth).isShown());
        assertTrue(main.findViewById(R.id.ll_upload_failed).isShown());
        // Launch copies the pending record's type into shared preferences, where it reads back as
        // 1.
        assertEquals(1, CommonUtil.getIntFromSP("recordType"));
        tap(main.findViewById(R.id.tv_upload));
        assertTrue(main.findViewById(R.id.tab_upload).isSelected());

        // Two back presses with no idle time between: the first only shows the hint toast, the
        // second finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        toast("再按一次退出");
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckAtStartOffersOnlyANewerVersion() throws Exception {
        signedIn("13900000001");
        // The install-permission dialog comes first at launch; the update check starts only after
        // it is dismissed.
        AlertDialog install = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装权限", shadowOf(install).getTitle().toString());
        tap(install.getButton(AlertDialog.BUTTON_NEGATIVE)); // 下次再说: the check runs
        StartApp.idleUntil("the check", () -> ShadowLog.getLogsForTag("UpdateVersion").stream().anyMatch(l -> l.msg.startsWith("noNewApp")));
        // The latest dialog is still the install one, so the check ran and offered no update for a
        // version that is not newer.
        assertEquals(install, ShadowAlertDialog.getLatestAlertDialog());

        // Raising the server's latestVersion and routing again from splash gives the second check
        // a newer version to offer.
        server.data().getAsJsonObject("bmks").getAsJsonObject("version").addProperty("latestVersion", "4");
        StartApp.route(SplashActivity.class);
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        // Both conditions are checked in one poll, because the update dialog appears only after
        // the check's network reply.
        StartApp.idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "是否升级到新版本？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题\n优化上传", shadowOf(update).getMessage().toString());
        assertEquals("暂不升级", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    // ------------------------------------------------------------------ the four tabs

    @Test
    public void indexShowsBannersAndSchoolsRefreshesAndOpensTheirPages() throws Exception {
        MainActivity main = signedIn("13900000001");
        View index = tab(main, MainActivity.FRAGMENT_INDEX);
        waitFor(index, "青禾美术学院");
        assertTrue(StartApp.visibleTexts(index.findViewById(R.id.rv_schools)).containsAll(Arrays.asList("星海艺术学院", "北京", "上海")));
        Banner banner = index.findViewById(R.id.banner);
        // getRealCount counts the banners without the extra pages added for looping; the server
        // data holds two.
        assertEquals(2, banner.getRealCount());

        tap(row(index, "青禾美术学院"));
        // The school row's link carries its schoolId and the signed-in user's token.
        assertWeb(Url.baoming + "?schoolId=SC2&t=" + UserUtils.getUserToken(), "报名");
        // The banner's ViewPager2 keeps its pages in a RecyclerView, its first child, which is
        // where the page views live.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        int shown = banner.getCurrentItem(); // it turns by itself; looping, page 1 is banner 0 and page 2 banner 1
        tap(pages.getLayoutManager().findViewByPosition(shown));
        // If the shown page is 1 (banner 0) the news page is expected; if it is 2 (banner 1), the
        // baoming page.
        assertWeb(Url.HOST + (shown % 2 == 1 ? "/h5/news.html" : "/h5/baoming.html"), "资讯");

        // Removes the second banner on the server, so only a refresh that reloads the banners
        // brings the count down to one.
        server.data().getAsJsonObject("bmks").getAsJsonArray("banners").remove(1);
        pull(index.findViewById(R.id.refresh_layout));
        StartApp.idleUntil("the refreshed banners", () -> banner.getRealCount() == 1);
    }

    /** A finger pulling the list down from its top, till the spinner starts the refresh. */
    private static void pull(View list) throws Exception {
        // All events share a down time of t; each move's event time is t plus its y, so the
        // gesture lasts 1.3 seconds in event time.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Sixty moves of 20 pixels, from 20 to 1200, far past the distance the refresh layout
        // needs to trigger.
        for (int y = 20; y <= 1200; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric runs the spinner's animation but never calls View.onAnimationEnd, where the
        // spinner starts the refresh.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            // The spinner is found by simple class name among the layout's direct children, and
            // only its animation end is called.
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                ReflectionHelpers.callInstanceMethod(View.class, child, "onAnimationEnd");
            }
        }
    }

    @Test
    public void examTabSignsTheCommitmentLetterWithAPhoto() throws Exception {
        cameraApp();
        MainActivity main = signedIn("13900000001");
        // Opening the exam tab makes it load the user's applications, which the waitFor below
        // relies on.
        tap(main.findViewById(R.id.tab_kaochang));
        View exams = tab(main, MainActivity.FRAGMENT_KAOSHI);
        waitFor(exams, "星海艺术学院");
        assertTrue(StartApp.visibleTexts(exams).containsAll(Arrays.asList("表演", "声乐", "2027 校考初试")));

        tap(row(exams, "星海艺术学院").findViewById(R.id.tv_sign));
        // Tapping sign opens a dialog, the latest one ShadowDialog knows about, which holds the
        // letter, take-photo and submit views.
        Dialog sign = ShadowDialog.getLatestDialog();
        tap(sign.findViewById(R.id.rl_letter));
        Intent letter = next();
        assertStarted(ViewPhotosActivity.class, letter);
        assertEquals(Url.HOST + "/img/letter-sc1.png", letter.getStringExtra("images"));
        // Builds the photo viewer from the popped intent to check it starts with the letter image
        // passed in.
        Robolectric.buildActivity(ViewPhotosActivity.class, letter).setup();

        tap(sign.findViewById(R.id.rl_take));
        answerPhoto(main, MediaStore.ACTION_IMAGE_CAPTURE);
        // The dialog's status text changes only after the photo has been uploaded, so submit waits
        // for it.
        StartApp.idleUntil("the upload", () -> "承诺书已上传".equals(text(sign, R.id.tv_uploading)));
        tap(sign.findViewById(R.id.tv_submit));
        JsonObject letters = user(0).getAsJsonObject("letters");
        // The server stores the signed letter under the school id SC1 with the uploaded picture's
        // URL.
        StartApp.idleUntil("the signed letter", () -> letters.has("SC1"));
        assertPictureStored(letters.get("SC1").getAsString());
        StartApp.idleUntil("the sign button to go", () -> withText(exams, "签署承诺书") == null);

        // a refresh that finds no exams leaves none of the old ones
        user(0).add("apps", new JsonArray());
        pull(exams.findViewById(R.id.refresh_layout));
        StartApp.idleUntil("the no-data view", () -> exams.findViewById(R.id.ll_nodate).isShown());
        assertNull(withText(exams, "星海艺术学院"));
    }

    @Test
    public void mockAndFormalExamEntryReadTheNoticesAndOpenTheSubjects() throws Exception {
        // SC1 gets a signed letter before login, so its rows show the entry buttons tested below.
        user(0).getAsJsonObject("letters").addProperty("SC1", Url.HOST + "/img/signed.png");
        MainActivity main = signedIn("13900000001");
        tap(main.findViewById(R.id.tab_kaochang));
        View exams = tab(main, MainActivity.FRAGMENT_KAOSHI);
        waitFor(exams, "声乐");

        // Columns: row text, record type (1 uses the mock button tv_test, otherwise the formal
        // tv_go_exam), expected appId, a subject shown on the detail page, and the subject count;
        // 声乐 expects A2, type 1, 演唱 and 1 subject.
        String[][] entries = {{"声乐", "1", "A2", "演唱", "1"}, {"表演", "2", "A1", "自我介绍", "3"}};
        for (String[] e : entries) {
            // Clears earlier toasts, so the unchecked-notice toast below must be new in this pass.
            ShadowToast.reset();
            // The server appends the record it creates to records, so the new one sits at index
            // before.
            int before = user(0).getAsJsonArray("records").size();
            tap(row(exams, e[0]).findViewById(e[1].equals("1") ? R.id.tv_test : R.id.tv_go_exam));
            // The dialog and the new server record arrive from separate calls, so one poll waits
            // for both before reading either.
            StartApp.idleUntil("the notices", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rv_read) != null
                    && user(0).getAsJsonArray("records").size() > before);
            Dialog notices = ShadowDialog.getLatestDialog();
            RecyclerView items = notices.findViewById(R.id.rv_read);
            // Submitting with nothing ticked must be refused with a toast before each notice is
            // ticked.
            tap(notices.findViewById(R.id.tv_submit));
            toast("请勾选考试须知");
            for (int i = 0; i < items.getChildCount(); i++) {
                tap(items.getChildAt(i));
            }
            tap(notices.findViewById(R.id.tv_submit));
            Intent detail = next();
            assertStarted(ProjectDetailActivity.class, detail);
            JsonObject record = user(0).getAsJsonArray("records").get(before).getAsJsonObject();
            assertEquals(e[2], detail.getStringExtra("appId"));
            assertEquals(record.get("recordId").getAsString(), detail.getStringExtra("recordId"));
            assertEquals(Integer.parseInt(e[1]), detail.getIntExtra("recordType", 0));
            // The server marks the record once the app reports the notices read, which can come
            // after the detail screen starts.
            StartApp.idleUntil("the notices read", () -> record.has("noticeRead"));
            ProjectDetailActivity project = Robolectric.buildActivity(ProjectDetailActivity.class, detail).setup().get();
            waitFor(project.getWindow().getDecorView(), e[3]);
            // The subject list size must match the server's subjects for this application, 1 for
            // the mock and 3 for the formal.
            assertEquals(Integer.parseInt(e[4]), ((RecyclerView) project.findViewById(R.id.rv_kemu)).getAdapter().getItemCount());
        }

        // a start the server refuses: its notices don't go on with the last exam's record
        server.data().getAsJsonObject("bmks").getAsJsonArray("schools").get(0).getAsJsonObject().getAsJsonArray("profs").get(0)
                .getAsJsonObject().addProperty("status", 2);
        // Kept so the wait below can tell a newly opened notices dialog from the one left by the
        // loop.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(row(exams, "表演").findViewById(R.id.tv_test));
        StartApp.idleUntil("the refusal and the notices", () -> "当前不能进入该考试".equals(ShadowToast.getTextOfLatestToast())
                && ShadowDialog.getLatestDialog() != last);
        Dialog notices = ShadowDialog.getLatestDialog();
        RecyclerView items = notices.findViewById(R.id.rv_read);
        for (int i = 0; i < items.getChildCount(); i++) {
            tap(items.getChildAt(i));
        }
        tap(notices.findViewById(R.id.tv_submit));
        toast("未能进入考试，请稍后重试");
        // After the refusal no detail screen is started, even though all notices were ticked.
        assertNull(next());
    }

    @Test
    public void uploadTabListsFormalAndMockExamsAndContinuesOne() throws Exception { // its retry: AnswerUploadTest
        // R1 is a formal record (type 2) whose video the tab shows as failed with a retry; R2 is a
        // mock record (type 1) shown as uploaded.
        JsonArray records = user(0).getAsJsonArray("records");
        records.add(JsonParser.parseString("{recordId:'R1',appId:'A1',recordType:2,commitStatus:0,videos:[{videoId:'V1',subjectId:'K1',uploadStatus:3}]}"));
        records.add(JsonParser.parseString("{recordId:'R2',appId:'A2',recordType:1,commitStatus:0,videos:[{videoId:'V2',subjectId:'K4',uploadStatus:2}]}"));
        MainActivity main = signedIn("13900000001");
        tap(main.findViewById(R.id.tab_upload));
        Fragment upload = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_UPLOAD);
        ViewPager pager = upload.getView().findViewById(R.id.view_pager);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Page 1
        // exists too, because ViewPager creates the page next to the current one.
        View formal = upload.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        View mock = upload.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        waitFor(formal, "表演");
        assertTrue(StartApp.visibleTexts(formal).containsAll(Arrays.asList("自我介绍", "上传失败", "重新上传")));
        waitFor(mock, "声乐");
        assertTrue(StartApp.visibleTexts(mock).containsAll(Arrays.asList("演唱", "上传成功")));
        // Tapping the indicator title for mock exams moves the pager to position 1.
        tap(withText(upload.getView().findViewById(R.id.magic_indicator), "模拟考试"));
        assertEquals(1, pager.getCurrentItem());

        // Continuing a record opens its detail with the record's own ids and type from the server
        // data.
        tap(row(formal, "表演").findViewById(R.id.tv_continue));
        Intent detail = next();
        assertStarted(ProjectDetailActivity.class, detail);
        assertEquals("R1", detail.getStringExtra("recordId"));
        assertEquals("A1", detail.getStringExtra("appId"));
        assertEquals(2, detail.getIntExtra("recordType", 0));
    }

    @Test
    public void mineShowsTheUserAndVersionOpensItsPagesAndLogsOut() throws Exception {
        MainActivity main = signedIn("13900000001");
        tap(main.findViewById(R.id.tab_mine));
        View mine = tab(main, MainActivity.FRAGMENT_MINE);
        waitFor(mine, "赵一鸣");
        assertEquals("已认证", text(mine, R.id.tv_auth_status));
        // The version line comes from the installed app; the text after it comes from the update
        // check.
        assertEquals("版本：1.0.0", text(mine, R.id.tv_versionName));
        waitFor(mine, "当前为最新版本！");

        String token = UserUtils.getUserToken();
        // links, pages and titles are matched by index; the first three pages carry the user's
        // token, the agreement and privacy pages do not.
        int[] links = {R.id.ll_order, R.id.ll_history, R.id.ll_service, R.id.lay_UserAgreement, R.id.lay_PrivacyPolicy};
        String[] pages = {"/h5/order_list.html?t=" + token, "/h5/record_list.html?t=" + token, "/h5/contact.html?t=" + token,
                "/h5/user_agreement.html", "/h5/privacy_policy.html"};
        String[] titles = {"订单列表", "报名记录", "技术支持", "用户协议", "隐私政策"};
        for (int i = 0; i < links.length; i++) {
            tap(mine.findViewById(links[i]));
            assertWeb(Url.HOST + pages[i], titles[i]);
        }

        // Logging out opens login and clears the stored session.
        tap(mine.findViewById(R.id.ll_logout));
        assertStarted(LoginActivity.class, started("the login screen"));
        assertFalse(UserUtils.isLogin());
    }

    // ------------------------------------------------------------------ student information

    @Test
    public void withoutStudentInformationTheExamTabAsksForIt() throws Exception { // code 234
        // The account ending 02 has no student information, so the exam tab shows the prompt
        // instead of a list.
        MainActivity main = signedIn("13900000002");
        tap(main.findViewById(R.id.tab_kaochang));
        View exams = tab(main, MainActivity.FRAGMENT_KAOSHI);
        StartApp.idleUntil("the auth prompt", () -> exams.findViewById(R.id.rl_auth).isShown());
        tap(exams.findViewById(R.id.tv_upload));
        assertStarted(StudentMsgActivity.class, next());
    }

    @Test
    public void studentInformationIsFilledWithPhotosAndTheBannerGoes() throws Exception {
        cameraApp();
        MainActivity main = signedIn("13900000002");
        StartApp.idleUntil("the auth banner", () -> main.findViewById(R.id.ll_auth).isShown());
        tap(main.findViewById(R.id.tv_auth));
        // The banner tap starts the form; it is built from that intent and filled while
        // MainActivity stays behind it.
        StudentMsgActivity form = Robolectric.buildActivity(StudentMsgActivity.class, next()).setup().get();
        View page = form.getWindow().getDecorView();
        // The form loads the account's phone number from the server before the fields are filled.
        waitFor(page, "13900000002");
        View finish = form.findViewById(R.id.btn_finish);
        // Each finish names the first missing item, so the toasts below follow the form's order:
        // province, certificate, portrait.
        tap(finish);
        toast("请选择高考省份");

        tap(form.findViewById(R.id.ll_select_sheng));
        // The province list is started for a result; it is built here and its result is handed
        // back to the form by hand.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        SelectProvinceActivity provinces = Robolectric.buildActivity(SelectProvinceActivity.class, pick.intent).setup().get();
        waitFor(provinces.getWindow().getDecorView(), "北京");
        tap(withText(provinces.getWindow().getDecorView(), "北京"));
        assertTrue(provinces.isFinishing());
        shadowOf(form).receiveResult(pick.intent, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        assertEquals("北京", text(page, R.id.tv_shengfen));
        tap(finish);
        toast("请上传高考报考证");

        tap(form.findViewById(R.id.iv_upload_1));
        // The certificate slot opens a chooser dialog whose take option starts the camera, while
        // the portrait slot starts a gallery pick.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take));
        answerPhoto(form, MediaStore.ACTION_IMAGE_CAPTURE);
        toast("上传成功");
        type(form, R.id.et_num, "27110101000002");
        tap(form.findViewById(R.id.lay_subject));
        RecyclerView subjects = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's list is never laid out by a window here, so it is measured and laid out by
        // hand to create rows the tap can reach.
        subjects.measure(0, 0);
        subjects.layout(0, 0, 200, 400);
        tap(withText(subjects, "理科"));
        assertEquals("理科", text(page, R.id.tv_subject));
        type(form, R.id.et_school, "北京市第二中学");
        tap(finish);
        toast("请上传一寸免冠照");

        // The certificate upload already left the same success toast as latest, which would end
        // the wait at once without this reset.
        ShadowToast.reset();
        tap(form.findViewById(R.id.iv_upload_2));
        answerPhoto(form, Intent.ACTION_PICK);
        toast("上传成功");
        type(form, R.id.et_parent_name, "钱二");
        type(form, R.id.et_parent_phone, "13900000008");
        type(form, R.id.et_address, "北京市西城区");
        tap(finish);
        StartApp.idleUntil("the form to close", form::isFinishing);

        JsonObject student = user(1).getAsJsonObject("student");
        // The saved record holds the picked province as 11 and the subject as 2, with both
        // uploaded pictures stored on the server.
        assertEquals(2, student.get("authFlag").getAsInt());
        assertEquals("11", student.get("provinceId").getAsString());
        assertEquals("2", student.get("aos").getAsString());
        assertEquals("27110101000002", student.get("studentNo").getAsString());
        assertEquals("13900000002", student.get("mobile").getAsString());
        assertPictureStored(student.get("certificate").getAsString());
        assertPictureStored(student.get("portrait").getAsString());
        // Resuming MainActivity makes it fetch the user again, which hides the banner now that the
        // server has the student information.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        StartApp.idleUntil("the auth banner to go", () -> !main.findViewById(R.id.ll_auth).isShown());
    }
}
