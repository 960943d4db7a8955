/*
 * Shows the chat screen: entry points for online customer service, the group list and nearby
 * people, plus a list of conversations read from the chat SDK's conversation table. addtolist
 * rebuilds the list from a cursor and adds nickname and remark from the contact table; onChanged
 * reruns it and refreshes the adapter. The fragment registers itself as a message observer with
 * IMessageSqlManager in onResume and unregisters in onPause, so new messages refresh the list only
 * while it is in the foreground. A tap opens a chat activity for the row's session, and a long
 * press deletes the session after confirmation.
 */
package com.torviza.seeyou.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.chatting.CommunicationAdapter;
import com.torviza.seeyou.been.TongXun;
import com.torviza.seeyou.been.contact.CommucationItem;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.nearbyfriends.NearbyActivity;
import com.torviza.seeyou.utils.LogUtil;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.ECAlertDialog;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.db.ContactSqlManager;
import com.yuntongxun.kitsdk.db.ConversationSqlManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.db.MessageObservable;
import com.yuntongxun.kitsdk.db.OnMessageChange;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.model.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 */
public class CommunicationFragment extends TBaseFragment implements View.OnClickListener, OnMessageChange {

    private View baseview;

    private LinearLayout customerservice;
    private LinearLayout mistresses;
    private ImageView near_person;
    private ListView lv_tongxun;

    /**
     * The adapter is built with this same list object, so addtolist clears and refills it in place
     * instead of replacing it.
     */
    private List<TongXun> list = new ArrayList<TongXun>();
    private CommunicationAdapter adapter;

    /**
     * Local observable, separate from IMessageSqlManager's; onCreateView adds this fragment to it,
     * and notifyChanged calls onChanged on its observers with the session string.
     */
    private final MessageObservable mMsgObservable = new MessageObservable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseview = inflater.inflate(R.layout.activity_tongxun, container, false);

        initView();

        registerObserver(this);

        // Requests the communication list; the reply arrives in onSuccess under COMMUCATION.
        request(RequestObjectFactory.getCommucationList());

        return baseview;
    }

    protected void registerObserver(OnMessageChange observer) {
        mMsgObservable.registerObserver(observer);
    }

    protected void unregisterObserver(OnMessageChange observer) {
        mMsgObservable.unregisterObserver(observer);
    }

    protected void notifyChanged(String session) {
        mMsgObservable.notifyChanged(session);
    }

    public void initView() {
        // 在线客服
        customerservice = (LinearLayout) baseview.findViewById(R.id.customerservice);
        customerservice.setOnClickListener(this);

        // 车友圈
        mistresses = (LinearLayout) baseview.findViewById(R.id.mistresses);
        mistresses.setOnClickListener(this);

        // 附近联系人
        near_person = (ImageView) baseview.findViewById(R.id.near_person);
        near_person.setOnClickListener(this);

        addtolist();

        lv_tongxun = (ListView) baseview.findViewById(R.id.lv_tongxun);

        adapter = new CommunicationAdapter(getActivity().getApplicationContext(), list);

        lv_tongxun.setAdapter(adapter);

        lv_tongxun.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The position indexes list directly because the adapter shows that list in cursor
                // order.
                online(list.get(arg2).getNickName(), list.get(arg2).getSessionId());

            }
        });

        lv_tongxun.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // arg2 is final so the dialog callback can read the row when the user confirms;
                // the list is read again at that moment.
                final ECAlertDialog buildAlert = ECAlertDialog.buildAlert(getActivity(), "是否删除" + list.get(arg2).getNickName() + "的聊天记录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the session is deleted, the list is rebuilt so the row disappears.
                        ConversationSqlManager.delSession(list.get(arg2).getSessionId());
                        onChanged("");
                    }
                });
                buildAlert.setTitle(R.string.app_tip);
                buildAlert.show();
                return true;
            }
        });

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {

            case R.id.customerservice:
                ECDeviceKit.getIMKitManager().startConversationListActivity();
                break;

            case R.id.mistresses:
                ECDeviceKit.getIMKitManager().startGroupListActivity();
                break;

            case R.id.near_person:
                startActivity(new Intent(getActivity(), NearbyActivity.class));
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits message callbacks to the time the
        // fragment is in the foreground; onChanged("") then picks up changes made while it was
        // paused.
        IMessageSqlManager.registerMsgObserver(this);
        onChanged("");
    }

    @Override
    public void onPause() {
        super.onPause();
        // An error while unregistering is only logged, so onPause always completes.
        try {
            IMessageSqlManager.unregisterMsgObserver(this);
        } catch (Exception e) {
            LogUtil.e("Exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onChanged(String temp) {
        addtolist();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSuccess(int requestName, Object data) {
        // Request 409 returns the customer service phone as text. An empty value shows a toast;
        // otherwise the number is stored in the application and a chat opens with session "10086".
        if (requestName == 409) {
            String temp = (String) data;
            if (StringUtils.isEmpty(temp)) {
                showToast("没有在线客服！");
            } else {
                SensorApplication.getInstance().setCSphone(temp);
                online("1车道客服", "10086");
            }
        } else if (requestName == COMMUCATION) {
            CommucationItem item = (CommucationItem) data;
        }
    }

    public void addtolist() {

        Cursor cur = ConversationSqlManager.getConversationCursor();
        // The list is cleared even when the cursor is null, so no conversations are shown in that
        // case.
        list.clear();

        if (cur != null) {
            while (cur.moveToNext()) {
                TongXun tongXun = new TongXun();
                String text = cur.getString(cur.getColumnIndex("text"));
                String unreadCount = cur.getString(cur.getColumnIndex("unreadCount"));
                String dateTime = cur.getString(cur.getColumnIndex("dateTime"));
                String sessionID = cur.getString(cur.getColumnIndex("sessionId"));
                ECContacts contact = ContactSqlManager.getContact(sessionID);

                String remark = null;
                String nickName = null;
                if (contact != null) {
                    nickName = contact.getNickname();
                    remark = contact.getRemark();
                }
                tongXun.setDateTime(dateTime);
                tongXun.setText(text);
                tongXun.setUnreadCount(unreadCount);
                tongXun.setSessionId(sessionID);
                // The contact's remark is stored as the head URL; both nickname and remark stay
                // null when the session has no contact.
                tongXun.setHeadUrl(remark);
                tongXun.setNickName(nickName);

                list.add(tongXun);
            }
            // The cursor is closed only inside the non-null branch, after every row has been read.
            cur.close();

        }
    }

    /**
     * 跳转至聊天界面（与 YTX 时期的联系人页面一样打开 ECChattingActivity）
     */
    private void online(String name, String id) {
        Intent intent = new Intent(getActivity(), ECChattingActivity.class);
        // The target extra carries the session id, and contact_user carries the name shown in the
        // chat.
        intent.putExtra("com.yuntongxun.kitsdk.conversation.target", id);
        intent.putExtra("contact_user", name);
        startActivity(intent);
    }
}
