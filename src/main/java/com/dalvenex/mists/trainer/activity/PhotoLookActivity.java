/*
 * Shows one image full screen and can save an image to the shared camera folder. initView reads
 * the "imgUrl" extra, lets Glide load it into a PhotoView and hides the progress bar once the
 * drawable arrives; a tap on the image closes the screen. download fetches the original-size file
 * on a background thread, copies it with copy into DCIM/Camera under a time-based name, asks the
 * media scanner to index it, and then reports the outcome in a toast on the main thread.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoLookActivity extends Activity {
    private PhotoView photoview;
    private Intent      intent;
    private String imgUrl;
    private ProgressBar prc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);//设置状态栏为黑色
        }
        setContentView(R.layout.photo_view);
        initView();
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        imgUrl = intent.getStringExtra("imgUrl");
        prc =  (ProgressBar) findViewById(R.id.prc);
        photoview = (PhotoView) findViewById(R.id.photo_view);
        // The custom target receives the drawable directly. The progress bar is hidden only in
        // onResourceReady, so if the load fails it stays visible.
        Glide.with(this)
                .load(imgUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        photoview.setImageDrawable(resource);
                        prc.setVisibility(View.GONE);
                    }
                });
        photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void download(String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File oriFile = null;
                try {
                    // get() blocks until Glide has the file, which is why this runs in
                    // doInBackground. SIZE_ORIGINAL on both axes keeps the source dimensions
                    // rather than producing a resized copy.
                    oriFile = Glide
                            .with(PhotoLookActivity.this)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    String photodir =
                            Environment.getExternalStorageDirectory()
                                    + File.separator
                                    + Environment.DIRECTORY_DCIM
                                    + File.separator
                                    + "Camera"
                                    + File.separator;
                    File file = new File(photodir);
                    // mkdirs also creates DCIM if it is missing. A failure here surfaces later,
                    // when copy opens the output stream, and ends in the catch below.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The name comes from currentTimeMillis plus ".jpg", so saves made in
                    // different milliseconds get different files and do not overwrite each other.
                    String s = System.currentTimeMillis() + ".jpg";
                    File mFile = new File(file, s);
                    copy(oriFile, mFile);
                    // The scan broadcast asks the media scanner to index the copied file so that
                    // it appears in the shared media store.
                    sendBroadcast(
                            new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(mFile.getPath()))));
                } catch (Exception e) {
                    // Any failure ends here, including the RuntimeException that copy throws.
                    // Clearing oriFile makes onPostExecute show the failure toast.
                    Log.e("ph", e.getMessage());
                    oriFile = null;
                }
                // On success this returns Glide's downloaded file, not the copy; onPostExecute
                // only tests it for null.
                return oriFile;
            }

            @Override
            protected void onPostExecute(File file) {
                if (file != null) {
                    Toast.makeText(PhotoLookActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PhotoLookActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Copies sFile to dFile byte for byte through a 1024-byte buffer, creating or overwriting
     * dFile.
     */
    public void copy(File sFile,File dFile){

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(sFile);
            out = new FileOutputStream(dFile);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop. For example, a 2500-byte file
            // is written as 1024, 1024 and 452 bytes.
            while ((len = in.read(buf))>0){
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping the error in a RuntimeException lets it reach the caller's catch, so
            // download reports a failure.
            throw new RuntimeException(e);
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
}
