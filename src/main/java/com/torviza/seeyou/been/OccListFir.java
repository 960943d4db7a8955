/*
 * Minimal id and name pair with public fields.
 */
package com.torviza.seeyou.been;

public class OccListFir {
	public String id;
	public String name;

}
