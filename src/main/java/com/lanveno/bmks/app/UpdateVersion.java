/*
 * Checks a server for a newer app build and shows an update dialog when one exists. updateDiy
 * builds an UpdateAppManager that queries Url.UPGRADE_PATH through OkGoUpdateHttpUtil. The
 * callback's parseJson turns the reply into an UpdateAppBean by comparing the server's
 * latestVersion with Constants.currentVersion. After that, hasNewApp shows the dialog, or noNewApp
 * only logs.
 */
package com.lanveno.bmks.app;

import android.app.Activity;
import android.util.Log;

import com.lanveno.bmks.net.Url;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersion {

    public static void updateDiy(Activity activity) {
        // platform=1 is the only request parameter; with setPost(false) below, the request is not
        // sent as a POST.
        Map<String, String> params = new HashMap<>();
        params.put("platform", String.valueOf(1));
        new UpdateAppManager
                .Builder()
                .setActivity(activity)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl(Url.UPGRADE_PATH)
                .handleException(e -> e.printStackTrace())
                .setPost(false)
                .setParams(params)
                .setThemeColor(0xFFFFAC5D)
                .setUpdateDialogFragmentListener(updateAppBean -> {

                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    // When success is false the defaults hold: update stays "No", the URL and log
                    // stay empty, and force stays 0. A JSONException, such as a missing success,
                    // data or latestVersion field, skips every setter below, so the bean comes
                    // back with no field set here.
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        Log.e("UpdateVersion", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean isSuccess = jsonObject.getBoolean("success");

                            String update = "No";
                            String apkurl = "";
                            String updatelog = "";
                            int force = 0;

                            if (isSuccess) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                String latestVersionStr = data.getString("latestVersion");
                                if (latestVersionStr != null) {
                                    try {
                                        // Compares numerically against the built-in version: "4"
                                        // gives 4 > 3, so "Yes", and "3" gives "No". A non-numeric
                                        // string is caught here, which leaves "No" while the
                                        // remaining fields are still read.
                                        Long latestVersion = Long.parseLong(latestVersionStr);
                                        update = latestVersion > Constants.currentVersion ? "Yes" : "No";
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // getString and getInt throw JSONException when a key is absent,
                                // which aborts the whole parse rather than just this field.
                                apkurl = data.getString("downloadUrl");
                                updatelog = data.getString("description");
                                if (updatelog != null) {
                                    // Replaces each literal backslash-n pair with a newline
                                    // character, so escaped line breaks in the description display
                                    // as separate lines.
                                    updatelog = updatelog.replace("\\n", "\n");//替换回车
                                }
                                force = data.getInt("updateForce");//是否强制更新标志位 0：不强制 1：强制
                            }

                            Log.e("UpdateVersion", "update = " + update);

                            // Only force == 1 makes the update mandatory; any other value,
                            // including the default 0, leaves it optional.
                            updateAppBean
                                    //（必须）是否更新Yes,No
                                    .setUpdate(update)
                                    //（必须）新版本号，
                                    .setNewVersion("新")
                                    //（必须）下载地址
                                    .setApkFileUrl(apkurl)
                                    //（必须）更新内容
                                    .setUpdateLog(updatelog)
                                    //是否强制更新，可以不设置
                                    .setConstraint(force == 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    // Called when the parsed bean reports an update, and shows the dialog built
                    // from that bean.
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        Log.e("UpdateVersion", "hasNewApp");
                        updateAppManager.showDialogFragment();
                    }

                    public void onBefore() {
                    }

                    public void onAfter() {
                    }

                    // No update, or a failed check, ends here with only a log line.
                    public void noNewApp(String error) {
                        Log.e("UpdateVersion", "noNewApp = " + error);
                    }
                });
    }
}
