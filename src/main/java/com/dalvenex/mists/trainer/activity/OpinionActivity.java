/*
 * Hosts two tabs, a feedback form (OpinionFragment, tag "t1") and a feedback list
 * (OpinionListFragment, tag "t2"), stacked in one container and switched by hiding one and showing
 * the other. Every tab change first restores both tab labels to the plain style with resetImg,
 * then setSelect shows the chosen fragment and highlights its label. choosephoto asks for storage
 * permission, with an explanation dialog until it has once been granted, then opens a content
 * picker under request code 12. onActivityResult passes the picked Uri to the form fragment. The
 * activity also consumes every key press, finishing on Back and driving the media volume on the
 * volume keys.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.fragment.OpinionFragment;
import com.dalvenex.mists.trainer.fragment.OpinionListFragment;
import com.dalvenex.mists.trainer.view.TipsDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class OpinionActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btn_back;
    /**
     * Fragment tags used both when adding the fragments and when finding restored copies after
     * recreation.
     */
    private String SHOUYE = "t1";
    private String MIXIN = "t2";
    private TextView txt_1, txt_2;

    private FragmentManager fm;
    private FragmentTransaction transaction;
    private OpinionFragment mFragmentMiai;
    private OpinionListFragment mFragmentMixin;
    private SharedPreferences tSharedPreferences;
    private SharedPreferences AgreementSP;
    private String token = "";
    /**
     * Index of the tab last chosen through onClick: 0 for the form, 1 for the list.
     */
    private int Tag = 0;
    private boolean isOpenX;
    /**
     * Static handle set to the most recently created instance in onCreate.
     */
    public static OpinionActivity instance;

    @Override
    protected void onCreate(Bundle savedInState) {
        super.onCreate(savedInState);
        instance = this;
        transparentTitle();
        fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments under these
        // tags; they are removed so that initFragment's new copies are the only ones in the
        // container.
        if (savedInState != null) {
            transaction = fm.beginTransaction();
            transaction.remove(fm.findFragmentByTag(SHOUYE));
            transaction.remove(fm.findFragmentByTag(MIXIN));
            transaction.commitAllowingStateLoss();
        }
        setContentView(R.layout.activity_opinion_all);
        initView();
        initFragment();
        initEvent();
        // Labels are reset before setSelect(0) highlights the first one, so exactly one tab looks
        // selected.
        resetImg();
        setSelect(0);
    }

    private void initEvent() {
        txt_1.setOnClickListener(this);
        txt_2.setOnClickListener(this);
    }

    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each branch resets both labels, records the tab in Tag and lets setSelect style the chosen
     * one; selecting the current tab again just repeats the same steps.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_1:
                if (Tag != 0) {
                    resetImg();
                }
                resetImg();
                Tag = 0;
                setSelect(0);
                break;
            case R.id.txt_2:
                if (Tag != 1) {
                    resetImg();
                }
                resetImg();
                Tag = 1;
                setSelect(1);
                break;
        }

    }

    /**
     * Adds both fragments up front with their tags, the list hidden and the form shown; the
     * fragment fields are only created here if still null.
     */
    private void initFragment() {
        transaction = fm.beginTransaction();
        if (null == mFragmentMiai) {
            mFragmentMiai = new OpinionFragment();
            // The form fragment gets a reference to this activity, and only this fragment receives
            // the picked Uri in onActivityResult.
            mFragmentMiai.setActivity(this);
        }
        if (null == mFragmentMixin) {
            mFragmentMixin = new OpinionListFragment();
        }

        transaction.add(R.id.id_content, mFragmentMiai, SHOUYE);
        transaction.add(R.id.id_content, mFragmentMixin, MIXIN);

        transaction.addToBackStack(null);
        transaction.hide(mFragmentMixin);
        transaction.show(mFragmentMiai);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Builds a new transaction that hides every existing fragment, then shows or lazily adds the
     * chosen one and highlights its label; values other than 0 or 1 just hide both fragments.
     */
    public void setSelect(int i) {
        transaction = fm.beginTransaction();
        hideAllFragment(transaction);
        switch (i) {
            case 0:
                if (mFragmentMiai == null) {
                    mFragmentMiai = new OpinionFragment();
                    transaction.add(R.id.id_content, mFragmentMiai);
                    mFragmentMiai.setActivity(this);
                } else {
                    transaction.show(mFragmentMiai);
                }
                setAndroidNativeLightStatusBar(this, true);
                txt_1.setTextColor(getResources().getColor(R.color.white));
                txt_1.setBackgroundResource(R.drawable.blue_yuan_tuo_small);
                break;
            case 1:
                if (mFragmentMixin == null) {
                    mFragmentMixin = new OpinionListFragment();
                    transaction.add(R.id.id_content, mFragmentMixin);
                } else {
                    transaction.show(mFragmentMixin);
                }
                setAndroidNativeLightStatusBar(this, true);

                txt_2.setTextColor(getResources().getColor(R.color.white));
                txt_2.setBackgroundResource(R.drawable.blue_yuan_tuo_small);
                break;

        }

        transaction.commit();
    }

    /**
     * Null checks let this run before either fragment exists; only non-null fragments are hidden.
     */
    private void hideAllFragment(FragmentTransaction transaction2) {
        if (mFragmentMiai != null) {
            transaction2.hide(mFragmentMiai);
        }
        if (mFragmentMixin != null) {
            transaction2.hide(mFragmentMixin);
        }
    }

    public void resetImg() {
        txt_1.setTextColor(getResources().getColor(R.color.black33));
        txt_2.setTextColor(getResources().getColor(R.color.black33));

        txt_1.setBackgroundResource(R.drawable.white_yuan_tuo_small);
        txt_2.setBackgroundResource(R.drawable.white_yuan_tuo_small);
    }

    public void choosephoto() {
        // "isOpenX" in the "loginUser" preferences is set once permission has been granted, which
        // skips the explanation dialog on later calls.
        isOpenX = tSharedPreferences.getBoolean("isOpenX", false);
        if (!isOpenX) {
            TipsDialog dialog = new TipsDialog(this, "读取相册权限", R.color.tip_blue,
                    "你还没有开启读取相册权限，开启后既可上传视频？", "以后再说", R.color.tip_black,
                    "继续", R.color.tip_black);
            // The right button asks for both storage permissions; the left button does nothing in
            // this handler.
            dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                @Override
                public void btnRight() {
                    RxPermissions permissions = new RxPermissions(OpinionActivity.this);
                    permissions.request("android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE").subscribe(b -> {
                        if (b) {
                            SharedPreferences.Editor editor = getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isOpenX", true);
                            editor.commit();
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            startActivityForResult(Intent.createChooser(intent, "完成操作需使用"), 12);
                        } else {
                            Toast.makeText(OpinionActivity.this, "请去设置中开启读取相册权限", Toast.LENGTH_LONG).show();
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(localIntent);
                        }

                    });
                }

                @Override
                public void btnLeft() {

                }
            });
            dialog.show();

        } else {

            // Same permission request and outcome handling as above, without the dialog and
            // without writing the flag again.
            RxPermissions permissions = new RxPermissions(OpinionActivity.this);
            permissions.request("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE").subscribe(b -> {
                if (b) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "完成操作需使用"), 12);
                } else {
                    Toast.makeText(OpinionActivity.this, "请去设置中开启读取相册权限", Toast.LENGTH_LONG).show();
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                }

            });
        }

    }

    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 is handled; a cancelled pick or an empty result both show the
        // failure toast.
        if (requestCode == 12) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                // The Uri from the picker goes straight to the form fragment created in
                // initFragment.
                mFragmentMiai.handle(uri);

            } else {
                Toast.makeText(this, "视频获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; the switch below does nothing for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Adjust the volume
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Adjust the volume
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
        }
        // Returning true for every key code marks all key presses as consumed, so the system's
        // default handling never runs for them.
        return true;
    }


}
