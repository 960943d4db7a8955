// Stand-in for Yuntongxun's CCPTextView (IM UI kit, not served): the kit's text view of a chat row; its emoji text is
// shown as plain text.
package com.yuntongxun.kitsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CCPTextView extends TextView {

    public CCPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiText(String text) {
        setText(text);
    }
}
