/*
 * Uploads a local file to Alibaba OSS and hands a public URL back through a listener. Each upload
 * method first calls getOss, which builds a client and creates the shared yyyyMMdd formatter on
 * first use. It then derives an object key from the formatted day and the stored user id; image
 * keys also get a timestamp and a random suffix. The put runs asynchronously: success builds the
 * URL from the same bucket and key, and failure calls the listener's onFailed and logs details.
 * Video uploads also post progress and completion events on the default EventBus.
 */
package com.lanveno.bmks.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lanveno.bmks.event.SubmitEvent;
import com.lanveno.bmks.event.UploadEvent;
import com.lanveno.bmks.event.UploadSuccessEvent;
import com.lanveno.bmks.net.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class UploadImageUtils {
    //考场上传
    private final String P_BUCKETNAME = "ew-exam";
    /**
     * Null until getOss creates it on first use, after which it is reused; every upload method
     * calls getOss before formatting, and reversing those two steps on a new instance would hit a
     * null formatter.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Bucket used only by uploadImageOpen, whose keys also start with ew/; uploadImage and
     * uploadVideo write to P_BUCKETNAME.
     */
    private final String P_BUCKETNAME_PUBLICK = "easywish";

    /**
     * Called from the OSS completion callback, with onSuccess receiving the object URL or onFailed
     * on any client or service error.
     */
    public interface OnUploadImageListener {
        void onSuccess(String url);

        void onFailed();
    }

    /**
     * Keys group uploads by day and user, while the millisecond time plus a random suffix keeps
     * two uploads in the same folder from sharing a name.
     */
    public void uploadImage(Context context, String imageName, String path, final OnUploadImageListener onUploadImageListener) {
        // Must run before the key is built, since it initialises simpleDateFormat.
        final OSS oss = getOss(context);
        final Date date = new Date();
        date.setTime(System.currentTimeMillis());
        //上传，objectKey为 保存在OSS上的文件名
        final String objectKey = simpleDateFormat.format(date) + "/" + UserUtils.getUserId() + "/"
                + date.getTime() + randomSuffix() + (".png");
        // Key shape is eight-digit day, user id, millisecond time, 32 hex characters and .png: a
        // UUID string has 36 characters, and removing its four hyphens leaves 32.
        PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME, objectKey, path);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged for images; no event is posted.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Returns at once, so this method reports nothing itself; the result arrives later through
        // the callback below.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Log.e("upload", "UploadSuccess");
                // Builds the URL from the same bucket and the final objectKey used for the put, so
                // it names exactly the object just uploaded.
                String url = oss.presignPublicObjectURL(P_BUCKETNAME, objectKey);
                onUploadImageListener.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("upload", "UploadFailed");
                // The listener is told first; the logging below only adds diagnostics, and either
                // exception may be null depending on whether the failure was local or came from
                // the server.
                onUploadImageListener.onFailed();

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * Same flow as uploadImage, but the object goes to P_BUCKETNAME_PUBLICK under an ew/ prefix,
     * so the returned URL points into that bucket.
     */
    public void uploadImageOpen(Context context, String path, final OnUploadImageListener onUploadImageListener) {
        final OSS oss = getOss(context);
        final Date date = new Date();
        date.setTime(System.currentTimeMillis());
        //上传，objectKey为 保存在OSS上的文件名
        final String objectKey = "ew/" + simpleDateFormat.format(date) + "/" + UserUtils.getUserId() + "/"
                + date.getTime() + randomSuffix() + (".png");
        PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME_PUBLICK, objectKey, path);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Log.e("upload", "UploadSuccess");
                // Must name the same bucket as the put above, or the URL would point to an object
                // that is not there.
                String url = oss.presignPublicObjectURL(P_BUCKETNAME_PUBLICK, objectKey);
                onUploadImageListener.onSuccess(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("upload", "UploadFailed");
                onUploadImageListener.onFailed();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * Stores the video under day/userId/videoName in P_BUCKETNAME with no timestamp or random
     * part, so the same name on the same day for the same user maps to the same key.
     */
    public void uploadVideo(Context context, String videoName, String videoId, String path, final OnUploadVideoListener onUploadVideoListener) {
        //重发上传的消息
        EventBus.getDefault().post(new SubmitEvent());

        final OSS oss = getOss(context);
        final Date date = new Date();
        date.setTime(System.currentTimeMillis());
        //上传进度
        uploadEvent = new UploadEvent();
        uploadEvent.setVideoId(videoId);
        // Progress starts at 1 rather than 0; it is not posted until the first progress callback
        // arrives.
        uploadEvent.setProgress(1);
        //上传，objectKey为 保存在OSS上的文件名
        PutObjectRequest put = new PutObjectRequest(P_BUCKETNAME, simpleDateFormat.format(date) + "/" + UserUtils.getUserId() + "/"
                + videoName, path);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Fraction of bytes sent: 512 of 2048 gives 0.25 and a posted progress of 25; the
                // int cast truncates, so 0.999 posts 99.
                percent = (double) currentSize / totalSize;
                Log.d("PutObject", (percent) * 100 + "%");
                uploadEvent.setProgress((int) ((percent) * 100));
                // The same UploadEvent object is posted on every callback with its progress
                // overwritten, so subscribers see its current value.
                EventBus.getDefault().post(uploadEvent);

            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Log.e("uploadVideo", "UploadSuccess");
                // The key is rebuilt from the captured date and a fresh read of the user id, so it
                // matches the uploaded key only while the stored id is unchanged.
                String url = oss.presignPublicObjectURL(P_BUCKETNAME, simpleDateFormat.format(date) + "/" + UserUtils.getUserId() + "/"
                        + videoName);
                // Returns videoId with the URL so the caller can tell which video finished.
                onUploadVideoListener.onSuccess(url, videoId);

                // SubmitEvent is posted both at the start and here, followed by
                // UploadSuccessEvent; the failure path posts neither.
                EventBus.getDefault().post(new SubmitEvent());
                EventBus.getDefault().post(new UploadSuccessEvent());

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("uploadVideo", "UploadFailed");
                onUploadVideoListener.onFailed();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

            }
        });

    }

    /**
     * Kept in a field so the progress callback can reach it; each uploadVideo call replaces it
     * with a new instance.
     */
    UploadEvent uploadEvent;
    /**
     * Last progress fraction from 0 to 1, written by the progress callback.
     */
    double percent;

    private static String randomSuffix() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Creates a new OSSClient on every call, pointed at Url.HOST with a fixed key pair, and sets
     * up simpleDateFormat once, which all three upload methods rely on.
     */
    private OSS getOss(Context context) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        }
        // 明文设置secret的方式建议只在测试时使用
        OSSPlainTextAKSKCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        return new OSSClient(context, Url.HOST, credentialProvider);
    }

    /**
     * Video counterpart of OnUploadImageListener; onSuccess also carries the videoId passed to
     * uploadVideo.
     */
    public interface OnUploadVideoListener {
        void onSuccess(String url, String videoId);

        void onFailed();
    }
}
