/*
 * Lists a user's circle posts, each row showing the post image, title and summary. Tapping a row
 * opens CircleSocietyDetailActivity with the post id. getCount decides how many rows show from the
 * list size, and getItem and getView read the shared list by position.
 */
package com.torviza.seeyou.adapter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.info.UserCircleListInfo;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

public class UserPostAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference from the caller; may be null.
     */
    private List<UserCircleListInfo> circleList;

    public UserPostAdapter(Context context, List<UserCircleListInfo> list) {
        this.mContext = context;
        circleList = list;
    }


    @Override
    public int getCount() {
        // Rows shown depend on the list size. Sizes 1 to 3 show every post, 4 shows 3 and 5 shows
        // 4, so the last post is left out. An empty list or one with 6 or more posts shows no
        // rows.
        int circleSize = 0;      //圈子数量
        if(circleList!=null){
            circleSize=circleList.size();
            switch (circleSize){
                case 1:
                case 2:
                case 3:
                    circleSize=circleSize;
                    break;
                case 4:
                case 5:
                    circleSize=circleSize-1;
                    break;
                default:
                    circleSize=0;
                    break;
            }
        }
        return circleSize;
    }

    @Override
    public UserCircleListInfo getItem(int position) {
        // A null list gives a null item, which getView leaves unbound.
        if(circleList == null){
            return null;
        }else {
            return circleList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        //先判断此Item为空 ，然后再创建对象，然后再判断，如果有存在，就不加载，如果不存在，就从空中找一个Tag
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_user_post, null);
            holder.iv_post_img = (ImageView)convertView.findViewById(R.id.iv_post_img);
            holder.tv_post_title = (TextView)convertView.findViewById(R.id.tv_post_title);
            holder.tv_post_body = (TextView)convertView.findViewById(R.id.tv_post_body);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final UserCircleListInfo circleDetailInfo =  getItem(position);
        // A null post leaves a recycled row's old text, image and click listener in place.
        if(circleDetailInfo!=null){
            final String photoOne = circleDetailInfo.getPhotoOne();//图片
            final String title = circleDetailInfo.getTitle();//标题
            final String postId = circleDetailInfo.getId();
            String summary = circleDetailInfo.getSummary();//内容

            holder.tv_post_title.setText(title);
            // An empty or null summary clears the body, so a recycled row does not keep another
            // post's text.
            if(summary!=null&&!"".equals(summary)){
                holder.tv_post_body.setText(summary);
            }else {
                holder.tv_post_body.setText("");
            }
            // The wall background image is shown both while loading and when the image fails.
            ImageUtils.displayImage(mContext, photoOne, holder.iv_post_img, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

            // The whole row is clickable, and each bind replaces the listener with one for this
            // post's id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CircleSocietyDetailActivity.class);
                    intent.putExtra("id",postId);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the image, title and body views of one row.
     */
    class ViewHolder {
        ImageView iv_post_img;
        TextView tv_post_title;
        TextView tv_post_body;
    }
}
