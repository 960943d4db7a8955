/*
 * Fetches the user's contact list from the server and shows it in a pull-to-refresh list with an
 * alphabet side bar. Each non-empty result is also written into the local ContactUser table and
 * the RongIM user-info cache. onCreateView sends the first request, wires the views, opens the
 * DAOs, reads the isLastlogin user and registers a receiver whose broadcasts trigger a reload.
 * Every result arrives in onSuccess under COMMUCATION, where isFristLoad picks between building
 * the adapter and the refresh path. That path ends the pull-to-refresh and updates the adapter in
 * place; both paths share commucationItem, list and adapter.
 */
package com.torviza.seeyou.ui.conservation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.AdressFragmentAdapter;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.been.contact.CommucationItem;
import com.torviza.seeyou.core.SeeyouRongContext;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.HttpUrl;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.AddNewFriendActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.CharacterParser;
import com.torviza.seeyou.view.PinyinComparator;
import com.torviza.seeyou.view.WaveSideBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the add-friends row come to this class's onClick; the other listeners are anonymous
 * classes set in initView().
 */
public class AddressFragment extends TBaseFragment implements View.OnClickListener, HttpUrl {
    private View baseview;
    private LinearLayout addnewfriends;
    private CheckBox checkBox1;
    Commucation commucation = new Commucation();
    private AdressFragmentAdapter adapter;
    private PullToRefreshListView sortListView;
    String[] items = null;
    private Intent intent;

    /**
     * Being static, this DAO field is shared by every instance and reassigned on each
     * onCreateView.
     */
    private static Dao<User, Integer> userDao;
    private Dao<Token, Integer> tokenDao;
    private Dao<ContactUser, Integer> mContactUserDao;
    /**
     * currentUserId and phone come from the user row flagged isLastlogin = 1 and stay null when no
     * such row exists.
     */
    private String currentUserId;
    private String phone;

    /**
     * Stays true until the first COMMUCATION result has been handled, even if that result is null.
     */
    private boolean isFristLoad = true;

    /**
     * Latest server response; the item click listener indexes into its list, so it must match the
     * rows the adapter shows.
     */
    private CommucationItem commucationItem;

    /**
     * List object handed to the adapter; each result clears and refills it rather than replacing
     * it.
     */
    private List<Commucation> list = new ArrayList<Commucation>();
    /**
     * Gets one entry per contact on each result, a single space when the contact has no pinyin
     * name.
     */
    private List<String> pinYin = new ArrayList<String>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private WaveSideBar sideBar;

    private TextView requst_count;

    /**
     * Null whenever the receiver is not registered, which lets the unregister code tell whether
     * work remains.
     */
    private MyBroadcastReciver BroadcastReciver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseview = addContentView(inflater, container, R.layout.activity_addressbook, getActivity());
        // The request goes out before initView and the DAO lookups below, and the result handler
        // in onSuccess uses both the list view and mContactUserDao.
        request(RequestObjectFactory.getCommucationList());
        initView();
        // A failed DAO lookup is only printed, and the fragment goes on with whatever DAOs were
        // already assigned.
        try {
            userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();
            tokenDao = DBDaoUtils.getHelper(getActivity()).getTokenDao();
            mContactUserDao = DBDaoUtils.getHelper(getActivity()).getContactUserDao();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            QueryBuilder<User, Integer> builder = userDao.queryBuilder();
            builder.where().eq("isLastlogin", 1);
            // queryForFirst yields the first matching row or null, and the null case is checked
            // just below.
            User tempUser = builder.queryForFirst();
            if (tempUser != null) {
                currentUserId = tempUser.getId();
                phone = tempUser.getLoginName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Four actions are registered, but MyBroadcastReciver reloads only for the remark-name and
        // friend-status ones; the other two arrive and are ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torviza.ecd.remarknameset");
        intentFilter.addAction("com.torviza.ecd.changefriendstatus");
        intentFilter.addAction("com.torviza.ecd.creategroupsuccess");
        intentFilter.addAction("com.torviza.ecd.person_info");
        BroadcastReciver = new MyBroadcastReciver();
        // The receiver is registered on the activity and is unregistered in onDestroyView() or
        // finish(), whichever comes first.
        getActivity().registerReceiver(BroadcastReciver, intentFilter);
        return baseview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Redraws rows from the current list without fetching again; adapter is still null until
        // the first result is handled.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clearing the field after unregistering means whichever of onDestroyView and finish runs
        // second finds null and skips the call.
        if (BroadcastReciver != null) {
            getActivity().unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
        super.onDestroyView();
    }
    @Override
    public void finish() {
        if(BroadcastReciver!=null){
            getActivity().unregisterReceiver(BroadcastReciver);
            BroadcastReciver= null;
        }
        super.finish();
    }

    public void initView() {
        checkBox1 = (CheckBox) baseview.findViewById(R.id.checkBox1);
        pinyinComparator = new PinyinComparator();
        sideBar = (WaveSideBar) baseview.findViewById(R.id.sidrbar2);
        requst_count = (TextView) baseview.findViewById(R.id.requst_count);
        addnewfriends = (LinearLayout) baseview.findViewById(R.id.addnewfriends);
        addnewfriends.setOnClickListener(this);
        sortListView = (PullToRefreshListView) baseview.findViewById(R.id.country_lvcountry);
        TextView emptyView = (TextView) baseview.findViewById(R.id.show_empty);
        sortListView.getRefreshableView().setEmptyView(emptyView);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                Log.e("WaveSideBar", index);
                // Only the first character of the chosen index is used, so choosing "M" scrolls to
                // the first row of section 'M'; a result of -1 leaves the scroll position
                // unchanged.
                if (!TextUtils.isEmpty(index) && adapter != null) {
                    int position = adapter.getPositionForSection(index.charAt(0));
                    if (position != -1) {
                        sortListView.getRefreshableView().setSelection(position);
                    }
                }
            }
        });

