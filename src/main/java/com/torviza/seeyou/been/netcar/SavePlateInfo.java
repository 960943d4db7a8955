package com.torviza.seeyou.been.netcar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A table of DBHelper that no screen reads or writes yet.
 */
@DatabaseTable(tableName = "save_plate_info")
public class SavePlateInfo {

	@DatabaseField(generatedId = true)
	private int id;
}
