package com.jalrovik.uisdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The confirming button of an in-call dialog: white text on blue.
 */
public class BlueDialogButton extends Button {

    /**
     * Colours are set in code after super, so they override any text colour or background given in
     * XML.
     */
    public BlueDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x3D, 0x7C, 0xF2));
    }
}
