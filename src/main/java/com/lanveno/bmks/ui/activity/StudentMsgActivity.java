/*
 * Collects and submits a student's exam registration details: province, candidate number, subject
 * category (aos), school, two uploaded images, the student's phone and the parent's details.
 * onCreate asks the presenter for the existing record, and onStudentIdSuccess either pre-fills the
 * form or locks it. Each image is taken by camera or picked from the gallery, shown as a preview
 * and uploaded. The returned URL is stored in imageUrlExam or imageUrlFace according to
 * selectType, which must be set before the picker starts. On submit, InputOK checks the fields in
 * order, presenter.submitAuth sends them, and a successful submit posts EventBus events and closes
 * the screen.
 */
package com.lanveno.bmks.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.lanveno.bmks.adapter.AosListAdapter;
import com.lanveno.bmks.event.AuthSuccess;
import com.lanveno.bmks.event.H5AuthSuccess;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.AuthRes;
import com.lanveno.bmks.ui.model.Province;
import com.lanveno.bmks.ui.presenter.StudentMsgPresenter;
import com.lanveno.bmks.ui.presenter.impl.StudentPresenterImpl;
import com.lanveno.bmks.ui.view.StudentMsgView;
import com.lanveno.bmks.utils.ActivityUtil;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.FileUtils;
import com.lanveno.bmks.utils.StatusUtils;
import com.lanveno.bmks.utils.ToastUtil;
import com.lanveno.bmks.utils.Uri2PathUtil;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends TakePhotoActivity, so gallery picks and pre-Android-Q captures come back through
 * takeSuccess, while the Android Q camera path comes back through onActivityResult.
 */
