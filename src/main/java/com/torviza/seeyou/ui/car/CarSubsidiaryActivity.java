/*
 * Shows one detail page in a RichEditor web view: either a search entry or a system message,
 * depending on which intent extra is set. initData sends one request, entry detail when only
 * "entryId" is present or message info when only "sysmsgId" is present. onSuccess fills the title,
 * the view count and the HTML body from the response that matches the request code. When there is
 * no "name" extra, the title bar stays blank and the in-page entry_name view is shown instead.
 */
package com.torviza.seeyou.ui.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.SystemMessageDetail;
import com.torviza.seeyou.been.request.car.EntryDetailInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.StringUtils;

import jp.wasabeef.richeditor.RichEditor;

public class CarSubsidiaryActivity extends BaseActivity {
	private String sysmsgId;
	private String entryId;
	private TextView entry_name;// 词条名称
	private TextView entry_hot;// 热度
	private RichEditor webview_entry;
	private EntryDetailInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sysmsgId= getIntent().getStringExtra("sysmsgId");
		entryId = getIntent().getStringExtra("entryId");
		String name = getIntent().getStringExtra("name");
		addContentView(R.layout.activity_car_subsidiary);
		if(StringUtils.isEmpty(name)){
			addBackTitleView("");
			findViewById(R.id.entry_name).setVisibility(View.VISIBLE);
		}else{
			addBackTitleView(name);
		}
		initView();
		initData();
	}
	private void initData() {
		// If both ids are set, or neither is, no request is sent and the page stays empty.
		if(TextUtils.isEmpty(sysmsgId) && !TextUtils.isEmpty(entryId)){
			
			request(RequestObjectFactory.getEntryDetail(entryId));
		}else if(TextUtils.isEmpty(entryId) && !TextUtils.isEmpty(sysmsgId)){
			request(RequestObjectFactory.MesgInfo(sysmsgId));
		}

	}
	public void initView() {
		entry_name = (TextView) findViewById(R.id.entry_name);
		entry_hot = (TextView) findViewById(R.id.entry_hot);
		webview_entry = (RichEditor) findViewById(R.id.webview_entry);
		webview_entry.setEditorFontColor(getResources().getColor(R.color.text_color_black));
		webview_entry.setEditorBackgroundColor(getResources().getColor(R.color.bg_background_1));
		webview_entry.getSettings().setAppCacheEnabled(false);
		WebSettings setting = webview_entry.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		// Loads the bundled editor page; setHtml in onSuccess later puts content into it.
		webview_entry.loadUrl("file:///android_asset/editor.html");
	}
	@Override
	protected void onSuccess(int requestCode, Object response) {
		if (requestCode == GETENTRYDETAIL) {
			info = (EntryDetailInfo) response;
			entry_name.setText(info.name);
			// pageviews is shown as the entry's popularity.
			entry_hot.setText("词条热度:" + info.pageviews);
			String stringInfo = info.entryDesc;
			webview_entry.setHtml(stringInfo);
		}
		if(requestCode == MESGINFO){
			// System messages have no view count, so that line is hidden.
			entry_hot.setVisibility(View.GONE);
			SystemMessageDetail  messageDetail = (SystemMessageDetail) response;
			String html = messageDetail.content;
			((TextView)findViewById(R.id.entry_name)).setText(messageDetail.title);
			webview_entry.setHtml(html);
		}
	}
}
