/*
 * Shows the result of one violation query. It parses the JSON reply passed in the "weizhang" extra
 * and drops records whose id was already added. It then shows the remaining records in a list
 * together with their summed points and fines. Plate, frame number and city code also arrive as
 * extras, and insert() and update() write them to the local database along with the totals.
 */
package com.torviza.seeyou.ui.illegal;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.WeiZhangListAdapter;
import com.torviza.seeyou.been.Weizhang;
import com.torviza.seeyou.been.WeizhangList;
import com.torviza.seeyou.dao.IllegalDBHelper;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IllegalListActivity extends BaseActivity {
	private ListView listView;
	private WeizhangList weizhangList;
	
	/**
	 * Running totals built by getlist: points in g_fen, fine amount in g_maney.
	 */
	int g_fen = 0;
	int g_maney = 0;
	private String liststring;
	private IllegalDBHelper dbHelper;
	private WeiZhangListAdapter weiZhangListAdapter;
	private List<Weizhang>  weizhang= new ArrayList<Weizhang>();
	private String stringchepai;
	private String stringchejia;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("违章查询");
		addContentView(R.layout.activity_weizhanglist);

		dbHelper = new IllegalDBHelper(this);
		Bundle bundle = getIntent().getExtras();
		
		liststring = bundle.getString("weizhang");
		stringchepai = bundle.getString("stringchepai");
		stringchejia = bundle.getString("stringchejia");
		code = bundle.getString("code");
		
		// getlist must run after addContentView because it looks up the two total TextViews in
		// that layout.
		getlist();

 		listView = (ListView) findViewById(R.id.list);
		weiZhangListAdapter = new WeiZhangListAdapter(this, weizhang);
		listView.setAdapter(weiZhangListAdapter);
	}

	/**
	 * Adds each history record whose id is not yet in weizhang and adds its fen and money to the
	 * totals. For ids 5, 5, 7 with fen 2, 2, 3, the list holds 5 and 7 and g_fen is 5. With count
	 * 0, no record is read and both totals show 0.
	 */
	private void getlist() {
		weizhangList = JSON.parseObject(liststring, WeizhangList.class);
		if( weizhangList.count!=0){
			for (int i = 0; i <  weizhangList.historys.size(); i++) {
				Weizhang weisingle = weizhangList.historys.get(i);
				int index = 0;
				for (; index < weizhang.size(); index++)
					if (weizhang.get(index).getId() == weisingle.getId())
						break;
				if (index == weizhang.size())
				{
					weizhang .add(weisingle);
					g_fen+=weisingle.fen;
			 		g_maney+=weisingle.money;
				}
			}
		}
		TextView all_fen_textview = (TextView) findViewById(R.id.all_fen);
		all_fen_textview.setText(g_fen + "分");

		TextView all_money_textview = (TextView) findViewById(R.id.all_money);
		all_money_textview.setText(g_maney + "元");
	}

	/**
	 * Looks for a row with the same plate. If one exists, it updates that row with the current
	 * totals and stops. Otherwise it inserts a new row.
	 */
	private void insert() {
		Cursor cursor =dbHelper.query();
		 
		while (cursor.moveToNext()) {
		
			String car_num = cursor.getString(cursor
					.getColumnIndex("stringchepai"));
			
			if(car_num.equals(stringchepai)){
				int id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				update(id);
				return;
			}
		}
		ContentValues values = new ContentValues();
		values.put("g_maney", g_maney);
		values.put("g_fen", g_fen);
		values.put("stringchepai", stringchepai);
		values.put("stringchejia", stringchejia);
		values.put("code", code);
		
		dbHelper.insert(values);

	}
	private void update(int id) {
		ContentValues values = new ContentValues();
		values.put("g_maney", g_maney);
		values.put("g_fen", g_fen);
		values.put("stringchepai", stringchepai);
		values.put("stringchejia", stringchejia);
		values.put("code", code);
		dbHelper.update(values, "_id="+id, null);
	}

	
}
