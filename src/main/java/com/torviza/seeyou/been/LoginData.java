/*
 * Pairs a login token string with a User_id object held in dc.
 */
package com.torviza.seeyou.been;

import com.torviza.seeyou.been.response.user.User_id;

public class LoginData {
	public String token;
	public User_id dc;

}
