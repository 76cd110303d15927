/*
 * Runs the exam screen for one subject. It loads the subject's details and earlier videos through
 * the presenter, lets the candidate pass a face check and record answer videos, can photograph a
 * written answer, and submits one chosen video. Control leaves through activities started for a
 * result and comes back in onActivityResult, while the presenter answers through the
 * ExamingDetailDetailView callbacks. Fields such as examDetailKemu, the adapter, currentVideoId
 * and uploadImageUrl hold the state those callbacks share. Most click handlers read
 * examDetailKemu, so they assume onDateSuccess has already run. After a successful submit the
 * video upload goes to UploadService and the screen closes.
 */
package com.lanveno.bmks.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.lanveno.bmks.R;
import com.lanveno.bmks.adapter.ExamingVideoListAdapter;
import com.lanveno.bmks.event.SubmitEvent;
import com.lanveno.bmks.interfaces.OnItemClickListener;
import com.lanveno.bmks.service.UploadService;
import com.lanveno.bmks.ui.ViewPhotosActivity;
import com.lanveno.bmks.ui.model.ExamDetailKemu;
import com.lanveno.bmks.ui.model.VideoRecordRes;
import com.lanveno.bmks.ui.presenter.ExamKemuDetailPresenter;
import com.lanveno.bmks.ui.presenter.impl.ExamKemuDetailPresenterImpl;
import com.lanveno.bmks.ui.view.ExamingDetailDetailView;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.FileUtils;
import com.lanveno.bmks.utils.StatusUtils;
import com.lanveno.bmks.utils.ToastUtil;
import com.lanveno.bmks.utils.Uri2PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 考试
 */
