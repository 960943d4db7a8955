/*
 * Backs a banner carousel ViewPager. With two or more banners it reports Integer.MAX_VALUE pages
 * and maps each page back to a banner by modulo, so swiping wraps around. Each page is a fresh
 * ImageView showing the banner image, added to the container and returned as its own page key,
 * which destroyItem removes and isViewFromObject matches by identity. A tap trims the banner link
 * and opens the first screen whose rule matches, checked in this order: http(s) URL, userId=,
 * toMyCampaignPage, postId=, postKeyWords=, toMyCarPage, toMissionCenter, then plateId=.
 */
package com.torviza.seeyou.adapter.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.circle.BannerInfoList;
import com.torviza.seeyou.ui.BoxListActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.accessory.AccessoryQueryActivity;
import com.torviza.seeyou.ui.car.lovecar.CarLoveH5Activity;
import com.torviza.seeyou.ui.car.lovecar.MyLoveCarActivity;
import com.torviza.seeyou.ui.car.newcar.CarNewThemeQueryActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.ui.circle.StaggeredGridPostActivity;
import com.torviza.seeyou.ui.plate.TopicListSocietyPlactActivity;
import com.torviza.seeyou.ui.userinfo.MyTaskCenterActivity;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

public class RecommendProductAdapter extends PagerAdapter {

    public List<BannerInfoList> bannerList;
    public Activity mContext;
    /**
     * Holds only the most recently built page; click handlers use their own captured index
     * instead.
     */
    private ImageView mImageView;

    public RecommendProductAdapter(Activity context, List<BannerInfoList> list) {
        this.mContext = context;
        this.bannerList = list;
    }

    @Override
    public int getCount() {
        // Null or empty gives 0 pages, and a single banner gives 1, so it cannot be swiped around.
        // Any larger list gives Integer.MAX_VALUE.
        int response = Integer.MAX_VALUE;
        if (bannerList == null || bannerList.isEmpty()) {
            response = 0;
        } else if (bannerList.size() == 1) {
            response = 1;
        }
        return response;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Maps the virtual position onto a real banner, e.g. 3 banners and position 7 give index
        // 1. An empty list gives a count of 0, so no page is made for it.
        final int finalPosition = position % bannerList.size();
        // A new view is built for each page; pages are never reused.
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.displayImage(mContext, bannerList.get(finalPosition).getImgUrl(), mImageView, R.drawable
                .circlebk, R.drawable.circlebk);
        // Added to the container before returning, since the pager expects instantiateItem to
        // attach its own view.
        container.addView(mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置点击事件
                if (bannerList != null) {
                    // The click reads bannerList again, so it sees the list as it is at tap time,
                    // not as it was when the page was built.
                    Log.e("点击bunner", "点击bannner:" + bannerList.get(finalPosition).getName());
                    String link = bannerList.get(finalPosition).getLink();
                    // A null link, or one that trims to empty, makes the tap do nothing, and so
                    // does a link that matches none of the rules.
                    if (link != null) {
                        String trim = link.trim();
                        Log.e("点击的link值", "点击的link的值：" + trim);
                        if (trim != null && !"".equals(trim)) {
                            if (trim.startsWith("http://") || trim.startsWith("https://")) {//跳转http
                                Intent intent = new Intent(mContext, BoxListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("h5Url", trim);
                                mContext.startActivity(intent);
                            } else if (trim.indexOf("userId=") != -1) {//用户的链接
                                Intent intent = new Intent(mContext, ContactsPersonActivity.class);
                                // Takes everything after "userId=" in the link. "a?userId=12" and
                                // "x=1&userId=12" both give "12".
                                String substring = trim.substring(trim.indexOf("userId=") + "userId=".length(), trim.length());
                                Log.e("截取到的userid是", "截取到的userId是：" + substring);
                                intent.putExtra("userId", substring);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else if (trim.indexOf("toMyCampaignPage") != -1) {
                                Intent intent = new Intent(mContext, BoxListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else if (trim.indexOf("postId=") != -1) {//进入到帖子详情的界面
                                Intent intent = new Intent(mContext, CircleSocietyDetailActivity.class);
                                // Takes the rest of the link, trailing parameters included, so
                                // "postId=5&a=1" yields "5&a=1".
                                String substring = trim.substring(trim.indexOf("postId=") + "postId=".length(), trim.length());
                                intent.putExtra("id", substring);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else if (trim.indexOf("postKeyWords=") != -1) {//加载的是帖子的关键字
                                // The text after postKeyWords= becomes the search keywords for a
                                // whole-post staggered list.
                                String substring = trim.substring(trim.indexOf("postKeyWords=") + "postKeyWords=".length(), trim.length());
                                Intent intent = new Intent(mContext, StaggeredGridPostActivity.class);
                                intent.putExtra("postType", "wholePost");
                                intent.putExtra("KeyWords", substring);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else if (trim.indexOf("toMyCarPage") != -1) { //我的爱车
                                Intent intent = new Intent(mContext, MyLoveCarActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else if (trim.indexOf("toMissionCenter") != -1) { //进入到我的任务的界面
                                Intent intent = new Intent(mContext, MyTaskCenterActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else if (trim.indexOf("plateId=") != -1) {//跳转到板块列表
                                // The id is compared as an exact string. Three ids open dedicated
                                // screens, and any other value, empty included, opens the generic
                                // plate list with that id and a fixed title. These branches start
                                // activities without the NEW_TASK flag that the others add.
                                String substring = trim.substring(trim.indexOf("plateId=") + "plateId=".length(), trim.length());
                                if ("36".equals(substring)) { //进入到配件板块
                                    mContext.startActivity(new Intent(mContext, AccessoryQueryActivity.class));
                                } else if ("37".equals(substring)) { //汽车新说板块
                                    mContext.startActivity(new Intent(mContext, CarNewThemeQueryActivity.class));
                                } else if ("43".equals(substring)) { //爱车主题
                                    Intent intent = new Intent(mContext, CarLoveH5Activity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, TopicListSocietyPlactActivity.class);
                                    intent.putExtra("Id", substring);
                                    intent.putExtra("title", "板块列表");
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });

        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, since the key object is that view.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
