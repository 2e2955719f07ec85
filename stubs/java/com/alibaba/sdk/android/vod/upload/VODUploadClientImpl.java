// Stand-in for the Aliyun VOD upload SDK, whose cloud can't be had here: copies each added file into a folder of this machine named by its upload address.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * start() sends the added files one by one on a worker thread: onUploadStarted (the app sets the auth and address
 * its server gave), then the file is copied in parts of the part size to
 * files/vod_upload/&lt;upload address, made file-name safe&gt;/&lt;file name&gt; with a &lt;file name&gt;.json of its
 * VodInfo beside it, reporting onUploadProgress after each part and onUploadSucceed with the copy's path. A missing
 * file or a missing auth or address gives onUploadFailed. Callbacks run on the main thread.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private final Context context;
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
        this.context = context.getApplicationContext();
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
        File dir = new File(new File(context.getFilesDir(), "vod_upload"), safeName(address));
        File dst = new File(dir, src.getName());
        final long total = src.length();
        long done = 0;
        byte[] buf = new byte[(int) Math.min(partSize, 4 * 1024 * 1024)];
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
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
                        if (stopped) {
                            queue.add(0, info);
                            break;
                        }
                    }
                }
            }
            if (done < total) {
                dst.delete();
                return;
            }
            writeInfo(new File(dir, src.getName() + ".json"), info.getVodInfo());
        } catch (Exception e) {
            dst.delete();
            fail(info, "UploadFailed", String.valueOf(e.getMessage()));
            return;
        }
        final VodUploadResult result = new VodUploadResult(dst.getPath());
        mainHandler.post(() -> callback.onUploadSucceed(info, result));
    }

    private void fail(final UploadFileInfo info, final String code, final String message) {
        mainHandler.post(() -> callback.onUploadFailed(info, code, message));
    }

    private static void writeInfo(File file, VodInfo vodInfo) throws Exception {
        JSONObject json = new JSONObject();
        if (vodInfo != null) {
            json.put("title", vodInfo.getTitle());
            json.put("desc", vodInfo.getDesc());
            json.put("cateId", vodInfo.getCateId());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String safeName(String address) {
        String name = address.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.matches("\\.*")) {
            name = name.replace('.', '_');
        }
        return name.length() > 120 ? name.substring(0, 120) : name;
    }
}
