/*
 * Lists car manufacturers fetched by a single request and, when one is tapped, opens
 * CarTypeListActivity with that brand's ppid.
 */
package com.torviza.seeyou.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.CarJyBrandsAdapter;
import com.torviza.seeyou.been.request.car.CarJyBrandsList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.List;

/**
 * 汽车厂商列表
 */
public class CarJyBrandsListActivity extends BaseActivity
{
    private ListView list_car_jy_brands;
    private List<CarJyBrandsList> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addBackTitleView("汽车厂商");
        addContentView(R.layout.activity_carjybrandslist);
        request(RequestObjectFactory.getCarJyBrandsList());
        initView();
    }

    private void initView()
    {
        list_car_jy_brands = (ListView) findViewById(R.id.list_car_jy_brands);
    }

    @Override
    protected void onSuccess(int requestId, Object content)
    {
        super.onSuccess(requestId, content);
        // Any successful reply is taken as the brand list without checking requestId; the click
        // listener reads from the same list, so a row's position maps straight to its brand.
        list = (List<CarJyBrandsList>) content;
        CarJyBrandsAdapter adapter = new CarJyBrandsAdapter(this, list);
        list_car_jy_brands.setAdapter(adapter);
        list_car_jy_brands.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped brand's ppid is the only value handed to the type list screen.
                String mPpid = list.get(position).getPpid();
                Intent mIntent = new Intent(CarJyBrandsListActivity.this,CarTypeListActivity.class);
                mIntent.putExtra("ppid", mPpid);
                startActivity(mIntent);
            }
        });
    }
}
