/*
 * Holds the editor for one deduction entry (score, reason and playback time) of one item in a list
 * of AssessmentBean. show() fills the fields from an existing entry, or leaves them blank at the
 * given time when useTimeIndex is -1. It then wires each button against that list and index.
 * Confirm and delete write back into the list, rebuild the item's total deduction, hide the view
 * and notify the ReItemOnclick listener. The arrow buttons shift the time and ask the listener to
 * seek there.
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

public class HAdditionalView extends LinearLayout {
    private EditText edit_fen;
    private EditText edit_content;
    private TextView txt_ok;
    private ImageButton img_x;
    private TextView txt_s;
    private TextView txt_t;
    private ImageButton img_y;
    private ImageButton img_z;
    private TextView txt_x;
    private Context context;
    /**
     * Called by every button without a null check, so it must be set through setReOnClickLListener
     * before any click.
     */
    ReItemOnclick reItemOnclick;

    // 扣分对应的视频播放时间
    private int timeNow;

    public HAdditionalView(Context context) {
        this(context, null);
    }

    public HAdditionalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HAdditionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates straight into this LinearLayout, so the ids looked up in findIdAndNew resolve
        // against it; that lookup must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.fragment_hadditional_view, this);
        findIdAndNew();
        addListener();
    }

    private void findIdAndNew() {
        txt_x = (TextView) this.findViewById(R.id.txt_x);
        edit_fen = (EditText) this.findViewById(R.id.edit_fen);
        edit_content = (EditText) this.findViewById(R.id.edit_content);
        txt_ok = (TextView) this.findViewById(R.id.txt_ok);
        img_x = (ImageButton) this.findViewById(R.id.img_x);
        txt_s = (TextView) this.findViewById(R.id.txt_s);
        txt_t = (TextView) this.findViewById(R.id.txt_t);
        img_y = (ImageButton) this.findViewById(R.id.img_y);
        img_z = (ImageButton) this.findViewById(R.id.img_z);
    }

    /**
     * listIndex picks the item; useTimeIndex picks the entry to edit, or -1 to add one at timeNow.
     * Click listeners set here replace those from earlier calls and capture this call's arguments.
     */
    public void show(final List<AssessmentBean> listAll, final int listIndex, final int useTimeIndex, int timeNow) {
        // Editing: the entry's own time replaces the timeNow argument, and only here is the delete
        // button shown.
        if (useTimeIndex != -1) {
            edit_fen.setText(listAll.get(listIndex).getUseTimeList().get(useTimeIndex).getKouFen());
            edit_content.setText(listAll.get(listIndex).getUseTimeList().get(useTimeIndex).getContent());
            txt_t.setText(PolyvTimeUtils.generateTime(listAll.get(listIndex).getUseTimeList().get(useTimeIndex).getUseTime()));
            this.timeNow = listAll.get(listIndex).getUseTimeList().get(useTimeIndex).getUseTime();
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
            public void onClick(View arg0) {
                // Both fields must be non-empty; otherwise a toast names the missing one and
                // nothing is saved.
                if ("".equals(edit_fen.getText().toString())) {
                    Toast.makeText(HAdditionalView.this.context, "请输入扣分分数", Toast.LENGTH_LONG).show();
                } else if ("".equals(edit_content.getText().toString())) {
                    Toast.makeText(HAdditionalView.this.context, "请输入扣分原因", Toast.LENGTH_LONG).show();
                } else {
                    // New entries go to the end of the item's list; existing ones are changed in
                    // place.
                    if (useTimeIndex == -1) {
                        AssessmentBean.UseTime useTime = new AssessmentBean.UseTime();
                        useTime.setContent(edit_content.getText().toString());
                        useTime.setKouFen(edit_fen.getText().toString());
                        useTime.setUseTime(HAdditionalView.this.timeNow);
                        listAll.get(listIndex).getUseTimeList().add(useTime);
                    } else {
                        listAll.get(listIndex).getUseTimeList().get(useTimeIndex).setKouFen(edit_fen.getText().toString());
                        listAll.get(listIndex).getUseTimeList().get(useTimeIndex).setContent(edit_content.getText().toString());
                        listAll.get(listIndex).getUseTimeList().get(useTimeIndex).setUseTime(HAdditionalView.this.timeNow);
                    }
                    // The total is rebuilt from every entry rather than adjusted: entries "2" and
                    // "1.5" give 3.5, stored as the string "3.5".
                    double koufen = 0.0;
                    for (int i = 0; i < listAll.get(listIndex).getUseTimeList().size(); i++) {
                        koufen += Double.parseDouble(listAll.get(listIndex).getUseTimeList().get(i).getKouFen());
                    }
                    listAll.get(listIndex).setKoufenStr(koufen + "");
                    hide();
                    reItemOnclick.setOnClick();
                }
            }
        });

        txt_s.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Removes by position, so useTimeIndex must still point at the shown entry; an
                // emptied list makes the total "0.0".
                listAll.get(listIndex).getUseTimeList().remove(useTimeIndex);
                double koufen = 0.0;
                for (int i = 0; i < listAll.get(listIndex).getUseTimeList().size(); i++) {
                    koufen += Double.parseDouble(listAll.get(listIndex).getUseTimeList().get(i).getKouFen());
                }
                listAll.get(listIndex).setKoufenStr(koufen + "");
                reItemOnclick.setOnClick();
                hide();
            }
        });

        // Closing discards the edits: the list is left untouched, and the listener is only told to
        // refresh.
        img_x.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reItemOnclick.setOnClick();
                hide();
            }
        });

        txt_x.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reItemOnclick.setOnClick();
                hide();
            }
        });

        img_z.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Steps back 1000 in the units of the entry's time, with no lower bound, seeks the
                // player and relabels; entries only change on confirm.
                HAdditionalView.this.timeNow = HAdditionalView.this.timeNow - 1000;
                reItemOnclick.seekTo(HAdditionalView.this.timeNow);
                txt_t.setText(PolyvTimeUtils.generateTime(HAdditionalView.this.timeNow));
            }
        });
        img_y.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HAdditionalView.this.timeNow = HAdditionalView.this.timeNow + 1000;
                reItemOnclick.seekTo(HAdditionalView.this.timeNow);
                txt_t.setText(PolyvTimeUtils.generateTime(HAdditionalView.this.timeNow));
            }
        });


        edit_fen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps at most two decimals: "1.234" has three digits after the point, so it is
                // cut at the point index + 3 to "1.23", with the cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        edit_fen.setText(s);
                        edit_fen.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edit_fen.setText(s);
                    edit_fen.setSelection(2);
                }

                // A leading zero may only be followed by a point, so "07" becomes "0". Each
                // setText re-enters this watcher, which then finds a valid string and leaves it
                // alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edit_fen.setText(s.subSequence(0, 1));
                        edit_fen.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * show() never changes visibility; only this method does, by hiding.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public interface ReItemOnclick {
        public void setOnClick();

        public void seekTo(int timeNow);
    }

    private void addListener() {
    }

}
