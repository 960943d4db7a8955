/*
 * Builds one row per theme, with its cover image above a horizontal list of the theme's cars. Each
 * getView call gives the row's HorizontalListView a fresh CarNewQueryHorizontalAdapter over that
 * theme's cars. Tapping a car posts a CarThemeEvent on the default EventBus for whichever
 * subscriber handles it, and tapping the cover starts CarNewThemeDetailActivity with the theme id
 * under the "themeId" extra. The theme list can be replaced or extended with themes whose id is
 * new.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarThemeList;
import com.torviza.seeyou.been.newCar.CarThemeListInfo;
import com.torviza.seeyou.event.CarThemeEvent;
import com.torviza.seeyou.ui.car.newcar.CarNewThemeDetailActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarNewThemeQueryAdapter extends BaseAdapter {

    private Context mContext;

    private List<CarThemeListInfo> mList;

    public CarNewThemeQueryAdapter(Context context, List<CarThemeListInfo> list) {
        super();
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CarThemeListInfo getItem(int position) {

        // getCount returns 0 for a null list, so the list view asks for no items in that case.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_new_theme_query, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_car_image = (ImageView) convertView.findViewById(R.id.iv_car_image);
            mViewHolder.hor_listview = (HorizontalListView) convertView.findViewById(R.id.hor_listview);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns whatever element the list holds, so a null element skips all binding and
        // leaves the recycled row's old content and listeners.
        CarThemeListInfo carThemeListInfo = getItem(position);
        if (carThemeListInfo != null){
            String coverImg = carThemeListInfo.getCoverImg();
            ImageUtils.displayImage(mContext,coverImg,mViewHolder.iv_car_image,R.drawable.circlebk,R.drawable.circlebk);

            // These final locals are captured by the listeners below, and both listeners are set
            // again on every bind, so a recycled row always reports the theme it currently shows.
            final List<CarThemeList> carsList = carThemeListInfo.getCarsList();
            final String themeId = carThemeListInfo.getId();
            // A new inner adapter is created on each bind, even when the row is recycled.
            CarNewQueryHorizontalAdapter carNewQueryHorizontalAdapter = new CarNewQueryHorizontalAdapter(mContext,carsList);
            mViewHolder.hor_listview.setAdapter(carNewQueryHorizontalAdapter);

            mViewHolder.hor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Guards the get below when the theme has no car list or an empty one.
                    if (carsList == null || carsList.size() == 0){
                        return;
                    }
                    CarThemeList carThemeList = carsList.get(position);
                    CarThemeEvent event = new CarThemeEvent(carThemeList);
                    EventBus.getDefault().post(event);
                }
            });

            mViewHolder.iv_car_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CarNewThemeDetailActivity.class);
                    // The detail screen reads the theme id from the "themeId" extra.
                    intent.putExtra("themeId",themeId);
                    mContext.startActivity(intent);
                }
            });

        }

        return convertView;
    }

    /**
     * 刷新更新数据
     *
     * @param list
     */
    public void notifyDataSetChanged(List<CarThemeListInfo> list) {
        mList = null;
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 增加新数据并刷新
     *
     * @param newList
     */
    public void addAndNotify(ArrayList<CarThemeListInfo> newList) {
        // A null or empty page is ignored silently; otherwise entries are matched by id against
        // every current theme.
        if (newList != null && newList.size() > 0) {
            ArrayList<CarThemeListInfo> temp = new ArrayList<>();
            for (int i = 0; i < newList.size(); i++) {
                CarThemeListInfo theme = newList.get(i);
                boolean exist = false;
                for (int j = 0; j < mList.size(); j++) {
                    if ((theme.getId()).equals(mList.get(j).getId())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    temp.add(theme);
                }
            }

            // Shown once, only when every incoming theme was already present; nothing is appended
            // or redrawn then.
            if (temp.size() == 0) {
                Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
                return;
            }
            mList.addAll(temp);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageView iv_car_image;
        HorizontalListView hor_listview;
    }

}
