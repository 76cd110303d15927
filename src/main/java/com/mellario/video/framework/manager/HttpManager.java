/*
 * Sends signed requests to the app's server and downloads files, both through one shared
 * OkHttpClient held by a lazily created singleton. startRequest builds headers for timestamp,
 * signature, version, device id and device info. It posts a form when parameters are given and
 * sends a GET otherwise. It then blocks until the body arrives and returns it as a string, or an
 * empty string on an I/O error. download instead queues the call on OkHttp's own threads and
 * streams the body to a file, reporting progress, success or failure to a listener from those
 * threads.
 */
package com.mellario.video.framework.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valmenix.video.utils.PLog;
import com.mellario.video.framework.utils.DeviceUtil;
import com.mellario.video.framework.utils.SignUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static HttpManager mInstance;
    private final static String HEAD_CONTENT_TYPE = "Content-Type";
    private final static String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    // http头
    public static String HEAD_TIMESTAMP = "timestamp";
    public static String HEAD_SIGN = "sign";
    public static String HEAD_UID = "uid";
    public static String HEAD_VERSION = "version";
    public static String HEAD_TYPE = "type";
    public static String HEAD_DID = "did";
    public static String HEAD_DINFO = "dinfo";
    public static String HEAD_SIMULATION = "simulation";

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * One client serves all calls, so requests share its connection pool and dispatcher.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Blocks the calling thread until the whole response body has been read.
     */
    public String startRequest(String url, Context context, HashMap<String, String> paramsMap, String uid, boolean isSimulation) {
        // The sign header is computed from this same timestamp string.
        String timestamp = SignUtils.getTimeStamp() + "";
        String sign = SignUtils.getSign(timestamp);
        String version = SignUtils.getVersionCode(context);

        String did = DeviceUtil.getIMEIDeviceId(context);//设备的唯一识别号（IMEI）
        String deviceBrand = DeviceUtil.getDeviceBrand();
        String deviceModel = DeviceUtil.getDeviceModel();
        int androidVersion = Build.VERSION.SDK_INT;
        int apnType = DeviceUtil.getAPNType(context);
        // Device info joins brand, model, SDK level and network type with commas, and any network
        // other than Wi-Fi is labeled 4G. For example, a Wi-Fi device on SDK 30 gives
        // "Brand,Model,30,WIFI".
        String dinfo = String.format(Locale.CHINA, "%s,%s,%d,%s", deviceBrand, deviceModel, androidVersion, apnType == DeviceUtil.NETWORK_WIFI ? "WIFI" : "4G");
        PLog.i("startRequest timestamp = " + timestamp + ",sign = " + sign + ", version = " + version + ", url = " + url);
        //创建请求体
        FormBody.Builder builder = null;
        // A null map selects GET; any non-null map, even an empty one, selects POST with a form
        // body.
        if (paramsMap != null) {
            builder = new FormBody.Builder();
            Iterator<String> iterator = paramsMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = paramsMap.get(key);
                // Entries with null values are left out of the form.
                if (value != null) {
                    builder.add(key, value);
                }
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        // Every request carries these headers, with type always set to 1.
        requestBuilder.url(url).addHeader(HEAD_TIMESTAMP, timestamp).addHeader(HEAD_SIGN, sign).addHeader(HEAD_VERSION, version).addHeader(HEAD_TYPE, "1").addHeader(HEAD_DID, did).addHeader(HEAD_DINFO, dinfo).addHeader(HEAD_CONTENT_TYPE, CONTENT_TYPE_JSON);

        if (builder != null) {
            requestBuilder.post(builder.build());
        }else{
            requestBuilder.get();
        }
        // The uid header is added only for a non-empty uid.
        if (!TextUtils.isEmpty(uid)) {
            requestBuilder.addHeader(HEAD_UID, uid);
        }
        Request request = requestBuilder.build();
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            // The body is returned whatever the HTTP status, so an error page comes back as the
            // response text.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; AliYunFaceManager treats this empty string as a
        // failed parse.
        return "";
    }

    /**
     * Shortcut that passes isSimulation as false.
     */
    public String startRequest(String url, Context context, HashMap<String, String> paramsMap, String uid) {
        return startRequest(url, context, paramsMap, uid, false);
    }

    /**
     * 下载文件到指定路径
     *
     * @param saveDir   保存路径
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        // Plain request with no signing headers; the URL is fetched as given.
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the call on OkHttp's dispatcher threads, so every listener method is
        // invoked off the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // 2 KB buffer for each read and write in the copy loop.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // An error status (e.g. 404) carries an error page, not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    // saveDir is used as the full file path, not a directory, and an existing file
                    // at that path is overwritten.
                    File file = new File(saveDir);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // read returns -1 at the end of the stream, which ends the copy.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes written so far. For example, sum 512 with total 2048
                        // gives 25. Without a content length (total -1) there is none to report.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (total > 0) {
                            listener.onDownloading(progress);
                        }
                    }
                    // Flushed before success is reported; the success callback receives the
                    // absolute path of the written file.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    // Catches the non-success status thrown above as well as stream and file
                    // errors, and a partly written file is left in place.
                    listener.onDownloadFailed(e);
                } finally {
                    // Each stream is closed in its own try, so a failure closing one does not skip
                    // the other; close errors are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * @param dir 目录路径
     * @return 返回目录绝对路径
     */
    private String isExistDir(String dir) throws IOException {
        // 下载位置
        File downloadFile = new File(dir);
        // mkdirs returns false when the directory already exists or can't be made, and
        // createNewFile is then tried on the same path.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * @param url 地址
     * @return 返回名称
     */
    private String getNameFromUrl(String url) {
        // Returns the text after the last slash; a URL without a slash comes back whole, since
        // lastIndexOf gives -1 and substring then starts at 0.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Callbacks arrive on OkHttp's threads. onDownloading comes at most once per buffer read, and
     * only when the content length is known.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String file);

        /**
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
