/*
 * Uploads local files through the Qiniu SDK to a fixed host taken from Consts.BASE_URL, and
 * fetches an upload token from a server. getInstance hands out one shared instance, which holds a
 * lazily built UploadManager and a map of file paths whose uploads are in flight. upload checks
 * the save name, the in-flight map and the file, records the path, and then hands the file to the
 * SDK. Progress and the final result come back through handlers that forward them to the caller's
 * listener and clear the path. upload takes the token as an argument, and getUploadToken is the
 * shown way to get one, delivered asynchronously to its own listener.
 */
package com.mellario.video.framework.qiniu;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valmenix.video.utils.PLog;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.mellario.video.framework.utils.Consts;
import com.mellario.video.framework.utils.ContextUtils;
import com.mellario.video.framework.utils.JsonUtil;
import com.mellario.video.framework.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛
 */
public class QiNiuManager {

    /**
     * Filled once by getInstance; the private constructor stops any other instance from being
     * made.
     */
    private static QiNiuManager qiNiuManager;
    private UploadManager uploadManager;

    private static final String HEAD_CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    /**
     * Maps the path of each upload in progress to its listener. An entry is added once the checks
     * pass and removed in every branch of the completion handler, so a path can be uploaded again
     * only after its earlier upload has reported back.
     */
    private HashMap<String, OnUploadListener> mAlreadyAddUploadList = new HashMap<>();


