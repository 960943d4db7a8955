/*
 * Holds one page of circle comments: paging counters plus a list of CircleNewReviews entries, not
 * CircleReviews.
 */
package com.torviza.seeyou.been.circle;

import com.torviza.seeyou.been.zanlist.CircleNewReviews;

import java.util.List;

public class CircleReviewsList {

	public int boocount;
	public int count;
	public int pageNo;
	public int pageSize;
	public int totalPage;

	public List<CircleNewReviews> list;

}
