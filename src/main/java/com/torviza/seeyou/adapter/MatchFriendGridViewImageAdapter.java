/*
 * Fills a grid with at most three friend tiles, followed by one tile for the first group when a
 * group list is non-empty. The constructor copies and merges both inputs into one private list,
 * repackaging the group as a Matchfriend. getView reuses cached holders and sizes each photo as a
 * square from the screen width. It then renders either a friend's sex and age or the group's city.
 * The group tile is recognised by groupInfo being set and the position being the last one.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Matchfriend;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchFriendGridViewImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Filled only in the constructor, and the shown code never changes it afterwards.
     */
    private List<Matchfriend> list = new ArrayList<>();
    /**
     * Non-null only when a group was passed. getView uses it to decide whether the last tile is
     * drawn as a group.
     */
    public GroupInfo groupInfo;
    public MatchFriendGridViewImageAdapter(Context context, List<Matchfriend> list, List<GroupInfo> listgroup) {
        this.context=context;
        // 最多取前三个好友
        for(int i = 0; i < list.size(); i++){
            // Items are added only while the copy holds two or fewer, so at most the first three
            // friends are kept. With five friends, indices 0, 1 and 2 are copied and indices 3 and
            // 4 are skipped.
            if(this.list.size() <= 2){
                this.list.add(list.get(i));
            }
        }
        // 第一个群组作为最后一项显示
        if(listgroup.size() > 0){
            groupInfo = listgroup.get(0);
            // The group is repackaged as a Matchfriend so the grid holds one element type. Its
            // location string goes into groupstr, which the city label is parsed from.
            Matchfriend matchfriend = new Matchfriend();
            matchfriend.headImgUrl = groupInfo.headImgUrl;
            matchfriend.id = listgroup.get(0).id;
            matchfriend.nickName = listgroup.get(0).name;
            matchfriend.groupstr = listgroup.get(0).locate;
            this.list.add(matchfriend);
        }
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolders holders=null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_matchfriend_grid, null);
            holders=new ViewHolders();
            holders.gv_item_photo=(ImageView)view.findViewById(R.id.gv_item_photo);
            holders.gv_name=(TextView) view.findViewById(R.id.gv_name);
            holders.gv_sex_age=(TextView)view.findViewById(R.id.gv_sex_age);
            holders.tv_qunzu_address = (TextView)view.findViewById(R.id.tv_qunzu_address);
            ViewGroup.LayoutParams layoutParams = holders.gv_item_photo.getLayoutParams();
            // Example: on a screen 1080 px wide with density 3, 120 dp is 360 px, so each side is
            // (1080 - 360) / 4 = 180 px.
            layoutParams.width = (getScreenWidth(context)-dip2px(context,120)) / 4;
            layoutParams.height = (getScreenWidth(context)-dip2px(context,120)) / 4;

            holders.gv_item_photo.setLayoutParams(layoutParams);
            view.setTag(holders);
        } else {
            holders=(ViewHolders) view.getTag();
        }
        holders.gv_name.setText(list.get(position).nickName);
        // The group tile, when a group was given, is always the last item.
        if(groupInfo == null || position != list.size() - 1){
            holders.tv_qunzu_address.setVisibility(View.GONE);
            holders.gv_sex_age.setVisibility(View.VISIBLE);
            String birthDate = null;
            String age = null;

            birthDate = list.get(position).dateTime;

            // Age is computed only from a non-empty date. Otherwise age stays null and a fixed
            // number is shown below in its place.
            if (!StringUtils.isEmpty(birthDate)) {
                age = CommonUtils.getAgeByDateTime(birthDate);
            }

            // sex 0 selects the male label, colour and placeholder image; every other value falls
            // to the female branch.
            if(list.get(position).sex==0){
                if (age != null){
                    holders.gv_sex_age.setText(context.getString(R.string.Male_0300)+"  "+age);
                }else {
                    holders.gv_sex_age.setText(context.getString(R.string.Male_0300)+"  26");
                }
                holders.gv_sex_age.setBackgroundResource(R.color.man);
                ImageUtils.displayImage(context,list.get(position).headImgUrl, holders.gv_item_photo, R.drawable.user_default_image_man, R.drawable.user_default_image_man);
            }else{
                if (age != null) {
                    holders.gv_sex_age.setText(context.getString(R.string.Female_0301)+"  "+age);
                }else {
                    holders.gv_sex_age.setText(context.getString(R.string.Female_0301)+"  22");
                }
                holders.gv_sex_age.setBackgroundResource(R.color.women);
                ImageUtils.displayImage(context,list.get(position).headImgUrl, holders.gv_item_photo, R.drawable.user_default_image_woman, R.drawable.user_default_image_woman);
            }
        }else {
            holders.tv_qunzu_address.setVisibility(View.VISIBLE);
            holders.gv_sex_age.setVisibility(View.GONE);
            String city = null;
            // When groupstr contains 省, the city is the text after the first 省. For example,
            // AB省CD市 gives CD市.
            if(list.get(position).groupstr.contains("省")) {
                city = list.get(position).groupstr.substring(list.get(position).groupstr.indexOf("省") + 1, list.get(position).groupstr.length());
            }else{
                // Without 省, the text up to and including the first 市 is kept. If 市 is also
                // absent, indexOf returns -1 and the result is the empty string.
                city = list.get(position).groupstr.substring(0, list.get(position).groupstr.indexOf("市") + 1);
            }
            holders.tv_qunzu_address.setText(city);
            ImageUtils.displayImage(context,list.get(position).headImgUrl, holders.gv_item_photo, R.drawable.user_default_image, R.drawable.user_default_image);
        }

        return view;
    }
    // 获取屏幕的宽度
    public static int getScreenWidth(Context context) {
        // Uses the full display width in pixels, so the tile size follows the device width, not
        // the grid's own width.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }


    // dp转px
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 120 dp at density
        // 3 gives 360.5, which becomes 360.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Caches the four child views on each inflated tile, so findViewById runs only when a new view
     * is inflated.
     */
    class ViewHolders{
        ImageView gv_item_photo;
        TextView gv_name,gv_sex_age,tv_qunzu_address;
    }

}
