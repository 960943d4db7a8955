/*
 * Shows a three-page ViewPager of circle content under a tab strip whose underline views follow
 * the selected page, plus a campaign pop-up and a post-category picker. When the view is built it
 * requests a BoxInfo, and onSuccess passes it to exTendExpirationTime. That method stores reminder
 * values, sends a broadcast, may jump to a start page and may show the campaign image, keeping its
 * link in mLink for onClickBoxPage. Tapping the posting entry requests the category list, which
 * getPublicList turns into a wheel dialog; the id left in mGambitId picks the editor activity to
 * open. now_page, set by page changes, picks the search mode.
 */
package com.torviza.seeyou.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.BoxInfo;
import com.torviza.seeyou.been.RemindInfoList;
import com.torviza.seeyou.been.circle.PublishList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BoxListActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.ui.car.lovecar.MyLoveCarActivity;
import com.torviza.seeyou.ui.circle.CircleSearchPostActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyEditActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyEditRadioActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyOfPromotionFragment;
import com.torviza.seeyou.ui.circle.CircleSocietyOfTopicFragment;
import com.torviza.seeyou.ui.circle.RecommendProductFragment;
import com.torviza.seeyou.ui.userinfo.MyTaskCenterActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.wheel.WheelViewPost;

import java.util.ArrayList;
import java.util.List;

