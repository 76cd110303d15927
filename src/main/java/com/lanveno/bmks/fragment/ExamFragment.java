/*
 * Shows the user's exam list and drives the steps before an exam. First a handwritten commitment
 * letter is photographed, uploaded and submitted; then every exam notice item must be checked
 * before ProjectDetailActivity opens. Requests go through the ExamPresenter created in
 * onActivityCreated, and results come back through the ExamFragmentView callbacks, which update
 * the list, the dialogs and the shared fields. An exam or test click stores the two list indices
 * and the record type and asks for a record via gotoExam. If the letter is already uploaded, the
 * click also fetches notice items, and their arrival opens the notice dialog. Photos come from a
 * MediaStore camera intent on Android Q and later and from TakePhoto below it; either way the
 * image path goes to uploadImage, whose returned URL the letter dialog submits.
 */
package com.lanveno.bmks.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.lanveno.bmks.R;
import com.lanveno.bmks.adapter.DialogReadAdapter;
import com.lanveno.bmks.adapter.KaoshiListOutAdapter;
import com.lanveno.bmks.interfaces.OnKaoshiItemClickListener;
import com.lanveno.bmks.ui.MainActivity;
import com.lanveno.bmks.ui.ViewPhotosActivity;
import com.lanveno.bmks.ui.activity.ProjectDetailActivity;
import com.lanveno.bmks.ui.model.Exam;
import com.lanveno.bmks.ui.model.GoExamRes;
import com.lanveno.bmks.ui.model.Kemu;
import com.lanveno.bmks.ui.presenter.ExamPresenter;
import com.lanveno.bmks.ui.presenter.impl.ExamPresenterImpl;
import com.lanveno.bmks.ui.view.ExamFragmentView;
import com.lanveno.bmks.utils.ActivityUtil;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.FileUtils;
import com.lanveno.bmks.utils.ToastUtil;
import com.lanveno.bmks.utils.Uri2PathUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ExamFragment extends TakePhotoFragment implements ExamFragmentView {
    private View view;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_exam)
    RecyclerView rvExam;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.ll_nodate)
    LinearLayout llNodate;
    @BindView(R.id.rl_auth)
    RelativeLayout rlAuth;

    /**
     * Cleared by each exam click and set by its gotoExamSuccess. The notice dialog's submit goes on
     * only once it is set.
     */
    private String recordId;
    /**
     * 2 after an exam click and 1 after a test click; it is sent to gotoExam and passed on to
     * ProjectDetailActivity as recordType.
     */
    private int recordType;
    /**
     * pOut indexes examArrayList and pIn indexes that exam's getExamProfList(); the notice
     * dialog's submit reads both again at tap time.
     */
    private int pIn;
    private int pOut;
    /**
     * Letter image URL set by onUploadImageSuccess and reset each time the letter dialog opens;
     * the dialog's submit stops while it is empty.
     */
    private String signOssUrl;

    /**
     * Evaluated once when the fragment is constructed; it chooses between openCamera and the
     * TakePhoto capture path.
     */
    private boolean isAndroidQ = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    /**
     * URI of the empty MediaStore row the camera app writes into, read back in onActivityResult.
     */
    private Uri mCameraUri;
    ExamPresenter examPresenter;
    TakePhoto takePhoto;
    CompressConfig compressConfig;
    Intent intent;
    private static final int MY_PERMISSIONS_REQUEST_CODE = 100001;
    private static final int CAMERA_REQUEST_CODE = 16;
    String[] permissions = new String[]{Manifest.permission.CAMERA};
    /**
     * The adapter holds this same list instance, so updates clear and refill it rather than
     * replacing it.
     */
    private ArrayList<Exam> examArrayList = new ArrayList<>();
    KaoshiListOutAdapter kaoshiListOutAdapter;

    /**
     * Both are assigned only in showSignDialog, so takeSuccess, onActivityResult and mhandler act
     * on the views of the letter dialog opened most recently.
     */
    TextView tv_uploading;
    ImageView iv_result;

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so the
     * status text is set on that thread whichever thread calls onUploadImageSuccess. Every message
     * sets the same text, whatever its what value.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            tv_uploading.setText("承诺书已上传");
        }
    };
    private LoadingFragmentDialog loadingFragmentDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bmks_fragment_exam, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initView, because initView ends by calling getExamList.
        examPresenter = new ExamPresenterImpl(this);
        loadingFragmentDialog = new LoadingFragmentDialog();
        initView();
    }

    public void initView() {
        rvExam.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh reloads the list; the spinner is stopped by onDateSuccess, onDateFailed
        // or showAuth.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                examPresenter.getExamList();
            }
        });
        kaoshiListOutAdapter = new KaoshiListOutAdapter(getActivity(), examArrayList, new OnKaoshiItemClickListener() {
            @Override
            public void OnItemClicked(int position) {
                // A tap on an outer exam item opens the commitment letter dialog for that exam.
                showSignDialog(position);
            }

            @Override
            public void OnExamClicked(int pOut, int pIn) {
                ExamFragment.this.pOut = pOut;
                ExamFragment.this.pIn = pIn;
                recordType = 2;
                recordId = null;
                // gotoExam is sent even when the letter is missing, so a record can be requested
                // although the notice dialog will not open.
                examPresenter.gotoExam(examArrayList.get(pOut).getExamProfList().get(pIn).getAppId(), recordType);
                // The notice dialog opens only when onReadDateSuccess later delivers the items;
                // without an uploaded letter the user gets a toast instead.
                if (examArrayList.get(pOut).isLetterStatus()) {
                    examPresenter.getReadList(examArrayList.get(pOut).getExamProfList().get(pIn).getProfId());
                } else {
                    ToastUtil.showToast("请先上传考试承诺书");
                }
            }

            @Override
            public void OnTestClicked(int pOut, int pIn) {
                ExamFragment.this.pOut = pOut;
                ExamFragment.this.pIn = pIn;
                // Same flow as OnExamClicked, except that the record type is 1.
                recordType = 1;
                recordId = null;
                examPresenter.gotoExam(examArrayList.get(pOut).getExamProfList().get(pIn).getAppId(), recordType);
                if (examArrayList.get(pOut).isLetterStatus()) {
                    examPresenter.getReadList(examArrayList.get(pOut).getExamProfList().get(pIn).getProfId());
                } else {
                    ToastUtil.showToast("请先上传考试承诺书");
                }
            }
        });
        rvExam.setAdapter(kaoshiListOutAdapter);
        examPresenter.getExamList();
    }

    @OnClick(R.id.tv_upload)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_upload:
                // The cast requires this fragment to be hosted by MainActivity; its auth data is
                // handed to ActivityUtil.goAuth.
                MainActivity mainActivity = (MainActivity) getActivity();
                ActivityUtil.goAuth(mainActivity, mainActivity.getAuthRes());
                break;
        }
    }


    private void showSignDialog(final int positionOut) {
        // Cleared so that a URL from an earlier upload cannot satisfy this dialog's submit check.
        signOssUrl = null;
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.dialog_sign, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setPadding takes pixels: 50 on each side keeps the full-width dialog off the screen
        // edges.
        window.getDecorView().setPadding(50, 0, 50, 0);

        dialog.show();
        iv_image = dialog.findViewById(R.id.iv_image);
        iv_result = dialog.findViewById(R.id.iv_result);
        RelativeLayout rl_take = dialog.findViewById(R.id.rl_take);
        TextView tv_cancle = dialog.findViewById(R.id.tv_cancle);
        TextView tv_submit = dialog.findViewById(R.id.tv_submit);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_uploading = dialog.findViewById(R.id.tv_uploading);
        ImageView iv_letter = dialog.findViewById(R.id.iv_letter);
        RelativeLayout rl_letter = dialog.findViewById(R.id.rl_letter);
        // The exam's letter image is shown in the dialog, and tapping it opens ViewPhotosActivity
        // with the same value under the "images" extra.
        Glide.with(this).load(examArrayList.get(positionOut).getLetterOfCommitment()).into(iv_letter);
        tv_content.setText("        我承诺遵守" + examArrayList.get(positionOut).getSchoolName() + "的网络考试要求");
        rl_letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ViewPhotosActivity.class);
                intent.putExtra("images", examArrayList.get(positionOut).getLetterOfCommitment());
                startActivity(intent);
            }
        });

        rl_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAndroidQ) {
                    openCamera();
                } else {
                    // initData runs on every tap so that takePhoto and compressConfig are set
                    // before use. The target file is named by the current time in milliseconds
                    // plus ".png", under FileUtils.IMG_SAVE_PATH.
                    initData();
                    FileUtils.createInstance(getActivity());
                    String picDir = FileUtils.IMG_SAVE_PATH + new Date().getTime() + ".png";
                    File picFile = new File(picDir);
                    takePhoto.onEnableCompress(compressConfig, true);
                    // The result arrives through takeSuccess, takeFail or takeCancel; only
                    // takeSuccess acts on it.
                    takePhoto.onPickFromCapture(Uri.fromFile(picFile));
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the check, so with no uploaded URL the flow ends here
                // and the user must reopen the dialog and take the photo again.
                dialog.dismiss();
                if (TextUtils.isEmpty(signOssUrl)) {
                    ToastUtil.showToast("请手抄承诺书并上传");
                    return;
                }
                // onSubmitLetterResult reloads the exam list when the submission succeeds and
                // shows a toast when it fails.
                examPresenter.submitLetter(examArrayList.get(positionOut).getSchoolId(), signOssUrl);
            }
        });
    }

    private void showReadDialog(final ArrayList<String> list) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.dialog_read, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.getDecorView().setPadding(50, 0, 50, 0);

        dialog.show();
        TextView tv_cancle = dialog.findViewById(R.id.tv_cancle);
        TextView tv_submit = dialog.findViewById(R.id.tv_submit);
        RecyclerView rv_read = dialog.findViewById(R.id.rv_read);
        // The adapter tracks which notice items are checked; its isAllSelect decides which branch
        // the submit takes.
        DialogReadAdapter dialogReadAdapter = new DialogReadAdapter(getActivity(), list);
        rv_read.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_read.setAdapter(dialogReadAdapter);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission needs every notice item checked and this exam's record from
                // gotoExamSuccess. readYaoqiu is fired and the activity starts without waiting for
                // its reply.
                if (dialogReadAdapter.isAllSelect() && TextUtils.isEmpty(recordId)) {
                    // With all items checked but no record yet, the dialog stays open, so submit
                    // can be tapped again once gotoExamSuccess has set recordId.
                    ToastUtil.showToast("未能进入考试，请稍后重试");
                } else if (dialogReadAdapter.isAllSelect()) {
                    dialog.dismiss();
                    // pOut and pIn are read at tap time, so they refer to the most recent exam or
                    // test click and to whatever examArrayList holds now.
                    examPresenter.readYaoqiu(examArrayList.get(pOut).getExamProfList().get(pIn).getAppId(), recordId);
                    Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                    intent.putExtra("appId", examArrayList.get(pOut).getExamProfList().get(pIn).getAppId());
                    intent.putExtra("recordId", recordId);
                    intent.putExtra("recordType", recordType);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("请勾选考试须知");
                }
            }
        });
    }

    /**
     * Gets the TakePhoto instance from the base class and builds a compress config with a
     * 1200-pixel limit.
     */
    private void initData() {
        takePhoto = getTakePhoto();
        compressConfig = new CompressConfig.Builder().setMaxPixel(1200).create();
    }

    ImageView iv_image;

    @Override
    public void takeSuccess(TResult result) {
        // This is the result of the pre-Q path: it previews the file in the letter dialog, shows
        // the uploading status and uploads the path. The URL comes back through
        // onUploadImageSuccess.
        iv_result.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getPath()));
        tv_uploading.setText("正在上传图片……");
        examPresenter.uploadImage(getActivity(), result.getImage().getPath());
    }


    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showAuth() {
        // Shown when the user must authenticate first; the refresh and load-more indicators are
        // stopped because no list will arrive.
        rlAuth.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showStudentMessage() {

    }

    @Override
    public void onDateSuccess(ArrayList<Exam> exams) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A non-empty result hides both the no-data and the auth views and replaces the list
        // contents. An empty result shows the no-data view and empties the list, but leaves the
        // auth view's visibility as it was.
        if (exams.size() != 0) {
            llNodate.setVisibility(View.GONE);
            rlAuth.setVisibility(View.GONE);
            examArrayList.clear();
            examArrayList.addAll(exams);
            kaoshiListOutAdapter.notifyDataSetChanged();
        } else {
            llNodate.setVisibility(View.VISIBLE);
            examArrayList.clear();
            kaoshiListOutAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReadDateSuccess(ArrayList<String> stringArrayList) {
        showReadDialog(stringArrayList);
    }

    @Override
    public void onDateFailed(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        ToastUtil.showToast(msg);
    }

    @Override
    public void onSubmitLetterResult(boolean result) {
        if (result) {
            examPresenter.getExamList();
        } else {
            ToastUtil.showToast("提交失败");
        }
    }

    @Override
    public void onUploadImageSuccess(String signOssUrl) {
        // The status change goes through mhandler; the URL is then stored for the letter dialog's
        // submit, and the list is reloaded.
        mhandler.sendEmptyMessage(0);
        this.signOssUrl = signOssUrl;
        examPresenter.getExamList();
    }

    @Override
    public void onUploadImageFailed() {

    }

    @Override
    public void gotoExamSuccess(GoExamRes res) {
        recordId = res.getRecordId();
    }

    @Override
    public void gotoExamFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    private void openCamera() {
        // If camera permission is missing, this call only requests it and does not launch the
        // camera.
        if (ContextCompat.checkSelfPermission(getActivity(),
                permissions[0])
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    permissions,
                    MY_PERMISSIONS_REQUEST_CODE);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app can handle the capture intent, or the MediaStore insert returns null,
            // nothing is launched and no message is shown.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // 确保摄像头可用
                mCameraUri = createImageUri();
                if (mCameraUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                    // This flag lets the camera app write into the MediaStore URI that this app
                    // created.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first so that TakePhotoFragment also receives every result; only
        // CAMERA_REQUEST_CODE is handled here.
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // 从相机获取照片
            case CAMERA_REQUEST_CODE:
                // The content URI is converted to a file path because uploadImage takes a path.
                if (resultCode == Activity.RESULT_OK) {
                    iv_result.setImageURI(mCameraUri);
                    String imagePath = Uri2PathUtil.getRealPathFromUri(getActivity(), mCameraUri);
                    tv_uploading.setText("正在上传图片……");
                    examPresenter.uploadImage(getActivity(), imagePath);
                } else {
                    Toast.makeText(getActivity(), "取消", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Inserts an empty image row and returns its URI, in external storage when it is mounted and
     * in internal storage otherwise; the camera fills the row.
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible with the saved flag set, the list is reloaded once and
        // the flag is cleared, so later shows skip the reload until the flag is set again.
        if (!hidden && CommonUtil.getBooleanFromSP("hasneworder")) {
            examPresenter.getExamList();
            CommonUtil.putBoolean2SP("hasneworder", false);
        }
    }

}
