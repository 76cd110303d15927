/*
 * Runs an identity face check as soon as the screen opens. It shows a loading indicator and asks
 * AliYunFaceManager for a token for Consts.UID. A non-empty token goes to RPVerify.start. An
 * AUDIT_PASS result triggers a server status check, which posts event 8 and finishes on status 1.
 * Other audit results and failed status checks show a toast and finish. On API 26 only,
 * translucent or floating windows have their fixed orientation cleared by reflection, and runtime
 * orientation requests are ignored, because such windows cannot lock orientation on that release.
 */
package com.valmenix.fzai.exam.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.security.realidentity.ALRealIdentityCallbackExt;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.valmenix.fzai.exam.R;
import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.base.BaseUIActivity;
import com.mellario.video.framework.event.EventManager;
import com.mellario.video.framework.manager.AliYunFaceManager;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.ToastUtil;
import com.mellario.video.framework.view.AVLoadingIndicatorView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FaceAuthActivity extends BaseUIActivity {

    private AVLoadingIndicatorView mLoadingView;

    public static void startFaceActivity(Activity activity) {
        activity.startActivity(new Intent(activity,FaceAuthActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The reset must happen before super.onCreate, because the orientation is validated during
        // that call on API 26; doing it afterward would be too late.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                // The result is only logged; on failure onCreate carries on with the orientation
                // unchanged.
                boolean result = fixOrientation();
                PLog.e("onCreate fixOrientation when Oreo, result = " + result);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_auth);
        initView();
        mLoadingView.show();
        startFaceAuth();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating theme the request is dropped silently so it
        // cannot hit the same error; every other case passes through to the framework.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                PLog.e("avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 只有非透明的Activity才能指定orientation，否则会报错。
     * 8.0版本的Theme中设置了
     * <item name="android:windowIsTranslucent">false</item>
     * <item name="android:windowIsFloating">false</item>
     * 不能指定屏幕方向
     */
    private boolean fixOrientation() {
        try {
            // Reads the private mActivityInfo that Activity holds for itself; a missing field or
            // access error is caught below and reported as false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            // SCREEN_ORIENTATION_UNSPECIFIED drops the fixed orientation that would fail on API 26.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }



    /**
     * 8.0之前，判断SDK最低版本为26时，不要直接反射ActivityInfo#isTranslucentOrFloating这个方法。
     * 否则在getActivityOptions和convertToTranslucent方法中抛出IllegalArgumentException
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            // Fetches the hidden Window styleable array and resolves it against this activity's
            // theme, then calls the static ActivityInfo.isTranslucentOrFloating on it; any
            // reflection failure leaves result false, which turns both orientation workarounds
            // off.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            @SuppressLint("PrivateApi") Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
            ta.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void startFaceAuth() {
        AliYunFaceManager.getInstance().getAliYunToken(new AliYunFaceManager.OnGetTokenListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onGetToken(String token) {
                PLog.i("onGetToken token empty = " + TextUtils.isEmpty(token));
                // A null or empty token only shows a toast; the activity is not finished on this
                // path.
                if (!TextUtils.isEmpty(token)) {
                    RPVerify.start(FaceAuthActivity.this, token, getRPListener());
                } else {
                    ToastUtil.showTextToast(FaceAuthActivity.this,"获取阿里云token失败，请检查uid");
                }
            }
        },Consts.UID, FaceAuthActivity.this);
    }

    private RPEventListener getRPListener() {
        return new RPEventListener() {

            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                //在这里处理认证的结果
                if (auditResult == RPResult.AUDIT_PASS) {
                    ToastUtil.showTextToast(FaceAuthActivity.this, "正在查询认证状态，请稍等...");
                    startCheckStatus();
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    ToastUtil.showTextToast(FaceAuthActivity.this,"认证失败，重稍后重试");
                    finish();
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    ToastUtil.showTextToast(FaceAuthActivity.this,"认证失败，重稍后重试");
                    finish();
                }
            }
        };
    }

    private ALRealIdentityCallbackExt getALRealIdentityCallbackEX() {
        return new ALRealIdentityCallbackExt() {
            @Override
            public void onBiometricsStart() {
                PLog.i("onBiometricsStart 活体页面开始");
            }

            @Override
            public void onBiometricsStop(boolean isBiometricsSuc) {
                PLog.i("onBiometricsStop 活体页面结 isBiometricsSuc = " + isBiometricsSuc);
            }

            @Override
            public void onAuditResult(ALRealIdentityResult alRealIdentityResult, String s) {
                PLog.i("onAuditResult ALRealIdentityResult = " + alRealIdentityResult.audit + ", s = " + s);
                // An audit value of 1 is handled like AUDIT_PASS and starts the status check; any
                // other value shows the failure toast and finishes.
                if (alRealIdentityResult.audit == 1) {
                    PLog.i("检测到人体,开始检查结果");
                    ToastUtil.showTextToast(FaceAuthActivity.this,"正在查询认证状态，请稍等...");
                    startCheckStatus();
                } else {
                    ToastUtil.showTextToast(FaceAuthActivity.this, "认证失败，重稍后重试");
                    finish();
                }
            }
        };
    }

    private void startCheckStatus() {
        ToastUtil.showTextToast(FaceAuthActivity.this, "正在查询，请稍等...");
        // The check is asynchronous and both branches finish the activity. Only verifyStatus 1
        // counts as success and posts event 8 for listeners elsewhere; 0, 2 or any other value is
        // a failure.
        AliYunFaceManager.getInstance().checkAuthStatus(new AliYunFaceManager.OnCheckAuthResultListener() {
            @Override
            public void onCheckResult(int verifyStatus) {
                PLog.i("onCheckResult verifyStatus = " + verifyStatus);
                if (verifyStatus == 1) {
                    ToastUtil.showTextToast(FaceAuthActivity.this,"认证成功");
                    EventManager.post(8);
                    finish();
                } else {
                    ToastUtil.showTextToast(FaceAuthActivity.this,"认证失败，重稍后重试");
                    finish();
                }
            }
        }, Consts.UID, FaceAuthActivity.this);
    }

    private void initView() {
        // Must run before mLoadingView.show() in onCreate, and the layout must contain
        // R.id.indicator, or show() would get a null view.
        mLoadingView = findViewById(R.id.indicator);
    }
}
