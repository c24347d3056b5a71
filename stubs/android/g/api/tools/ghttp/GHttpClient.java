// Stand-in for the outside g.api HTTP tool (ghttp): the asynchronous HTTP sender.
package g.api.tools.ghttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts requests over HttpURLConnection on a small pool of worker threads and hands each answer
 * to its callback on the main thread.
 */
public class GHttpClient {
    private static final int TIMEOUT_MS = 15000;
    private static final GHttpClient INSTANCE = new GHttpClient();

    private final ExecutorService workers = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger pending = new AtomicInteger();

    public static GHttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * True when no request is on its way or waiting for its callback to run.
     */
    public static boolean isIdle() {
        return INSTANCE.pending.get() == 0;
    }

    /**
     * Calls onStart now (on the caller's thread, the main thread in the app), sends the request
     * in the background and delivers onSuccess or onFailure on the main thread.
     */
    public void send(final GHttpRequest request, final HttpCallBack callback) {
        pending.incrementAndGet();
        try {
            callback.onStart();
        } catch (RuntimeException e) {
            pending.decrementAndGet();
            throw e;
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String failure = null;
                try {
                    body = post(request);
                } catch (IOException e) {
                    failure = "网络连接失败：" + e.getMessage();
                }
                final String answer = body;
                final String error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (error == null) {
                                callback.onSuccess(answer);
                            } else {
                                callback.onFailure(error);
                            }
                        } finally {
                            pending.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    private static String post(GHttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", request.contentType);
            conn.setFixedLengthStreamingMode(request.body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request.body);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), Charset.forName("UTF-8"));
        } finally {
            in.close();
        }
    }
}
