package com.jalrovik.uisdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The dismissing button of an in-call dialog: dark text on grey.
 */
public class GreyDialogButton extends Button {

    /**
     * Colours are set in code after super, so they override any text colour or background given in
     * XML.
     */
    public GreyDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.rgb(0x33, 0x33, 0x33));
        setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
    }
}
