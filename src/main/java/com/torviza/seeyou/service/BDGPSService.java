/*
 * Writes a default location when the service is created: if the location table is empty, it adds a
 * fixed coordinate with an address, then calls getLocation, whose body is empty. The service
 * cannot be bound, since onBind returns null. The static list and map are shared by every
 * instance, because they are class fields.
 */
package com.torviza.seeyou.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 获取GPS 定位服务
 * 
 * @ClassName: BDGPSService
 * @Description: BDGPSService
 * 
 */
public class BDGPSService extends Service {

	private static final byte writeCount = 5;
	/**
	 * Vector synchronizes its methods, so the shared static list can be used from several threads;
	 * writeCount only sets the initial capacity of 5 and does not cap the size.
	 */
	public static final List<ContentValues> list_cv = new Vector<ContentValues>(
			writeCount);
	private static HashMap<Integer, ContentValues> map_cv_time = new HashMap<Integer, ContentValues>();
	double local_latitude = 0.0;
	double local_longitude = 0.0;
	float speed = 0f;
	private LocationManager g_LocationManager;
	private LocationListener gpsListener = null;
	private Dao<Location, Integer> locationDao;

	public BDGPSService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			locationDao = DBDaoUtils.getHelper(this).getLocationDao();
			QueryBuilder<Location, Integer> queryBuilder = locationDao
					.queryBuilder();
			try {
				// 数据库为空时写入一条默认位置
				Location rel = queryBuilder.queryForFirst();
				if (rel == null) {
					rel = new Location();
					rel.setLon(116.404);
					rel.setLat(39.915);
					rel.setAddress("北京天安门");
					locationDao.createOrUpdate(rel);
				}
			} catch (SQLException e) {
				// A failed query is printed and swallowed, so the service still goes on to
				// getLocation.
				e.printStackTrace();
			}
		} catch (SQLException e) {
			// Failure to get the DAO is handled the same way, and getLocation still runs.
			e.printStackTrace();
		}
		getLocation();

	}

	private void getLocation() {

	}

}
