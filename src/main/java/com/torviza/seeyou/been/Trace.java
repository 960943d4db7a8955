/*
 * Wraps one shareLocus string behind a getter and setter.
 */
package com.torviza.seeyou.been;

public class Trace {

	private String shareLocus;

	public String getShareLocus() {
		return shareLocus;
	};

	public void setShareLocus(String shareLocus) {
		this.shareLocus = shareLocus;
	}

}
