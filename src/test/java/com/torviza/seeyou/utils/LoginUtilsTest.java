/*
 * Checks three logins, where the first and third share the login name 13800000000. The token table
 * keeps only the latest token. The user table keeps one row per login name, and only the latest
 * login is flagged with isLastlogin = 1, holding its newer password.
 */
package com.torviza.seeyou.utils;

import static org.junit.Assert.assertEquals;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

    @Test
    public void aLoginLeavesOneTokenAndOneLastLoginUser() throws Exception {
        // The instance is created with the application context before any updateLoginUser call.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("first", "13800000000", "a");
        LoginUtils.updateLoginUser("second", "13900000000", "b");
        LoginUtils.updateLoginUser("third", "13800000000", "c");

        Dao<Token, Integer> tokens = DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getTokenDao();
        assertEquals(1, tokens.countOf());
        assertEquals("third", tokens.queryForAll().get(0).getToken());

        Dao<User, Integer> users = DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao();
        // Two rows, because the third login reuses the first one's login name.
        assertEquals(2, users.countOf());
        List<User> last = users.queryBuilder().where().eq("isLastlogin", 1).query();
        assertEquals(1, last.size());
        assertEquals("13800000000", last.get(0).getLoginName());
        assertEquals("c", last.get(0).getPassword());
    }
}
