/*
 * Builds one ViewPager page per media file, picking the layout from the file's type: picture,
 * video or audio. Picture and audio pages send taps to the registered listener with the page
 * position and the type. Video pages get an IJK player with a clarity controller, and the
 * controller's cover image comes from the shared image URL. Each built view is added to the
 * container and returned as the page key, and destroyItem removes it again.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.circle.LbsDetailInfo;
import com.torviza.seeyou.utils.ImageUtils;
import com.xiao.nicevideoplayer.Clarity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

public class LbsItemPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<LbsDetailInfo.MapListBean.FileListBean> mFileList;
    /**
     * Cover image URL shared by every video and audio page; picture pages load their own file URL
     * instead.
     */
    private String mImgUrl;
    public interface InnerItemOnclickListener {
        void itemPlayClick(View v, int position, String fileType);
    }

    private InnerItemOnclickListener mListener;

    /**
     * Must be set before a picture or audio page is tapped, since both click handlers call it
     * directly.
     */
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener = listener;
    }

    public LbsItemPagerAdapter(Context context,List<LbsDetailInfo.MapListBean.FileListBean> fileList,String imgUrl) {
        mContext = context;
        mFileList = fileList;
        this.mImgUrl = imgUrl;
    }

    @Override
    public int getCount() {

        // A null list yields zero pages, so the pager never asks instantiateItem for a position.
        return mFileList==null?0:mFileList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        View view = null;
        // Only the exact type strings picture, video and audio get a layout.
        LbsDetailInfo.MapListBean.FileListBean fileListBean = mFileList.get(position);
        String fileType = fileListBean.getFileType();
        if ("picture".equals(fileType)){
            view = LayoutInflater.from(mContext).inflate(R.layout.lbs_item_picture, null);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            String listIconUrl = fileListBean.getFileUrl();
            ImageUtils.displayImage(mContext,listIconUrl,iv_image,R.drawable.circlebk,R.drawable.circlebk);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured here, so the callback reports the
                    // index of the page this view was built for.
                    mListener.itemPlayClick(v,position,"picture");
                }
            });
        }else if ("video".equals(fileType)){
            String url =fileListBean.getFileUrl();
            view = LayoutInflater.from(mContext).inflate(R.layout.lbs_item_video, null);
            NiceVideoPlayer mNiceVideoPlayer = (NiceVideoPlayer) view.findViewById(R.id.jc_video_player);
            mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
            TxVideoPlayerController controller = new TxVideoPlayerController(mContext);


            //设置多分辨率url
            controller.setClarity(getClarites(url), 0);
            //加载封面图
            String listIconUrl = mImgUrl;
            Glide.with(mContext)
                    .load(listIconUrl)
                    .placeholder(R.drawable.img_default)
                    .crossFade()
                    .into(controller.imageView());
            mNiceVideoPlayer.setController(controller);
            // 保存为当前播放器
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(mNiceVideoPlayer);
        }else if ("audio".equals(fileType)){
            view = LayoutInflater.from(mContext).inflate(R.layout.lbs_item_audio,null);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            ImageView iv_control = (ImageView) view.findViewById(R.id.iv_control);
            //加载封面图
            String listIconUrl = mImgUrl;
            ImageUtils.displayImage(mContext,listIconUrl,iv_image,R.drawable.circlebk,R.drawable.circlebk);
            iv_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemPlayClick(v,position,"audio");
                }
            });
        }
        //添加到ViewPager中在返回
        container.addView(view);

        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity and destroyItem casts the key back to View.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    /**
     * A new list is built on each call, and all four entries share the same url. Picking a
     * different clarity changes only the label shown, not the stream that plays.
     */
    public List<Clarity> getClarites(String url) {
        List<Clarity> clarities = new ArrayList<>();
        clarities.add(new Clarity("标清", "270P", url));
        clarities.add(new Clarity("高清", "480P", url));
        clarities.add(new Clarity("超清", "720P", url));
        clarities.add(new Clarity("蓝光", "1080P", url));
        return clarities;
    }
}
