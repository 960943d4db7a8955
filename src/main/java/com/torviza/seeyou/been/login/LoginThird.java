/*
 * Carries one first-login flag for third-party login, held as text rather than a boolean, so
 * callers compare strings.
 */
package com.torviza.seeyou.been.login;

/**
 * Describe:第三方登录
 */
public class LoginThird {

    private String ifFirstLogin;

    /**
     * 是否是第一次登录，true是第一次登陆，false非第一次登陆
     */
    public String getIfFirstLogin() {
        return ifFirstLogin;
    }

    public void setIfFirstLogin(String ifFirstLogin) {
        this.ifFirstLogin = ifFirstLogin;
    }

}
