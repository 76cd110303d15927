/*
 * Checks HttpManager over real HTTP. A local JDK HttpServer records each request's method, URI,
 * body and headers and answers with a fixed JSON body, and the download test uses StandInServer
 * for a missing file. With params and a uid, startRequest posts a form with signed headers. With
 * null params and a null uid, it sends a GET with no body and no uid header. The assertions run
 * after the server stops and read what the handler recorded.
 */
package com.mellario.video.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mellario.video.framework.Framework;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okio.Okio;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    @Test
    public void postsFormWithHeadersAndGetsWithoutParams() throws Exception {
        Framework.getInstance().initFramework(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        List<Headers> headers = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers.add(exchange.getRequestHeaders());
            // Each entry is "METHOD URI body", so a GET shows an empty body after the trailing
            // space.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8());
            // sendResponseHeaders gets the exact body length. try-with-resources closes the body,
            // which ends the exchange.
            byte[] body = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stu/login";
            HashMap<String, String> params = new HashMap<>();
            params.put("username", "张三");
            // A null-valued entry: the body recorded below shows only the username, so null values
            // are left out of the form.
            params.put("code", null);
            assertEquals("{\"code\":200}", HttpManager.getInstance().startRequest(url, null, params, "u1"));
            assertEquals("{\"code\":200}", HttpManager.getInstance().startRequest(url + "?projectid=1", null, null, null));
        } finally {
            server.stop(0);
        }
        // The username is sent percent-encoded as UTF-8, and the null "code" entry does not
        // appear.
        assertEquals("POST /stu/login username=%E5%BC%A0%E4%B8%89", seen.get(0));
        assertEquals("GET /stu/login?projectid=1 ", seen.get(1));
        Headers post = headers.get(0);
        assertTrue(post.getFirst("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("u1", post.getFirst("uid"));
        assertEquals("1", post.getFirst("type"));
        // The timestamp header is in milliseconds and within a minute of now. sign is 32 lowercase
        // hex digits, and dinfo has four comma-separated fields ending in a number and a network
        // type.
        assertTrue(Math.abs(Long.parseLong(post.getFirst("timestamp")) - System.currentTimeMillis()) < 60_000);
        assertTrue(post.getFirst("sign").matches("[0-9a-f]{32}"));
        assertTrue(post.getFirst("dinfo").matches("[^,]*,[^,]*,\\d+,(WIFI|4G)"));
        assertTrue(!post.getFirst("did").isEmpty());
        // The GET passed a null uid, so it carries no uid header.
        assertEquals(null, headers.get(1).getFirst("uid"));
    }

    @Test
    public void downloadOfAMissingFileFails() throws Exception {
        // start() brings up the server that StandInServer.BASE addresses.
        StandInServer.start();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        CompletableFuture<String> result = new CompletableFuture<>();
        // The listener is called back off the test thread, so the outcome goes into a future that
        // the test waits on for up to ten seconds.
        HttpManager.getInstance().download(StandInServer.BASE + "/missing.apk", target.getPath(), new HttpManager.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String file) {
                result.complete("success");
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                result.complete("failed");
            }
        });
        assertEquals("failed", result.get(10, TimeUnit.SECONDS));
        // A failed download leaves no file at the target path.
        assertFalse(target.exists());
    }
}
