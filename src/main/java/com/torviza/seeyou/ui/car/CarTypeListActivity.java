/*
 * Lists the car models for the brand whose id comes in the "ppid" extra, loaded with request and
 * shown in onSuccess. Choosing a model opens ChangeCarActivity with that model's name in the
 * "cxmc" extra and closes this list.
 */
package com.torviza.seeyou.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.CarTypeAdapter;
import com.torviza.seeyou.been.request.car.CarTypeList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.List;

public class CarTypeListActivity extends BaseActivity{
	private ListView list_car_jy_brands;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("车辆型号");
		addContentView(R.layout.activity_cartypelist);
		request(RequestObjectFactory.getCarTypeList(getIntent().getStringExtra("ppid")));
		
		
		
		list_car_jy_brands = (ListView) findViewById(R.id.list_car_jy_brands);

	}
	
	@Override
	protected void onSuccess(int requestCode, final Object response) {
		super.onSuccess(requestCode, response);
		// requestCode is not checked, so every response delivered here is cast to a list of
		// CarTypeList; the click listener keeps that same list.
		final List<CarTypeList> list = (List<CarTypeList>) response;
		CarTypeAdapter adapter = new CarTypeAdapter(CarTypeListActivity.this,list);
		list_car_jy_brands.setAdapter(adapter);
		list_car_jy_brands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				Intent intent = new Intent(CarTypeListActivity.this,ChangeCarActivity.class);
				intent.putExtra("cxmc",list.get(position).getCxmc());
				startActivity(intent);
				// Finishing removes this list from the back stack, so going back from
				// ChangeCarActivity skips it.
				finish();
			}
		});
	}
	
}
