/*
 * Searches contacts by typed text. Either the button or the icon sends the trimmed query, and a
 * COMMUCATIONTWO reply is copied into a new list that drops null entries. That list is bound to a
 * fresh adapter, so each search replaces the previous results.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.SearchLocalAdapter;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.been.contact.CommucationItem;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.utils.StringUtils;

import java.util.ArrayList;

public class SearchLocalActivity extends BaseActivity implements View.OnClickListener {

	private EditText write_content;
	private ListView search_user;
	private Button selector;
	private SearchLocalAdapter adapter;

	/**
	 * Stays null until the first search reply arrives and is rebuilt from scratch on every later
	 * reply.
	 */
	private ArrayList<Commucation> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.Query_0096));
		addContentView(R.layout.activity_contact_select);
		initView();
	}

	public void initView() {
		write_content = (EditText) findViewById(R.id.write_content);
		// The pull-to-refresh widget is used only for its inner ListView; no refresh listener is
		// set here.
		search_user = ((PullToRefreshListView) findViewById(R.id.search_user)).getRefreshableView();

		selector = (Button) findViewById(R.id.selector);
		ImageView iv_selector = (ImageView) findViewById(R.id.iv_selector);
		selector.setOnClickListener(this);
		iv_selector.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_selector:
			case R.id.selector:
				// Trimming makes a spaces-only query count as empty, so it shows a prompt instead
				// of sending a request.
				String localContent = write_content.getText().toString().trim();
				if (StringUtils.isEmpty(localContent)) {
					showToast("请输入查询内容");
					return;
				}
				request(RequestObjectFactory.getCommucationList(localContent));
				break;
		}
	}

	@Override
	protected void onSuccess(int type, Object obj) {
		super.onSuccess(type, obj);
		if (type == COMMUCATIONTWO) {
			final CommucationItem item = (CommucationItem) obj;
			// A null reply leaves whatever results were shown before.
			if (item != null) {
				this.list = new ArrayList<>();
				for (int i = 0; i < item.getCommucationList().getList().size(); i++) {
					Commucation commucation = item.getCommucationList().getList().get(i);
					if (commucation != null) {
						this.list.add(commucation);
					}
				}

				// A new adapter on every reply replaces the old rows rather than appending to
				// them.
				adapter = new SearchLocalAdapter(this, this.list);
				search_user.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				search_user.postInvalidate();

				search_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					}
				});

			}
		}
	}
}
