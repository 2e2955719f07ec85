/*
 * Collects a feedback comment and picked images, then passes them to NemoSDK.sendFeedbackLog and
 * closes the page through the activity-scoped MeetingViewModel. Typing updates a character counter
 * and enables the submit button. The add tile asks for storage permission and opens the image
 * chooser, limited to the remaining slots. Paths handed to onFeedbackImgSelect are copied as
 * downsampled, upright JPEGs into the app's external files directory. Their local paths go into
 * imgUrls, the list the adapter displays, and those copies are deleted when an item is removed or
 * the fragment is destroyed. onViewCreated must run first, since it creates imgUrls, the adapter
 * and every view field the other callbacks use.
 */
package com.jalrovik.uisdk.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.sdk.otf.NemoSDK;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.share.imageselector.ImageParams;
import com.jalrovik.uisdk.share.imageselector.MultipleImageChooserForShareImgActivity;
import com.jalrovik.uisdk.utils.AppExecutors;
import com.jalrovik.uisdk.utils.OnSingleClickListener;
import com.jalrovik.uisdk.view.adapter.FeedBackImgAdapter;
import com.jalrovik.uisdk.view.adapter.OnFeedbackImgListener;
import com.jalrovik.uisdk.viewmodel.MeetingViewModel;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FeedBackFragment extends Fragment implements TextWatcher, OnFeedbackImgListener {

    /**
     * Request code passed to startActivityForResult when the image chooser is opened from
     * onItemPlus.
     */
    public static final int REQUEST_FEEDBACK_BG = 0x45;
    private RadioButton rbFunExp;
    private RadioButton rbProExp;
    private EditText edCommentsInput;
    private RecyclerView rvFeedbackImg;
    private Button btSubmit;
    private TextView tvCommentsCount;
    private TextView tvFeedbackImgCount;
    /**
     * The same list instance is handed to the adapter, so adding or removing here changes what the
     * RecyclerView shows once it is notified. It holds absolute paths of files this fragment
     * created and later deletes.
     */
    private List<String> imgUrls;
    private FeedBackImgAdapter imgAdapter;
    private MeetingViewModel meetingViewModel;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so this is the same MeetingViewModel instance other parts
        // of that activity obtain; setShowFeedBackPage(false) is how this page is closed.
        meetingViewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.NewInstanceFactory())
                .get(MeetingViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_back, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch on the page's root, so touches on empty areas do not
        // fall through to views underneath.
        view.setOnTouchListener((v, event) -> true);

        View ivFeedBackBack = view.findViewById(R.id.iv_back);
        ivFeedBackBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                meetingViewModel.setShowFeedBackPage(false);
            }
        });

        rbFunExp = (RadioButton) view.findViewById(R.id.rb_feedback_type_exp);
        rbProExp = (RadioButton) view.findViewById(R.id.rb_feedback_type_product);
        edCommentsInput = (EditText) view.findViewById(R.id.ed_feedback_comments);
        rvFeedbackImg = (RecyclerView) view.findViewById(R.id.rv_screen_shot);
        btSubmit = (Button) view.findViewById(R.id.btn_feedback_commit);
        tvCommentsCount = (TextView) view.findViewById(R.id.tv_feedback_comments_count);
        tvFeedbackImgCount = (TextView) view.findViewById(R.id.tv_screen_shot_count);

        edCommentsInput.addTextChangedListener(this);

        tvFeedbackImgCount.setText(String.valueOf(0));
        tvCommentsCount.setText(String.valueOf(0));

        imgUrls = new ArrayList<>();
        imgAdapter = new FeedBackImgAdapter(getActivity(), imgUrls, this);
        rvFeedbackImg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvFeedbackImg.setAdapter(imgAdapter);

        btSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String commentInput = edCommentsInput.getText().toString().trim();
                // The comment is trimmed before sending, while the counter counts raw text: typing
                // "  ok " shows 5 but sends "ok".
                NemoSDK.getInstance().sendFeedbackLog(commentInput, imgUrls);
                showLoading();
                // The success toast and closing the page follow a fixed 3 s delay, whatever the
                // outcome of the send; a page that has left its screen by then shows no toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Does nothing if the dialog is no longer showing, for example after the
                        // activity was torn down.
                        hideLoading();
                        if (isAdded()) {
                            Toast.makeText(getContext(), getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
                        }
                        meetingViewModel.setShowFeedBackPage(false);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Created on first use and not cancelable, so the user cannot dismiss it during the fixed
     * wait. hideLoading clears the field, so the next call builds a fresh dialog.
     */
    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.feedback_sending);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length includes spaces: "ab c" shows 4, and text of only spaces still enables submit.
        String content = s == null ? "" : String.valueOf(s);
        tvCommentsCount.setText(String.valueOf(content.length()));
        //判断字符串是否为空
        btSubmit.setEnabled(!TextUtils.isEmpty(content));
    }

    @Override
    public void afterTextChanged(Editable s) {
        //Nothing to do
    }

    @Override
    public void onItemDelete(int position) {
        // The path is read before removal so the file can be deleted after the list and adapter
        // are updated.
        String s = imgUrls.get(position);
        imgUrls.remove(position);
        imgAdapter.notifyItemRemoved(position);
        // The count covers every row from the removed position to one past the new end. With three
        // images and position 1 removed, the size drops to 2 and a count of 2 rebinds positions 1
        // and 2 so their indices stay current.
        imgAdapter.notifyItemRangeChanged(position, imgUrls.size() + 1 - position);

        File file = new File(s);
        // The result of delete is ignored; the entry is gone from the list whether or not the file
        // was removed.
        file.delete();
        tvFeedbackImgCount.setText(String.valueOf(imgUrls.size()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each copy made by saveUserFeedbackImg is deleted here, so feedback images do not outlive
        // the fragment.
        if (!imgUrls.isEmpty()) {
            for (String s : imgUrls) {
                File file = new File(s);
                file.delete();
            }
        }
    }

    @Override
    public void onItemPlus(int position) {
        // Permission is requested on every tap; if it is denied the chooser simply does not open.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(getActivity(), MultipleImageChooserForShareImgActivity.class);
                        intent.putExtra("requestCode", 18);
                        // Four images in total: with one already added, the chooser is told it may
                        // return at most 3.
                        int maxCount = 4 - imgUrls.size();
                        intent.putExtra("maxCount", maxCount);
                        startActivityForResult(intent, REQUEST_FEEDBACK_BG);
                    }
                });
    }

    public void onFeedbackImgSelect(ArrayList<ImageParams> paths) {
        // Copying and decoding run on the disk executor; the count and adapter are refreshed on
        // the main thread only after every selected image has been processed. Copying stops once
        // the page has left its screen.
        AppExecutors.getInstance().diskIO().execute(() -> {
            for (ImageParams path : paths) {
                Context context = getContext();
                // getContext returns null once the fragment is detached. The loop then ends
                // without the main-thread refresh below, although paths copied so far stay in
                // imgUrls.
                if (context == null) {
                    return;
                }
                String localPath = saveUserFeedbackImg(context, path.path);
                // Images that fail to decode or copy return null and are skipped, so the count can
                // end lower than the number selected.
                if (!TextUtils.isEmpty(localPath)) {
                    imgUrls.add(localPath);
                }
            }
            AppExecutors.getInstance().mainThread().execute(() -> {
                tvFeedbackImgCount.setText(String.valueOf(imgUrls.size()));
                imgAdapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Copies the image into the app's external files directory, downsampled toward 1280x720 and
     * rotated upright. Returns the absolute path, or null if the directory cannot be created, the
     * file does not decode as a picture, or an IOException occurs.
     */
    private String saveUserFeedbackImg(Context context, String imagePath) {
        // The directory lies under the app's external files area and is named with the package
        // name; mkdirs failing makes the whole copy return null.
        File externalFilesDir = context.getExternalFilesDir(".valvirex.sdk." + context.getPackageName());
        if (!externalFilesDir.exists()) {
            if (!externalFilesDir.mkdirs()) {
                return null;
            }
        }

        // The file name is built from the current time in milliseconds with a JPG extension.
        File localImageFile = new File(externalFilesDir, "feedback_" + System.currentTimeMillis() + ".JPG");
        Uri imageUri = Uri.fromFile(new File(imagePath));
        InputStream in = null;
        FileOutputStream fou = null;
        try {
            // Orientation is read through its own stream before decoding, so the decode streams
            // are not disturbed.
            int photoDegrees = getPhotoDegrees(context, imageUri);
            in = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            BitmapFactory.decodeStream(in, null, option);
            /*目标宽高为720p*/
            option.inSampleSize = calculateInSampleSize(option, 1280, 720);
            // The bounds pass has consumed the first stream, so a new one is opened before this
            // full decode with the chosen sample size.
            option.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, option);
            // A null bitmap means the content is not a decodable image; no output file has been
            // created yet at this point.
            if (bitmap == null) {
                return null;
            }
            if (photoDegrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(photoDegrees);
                // Builds a new rotated bitmap; with a 90 or 270 degree turn, width and height
                // swap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            bitmap.getByteCount();
            fou = new FileOutputStream(localImageFile);
            // Written at maximum JPEG quality; the size reduction comes only from inSampleSize.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fou);
            bitmap.recycle();
            return localImageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written output file so no stray copy remains outside imgUrls.
            if (localImageFile.exists()) {
                localImageFile.delete();
            }
        } finally {
            // The output is closed before the input; closeStream accepts null for streams never
            // opened.
            closeStream(fou);
            closeStream(in);
        }
        return null;
    }

    private static int getPhotoDegrees(Context context, Uri imageUri) {
        // The ExifInterface(InputStream) constructor needs API 24, so on older devices images are
        // saved without rotation.
        if (Build.VERSION.SDK_INT < 24) {
            return 0;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);
            if (inputStream != null) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                // A missing orientation tag falls back to normal. Flipped or transposed values
                // also match none of the branches and yield 0.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                    //顺时针旋转90
                    return 90;
                } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                    //顺时针旋转180
                    return 180;
                } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                    //顺时针旋转270
                    return 270;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int targetWidth,
            int targetHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        // Downsampling applies only when both sides exceed the target; a 1000x2000 image keeps
        // inSampleSize 1 because its width is under 1280.
        if (height > targetHeight && width > targetWidth) {
            // Calculate ratios of height and width to requested height and width
            final int widthRatio = width / targetWidth;
            // Integer division truncates: a 2500-pixel width gives a widthRatio of 1, not 1.95.
            final int heightRatio = height / targetHeight;
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        // For 4000x3000 the ratios are 3 and 4, so this returns 3. The decoder rounds that down to
        // 2, giving about 2000x1500.
        return inSampleSize;
    }

    /**
     * A failure while closing is printed and swallowed, so the caller's result or exception is
     * left untouched.
     */
    public static void closeStream(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
