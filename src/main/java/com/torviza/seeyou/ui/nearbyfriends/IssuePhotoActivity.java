/*
 * Publishes a post made of a title and the picked image paths. The paths live in the static
 * Bimp.drr list, which is cleared on entry and shown in the grid each time the picker screen
 * returns. Sending checks the title and the images, then starts one upload per image and collects
 * each resulting address on the UI thread into parts, at the image's index. When as many uploads
 * as images have succeeded, the joined addresses go to the server with the title. A successful
 * save clears the picks and closes the screen. A batch number makes callbacks from an earlier send
 * be ignored.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.nearbyfriends.GridViewImageAdapter;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：标题加最多 9 张图片，图片先传到 OSS，再把地址（逗号分隔）随标题提交。
 */
public class IssuePhotoActivity extends BaseActivity {

	private EditText et_title;
	private GridView gv_photos;
	/**
	 * Counts the uploads of the current send that have finished; the order sent comes from parts,
	 * not from this list.
	 */
	private final List<String> urls = new ArrayList<String>();
	private OSS oss;
	/**
	 * Increased on each send; upload callbacks compare it with the value captured when their send
	 * started.
	 */
	private int batch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackAndAddPictureTitleView(getString(R.string.IssuePhoto), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				issue();
			}
		});
		((android.widget.TextView) findViewById(R.id.right_btn)).setText(R.string.Send_0274);
		addContentView(R.layout.activity_issue_photo);
		et_title = (EditText) findViewById(R.id.et_title);
		// Starts each visit with no picks, since the static list outlives earlier screens.
		Bimp.drr.clear();
		gv_photos = (GridView) findViewById(R.id.gv_photos);
		findViewById(R.id.iv_add_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(IssuePhotoActivity.this, PicActivity.class), 1);
			}
		});
		OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
		oss = new OSSClient(getApplicationContext(), "http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The grid is rebuilt for any request and result code, including a cancelled pick.
		super.onActivityResult(requestCode, resultCode, data);
		// the adapter copies the list it is given, so each pick gets a new one
		gv_photos.setAdapter(new GridViewImageAdapter(this, Bimp.drr));
	}

	private void issue() {
		final String title = et_title.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			showToast(getString(R.string.Contentcannotbeempty_0360));
			return;
		}
		if (Bimp.drr.isEmpty()) {
			showToast(getString(R.string.SelectPicture));
			return;
		}
		showLoading();
		urls.clear();
		// Captured per send, so the results of a retried send are never mixed with those of an
		// earlier one.
		final int current = ++batch;
		// Indexed by pick order, so the joined string keeps that order whatever order the uploads
		// finish in.
		final String[] parts = new String[Bimp.drr.size()];
		// One timestamp plus the index makes each object key; for example, a send at time T with
		// two images uses T_0.jpg and T_1.jpg.
		long now = System.currentTimeMillis();
		for (int i = 0; i < Bimp.drr.size(); i++) {
			final int index = i;
			oss.asyncPutObject(new PutObjectRequest("cnl", now + "_" + i + ".jpg", Bimp.drr.get(i)), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
					// The result is handled on the UI thread, so urls, parts and batch are only
					// touched there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A newer send has started since this upload began, so its result is
							// dropped.
							if (current != batch) {
								return;
							}
							parts[index] = "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey();
							urls.add(parts[index]);
							// For example, with three images the save request goes out on the
							// third success.
							if (urls.size() == parts.length) {
								request(RequestObjectFactory.savePhotoInfo(title, TextUtils.join(",", parts)));
							}
						}
					});
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only hides the loader and shows a toast; batch is left unchanged.
							hideLoading();
							showToast(getString(R.string.UploadFailure_0579));
						}
					});
				}
			});
		}
	}

	@Override
	protected void onSuccess(int requestId, boolean result) {
		if (requestId == SAVEPHOTOINFO) {
			hideLoading();
			// Clears the shared picks before leaving, so they are not carried to another screen.
			Bimp.drr.clear();
			finish();
		}
	}
}