@RuntimePermissions
public class ExamingActivity extends TakePhotoActivity implements ExamingDetailDetailView {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_kemu)
    TextView tvKemu;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_neirong)
    TextView tvNeirong;
    @BindView(R.id.tv_yaoqiu)
    TextView tvYaoqiu;
    @BindView(R.id.iv_question)
    ImageView ivQuestion;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.tv_audio)
    TextView tvAudio;
    @BindView(R.id.tv_novideo)
    TextView tvNovideo;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.rv_videos)
    RecyclerView rvVideos;
    @BindView(R.id.ll_take_photo)
    LinearLayout llTakePhoto;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rl_take)
    RelativeLayout rlTake;
    @BindView(R.id.ll_take)
    LinearLayout ll_take;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private MediaPlayer mediaPlayer;
    /**
     * Null until onDateSuccess stores the loaded details; the click handlers and onActivityResult
     * read it without a null check.
     */
    private ExamDetailKemu examDetailKemu;
    /**
     * Comes first from the launching intent, then is replaced by the subject id in the loaded
     * details before the video list and new video records are requested.
     */
    private String subjectId;
    private String recordId;
    ExamingVideoListAdapter examingVideoListAdapter;
    /**
     * Holds both the videos loaded through the presenter and those recorded on this screen; new
     * recordings are appended at the end.
     */
    private ArrayList<VideoRecordRes> videoRecordResArrayList = new ArrayList<>();
    /**
     * Set by addVideoSuccess after a passed face check and read when a recording comes back, so a
     * saved recording takes its id from the presenter's reply and not from the recorder.
     */
    private String currentVideoId;
    private ExamKemuDetailPresenter kemuDetailPresenter;
    private String appId;
    Intent intent;
    private TakePhoto takePhoto;
    /**
     * Stays null until an upload reports a non-empty URL; submit checks it when a photo is
     * required, and the confirm dialog shows its photo section only when it is set.
     */
    private String uploadImageUrl;
    CompressConfig compressConfig;
    /**
     * Read from the intent with a default of 1; onDateSuccess picks the first title suffix for 1
     * and the second for any other value, and the value is also passed to the face check, saved
     * records and exitExam.
     */
    private int recordType;
    String localPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.setStatusBarFullTransparent(this);
        StatusUtils.setFitSystemWindow(false, this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_examing);
        recordType = getIntent().getIntExtra("recordType", 1);
        recordId = getIntent().getStringExtra("recordId");
        appId = getIntent().getStringExtra("appId");
        subjectId = getIntent().getStringExtra("subjectId");
        // Views must be bound before initView starts the request, because the presenter's
        // callbacks write into these views.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Starts the recorder with the subject's shoot time as its limit, under request code 10;
     * onActivityResult treats result code 2 with a localPath extra as a finished recording.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void goRecord() {
        Intent intent = new Intent(ExamingActivity.this, RecordActivity.class);
        intent.putExtra("leftTime", examDetailKemu.getShootTime());
        startActivityForResult(intent, 10);
    }

    /**
     * Starts the face check, also under request code 10, so onActivityResult tells its answer from
     * a recording by result code 1 alone.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void startCheckAuth() {
        intent = new Intent(ExamingActivity.this, CheckAuthActivity.class);
        intent.putExtra("recordType", recordType);
        startActivityForResult(intent, 10);
    }

    /**
     * First step of the loading chain: getDetail leads to onDateSuccess, which then asks for the
     * video list.
     */
    public void initView() {
        kemuDetailPresenter = new ExamKemuDetailPresenterImpl(this);
        kemuDetailPresenter.getDetail(subjectId, recordId);
    }

    @OnClick({R.id.ll_record, R.id.tv_back, R.id.tv_yaoqiu, R.id.tv_audio, R.id.rl_play, R.id.btn_submit, R.id.iv_question, R.id.ll_take_photo, 2131231189})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // When the subject needs a photo, the upload's URL must already have arrived; a
                // photo that is taken but not yet uploaded still blocks submit.
                if (examDetailKemu.getNeedPhoto() == 1) {
                    if (TextUtils.isEmpty(uploadImageUrl)) {
                        ToastUtil.showToast("请拍照上传笔试答题");
                        return;
                    }
                }
                // -1 means no row is selected in the adapter.
                if (examingVideoListAdapter.getCurrentSelect() == -1) {
                    ToastUtil.showToast("请选择一个视频上传");
                } else {
                    showConfirmDialog(examingVideoListAdapter.getPath());
                }
                break;
            case R.id.iv_question:
                // The question resource is passed as one string under the "images" extra.
                intent = new Intent(ExamingActivity.this, ViewPhotosActivity.class);
                intent.putExtra("images", examDetailKemu.getQuestionRes());
                startActivity(intent);
                break;
            case R.id.ll_record:
                // Only the remaining attempt count is checked here; it is lowered later, when a
                // recording comes back.
                if (examDetailKemu.getUploadLimit() > 0) {
                    ExamingActivityPermissionsDispatcher.startCheckAuthWithPermissionCheck(ExamingActivity.this);
                } else {
                    ToastUtil.showToast("考试次数已用完");
                }

                break;
            case R.id.ll_take_photo:
                // On Android 10 and above the system camera writes into a MediaStore entry; below
                // that the TakePhoto library captures to a timestamped .png under
                // FileUtils.IMG_SAVE_PATH, compresses it and reports to takeSuccess.
                if (isAndroidQ) {
                    open();
                } else {
                    // initData must run first, since it fills takePhoto and compressConfig used
                    // below.
                    initData();
                    // createInstance runs before IMG_SAVE_PATH is read to build the file name.
                    FileUtils.createInstance(this);
                    final String imgSavePath = FileUtils.IMG_SAVE_PATH + new Date().getTime() + ".png";
                    File file = new File(imgSavePath);
                    /**
                     * 设置压缩和纠正窗口
                     */
                    takePhoto.onEnableCompress(compressConfig, true);
                    takePhoto.onPickFromCapture(Uri.fromFile(file));
                }
                break;
            case R.id.rl_play:
                // Opens the question video in whatever installed app handles the VIEW action for
                // video types.
                intent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse(examDetailKemu.getQuestionRes());
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
                break;
            case R.id.tv_audio:
                // A tap while audio is playing pauses it. Any other tap releases the old player and
                // builds a new one, so a paused question starts again from the beginning. A source
                // that cannot be loaded leaves no player.
                if (!(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(examDetailKemu.getQuestionRes());
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        break;
                    }
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_yaoqiu:
                // Goes the record button's way: the attempt limit and the face check come first.
                onViewClicked(llRecord);
                break;
        }
    }


    /**
     * Shows the chosen video's thumbnail and name and, if a photo was uploaded, that photo; only
     * the dialog's submit button sends the exam answer.
     */
    private void showConfirmDialog(String path) {
        final Dialog dialog = new Dialog(ExamingActivity.this, R.style.DialogTheme);
        View contentView = View.inflate(ExamingActivity.this, R.layout.dialog_upload, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);                //dialog居中显示
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        ImageView ivVideo = dialog.findViewById(R.id.iv_video);
        ImageView ivImage = dialog.findViewById(R.id.iv_image);
        TextView tvVideoName = dialog.findViewById(R.id.tv_video_name);
        LinearLayout llImage = dialog.findViewById(R.id.ll_image);
        TextView tvCancle = dialog.findViewById(R.id.tv_cancle);
        TextView tvSubmit = dialog.findViewById(R.id.tv_submit);
        ivVideo.setImageBitmap(getVideoThumbnail(path));
        // Rows count from 0, so selection 0 is shown as the subject name followed by "视频1".
        tvVideoName.setText(examDetailKemu.getSubjectName() + "视频" + (examingVideoListAdapter.getCurrentSelect() + 1));
        if (TextUtils.isEmpty(uploadImageUrl)) {
            llImage.setVisibility(View.GONE);
        } else {
            // The preview loads localImagePath, the local file, even though the check above is on
            // the uploaded URL.
            Glide.with(ExamingActivity.this).load(localImagePath).into(ivImage);
        }
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Status 1 is the value onSubmitResult needs before it finishes the exam.
                kemuDetailPresenter.submit(examingVideoListAdapter.getCurrentVideoId(), 1, examingVideoListAdapter.getOriginalName(), "", uploadImageUrl);
            }
        });


    }

    /**
     * Fetches the TakePhoto instance and builds a compression config with a max pixel value of
     * 1200.
     */
    private void initData() {
        takePhoto = getTakePhoto();
        compressConfig = new CompressConfig.Builder()
                .setMaxPixel(1200)
                .create();
    }

    /**
     * 压缩后的图片路径
     */
    String localImagePath;

    /**
     * TakePhoto calls this with the compressed file; it is shown at once and uploaded, with the
     * outcome arriving in onUploadSuccess.
     */
    @Override
    public void takeSuccess(TResult result) {
        localImagePath = result.getImage().getPath();
        ivResult.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getPath()));
        kemuDetailPresenter.uploadImage(this, localImagePath);


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Fills the screen from the loaded details, builds the adapter over the shared list and only
     * then asks for the videos, so onVideoListSuccess always finds an adapter to notify.
     */
    @Override
    public void onDateSuccess(ExamDetailKemu examDetailKemu) {

        this.examDetailKemu = examDetailKemu;

        subjectId = this.examDetailKemu.getSubjectId();
        tvTimeLeft.setText(this.examDetailKemu.getExamEndTime());
        tvKemu.setText(this.examDetailKemu.getSubjectNo() + "    ");
        tvName.setText(this.examDetailKemu.getSubjectName());

        tvNeirong.setText(Html.fromHtml(this.examDetailKemu.getContent()));

        tvYaoqiu.setText(Html.fromHtml(this.examDetailKemu.getExamRequire()));

        // 90 s shows "1分钟30秒", 120 s "2分钟" and 45 s "45秒".
        if (this.examDetailKemu.getShootTime() >= 60) {
            tvTime.setText(this.examDetailKemu.getShootTime() / 60 + "分钟"
                    + (this.examDetailKemu.getShootTime() % 60 > 0 ? this.examDetailKemu.getShootTime() % 60 + "秒" : ""));
        } else {
            tvTime.setText(this.examDetailKemu.getShootTime() + "秒");
        }


        tvRecordTime.setText(this.examDetailKemu.getUploadLimit() + "");
        rvVideos.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a row plays that row's video in an external player.
        examingVideoListAdapter = new ExamingVideoListAdapter(this, this.examDetailKemu.getSubjectName(), videoRecordResArrayList, new OnItemClickListener() {
            @Override
            public void OnItemClicked(int position) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(examingVideoListAdapter.getPath(position)), "video/mp4");
                startActivity(intent);
            }
        });
        rvVideos.setAdapter(examingVideoListAdapter);
        kemuDetailPresenter.getVideos(subjectId, recordId);
        tvTitle.setText(this.examDetailKemu.getProfName() + (recordType == 1 ? "（模拟考试）" : "（正式考试）"));
        // needPhoto 0 hides the whole photo block; submit requires a photo only when needPhoto is
        // 1.
        if (this.examDetailKemu.getNeedPhoto() == 0) {//不需要拍照上传
            ll_take.setVisibility(View.GONE);
        }
        tvRecordTime.setText(this.examDetailKemu.getUploadLimit()+"");
        // queType 2 shows the question as an image, 3 as audio behind the audio button and 4 as an
        // externally played video; any other value shows no question media.
        switch (this.examDetailKemu.getQueType()) {
            case 2:
                ivQuestion.setVisibility(View.VISIBLE);
                Glide.with(this).load(this.examDetailKemu.getQuestionRes()).into(ivQuestion);
                break;
            case 3:
                tvAudio.setVisibility(View.VISIBLE);
                break;
            case 4:
                rlPlay.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDateFailed(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    /**
     * An empty URL counts as a failed upload: the preview is hidden and uploadImageUrl keeps its
     * earlier value.
     */
    @Override
    public void onUploadSuccess(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            uploadImageUrl = imageUrl;
        } else {
            ivResult.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on success with video status 1. It then sets a finished flag in shared
     * preferences, asks the presenter to exit, and, if the chosen video has a local path, hands
     * name, id and path to UploadService, posts SubmitEvent and closes; with an empty path the
     * screen stays open.
     */
    @Override
    public void onSubmitResult(boolean success, int videoStatus) {
        if (success && videoStatus == 1) {
            CommonUtil.putBoolean2SP("hasfinished", true);
            ToastUtil.showToast("提交成功");

            kemuDetailPresenter.exitExam(recordType);
            if (!TextUtils.isEmpty(examingVideoListAdapter.getPath())) {
                Intent intent = new Intent(ExamingActivity.this, UploadService.class);
                intent.putExtra("videoName", examingVideoListAdapter.getOriginalName());
                intent.putExtra("videoId", examingVideoListAdapter.getCurrentVideoId());
                intent.putExtra("path", examingVideoListAdapter.getPath());
                startService(intent);
                CommonUtil.putInt2SP("recordType", recordType);
                EventBus.getDefault().post(new SubmitEvent());

                finish();
            } else {
                ToastUtil.showToast("视频文件不存在");
            }

        }
    }

    /**
     * Keeps the id for the recording started together with this request; onActivityResult reads it
     * when the recording returns.
     */
    @Override
    public void addVideoSuccess(VideoRecordRes videoRecordRes) {
        currentVideoId = videoRecordRes.getVideoId();
    }

    @Override
    public void addVideoFailed(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    /**
     * Appends rather than replaces, so each call adds its items after what the list already holds.
     */
    @Override
    public void onVideoListSuccess(ArrayList<VideoRecordRes> videoRecordResArrayList) {
        this.videoRecordResArrayList.addAll(videoRecordResArrayList);
        if (this.videoRecordResArrayList.size() > 0) {
            tvNovideo.setVisibility(View.GONE);
        }
        examingVideoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVideoListFailed(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    /**
     * Forwards to the dispatcher, which acts only on its own two request codes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ExamingActivityPermissionsDispatcher.onRequestPermissionsResult(ExamingActivity.this, requestCode, grantResults);
    }

    /**
     * Used by open(); the dispatcher ignores this code, so after granting the camera the user taps
     * the photo button again.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 100001;
    String[] permissions = {Manifest.permission.CAMERA};

    /**
     * Handles three sources: result code 1 from the face check, result code 2 from the recorder
     * and CAMERA_REQUEST_CODE from the system camera. The first two are told apart by result code
     * alone; the camera's RESULT_OK (-1) and RESULT_CANCELED (0) never equal 1 or 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            // A missing extra counts as a failed check.
            boolean authResult = data.getBooleanExtra("authResult", false);
            String reason = data.getStringExtra("reason");
            if (TextUtils.isEmpty(reason)) {
                reason = "人脸认证失败";
            }
            if (authResult) {
                ToastUtil.showToast("人脸识别通过");
                // The recorder starts and the video record is requested at the same time;
                // currentVideoId is filled only when addVideoSuccess arrives, and the recording
                // branch below reads it.
                ExamingActivityPermissionsDispatcher.goRecordWithPermissionCheck(ExamingActivity.this);
                kemuDetailPresenter.addVideoRecord(appId, subjectId, recordId);
            } else {
                ToastUtil.showToast(reason);
            }
        } else if (resultCode == 2) {
            localPath = data.getStringExtra("localPath");
            tvNovideo.setVisibility(View.GONE);
            // Each returned recording uses one attempt; a limit of 3 drops to 2 and the counter
            // shows "2".
            examDetailKemu.setUploadLimit(examDetailKemu.getUploadLimit() - 1);
            tvRecordTime.setText("" + examDetailKemu.getUploadLimit());
            File file = new File(localPath);
            String fileName = file.getName();
            // The recording is saved locally with upload status 0 and listed before it is
            // submitted with status 0; its file name doubles as the original name.
            VideoRecordRes videoRecordRes = new VideoRecordRes();
            videoRecordRes.setVideoId(currentVideoId);
            videoRecordRes.setOriginalName(fileName);
            videoRecordRes.setLocalPath(localPath);
            videoRecordRes.setUploadStatus(0);
            videoRecordRes.setRecordType(recordType);
            videoRecordRes.save();
            videoRecordResArrayList.add(videoRecordRes);
            examingVideoListAdapter.notifyDataSetChanged();
            kemuDetailPresenter.submit(videoRecordRes.getVideoId(), 0, fileName, "", "");
        }
        // Checked apart from the result-code branches above, since the camera answers with
        // RESULT_OK or RESULT_CANCELED rather than 1 or 2.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                ivResult.setImageURI(mCameraUri);

                // The content URI is turned into a file path for the upload.
                localImagePath = Uri2PathUtil.getRealPathFromUri(this, mCameraUri);
                Log.e("examing", "uploadpath = " + localImagePath);
                kemuDetailPresenter.uploadImage(this, localImagePath);
            } else {
                ToastUtil.showToast("取消");


            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only once the audio button has been tapped and loading succeeded.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * 0x10 is 16, distinct from request code 10 used by the face check and recorder.
     */
    private static final int CAMERA_REQUEST_CODE = 0x10;
    private Uri mCameraUri;
    /**
     * VERSION_CODES.Q is API level 29, Android 10.
     */
    private boolean isAndroidQ = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;

    /**
     * Without the camera permission it only asks for it and returns. With it, it starts the system
     * camera writing into a new MediaStore entry, and does nothing if no camera app resolves or
     * the entry cannot be created.
     */
    private void open() {//打开系统相机
        // 检查相机权限
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CODE);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //跳转到 系统的拍照界面
            if (intent.resolveActivity(getPackageManager()) != null) {
                mCameraUri = createImageUri();
                if (mCameraUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri); //保存拍照结果到 mCameraUri
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                }

            }
        }

    }

    /**
     * Inserts an empty image row so the camera has a target URI, on external storage when mounted
     * and internal otherwise; insert can return null, which open checks.
     */
    private Uri createImageUri() {//创建图片地址uri,用于保存拍照后的照片 Android 10以后使用这种方法
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            return this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return this.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }


    /**
     * Returns a frame from the video, or null when the path cannot be read; errors are logged,
     * never thrown, and the retriever is released on every path.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}
