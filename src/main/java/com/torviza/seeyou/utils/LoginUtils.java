/*
 * Records a login in the local database through DBDaoUtils. It replaces every Token row with the
 * new access token, then marks the matching User row as the last login and clears the flag on
 * every other row. getInstance must be called first to set the shared application context.
 */
package com.torviza.seeyou.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Stores a successful login: the one Token row, and the User row of that login name as the last
 * login (isLastlogin = 1, all others 0).
 */
public class LoginUtils {

    private static Context context;

    public static void getInstance(Context context) {
        LoginUtils.context = context.getApplicationContext();
    }

    public static void updateLoginUser(String accessToken, String loginName, String password) {
        try {
            Dao<Token, Integer> tokenDao = DBDaoUtils.getHelper(context).getTokenDao();
            // Deleting all rows first leaves exactly one token, which HttpUtils reads as the first
            // row.
            tokenDao.delete(tokenDao.queryForAll());
            Token token = new Token();
            token.setToken(accessToken);
            tokenDao.create(token);

            Dao<User, Integer> userDao = DBDaoUtils.getHelper(context).getUserDao();
            User loginUser = null;
            List<User> users = userDao.queryForAll();
            for (User user : users) {
                // A null loginName matches no row, so a new User is created for it.
                if (loginName != null && loginName.equals(user.getLoginName())) {
                    loginUser = user;
                } else if (user.getIsLastlogin() != 0) {
                    user.setIsLastlogin(0);
                    userDao.update(user);
                }
            }
            // No stored user has this name, so a new row is made.
            if (loginUser == null) {
                loginUser = new User();
                loginUser.setLoginName(loginName);
            }
            loginUser.setPassword(password);
            loginUser.setIsLastlogin(1);
            // Inserts the new user, or updates the existing one by its id.
            userDao.createOrUpdate(loginUser);
        } catch (SQLException e) {
            // An error stops at the failing step. Steps already done stay written.
            e.printStackTrace();
        }
    }
}