        RefreshToListUtils.setPullDownLoadingLayoutProxy(sortListView);
        sortListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the text from RefreshData() as the last-updated label, then refetches; the
                // new result goes through the non-first path of onSuccess, which ends the refresh.
                String text = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
                request(RequestObjectFactory.getCommucationList());
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ContactsPersonActivity.class);
                List<Commucation> list = commucationItem.getCommucationList().getList();
                // the pull-to-refresh list counts its header as row 0
                intent.putExtra("phone", list.get(position - 1).getPhone());
                // Tapping the first contact gives position 1, so list index 0 supplies both the
                // phone and the userId extras.
                intent.putExtra("userId", commucationItem.getCommucationList().getList().get(position - 1).getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onSuccess(int what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case COMMUCATION:
            {
                commucationItem = (CommucationItem) result;
                if (isFristLoad) {
                    if (null != commucationItem) {
                        // Contact syncing happens only for a non-empty list; an empty first result
                        // still falls through to build an empty adapter, so the empty view shows.
                        if (commucationItem != null && commucationItem.getCommucationList().getList().size() != 0) {
                            // The cast needs the response list to be an ArrayList, or it throws
                            // ClassCastException.
                            ArrayList<Commucation> commucations = (ArrayList<Commucation>) commucationItem.getCommucationList().getList();
                            SeeyouRongContext.getInstance().setmUserInfos(commucations);

                            try {
                                // All rows are read, then all deleted, and new rows are written
                                // only when the delete count equals the read count; with 5 rows
                                // read and 5 deleted the table is rewritten, but if the delete
                                // reported 4 no rows are written.
                                List<ContactUser> contactUsers = mContactUserDao.queryBuilder().query();
                                int temp = mContactUserDao.deleteBuilder().delete();
                                if (contactUsers != null && temp == contactUsers.size()) {
                                    for (int i = 0; i <  commucationItem.getCommucationList().getList().size(); i++) {
                                        Commucation myCommucation = commucationItem.getCommucationList().getList().get(i);
                                        // Each contact has its own try block, so a SQLException on
                                        // one row is printed and the loop goes on to the next
                                        // contact.
                                        try {
                                            ContactUser currentUser= new ContactUser();
                                            currentUser.setNickName(myCommucation.getNickName());
                                            currentUser.setPhone(myCommucation.getPhone());
                                            currentUser.setHeadImgUrl(myCommucation.getHeadImgUrl());
                                            currentUser.setUserId(myCommucation.getUserId());
                                            currentUser.setRemarkName(myCommucation.getRemarkName());
                                            mContactUserDao.createOrUpdate(currentUser);
                                            // A contact with no head image URL is cached in RongIM
                                            // with a null portrait Uri instead of a parsed one.
                                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(myCommucation.getUserId(),myCommucation.getNickName(), myCommucation.getHeadImgUrl() == null ? null : Uri.parse(myCommucation.getHeadImgUrl())));
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                        }
                        if (list != null && list.size() != 0) {
                            list.clear();
                        }
                        // Filling the list in place keeps the same object that the adapter built
                        // below receives.
                        list.addAll(commucationItem.getCommucationList().getList());
                        for (int i = 0; i < list.size(); i++) {
                            String pinyinName = list.get(i).getPinyinName();
                            if (pinyinName != null) {
                                pinYin.add(pinyinName);
                            } else {
                                pinYin.add(" ");
                            }
                            System.out.println(pinYin.toString());
                            // Every contact is marked with select type "1" before it is handed to
                            // the adapter.
                            list.get(i).setSelect_type("1");
                        }
                        // On the first load a new adapter is always set, even when the list is
                        // empty.
                        adapter = new AdressFragmentAdapter(getActivity(), list);
                        sortListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        sortListView.postInvalidate();
                    }
                    // Set after any first result, null included, so every later response takes the
                    // refresh path.
                    isFristLoad = false;
                } else {
                    // The refresh is ended before the null check, so the pull-to-refresh indicator
                    // stops even when no data came back.
                    sortListView.onRefreshComplete();
                    if (commucationItem == null) {
                        break;
                    }
                    if (commucationItem != null && commucationItem.getCommucationList().getList().size() != 0) {
                        // Here one try block covers the whole loop, so a SQLException on any row
                        // stops the rows after it, unlike the per-row handling of the first load.
                        try {
                            List<ContactUser> contactUsers = mContactUserDao.queryBuilder().query();
                            int temp = mContactUserDao.deleteBuilder().delete();
                            if (contactUsers != null && temp == contactUsers.size()) {
                                for (int i = 0; i <  commucationItem.getCommucationList().getList().size(); i++) {
                                    Commucation myCommucation = commucationItem.getCommucationList().getList().get(i);
                                        ContactUser currentUser= new ContactUser();
                                        currentUser.setNickName(myCommucation.getNickName());
                                        currentUser.setPhone(myCommucation.getPhone());
                                        currentUser.setHeadImgUrl(myCommucation.getHeadImgUrl());
                                        currentUser.setUserId(myCommucation.getUserId());
                                        currentUser.setRemarkName(myCommucation.getRemarkName());
                                        mContactUserDao.createOrUpdate(currentUser);
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(myCommucation.getUserId(),myCommucation.getNickName(), myCommucation.getHeadImgUrl() == null ? null : Uri.parse(myCommucation.getHeadImgUrl())));
                                    }
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty server list leaves the local table and the RongIM cache as they
                    // were but empties the displayed list.
                    if (list != null && list.size() != 0) {
                        list.clear();
                    }
                    list.addAll(commucationItem.getCommucationList().getList());
                    for (int i = 0; i < list.size(); i++) {
                        String pinyinName = list.get(i).getPinyinName();
                        if (pinyinName != null) {
                            pinYin.add(pinyinName);
                        } else {
                            pinYin.add(" ");
                        }
                        System.out.println(pinYin.toString());
                        list.get(i).setSelect_type("1");
                    }
                    // adapter is still null here only when the first result was null, so the first
                    // real data builds it on this path.
                    if (adapter == null) {
                        adapter = new AdressFragmentAdapter(getActivity(), list);
                        sortListView.setAdapter(adapter);
                    } else {
                        adapter.updateListView(list);
                    }

                }
                break;
            }
        }
    }

    @Override
    protected void onSuccess(int what, boolean result) {
        // Only codes 535 and 536 have effects: each shows a toast and requests the full list;
        // other codes are ignored.
        switch (what) {
            case 535:
                 showToast("关注话题");
                 request(RequestObjectFactory.getAllList());
                 break;
             case 536:
                 showToast("取消关注");
                 request(RequestObjectFactory.getAllList());
                 break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the add-friends row is wired to this listener; any other view id does nothing.
        switch (view.getId()) {
            case R.id.addnewfriends:
                Intent intent = new Intent(getActivity(), AddNewFriendActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Both handled actions trigger the same list request; since isFristLoad is false by then, the
     * result goes through the refresh path of onSuccess.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.torviza.ecd.remarknameset")) {
                request(RequestObjectFactory.getCommucationList());
            }
            if (action.equals("com.torviza.ecd.changefriendstatus")) {
                request(RequestObjectFactory.getCommucationList());
            }
        }
    }
}
