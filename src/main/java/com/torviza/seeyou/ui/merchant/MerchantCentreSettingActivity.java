/*
 * Merchant settings screen that sets its title and inflates its layout in onCreate. initSqlData
 * reads the first Location row through the ORMLite DAO. When that table is empty, it stores a
 * default longitude, latitude and address, then queries the first row again.
 */
package com.torviza.seeyou.ui.merchant;

import android.os.Bundle;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.BaseActivity;

import java.sql.SQLException;

/**
 * 商户设置信息
 */

public class MerchantCentreSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("商户信息");
        addContentView(R.layout.activity_merchant_centre_setting);
    }

    private void initSqlData() {
        try {
            //初始化表
            Dao<Location, Integer> dao = DBDaoUtils.getHelper(this).getLocationDao();
            //查询所有信息
            QueryBuilder<Location, Integer> builder = dao.queryBuilder();
            //查询第一条数据
            Location owner = null;
            // An SQLException from the first query or the insert is caught here and ignored, so
            // control still reaches the second query below.
            try {
                owner = builder.queryForFirst();
                if (owner == null) {
                    Location location = new Location();
                    location.setLon(116.404);
                    location.setLat(39.915);
                    location.setAddress("北京天安门");
                    dao.createOrUpdate(location);
                }

            } catch (SQLException e) {

            }
            // Re-read after the possible insert, so owner holds the stored default when the table
            // started empty.
            owner = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
