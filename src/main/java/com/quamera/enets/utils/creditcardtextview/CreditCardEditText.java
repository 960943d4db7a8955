/*
 * Installs one TextWatcher in the constructor, and after every edit it does three things. It
 * classifies the digits with CommonUtils.getCreditCardMode, replaces the GroupSpan markers that
 * draw the visible gaps, and notifies the listener when the brand differs from the stored
 * cardType. The gaps exist only as extra drawing width, so getText() returns plain digits and
 * cursor positions count digits only.
 */
package com.quamera.enets.utils.creditcardtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import com.quamera.enets.utils.CommonUtils;

/**
 * Card number field. The number is shown in groups (4-6-5 for AMEX, else groups of 4) by widening
 * the last digit of each group, so the text itself keeps only the digits. The card brand is
 * reported to the listener whenever it changes.
 */
public class CreditCardEditText extends AppCompatEditText {

    private CreditCardChangeListener cardChangeListener;
    private CardType cardType = CardType.EMPTY;

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getCreditCardMode returns only the five names of CardType, so valueOf never
                // throws. An empty text gives EMPTY, and "4a" gives UNKNOWN because its patterns
                // accept digits only.
                CardType type = CardType.valueOf(CommonUtils.getCreditCardMode(s.toString()));
                // Old markers are dropped first; otherwise gaps from an earlier length or brand
                // would stay on the wrong digits.
                for (GroupSpan span : s.getSpans(0, s.length(), GroupSpan.class)) {
                    s.removeSpan(span);
                }
                // Each number is the end of a group, and the span goes on the digit just before
                // it. AMEX gets gaps after digits 4 and 10, which gives 4-6-5 for 15 digits; other
                // numbers get gaps after 4, 8 and 12.
                int[] groups = type == CardType.AMEX ? new int[]{4, 10} : new int[]{4, 8, 12};
                for (int end : groups) {
                    // end < length leaves no gap after the last digit typed. With 8 Visa digits
                    // only index 3 is marked, and the second gap appears when a ninth digit
                    // arrives. Setting spans changes no characters, so the watcher is not called
                    // again.
                    if (end < s.length())
                        s.setSpan(new GroupSpan(), end - 1, end, Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // cardType starts as EMPTY. Typing "4" reports VISA once, and further Visa digits
                // report nothing; clearing the field then reports EMPTY.
                if (type != cardType) {
                    cardType = type;
                    if (cardChangeListener != null)
                        cardChangeListener.onCardChange(type);
                }
            }
        });
    }

    public void setCardChangeListener(CreditCardChangeListener listener) {
        this.cardChangeListener = listener;
    }

    /**
     * Draws its digit followed by the width of a space.
     */
    static final class GroupSpan extends ReplacementSpan {

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // When a line is measured, fm must be filled with the paint's metrics so the line
            // keeps the height of normal text.
            if (fm != null)
                paint.getFontMetricsInt(fm);
            // The width is the digit plus one space, rounded. draw paints only the digit, so the
            // extra width shows as the gap.
            return Math.round(paint.measureText(text, start, end) + paint.measureText(" "));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
