/*
 * Public-field record for one complaint option, with its sort key and status held as strings.
 */
package com.torviza.seeyou.been.circle;

/**
 * 投诉选项
 */
public class ComplainList {

	public String id;
	public String sort;
	public String name;
	public String defaultUrl;
    public String status;
}
