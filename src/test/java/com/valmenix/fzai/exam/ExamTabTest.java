/*
 * Drives the exam program from its splash screen through the exam tab and each step before an exam
 * starts, against the server from StartApp.resetSandbox. The tests edit that server's JSON data
 * before launching and read it after acting. launchLoggedIn stores a user-info JSON so the app
 * starts logged in, waitForList waits until the exam list has rows, and open builds whatever
 * activity a screen last started. Covered are login, exam detail, the commitment photo from camera
 * through crop to upload, face verification, the mock and notice dialogs, Back during an exam,
 * recreation and scrolled rows.
 */
package com.valmenix.fzai.exam;

import static launcher.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellario.video.framework.utils.SpUtils;
import com.valmenix.fzai.exam.activity.ExamActivity;
import com.valmenix.fzai.exam.activity.ExamAdmitActivity;
import com.valmenix.fzai.exam.activity.ExamDetailActivity;
import com.valmenix.fzai.exam.activity.FaceAuthActivity;
import com.valmenix.fzai.exam.activity.LoginActivity;
import com.valmenix.fzai.exam.activity.SplashActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import launcher.StartApp;
import standin.StandInServer;

/** The exam tab and everything before the exam, from the exam launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExamTabTest {

    /**
     * Replaced in setUp for each test. The app reads its data(), so edits made before a launch
     * change what the app sees.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StartApp.resetSandbox();
    }

    @Test
    public void examTabListsTheAppliedExamsAndFollowsLogin() throws Exception {
        // Without stored user info, the exam tab shows its not-logged-in panel.
        Activity main = launch();
        assertTrue(main.findViewById(R.id.ll_no_login).isShown());

        main.findViewById(R.id.tv_go_login).performClick();
        Activity login = open(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.mEtUserName)).setText("kaosheng01");
        ((EditText) login.findViewById(R.id.mEtPwd)).setText("123456");
        login.findViewById(R.id.mLogin).performClick();
        // Login finishes the login screen and makes the main screen's exam tab load its list.
        // Waiting on the list keeps the test in step with that load.
        RecyclerView list = waitForList(main);

        assertTrue(login.isFinishing());
        assertFalse(main.findViewById(R.id.ll_no_login).isShown());
        // The summary panel shows four counts in this order, while the list below holds three
        // rows.
        assertEquals(Arrays.asList("2", "3", "1", "1"), StartApp.visibleTexts(main.findViewById(R.id.llExamInfo)));
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> first = StartApp.visibleTexts(list.getChildAt(0));
        assertEquals(Arrays.asList("星海艺术学院", "签署考前承诺书", "2027 校考", "表演"), first.subList(0, 4));
        // The remaining time depends on the wall clock, so the days may read 29 or 30. The text
        // itself is passed as the failure message.
        assertTrue(first.get(4), first.get(4).matches("距离考试时间结束还有 (29|30)天\\d\\d小时\\d\\d分\\d\\d秒 "));
        assertEquals("去考试", first.get(first.size() - 1));
        List<String> second = StartApp.visibleTexts(list.getChildAt(1));
        assertEquals(Arrays.asList("星海艺术学院", "2027 校考", "音乐"), second.subList(0, 3));
        assertEquals("考试未开始", second.get(second.size() - 1));
    }

    @Test
    public void examDetailShowsTheMajorFromTheServer() throws Exception {
        Activity main = launchLoggedIn("10001");
        row(main, 0).findViewById(R.id.tv_exam_detail).performClick();
        Activity detail = open(main, ExamDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_title_detail);
        // The detail arrives later, and an empty title means it has not arrived yet.
        StartApp.idleUntil("exam detail", () -> title.length() > 0);

        JsonObject major = by01();
        assertEquals("表演报考详情", title.getText().toString());
        // The shown range is the first major's begintime and endtime joined by " - ".
        assertEquals(major.get("begintime").getAsString() + " - " + major.get("endtime").getAsString(), text(detail, R.id.tv_begin_end_time));
        // Each requirement and tip line ends with a newline, the last one included.
        assertEquals("按科目要求横竖屏\n光线充足\n", text(detail, R.id.tv_exam_need));
        assertEquals("考试全程不得离开镜头\n录制次数有限\n", text(detail, R.id.tv_exam_tips));
        RecyclerView subjects = detail.findViewById(R.id.mSubjectView);
        assertEquals(4, subjects.getAdapter().getItemCount());
        assertEquals(Arrays.asList("科目一", "自我介绍", "一分钟自我介绍"), StartApp.visibleTexts(subjects.getChildAt(0)));
    }

    @Test
    public void commitmentPhotoIsCroppedCompressedAndSigned() throws Exception {
        Activity main = launchLoggedIn("10001");
        row(main, 0).findViewById(R.id.tv_before_admit).performClick();
        Activity admit = open(main, ExamAdmitActivity.class);
        StartApp.idleUntil("commitment", () -> ((TextView) admit.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("考生诚信承诺书", text(admit, R.id.tv_title));
        assertTrue(text(admit, R.id.tv_commitment).startsWith("本人承诺独立完成考试"));

        // The camera cancelled: no photo to crop.
        admit.findViewById(R.id.ll_upload_admit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pop_camera).performClick();
        // A cancelled camera result must not lead on to the crop screen.
        shadowOf(admit).receiveResult(shadowOf(admit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNotEquals(UCropActivity.class.getName(), shadowOf(admit).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        // "Upload" -> "拍照": the system camera writes its photo where the intent says.
        admit.findViewById(R.id.ll_upload_admit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pop_camera).performClick();
        IntentForResult camera = shadowOf(admit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 2400 x 2200 photo: the square crop is bounded by the 2200 side.
        Bitmap photo = Bitmap.createBitmap(2400, 2200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // The photo is written to the EXTRA_OUTPUT URI that the app put in the intent, which is
        // where the app reads it from.
        try (OutputStream out = admit.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(admit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(admit).getNextStartedActivityForResult();
        // UCropActivity runs from the app's own intent, and its result code and intent are fed
        // back to the admit screen.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(admit).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(admit.findViewById(R.id.iv_upload_src).isShown());

        admit.findViewById(R.id.btn_submit).performClick();
        StartApp.idleUntil("commitment submitted", admit::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.file("commitment/10001/1.jpg")));
        assertEquals(1100, stored.getWidth()); // the 2200 square crop, subsampled by 2
        assertEquals(1100, stored.getHeight());
        // After the upload, the server records the signature on the student as [1].
        assertEquals("[1]", student("10001").get("signed").toString());
        // Event 5: the college's row no longer asks for the commitment.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row(main, 0).findViewById(R.id.tv_before_admit).isShown());
    }

    @Test
    public void faceVerificationComesFirstThenTheCommitment() throws Exception {
        Activity main = launchLoggedIn("10001");
        row(main, 0).findViewById(R.id.btn_go_test).performClick();
        // Without face verification, the exam button shows this toast and then opens
        // FaceAuthActivity.
        assertEquals(main.getString(R.string.tip_jump_face_auth), ShadowToast.getTextOfLatestToast());
        Activity face = open(main, FaceAuthActivity.class);
        // The face screen finishes itself once verification succeeds.
        StartApp.idleUntil("face verification", face::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The server now holds faceverify 1 for the student.
        assertEquals(1, student("10001").get("faceverify").getAsInt());

        // Event 8 lets the student on to the next check: the commitment is not signed yet.
        row(main, 0).findViewById(R.id.btn_go_test).performClick();
        assertEquals("请先签署考试承诺书", ShadowToast.getTextOfLatestToast());
        // With the commitment unsigned, only the toast appears and no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void goToExamAsksForTheMockThenEveryNoticeThenStarts() throws Exception {
        Activity main = launchLoggedIn("10002");
        // The Mine tab's student info tells the exam tab (event 8) that the face is verified.
        StartApp.idleUntil("face verified", () -> "已认证".equals(text(main, R.id.tv_auth_already)));
        row(main, 0).findViewById(R.id.btn_go_test).performClick();
        // Student 10002 has not taken a mock exam, so the first dialog advises one. Confirming it
        // goes on to the notice checklist.
        Dialog mock = ShadowDialog.getLatestDialog();
        assertEquals("您还没有完成过模拟考，强烈建议先进行模拟考， 熟悉考试流程。", text(mock, R.id.tv_update_desc));
        mock.findViewById(R.id.tv_confirm).performClick();
        // The checklist is a new dialog, so the test waits until the latest dialog is no longer
        // the mock one.
        StartApp.idleUntil("notice checklist", () -> ShadowDialog.getLatestDialog() != mock);
        Dialog notices = ShadowDialog.getLatestDialog();
        ViewGroup boxes = notices.findViewById(R.id.ll_checkbox);
        assertEquals(Arrays.asList("考试全程不得离开镜头", "录制次数有限"), StartApp.visibleTexts(boxes));

        // Ticking one of two notices is not enough: confirm only shows a toast and the dialog
        // stays open.
        boxes.getChildAt(0).performClick();
        notices.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请确认已勾选所有须知", ShadowToast.getTextOfLatestToast());
        assertTrue(notices.isShowing());
        boxes.getChildAt(1).performClick();
        notices.findViewById(R.id.tv_confirm).performClick();
        // The exam screen is started later, so the test waits until one is queued. By then the
        // server marks the exam with status 1.
        StartApp.idleUntil("exam screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity exam = open(main, ExamActivity.class);
        assertExam(exam, false);
        assertEquals(1, firstExam("10002").get("status").getAsInt());

        // The mock-exam link opens the same ExamActivity with ismock set to true.
        row(main, 0).findViewById(R.id.tv_go_mock_test).performClick();
        assertExam(open(main, ExamActivity.class), true);

        // Opened again, the tab counts down the running exam to its end.
        Activity again = launchLoggedIn("10002");
        // The exam is now running, so a fresh launch labels the button as continuing and keeps
        // changing the time cell.
        assertEquals("继续考试", text(row(again, 0), R.id.tv_btn_text));
        TextView time = row(again, 0).findViewById(R.id.tv_test_time);
        String before = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, time.getText().toString());
    }

    @Test
    public void backDuringARunningExamAsksBeforeLeaving() throws Exception {
        // Marking the first exam as running before launch is what makes Back ask for confirmation.
        firstExam("10002").addProperty("status", 1);
        Activity main = launchLoggedIn("10002");
        // Back is sent as a down and an up event. The dialog appears and the activity does not
        // finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("您还没有完成考试，退出后倒计时还会继续， 是否确定退出？", text(ShadowDialog.getLatestDialog(), R.id.tv_update_desc));
        assertFalse(main.isFinishing());
    }

    @Test
    public void runningExamPastItsEndOnThisClockIsLoadedOnce() throws Exception {
        firstExam("10002").addProperty("status", 1);
        // the server still counts the exam as running; the row's end time has passed here
        by01().addProperty("endtime", "2020-01-01 00:00:00");
        Activity main = launchLoggedIn("10002");
        // The adapter shown now is kept: a new adapter later would mean the list was loaded again.
        RecyclerView.Adapter<?> shown = ((RecyclerView) main.findViewById(R.id.mExamListView)).getAdapter();
        // Each evaluation subtracts 100, so the condition first holds on the 21st one (2000 - 21 x
        // 100 = -100), and the app runs meanwhile.
        long[] left = {2000};
        StartApp.idleUntil("2 s", () -> (left[0] -= 100) < 0);
        // It is still the same adapter, so the passed end time did not make the tab reload the
        // list.
        assertSame(shown, ((RecyclerView) main.findViewById(R.id.mExamListView)).getAdapter());
    }

    @Test
    public void recreatedMainScreenHoldsOneOfEachTab() {
        // A main screen recreated straight after setup holds two fragments, with no second copy of
        // either.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void rowsScrolledInAfterAHiddenExamButtonShowTheirs() throws Exception {
        JsonArray exams = student("10001").getAsJsonArray("exams");
        // Deep copies double the exam rows so some start off screen. Setting showexam to false on
        // the first major hides exam buttons.
        exams.addAll(exams.deepCopy()); // enough rows to scroll
        by01().addProperty("showexam", false);
        RecyclerView list = waitForList(launchLoggedIn("10001"));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A row labelled "去考试" must hide btn_go_test and every other row must show it, rows
            // bound after scrolling included.
            assertEquals(!"去考试".equals(text(row, R.id.tv_btn_text)), row.findViewById(R.id.btn_go_test).isShown());
        }
    }

    /**
     * The first major of the first exam project in the server data, which tests edit before
     * launch.
     */
    private JsonObject by01() {
        return server.data().getAsJsonObject("exam").getAsJsonArray("projects").get(0).getAsJsonObject()
                .getAsJsonArray("majors").get(0).getAsJsonObject();
    }

    private JsonObject firstExam(String uid) {
        return student(uid).getAsJsonArray("exams").get(0).getAsJsonObject();
    }

    /**
     * The default passed to getBooleanExtra is the opposite of the expected value, so a missing
     * extra fails the check.
     */
    private void assertExam(Activity exam, boolean mock) throws InterruptedException {
        Intent intent = exam.getIntent();
        assertEquals(mock, intent.getBooleanExtra("ismock", !mock));
        assertEquals(1, intent.getIntExtra("k_projectId", 0));
        assertEquals("BY01", intent.getStringExtra("k_majorCode"));
        RecyclerView subjects = exam.findViewById(R.id.mSubjectList);
        // The subject list fills later, so the test waits for a laid-out row before counting.
        StartApp.idleUntil("subjects", () -> subjects.getChildCount() > 0);
        assertEquals(4, subjects.getAdapter().getItemCount());
    }

    private Activity launch() throws Exception {
        return StartApp.route(SplashActivity.class);
    }

    /** The login a student left stored (LoginFragment's UserInfo JSON), replayed by the Mine tab at start. */
    private Activity launchLoggedIn(String uid) throws Exception {
        // Only uid and xm are stored, and xm is taken from the server data so the name matches
        // that student.
        SpUtils.getInstance().putString("k_user_info", "{\"uid\":\"" + uid + "\",\"xm\":\"" + student(uid).get("xm").getAsString() + "\"}");
        Activity main = launch();
        // Returns only once the exam list has rows, so callers can use row() right away.
        waitForList(main);
        return main;
    }

    private static RecyclerView waitForList(Activity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.mExamListView);
        // Both conditions must hold: an adapter is set and at least one row is laid out.
        StartApp.idleUntil("exam list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View row(Activity main, int position) {
        // getChildAt counts attached views, not adapter positions, so position matches the adapter
        // only while the list is scrolled to its top.
        return ((RecyclerView) main.findViewById(R.id.mExamListView)).getChildAt(position);
    }

    /** Builds the activity the screen started last, as the system would. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Idling first lets a posted startActivity run before the started intent is read. The
        // class check fails if a different screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JsonObject student(String uid) {
        for (JsonElement s : server.data().getAsJsonObject("exam").getAsJsonArray("students")) {
            // Linear search by uid. An unknown uid fails the test with an AssertionError rather
            // than returning null.
            if (s.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return s.getAsJsonObject();
            }
        }
        throw new AssertionError("no student " + uid);
    }
}