public class StudentMsgActivity extends TakePhotoActivity implements StudentMsgView {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_shengfen)
    TextView tvShengfen;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.iv_upload_1)
    ImageView ivUpload1;
    @BindView(R.id.et_school)
    EditText etSchool;
    @BindView(R.id.et_tall)
    EditText etTall;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.iv_upload_2)
    ImageView ivUpload2;
    @BindView(R.id.et_user_phone)
    EditText etUserPhone;
    @BindView(R.id.et_parent_name)
    EditText etParentName;
    @BindView(R.id.et_parent_phone)
    EditText etParentPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    @BindView(R.id.tv_ignore)
    TextView tvIgnore;
    @BindView(R.id.ll_select_sheng)
    LinearLayout llSelectSheng;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_parent_type1)
    TextView tvParentType1;
    @BindView(R.id.tv_parent_type2)
    TextView tvParentType2;
    @BindView(R.id.tv_parent_type3)
    TextView tvParentType3;
    @BindView(R.id.et_parent_type3)
    EditText etParentType3;
    @BindView(R.id.iv_upload_1_preview)
    ImageView ivUpload1Preview;
    @BindView(R.id.iv_upload_2_preview)
    ImageView ivUpload2Preview;
    /**
     * Null until a province is picked in SelectProvinceActivity or rebuilt from AuthRes; in the
     * rebuilt case it holds only the id and name.
     */
    Province province;
    @BindView(R.id.lay_subject)
    LinearLayout laySubject;
    /**
     * Parent relation code, "1", "2" or "3", matching whichever of the three relation tabs is
     * selected; it is "1" from onCreate until changed.
     */
    private String mRelate;
    /**
     * String form of the chosen aos value, or null when none is chosen; it is cleared whenever a
     * different province is picked.
     */
    private String mAos;
    /**
     * Options for the subject popup; while it is null, tapping lay_subject only shows a toast.
     */
    private List<Province.AosBean> aosList;

    private static final int CAMERA_REQUEST_CODE = 16;
    private static final int PROVINCE_REQUEST_CODE = 17;
    private static final int MY_PERMISSIONS_REQUEST_CODE = 100001;
    /**
     * Chooses the camera path when "take photo" is tapped: a MediaStore URI plus the system camera
     * on Android Q and later, or TakePhoto capture into a file on older versions.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    String[] permissions = {Manifest.permission.CAMERA};
    private Uri mCameraUri;
    private TakePhoto takePhoto;

    private StudentMsgPresenter studentMsgPresenter;
    private String studentId;
    private int selectType;   //   0:上传高考报名证  1:考生免冠照
    /**
     * When true, onSubmitSuccess also posts H5AuthSuccess before the AuthSuccess event.
     */
    private boolean refreshH5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.setStatusBarFullTransparent(this);
        StatusUtils.setFitSystemWindow(false, this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_student_msg);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Extras may be absent, and then refreshH5 stays false.
        if (bundle!=null){
            refreshH5 = bundle.getBoolean("refreshH5", false);
        }
        // Starts with the first relation tab selected so that mRelate always holds a value before
        // submit.
        tvParentType1.setSelected(true);
        mRelate = "1";
        studentMsgPresenter = new StudentPresenterImpl(this);
        // Asks for the existing record; onStudentIdSuccess is the view callback where the form is
        // filled from it.
        studentMsgPresenter.getStudentId();
        // compressConfig caps images at 1200 pixels; it must be built here because the pre-Q
        // capture path passes it to TakePhoto.
        compressConfig = new CompressConfig.Builder().setMaxPixel(1200).create();
        tvTitle.setText("考生信息");
    }

    @OnClick({R.id.tv_back, R.id.tv_question_mark0, R.id.iv_upload_1, R.id.ll_select_sheng, R.id.iv_upload_2, R.id.btn_finish,
            R.id.tv_ignore, R.id.tv_question_mark, R.id.tv_parent_type1, R.id.tv_parent_type2, R.id.tv_parent_type3,R.id.lay_subject})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // This case falls through into tv_question_mark0, so both help icons open the same
            // page. When a province is known, "&provinceId=" plus its id is appended to the URL;
            // otherwise the bare URL is used.
            case R.id.tv_question_mark:
                //什么是考生号
            case R.id.tv_question_mark0:
                ActivityUtil.goToWeb(StudentMsgActivity.this, Url.cardInfo()+(province!=null?"&provinceId="+province.getProvinceId():""), "考生号说明");
                break;
            case R.id.iv_upload_1:
                //上传高考报名证
                selectType = 0;
                showOnlineDialog();
                break;
            case R.id.ll_select_sheng:
                Intent provinceIntent = new Intent(this, SelectProvinceActivity.class);
                startActivityForResult(provinceIntent, PROVINCE_REQUEST_CODE);
                break;
            case R.id.iv_upload_2:
                //上传免冠照
                selectType = 1;
                // The portrait skips the camera/gallery dialog and goes straight to the gallery;
                // TakePhoto is created lazily and then reused.
                if (takePhoto == null) {
                    takePhoto = getTakePhoto();
                }
                takePhoto.onPickFromGallery();
                break;
            case R.id.btn_finish:
                // 提交，完成
                String studentNo = etNum.getText().toString().trim();
                String graduated = etSchool.getText().toString().trim();
                String height = etTall.getText().toString().trim();
                String weight = etWeight.getText().toString().trim();
                String telephone = etUserPhone.getText().toString().trim();
                String parentName = etParentName.getText().toString().trim();
                String parentMobile = etParentPhone.getText().toString().trim();
                String relateRemark = etParentType3.getText().toString().trim();
                String homeAddress = etAddress.getText().toString().trim();

                // The two image arguments are the uploaded URLs, not local paths; they stay empty
                // until an upload succeeds or a record is pre-filled.
                if (InputOK(mAos,telephone,relateRemark,homeAddress,studentNo,graduated,parentName,parentMobile,imageUrlExam,imageUrlFace)){
                    // province.getProvinceId() is only reached after InputOK has seen a non-empty
                    // province label, and that label is only ever set together with province.
                    studentMsgPresenter.submitAuth(mAos, telephone, mRelate, relateRemark,
                            homeAddress, studentId, province.getProvinceId(), "1", studentNo, graduated, parentName, parentMobile, height, weight,imageUrlExam,imageUrlFace);
                }
                break;
            case R.id.tv_ignore:
                //忽略，下次再填
                finish();
                break;
            case R.id.tv_parent_type1:
                tvParentType1.setSelected(true);
                tvParentType2.setSelected(false);
                tvParentType3.setSelected(false);
                // Picking relation 1 or 2 clears the "other" remark; picking 3 keeps whatever is
                // typed there.
                mRelate = "1";
                etParentType3.setText("");
                break;
            case R.id.tv_parent_type2:
                tvParentType1.setSelected(false);
                tvParentType2.setSelected(true);
                tvParentType3.setSelected(false);
                mRelate = "2";
                etParentType3.setText("");
                break;
            case R.id.tv_parent_type3:
                tvParentType1.setSelected(false);
                tvParentType2.setSelected(false);
                tvParentType3.setSelected(true);
                mRelate = "3";
                break;
            case R.id.lay_subject:
                // Subjects depend on the province, so the list exists only after a province has
                // been chosen or pre-filled.
                if (aosList!=null){
                    showAosPop();
                }else{
                    ToastUtil.showToast("请选择高考省份");
                }
                break;
            default:
        }
    }

    /**
     * 选择科目
     */
    private void showAosPop(){
        if (aosList!=null){
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The popup is 100dp wide and 40dp tall per option, so three options give a 100×120dp
            // list. It is anchored under tvSubject and aligned to its right edge.
            PopupWindow popupWindow1 = new PopupWindow(recyclerView, CommonUtil.dip2px(this, 100), CommonUtil.dip2px(this, aosList.size() * 40));
            recyclerView.setBackgroundResource(R.drawable.corner_white5_bg);
            popupWindow1.setOutsideTouchable(true);
            popupWindow1.showAsDropDown(tvSubject, 0, 0, Gravity.RIGHT);
            // The adapter receives the current mAos so it can mark the selection. The chosen aos
            // is stored as a string (aos + "") so it compares equal to the string from AuthRes in
            // onStudentIdSuccess.
            recyclerView.setAdapter(new AosListAdapter(this, mAos, aosList, position -> {
                mAos = aosList.get(position).aos + "";
                tvSubject.setText(aosList.get(position).aosName);
                popupWindow1.dismiss();
            }));
        }
    }

    /**
     * The checks run in screen order and stop at the first failure, so the user sees one toast at
     * a time. The relation remark is required only when relation "3" is selected.
     */
    private boolean InputOK(String aos,String telephone,String relateRemark,String homeAddress,
                            String studentNo,String graduated,String parentName,String parentMobile,String certificate,String portrait){


        // Whether a province is chosen is judged by the label text, which is set at the same
        // points as province.
        if (TextUtils.isEmpty(tvShengfen.getText().toString())){
            ToastUtil.showToast("请选择高考省份");
            return false;
        }
        if (TextUtils.isEmpty(certificate)){
            ToastUtil.showToast("请上传高考报考证");
            return false;
        }
        if (TextUtils.isEmpty(studentNo)){
            ToastUtil.showToast("请输入考生号");
            return false;
        }
        if (TextUtils.isEmpty(aos)){
            ToastUtil.showToast("请选择科类");
            return false;
        }
        if (TextUtils.isEmpty(graduated)){
            ToastUtil.showToast("请输入毕业院校");
            return false;
        }
        if (TextUtils.isEmpty(portrait)){
            ToastUtil.showToast("请上传一寸免冠照");
            return false;
        }
        if (TextUtils.isEmpty(telephone)){
            ToastUtil.showToast("请输入本人手机号");
            return false;
        }
        if (TextUtils.isEmpty(parentName)){
            ToastUtil.showToast("请输入家长姓名");
            return false;
        }
        if (mRelate.equals("3") && TextUtils.isEmpty(relateRemark)){
            ToastUtil.showToast("请输入家长关系其他");
            return false;
        }
        if (TextUtils.isEmpty(parentMobile)){
            ToastUtil.showToast("请输入家长手机号");
            return false;
        }
        if (TextUtils.isEmpty(homeAddress)){
            ToastUtil.showToast("请输入通信地址");
            return false;
        }
        return true;
    }

    /**
     * No progress indicator is shown; both loading hooks do nothing.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    /**
     * 显示上传高考报考证弹框
     */
    private void showOnlineDialog() {
        // Builds a full-width sheet at the bottom of the screen offering camera, gallery or cancel
        // for the registration certificate.
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View inflate = View.inflate(this, R.layout.dialog_line, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The option views are looked up on the dialog after show(), because they live in the
        // inflated dialog_line layout.
        TextView tv_take = dialog.findViewById(R.id.tv_take);
        TextView tv_choose = dialog.findViewById(R.id.tv_choose);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancle);
        tv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Log.e("dzq", "isAndroidQ = " + isAndroidQ);

                // On Q, the result arrives in onActivityResult under CAMERA_REQUEST_CODE. On older
                // versions, TakePhoto writes to IMG_SAVE_PATH plus the current milliseconds and
                // ".png", for example "12345.png", and the result arrives in takeSuccess.
                if (isAndroidQ) {
                    openCamera();
                } else {
                    // FileUtils.createInstance is called before FileUtils.IMG_SAVE_PATH is read.
                    FileUtils.createInstance(StudentMsgActivity.this);
                    String time = new Date().getTime() + "";
                    String pathHead = FileUtils.IMG_SAVE_PATH+ time + ".png";

                    File file = new File(pathHead);
                    if (takePhoto == null) {
                        takePhoto = getTakePhoto();
                    }
                    takePhoto.onEnableCompress(compressConfig, true);
                    takePhoto.onPickFromCapture(Uri.fromFile(file));
                }
            }
        });
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first so it does not remain over the gallery screen.
                dialog.dismiss();
                if (takePhoto == null) {
                    takePhoto = getTakePhoto();
                }
                takePhoto.onPickFromGallery();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    CompressConfig compressConfig;

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (selectType == 0) {
            Glide.with(this).load(result.getImage().getPath()).into(ivUpload1Preview);
        } else {
            Glide.with(this).load(result.getImage().getPath()).into(ivUpload2Preview);
        }
        studentMsgPresenter.uploadImage(this,result.getImage().getPath(), selectType);
    }

    /**
     * Remote URLs of the registration certificate and the portrait; InputOK requires both, and
     * submitAuth sends them.
     */
    private String imageUrlExam,imageUrlFace;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("dzq", "requestCode = " + requestCode + "  resultCode=" + resultCode);


        if (requestCode == PROVINCE_REQUEST_CODE) {
            // The label is always updated, but subject state is reset only when the province id
            // changes, so picking the same province again keeps the chosen aos. A RESULT_OK reply
            // is expected to carry a Province under "name".
            if (resultCode == RESULT_OK) {
                Province provinceTemp = (Province) data.getSerializableExtra("name");
                tvShengfen.setText(provinceTemp.getProvinceName());
                if (province==null || !province.getProvinceId().equals(provinceTemp.getProvinceId())){
                    province = provinceTemp;
                    // This replaces any stub province built from AuthRes with the full object and
                    // its subject list.
                    aosList = province.aosList;
                    mAos = null;
                    tvSubject.setText("");
                }
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // mCameraUri was set in openCamera just before the camera was launched. It is
                // shown as the preview, then turned into a file path for the upload.
                if (selectType == 0) {
                    Glide.with(this).load(mCameraUri).into(ivUpload1Preview);
                } else {
                    Glide.with(this).load(mCameraUri).into(ivUpload2Preview);
                }

                String uploadpath = Uri2PathUtil.getRealPathFromUri(this, mCameraUri);
                Log.e("dzq", "uploadpath = " + uploadpath);
                studentMsgPresenter.uploadImage(this, uploadpath, selectType);
            } else {
                // Any result other than RESULT_OK from the camera only shows a "cancelled" toast,
                // and the stored URLs are left unchanged.
                Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
            }
        }


    }

    @Override
    public void onSubmitSuccess() {
        // Both events are posted before finish() so listeners can react while this screen closes.
        if (refreshH5){
            EventBus.getDefault().post(new H5AuthSuccess());
        }
        EventBus.getDefault().post(new AuthSuccess());
        finish();
    }

    @Override
    public void onSubmitFailed(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    @Override
    public void onUploadImageSuccess(String imgUrl, int uploadType) {
        // Each success overwrites the previous URL for that type; type 0 fills the certificate
        // URL, and any other value fills the portrait URL.
        Log.e("dzq", imgUrl+"    "+uploadType);
        ToastUtil.showToast("上传成功");
        if (uploadType == 0) {
            imageUrlExam = imgUrl;
        } else {
            imageUrlFace = imgUrl;
        }
    }

    @Override
    public void onUploadImageFailed(int uploadType) {
        ToastUtil.showToast("图片上传失败");
    }

    @Override
    public void onStudentIdSuccess(AuthRes authRes) {
        // A null record leaves the form exactly as onCreate set it up.
        if (authRes!=null){
            // A forbidden record makes the form read-only: tap targets lose clickability, text
            // fields lose focusability and both upload buttons are hidden. Submit and ignore are
            // hidden on the next lines.
            if (authRes.forbidden){
                llSelectSheng.setClickable(false);
                ivUpload1.setVisibility(View.GONE);
                etNum.setFocusable(false);
                etNum.setFocusableInTouchMode(false);
                laySubject.setClickable(false);
                etSchool.setFocusable(false);
                etSchool.setFocusableInTouchMode(false);
                ivUpload2.setVisibility(View.GONE);
                etTall.setFocusable(false);
                etTall.setFocusableInTouchMode(false);
                etWeight.setFocusable(false);
                etWeight.setFocusableInTouchMode(false);
                etUserPhone.setFocusable(false);
                etUserPhone.setFocusableInTouchMode(false);
                etParentName.setFocusable(false);
                etParentName.setFocusableInTouchMode(false);
                tvParentType1.setClickable(false);
                tvParentType2.setClickable(false);
                tvParentType3.setClickable(false);
                etParentType3.setFocusable(false);
                etParentType3.setFocusableInTouchMode(false);
                etParentPhone.setFocusable(false);
                etParentPhone.setFocusableInTouchMode(false);
                etAddress.setFocusable(false);
                etAddress.setFocusableInTouchMode(false);
            }
            btnFinish.setVisibility(authRes.forbidden?View.GONE:View.VISIBLE );
            tvIgnore.setVisibility(authRes.forbidden?View.GONE:View.VISIBLE);
            studentId = authRes.getStudentId();
            // Both previews are loaded even when no province is stored, but the URLs are kept for
            // submit only inside the provinceId branch.
            Glide.with(this).load(authRes.getCertificate()).into(ivUpload1Preview);
            Glide.with(this).load(authRes.getPortrait()).into(ivUpload2Preview);
            etUserPhone.setText(authRes.mobile);
            // A non-empty provinceId marks a record that already holds form data, so only then is
            // the rest of the form filled in.
            if (!TextUtils.isEmpty(authRes.getProvinceId())){
                imageUrlExam = authRes.getCertificate();
                imageUrlFace = authRes.getPortrait();
                // Rebuilds a stub Province from the id and name; the subject list comes from
                // AuthRes instead.
                province = new Province();
                province.setProvinceId(authRes.getProvinceId());
                province.setProvinceName(authRes.getProvinceName());
                tvShengfen.setText(authRes.getProvinceName());
                etNum.setText(authRes.getStudentNo());
                mAos = authRes.aos;
                Log.e("dzq","aos = "+mAos);
                aosList = authRes.aosList;
                // The subject label is found by comparing the stored aos string with each option's
                // aos in string form; with no match, the label stays empty.
                if (mAos!=null && aosList!=null){
                    for (Province.AosBean aos : aosList) {
                        if (mAos.equals(aos.aos+"")){
                            tvSubject.setText(aos.aosName);
                            break;
                        }
                    }
                }
                etSchool.setText(authRes.getGraduated());
                // A height or weight of 0 is treated as unset, and the field is left blank.
                if (authRes.getHeight()!=0){
                    etTall.setText(authRes.getHeight()+"");
                }
                if (authRes.getWeight()!=0){
                    etWeight.setText(authRes.getWeight()+"");
                }
                etParentName.setText(authRes.parentName);
                // performClick runs onViewClicked so that the tab highlights match the stored
                // relation. For "3", the remark is set after the click, and that click does not
                // clear it.
                if (authRes.relate!=null){
                    mRelate = authRes.relate;
                    if (mRelate.equals("1")){
                        tvParentType1.performClick();
                    }else if (mRelate.equals("2")){
                        tvParentType2.performClick();
                    }else if (mRelate.equals("3")){
                        tvParentType3.performClick();
                        etParentType3.setText(authRes.relateRemark);
                    }
                }
                etParentPhone.setText(authRes.parentMobile);
                etAddress.setText(authRes.homeAddress);

            }

        }
    }


    private void openCamera() {
        // Without camera permission, this only requests it and returns without launching the
        // camera, so the user has to tap again.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(StudentMsgActivity.this, permissions, MY_PERMISSIONS_REQUEST_CODE);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app handles ACTION_IMAGE_CAPTURE, nothing happens.
            if (intent.resolveActivity(getPackageManager()) != null) {
                mCameraUri = createImageUri();
                // When no MediaStore entry could be created, the camera is not launched.
                if (mCameraUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                    //写入
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Inserts an empty MediaStore image row to get a URI the camera can write to. It uses external
     * storage when that is mounted and internal storage otherwise, and the insert may return null.
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }
}
