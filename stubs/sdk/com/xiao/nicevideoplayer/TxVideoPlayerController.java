// Stand-in for NiceVideoPlayer's TxVideoPlayerController (com.xiao.nicevideoplayer): the cover image and clarities of a player; a tap starts it.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class TxVideoPlayerController extends FrameLayout {

    NiceVideoPlayer mPlayer;
    private final ImageView mImage;
    private List<Clarity> mClarities;
    private int mClarityIndex;

    public TxVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A tap anywhere on the controller starts playback, while the library's controller has its
        // own start button and bottom bar, which are absent here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.start();
            }
        });
    }

    public void setClarity(List<Clarity> clarities, int defaultIndex) {
        mClarities = clarities;
        mClarityIndex = defaultIndex;
    }

    /** The cover, shown until the video plays. */
    public ImageView imageView() {
        return mImage;
    }

    String videoUrl() {
        return mClarities.get(mClarityIndex).videoUrl;
    }
}
