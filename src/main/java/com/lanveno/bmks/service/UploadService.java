/*
 * A started service that uploads one video file per start command and then reports the outcome to
 * the server through submitExam. On success it marks matching local records with uploadStatus 1,
 * deletes the local file, reports status 2 with the video URL, and sets the "hasfinished"
 * preference once the server accepts. On failure it reports status 3 with an empty URL and leaves
 * the local record and file as they are. Each start runs its own upload, and the results arrive
 * through UploadImageUtils callbacks.
 */
package com.lanveno.bmks.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.ui.model.VideoRecordRes;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.FileUtils;
import com.lanveno.bmks.utils.UploadImageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService extends Service {
    /**
     * Set to true in onCreate and back to false in onDestroy.
     */
    boolean running = false;
    String videoId;
    String videoName;
    String path;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All three extras are expected; each start overwrites the fields, so the callbacks read
        // this start's own id and path from the copies below.
        videoId = intent.getStringExtra("videoId");
        videoName = intent.getStringExtra("videoName");
        path = intent.getStringExtra("path");
        final String startVideoId = videoId, startPath = path;
        Log.e("uploadService", videoId + "-----" + videoName + "-----" + path);
        new UploadImageUtils().uploadVideo(UploadService.this, videoName, videoId, path, new UploadImageUtils.OnUploadVideoListener() {
            @Override
            public void onSuccess(String url, String videoId) {
                // Only uploadStatus is set on this entity, and updateAll writes it to every stored
                // row whose videoId equals the id passed back by the upload callback.
                VideoRecordRes entity = new VideoRecordRes();
                entity.setUploadStatus(1);
                entity.updateAll("videoId = ?", videoId);
                // The file at this start's own path is deleted only after the local row has been
                // marked as uploaded.
                FileUtils.delete(startPath);
                JsonObject recordExamReq = new JsonObject();
                recordExamReq.addProperty("videoId", videoId);
                recordExamReq.addProperty("uploadStatus", 2);
                recordExamReq.addProperty("videoUrl", url);

                // A new client is built per report, so the request carries the token current at
                // this moment.
                new RetrofitCreater().createRetrofit(Url.TESTEXAM)
                        .submitExam(recordExamReq)
                        .enqueue(new Callback<BaseDataResponse>() {
                            @Override
                            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                                // A non-2xx reply has a null body in Retrofit, so both a missing
                                // body and a false isSuccess fall into the else branch.
                                if (response.body() != null && response.body().isSuccess()) {
                                    CommonUtil.putBoolean2SP("hasfinished", true);
                                    Log.e("upload", "更新视频状态成功");
                                } else {
                                    Log.e("upload", response.body() != null ? response.body().getMessage() : "数据异常");
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                                // String.valueOf turns a null exception message into the text
                                // "null" before logging.
                                Log.e("upload", String.valueOf(t.getMessage()));
                                Log.e("upload", "更新视频状态失败");
                            }
                        });
            }

            @Override
            public void onFailed() {
                // The failure callback carries no id, so this start's saved copy identifies the
                // video; the status-3 report needs no URL.
                JsonObject recordExamReq2 = new JsonObject();
                recordExamReq2.addProperty("videoId", startVideoId);
                recordExamReq2.addProperty("uploadStatus", 3);
                recordExamReq2.addProperty("videoUrl", "");
                new RetrofitCreater().createRetrofit(Url.TESTEXAM)
                        .submitExam(recordExamReq2)
                        .enqueue(new Callback<BaseDataResponse>() {
                            @Override
                            public void onResponse(Call<BaseDataResponse> call, Response<BaseDataResponse> response) {
                                // Unlike the success path, this path writes no preference when the
                                // server accepts.
                                if (response.body() != null && response.body().isSuccess()) {
                                    Log.e("upload", "更新视频状态3成功");
                                } else {
                                    Log.e("upload3", response.body() != null ? response.body().getMessage() : "数据异常");
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseDataResponse> call, Throwable t) {
                                Log.e("upload3", String.valueOf(t.getMessage()));
                                Log.e("upload", "更新视频状态3失败");
                            }
                        });
            }
        });
        // Not restarted after the process dies: a restart brings no intent, so nothing to upload.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        Log.e("uploadService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("uploadService", "服务被销毁");
        running = false;

    }
}
