/*
 * Lets the user load a project's commitment text and image, photograph the copied commitment, crop
 * the photo and upload it for that project. onCreate reads the project id from the launch intent.
 * initView then wires the clicks, and loadingData fetches the commitment on a background thread
 * and fills the views on the main thread. Tapping the upload area opens a camera popup. The photo
 * result starts a crop, and the crop result stores the file path in readyUploadPath. Submit sends
 * that file as Base64; on success it posts an event carrying the project id and closes the screen.
 * onDestroy disposes both network subscriptions.
 */
package com.valmenix.fzai.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.model.BasicResponse;
import com.valmenix.fzai.exam.model.GetCommitmentResp;
import com.valmenix.fzai.exam.model.GetCommitmentResp.CommitmentInfo;
import com.valmenix.fzai.exam.test.FileUtils;
import com.valmenix.video.utils.PLog;
import com.gyf.immersionbar.ImmersionBar;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.event.MessageEvent;
import com.mellario.video.framework.helper.GlideHelper;
import com.mellario.video.framework.manager.HttpManager;
import com.mellario.video.framework.manager.UCropManager;
import com.mellario.video.framework.utils.Base64;
import com.mellario.video.framework.utils.BitmapUtils;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ExamAdmitActivity extends BaseUIActivity implements View.OnClickListener {
    /**
     * Request code passed to the camera capture call and matched in onActivityResult, where it
     * starts cropping.
     */
    private static final int REQUEST_TAKE_PHOTO = 1000;
    private static final int REQUEST_CROP = 1001;

    /**
     * The same key is used in the commitment query string and in the upload parameters.
     */
    private static final String REQ_KEY_PROJECT_ID = "projectid";
    private static final String REQ_KEY_PIC = "pic";

    private ImageView iv_commitment;
    private TextView tv_commitment;
    private ImageView iv_upload_commitment;
    private TextView tv_upload_tip;
    private ImageView iv_upload_src;
    private ImageView iv_go_back;
    private LinearLayout ll_upload_admit;
    private Button btn_submit;
    private TextView tv_title;
    private Disposable disposable;
    private Disposable uploadDisposable;
    /**
     * Stays null until a crop succeeds. Once it is set, the camera popup cannot be reopened and
     * submit is allowed.
     */
    private String readyUploadPath;//等待即将上传的准考证件

    /**
     * Stays -1 when the launch intent carries no id, and onCreate treats that as an error.
     */
    private int mProjectId = -1;//项目id
    /**
     * Set when the camera is started and read when the photo result arrives, so the cropper works
     * on the file the camera wrote rather than on anything in the result Intent.
     */
    private Uri imgUri;//拍照之后的照片地址

    public static void startActivity(Activity activity, int projectId) {
        Intent intent = new Intent(activity, ExamAdmitActivity.class);
        // The extra key must match the one onCreate reads, or the screen stops at the error toast.
        intent.putExtra("k_projectId", projectId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProjectId = getIntent().getIntExtra("k_projectId", -1);
        // Without an id, the toast is shown and onCreate returns before any layout, view binding
        // or request is set up.
        if (mProjectId == -1) {
            ToastUtil.showTextToast(this, "项目代码错误");
            return;
        }

        //设置状态栏黑色文字、图标
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        setContentView(R.layout.activity_exam_admit);
        initView();
        PLog.i("ExamAdmitActivity onCreate enter");
    }

    private void initView() {
        iv_upload_commitment = findViewById(R.id.iv_upload_commitment);
        tv_upload_tip = findViewById(R.id.tv_upload_tip);
        iv_upload_src = findViewById(R.id.iv_upload_src);
        tv_title = findViewById(R.id.tv_title);
        iv_commitment = findViewById(R.id.iv_commitment);
        tv_commitment = findViewById(R.id.tv_commitment);
        iv_go_back = findViewById(R.id.iv_go_back);
        ll_upload_admit = findViewById(R.id.ll_upload_admit);
        btn_submit = findViewById(R.id.btn_submit);

        iv_go_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ll_upload_admit.setOnClickListener(this);
        // Called last so that every view the response fills is already bound.
        loadingData();
    }

    private void loadingData() {
        // Example: project id 7 produces the commitment URL followed by "?projectid=7".
        String commitmentUrl = Consts.URL_STU_COMMITMENT + "?" + REQ_KEY_PROJECT_ID + "=" + mProjectId;
        // The request runs on a new thread and its result is delivered on the main thread. Any
        // error is mapped to an empty string. The Disposable is kept so that onDestroy can stop
        // delivery once the screen is gone.
        disposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String commitmentRespStr = HttpManager.getInstance().startRequest(commitmentUrl, ExamAdmitActivity.this, null, Consts.UID);
            emitter.onNext(commitmentRespStr);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commitmentRespStr -> paseCommitmentRsp(commitmentRespStr), throwable -> paseCommitmentRsp(""));
    }

    /**
     * An empty string, an unparsable body and an unsuccessful response all end in the same
     * network-error toast.
     */
    private void paseCommitmentRsp(String commitmentRespStr) {
        PLog.i("paseCommitmentRsp commitmentRespStr = " + commitmentRespStr);
        if (!TextUtils.isEmpty(commitmentRespStr)) {
            GetCommitmentResp getCommitmentResp = JsonUtil.parseObject(commitmentRespStr, GetCommitmentResp.class);
            if (getCommitmentResp != null && getCommitmentResp.isSuccess()) {
                CommitmentInfo commitmentInfo = getCommitmentResp.getData();
                fillData(commitmentInfo);
            } else
                ToastUtil.showTextToast(this, "网络异常，请重试");
        } else
            ToastUtil.showTextToast(this, "网络异常，请重试");
    }

    /**
     * getContent is loaded as an image URL into iv_commitment, while the title and the commitment
     * text go into the two text views.
     */
    private void fillData(CommitmentInfo commitmentInfo) {
        GlideHelper.loadUrl(this,
                commitmentInfo.getContent(), iv_commitment);
        tv_title.setText(commitmentInfo.getTitle());
        tv_commitment.setText(commitmentInfo.getCommitment());
    }

    private void showPopueWindow() {
        View view = View.inflate(this, R.layout.popupwindow_camera_upload, null);
        Button btn_pop_camera = view.findViewById(R.id.btn_pop_camera);
        Button btn_pop_cancel = view.findViewById(R.id.btn_pop_cancel);

        int width = getResources().getDisplayMetrics().widthPixels;

        // The popup spans the full screen width and a third of the screen height. Integer math is
        // used, so a 2400 px tall screen gives 800.
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;


        final PopupWindow popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //点击取消按钮
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //点击拍照按钮
        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, and its dismiss listener restores the window alpha
                // before the camera opens.
                popupWindow.dismiss();
                //路径：/storage/emulated/0/Android/data/packagename/files/Pictures
                String dirPic = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                // Naming by the current time in milliseconds puts each capture in a new file in
                // the app's pictures directory.
                String name = System.currentTimeMillis() + ".jpeg";//随机生成拍照生成图片名称
                File outputImage = new File(dirPic, name);
                // The returned Uri is kept in imgUri because onActivityResult hands that Uri, not
                // the result Intent, to the cropper.
                imgUri = UCropManager.getInstance().startCapturePic(ExamAdmitActivity.this,
                        outputImage.getAbsolutePath(), REQUEST_TAKE_PHOTO);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //窗口关闭，背景还原回去
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Undoes the 0.5 dimming applied before the popup was shown, whichever way the
                // popup closes.
                lp.alpha = 1.0F;
                getWindow().setAttributes(lp);
            }
        });

        //设置窗口外面的透明效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open.
        lp.alpha = 0.5F;
        getWindow().setAttributes(lp);

        //在activity的底部显示popwindow
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);
    }

    /**
     * Activity回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from cropping, decoding or saving is only logged. In that case
        // readyUploadPath keeps its previous value.
        try {
            // The crop result is checked first. The photo result falls through to the last branch,
            // which starts cropping when a photo was taken.
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                PLog.i("onActivityResult ucrop ok");
                //裁剪后的图片地址
                Uri cropUri = UCrop.getOutput(data);
                if (cropUri != null) {
                    String cropImgPath = cropUri.getPath();//裁剪后的图片本地路径

                    // Hides the placeholder icon and tip so that the cropped photo shown in
                    // iv_upload_src takes their place.
                    tv_upload_tip.setVisibility(View.GONE);
                    iv_upload_commitment.setVisibility(View.GONE);

                    PLog.i("onActivityResult cropImgPath = " + cropImgPath);
                    // The cropped image is run through BitmapUtils.getimage and written back over
                    // the same path. The file that is later uploaded is therefore this rewritten
                    // one, not the raw crop.
                    Bitmap bitmap = BitmapUtils.getimage(cropImgPath);
                    FileUtils.saveBitmap(bitmap, new File(cropImgPath));

                    GlideHelper.loadFile(ExamAdmitActivity.this, new File(cropImgPath), iv_upload_src);
                    iv_upload_src.setVisibility(View.VISIBLE);
                    // Setting this path enables submit and locks the upload area against another
                    // capture.
                    readyUploadPath = cropImgPath;
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // This branch matches UCrop.RESULT_ERROR for any request code, and only writes a
                // log entry.
                PLog.i("onActivityResult cropError = " + UCrop.getError(data));
            } else {
                if (REQUEST_TAKE_PHOTO == requestCode && resultCode == RESULT_OK) {
                    PLog.i("onActivityResult take photo result");
                    // Starts the cropper on the captured photo with request code
                    // UCrop.REQUEST_CROP, so its result returns to the first branch. The returned
                    // path is only logged.
                    String path = UCropManager.getInstance().startUCrop(this, imgUri,
                            UCrop.REQUEST_CROP, 1, 1);//裁剪
                    PLog.i("onActivityResult path = " + path);
                }
            }
        } catch (Exception e) {
            PLog.e("UCropManager ucrop error = " + e);
        }
    }

    /**
     * 压缩图像并保存到指定地方
     *
     * @param filePath      原图文件名
     * @param newPicSize    要压缩到的图像大小  以kb为单位
     * @param compressedPic 压缩后的文件名
     */
    public boolean compressBitmap(String filePath, int newPicSize, String compressedPic) {
        // Decodes with sampling toward 1024x720 before any quality steps. The method returns false
        // only when that decode yields null.
        Bitmap bmp = compressByResolution(filePath, 1024, 720);  //按分辨率取样压缩

        if (null == bmp) {
            return false;
        }

        // Starts at full quality. The loop below lowers quality only while the JPEG is larger than
        // newPicSize KB, that is newPicSize * 1024 bytes. A target of 0 or less keeps stepping
        // until quality reaches 0.
        int quality = 100;  //  压缩的质量0~100 。100不压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //把压缩后的数据存放到baos中 baos.toByteArray().length 为压缩后图片大小
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // 按文件大小压缩
        while (baos.toByteArray().length > newPicSize * 1024 && quality > 0) { //循环判断如果压缩后图片大小是否大于newPicSize kb

            // Each pass lowers quality by a step chosen from the current size. Example: a 1200 KB
            // result with a 200 KB target drops quality from 100 to 40, then keeps stepping while
            // it is still too large, down to quality 0 at most.
            int substractSize = setSubstractSize(baos.toByteArray().length / 1024);
            baos.reset();//重置baos即清空baos
            // Clamping at 0 ends the loop at the lowest quality even when the output never drops
            // under the target.
            quality = Math.max(quality - substractSize, 0);//每次都减substractSize
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);//把压缩后的数据存放到baos中

        }

        //将baos中的数据生成图片
        try {
            // A write failure is only printed, and the method still returns true.
            FileOutputStream fos = new FileOutputStream(new File(compressedPic));//将baos中的数据生成图片
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Recycling frees the pixel memory, so bmp must not be used after this point.
        if (bmp != null) {
            bmp.recycle();
        }

        return true;
    }


    /**
     * 按分率取样压缩
     *
     * @param w        图片宽
     * @param h        图片高
     * @return 压缩后的图片
     */
    private Bitmap compressByResolution(String filePath, int w, int h) {
        //设置BitmapFactory.Options为true 只获取图像大小
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只解码图片边沿，bitmap变量值为空，获取图像宽高

        BitmapFactory.decodeFile(filePath, newOpts);
        int imgWidth = newOpts.outWidth;//图像宽
        int imgHeight = newOpts.outHeight;//图像高

        // Integer division is used. For example, 4032x3024 gives widthRatio 3 and heightRatio 4,
        // and the smaller ratio, 3, is kept so that neither side ends up smaller than the 1024x720
        // box.
        int widthRatio = imgWidth / w;//宽度缩小比例
        int heightRatio = imgHeight / h;//高度缩小比例
        int widthHeightRatio = widthRatio >= heightRatio ? heightRatio : widthRatio;//选择缩小比例小的

        //自行选择压缩比例
        if (widthHeightRatio >= 1) {
            newOpts.inSampleSize = widthHeightRatio;//从高向低缩放 缩放比例一般为2的index次方
        } else {
            // An image smaller than 1024x720 in either dimension gives a ratio of 0 and is decoded
            // at full size.
            newOpts.inSampleSize = 1;
        }

        // This second decode applies inSampleSize and returns the real bitmap. It is null when the
        // file cannot be decoded.
        newOpts.inJustDecodeBounds = false;//恢复inJustDecodeBounds为false 以获取图像
        return BitmapFactory.decodeFile(filePath, newOpts);

    }

    /**
     * Picks the quality step from the current size in KB. Over 1000 gives 60, 751 to 1000 gives
     * 40, 501 to 750 gives 20, and 500 or less gives 10. The initial 60 is always overwritten.
     */
    private int setSubstractSize(int kbLength) {

        int substractSize = 60;
        if (kbLength > 1000) {  //1M
            substractSize = 60;
        } else if (kbLength > 750) {
            substractSize = 40;
        } else if (kbLength > 500) {
            substractSize = 20;
        } else {
            substractSize = 10;
        }

        return substractSize;
    }

    /**
     * The file is read and Base64-encoded on the background thread, then sent with the project id
     * under the "projectid" and "pic" keys. Any error reaches paseSubmitRsp as an empty string.
     */
    private void startUploadFile(String upload2ServerPath) {
        uploadDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            //需要上传服务器地址
            String postUrl = Consts.URL_SUBMIT_STU_COMMITMENT;
            HashMap<String, String> params = new HashMap<>();
            params.put(REQ_KEY_PROJECT_ID, mProjectId + "");
            String pic = Base64.fileToBase64(upload2ServerPath);//返回base64格式的图片
            params.put(REQ_KEY_PIC, pic);
            String resp = HttpManager.getInstance().startRequest(postUrl, ExamAdmitActivity.this, params, Consts.UID);
            emitter.onNext(resp);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subimitRespStr -> paseSubmitRsp(subimitRespStr), throwable -> paseSubmitRsp(""));
    }

    /**
     * The raw response is always shown in a toast. Only a parsed, successful response posts a
     * MessageEvent of type 5 with the project id as a string and then closes the screen. Otherwise
     * the screen stays open and submit can be tapped again.
     */
    private void paseSubmitRsp(String subimitRespStr) {
        PLog.i("paseSubmitRsp subimitRespStr = " + subimitRespStr);
        ToastUtil.showTextToast(this, "subimitRespStr =" + subimitRespStr);
        if (!TextUtils.isEmpty(subimitRespStr)) {
            BasicResponse basicResponse = JsonUtil.parseObject(subimitRespStr, BasicResponse.class);
            PLog.i("paseSubmitRsp basicResponse = " + basicResponse);
            if (basicResponse != null && basicResponse.isSuccess()) {
                ToastUtil.showTextToast(this, "上传成功");

                //发送eventBus
                MessageEvent event = new MessageEvent(5);
                event.setData(mProjectId + "");
                EventManager.post(event);

                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The upload area opens the camera popup only while no cropped
        // image is waiting, and submit needs that image first.
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            finish();
        } else if (id == R.id.ll_upload_admit) {
            if (!TextUtils.isEmpty(readyUploadPath)) {
                //有准考证就不能再弹出框上传
                return;
            }
            showPopueWindow();
        } else if (id == R.id.btn_submit) {
            if (TextUtils.isEmpty(readyUploadPath)) {
                ToastUtil.showTextToast(this, "请先抄写承诺书，并拍照");
                return;
            }
            startUploadFile(readyUploadPath);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing both subscriptions keeps a late response from updating views or showing toasts
        // after the activity is destroyed.
        if (disposable != null)
            disposable.dispose();
        if (uploadDisposable != null)
            uploadDisposable.dispose();
        super.onDestroy();
    }
}
