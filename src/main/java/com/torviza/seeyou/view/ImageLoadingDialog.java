/*
 * Shows a loading dialog in the R.style.MyDialog style, using the dialog_load_animation layout
 * with its tvText label set to a fixed string resource.
 */
package com.torviza.seeyou.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.torviza.seeyou.R;

/**
 * 图片加载中的对话框。
 */
public class ImageLoadingDialog extends Dialog {

    public ImageLoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_load_animation);
        ((TextView) findViewById(R.id.tvText)).setText(R.string.words_0024);
    }
}
