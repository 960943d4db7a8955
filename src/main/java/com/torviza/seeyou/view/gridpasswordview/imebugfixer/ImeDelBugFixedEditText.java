/*
 * Wraps the keyboard's input connection so that a request to delete one character before the
 * cursor becomes a DEL key down and up pair, handled like a hardware backspace. Every other delete
 * request passes through unchanged.
 */
package com.torviza.seeyou.view.gridpasswordview.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 有的输入法删除键只调 deleteSurroundingText、不发按键；这里把它转成删除键，保证能删。
 */
public class ImeDelBugFixedEditText extends EditText {

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the EditText's own connection; true marks the wrapper as mutable.
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0) {
                    // Returns true only if both key events are accepted; if down fails, up is not
                    // sent.
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
