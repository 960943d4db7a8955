/*
 * Plain public-field record for a city: name, id and several code strings.
 */
package com.torviza.seeyou.been;

public class City {

	public String vcode;
	public String car_head;
	public String city_name;
	public String classno;
	public String city_id;
	public String engineno;
	public String registno;
}
