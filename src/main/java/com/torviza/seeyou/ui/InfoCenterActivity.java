/*
 * Lists technician verification messages in a ListView. onCreate fetches them through request, and
 * the GETTECHNICIANVERIFYMSG reply is parsed into InfoCenter rows held in list, which adapter
 * displays. The title bar's delete-all action asks for confirmation, empties list, sends a delete
 * request and then fetches again. Tapping a row opens ConfirmationInformationActivity for a
 * result, and result code 1511 with isrefresh "true" triggers another fetch.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.InfoCenterAdapter;
import com.torviza.seeyou.been.InfoCenter;
import com.torviza.seeyou.been.carsikll.GetTechnicianVerifyMsg;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoCenterActivity extends BaseActivity {
	/**
	 * The backing list shared with adapter; every change is followed by notifyDataSetChanged so
	 * the ListView matches it.
	 */
	private List<InfoCenter> list = new ArrayList<InfoCenter>();
	public InfoCenterAdapter adapter = new InfoCenterAdapter(list, this);
	/**
	 * One builder is reused for every delete-all tap; each tap sets its title and buttons again
	 * before show().
	 */
	AlertDialog.Builder dialog_open;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog_open=new AlertDialog.Builder(this);
		addBackAndAllDelete("消息中心", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.size() > 0) {
					dialog_open.setTitle("确认要全部删除?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Checked again at confirm time, since a fetch reply may have changed
							// the list while the dialog was open.
							if(list.size()>0){
						// Clears the list locally first so it empties at once, then asks the
						// server to delete the messages and fetches the list again.
						list.clear();
						adapter.notifyDataSetChanged();
						//编辑完成全部删除,通知有变化发送请求给状态位,通知到系统消息,看是否是否全部删除了.是否显示红点
						request(RequestObjectFactory.DeleteTechnicianVerifyMsg());
						request(RequestObjectFactory.getTechnicianVerifyMsg());
			}else{
				list.clear();
				adapter.notifyDataSetChanged();
				showToast("已经为空");
			}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface thisdialog , int which) {
						thisdialog.dismiss();
					}
				});
				// Not cancellable, so the dialog closes only through its two buttons.
				dialog_open.setCancelable(false);
				dialog_open.show();
			} else {
			 showToast("暂无消息");
			}
			}
		});
			addContentView(R.layout.activity_info_center);
		 // Fetches the messages; the reply is handled in onSuccess(int, Object).
		 request(RequestObjectFactory.getTechnicianVerifyMsg());
	    // Stores false under Techniciankey each time this screen is created.
	    saveTechnicianKey(false);
		initView();
	}

	public void saveTechnicianKey(boolean pk) {
		SharedPreferences mySharedPreferences = getSharedPreferences("Techniciankey", MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 用putBoolean的方法保存数据
		editor.putBoolean("Techniciankey", pk);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded.
		editor.commit();
	}

	@Override
	protected void onSuccess(int requestName, boolean success) {
		super.onSuccess(requestName, success);
		// The list was already cleared when the delete was confirmed, so only the refresh and the
		// toast remain.
		if (requestName == DELETETECHNICIANVERIFYMSG) {
			//清空数据刷新适配器
			adapter.notifyDataSetChanged();
			showToast("成功删除");
		}
	}

	@Override
	protected void onSuccess(int requestName, Object data) {
		super.onSuccess(requestName, data);
		if (requestName == GETTECHNICIANVERIFYMSG) {
			List<GetTechnicianVerifyMsg> msg = (List<GetTechnicianVerifyMsg>) data;

			// A null or empty reply clears any old rows.
			if (msg == null || msg.size() == 0) {
				list.clear();
				adapter.notifyDataSetChanged();
				showToast("暂无消息");
			} else {
				// Cleared before refilling so that repeated fetches do not duplicate rows.
				if (list.size() != 0) {
					list.clear();
				}
				for (int i = 0; i < msg.size(); i++) {
					GetTechnicianVerifyMsg entity = new GetTechnicianVerifyMsg();
					// Once [tech] is removed, each message is read as comma-separated key=value
					// fields in a fixed order: name, recommendedPhone, type, url, and at least
					// four fields are needed. For example,
					// name=A,recommendedPhone=123,type=1,url=u gives the name A, phone 123 and url
					// u.
					String news = msg.get(i).getnews().replace("[tech]", "");
					String strid = msg.get(i).getId();
					String names = null;
					String phone = null;
					String type = null;
					String url = null;
					String[] fields = news.split(",");
					if (fields[0].contains("name=")) {//名字
						names = fields[0].replace("name=","");
						// A blank name falls back to 系统用户; a first field without name= leaves
						// names null, which appears as [null] in the title.
						if(StringUtils.isEmpty(names)){
							names="系统用户";
						}else{
							names = fields[0].replace("name=","");
						}
					}

					if (fields[1].contains("recommendedPhone=")) {
						phone = fields[1].replace("recommendedPhone=", "");//电话
					}
					if (fields[2].contains("type=")) {
						type = fields[2].replace("type=", "");
					}
					if (fields[3].contains("url=")) {//头像地址
						url = fields[3].replace("url=", "");
					}
					InfoCenter infoCenter = new InfoCenter();
					infoCenter.setHeadImgUrl(url);
					// For the name A, the title reads [A]技师验证消息.
					infoCenter.setTitle("[" + names + "]" + "技师验证消息");
					infoCenter.setContent("您有一个请求加入消息");
					//把名字号码传到页面
					infoCenter.setName(names);
					infoCenter.setPhone(phone);

					infoCenter.setId(strid);
					entity.setId(msg.get(i).getId());
					list.add(infoCenter);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initView() {
		ListView lv_info = (ListView) findViewById(R.id.lv_info);
		lv_info.setAdapter(adapter);
		lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// position indexes list directly, which holds because adapter is built on the same
				// list.
				String name = list.get(position).getName();
				String phone = list.get(position).getPhone();
				String url = list.get(position).getHeadImgUrl();
				String strid = list.get(position).getId();
			  Intent intent = new Intent(InfoCenterActivity.this, ConfirmationInformationActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("phone", phone);
				intent.putExtra("url", url);
				intent.putExtra("newID", strid);
			    intent.putExtra("isrefresh","true");
				// Request code 1 is not checked on return, since onActivityResult switches on
				// resultCode only.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 从确认信息页返回后按需刷新消息列表
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {

			case 1511:
				// This path reads extras from data, so the returning screen must set a result
				// Intent that carries an isrefresh extra.
				String isrefreh =data.getExtras().getString("isrefresh");
				if ("true".equals(isrefreh)) {
					//从确认信息页回来之后请求,刷新我的界面,消息中心请求查询听个数没有设置隐藏即可
					request(RequestObjectFactory.getTechnicianVerifyMsg());
				}
				break;
		}
	}
}
