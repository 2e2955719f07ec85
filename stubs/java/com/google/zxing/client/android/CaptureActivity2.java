// Stand-in for zxing's scanner screen, which can't be had here (the camera is a device): the user types the code's text, which is returned as "CaptureIsbn".
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Views are made in code: an EditText (tag "capture_text") and a button (tag "capture_ok"). The button finishes
 * with RESULT_OK and the text as extra "CaptureIsbn"; Back finishes with RESULT_CANCELED.
 */
public class CaptureActivity2 extends Activity {

    public static final String EXTRA_RESULT = "CaptureIsbn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        final EditText text = new EditText(this);
        text.setTag("capture_text");
        text.setHint("扫描内容");
        root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(this);
        ok.setTag("capture_ok");
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text.getText().toString()));
                finish();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
