/*
 * ImageSpan whose draw centers the image vertically on the text rather than on the baseline; Str
 * shows one such image ahead of a TextView's text.
 */
package com.dalvenex.mists.trainer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

public class VerticalImageSpan extends ImageSpan {

        /**
         * Puts the span over a leading space (0 to 1) so the image takes its place; bounds are set
         * first because draw sizes and offsets the image from them.
         */
        public void Str(Drawable drawable, String text, TextView tv) {
            SpannableString ss = new SpannableString(" " + text);

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
        }

        public VerticalImageSpan(Drawable drawable) {

            super(drawable);

        }

        public VerticalImageSpan(Bitmap b) {

            super(b);

        }


        @Override

        public void draw(Canvas canvas, CharSequence text, int start, int end,

                         float x, int top, int y, int bottom, Paint paint) {

            Drawable b = getDrawable();

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();

            // (2y + descent + ascent) / 2 is the text's vertical middle, since ascent is negative;
            // subtracting half the image height centers it: y=100, ascent=-40, descent=10, height
            // 20 gives 85 - 10 = 75.
            int transY = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;

            canvas.save();

            canvas.translate(x, transY);

            b.draw(canvas);

            canvas.restore();

        }

        public void VerticalImageSpan() {
        }

    }
