/*
 * Lists the user's card bag. onCreate sends the card bag request and then finds the RecyclerView
 * and empty view. The reply to response code 726 either installs a new MyCardBagAdapter over the
 * returned list or shows the empty text instead.
 */
package com.torviza.seeyou.ui.wallet.card_bag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.MyCardBagAdapter;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;

public class MyCardBagActivity extends BaseActivity {

	private RecyclerView mRcv_bag;
	private TextView mTv_empty_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.my_card_bag_0683));
		addContentView(R.layout.activity_mine_card_bag);

		initData();
		initRecycleView();
	}

	private void initData() {
		request(RequestObjectFactory.getCardBag());
	}

	private void initRecycleView() {
		mRcv_bag = (RecyclerView) findViewById(R.id.rcv_bag);
		mTv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
		// A vertical LinearLayoutManager is set here, while the adapter is only attached once a
		// non-empty reply arrives.
		mRcv_bag.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void onSuccess(int responseCode, Object dates) {
		super.onSuccess(responseCode, dates);
		switch (responseCode) {
			case 726:
				// A null reply leaves both views as the layout set them; a non-empty list hides
				// the empty text, and an empty list hides the RecyclerView.
				if (dates != null) {
					ArrayList cardBags = (ArrayList) dates;
					if (cardBags != null && cardBags.size() != 0) {
						mTv_empty_view.setVisibility(View.GONE);
						mRcv_bag.setVisibility(View.VISIBLE);
						// Each reply builds a fresh adapter instead of updating an existing one.
						MyCardBagAdapter myCardBagAdapter = new MyCardBagAdapter(cardBags, R.layout.item_mine_card_bag);
						mRcv_bag.setAdapter(myCardBagAdapter);
					} else {
						mTv_empty_view.setVisibility(View.VISIBLE);
						mRcv_bag.setVisibility(View.GONE);
					}
				}
				break;
		}
	}
}
