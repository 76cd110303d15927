/*
 * Drives the exam app's screens under Robolectric against the StandInServer and checks the
 * results. It covers the subject list and its state, saved recordings with their duration, MD5 and
 * thumbnail, review, submit and upload, and the selection and deletion of mock recordings. Each
 * test starts from a reset sandbox, and the private helpers walk the screens in the order a user
 * would: exam, prepare, answer, stop, review, submit. next() builds each activity the previous
 * screen started and records its controller in opened, so tearDown can close it. Server-side
 * checks read the student's skill objects through skill(), and tests also edit that JSON to change
 * what the app sees when it reloads.
 */
package com.valmenix.fzai.exam.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static launcher.StartApp.row;
import static launcher.StartApp.tap;
import static launcher.StartApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;
import com.mellario.video.framework.db.LitePalHelper;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.MD5Util;
import com.mellario.video.framework.utils.SpUtils;
import com.valmenix.fzai.exam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import launcher.StartApp;
import standin.StandInServer;

/**
 * The subjects of an exam, recording, review, mock records and upload, as the seeded
 * student kaosheng02 (project 1, major BY01) on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadTest {
    /**
     * Returned by resetSandbox; tests read and edit its data() JSON directly.
     */
    private StandInServer server;
    /**
     * Controllers of the activities built through next() or by hand, in build order. In tests that
     * begin with exam(), entry 0 is the exam screen, because the activities route() builds are not
     * added here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears what the previous test left in the shared Robolectric sandbox, such as old
        // screens' EventBus subscribers and the server's edited data.
        server = StartApp.resetSandbox();
        // every prompt, countdown and question sound lasts 0.3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy in lifecycle order for each tracked screen.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void examListsSubjectsWithStateAndCountdown() throws Exception {
        ExamActivity exam = exam(false);

        assertEquals("2027 校考", text(exam, R.id.tv_school_name_mock));
        // Only the day and hour parts are pinned, because the minutes and seconds depend on when
        // the test runs.
        assertTrue(text(exam, R.id.tv_remain_exam_time).matches("29天23小时\\d+分\\d+秒"));
        // Four subjects. Rows 0 to 3 map to S1 to S4 throughout the tests below.
        assertEquals(4, ((RecyclerView) exam.findViewById(R.id.mSubjectList)).getAdapter().getItemCount());
        View s2 = row(exam, 1);
        // visibleTexts flattens the row's shown TextViews in drawing order. The last entry is the
        // start button, which carries a count of two tries.
        assertEquals("[科目二, 看图说话, 看图即兴讲故事, 横屏全身, 准备三十秒, 90, 开始考试（2次）]", StartApp.visibleTexts(s2).toString());
    }

    @Test
    public void recordsFormalAudioSubjectUntilTimeIsUp() throws Exception {
        ExamActivity exam = exam(false);
        // Row 2 is S3, the subject with an audio question.
        MediaRecordActivity rec = answer(exam, 2);
        // the audio question: two plays; one is used
        assertTrue(rec.findViewById(R.id.rl_audio_play).isShown());
        assertEquals("2", text(rec, R.id.tv_audio_times));
        tap(rec.findViewById(R.id.iv_audio_start));
        Dialog play = ShadowDialog.getLatestDialog();
        assertEquals("剩余播放次数为【2次】 是否播放？", text(play, R.id.tv_update_desc));
        tap(play.findViewById(R.id.tv_confirm));
        // After the play is confirmed, the remaining-plays counter must drop from 2 to 1.
        // idleUntil steps the looper until it does.
        StartApp.idleUntil("the question played", () -> "1".equals(text(rec, R.id.tv_audio_times)));

        // 61 s of looper time is more than the answer time, so the recorder stops itself with the
        // countdown-end toast and stop() does not tap.
        RecordSuccActivity succ = stop(rec, 61_000);

        assertEquals("倒计时结束，停止录制", ShadowToast.getTextOfLatestToast());
        // Formal recordings are queried with type 1, while the mock test queries S2 with type 0.
        VideoInfoModel video = LitePalHelper.getInstance().queryVideoInfoByTypeAndSubjectCode("10002", 1, "S3").get(0);
        File file = new File(video.getPath());
        assertTrue(video.getDuration() >= 60_000 && video.getDuration() <= file.length());
        // The MD5 stored when the recording was saved must match the file.
        // md5MismatchStopsTheUpload later changes the file so that this value no longer matches.
        assertEquals(MD5Util.getBigFileMD5String(file), video.getMd5());
        assertTrue(new File(video.getThumpImg()).isFile());
        // Subject code and name joined by "##", the same form cancelledMockSelectionIsNotDeleted
        // writes by hand.
        assertEquals("科目三##听音模唱", video.getVideoSubjecInfo());
        // The server learns of the recording asynchronously, so its status is polled until it
        // reaches 1.
        StartApp.idleUntil("the server stored the recording", () -> skill("S3").get("status").getAsInt() == 1);
        assertEquals(1, skill("S3").get("times").getAsInt()); // one of two tries used
        assertEquals("[录制完成, 视频录制完成, 科目三, 听音模唱, 查看录制视频, 返回考试页]",
                StartApp.visibleTexts(succ.getWindow().getDecorView()).toString());
        // event 3: the subject now offers its recording and another try
        assertTrue(row(exam, 2).findViewById(R.id.btn_submit).isShown());
        // row() scrolls to the row and idles 100 ms before fetching its holder, so these views
        // reflect the state after the recording.
        assertTrue(row(exam, 2).findViewById(R.id.btn_start_record_again).isShown());
    }

    @Test
    public void reviewPlaysSeeksAndSubmitsRecording() throws Exception {
        AlreadyRecordedActivity watch = review(exam(false));
        assertEquals("00:03", text(watch, R.id.tv_video_time));

        tap(watch.findViewById(R.id.play_view));
        SeekBar bar = watch.findViewById(R.id.video_progress);
        // Playback is polled until progress passes 1000. The bar's max is the file's byte length,
        // as the next line asserts.
        StartApp.idleUntil("playback", () -> bar.getProgress() >= 1000);
        assertEquals(new File(LitePalHelper.getInstance().queryVideoInfo().get(0).getPath()).length(), bar.getMax());
        bar.setProgress(3000);
        // setProgress alone does not seek. Calling the listener's onStopTrackingTouch does what
        // releasing the thumb would do, and one second later progress must be at least 3000.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(1000, MILLISECONDS);
        assertTrue(bar.getProgress() >= 3000);

        submit(watch);
        // Once the begin-upload request is answered, S1 is at status 8.
        // resultShowsOnceTheUploadingSubjectIsSubmitted uses the same value for a subject still
        // uploading.
        assertEquals(8, skill("S1").get("status").getAsInt());
        assertTrue(watch.isFinishing());
        // nextIntent pops the started intent, so the upload screen is checked here but not built.
        assertEquals(UploadActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void uploadsToStorageThenSubmitsAndDeletesLocalVideo() throws Exception {
        ExamActivity exam = exam(false);
        submit(review(exam));
        VideoInfoModel video = LitePalHelper.getInstance().queryVideoInfo().get(0);
        // Read before UploadActivity is built, because a successful upload deletes the local file.
        byte[] bytes = Files.readAllBytes(new File(video.getPath()).toPath());
        UploadActivity upload = next(UploadActivity.class);

        // The local record disappears only after the upload and the following submit, so polling
        // on it waits for the whole flow.
        StartApp.idleUntil("the submit", () -> LitePalHelper.getInstance().queryVideoInfo().isEmpty());
        assertEquals("100%", text(upload, R.id.tv_upload_progress));
        assertTrue(upload.findViewById(R.id.tv_upload_succ).isShown());
        JsonObject s1 = skill("S1");
        assertEquals(2, s1.get("status").getAsInt());
        // The key is built from the test's uid, project, major and subject code (10002, 1, BY01,
        // S1), followed by a number and 1.mp4.
        assertTrue(s1.get("qiniukey").getAsString().matches("10002_1_BY01_S1_\\d+_1\\.mp4"));
        // Comparing the stored object byte for byte proves the upload carried the recording
        // unchanged.
        assertArrayEquals(bytes, server.file(s1.get("qiniukey").getAsString()));
        assertFalse(new File(video.getPath()).exists());
        assertFalse(new File(video.getThumpImg()).exists());

        tap(upload.findViewById(R.id.btn_continue_exam));
        assertTrue(row(exam, 0).findViewById(R.id.ll_already_submit).isShown());
    }

    @Test
    public void mockRecordingsBySubjectTabAreSelectedAndDeleted() throws Exception {
        ExamActivity exam = exam(true);
        // In mock mode the start button shows a plain record label instead of the tries count seen
        // in formal mode.
        assertEquals("开始录制", text(row(exam, 0), R.id.btn_start_record));
        // Records row 0 for 2 s, then returns to the exam from the success screen, after which the
        // row offers its mock records.
        tap(stop(answer(exam, 0), 2000).findViewById(R.id.btn_return_exam));
        assertEquals("模拟记录", text(row(exam, 0), R.id.btn_submit));
        MediaRecordActivity image = answer(exam, 1); // the image question, in landscape
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, image.getRequestedOrientation());
        StartApp.idleUntil("the question image", () -> ((ImageView) image.findViewById(R.id.iv_type_img)).getDrawable() != null);
        // Here the success screen's watch button leads to the mock records screen rather than to
        // review.
        tap(stop(image, 2000).findViewById(R.id.tv_watch_video));

        MockVideoActivity mock = next(MockVideoActivity.class);
        TabLayout tabs = mock.findViewById(R.id.mTableLayout);
        // The mock screen opens on the tab of the subject just recorded, which is row 1 (S2).
        assertEquals("看图说话", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        RecyclerView grid = mock.findViewById(R.id.mMockVideoView);
        tap(mock.findViewById(R.id.btn_edit));
        // In edit mode, tapping a thumbnail selects it instead of opening it.
        tap(grid.getChildAt(0).findViewById(R.id.iv_thump));
        assertTrue(grid.getChildAt(0).findViewById(R.id.iv_select).isShown());
        // Cancel leaves edit mode and must clear the selection mark.
        tap(mock.findViewById(R.id.btn_cancel));
        assertFalse(grid.getChildAt(0).findViewById(R.id.iv_select).isShown());
        tap(mock.findViewById(R.id.btn_edit));
        // Captured before the delete so its files can be checked afterwards.
        VideoInfoModel s2 = LitePalHelper.getInstance().queryVideoInfoByTypeAndSubjectCode("10002", 0, "S2").get(0);
        tap(mock.findViewById(R.id.check_select_all));
        tap(mock.findViewById(R.id.ll_delete));
        // Select-all then delete on the S2 tab must remove the record and both files, and the
        // emptied tab must go, leaving only S1's tab.
        assertTrue(LitePalHelper.getInstance().queryVideoInfoByTypeAndSubjectCode("10002", 0, "S2").isEmpty());
        assertFalse(new File(s2.getPath()).exists() || new File(s2.getThumpImg()).exists());
        assertEquals(1, tabs.getTabCount());
        assertEquals("自我介绍", tabs.getTabAt(0).getText());

        // a mock recording's review screen deletes it
        tap(mock.findViewById(R.id.btn_cancel));
        // Outside edit mode, the same tap opens the review screen, which for a mock recording has
        // no submit button.
        tap(grid.getChildAt(0).findViewById(R.id.iv_thump));
        AlreadyRecordedActivity watch = next(AlreadyRecordedActivity.class);
        assertFalse(watch.findViewById(R.id.btn_submit).isShown());
        tap(watch.findViewById(R.id.btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Deleting the last mock recording empties the database, and the mock screen falls back to
        // its empty view.
        assertTrue(LitePalHelper.getInstance().queryVideoInfo().isEmpty());
        assertTrue(mock.findViewById(R.id.tv_no_video).isShown());
    }

    @Test
    public void cancelledMockSelectionIsNotDeleted() throws Exception {
        // Set by hand because this test opens the mock screen without exam() and its stored login.
        Consts.UID = "10002";
        // Two rows with only a path and subject info are saved. No files back them, so only the
        // database is checked.
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            VideoInfoModel video = new VideoInfoModel();
            video.setPath(name);
            video.setVideoSubjecInfo("科目一##自我介绍");
            LitePalHelper.getInstance().saveNewVideo(video);
        }
        // Built directly rather than through next(), so the controller is added to opened by hand
        // for tearDown.
        ActivityController<MockVideoActivity> c = Robolectric.buildActivity(MockVideoActivity.class).setup();
        opened.add(c);
        RecyclerView grid = c.get().findViewById(R.id.mMockVideoView);
        tap(c.get().findViewById(R.id.btn_edit));
        // The test selects a, cancels, re-enters edit mode, selects b and deletes. a must survive,
        // so the selection made before cancel must not carry over into the delete.
        tap(grid.getChildAt(0).findViewById(R.id.iv_thump));
        tap(c.get().findViewById(R.id.btn_cancel));
        tap(c.get().findViewById(R.id.btn_edit));
        tap(grid.getChildAt(1).findViewById(R.id.iv_thump));
        tap(c.get().findViewById(R.id.ll_delete));

        List<VideoInfoModel> left = LitePalHelper.getInstance().queryVideoInfo();
        assertEquals(1, left.size());
        assertEquals("a.mp4", left.get(0).getPath());
    }

    @Test
    public void subjectAfterOneAwaitingTheSecondPhoneCanBeRecorded() throws Exception {
        ExamActivity exam = exam(false);
        skill("S4").addProperty("status", 2); // submitted: the second phone's upload is awaited (11)
        // Pausing and resuming the exam screen makes it reload its subjects from the server.
        opened.get(0).pause().resume();
        StartApp.idleUntil("the reload", () -> "等待辅机上传".equals(text(row(exam, 3), R.id.btn_start_record)));
        // Visiting rows 2 and 1 binds them now, so the later reload rebinds holders already in
        // use. That is the case under test: S2's new tries count must show and row 0 must stay
        // enabled.
        row(exam, 2);
        row(exam, 1);
        skill("S2").addProperty("times", 1);
        opened.get(0).pause().resume(); // the rows are bound again, from recycled holders
        StartApp.idleUntil("the reload", () -> "开始考试（1次）".equals(text(row(exam, 1), R.id.btn_start_record)));
        assertTrue(row(exam, 0).findViewById(R.id.btn_start_record).isEnabled());
    }

    @Test
    public void resultShowsOnceTheUploadingSubjectIsSubmitted() throws Exception {
        ExamActivity exam = exam(false);
        for (String code : new String[] {"S1", "S2", "S3", "S4"}) {
            // S1 is set to 8 (upload begun) and S2 to S4 to 2 (submitted).
            skill(code).addProperty("status", "S1".equals(code) ? 8 : 2);
        }
        opened.get(0).pause().resume();
        // While S1 is at 8, its row offers continue-upload. Setting it to 2 next is what the
        // result panel waits for.
        StartApp.idleUntil("the upload", () -> "继续上传".equals(text(row(exam, 0), R.id.btn_submit)));
        skill("S1").addProperty("status", 2);
        opened.get(0).pause().resume();
        StartApp.idleUntil("the result", () -> exam.findViewById(R.id.ll_exam_result).isShown());
        assertEquals("恭喜你，考试完成", text(exam, R.id.tv_exam_result));
    }

    @Test
    public void md5MismatchStopsTheUpload() throws Exception {
        submit(review(exam(false)));
        VideoInfoModel video = LitePalHelper.getInstance().queryVideoInfo().get(0);
        // Opened in append mode, so one extra byte changes both the length and the MD5 from what
        // was stored.
        try (FileOutputStream out = new FileOutputStream(video.getPath(), true)) {
            out.write(1); // the file changed after it was recorded
        }
        UploadActivity upload = next(UploadActivity.class);
        // Gives the upload check 2 s of looper time. The screen must then still be open, the
        // server must have no key, and the local record must remain.
        shadowOf(Looper.getMainLooper()).idleFor(2000, MILLISECONDS);

        // The trailing space is part of the expected toast text.
        assertEquals("错误代码：101 ", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertNull(skill("S1").get("qiniukey"));
        assertEquals(1, LitePalHelper.getInstance().queryVideoInfo().size());
    }

    @Test
    public void refusedUploadIsShownAndTheRecordingStays() throws Exception {
        // A 100-byte limit makes the server refuse the few-second recording made below.
        server.data().getAsJsonObject("exam").addProperty("videoMaxBytes", 100);
        ExamActivity exam = exam(false);
        submit(review(exam));
        UploadActivity upload = next(UploadActivity.class);

        // The refusal finishes the upload screen. The toast carries the server's message followed
        // by the app's retry text.
        StartApp.idleUntil("the refusal", upload::isFinishing);
        assertTrue(ShadowToast.showedToast("file exceeds fsizeLimit上传失败，请重新上传 "));
        VideoInfoModel video = LitePalHelper.getInstance().queryVideoInfo().get(0);
        // The record keeps its loading status and its file, which is why the exam row offers
        // continue-upload after the reload.
        assertEquals(VideoInfoModel.UPLOAD_STATUS_LOADING, video.getUploadStatus());
        assertTrue(new File(video.getPath()).isFile());
        assertNull(skill("S1").get("qiniukey"));
        opened.get(0).pause().resume(); // back on the exam screen
        StartApp.idleUntil("the reload", () -> "继续上传".equals(text(row(exam, 0), R.id.btn_submit)));
    }

    @Test
    public void refusedFaceCheckOffersRetryAndCancel() throws Exception {
        ExamActivity exam = exam(false);
        // faceverify 0 on student 1, the same student skill() reads, makes the server refuse the
        // face check.
        server.data().getAsJsonObject("exam").getAsJsonArray("students").get(1).getAsJsonObject().addProperty("faceverify", 0);
        MediaRecordActivity rec = prepare(exam, 0);
        tap(rec.findViewById(R.id.record_btn));
        // Passing null accepts whatever dialog is shown. On retry the previous dialog is passed,
        // so only a new refusal dialog counts.
        Dialog refused = refusal(null);
        tap(refused.findViewById(R.id.tv_confirm)); // retry: a new snapshot, checked again
        tap(refusal(refused).findViewById(R.id.tv_cancel));

        // Cancelling closes the recorder, and S1 stays at status 0.
        assertTrue(rec.isFinishing());
        assertEquals(0, skill("S1").get("status").getAsInt());
    }

    // ---------------------------------------------------------------- the screens, as a user goes

    /**
     * kaosheng02 logged in as the program stores the login, the main screen, then the exam of
     * project 1 / BY01 opened as the Exam tab opens it (a formal one once started on the server).
     */
    private ExamActivity exam(boolean mock) throws Exception {
        // Writes the stored login directly, so the splash routes as it would for a user who is
        // already logged in.
        SpUtils.getInstance().putString("k_user_info", "{\"uid\":\"10002\",\"xm\":\"李明\"}");
        // route() follows the chain of activities the splash starts and returns the last one,
        // which is the screen that starts the exam.
        Activity main = StartApp.route(SplashActivity.class);
        // For a formal exam, the exam is first started on the server with the request the app
        // would send. A mock exam skips this.
        if (!mock) {
            HashMap<String, String> start = new HashMap<>();
            start.put("projectid", "1");
            start.put("majorcode", "BY01");
            // The response body is returned as a string. Without code 200 the exam was not started
            // and the test stops here.
            assertTrue(HttpManager.getInstance().startRequest(Consts.URL_SUBMIT_STU_NORMAL_START, main, start, Consts.UID).contains("\"code\":200"));
        }
        // This only starts the intent. next() builds the screen, and the subject rows appear
        // asynchronously, so they are awaited.
        ExamActivity.startActivity(main, mock, 1, "BY01");
        ExamActivity exam = next(ExamActivity.class);
        StartApp.idleUntil("the subjects", () -> ((RecyclerView) exam.findViewById(R.id.mSubjectList)).getChildCount() > 0);
        return exam;
    }

    /** Row i's recorder, from its start button, past the Zego init and preview to the record button. */
    private MediaRecordActivity prepare(ExamActivity exam, int i) throws Exception {
        tap(row(exam, i).findViewById(R.id.btn_start_record));
        MediaRecordActivity rec = next(MediaRecordActivity.class);
        // The preview must be ready, shown by its next button, before the record step.
        StartApp.idleUntil("the preview", () -> rec.findViewById(R.id.btn_next).isShown());
        tap(rec.findViewById(R.id.btn_next));
        return rec;
    }

    /** Recording row i: (the face check), the 3-2-1 countdown, the answer screen. */
    private MediaRecordActivity answer(ExamActivity exam, int i) throws Exception {
        MediaRecordActivity rec = prepare(exam, i);
        tap(rec.findViewById(R.id.record_btn));
        // The answer screen is reached once countDownViewClick shows. In formal mode the face
        // check runs before the countdown.
        StartApp.idleUntil("the answer screen", () -> rec.findViewById(R.id.countDownViewClick).isShown());
        return rec;
    }

    /** Records for ms more (the time may run out), else stops with 结束; the screen it saves to. */
    private RecordSuccActivity stop(MediaRecordActivity rec, long ms) throws Exception {
        // Runs ms of looper time. If the answer time ran out meanwhile, the recorder has already
        // finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(ms, MILLISECONDS);
        if (!rec.isFinishing()) {
            // Otherwise the recording is stopped by hand and the stop is confirmed in the dialog.
            tap(rec.findViewById(R.id.countDownViewClick));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        }
        StartApp.idleUntil("the saved recording", () -> rec.isFinishing());
        return next(RecordSuccActivity.class);
    }

    /** A formal recording of 自我介绍 (about 5 s), opened from its RecordSuccActivity. */
    private AlreadyRecordedActivity review(ExamActivity exam) throws Exception {
        // Records row 0 (S1) for 1800 ms more, then opens the review from the success screen's
        // watch button.
        tap(stop(answer(exam, 0), 1800).findViewById(R.id.tv_watch_video));
        AlreadyRecordedActivity watch = next(AlreadyRecordedActivity.class);
        // The review screen's recording list fills asynchronously.
        StartApp.idleUntil("the recordings", () -> ((RecyclerView) watch.findViewById(R.id.mVideoLand)).getChildCount() > 0);
        return watch;
    }

    /** Submits the selected recording past its tips; the server's begin-upload answers. */
    private void submit(AlreadyRecordedActivity watch) throws Exception {
        tap(watch.findViewById(R.id.btn_submit));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("提交后不可改", text(tips, R.id.tv_update_desc));
        tap(tips.findViewById(R.id.tv_confirm));
        // The review screen finishes once the server answers the begin-upload request.
        StartApp.idleUntil("the begin-upload answer", watch::isFinishing);
    }

    private Dialog refusal(Dialog before) throws InterruptedException {
        // Compares by identity with the previous dialog, so the same refusal is not found twice.
        StartApp.idleUntil("the face check refusal", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("人脸认证失败，请重新认证", text(ShadowDialog.getLatestDialog(), R.id.tv_update_desc));
        return ShadowDialog.getLatestDialog();
    }

    private JsonObject skill(String code) {
        // Path: exam.students[1].exams[0].skills[code]. The object is part of server.data(), so
        // adding a property edits the server's data itself.
        return server.data().getAsJsonObject("exam").getAsJsonArray("students").get(1).getAsJsonObject()
                .getAsJsonArray("exams").get(0).getAsJsonObject().getAsJsonObject("skills").getAsJsonObject(code);
    }

    private static Intent nextIntent() {
        // Robolectric removes the intent it returns from its queue, so each started screen is seen
        // once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the activity the last screen started, as the device would. */
    private <T extends Activity> T next(Class<T> cls) {
        // The expected class is asserted first. The activity is then built with the real intent so
        // its extras reach it, and setup() brings it to resumed.
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }
}
