// Stand-in for xUtils 2 (com.lidroid.xutils): no registry serves it; runs one transfer over HttpURLConnection on its own thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private static final String BOUNDARY = "----xutils" + Long.toHexString(System.nanoTime());
    private static final int TIMEOUT = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private long lastLoadingTime;

    /** A null method downloads url into target; otherwise params are sent as multipart/form-data. */
    public HttpHandler(String method, String url, RequestParams params, File target, boolean autoResume,
                       RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            state = State.STARTED;
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
            final T result = (T) (method == null ? download() : upload());
            if (cancelled) {
                throw new IOException("cancelled");
            }
            state = State.SUCCESS;
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(new ResponseInfo<>(result));
                }
            });
        } catch (final Exception e) {
            if (cancelled) {
                state = State.CANCELLED;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCancelled();
                    }
                });
            } else {
                state = State.FAILURE;
                final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, e.getMessage());
                    }
                });
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File download() throws IOException, HttpException {
        long done = autoResume && target.exists() ? target.length() : 0;
        HttpURLConnection c = open();
        if (done > 0) {
            c.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = c.getResponseCode();
        if (code == 416 && done > 0) {
            return target; // the file is already whole
        }
        checkStatus(c, code);
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
            done = 0;
        }
        long length = c.getContentLengthLong();
        long total = length < 0 ? -1 : done + length;
        File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
            copy(in, out, total, done, false);
        }
        return target;
    }

    private String upload() throws IOException, HttpException {
        HttpURLConnection c = open();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        ByteArrayOutputStream texts = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.textParams.entrySet()) {
            texts.write(bytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + (e.getValue() == null ? "" : e.getValue()) + "\r\n"));
        }
        long total = texts.size() + bytes("--" + BOUNDARY + "--\r\n").length;
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            total += fileHead(e.getKey(), e.getValue()).length + e.getValue().length() + 2;
        }
        c.setFixedLengthStreamingMode(total);
        try (OutputStream out = c.getOutputStream()) {
            long done = texts.size();
            texts.writeTo(out);
            for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
                byte[] head = fileHead(e.getKey(), e.getValue());
                out.write(head);
                try (InputStream in = new FileInputStream(e.getValue())) {
                    done = copy(in, out, total, done + head.length, true);
                }
                out.write(bytes("\r\n"));
                done += 2;
            }
            out.write(bytes("--" + BOUNDARY + "--\r\n"));
        }
        checkStatus(c, c.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        connection = c;
        if (cancelled) {
            throw new IOException("cancelled");
        }
        return c;
    }

    private static void checkStatus(HttpURLConnection c, int code) throws IOException, HttpException {
        if (code >= 300) {
            throw new HttpException(code + " " + c.getResponseMessage());
        }
    }

    private static byte[] fileHead(String name, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return bytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                + "\r\n\r\n");
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private long copy(InputStream in, OutputStream out, long total, long done, boolean uploading) throws IOException {
        byte[] buf = new byte[8192];
        state = State.LOADING;
        loading(total, done, uploading, true);
        for (int n; (n = in.read(buf)) != -1; ) {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            out.write(buf, 0, n);
            done += n;
            loading(total, done, uploading, false);
        }
        loading(total, done, uploading, true);
        return done;
    }

    private void loading(final long total, final long current, final boolean uploading, boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - lastLoadingTime < 200) {
            return;
        }
        lastLoadingTime = now;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, uploading);
            }
        });
    }

    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
