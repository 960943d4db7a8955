// Stand-in for Rong Cloud's io.rong.imkit.widget.AsyncImageView (IM UI kit, not served): the kit's image view.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
