/*
 * Inflates the home page layout and, each time its view is created, initializes the ECDeviceKit
 * chat SDK with the stored session token and the last-logged-in user's name and avatar. It reads
 * the first Token row and the User row flagged isLastlogin = 1 through ORMLite DAOs. It then
 * passes these with the application's login name and SDKCoreHelper to ECDeviceKit.init.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.core.SDKCoreHelper;
import com.torviza.seeyou.customrovider.CustomUIAndActionManager;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;

import java.sql.SQLException;

public class CircleSocietyFragment extends TBaseFragment implements View.OnClickListener {

    private View baseview;

    /* 经纬度 */
    double local_latitude = 0;
    double local_longitude = 0;

    private SensorApplication sensor;
    LayoutInflater inflater;

    private Dao<Token, Integer> base_tokenDao;
    private Dao<User, Integer> userDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseview = inflater.inflate(R.layout.activity_current_homepage, container, false);

        initView();
        initECDeviceKit();

        return baseview;
    }

    /**
     * Any value that is not found, or whose query fails, stays null and is passed to
     * ECDeviceKit.init as null.
     */
    private void initECDeviceKit() {
        String tokens = null;
        String name = null;
        String headImgUrl = null;
        try {
            base_tokenDao = DBDaoUtils.getHelper(getActivity()).getTokenDao();
            userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        QueryBuilder<Token, Integer> tokenqb = base_tokenDao.queryBuilder();
        try {
            Token token = tokenqb.queryForFirst();
            if (token != null) {
                tokens = token.getToken();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        try {
            QueryBuilder<User, Integer> qb2 = userDao.queryBuilder();
            // If several users have isLastlogin equal to 1, only the first match is used.
            qb2.where().eq("isLastlogin", 1);
            User this_user = qb2.queryForFirst();
            if (this_user != null) {
                name = this_user.getName();
                headImgUrl = this_user.getHeadImgUrl();
            }
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
        sensor = (SensorApplication) getActivity().getApplication();

        ECDeviceKit.init(sensor.getLoginName(), tokens, name, headImgUrl, sensor.getApplicationContext(), SDKCoreHelper.getInstance());

        CustomUIAndActionManager.initCustomUI();
        /**
         * 获取未读IM消息数目；
         */
        int unReadImNum = IMessageSqlManager.getUnreadImNum();
        System.out.println("unReadImNum" + unReadImNum);
    }

    @Override
    public void onClick(View arg0) {
    }

    public void initView() {

    }

    public void swip(int page) {
    }

}
