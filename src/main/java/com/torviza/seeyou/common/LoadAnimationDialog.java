/*
 * Shows a loading dialog whose spinner and text are set up once its window gains focus. showDialog
 * builds a separate styled instance, stores it in a static field and returns it without showing
 * it. onWindowFocusChanged, on any instance, reads its views from that static dialog, so the
 * caller must show the returned object for the animation to start.
 */
package com.torviza.seeyou.common;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;

/**
 * 加载动画对话框
 */
public class LoadAnimationDialog extends Dialog {

    /**
     * Shared by every instance, and each showDialog call replaces it, so only the most recent
     * dialog gets its views filled.
     */
    private static LoadAnimationDialog dialog;
    private Context context;

    private ImageView ivProgress;
    private TextView tvText;

    /**
     * 构造方法
     */
    public LoadAnimationDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 构造方法
     */
    public LoadAnimationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 创建对话框
     */
    public LoadAnimationDialog showDialog(Context context) {
        dialog = new LoadAnimationDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_load_animation);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("进来了","进来了没dialog3"+hasFocus+",\ndialog:"+dialog);
        // Runs each time focus comes back, restarting the animation; the layout must contain
        // ivProgress and tvText, or the lookups return null.
        if(hasFocus && dialog != null){
            Log.e("进来了","进来了没dialog");
            ivProgress = (ImageView) dialog.findViewById(R.id.ivProgress);
            tvText = (TextView) dialog.findViewById(R.id.tvText);
            tvText.setText(context.getString(R.string.words_0024));

            Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_anim);
            ivProgress.startAnimation(loadAnimation);
        }
    }

}
