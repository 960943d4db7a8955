/*
 * Shows the user's contact list and, when launched with a "select" extra, returns the contacts the
 * user ticked. onCreate sends the contact-list request, and the answer comes back through
 * onSuccess under COMMUCATION. There it rewrites the local ContactUser cache, replaces the
 * in-memory list, tags each entry with the current mode and builds a fresh adapter. A
 * "com.torviza.ecd.remarknameset" broadcast sends the same request again, so the whole screen is
 * rebuilt from that response. SideBar letter touches scroll the list through the adapter's section
 * positions.
 */
package com.torviza.seeyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.AdressBooksAdapter;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.been.contact.CommucationItem;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.view.CharacterParser;
import com.torviza.seeyou.view.PinyinComparator;
import com.torviza.seeyou.view.SideBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AddressBooksActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private CheckBox checkBox1;
    private CharacterParser characterParser;
    private TextView dialog;
    private SideBar sideBar;
    private TextView requst_count;
    private ListView sortListView;
    private PinyinComparator pinyinComparator;
    private CommucationItem commucationItem;
    private LinearLayout addnewfriends,qunzu;
    private AdressBooksAdapter adapter;
    private List<Commucation> list = new ArrayList<Commucation>();
    private List<String> pinYin = new ArrayList<String>();
    private String userId;
    private Dao<ContactUser, Integer> mContactUserDao;
    String[] str = null;
    String[] strUserId = null;
    private MyBroadcastReciver BroadcastReciver = null;

    /**
     * Re-requests the full list rather than patching one entry, so a changed remark name reaches
     * the screen through the normal onSuccess rebuild.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.torviza.ecd.remarknameset")) {
                request(RequestObjectFactory.getCommucationList());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       intent=getIntent();
       // Selection mode depends only on whether an extra named "select" exists; its value is never
       // read.
       if(intent.hasExtra("select")){
    	   // 返回所有被选中的联系人
    	   addBackAndAddVersion("好友列表", new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // Two passes: the first counts the ticked contacts so the three arrays get exactly
	            // that length, and the second fills them in list order. Example: 5 contacts with
	            // indices 1 and 3 ticked give count 2, and slot 0 of each array holds contact 1.
	            int count = 0;
	            for (int index = 0; index < list.size(); index++) {
	                if (list.get(index).isSelect()) {
	                    count++;
	                }
	            }
	            int index = 0;
	            str = new String[count];
	            strUserId = new String[count];
	            String[] mStrUserName = new String[count];
	            for (int i = 0; i < list.size(); i++) {
	                if (list.get(i).isSelect()) {
	                    strUserId[index] = list.get(i).getUserId();
	                    str[index] = list.get(i).getPhone();
	                    mStrUserName[index] = list.get(i).getNickName();
	                    index++;
	                }
	            }
	            // The three arrays are parallel: index k in each describes the same contact. They
	            // go back on the intent that launched this activity, so its original extras,
	            // "select" included, return with them.
	            intent.putExtra("Select_user_name", mStrUserName);
	            intent.putExtra("Select_Conv_User", str);
	            intent.putExtra("Select_user_id", strUserId);
	            // Callers must look for result code 101 to read these extras.
	            setResult(101, intent);
	            finish();
	        }
	    });
    	}else{
    		addBackAndAddSelectTitleView("通讯录", this);
    	}
        addContentView(R.layout.activity_addressbook_select);
        try {
            // The DAO is fetched before the request is sent because onSuccess uses it to rewrite
            // the cache when the list arrives.
            mContactUserDao=DBDaoUtils.getHelper(this).getContactUserDao();
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
        // The response handler uses sortListView, addnewfriends and qunzu, which initViews assigns
        // on the next line, so the answer must arrive after onCreate has finished.
        request(RequestObjectFactory.getCommucationList());
        initViews();
        findViewById(R.id.ll_my_qunzu).setVisibility(View.GONE);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.torviza.ecd.remarknameset");
        BroadcastReciver = new MyBroadcastReciver();
        // The receiver stays registered for the activity's lifetime and is released exactly once,
        // in finish or in onDestroy.
        registerReceiver(BroadcastReciver, filter);

    }

    @Override
    public void finish() {
        // This pairs with registerReceiver in onCreate; onDestroy unregisters it when the
        // activity is destroyed without finish.
        if (BroadcastReciver != null) {
            unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering lets whichever of finish or onDestroy runs second
        // skip the call.
        if (BroadcastReciver != null) {
            unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The side bar shows the letter being touched in this dialog view.
        sideBar.setTextView(dialog);
        requst_count=(TextView)findViewById(R.id.requst_count);
        addnewfriends=(LinearLayout) findViewById(R.id.addnewfriends);
        addnewfriends.setOnClickListener(this);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no contact sorts under the touched letter, or no list has come yet, so
                // the list keeps its position.
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        qunzu=(LinearLayout) findViewById(R.id.qunzu);
        qunzu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                    setPersonInfo();
                }
        });
    }

    /**
     * Static, and reassigned on every setPersonInfo call.
     */
    private static Dao<User, Integer> userDao;
    /**
     * Looks up the first stored user whose isLastlogin column equals 1 and reads that user's name.
     */
    public void setPersonInfo() {

        try {
            userDao = DBDaoUtils.getHelper(AddressBooksActivity.this).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
        try {
            queryBuilder.where().eq("isLastlogin", 1);
            User currentUser = queryBuilder.queryForFirst();
            currentUser.getName();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	@Override
    public void onClick(View v) {
        // Each case opens one screen, and ids without a case are ignored.
        switch (v.getId()) {
		case R.id.select_person:
			Intent intent=new Intent(AddressBooksActivity.this,SearchLocalActivity.class);
			startActivity(intent);
			break;
		case R.id.contacts_add_person:
			Intent intent2=new Intent(AddressBooksActivity.this,AddNewFriendActivity.class);
			startActivity(intent2);
			break;
		case R.id.addnewfriends:
			Intent intent1=new Intent(AddressBooksActivity.this,NewFriendsRequstActivity.class);
			startActivity(intent1);
			break;
        }
	}

	@SuppressWarnings("unchecked")
	@Override
    protected void onSuccess(int actionCode, Object param) {
        super.onSuccess(actionCode, param);
        switch (actionCode) {

        case COMMUCATION:
            // 通讯录列表
            commucationItem = (CommucationItem) param;
            if (commucationItem != null) {
                // The cache is rewritten only for a non-empty server list. An empty response
                // leaves the cached rows in place, but the on-screen list is still cleared below.
                if (commucationItem.getCommucationList().getList().size() != 0) {
                    try {
                        // This local list holds the old cached rows and hides the field of the
                        // same name only inside this try block. Example: 40 cached rows with 40
                        // reported deleted lead to a rewrite, while 40 cached with 38 deleted
                        // leave the table as the delete left it and write nothing.
                        List<ContactUser> list= mContactUserDao.queryBuilder().query();
                        int deletedCount= mContactUserDao.deleteBuilder().delete();
                        // 仅当旧缓存全部删除后才重新写入
                        if(list!=null && list.size()==deletedCount){
	                        for (int i = 0; i < commucationItem.getCommucationList().getList().size(); i++) {
	                            Commucation com = commucationItem.getCommucationList().getList().get(i);
	                            ContactUser contactUser = new ContactUser();
	                            contactUser.setNickName(com.getNickName());
	                            contactUser.setPhone(com.getPhone());
	                            contactUser.setHeadImgUrl(com.getHeadImgUrl());
	                            contactUser.setUserId(com.getUserId());
	                            contactUser.setRemarkName(com.getRemarkName());
	                            // createOrUpdate writes one row per server contact, copying the
	                            // five fields above.
	                            mContactUserDao.createOrUpdate(contactUser);
	                        }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // The server response replaces the screen list rather than adding to it.
                if (list != null && list.size() != 0) {
                    list.clear();
                }
                
                list.addAll(commucationItem.getCommucationList().getList());
                for (int i = 0; i < list.size(); i++) {
                    String name = list.get(i).getPinyinName();
                    if (name != null) {
                        pinYin.add(name);
                    } else {
                        // A single space stands in for a contact that has no pinyin name.
                        pinYin.add(" ");
                    }
                    System.out.println(pinYin.toString());
                    // Each entry is tagged "0" in selection mode and "1" otherwise. Selection mode
                    // also hides the add-friends and group rows.
                    if(intent.hasExtra("select")){
                    	list.get(i).setSelect_type("0");
                    	addnewfriends.setVisibility(View.GONE);
                    	qunzu.setVisibility(View.GONE);
                    }else{
                    	list.get(i).setSelect_type("1");
                    }
                }

                // A new adapter is built on every response, so side-bar lookups always run against
                // the latest list.
                adapter = new AdressBooksAdapter(this, list);
                sortListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                sortListView.postInvalidate();
                sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    }
                });
            }
            break;
        default:
            break;
        }
    }
}
