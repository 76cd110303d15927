/*
 * Carries the update library's requests. GET parameters go into the query string and POST
 * parameters into a form body; both run asynchronously on one shared OkHttp client through text,
 * which reads the whole body as a string. Downloads go through the program's own download manager.
 * Every result is posted to a handler on the main looper, so the caller's callbacks run on the UI
 * thread whichever thread OkHttp or the downloader used.
 */
package com.lanveno.bmks.app;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update library's HTTP calls, on OkHttp; every answer is handed over on the main thread.
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        // HttpUrl.get throws on a URL it cannot parse, before any request is made.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        // Parameter values are percent-encoded by addQueryParameter, so {"v": "a b"} becomes
        // ?v=a%20b.
        text(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        text(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void text(Request request, Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // e.getMessage() may be null; String.valueOf turns that into the text "null"
                // instead of passing null on.
                main.post(() -> callBack.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read on OkHttp's thread before posting, because reading it blocks.
                // The status code is not looked at, so the text of any reply reaches onResponse.
                String text = response.body().string();
                main.post(() -> callBack.onResponse(text));
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback) {
        // onBefore runs on the caller's thread, before the download starts.
        callback.onBefore();
        com.mellario.video.framework.manager.HttpManager.getInstance().download(url, new File(path, fileName).getPath(),
                new com.mellario.video.framework.manager.HttpManager.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String file) {
                        // The saved path comes back as text and is wrapped in a File for the
                        // callback.
                        main.post(() -> callback.onResponse(new File(file)));
                    }

                    // Progress is not forwarded, so the callback hears only the start, the file or
                    // the error.
                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        main.post(() -> callback.onError(String.valueOf(e.getMessage())));
                    }
                });
    }
}
