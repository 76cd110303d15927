package com.valmenix.fzai.exam;

import static launcher.StartApp.row;
import static launcher.StartApp.tap;
import static launcher.StartApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellario.video.framework.db.LitePalHelper;
import com.mellario.video.framework.db.VideoInfoModel;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.qiniu.QiNiuManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.SpUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.valmenix.fzai.exam.activity.ExamActivity;
import com.valmenix.fzai.exam.activity.MediaRecordActivity;
import com.valmenix.fzai.exam.activity.RecordSuccActivity;
import com.valmenix.fzai.exam.activity.SplashActivity;
import com.valmenix.fzai.exam.activity.UploadActivity;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryRecordActivity;
import com.valmenix.fzai.exam.qr.WaitingAuxiliaryLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import launcher.StartApp;
import standin.StandInServer;

/**
 * Second-phone recording (kaosheng01, whose account allows the second-phone mode, on two
 * phones played in turn against the one server) and the forced update.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondPhoneAndUpdateTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = StartApp.resetSandbox();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // kaosheng01 logged in as the program keeps a login; face-verified and signed
        SpUtils.getInstance().putString("k_user_info", "{\"uid\":\"10001\",\"xm\":\"张晓雨\"}");
        student().addProperty("faceverify", 1);
        student().getAsJsonArray("signed").add(1);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void secondPhonePairsRecordsWithMainPhoneAndUploads() throws Exception {
        // main phone: the subject with seat_mode 2 shows the QR of the server's code and polls
        WaitingAuxiliaryLoginDialog waiting = mainPhoneWaits();
        String code = skill("S4").get("videoCode").getAsString();
        Uri qr = qr(waiting);

        AuxiliaryRecordActivity aux = secondPhoneScans(qr);
        assertEquals(code, aux.getIntent().getStringExtra("k_auxiliary_Code"));

        // main phone: its poll sees the second phone and opens its recorder with the code
        StartApp.idleUntil("the pairing", () -> !waiting.isShowing());
        Intent mainRecorder = startedIntent(MediaRecordActivity.class);
        assertTrue(mainRecorder.getBooleanExtra("k_support_auxiliary", false));
        assertEquals(code, mainRecorder.getStringExtra("k_auxiliary_Code"));

        // second phone waits for the main phone, records while it records, stops with it
        StartApp.idleUntil("the preview", () -> aux.findViewById(R.id.btn_next).isShown());
        tap(aux.findViewById(R.id.btn_next));
        tap(aux.findViewById(R.id.record_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        mainPhone(Consts.URL_BEGIN_RECORD, code, "status", "1");
        mainPhone(Consts.URL_BEGIN_RECORD, code, "status", "2");
        StartApp.idleUntil("the second phone recording", () -> aux.findViewById(R.id.countDownViewClick).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(2000);
        mainPhone(Consts.URL_BEGIN_RECORD, code, "status", "3");
        StartApp.idleUntil("the second phone's stop", aux::isFinishing);
        VideoInfoModel video = LitePalHelper.getInstance().queryVideoInfo().get(0);
        assertTrue(video.isAuxiliary());
        assertEquals(code, video.getAuxiliaryCode());
        byte[] recorded = Files.readAllBytes(new File(video.getPath()).toPath());
        assertTrue(recorded.length > 0);
        StartApp.idleUntil("the second phone's report", () -> "{\"main_status\":3,\"side_status\":3}".equals(status(code)));
        RecordSuccActivity succ = next(RecordSuccActivity.class);

        // the main phone uploads its own video; then the second phone uploads from the exam's details
        mainPhoneUploads();
        tap(succ.findViewById(R.id.btn_return_exam));
        MainActivity home = next(MainActivity.class);
        StartApp.idleUntil("the second-phone exam list", () -> ((RecyclerView) home.findViewById(R.id.mExamListView)).getChildCount() > 0);
        tap(((RecyclerView) home.findViewById(R.id.mExamListView)).getChildAt(0).findViewById(R.id.btn_go_test));
        ExamActivity details = next(ExamActivity.class);
        StartApp.idleUntil("the details", () -> list(details).getChildCount() == 1);
        assertEquals("辅机上传", text(row(details, 0), R.id.btnAuxUpload));
        tap(row(details, 0).findViewById(R.id.btnAuxUpload));
        next(UploadActivity.class);
        StartApp.idleUntil("the second phone's submit", () -> LitePalHelper.getInstance().queryVideoInfo().isEmpty());
        String key = skill("S4").get("auxKey").getAsString();
        assertTrue(key.matches("10001_1_BY01_S4_\\d+_2\\.mp4"));
        assertArrayEquals(recorded, server.file(key));
        assertEquals(3, skill("S4").get("aux").getAsInt());
    }

    @Test
    public void qrThatDoesNotDecodeIsReported() throws Exception {
        Bitmap blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        scan(secondPhone(), save(blank));

        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertFalse(startedSoFar().contains("ExamActivity"));
    }

    @Test
    public void cancelledPairingReportsStatus4AndStopsWaiting() throws Exception {
        WaitingAuxiliaryLoginDialog waiting = mainPhoneWaits();
        String code = skill("S4").get("videoCode").getAsString();
        Uri qr = qr(waiting);
        tap(waiting.findViewById(R.id.ivClose));
        assertFalse(waiting.isShowing());
        StartApp.idleUntil("the status 4 report", () -> status(code).contains("\"main_status\":4"));

        // a second phone that scans the code now is sent home, and the main phone no longer waits
        AuxiliaryRecordActivity aux = secondPhoneScans(qr);
        StartApp.idleUntil("the second phone's return", aux::isFinishing);
        assertEquals("主机考试异常,即将关闭当前页面", ShadowToast.getTextOfLatestToast());
        startedIntent(MainActivity.class);
        idle(6000);
        assertFalse(startedSoFar().contains("MediaRecordActivity"));
    }

    @Test
    public void pollThatThrowsCancelsThePairing() throws Exception {
        WaitingAuxiliaryLoginDialog waiting = mainPhoneWaits();
        ShadowBuild.setModel("红米 K40"); // a device name OkHttp refuses in a header: the next poll throws
        StartApp.idleUntil("the cancel", () -> !waiting.isShowing());
        assertEquals("辅机数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pollOfAQrNeverShownEndsAtItsCancel() throws Exception {
        ExamActivity exam = mainPhoneExam(launch());
        Thread.sleep(510);
        row(exam, 3).findViewById(R.id.btn_start_record).performClick();
        opened.remove(opened.size() - 1).pause().stop().destroy(); // left before the QR shows
        StartApp.idleUntil("the code", () -> skill("S4").has("videoCode"));
        ShadowBuild.setModel("红米 K40");
        idle(11_000);
        assertEquals("辅机数据异常", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void forcedUpdateDownloadsCheckedApkAndStartsInstaller() throws Exception {
        // the app's signature, and the archive info of the download as a package signed like it
        PackageManager pm = app.getPackageManager();
        Signature[] signed = {new Signature("30820122")};
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signed;
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);

        assertEquals(100, ((ProgressBar) updateDialogConfirmed().findViewById(R.id.mProgress)).getProgress());
        Intent install = startedIntent("the installer", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lanveno.bmks.fileProvider/external_files/Download/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk.isFile());
    }

    @Test
    public void apkFailingTheCheckIsDeleted() throws Exception {
        assertEquals(100, ((ProgressBar) updateDialogConfirmed().findViewById(R.id.mProgress)).getProgress());
        StartApp.idleUntil("the refusal", () -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk").exists());
        assertFalse(startedSoFar().contains(Intent.ACTION_VIEW));
    }

    @Test
    public void forcedUpdateWithoutAnAddressCloses() throws Exception {
        server.data().getAsJsonObject("exam").addProperty("apk", "");
        updateDialogConfirmed();
        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The server has a new version: the main screen's check at its start answers -3 with the APK's
     * URL; the forced update dialog downloads it. Returns the dialog once it closed.
     */
    private Dialog updateDialogConfirmed() throws Exception {
        server.data().getAsJsonObject("exam").addProperty("version", "2");
        launch();
        StartApp.idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("亲，有新版本可以升级了", text(update, R.id.tv_title));
        assertFalse(update.findViewById(R.id.tv_cancel).isShown());
        update.onBackPressed();
        assertTrue(update.isShowing());
        tap(update.findViewById(R.id.tv_confirm));
        StartApp.idleUntil("the download", () -> !update.isShowing());
        return update;
    }

    // ---------------------------------------------------------------- the phones

    /** The main phone: the program's start, the formal exam of BY01 (started), 形体展示's start button. */
    private WaitingAuxiliaryLoginDialog mainPhoneWaits() throws Exception {
        MainActivity main = launch();
        ExamActivity exam = mainPhoneExam(main);
        tap(row(exam, 3).findViewById(R.id.btn_start_record));
        StartApp.idleUntil("the QR", () -> ShadowDialog.getLatestDialog() instanceof WaitingAuxiliaryLoginDialog);
        // one process plays both phones: the main phone's screens don't hear the second phone's events
        for (Object screen : main.getSupportFragmentManager().getFragments()) EventManager.unregister(screen);
        EventManager.unregister(main);
        EventManager.unregister(exam);
        return (WaitingAuxiliaryLoginDialog) ShadowDialog.getLatestDialog();
    }

    /** The main phone's formal exam of BY01, started, with its subjects shown. */
    private ExamActivity mainPhoneExam(MainActivity main) throws InterruptedException {
        mainPhone(Consts.URL_SUBMIT_STU_NORMAL_START, null);
        ExamActivity.startActivity(main, false, 1, "BY01");
        ExamActivity exam = next(ExamActivity.class);
        StartApp.idleUntil("the subjects", () -> list(exam).getChildCount() > 0);
        return exam;
    }

    /** The second phone: the program's start, the Mine tab's switch to the second-phone mode, the Exam tab. */
    private MainActivity secondPhone() throws Exception {
        MainActivity second = launch();
        tap(second.findViewById(R.id.ll_mine));
        StartApp.idleUntil("the mode switch", () -> second.findViewById(R.id.tvSwitchAM).isShown());
        tap(second.findViewById(R.id.tvSwitchAM));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认切换到辅机模式", text(confirm, R.id.tvContent));
        tap(confirm.findViewById(R.id.tvConfirm));
        StartApp.idleUntil("the scan entry", () -> second.findViewById(R.id.llScan).isShown());
        return second;
    }

    /** The second phone scans the QR; the exam opens in scan mode with the one subject; its recorder. */
    private AuxiliaryRecordActivity secondPhoneScans(Uri qr) throws Exception {
        scan(secondPhone(), qr);
        ExamActivity scanned = next(ExamActivity.class);
        StartApp.idleUntil("the scanned subject", () -> list(scanned).getChildCount() == 1);
        assertEquals("形体展示", text(row(scanned, 0), R.id.tv_subject_name));
        tap(scanned.findViewById(R.id.tvAuxiliaryRecord));
        return next(AuxiliaryRecordActivity.class);
    }

    /** The Exam tab's scan entry; the capture screen reads the image as its camera would; the result goes back. */
    private void scan(MainActivity second, Uri image) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(second.findViewById(R.id.llScan));
        ShadowActivity.IntentForResult request = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(request.intent).setData(image)).setup().get();
        assertTrue(capture.isFinishing());
        shadowOf(second).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main phone's upload of its own video (token, storage, submit), as its upload screen makes it. */
    private void mainPhoneUploads() throws Exception {
        String token = JsonParser.parseString(HttpManager.getInstance().startRequest(Consts.URL_GET_QINIU_TOKEN, app, null, "10001"))
                .getAsJsonObject().get("data").getAsString();
        File video = new File(app.getFilesDir(), "main.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        String key = "10001_1_BY01_S4_main_1.mp4";
        boolean[] done = {false};
        QiNiuManager.getInstance().upload(token, video.getPath(), key, new QiNiuManager.OnUploadListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onProgress(String key, double percent) {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        StartApp.idleUntil("the main phone's upload", () -> done[0]);
        mainPhone(Consts.URL_SUBMIT_STU_NORMAL, null, "skillcode", "S4", "examseconds", "3", "qiniukey", key);
        assertEquals(2, skill("S4").get("status").getAsInt());
    }

    /** A form post of the main phone for BY01 (and the pairing code), as its HttpManager sends it. */
    private void mainPhone(String url, String code, String... kv) {
        HashMap<String, String> p = new HashMap<>();
        p.put("projectid", "1");
        p.put("majorcode", "BY01");
        p.put("skillcode", "S4");
        if (code != null) p.put("code", code);
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        assertTrue(HttpManager.getInstance().startRequest(url, app, p, "10001").contains("\"code\":200"));
    }

    private String status(String code) {
        JsonObject r = JsonParser.parseString(HttpManager.getInstance().startRequest(
                Consts.BASE_URL + "/stu/exam/skill/video/status?code=" + code, app, null, "10001")).getAsJsonObject();
        return r.get("data").toString();
    }

    // ---------------------------------------------------------------- helpers

    /** The program's start: the launcher, then the main screen it opens. */
    private MainActivity launch() throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        opened.add(splash);
        return next(MainActivity.class);
    }

    private JsonObject student() {
        return server.data().getAsJsonObject("exam").getAsJsonArray("students").get(0).getAsJsonObject();
    }

    private JsonObject skill(String code) {
        return student().getAsJsonArray("exams").get(0).getAsJsonObject().getAsJsonObject("skills").getAsJsonObject(code);
    }

    /** The QR the main phone's dialog drew, as an image file the capture screen reads. */
    private Uri qr(WaitingAuxiliaryLoginDialog waiting) throws Exception {
        return save(((BitmapDrawable) ((ImageView) waiting.findViewById(R.id.ivQr)).getDrawable()).getBitmap());
    }

    private Uri save(Bitmap bitmap) throws Exception {
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static RecyclerView list(Activity exam) {
        return exam.findViewById(R.id.mSubjectList);
    }

    /** The next start of an activity of this class (others started meanwhile stay queued), built as the device would. */
    private <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(cls, startedIntent(cls)).setup();
        opened.add(c);
        return c.get();
    }

    private Intent startedIntent(Class<?> cls) throws InterruptedException {
        return startedIntent(cls.getSimpleName(), i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }

    private Intent startedIntent(String what, Predicate<Intent> which) throws InterruptedException {
        Intent[] found = {null};
        StartApp.idleUntil("the start of " + what, () -> {
            startedSoFar();
            found[0] = started.stream().filter(which).findFirst().orElse(null);
            return started.remove(found[0]);
        });
        return found[0];
    }

    /** The activity starts not yet taken, as text. */
    private String startedSoFar() {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        return started.toString();
    }

    /** Lets ms of the main looper's time pass, with real time for background answers. */
    private static void idle(long ms) throws InterruptedException {
        long[] left = {ms};
        StartApp.idleUntil(ms + " ms", () -> (left[0] -= 100) < 0);
    }
}
