// Stand-in for Rong Cloud's io.rong.imkit.plugin.IPluginModule (IM UI kit, not served): a plugin of the conversation
// input area, shown by its drawable and title, clicked and answered with the result of the screen it opens.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
