/*
 * Lets the user add, edit or delete one timed deduction entry (a score, a reason and a time) in
 * the use-time list of one AssessmentBean. show() fills the form from an existing entry or starts
 * a blank one, then binds every button: confirm writes the entry back and recomputes the bean's
 * total, delete removes the entry, and the two step buttons shift the shared timeNow value and ask
 * the ReItemOnclick listener to seek to it. The list passed to show() is changed in place, so the
 * caller sees the edits directly. A listener has to be set through setReOnClickLListener before
 * any button is pressed.
 */
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.AssessmentBean;
import com.easefun.polyvsdk.util.PolyvTimeUtils;

import java.util.List;

public class AdditionalView extends LinearLayout {
    private TextView txt_ok;
    private EditText edit_fen;
    private ImageButton img_x;
    private ImageButton img_y;
    /**
     * Receives close and seek notifications; every button handler calls it without a null check,
     * so it has to be set before the form is used.
     */
    ReItemOnclick reItemOnclick;
    /**
     * Time shown in txt_t and stored into the entry on confirm; show() seeds it and the two step
     * buttons shift it.
     */
    private int timeNow;

    /**
     * Both shorter constructors chain here, so the layout is inflated and the child views are
     * looked up before show() can be called.
     */
    public AdditionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_additional_view, this);
        findIdAndNew();
        addListener();
    }

    private void addListener() {

    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public AdditionalView(Context context) {
        this(context, null);
    }

    public AdditionalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;

    private EditText edit_content;

    private TextView txt_t;

    private TextView txt_s;

    private ImageButton img_z;

    private void findIdAndNew() {
        edit_fen = (EditText) findViewById(R.id.edit_fen);
        edit_content = (EditText) findViewById(R.id.edit_content);
        txt_ok = (TextView) findViewById(R.id.txt_ok);
        img_x = (ImageButton) findViewById(R.id.img_x);
        txt_s = (TextView) findViewById(R.id.txt_s);
        txt_t = (TextView) findViewById(R.id.txt_t);
        img_y = (ImageButton) findViewById(R.id.img_y);
        img_z = (ImageButton) findViewById(R.id.img_z);
    }

    /**
     * A childPosition of -1 means a new entry for the bean at parentPosition, and the timeNow
     * argument is used; any other value edits that existing entry, and the entry's own stored time
     * replaces the argument.
     */
    public void show(List<AssessmentBean> listAll, int parentPosition, int childPosition,int timeNow) {
        if (childPosition != -1) {
            edit_fen.setText(listAll.get(parentPosition).getUseTimeList().get(childPosition).getKouFen());
            edit_content.setText(listAll.get(parentPosition).getUseTimeList().get(childPosition).getContent());
            txt_t.setText(PolyvTimeUtils.generateTime(listAll.get(parentPosition).getUseTimeList().get(childPosition).getUseTime()));
            this.timeNow = listAll.get(parentPosition).getUseTimeList().get(childPosition).getUseTime();
            // The delete button is shown only when an existing entry is being edited, which keeps
            // its handler from removing index -1.
            txt_s.setVisibility(VISIBLE);
        } else {
            edit_fen.setText("");
            edit_content.setText("");
            txt_t.setText(PolyvTimeUtils.generateTime(timeNow));
            this.timeNow = timeNow;
            txt_s.setVisibility(GONE);
        }
        txt_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty score or reason shows a long toast and returns, leaving the list
                // unchanged.
                if ("".equals(edit_fen.getText() + "")) {
                    Toast.makeText(context, "请输入扣分分数", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(edit_content.getText() + "")) {
                    Toast.makeText(context, "请输入扣分原因", Toast.LENGTH_LONG).show();
                    return;
                }
                if (childPosition == -1) {
                    AssessmentBean.UseTime useTime = new AssessmentBean.UseTime();
                    useTime.setContent(edit_content.getText() + "");
                    useTime.setKouFen(edit_fen.getText() + "");
                    useTime.setUseTime(AdditionalView.this.timeNow);
                    listAll.get(parentPosition).getUseTimeList().add(useTime);
                } else {
                    listAll.get(parentPosition).getUseTimeList().get(childPosition).setKouFen(edit_fen.getText() + "");
                    listAll.get(parentPosition).getUseTimeList().get(childPosition).setContent(edit_content.getText() + "");
                    listAll.get(parentPosition).getUseTimeList().get(childPosition).setUseTime(AdditionalView.this.timeNow);
                }

                // Rebuilds the total from every entry rather than adjusting it, so each entry is
                // counted once; for scores "2" and "1" the total string becomes "3.0", because a
                // double is joined with an empty string.
                double kouf = 0;
                for (int i = 0; i < listAll.get(parentPosition).getUseTimeList().size(); i++) {
                    kouf = kouf + Double.parseDouble(listAll.get(parentPosition).getUseTimeList().get(i).getKouFen());
                }
                listAll.get(parentPosition).setKoufenStr(kouf + "");

                hide();

                reItemOnclick.setOnClick();
            }
        });
        txt_s.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry whose index was captured when show() was called, then
                // recomputes the total the same way the confirm button does.
                listAll.get(parentPosition).getUseTimeList().remove(childPosition);
                double kouf = 0;
                for (int i = 0; i < listAll.get(parentPosition).getUseTimeList().size(); i++) {
                    kouf = kouf + Double.parseDouble(listAll.get(parentPosition).getUseTimeList().get(i).getKouFen());
                }
                listAll.get(parentPosition).setKoufenStr(kouf + "");

                reItemOnclick.setOnClick();

                hide();
            }
        });
        img_x.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing notifies the listener without touching the list.
                reItemOnclick.setOnClick();
                hide();
            }
        });

        img_z.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press moves the time back by 1000, seeks through the listener and refreshes
                // the label; a later confirm saves this new value.
                AdditionalView.this.timeNow = AdditionalView.this.timeNow - 1000;
                reItemOnclick.seekTo(AdditionalView.this.timeNow);
                txt_t.setText(PolyvTimeUtils.generateTime(AdditionalView.this.timeNow));
            }
        });

        img_y.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdditionalView.this.timeNow = AdditionalView.this.timeNow + 1000;
                reItemOnclick.seekTo(AdditionalView.this.timeNow);
                txt_t.setText(PolyvTimeUtils.generateTime(AdditionalView.this.timeNow));
            }
        });
        // Keeps the score to at most two decimals and without superfluous leading zeros
        edit_fen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the text to two digits after the point: "1.234" has three digits after the
                // point at index 1, so it becomes "1.23" with the cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edit_fen.setText(s);
                        edit_fen.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edit_fen.setText(s);
                    edit_fen.setSelection(2);
                }

                // A leading zero not followed by a point collapses to "0", so typing "05" leaves
                // "0"; setting the text here fires the watcher again, but the new text passes
                // every check, so the cycle stops.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edit_fen.setText(s.subSequence(0, 1));
                        edit_fen.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only hides the view; show() does not make it visible again.
     */
    public void hide() {
        this.setVisibility(GONE);
    }

    public interface ReItemOnclick {

        void setOnClick();

        void seekTo(int data);
    }
}
