/*
 * Lets the user pick a country or region from a list fetched from the server. mRegions is shared
 * with the adapter. onCreate sends the request, and onSuccess replaces the list's contents in
 * place and notifies the adapter. A tap reads the tapped entry from that same list and returns its
 * code and area as an OK result.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.RegionAdapter;
import com.torviza.seeyou.been.response.login.RegionResp;
import com.torviza.seeyou.http.RequestObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家/地区：列出服务器的地区列表，点击一项把区号 regionCode 和名称 regionName 交回调用者。
 */
public class RegionListActivity extends BaseActivity {

    /**
     * This list object is handed to the adapter, so it is cleared and refilled rather than
     * reassigned.
     */
    private ArrayList<RegionResp> mRegions = new ArrayList<RegionResp>();
    private RegionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.SelectCountryOrRegion));
        addContentView(R.layout.activity_region_list);
        ListView listView = (ListView) findViewById(R.id.lv_region);
        mAdapter = new RegionAdapter(this, mRegions);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position indexes mRegions directly, since it is the adapter's backing
                // list.
                RegionResp region = mRegions.get(position);
                Intent data = new Intent();
                data.putExtra("regionCode", region.getCode());
                data.putExtra("regionName", region.getArea());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        request(RequestObjectFactory.getRegionRequest());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(int requestName, Object object) {
        // Responses to other request ids are ignored.
        if (requestName == REGION) {
            mRegions.clear();
            // An unchecked cast: the REGION response is taken to be a list of RegionResp.
            mRegions.addAll((List<RegionResp>) object);
            mAdapter.notifyDataSetChanged();
        }
    }
}