public class HomeOneFragemnt extends TBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private MyPagerAdapter                  mPagerAdapter;
    private ViewPager                       mViewpager;
    private LinearLayout                    mLl_one;
    private LinearLayout                    mLl_two;
    private LinearLayout                    mLl_three;
    private View                            mView_one_line;
    private View                            mView_two_line;
    private View                            mView_three_line;
    private TextView                        mTv_one;
    private TextView                        mTv_two;
    private TextView                        mTv_three;
    private LinearLayout                    mLl_posting;
    private ImageView                       mIv_search_post;
    private RelativeLayout                  mRl_box_show;
    private ImageView                       mIv_box_page;
    private RelativeLayout                  mRl_shadow;
    /**
     * Category id for a new post: getPublicList sets a default, the wheel listener overwrites it,
     * and the ensure button reads it, so it holds the last choice across dialogs.
     */
    private String                          mGambitId;
    /**
     * Campaign link, replaced only when a response carries a non-empty showCampaignPage; otherwise
     * it keeps its earlier value, and onClickBoxPage parses it.
     */
    private String                          mLink;
    /**
     * Last page reported by onPageSelected; it starts at 0 to match the pager's first page and
     * drives onClickSearchPost.
     */
    private int                             now_page        = 0;
    private ImageView                       mIv_box_delete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is handed to initview before it is returned, so every field below is
        // bound before the fragment is shown.
        View addContentView = addContentView(inflater, container, R.layout.fragment_home_one, getActivity());

        initview(addContentView);
        return addContentView;
    }

    private void initview(View addContentView) {
        //初始化控件
        mViewpager = (ViewPager) addContentView.findViewById(R.id.viewpager);
        // Every view lookup must come before initListener and initViewpager, which use these
        // fields; running them earlier would dereference null.
        mLl_one = (LinearLayout) addContentView.findViewById(R.id.ll_one);
        mLl_two = (LinearLayout) addContentView.findViewById(R.id.ll_two);
        mLl_three = (LinearLayout) addContentView.findViewById(R.id.ll_three);
        mTv_one = (TextView) addContentView.findViewById(R.id.tv_one);
        mTv_two = (TextView) addContentView.findViewById(R.id.tv_two);
        mTv_three = (TextView) addContentView.findViewById(R.id.tv_three);
        mView_one_line = addContentView.findViewById(R.id.view_one_line);
        mView_two_line = addContentView.findViewById(R.id.view_two_line);
        mView_three_line = addContentView.findViewById(R.id.view_three_line);
        mLl_posting = (LinearLayout) addContentView.findViewById(R.id.ll_posting);
        mIv_search_post = (ImageView) addContentView.findViewById(R.id.iv_search_post);
        mRl_box_show = (RelativeLayout) addContentView.findViewById(R.id.rl_box_show);
        mIv_box_page = (ImageView) addContentView.findViewById(R.id.iv_box_page);
        mRl_shadow = (RelativeLayout) addContentView.findViewById(R.id.rl_shadow);
        mIv_box_delete = (ImageView) addContentView.findViewById(R.id.iv_box_delete);

        //请求延期信息，页面跳转信息
        request(RequestObjectFactory.extendExpirationTime());

        //初始化控件监听
        initListener();

        //初始化viewpager方法
        initViewpager();
    }

    private void initListener() {
        mLl_one.setOnClickListener(this);
        mLl_two.setOnClickListener(this);
        mLl_three.setOnClickListener(this);
        mLl_posting.setOnClickListener(this);
        mIv_search_post.setOnClickListener(this);
        mIv_box_delete.setOnClickListener(this);
        mIv_box_page.setOnClickListener(this);
    }

    private void initViewpager() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mPagerAdapter);
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs never
        // recreates a page fragment.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions beyond 2 cannot arrive because the adapter reports three pages, so the default
        // branch leaves the underlines as they are.
        now_page = position;
        switch (position) {
        case 0:
            mView_one_line.setVisibility(View.VISIBLE);
            mView_two_line.setVisibility(View.INVISIBLE);
            mView_three_line.setVisibility(View.INVISIBLE);
            break;
        case 1:
            mView_one_line.setVisibility(View.INVISIBLE);
            mView_two_line.setVisibility(View.VISIBLE);
            mView_three_line.setVisibility(View.INVISIBLE);
            break;
        case 2:
            mView_one_line.setVisibility(View.INVISIBLE);
            mView_two_line.setVisibility(View.INVISIBLE);
            mView_three_line.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_one:
            // The underline is set here as well as in onPageSelected so the tab strip changes at
            // the moment of the tap rather than after the page settles.
            mViewpager.setCurrentItem(0);
            mView_one_line.setVisibility(View.VISIBLE);
            mView_two_line.setVisibility(View.INVISIBLE);
            mView_three_line.setVisibility(View.INVISIBLE);
            break;
        case R.id.ll_two:
            mViewpager.setCurrentItem(1);
            mView_one_line.setVisibility(View.INVISIBLE);
            mView_two_line.setVisibility(View.VISIBLE);
            mView_three_line.setVisibility(View.INVISIBLE);
            break;
        case R.id.ll_three:
            mViewpager.setCurrentItem(2);
            mView_one_line.setVisibility(View.INVISIBLE);
            mView_two_line.setVisibility(View.INVISIBLE);
            mView_three_line.setVisibility(View.VISIBLE);
            break;
        // No dialog opens here; it appears only once the category response reaches onSuccess, and
        // each tap sends a fresh request that builds a new dialog.
        case R.id.ll_posting:
            // 获取发帖分类数据
            request(RequestObjectFactory.getCanPublishList());
            break;
        case R.id.iv_search_post:
            onClickSearchPost();
            break;
        case R.id.iv_box_page:
            onClickBoxPage();
            break;
        case R.id.iv_box_delete:
            // The close icon hides both the campaign card and its shadow overlay; mLink is left
            // unchanged.
            mRl_box_show.setVisibility(View.GONE);
            mRl_shadow.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * 搜索帖子
     */
    private void onClickSearchPost() {
        // Pages 0 and 2 both open search in "wholePost" mode, and only page 1 uses "hotList"; any
        // other value of now_page opens nothing.
        switch (now_page) {
        case 0:
            Intent intent1 = new Intent(getActivity(), CircleSearchPostActivity.class);
            intent1.putExtra("postType", "wholePost");
            startActivity(intent1);
            break;
        case 1:
            Intent intent2 = new Intent(getActivity(), CircleSearchPostActivity.class);
            intent2.putExtra("postType", "hotList");
            startActivity(intent2);
            break;
        case 2:
            Intent intent3 = new Intent(getActivity(), CircleSearchPostActivity.class);
            intent3.putExtra("postType", "wholePost");
            startActivity(intent3);
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestCode, Object result) {
        // Results are routed by request code, and codes other than these two are ignored; the
        // casts are unchecked, so each code must come with the matching result type.
        if (requestCode == GETPUBLICLIST) {
                //如果是510，就是发帖分类数据
             getPublicList((List<PublishList>)result);
        } else if (requestCode == EXTENDEXPIRATIONTIME) {
            //如果是602-返回值为结果，活动数据等信息
            exTendExpirationTime((BoxInfo)result);
        }
    }

    
    /**
     * 延期信息返回值
     */
    private void exTendExpirationTime(BoxInfo result) {
            // A null result changes nothing: no preferences, broadcast, page jump or pop-up.
            if (result != null) {
                // 判断是否展示广告帖
                String showCampaignPage = result.getShowCampaignPage();
                // 需要跳转的页面homepage
                String homePage = result.getHomePage();
                
                // 保存各提醒项的值
                List<RemindInfoList> remindInfoLists = result.getRemindList();
                if (remindInfoLists != null) {
                // Each reminder value is saved under its own code key, so a repeated code keeps
                // the value of its last occurrence.
                for (int i = 0; i < remindInfoLists.size(); i++) {
                    String code = remindInfoLists.get(i).getCode();
                    String name = remindInfoLists.get(i).getName();
                    
                    String number = remindInfoLists.get(i).getValue();
                    SharedPreferencesUtils.setParam(getActivity(), code, number);
                }
                    //发送广播
                    Intent intent1 = new Intent();
                    // The broadcast goes out once, after the loop, whenever the list is non-null,
                    // even if it is empty, so listeners can reread the saved values.
                    intent1.setAction("com.torviza.seeyou.point_new");
                    getActivity().sendBroadcast(intent1);
                    
                }
                
                
                // 根据homepage判断跳转到几个viewpager页面
                if (!TextUtils.isEmpty(homePage)) {
                    // A homePage other than these three names leaves the pager where it is.
                    if ("gambitPage".equals(homePage)) {
                        mViewpager.setCurrentItem(0);
                    } else if ("hotPage".equals(homePage)) {
                        mViewpager.setCurrentItem(1);
                    } else if ("recommendPage".equals(homePage)) {
                        mViewpager.setCurrentItem(2);
                    }
                }
                // Only "Y" shows the pop-up and only "N" hides it; any other non-empty value
                // stores the link but leaves the visibility unchanged.
                if (showCampaignPage != null && !"".equals(showCampaignPage)) {
                    mLink = result.getLink();
                    Log.e("返回值", "返回值link值：" + mLink + "\n是否展示：" + showCampaignPage);
                    if ("Y".equals(showCampaignPage)) {
                        mRl_box_show.setVisibility(View.VISIBLE);
                        mRl_shadow.setVisibility(View.VISIBLE);
                        // 展示活动图片
                        String imgUrl = result.getImgUrl();
                        // The image loads into the pop-up icon with the downloaded source cached
                        // on disk.
                        Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mIv_box_page);
                    } else if ("N".equals(showCampaignPage)) {

                        // 代表不展示
                        mRl_box_show.setVisibility(View.GONE);
                        mRl_shadow.setVisibility(View.GONE);
                    }
                }
            }
    }

    /**
     * names and ids are filled side by side from the same list, so a row in the wheel and its id
     * share an index; a null list shows no dialog.
     */
    private void getPublicList(final List<PublishList> spinner_list) {
        final ArrayList<String> names = new ArrayList<String>();
        final ArrayList<String> ids = new ArrayList<String>();
        if (spinner_list != null) {
            for (int i = 0; i < spinner_list.size(); i++) {
                names.add(spinner_list.get(i).name);
                ids.add(spinner_list.get(i).id);
            }

            final Dialog dialog = new Dialog(getActivity(), R.style.wheelviewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view_enter_post, null);
            WheelViewPost wheel_view = (WheelViewPost) inflate.findViewById(R.id.wheel_view_wv);
            TextView tv_ensure = (TextView) inflate.findViewById(R.id.tv_ensure);
            TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);

            // The selection listener below subtracts one from the index it is given, so a reported
            // index of 1 maps to the first category in spinner_list.
            wheel_view.setOffset(1);
            wheel_view.setItems(names);
            if (ids != null) {
                // The second category is preselected, or the first when only one exists. indexOf
                // returns the first position holding that id, so a repeated id selects its earlier row.
                mGambitId = ids.size() > 1 ? ids.get(1) : ids.get(0);//默认取第二个值
                int index = ids.indexOf(mGambitId);
                if (index != -1) {
                    wheel_view.setSeletion(index);
                } else {
                    wheel_view.setSeletion(1);
                }
            }
            wheel_view.setOnWheelViewListener(new WheelViewPost.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // 根据选择的数据，将选择的item的id值，传递给下个界面
                    mGambitId = spinner_list.get(selectedIndex - 1).id;
                }
            });

            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();
            // The window's current attributes are read and applied again after centring, so the
            // dialog sits in the middle of the screen.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);

            // The button listeners are attached after show(); they are set on views already inside
            // the dialog, so they work once assigned.
            dialog.show();

            tv_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击确定代表已经选择了分类
                    if (mGambitId != null && !"".equals(mGambitId)) {

                        // Id "32" opens the radio editor and every other non-empty id opens the
                        // general editor; both pass the id as "gambitId" and dismiss the dialog
                        // only after starting the activity. An empty id does nothing and leaves
                        // the dialog open.
                        if ("32".equals(mGambitId)) {
                            String identity = (String) SharedPreferencesUtils.getParam(getActivity(), "identity",
                                    "NORMAL");

                            Intent intent_to_eidtRadio = new Intent(getActivity(),
                                    CircleSocietyEditRadioActivity.class);
                            intent_to_eidtRadio.putExtra("gambitId", mGambitId);
                            startActivity(intent_to_eidtRadio);
                            dialog.dismiss();
                        } else {
                            // 代表正常活动，可以发帖
                            Intent intent = new Intent(getActivity(), CircleSocietyEditActivity.class);
                            intent.putExtra("gambitId", mGambitId);
                            startActivity(intent);

                            dialog.dismiss();
                        }
                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without navigating, and mGambitId keeps whatever
                    // the wheel last set.
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Provides the three fixed pages: position 0 gives the topic fragment, 1 the promotion
     * fragment, and any other position the recommend fragment. FragmentPagerAdapter calls getItem
     * only when a page's fragment does not already exist in the manager, and every title is empty.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fg = null;
            if (position == 0) {
                fg = new CircleSocietyOfTopicFragment();
            } else if (position == 1)
                fg = new CircleSocietyOfPromotionFragment();
            else {
                fg = new RecommendProductFragment();
            }
            return fg;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * 对话框图片点击事件
     */
    private void onClickBoxPage() {
        if (mLink != null && !"".equals(mLink)) {
            // 解析mLink地址，判断跳转对应页面
            if (mLink.startsWith("http://") || mLink.startsWith("https://")) {
                // 代表跳转网页
                Toast.makeText(getActivity(), "跳转网页", Toast.LENGTH_SHORT).show();

                // Web links open in the campaign page.
                Intent mIntent = new Intent(getActivity(), BoxListActivity.class);
                // The full link is passed as "h5Url" to the campaign list activity.
                mIntent.putExtra("h5Url", mLink);
                startActivity(mIntent);

            } else if (mLink.indexOf("userId=") != -1) {
                // 条用用户详情页面
                String userId = mLink.substring(mLink.indexOf("userId=") + "userId=".length(), mLink.length());

                Intent mIntent = new Intent(new Intent(getActivity(), ContactsPersonActivity.class));
                //Intent传值
                Bundle mBundle = new Bundle();
                mBundle.putString("userId", userId);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else if (mLink.indexOf("toHotListPage=") != -1) {

                String hotListPage = mLink.substring(mLink.indexOf("=") + 1, mLink.length());

            } else if (mLink.indexOf("toCommendPage=") != -1) {

                String RecommendPage = mLink.substring(mLink.indexOf("=") + 1, mLink.length());

            } else if (mLink.indexOf("postId=") != -1) {
                // 跳转帖子详情
                String postId = mLink.substring(mLink.indexOf("postId=") + "postId=".length(), mLink.length());

                // For "p?postId=17" the text after "postId=" gives "17", which is passed under the
                // key "id".
                Intent intent = new Intent(getActivity(), CircleSocietyDetailActivity.class);
                intent.putExtra("id", postId);// postId
                startActivity(intent);

            } else if (mLink.indexOf("groupId=") != -1) {
                String groupId = mLink.substring(mLink.indexOf("=") + 1, mLink.length());

            } else if (mLink.indexOf("toMyCampaignPage") != -1) {
                //toMyCampaignPage 跳转我的活动页面
                Intent intent = new Intent(getActivity(), BoxListActivity.class);
                startActivity(intent);

            } else if (mLink.indexOf("postKeyWords=") != -1) {
                //根据关键字搜索帖子
                String keyWords = mLink.substring(mLink.indexOf("postKeyWords=") + "postKeyWords=".length(), mLink.length());

                // Keywords are everything after "postKeyWords=", and they are searched in
                // "wholePost" mode.
                Intent intent = new Intent(getActivity(), CircleSearchPostActivity.class);
                intent.putExtra("postType", "wholePost");
                intent.putExtra("KeyWords", keyWords);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if (mLink.indexOf("toMyCarPage") != -1) {
                //跳转我的爱车页面
                Intent intent = new Intent(getActivity(), MyLoveCarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if (mLink.indexOf("toMissionCenter") != -1) {
                // 跳转我的任务中心
                Intent intent = new Intent(getActivity(), MyTaskCenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        // The pop-up and shadow close after every tap on the image, whether or not a branch
        // matched.
        mRl_shadow.setVisibility(View.GONE);
        mRl_box_show.setVisibility(View.GONE);
    }

}
