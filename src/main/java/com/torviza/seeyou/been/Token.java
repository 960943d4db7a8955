package com.torviza.seeyou.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The server's access_token of the signed-in user; LoginUtils keeps one row.
 */
@DatabaseTable(tableName = "token")
public class Token {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String token;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