    public static QiNiuManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (qiNiuManager == null) {
            synchronized (QiNiuManager.class) {
                if (qiNiuManager == null) {
                    qiNiuManager = new QiNiuManager();
                }
            }
        }
        return qiNiuManager;
    }

    private QiNiuManager() {
    }

    /**
     * 上传
     */
    public void upload(String uploadToken, final String uploadFilePath, String saveFileName, final OnUploadListener onUploadListener) {
        PLog.i("upload saveFileName = " + saveFileName);
        // Checked first, so a bad name fails even for a path already in progress or a missing
        // file. The listener may be null, so every callback to it is guarded.
        if (saveFileName == null || saveFileName.isEmpty()) {
            if (onUploadListener != null) {
                onUploadListener.onFailed("保存文件名称异常");
            }
            return;
        }
        // A second call for a path still in progress returns without any callback, so its listener
        // never hears from this call.
        if (mAlreadyAddUploadList.containsKey(uploadFilePath)) {
            PLog.i("upload already add to list");
            return;
        }
        File uploadFile = new File(uploadFilePath);
        // Checked before the path is recorded, so a missing file leaves no entry behind in the
        // map.
        if (!uploadFile.exists()) {
            if (onUploadListener != null) {
                onUploadListener.onFailed("本地文件不存在 " + uploadFilePath);
            }
            return;
        }

        // From here on the completion handler must remove this entry, or the path stays blocked
        // for later uploads.
        mAlreadyAddUploadList.put(uploadFilePath, onUploadListener);

        // Captured by the completion handler to log the milliseconds from this point until the SDK
        // reports the result.
        final long startTime = System.currentTimeMillis();

        try {
            new FileRecorder("directory");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both timeouts are in seconds. The config is built on every call but is used only when
        // the manager is first created. Uploads, and the SDK's zone query, go to the server of
        // Consts.BASE_URL; the SDK's usage log is not kept (nor sent).
        String upHost = Uri.parse(Consts.BASE_URL).getEncodedAuthority();
        Config.preQueryHost = upHost;
        Config.isRecord = false;
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{upHost}))
                .useHttps(false)
                .connectTimeout(90) // 连接超时，90秒
                .responseTimeout(90) // 服务器响应超时，90秒
                .build();
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }
        // Passes each progress report on with its key, so the listener sees the same key the
        // upload was saved under.
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            /**
             * 上传进度
             */
            @Override
            public void progress(String key, double percent) {
                PLog.i("progress percent = " + percent);
                if (onUploadListener != null) {
                    onUploadListener.onProgress(key, percent);
                }
            }
        };

        // Only the progress handler is set; the other options are left null or false.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                upProgressHandler, null);

        // Read before the upload starts, so the logged size is the file's size at that moment.
        final long fileSize = uploadFile.length();
        long time = new Date().getTime();
        final String fileName = TextUtils.isEmpty(saveFileName) ? "test_" + time : saveFileName;
        PLog.i("upload saveFileName = " + fileName);
        // put returns at once; the outcome arrives later through complete, which is where the path
        // is cleared and the listener told.
        uploadManager.put(uploadFile,
                fileName,
                uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                      final long endTime = System.currentTimeMillis();

                        // Success needs an OK response and a JSON body holding both key and hash.
                        // A missing field goes to the catch branch and is reported as a failure.
                        if (respInfo.isOK()) {
                            try {
                                PLog.e(jsonData.toString() + respInfo.toString());
                                PLog.i("upload jsonData = " + jsonData + ", respInfo = " + respInfo.toString());
                                PLog.i("--------------------------------UPTime/ms: " + (endTime - startTime));
                                String fileKey = jsonData.getString("key");
                                String fileHash = jsonData.getString("hash");
                                PLog.i("File Size: " + Tools.formatSize(fileSize));
                                PLog.i("File Key: " + fileKey);
                                PLog.i("File Hash: " + fileHash);
                                PLog.i("X-Reqid: " + respInfo.reqId);
                                PLog.i("X-Via: " + respInfo.xvia);
                                PLog.i("--------------------------------" + "\n" + "上传成功");
                                mAlreadyAddUploadList.remove(uploadFilePath);
                                if (onUploadListener != null) {
                                    onUploadListener.onSuccess();
                                }
                            } catch (JSONException e) {
                                PLog.e("upload", e);
                                mAlreadyAddUploadList.remove(uploadFilePath);
                                if (onUploadListener != null) {
                                    onUploadListener.onFailed(e.getMessage());
                                }
                                Toast.makeText(ContextUtils.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                                PLog.i("--------------------------------" + "\n" + "上传失败");
                            }
                        } else {
                            PLog.i(respInfo.toString());
                            // Posted to the main looper, so the toast shows no matter which thread
                            // runs complete.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showTextToast(ContextUtils.getContext(), "resp = " + respInfo.toString());
                                }
                            });
                            if (jsonData != null) {
                                PLog.i(jsonData.toString());
                            }
                            mAlreadyAddUploadList.remove(uploadFilePath);
                            if (onUploadListener != null) {
                                // The listener gets the SDK's error text, not the JSON body, which
                                // is only logged.
                                onUploadListener.onFailed(respInfo.error);
                            }
                            PLog.i("--------------------------------" + "\n" + "上传失败");
                        }
                    }
                },
                uploadOptions
                );
    }

    /**
     * 上传
     */
    public void upload(String uploadToken, final String uploadFilePath, String saveFileName) {
        // Same upload with no listener: progress and results are only logged or shown as toasts.
        upload(uploadToken, uploadFilePath, saveFileName, null);
    }

    /**
     * 上传接口
     */
    public interface OnUploadListener {

        /**
         * 上传成功
         */
        void onSuccess();

        /**
         * 上传进度
         */
        void onProgress(String key, double percent);

        /**
         * Called once per failed upload, with a message: a bad save name, a missing local file, a
         * JSON error's text or the SDK's error.
         */
        void onFailed(String err);
    }


    /**
     * 获取上传凭证
     */
    public void getUploadToken(OnGetTokenListener onGetTokenListener) {
        // Each reply goes to the listener of its own request; it gets null when no token came.
        OkHttpClient client = new OkHttpClient();
        // A plain GET; the Content-Type header is sent even though there is no body.
        Request request = new Request.Builder()
                .url(Consts.URL_GET_QINIU_TOKEN)
                .method("GET", null)
                .addHeader(HEAD_CONTENT_TYPE, CONTENT_TYPE_JSON)
                .build();

        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's own threads, so both callbacks, and so the token
        // listener, run off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PLog.e("onFailure = " + e.toString());
                onGetTokenListener.getToken(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With a null body the listener is never called for this request.
                if (response.body() != null) {
                    String data = response.body().string();
                    PLog.i("onResponse");

                    // The parsed reply's data field is taken as the token; a null parse result
                    // gives the listener null.
                    QiNiuTokenResp qiNiuTokenResp = JsonUtil.parseObject(data, QiNiuTokenResp.class);

                    onGetTokenListener.getToken(qiNiuTokenResp != null ? qiNiuTokenResp.getData() : null);
                }
            }
        });
    }

    /**
     * 获取token接口
     */
    public interface OnGetTokenListener {
        /**
         * 获取上传凭证
         */
        void getToken(String token);
    }


}
