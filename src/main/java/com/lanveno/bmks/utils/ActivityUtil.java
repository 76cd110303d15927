package com.lanveno.bmks.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.activity.StudentMsgActivity;
import com.lanveno.bmks.ui.model.AuthRes;
import com.valmenix.fzai.exam.activity.WebActivity;

/**
 * Opens the screens several places lead to.
 */
public class ActivityUtil {

    /** The page opens in the program's web screen, with title in its header. */
    public static void goToWeb(Activity activity, String url, String title) {
        WebActivity.startActivity(activity, url, title);
    }

    public static void goToUserAgreement(Activity activity) {
        goToWeb(activity, Url.userAgreement(), "用户协议");
    }

    public static void goToPrivacyPolicy(Activity activity) {
        goToWeb(activity, Url.privacyPolicy(), "隐私政策");
    }

    /**
     * Starts cls with the extras; with clearTask it becomes the only screen of the task and the
     * caller closes.
     */
    public static void openActicity(Activity activity, Class<?> cls, Bundle extras, boolean clearTask) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        if (clearTask) {
            activity.finish();
        }
    }

    /** Opens the student information form (考生信息); refreshH5 makes it tell the web page too. */
    public static void goAuth(Activity activity, int authFlag, boolean refreshH5) {
        Intent intent = new Intent(activity, StudentMsgActivity.class);
        intent.putExtra("refreshH5", refreshH5);
        activity.startActivity(intent);
    }

    public static void goAuth(Activity activity, AuthRes authRes) {
        goAuth(activity, authRes == null ? 0 : authRes.getAuthFlag(), false);
    }
}
