/*
 * ORMLite maps each instance to one row of the group_infos table; one instance is one group.
 */
package com.torviza.seeyou.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat group the user belongs to, kept for the chat's group info.
 */
@DatabaseTable(tableName = "group_infos")
public class GroupInfos {

	/**
	 * Database-generated primary key, filled in on insert. It is distinct from groupId, which is
	 * stored as an ordinary column.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String groupId;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String groupHeader;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupHeader() {
		return groupHeader;
	}

	public void setGroupHeader(String groupHeader) {
		this.groupHeader = groupHeader;
	}
}
