/*
 * Lists incoming friend requests, each showing the requester's name and avatar and an accept
 * button whose state follows the request's status string. Accepting is not done here: the button
 * click passes the row position to the ITestImpl callback supplied at construction. The owner can
 * then call removeItem to drop a row and refresh the list.
 */
package com.torviza.seeyou.adapter.chatting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.contact.NewFriendsItem;
import com.torviza.seeyou.been.contact.NewFriendsList;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsRequstAdapter extends BaseAdapter {

    /*************************控件*************************/

    private Context context;
    private List<NewFriendsItem> list = new ArrayList<NewFriendsItem>();
    /**
     * A single holder field shared by all rows; it is overwritten on every getView call, so it
     * only ever refers to the row being bound.
     */
    private ViewHolder viewHolder;
    private LayoutInflater mInflater;

    private NewFriendsList listMsg ;


    /**
     * Leaves the context, inflater and callback null, so getView can only run on an adapter built
     * with the three-argument constructor.
     */
    public NewFriendsRequstAdapter(){}

    /**
     * 构造方法
     */
    public NewFriendsRequstAdapter(Context context, List<NewFriendsItem> list, ITestImpl mTestImpl) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.mTestImpl=mTestImpl;
        this.listMsg = listMsg;
    }

    /**
     * 获取总数
     */
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * 获取每一行数据
     */
    @Override
    public Object getItem(int position) {
        // A null list returns the boxed Integer 0 rather than an item.
        return list == null ? 0 : list.get(position);
    }

    public void removeItem(int position){
        // Later items shift down one, so positions captured by existing click listeners point at
        // different items until notifyDataSetChanged has getView rebind them.
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 获取ID
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    private NewFriendsRequstAdapter.ITestImpl mTestImpl;
    /**
     * 获取View
     */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.item_new_friends_requst,null);
            viewHolder.name=(TextView) convertView.findViewById(R.id.name);
            viewHolder.agree=(TextView) convertView.findViewById(R.id.agree);
            viewHolder.headurl=(CircularImage) convertView.findViewById(R.id.headurl);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(list.get(position).getAddName());
        ImageUtils.displayImage(context, list.get(position).getAddheadImgUrl(), viewHolder.headurl,R.drawable.user_default_image, R.drawable.user_default_image);
        // Status "0" means pending: the button reads 接受 and is enabled. Status "1" means accepted:
        // the button reads 已接受 and is disabled. Any other status leaves the button as the recycled
        // row last had it.
        if(list.get(position).getStatus().equals("0")){
            viewHolder.agree.setText("接受");
            viewHolder.agree.setEnabled(true);

            // The listener is set again on each bind, so a recycled row reports its current
            // position; a row later shown as "1" keeps its old listener, but because it is
            // disabled it gets no clicks.
            viewHolder.agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTestImpl.onItemDo(position);
                }
            });

        }else if(list.get(position).getStatus().equals("1")){
            viewHolder.agree.setText("已接受");
            viewHolder.agree.setEnabled(false);
        }

        return convertView;
    }

    /**
     * 好友请求的操作回调
     */
    public interface ITestImpl{
        public void onItemDelete(int itemId);
        /**
         * This adapter calls only onItemDo, passing the row position as itemId.
         */
        public void onItemDo(int itemId);
    }

    class ViewHolder {
        private TextView name;
        private TextView agree;
        private CircularImage headurl;
    }

}
