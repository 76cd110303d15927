/*
 * Robolectric tests that drive the bmks answering flow from screen to screen. Each test starts
 * from a reset sandbox with a logged-in user and a fresh exam record. It then builds real
 * activities and services, moves between them through the intents each one starts, and checks both
 * the screens and the JSON data of StandInServer. The helpers chain in order: openSubject leads to
 * record, record to submit, and submit returns the intent that runUpload starts. Every built
 * activity is kept so that destroy can tear it down after each test.
 */
package com.lanveno.bmks;

import static launcher.StartApp.idleUntil;
import static launcher.StartApp.text;
import static launcher.StartApp.visibleTexts;
import static launcher.StartApp.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanveno.bmks.net.ExamApi;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.service.UploadService;
import com.lanveno.bmks.ui.MainActivity;
import com.lanveno.bmks.ui.ViewPhotosActivity;
import com.lanveno.bmks.ui.activity.CheckAuthActivity;
import com.lanveno.bmks.ui.activity.ExamingActivity;
import com.lanveno.bmks.ui.activity.ProjectDetailActivity;
import com.lanveno.bmks.ui.activity.RecordActivity;
import com.lanveno.bmks.ui.model.VideoRecordRes;
import com.lanveno.bmks.ui.presenter.impl.AuthPresenterImpl;
import com.lanveno.bmks.ui.presenter.impl.CheckAuthPresenterImpl;
import com.lanveno.bmks.ui.presenter.impl.ExamKemuDetailPresenterImpl;
import com.lanveno.bmks.ui.presenter.impl.ExamPresenterImpl;
import com.lanveno.bmks.ui.presenter.impl.ForgetPwdPresenterImpl;
import com.lanveno.bmks.ui.view.AuthView;
import com.lanveno.bmks.ui.view.CheAuthView;
import com.lanveno.bmks.ui.view.ExamFragmentView;
import com.lanveno.bmks.ui.view.ExamingDetailDetailView;
import com.lanveno.bmks.ui.view.ForgetPwdView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import launcher.StartApp;
import standin.StandInServer;

