/*
 * Robolectric tests that drive the program from its splash screen against the server
 * StartApp.resetSandbox returns, then check password and SMS-code login, a stored login, logout,
 * update checks and the Mine tab's rows. Most tests call startOnMine, which routes to the main
 * screen and opens Mine. open taps a row and builds whatever activity that tap queued.
 * assertLoggedIn and assertTabs read the shared main field, so a test sets it before calling them.
 * Each controller that open adds to opened is torn down after the test, and tearDown also resets
 * RxJava's error handler.
 */
package com.valmenix.fzai.exam;

import static launcher.StartApp.tap;
import static launcher.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.SpUtils;
import com.mellario.video.framework.utils.WebAppInterface;
import com.valmenix.fzai.exam.activity.AboutUsActivity;
import com.valmenix.fzai.exam.activity.ContactUsActivity;
import com.valmenix.fzai.exam.activity.LoginActivity;
import com.valmenix.fzai.exam.activity.MockVideoActivity;
import com.valmenix.fzai.exam.activity.SplashActivity;
import com.valmenix.fzai.exam.activity.WebActivity;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;
import com.valmenix.fzai.exam.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import launcher.StartApp;
import standin.StandInServer;

/** Logging in (password, SMS code), the stored login and the Mine tab's rows, from the exam launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginMineTest {

    /** What a login of kaosheng02 stores as "k_user_info". */
    private static final String USER_10002 = "{\"uid\":\"10002\",\"xm\":\"李明\",\"avatar\":\"" + Consts.BASE_URL + "/img/avatar-10002.png\"}";
    /**
     * open and recreatedLoginScreenShowsOneForm add controllers here, and tearDown destroys each
     * one. Activities a test builds without adding them, such as the login screen in
     * requestsThatThrowEndAsAFailedAnswer, are left alone.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set fresh before each test. Tests read SMS codes from it and edit its data, for example the
     * exam version.
     */
    private StandInServer server;
    /**
     * Set by startOnMine or by a direct StartApp.route. assertLoggedIn and assertTabs look up
     * their views here, so calling them before it is set throws a NullPointerException.
     */
    private Activity main;

    @Before
    public void setUp() {
        // Runs before each test, so changes one test makes to the server's data are made on the
        // server this call returns.
        server = StartApp.resetSandbox();
    }

    @After
    public void tearDown() {
        // Clears the error handler that requestsThatThrowEndAsAFailedAnswer installs, so RxJava
        // errors in later tests are not sent into that test's list.
        RxJavaPlugins.reset();
        for (ActivityController<?> c : opened) {
            // Follows the lifecycle backwards from the resumed state that setup() leaves: pause,
            // then stop, then destroy.
            c.pause().stop().destroy();
        }
    }

    /** Starts the program (with a stored login, if given) and opens the Mine tab once it shows the user's state. */
    private void startOnMine(String storedLogin) throws Exception {
        // With null, the "k_user_info" key is not written, so the program starts logged out.
        if (storedLogin != null) {
            // Written before the route call, so the program finds the login when it starts.
            SpUtils.getInstance().putString("k_user_info", storedLogin);
        }
        main = StartApp.route(SplashActivity.class);
        tap(main.findViewById(R.id.ll_mine));
        // Returns once the auth label has any text, for example "未认证" when logged out. A tab that
        // was opened but not yet filled in would fail the later checks.
        StartApp.idleUntil("the Mine tab", () -> text(main, R.id.tv_auth_already).length() > 0);
    }

    /** Taps a view and builds the activity it started. */
    private Activity open(View view) throws Exception {
        tap(view);
        // Takes the oldest queued start off Robolectric's queue. If the tap started nothing, this
        // is null and the next assert fails with "nothing started".
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Builds the class named in the intent's component and passes the intent itself, so its
        // extras reach the screen. asSubclass throws if that class is not an Activity.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        opened.add(c);
        return c.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void waitToast(String text) throws InterruptedException {
        // showedToast matches any toast shown so far, not only the latest. A later toast therefore
        // does not hide the one being waited for.
        StartApp.idleUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    private static Dialog waitDialog() throws InterruptedException {
        // The latest dialog may be an earlier one that was already dismissed, so the wait also
        // requires it to be showing.
        StartApp.idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The user is set and stored, and both tabs show it. */
    private void assertLoggedIn(String uid, String name) {
        assertEquals(uid, Consts.UID);
        // Matches a substring of the stored JSON, so field order and extra fields such as xm or
        // avatar do not matter. For uid 10001 it looks for "uid":"10001".
        assertTrue(SpUtils.getInstance().getString("k_user_info", "").contains("\"uid\":\"" + uid + "\""));
        assertEquals(name, text(main, R.id.tv_nick_name));
        assertTabs(true);
    }

    /** Mine offers log out or log in; the Exam tab shows the exam list or the login prompt. */
    private void assertTabs(boolean loggedIn) {
        // isShown needs the view and all of its ancestors to be visible, so these checks only pass
        // while the Mine tab is in front.
        assertEquals(loggedIn, main.findViewById(R.id.mBtnLogout).isShown());
        assertEquals(!loggedIn, main.findViewById(R.id.tv_avatar).isShown());
        ((View) main.findViewById(R.id.iv_test).getParent()).performClick(); // the list's items hold an ll_test too
        // Runs the work the tab click posted, so the Exam tab's visibility is read after the
        // switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loggedIn, main.findViewById(R.id.rl_exam_info).isShown());
        assertEquals(!loggedIn, main.findViewById(R.id.ll_no_login).isShown());
    }

    @Test
    public void passwordLoginShowsTheUserOnBothTabs() throws Exception {
        startOnMine(null);
        Activity login = open(main.findViewById(R.id.mLogin));
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.mEtUserName, "kaosheng01");
        type(login, R.id.mEtPwd, "123456");
        tap(login.findViewById(R.id.mLogin));
        // Login runs asynchronously; the screen finishing shows that it succeeded.
        StartApp.idleUntil("the login screen to close", login::isFinishing);
        // the server's user info: avatar, not face-verified, second phone allowed
        StartApp.idleUntil("the user info", () -> main.findViewById(R.id.tvSwitchAM).isShown());
        assertEquals("未认证", text(main, R.id.tv_auth_already));
        ImageView avatar = main.findViewById(R.id.mIvAvatar);
        // Waits until the picture is a bitmap not built from the default icon resource, which
        // means the server's avatar has loaded.
        StartApp.idleUntil("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.icon_user_default);
        assertLoggedIn("10001", "张晓雨");
        // The school name comes from the server's exam data, so this confirms the list was fetched
        // for the logged-in user.
        StartApp.idleUntil("the exam list", () -> StartApp.visibleTexts(main.getWindow().getDecorView()).contains("星海艺术学院"));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        startOnMine(null);
        Activity login = open(main.findViewById(R.id.mLogin));
        // The empty-field checks show their toast during the tap itself, so the latest toast is
        // read without waiting.
        tap(login.findViewById(R.id.mLogin));
        assertEquals("请输入手机号/身份证号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mEtUserName, "13800000001"); // a phone number: the send-code view belongs to the code mode
        assertFalse(login.findViewById(R.id.tvCountDown).isShown());
        tap(login.findViewById(R.id.mLogin));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mEtPwd, "654321");
        tap(login.findViewById(R.id.mLogin));
        // The wrong password is only refused by the server's answer, so this step waits.
        waitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        // After a failed login, neither the in-memory uid nor the stored login has been set.
        assertNull(Consts.UID);
        assertNull(SpUtils.getInstance().getString("k_user_info", null));
    }

    @Test
    public void recreatedLoginScreenShowsOneForm() throws Exception {
        // recreate() destroys the screen and rebuilds it from its saved state. Exactly one child
        // shows that the form was not added a second time.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup().recreate();
        opened.add(c);
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.mFragmetnLayout)).getChildCount());
    }

    @Test
    public void smsCodeLoginRefusesAWrongCode() throws Exception {
        startOnMine(null);
        Activity login = open(main.findViewById(R.id.mLogin));
        // Switches the screen to SMS-code mode, where tvCountDown becomes the send-code button.
        tap(login.findViewById(R.id.tvCodeSwitch));
        type(login, R.id.mEtUserName, "13800000001");
        TextView send = login.findViewById(R.id.tvCountDown);
        String label = send.getText().toString();
        tap(send);
        // Right after the tap, the button shows 60s and is disabled, before the server has
        // answered.
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isEnabled());
        waitToast("验证码已发送，请查收");
        // The code is read from the server, as the SMS would deliver it.
        String code = server.lastSmsCode("13800000001");
        assertNotNull(code);
        // 61 seconds of looper time passes the 60-second countdown, so the button's first label
        // comes back and it is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals(label, send.getText().toString());
        assertTrue(send.isEnabled());

        tap(login.findViewById(R.id.mLogin));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Chooses a code that cannot equal the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.mLogin));
        waitToast("验证码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.etCode, code);
        tap(login.findViewById(R.id.mLogin));
        StartApp.idleUntil("the login screen to close", login::isFinishing);
        assertLoggedIn("10001", "张晓雨");
    }

    /** A device name OkHttp refuses in a header: every request throws before it goes out, and ends as a failed answer. */
    @Test
    public void requestsThatThrowEndAsAFailedAnswer() throws Exception {
        List<Throwable> unhandled = new ArrayList<>(); // on a device, each of these ends the program
        // Collects errors that reach RxJava's global handler instead of letting them be thrown.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        ShadowBuild.setModel("红米 K40");
        // A stored login makes the Mine tab load student info; that request, the update check and
        // the login below each go out with the refused model.
        SpUtils.getInstance().putString("k_user_info", USER_10002);
        main = StartApp.route(SplashActivity.class); // the Mine tab's student info
        tap(main.findViewById(R.id.ll_mine));
        tap(main.findViewById(R.id.ll_update));
        // Built directly and not added to opened, so tearDown does not destroy it.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEtUserName, "kaosheng01");
        type(login, R.id.mEtPwd, "123456");
        tap(login.findViewById(R.id.mLogin));
        waitToast("登录异常，请重试...");
        // Compared as text, so on failure the message lists the throwables that were collected.
        assertEquals("[]", unhandled.toString());
    }

    @Test
    public void storedLoginIsRestoredAtStart() throws Exception {
        startOnMine(USER_10002);
        // the server's user info: face-verified, no second phone
        assertEquals("已认证", text(main, R.id.tv_auth_already));
        // The switch is hidden because the server's data for 10002 does not allow a second phone.
        assertFalse(main.findViewById(R.id.tvSwitchAM).isShown());
        assertLoggedIn("10002", "李明");
    }

    @Test
    public void logoutReturnsBothTabsToLoggedOut() throws Exception {
        startOnMine(USER_10002);
        tap(main.findViewById(R.id.mBtnLogout));
        Dialog dialog = waitDialog();
        // The confirm dialog's text sits in tv_update_desc.
        assertEquals("确定是否退出登录？", text(dialog, R.id.tv_update_desc));
        tap(dialog.findViewById(R.id.tv_confirm));
        // Confirming clears the in-memory uid and the stored login right away, with no wait.
        assertNull(Consts.UID);
        assertNull(SpUtils.getInstance().getString("k_user_info", null));
        assertEquals("未登录", text(main, R.id.tv_nick_name));
        assertEquals("未认证", text(main, R.id.tv_auth_already));
        assertTabs(false);
    }

    @Test
    public void checkForUpdatesSaysLatestOrForcesTheUpdate() throws Exception {
        startOnMine(null);
        Dialog dialog = checkForUpdatesTwice(main.findViewById(R.id.ll_update)); // the main screen's forced update (event 7)
        // With no cancel button, the forced update dialog cannot be dismissed that way.
        assertFalse(dialog.findViewById(R.id.tv_cancel).isShown());
    }

    /** Checks for updates with the button: the latest; then, the server a version ahead, the update dialog. */
    private Dialog checkForUpdatesTwice(View button) throws Exception {
        // The server's version still matches the app's, so the first check reports it is the
        // latest.
        tap(button);
        waitToast("当前已经是最新版本");
        // Changes "exam"."version" in the server's data to "2", so the second check finds a newer
        // version.
        server.data().getAsJsonObject("exam").addProperty("version", "2");
        tap(button);
        Dialog dialog = waitDialog();
        assertEquals("亲，有新版本可以升级了", text(dialog, R.id.tv_title));
        return dialog;
    }

    @Test
    public void secondPhoneModeSwitchIsSaved() throws Exception {
        startOnMine("{\"uid\":\"10001\",\"xm\":\"张晓雨\"}");
        // The switch appears only after the user info answer, so this step waits for it.
        StartApp.idleUntil("the switch", () -> main.findViewById(R.id.tvSwitchAM).isShown());
        assertEquals("切换到辅机模式", text(main, R.id.tvSwitchAM));
        tap(main.findViewById(R.id.tvSwitchAM));
        Dialog dialog = waitDialog();
        assertEquals("确认切换到辅机模式", text(dialog, R.id.tvContent));
        tap(dialog.findViewById(R.id.tvConfirm));
        // The mode is set in memory and saved as a preference.
        assertTrue(AuxiliaryGlobal.getAuxiliaryMode());
        assertTrue(SPUtils.getInstance().getBoolean("key_mode_auxiliary"));
        assertEquals("切换到主机模式", text(main, R.id.tvSwitchAM));
        // back on the Exam tab
        assertFalse(main.findViewById(R.id.tvSwitchAM).isShown());
        assertTrue(main.findViewById(R.id.rl_exam_info).isShown());
    }

    @Test
    public void aboutUsShowsTheVersionAndChecksForUpdates() throws Exception {
        startOnMine(null);
        Activity about = open(main.findViewById(R.id.ll_about_us));
        assertTrue(about instanceof AboutUsActivity);
        // The app name and the version name, separated by two spaces.
        assertEquals("艺考宝  1.0.0", text(about, R.id.tv_version));
        checkForUpdatesTwice(about.findViewById(R.id.btn_update));
    }

    @Test
    public void contactUsShowsThePicture() throws Exception {
        startOnMine(null);
        Activity contact = open(main.findViewById(R.id.ll_connect_us));
        assertTrue(contact instanceof ContactUsActivity);
        View picture = contact.findViewById(R.id.ivConcatUs);
        assertTrue(picture.isShown());
        // The height is the width times 2.1642, cut to an int; a width of 500 gives a height of
        // 1082.
        assertEquals((int) (2.1642F * picture.getLayoutParams().width), picture.getLayoutParams().height);
    }

    @Test
    public void policyPagesLoadTheServersPagesWithTheBridge() throws Exception {
        startOnMine(null);
        // Parallel arrays: the row rows[i] should open the page urls[i].
        int[] rows = {R.id.ll_user_policy, R.id.ll_private_policy};
        String[] urls = {Consts.URL_POLICY_USER, Consts.URL_POLICY_PRIVATE};
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // starting what no app handles throws
        for (int i = 0; i < rows.length; i++) {
            Activity web = open(main.findViewById(rows[i]));
            assertTrue(web instanceof WebActivity);
            WebView view = web.findViewById(R.id.web);
            assertEquals(urls[i], shadowOf(view).getLastLoadedUrl());
            // The page's JavaScript reaches the bridge under the name "Android".
            assertTrue(shadowOf(view).getJavascriptInterface("Android") instanceof WebAppInterface);
            // a link to a scheme that no app handles: the page stays
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/chat"));
            // Fetches the same URL the WebView loaded and checks that the page's title equals the
            // screen's title.
            try (InputStream page = new URL(urls[i]).openStream()) { // the server's page, titled as the screen
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html.contains("<title>" + text(web, R.id.tv_title_head) + "</title>"));
            }
        }
    }

    @Test
    public void mockVideosEntryOpensTheList() throws Exception {
        startOnMine(USER_10002);
        Activity videos = open(main.findViewById(R.id.mMockRecord));
        assertTrue(videos instanceof MockVideoActivity);
        // The list screen opens on its empty label because no videos have been recorded.
        assertTrue(videos.findViewById(R.id.tv_no_video).isShown());
    }
}
