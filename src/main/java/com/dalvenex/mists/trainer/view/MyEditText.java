/*
 * Keeps the first firstLenth characters fixed by steering the selection. A range selection is
 * widened to run from firstLenth to the end, a caret inside that prefix is moved to its end, and a
 * caret at its end gets a key listener that swallows delete. With the XML constructor firstLenth
 * stays 0 and no prefix is protected.
 */
package com.dalvenex.mists.trainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class MyEditText extends EditText {

    int firstLenth = 0;

    public MyEditText(Context context, int lenth) {
        super(context);
        this.firstLenth = lenth;
        setTextSize(14);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        //  把光标设置到初始位置
        super.onSelectionChanged(selStart, selEnd);
        // Example with firstLenth 3 and text "abc12": a caret at 1 moves to 3, a caret at 3 blocks
        // delete, and a caret at 4 allows it.
        if (selStart != selEnd) {
            setSelection(firstLenth, getText().length());
        } else {
            // 防止删除初始文本
            if (selStart < firstLenth + 1 && (selStart != 0 || (firstLenth > 0 && firstLenth <= getText().length()))) {
                // A caret at 0 only reaches here when the prefix is non-empty and fits in the
                // text; with firstLenth 0 every caret falls to the else branch.
                if (selStart == firstLenth || selEnd == firstLenth) {
                    setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // selStart is the value captured when this listener was installed,
                            // which is at most firstLenth, so delete stays consumed until a later
                            // selection change replaces the listener.
                            if (keyCode == KeyEvent.KEYCODE_DEL && selStart < firstLenth + 1) {
                                return true;
                            }
                            return false;
                        }
                    });
                } else {
                    setSelection(firstLenth);
                }
            } else {
                // Replaces any blocking listener so delete works again once the caret is past the
                // prefix.
                setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return false;
                    }
                });
            }
        }
    }

}