/**
 * Answering a subject in the bmks app, from ProjectDetailActivity's subject row: the question,
 * recording after the face check, the photographed answer, the submit and the video upload (and
 * its retry from the Upload tab), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerUploadTest {
    /**
     * Fixed bytes written as the camera's video, so that later checks can compare local and
     * uploaded files byte for byte.
     */
    private static final byte[] VIDEO = "recorded answer video".getBytes();
    /**
     * Every controller returned by build, kept so that destroy can pause, stop and destroy each
     * one in the order it was built.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    private StandInServer server;
    /**
     * Record id from the go-exam call in setup. openSubject and the direct addVideoRecord calls
     * pass it on.
     */
    private String recordId;

    /**
     * A fresh ExamApi on Url.TESTEXAM, used to call the server directly instead of going through a
     * screen.
     */
    private static ExamApi api() {
        return new RetrofitCreater().createRetrofit(Url.TESTEXAM);
    }

    @Before
    public void logInAndGoToTheExam() throws Exception {
        // The sandbox is reset first, so that the login and the go-exam call below run on fresh
        // server data.
        server = StartApp.resetSandbox();
        StartApp.bmksLogin("13900000001");
        // Camera and audio permissions are granted before any screen opens, so the screens find
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the Exam tab's go-exam call for a mock exam of application A1 (profession P1: K1 video, K2 image, K3 audio)
        recordId = api().goExam("A1", 1).execute().body().getData().getRecordId();
    }

    @After
    public void destroy() {
        for (ActivityController<?> c : built) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup creates, starts and resumes the activity and makes it visible, so its views can be
        // read right away.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        return c.get();
    }

    private JsonObject user() {
        // The first bmks user in the server's data; every check below reads that user's records.
        return server.data().getAsJsonObject("bmks").getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** The videos of the exam record on the server. */
    private JsonArray videos() {
        // Only the first record of that user is read.
        return user().getAsJsonArray("records").get(0).getAsJsonObject().getAsJsonArray("videos");
    }

    /** The server's record of the (last) video of one subject. */
    private JsonObject video(String subjectId) {
        // found keeps being overwritten, so the last match wins; it stays null when no video has
        // this subjectId.
        JsonObject found = null;
        for (JsonElement v : videos()) {
            if (v.getAsJsonObject().get("subjectId").getAsString().equals(subjectId)) {
                found = v.getAsJsonObject();
            }
        }
        return found;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife takes the next tap only after that). */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the project detail with the Exam tab's extras and taps the subject row's 录制. */
    private ExamingActivity openSubject(int row) throws Exception {
        // recordType 1 matches the mock exam that setup created with goExam("A1", 1).
        ProjectDetailActivity detail = build(ProjectDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
                .putExtra("appId", "A1").putExtra("recordId", recordId).putExtra("recordType", 1));
        RecyclerView rows = detail.findViewById(R.id.rv_kemu);
        // Rows load asynchronously. The test waits until enough rows exist, then scrolls so that
        // the RecyclerView binds a holder at that position before the tap.
        idleUntil("subject rows", () -> rows.getAdapter().getItemCount() > row);
        rows.scrollToPosition(row);
        idleUntil("the row", () -> rows.findViewHolderForAdapterPosition(row) != null);
        tap(rows.findViewHolderForAdapterPosition(row).itemView, R.id.tv_record);
        // Robolectric records the intent the detail screen asked to start but does not launch it,
        // so the activity is built here from that intent.
        ExamingActivity examing = build(ExamingActivity.class, shadowOf(detail).getNextStartedActivity());
        // A non-empty subject name shows that the detail answer has arrived.
        idleUntil("the subject", () -> ((TextView) examing.findViewById(R.id.tv_name)).length() > 0);
        return examing;
    }

    /** Taps 录制视频, passes the face check and records as the camera app would; returns the local file. */
    private File record(ExamingActivity examing) throws Exception {
        // The 录制视频 tap first starts the face check for a result; only that result leads on to the
        // recording screen.
        tap(examing.getWindow().getDecorView(), R.id.ll_record);
        Intent auth = shadowOf(examing).getNextStartedActivityForResult().intent;
        CheckAuthActivity check = build(CheckAuthActivity.class, auth);
        // CheckAuthActivity finishes on its own. Its result code and intent are then handed back
        // to the exam screen by hand.
        idleUntil("the face check", check::isFinishing);
        shadowOf(examing).receiveResult(auth, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        Intent record = shadowOf(examing).getNextStartedActivityForResult().intent;
        // The video count is taken before RecordActivity starts, so the record it adds is found at
        // index before.
        int before = videos().size();
        RecordActivity recorder = build(RecordActivity.class, record);
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // Writes VIDEO to the output URI that RecordActivity put in the capture intent, as a
        // camera app would, before the result is delivered.
        try (OutputStream out = recorder.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(VIDEO);
        }
        // RESULT_OK comes with no data intent; the file at EXTRA_OUTPUT is the result.
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, null);
        Intent result = shadowOf(recorder).getResultIntent();
        // The recorder saves a video record on the server; the test waits for it and takes its id.
        idleUntil("the video record", () -> videos().size() > before);
        JsonObject saved = videos().get(before).getAsJsonObject();
        String videoId = saved.get("videoId").getAsString();
        // Waits until the exam screen's private currentVideoId holds the new id; only then is the
        // recorder's result passed on to it.
        idleUntil("its id on the screen", () -> videoId.equals(ReflectionHelpers.getField(examing, "currentVideoId")));
        shadowOf(examing).receiveResult(record, shadowOf(recorder).getResultCode(), result);
        // originalName becomes a JSON primitive once the status-0 report has reached the server.
        idleUntil("the status-0 report", () -> saved.get("originalName").isJsonPrimitive());
        // The recorder's result intent carries the local file path in localPath.
        return new File(result.getStringExtra("localPath"));
    }

    /** Picks a video, taps 提交 and confirms the dialog that names it; returns the upload the activity starts. */
    private Intent submit(ExamingActivity examing, int row) throws Exception {
        RecyclerView videos = examing.findViewById(R.id.rv_videos);
        idleUntil("the video row", () -> videos.findViewHolderForAdapterPosition(row) != null);
        View picked = videos.findViewHolderForAdapterPosition(row).itemView;
        // Checking the row's radio button picks the video. The confirm dialog must then show the
        // same text.
        tap(picked, R.id.rb_select);
        tap(examing.getWindow().getDecorView(), R.id.btn_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(text(picked, R.id.rb_select), text(confirm, R.id.tv_video_name));
        tap(confirm.getWindow().getDecorView(), R.id.tv_submit);
        // Confirming finishes the exam screen. The service intent it started is returned for
        // runUpload.
        idleUntil("the submit", examing::isFinishing);
        return shadowOf(examing).getNextStartedService();
    }

    private static Intent upload(String videoId, File file) {
        // Builds an upload intent by hand with videoId, the file's name as videoName and its path,
        // for uploads that skip the submit screen.
        return new Intent().putExtra("videoId", videoId).putExtra("videoName", file.getName()).putExtra("path", file.getPath());
    }

    private static void runUpload(Intent upload) {
        // Checks that the intent targets UploadService, then creates the service and delivers the
        // intent with start id 1.
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
    }

    @Test
    public void subjectShowsItsQuestionAndVideos() throws Exception {
        // Saves one K1 video record directly through the API, so the subject screen has a video to
        // list without any recording.
        JsonObject save = new JsonObject();
        save.addProperty("appId", "A1");
        save.addProperty("subjectId", "K1");
        save.addProperty("recordId", recordId);
        api().addVideoRecord(save).execute();

        ExamingActivity video = openSubject(0);
        idleUntil("the video list", () -> visibleTexts(video.getWindow().getDecorView()).contains("自我介绍视频1"));
        assertEquals("2", text(video, R.id.tv_record_time));
        tap(video.getWindow().getDecorView(), R.id.rl_play);
        Intent viewer = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(StandInServer.BASE + "/media/k1.mp4"), viewer.getData());
        assertEquals("video/*", viewer.getType());

        ExamingActivity image = openSubject(1);
        // K2 is the image subject. Its texts are matched exactly, including the trailing spaces
        // after 科目二.
        assertTrue(visibleTexts(image.getWindow().getDecorView()).containsAll(List.of("科目二    ", "看图创作", "暂无视频，请先录制", "拍照上传笔试答题")));
        tap(image.getWindow().getDecorView(), R.id.iv_question);
        Intent photos = shadowOf(image).getNextStartedActivity();
        assertEquals(ViewPhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(StandInServer.BASE + "/img/k2.png", photos.getStringExtra("images"));

        String audioUrl = StandInServer.BASE + "/media/k3.wav";
        // Registers the audio URL so that the shadow player can prepare it, with a 1000 ms
        // duration and no preparation delay. Each player created is collected.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ExamingActivity audio = openSubject(2);
        tap(audio.getWindow().getDecorView(), R.id.tv_audio);
        // The first player created is playing K3's audio URL.
        assertEquals(DataSource.toDataSource(audioUrl), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void recordingAfterTheFaceCheckSavesTheVideo() throws Exception {
        ExamingActivity examing = openSubject(0);
        File file = record(examing);
        JsonObject v = video("K1");
        // Status is 0 right after recording. As the tests below check, submit sets 1, a finished
        // upload 2 and a failed upload 3.
        assertEquals(0, v.get("uploadStatus").getAsInt());
        assertEquals(file.getName(), v.get("originalName").getAsString());
        assertArrayEquals(VIDEO, java.nio.file.Files.readAllBytes(file.toPath()));
        // The same video is also stored locally through LitePal with status 0.
        List<VideoRecordRes> saved = LitePal.findAll(VideoRecordRes.class);
        assertEquals(v.get("videoId").getAsString(), saved.get(0).getVideoId());
        assertEquals(0, saved.get(0).getUploadStatus());
        assertEquals("2", text(examing, R.id.tv_record_time));
        idleUntil("the video row", () -> visibleTexts(examing.getWindow().getDecorView()).contains("自我介绍视频1"));
        JsonObject user = user();
        // The face check left a faceToken equal to the user's rpToken and stamped faceStart and
        // faceEnd on the record.
        assertEquals(user.get("rpToken").getAsString(), user.get("faceToken").getAsString());
        JsonObject rec = user.getAsJsonArray("records").get(0).getAsJsonObject();
        assertTrue(rec.has("faceStart") && rec.has("faceEnd"));
    }

    @Test
    public void noAttemptsLeftRefusesToRecord() throws Exception {
        ExamingActivity examing = openSubject(2);
        // K3 allows two recordings
        record(examing);
        record(examing);
        assertEquals("0", text(examing, R.id.tv_record_time));
        // Clears the recorded starts, so the null checks below see only what the next taps start.
        shadowOf(examing).clearNextStartedActivities();
        tap(examing.getWindow().getDecorView(), R.id.ll_record);
        assertEquals("考试次数已用完", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(examing).getNextStartedActivity());
        tap(examing.getWindow().getDecorView(), R.id.tv_yaoqiu); // the requirements go the same way
        assertNull(shadowOf(examing).getNextStartedActivity());
    }

    @Test
    public void photographedAnswerIsUploadedAndSubmitted() throws Exception {
        ExamingActivity examing = openSubject(1);
        View screen = examing.getWindow().getDecorView();
        record(examing);
        // Submitting before any photo exists is refused with a toast.
        tap(screen, R.id.btn_submit);
        assertEquals("请拍照上传笔试答题", ShadowToast.getTextOfLatestToast());

        // Registers a camera activity with a filter for ACTION_IMAGE_CAPTURE, so that the
        // take-photo intent resolves to it.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(examing.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(examing.getPackageManager()).addIntentFilterForActivity(camera, capture);
        tap(screen, R.id.ll_take_photo);
        Intent shot = shadowOf(examing).getNextStartedActivityForResult().intent;
        byte[] photo; // what the camera writes: a real PNG
        // Real PNG bytes fetched from the server; they are served back for the output URI the app
        // put in the capture intent.
        try (java.io.InputStream in = new java.net.URL(StandInServer.BASE + "/img/answer.png").openStream()) {
            photo = in.readAllBytes();
        }
        shadowOf(examing.getContentResolver()).registerInputStreamSupplier(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> new ByteArrayInputStream(photo));
        shadowOf(examing).receiveResult(shot, Activity.RESULT_OK, null);
        // the photo counts once it is on OSS: then 提交 asks for a video instead
        idleUntil("the photo upload", () -> {
            // Each poll taps 提交 again. The toast switches from the photo prompt to the video
            // prompt once the photo upload is done.
            tap(screen, R.id.btn_submit);
            return "请选择一个视频上传".equals(ShadowToast.getTextOfLatestToast());
        });
        submit(examing, 0);
        JsonObject v = video("K2");
        assertEquals(1, v.get("uploadStatus").getAsInt());
        String picUrl = v.get("picUrl").getAsString();
        // picUrl is BASE plus a slash plus the stored path. For example, BASE + "/img/a.png" minus
        // BASE.length() + 1 characters gives "img/a.png", the key for server.file.
        assertArrayEquals(photo, server.file(picUrl.substring(StandInServer.BASE.length() + 1)));
    }

    @Test
    public void submittedVideoIsUploaded() throws Exception {
        ExamingActivity examing = openSubject(0);
        // Records twice and submits row 1. The second local LitePal entry is then expected at
        // status 1.
        record(examing);
        File file = record(examing);
        Intent upload = submit(examing, 1);
        assertEquals(1, video("K1").get("uploadStatus").getAsInt());
        runUpload(upload);
        idleUntil("the status-2 report", () -> video("K1").get("uploadStatus").getAsInt() == 2);
        String url = video("K1").get("videoUrl").getAsString();
        assertArrayEquals(VIDEO, server.file(url.substring(StandInServer.BASE.length() + 1)));
        assertEquals(1, LitePal.findAll(VideoRecordRes.class).get(1).getUploadStatus());
        // A finished upload deletes its local file.
        assertFalse(file.exists());
    }

    @Test
    public void failedUploadShowsOnTheUploadTabAndTheBannerAndIsRetried() throws Exception {
        ExamingActivity examing = openSubject(0);
        File file = record(examing);
        Intent upload = submit(examing, 0);
        // the recorded file is gone when the upload starts (storage removed): the upload fails
        File away = new File(file.getPath() + ".away");
        assertTrue(file.renameTo(away));
        runUpload(upload);
        idleUntil("the status-3 report", () -> video("K1").get("uploadStatus").getAsInt() == 3);

        MainActivity main = build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View banner = main.findViewById(R.id.ll_upload_failed);
        // The main screen shows the failure banner while a status-3 video exists.
        assertTrue(banner.isShown());
        tap(main.getWindow().getDecorView(), R.id.tv_upload);
        idleUntil("the mock exam page", () -> withText(main.getWindow().getDecorView(), "模拟考试") != null);
        withText(main.getWindow().getDecorView(), "模拟考试").performClick();
        // Waits for the failed video's 重新上传 button on the mock exam page.
        idleUntil("the failed video", () -> withText(main.getWindow().getDecorView(), "重新上传") != null);
        assertTrue(withText(main.getWindow().getDecorView(), "上传失败").isShown());

        assertTrue(away.renameTo(file)); // the storage is back
        withText(main.getWindow().getDecorView(), "重新上传").performClick();
        // The retry starts UploadService again; runUpload checks the target and runs it.
        runUpload(shadowOf(main).getNextStartedService());
        idleUntil("the status-2 report", () -> video("K1").get("uploadStatus").getAsInt() == 2);
        // After the successful retry the banner hides.
        idleUntil("the banner gone", () -> !banner.isShown());
        assertFalse(file.exists());
    }

    @Test
    public void uploadsStartedTogetherReportTheirOwnVideoAndRemoveTheirOwnFile() throws Exception {
        String[] subjects = {"K1", "K2", "K3"};
        List<Intent> uploads = new ArrayList<>();
        for (String subject : subjects) {
            JsonObject save = new JsonObject();
            save.addProperty("appId", "A1");
            save.addProperty("subjectId", subject);
            save.addProperty("recordId", recordId);
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), subject + ".mp4");
            if (!subject.equals("K2")) { // K2's file is gone: its upload fails between the other two
                Files.write(file.toPath(), VIDEO);
            }
            uploads.add(upload(api().addVideoRecord(save).execute().body().getData().getVideoId(), file));
        }
        // One service receives all three intents with start ids 1 to 3, so the uploads overlap and
        // each report must carry its own video id.
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        for (int i = 0; i < uploads.size(); i++) { // not restarted without an intent after the process dies
            assertEquals(Service.START_NOT_STICKY, service.onStartCommand(uploads.get(i), 0, i + 1));
        }
        idleUntil("each video's report", () -> video("K1").get("uploadStatus").getAsInt() == 2
                && video("K2").get("uploadStatus").getAsInt() == 3 && video("K3").get("uploadStatus").getAsInt() == 2);
        // The files of K1 and K3 are deleted after upload; K2's file was never written.
        assertFalse(new File(uploads.get(0).getStringExtra("path")).exists());
        assertFalse(new File(uploads.get(2).getStringExtra("path")).exists());
    }

    @Test
    public void httpErrorStatusesAreReportedAsFailures() throws Exception {
        // the server's stored users are damaged: it answers these calls with HTTP 500 and no body
        server.data().getAsJsonObject("bmks").getAsJsonArray("users").add("damaged");
        // The first user's student field becomes a plain string, which breaks the server's
        // handling of that user.
        user().addProperty("student", "damaged");
        List<String> calls = new ArrayList<>();
        // One proxy implements all five view interfaces. It records each callback as its name plus
        // arguments and returns null.
        Object view = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ExamingDetailDetailView.class,
                ExamFragmentView.class, CheAuthView.class, AuthView.class, ForgetPwdView.class}, (proxy, method, args) -> {
            calls.add(method.getName() + Arrays.toString(args));
            return null;
        });
        // Nine presenter calls follow, one for each failure callback expected below.
        ExamKemuDetailPresenterImpl subject = new ExamKemuDetailPresenterImpl((ExamingDetailDetailView) view);
        subject.getDetail("K1", recordId);
        subject.getVideos("K1", recordId);
        subject.addVideoRecord("A1", "K1", recordId);
        subject.submit("V1", 1, "K1.mp4", "", "");
        new ExamPresenterImpl((ExamFragmentView) view).getExamList();
        new ExamPresenterImpl((ExamFragmentView) view).gotoExam("A1", 1);
        new CheckAuthPresenterImpl((CheAuthView) view).checkAuth("token");
        new AuthPresenterImpl((AuthView) view).submitAuth("张三", "男", "2000-01-01", "北京", "110101200001010011", "", "");
        new ForgetPwdPresenterImpl((ForgetPwdView) view).getCode("13900000001");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "K1.mp4");
        Files.write(file.toPath(), VIDEO);
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        service.onStartCommand(upload("V1", file), 0, 1); // uploaded; its status report fails
        service.onStartCommand(upload("V2", new File(file.getPath() + ".gone")), 0, 2); // its failure report fails
        // Callbacks arrive in any order. The test waits for all nine, plus the 数据异常 logs under the
        // tags upload and upload3 from the two service reports.
        idleUntil("every failure", () -> calls.size() == 9 && ShadowLog.getLogsForTag("upload").stream().anyMatch(l -> "数据异常".equals(l.msg))
                && ShadowLog.getLogsForTag("upload3").stream().anyMatch(l -> "数据异常".equals(l.msg)));
        // Sorting makes the assertion independent of the order in which the answers arrive.
        Collections.sort(calls);
        // onDateFailed appears twice, once with the HTTP reason Internal Server Error and once
        // with 数据异常. onSubmitResult reports false with 1 rather than a failure text.
        assertEquals(List.of("addVideoFailed[数据异常]", "getCodeFailed[数据异常]", "gotoExamFailed[数据异常]", "onAuthFailed[数据异常]",
                "onAuthFailed[数据异常]", "onDateFailed[Internal Server Error]", "onDateFailed[数据异常]", "onSubmitResult[false, 1]",
                "onVideoListFailed[数据异常]"), calls);
    }
}
