/*
 * Shows the app name and the current version and wires up the rows of the about screen: back
 * closes it, the update row starts an IsUpdate check, and the two document rows open their pages
 * in TWebView. Everything is set up once in onCreate, and the screen keeps no state beyond its
 * view references.
 */
package com.dalvenex.mists.trainer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.runnable.IsUpdate;
import com.dalvenex.mists.trainer.twebview.TWebView;
import com.dalvenex.mists.trainer.utils.AppVersion;

public class AboutActivity extends BaseActivity {
    private ImageButton btn_back;
    private TextView txt_version;
    private TextView txt_version1;
    private RelativeLayout rel_xieyi;
    private RelativeLayout rel_yinsi;
    private ImageView img;
    private RelativeLayout rel_update;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(AboutActivity.this, true);
        setContentView(R.layout.activity_about);
        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_version=findViewById(R.id.txt_version);
        txt_version1=findViewById(R.id.txt_version1);
        rel_xieyi=findViewById(R.id.rel_xieyi);
        rel_yinsi=findViewById(R.id.rel_yinsi);
        txt_version.setText("探腔管理端");
        // The version label is "V" followed by the version name AppVersion returns for this
        // context.
        txt_version1.setText("当前版本 V"+ AppVersion.getVersionName(AboutActivity.this));

        img=findViewById(R.id.img);
        rel_update=findViewById(R.id.rel_update);
        rel_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new IsUpdate is built on each tap, and its getupdate call runs the check.
                new IsUpdate(AboutActivity.this,true).getupdate();
            }
        });
        rel_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both document rows open TWebView with the same title text and empty values for
                // the last three arguments; only the page address differs.
                TWebView.get().isShow(AboutActivity.this, "http://www.site.example/useragreement.html?",
                        "参会指南",
                        "",
                        "",
                        "");
            }
        });
        rel_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TWebView.get().isShow(AboutActivity.this, "http://www.site.example/privacypolicy.html",
                        "参会指南",
                        "",
                        "",
                        "");
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
