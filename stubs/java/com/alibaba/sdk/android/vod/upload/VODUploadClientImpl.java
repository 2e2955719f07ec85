// Stand-in for the Aliyun VOD upload SDK, whose cloud can't be had here: sends each added file to the upload address that the app's server gave.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * start() sends the added files one by one on a worker thread: onUploadStarted (the app sets the auth and address
 * its server gave), then the file's bytes go to that address (with UploadAuth=&lt;the auth&gt; added to it) in one PUT,
 * written in parts of the part size, reporting onUploadProgress after each part and onUploadSucceed once the server
 * answers code 2000. A missing file, a missing auth or address, or a refusal gives onUploadFailed. Callbacks run on
 * the main thread.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> queue = new ArrayList<>();
    private final Map<UploadFileInfo, String> auths = new HashMap<>();
    private final Map<UploadFileInfo, String> addresses = new HashMap<>();
    private VODUploadCallback callback = new VODUploadCallback() {
    };
    private long partSize = 1024 * 1024;
    private UploadFileInfo current;
    private boolean running;
    private boolean stopped;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPartSize(long partSize) {
        if (partSize > 0) {
            this.partSize = partSize;
        }
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        queue.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public synchronized void start() {
        stopped = false;
        if (!running) {
            running = true;
            Thread worker = new Thread(this::work, "vod-upload");
            worker.setDaemon(true);
            worker.start();
        }
    }

    /** Stops after the current part; an unfinished file goes back to the head of the queue for the next start(). */
    @Override
    public synchronized void stop() {
        stopped = true;
    }

    @Override
    public synchronized void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        auths.put(info, uploadAuth);
        addresses.put(info, uploadAddress);
    }

    /** Replaces the auth of the file being sent (or the next one) and goes on. */
    @Override
    public synchronized void resumeWithAuth(String uploadAuth) {
        UploadFileInfo info = current != null ? current : (queue.isEmpty() ? null : queue.get(0));
        if (info != null) {
            auths.put(info, uploadAuth);
        }
        start();
    }

    private void work() {
        while (true) {
            UploadFileInfo info;
            synchronized (this) {
                if (stopped || queue.isEmpty()) {
                    running = false;
                    current = null;
                    return;
                }
                info = queue.remove(0);
                current = info;
            }
            send(info);
        }
    }

    private void send(final UploadFileInfo info) {
        final CountDownLatch started = new CountDownLatch(1);
        mainHandler.post(() -> {
            try {
                callback.onUploadStarted(info);
            } finally {
                started.countDown();
            }
        });
        try {
            started.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String auth;
        String address;
        synchronized (this) {
            auth = auths.get(info);
            address = addresses.get(info);
        }
        File src = new File(info.getFilePath());
        if (!src.isFile()) {
            fail(info, "FileNotExist", "The file \"" + info.getFilePath() + "\" does not exist");
            return;
        }
        if (TextUtils.isEmpty(auth) || TextUtils.isEmpty(address)) {
            fail(info, "InvalidArgument", "Upload auth and address are not set for " + info.getFilePath());
            return;
        }
        final long total = src.length();
        long done = 0;
        byte[] buf = new byte[(int) Math.min(partSize, 4 * 1024 * 1024)];
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(address + (address.contains("?") ? "&" : "?") + "UploadAuth=" + URLEncoder.encode(auth, "UTF-8")).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(total);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(src)) {
                OutputStream out = c.getOutputStream();
                while (done < total) {
                    long partEnd = Math.min(done + partSize, total);
                    while (done < partEnd) {
                        int n = in.read(buf, 0, (int) Math.min(buf.length, partEnd - done));
                        if (n < 0) {
                            throw new IOException("unexpected end of " + src);
                        }
                        out.write(buf, 0, n);
                        done += n;
                    }
                    final long uploaded = done;
                    mainHandler.post(() -> callback.onUploadProgress(info, uploaded, total));
                    synchronized (this) {
                        if (stopped && done < total) {
                            queue.add(0, info);
                            return;
                        }
                    }
                }
                out.close();
            }
            int status = c.getResponseCode();
            JSONObject reply = new JSONObject(read(status < 400 ? c.getInputStream() : c.getErrorStream()));
            if (status != 200 || !"2000".equals(reply.optString("code"))) {
                throw new IOException(reply.optString("msg", "HTTP " + status));
            }
        } catch (Exception e) {
            // Every error, an expired auth included, ends here as onUploadFailed, because this
            // stub never calls onUploadTokenExpired, onUploadRetry or onUploadRetryResume; the SDK
            // instead reports an expired auth through onUploadTokenExpired and waits for
            // resumeWithAuth.
            fail(info, "UploadFailed", String.valueOf(e.getMessage()));
            return;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        final VodUploadResult result = new VodUploadResult();
        mainHandler.post(() -> callback.onUploadSucceed(info, result));
    }

    private void fail(final UploadFileInfo info, final String code, final String message) {
        mainHandler.post(() -> callback.onUploadFailed(info, code, message));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
