package com.torviza.seeyou.been;

import java.util.List;

/**
 * Pairs a count with a list of PostDetail; count is set on its own and is not derived from the
 * list's size.
 */
public class PostInfo {
	private int count;
	private List<PostDetail> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<PostDetail> getList() {
		return list;
	}

	public void setList(List<PostDetail> list) {
		this.list = list;
	}
}
