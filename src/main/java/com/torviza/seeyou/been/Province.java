/*
 * Province record with id, full and short names, and its City list.
 */
package com.torviza.seeyou.been;

import java.util.List;

public class Province{

	public String province_id;
	public String province_name;
	public String province_short_name;
	public List<City> citys;
}
