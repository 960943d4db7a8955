/*
 * Lets the user pick groups and contacts and forward one piece of content to each of them: a
 * contact card, a recommended post, a file, or a card or topic message passed in. onCreate reads
 * that content from the intent extras, opens the local contact and group DAOs, and fills the list
 * from the local database. Typing in the search box re-queries the database by exact name, while
 * the search button asks the server, and onSuccess merges the two responses. Local and server rows
 * both become Conversation objects whose title marks "group" or "user" and whose target id is the
 * send address. Pressing send walks the adapter's selected groups and users, sends through RongIM,
 * and closes the screen once anything was selected.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.ConversationTypes.custommessage.ContactMessage;
import com.torviza.seeyou.ConversationTypes.custommessage.CustomTopicMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.SelectFriendOrGroupAdapter;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.been.GroupInfos;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.been.contact.CommucationItem;
import com.torviza.seeyou.been.contact.CommucationList;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.been.group.RecommendGroupInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.MyClearEditText;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddressAndGroupActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Set as the list's empty view, so it shows while the list has no adapter or an empty one.
     */
    private TextView tv_search_null;
    private TextView tv_create;
    private TextView tv_search;
    private MyClearEditText et_search;
    private ListView lv_group;
    private SelectFriendOrGroupAdapter mAdapter;
    private CommucationList commucationList;
    /**
     * Contact results of the latest server search; null until that response arrives, and reset by
     * the search button.
     */
    private List<Commucation> mCommucationList;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler myhHandler = new Handler();
    private FileMessage fileMessage;
    /**
     * Only checked for emptiness in onClick; when non-empty, the card fields below are sent as a
     * new contact card and this text itself is not sent.
     */
    private String repeatMessage;
    private String postTitle;
    private String postImgUrl;
    private String postId;
    private ContactMessage mMsg_contact;
    private CustomTopicMessageType mMsg_topic;
    /**
     * Card fields, used only when repeatMessage is non-empty.
     */
    private String mMUid_card;
    private String mMImgUrl_card;
    private String mMName_card;
    /**
     * Passed together with the post fields when a new topic message is built.
     */
    private String mCarType;
    private String mCarModelsId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle mBundle = intent.getExtras();
            // Any of these keys may be absent; onClick checks which content is set and uses the
            // first one found.
            fileMessage = mBundle.getParcelable("msg_file");
            mMsg_contact = mBundle.getParcelable("msg_contact");
            mMsg_topic = mBundle.getParcelable("msg_topic");
            repeatMessage = intent.getStringExtra("message");
            postTitle = intent.getStringExtra("posttitle");
            postImgUrl = intent.getStringExtra("postimgurl");
            postId = intent.getStringExtra("postid");
            mMUid_card = intent.getStringExtra("mUid_card");
            mMName_card = intent.getStringExtra("mName_card");
            mMImgUrl_card = intent.getStringExtra("mImgUrl_card");
            mCarType = intent.getStringExtra("carType");
            mCarModelsId = intent.getStringExtra("carModelsId");
        }
        // Passes this activity as the listener with the title.
        addBackAndRightSendView(getString(R.string.ChooseContacts_0280), this);
        // The layout must be added before initViews looks up its views.
        addContentView(R.layout.activity_addressbook_or_group_select);
        try
        {
            // Both DAOs must be set before initData queries them; if the helper throws, the
            // exception is only printed.
            mContactUserDao = DBDaoUtils.getHelper(this).getContactUserDao();
            mGroupInfosDao = DBDaoUtils.getHelper(this).getGroupInfosDao();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        initViews();
        initData();
    }

    /**
     * 加载数据库里的数据到view上
     */
    private void initData()
    {
        try
        {
            // Loads every contact and group row, with no filter.
            List<ContactUser> contactUserslist = mContactUserDao.queryBuilder().query();
            List<GroupInfos> groupInfoslist = mGroupInfosDao.queryBuilder().query();

            ArrayList<Conversation> list = setCursorForList(groupInfoslist, contactUserslist);
            // When both tables are empty no adapter is set, so the empty view stays visible.
            if (list.size() > 0)
            {
                mAdapter = new SelectFriendOrGroupAdapter(getApplicationContext());
                mAdapter.setData(list,true);
                lv_group.setAdapter(mAdapter);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    private void initViews()
    {
        TextView tv_zuijin=(TextView) findViewById(R.id.tv_zuijin);
        tv_zuijin.setText(getString(R.string.Contacts_0281));
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);
        tv_create.setVisibility(View.GONE);
        et_search = (MyClearEditText) findViewById(R.id.et_search);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        lv_group = (ListView) findViewById(R.id.lv_result);
        tv_search_null = (TextView) findViewById(R.id.tv_search_null);
        lv_group.setEmptyView(tv_search_null);

        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Depends on the row layout: the row's second child is a LinearLayout whose third
                // child is the checkbox. Reordering the row's views breaks these casts.
                LinearLayout ll = (LinearLayout) view;
                LinearLayout ll_rght1 = (LinearLayout) ll.getChildAt(1);
                CheckBox cb = (CheckBox) ll_rght1.getChildAt(2);
                cb.setChecked(!cb.isChecked());

            }
        });
        et_search.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Clearing the box returns early, so the list keeps the last results instead of
                // reloading all rows.
                if (s.length() <= 0)
                {
                    return;
                }
                // Posted to the main-thread handler, so the query runs after this text event ends
                // and reads the box's text at that moment.
                Runnable run = new Runnable()
                {

                    @Override
                    public void run()
                    {
                        String name = et_search.getText().toString().trim();
                        try
                        {
                            QueryBuilder<ContactUser, Integer> queryBuilder1 = mContactUserDao.queryBuilder();
                            QueryBuilder<GroupInfos, Integer> queryBuilder2 = mGroupInfosDao.queryBuilder();
                            // eq is an exact match on the column, so "Tom" does not find "Tommy".
                            List<ContactUser> contactUserslist = queryBuilder1.where().eq("nickName", name).query();
                            List<GroupInfos> groupInfoslist = queryBuilder2.where().eq("groupName", name).query();
                            final ArrayList<Conversation> list = setCursorForList(groupInfoslist, contactUserslist);

                            // A search with no match leaves the previous rows on screen.
                            if (list.size() > 0)
                            {
                                if (mAdapter == null)
                                {
                                    mAdapter = new SelectFriendOrGroupAdapter(getApplicationContext());
                                    mAdapter.setData(list,true);
                                    lv_group.setAdapter(mAdapter);
                                }
                                else
                                {
                                    mAdapter.setData(list,true);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                    }

                };
                myhHandler.post(run);
            }
        });
    }

    /**
     * Holds the latest server group results; the search button resets it to null.
     */
    private static Dao<User, Integer> userDao;
    private ArrayList<GroupInfo> grouplist;
    private Dao<ContactUser, Integer> mContactUserDao;
    private Dao<GroupInfos, Integer> mGroupInfosDao;

    /**
     * 本地查询好友哦
     *
     * @param groupInfos
     * @param list
     */
    private ArrayList<Conversation> setCursorForList(List<GroupInfos> groupInfos, List<ContactUser> list)
    {
        // Groups come first, then contacts. For example, 2 groups and 3 contacts give 5 entries,
        // with the groups at positions 0 and 1.
        ArrayList<Conversation> mUiConversationList = new ArrayList<Conversation>();
        if (groupInfos != null)
        {
            for (GroupInfos grp : groupInfos)
            {
                Conversation entity = new Conversation();
                // The title carries the kind of row, "group" here and "user" below, the same
                // markers setDataForAdapter uses.
                entity.setConversationTitle("group");
                entity.setPortraitUrl(grp.getGroupHeader());
                entity.setSenderUserName(grp.getGroupName());
                // The target id is the address later used to send to this row.
                entity.setTargetId(grp.getGroupId());
                mUiConversationList.add(entity);
            }
        }
        if (list != null)
        {
            for (ContactUser friand : list)
            {
                Conversation entity = new Conversation();
                entity.setConversationTitle("user");
                entity.setPortraitUrl(friand.getHeadImgUrl());
                entity.setSenderUserName(friand.getNickName());
                entity.setTargetId(friand.getUserId());
                mUiConversationList.add(entity);
            }
        }
        return mUiConversationList;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.send_text:
                // With no adapter, because nothing was ever loaded, pressing send does nothing and
                // shows no toast.
                if (null != mAdapter)
                {
                    HashMap<String, Conversation> selectedGroup = mAdapter.getGroupMap();
                    Set<Map.Entry<String, Conversation>> entries = selectedGroup.entrySet();
                    for (Map.Entry<String, Conversation> entry : entries)
                    {
                        String groupId = entry.getValue().getTargetId();
                        // For each target the content is chosen in this order: a non-empty
                        // repeatMessage sends a new card, a non-empty postId sends a new topic,
                        // then the passed file, card, and topic. If none is set, that target gets
                        // nothing. For example, extras with postid "p1" and msg_file send only the
                        // topic.
                        if(!StringUtils.isEmpty(repeatMessage))
                        {
                            sendContactMessage(Conversation.ConversationType.GROUP, groupId, ContactMessage.obtain(mMUid_card, mMName_card, mMImgUrl_card));
                        }
                        else if(!StringUtils.isEmpty(postId))
                        {
                            sendPostMessage(Conversation.ConversationType.GROUP,groupId,CustomTopicMessageType.obtain(postId, postTitle, postImgUrl, mCarType, mCarModelsId));
                        }
                        else if (null != fileMessage)
                        {
                            sendFileMessage(Conversation.ConversationType.GROUP, groupId, fileMessage);
                        }
                        else if (mMsg_contact != null)
                        {
                            sendContactMessage(Conversation.ConversationType.GROUP, groupId, mMsg_contact);
                        }
                        else if (mMsg_topic != null)
                        {
                            sendPostMessage(Conversation.ConversationType.GROUP,groupId,mMsg_topic);
                        }
                    }
                    // Selected users are handled after the groups, with the same order of checks
                    // and the PRIVATE type.
                    Map<String, Conversation> selectedConversation = mAdapter.getSelectedMap();
                    Set<Map.Entry<String, Conversation>> entries2 = selectedConversation.entrySet();
                    for (Map.Entry<String, Conversation> entry : entries2)
                    {
                        String userId = entry.getValue().getTargetId();
                        if(!StringUtils.isEmpty(repeatMessage))
                        {
                            sendContactMessage(Conversation.ConversationType.PRIVATE, userId, ContactMessage.obtain(mMUid_card, mMName_card, mMImgUrl_card));
                        }
                        else if(!StringUtils.isEmpty(postId))
                        {
                            sendPostMessage(Conversation.ConversationType.PRIVATE,userId,CustomTopicMessageType.obtain(postId, postTitle, postImgUrl, mCarType, mCarModelsId));
                        }
                        else if (null != fileMessage)
                        {
                            sendFileMessage(Conversation.ConversationType.PRIVATE, userId, fileMessage);
                        }
                        else if (mMsg_contact != null)
                        {
                            sendContactMessage(Conversation.ConversationType.PRIVATE, userId, mMsg_contact);
                        }
                        else if (mMsg_topic != null)
                        {
                            sendPostMessage(Conversation.ConversationType.PRIVATE, userId, mMsg_topic);
                        }
                    }
                    // Sending is asynchronous; finish runs right after the sends are issued, so
                    // their toasts can appear after the screen starts closing.
                    if (selectedGroup.isEmpty() && selectedConversation.isEmpty())
                    {
                        Toast.makeText(AddressAndGroupActivity.this, getString(R.string.PleaseSelectAContactPerson_0267), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        finish();
                    }
                }
                break;
            case R.id.tv_search:
                // The server search uses the trimmed text, so a box holding only spaces counts as
                // empty.
                String name = et_search.getText().toString().trim();
                if (StringUtils.isEmpty(name))
                {
                    showToast(getString(R.string.Searchcontentcannotbeempty_0102));
                    return;
                }
                // Clearing both lists keeps an earlier search's results from being merged with
                // this one.
                grouplist = null;
                mCommucationList = null;
                // The two responses come back through onSuccess by request code, in either order.
                request(RequestObjectFactory.getCommucationList(name));
                request(RequestObjectFactory.searchGroupList(name, 1, Integer.MAX_VALUE));
                break;

            default:
                break;
        }
    }

    public void sendPostMessage(Conversation.ConversationType conversationType, String targetId, CustomTopicMessageType msgTopic)
    {
        // The same text is used as both the push content and the push data. Send errors are
        // shown to the user as a toast.
        RongIM.getInstance().sendMessage(conversationType, targetId, msgTopic, "您收到一个推荐帖子","您收到一个推荐帖子",  new RongIMClient.SendMessageCallback()
        {
            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e)
            {
                Log.e("发送状态", "发送失败" + e);
                Toast.makeText(AddressAndGroupActivity.this, "发送失败，请重新发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Integer integer)
            {
                Log.e("发送成功", "发送成功消息" + integer);
                Toast.makeText(AddressAndGroupActivity.this,"帖子已发送",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the same pattern as sendPostMessage, with its own push text and success toast for a
     * contact card.
     */
    public void sendContactMessage(Conversation.ConversationType conversationType, String targetId, ContactMessage msgcontact)
    {
        RongIM.getInstance().sendMessage(conversationType, targetId, msgcontact, "您收到一张名片", "您收到一张名片", new RongIMClient.SendMessageCallback()
        {
            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e)
            {
                Log.e("发送状态", "发送失败" + e);
                Toast.makeText(AddressAndGroupActivity.this, "发送失败，请重新发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Integer integer)
            {
                Log.e("发送成功", "发送成功消息" + integer);
                Toast.makeText(AddressAndGroupActivity.this, "名片已发送", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 文件消息 发送
     * @param conversationType
     * @param targetId
     * @param content
     */
    private void sendFileMessage(Conversation.ConversationType conversationType,String targetId,FileMessage content)
    {
        if(RongIM.getInstance() != null)
        {
            try
            {
                // sendMediaMessage takes a whole Message, so the type, target and content are set
                // on it here.
                Message message = new Message();
                message.setConversationType(conversationType);
                message.setTargetId(targetId);
                message.setContent(content);
                RongIM.getInstance().sendMediaMessage(message, "您收到一条媒体文件消息", "您收到一条媒体文件消息", new IRongCallback.ISendMediaMessageCallback()
                {
                    @Override
                    public void onProgress(Message msg, int i)
                    {
                        Log.e("发送状态","onProgress："+msg);
                    }

                    @Override
                    public void onCanceled(Message msg)
                    {
                        Log.e("发送状态", "onCanceled：" + msg);
                    }

                    @Override
                    public void onAttached(Message msg)
                    {
                        Log.e("发送状态","onAttached："+msg);
                    }

                    @Override
                    public void onSuccess(Message msg)
                    {

                        // Only success and error show a toast; a cancelled send gives the user no
                        // feedback.
                        Toast.makeText(AddressAndGroupActivity.this, getString(R.string.SuccessfulDelivery_0268), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Message msg, RongIMClient.ErrorCode errorCode)
                    {
                        Log.e("发送状态", "发送失败" + msg);
                        Toast.makeText(AddressAndGroupActivity.this, "发送失败，请重新发送", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Any exception while building or sending is printed only, and the user sees no
                // toast.
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onSuccess(int requestCode, Object obj)
    {
        // Each response fills only its own list and keeps the other from the same search. The
        // merged list therefore shows whatever has arrived so far, and the second response shows
        // both.
        if (requestCode == SEARCHGROUPLIST)
        {
            // The group search response is taken to be a list of GroupInfo.
            grouplist = (ArrayList<GroupInfo>) obj;
        }
        if (requestCode == COMMUCATIONTWO)
        {
            // The contact response holds its list inside a CommucationList; both fields are kept,
            // and only the inner list is merged.
            commucationList = ((CommucationItem) obj).getCommucationList();
            mCommucationList = commucationList.getList();
        }
        ArrayList<Conversation> list = setDataForAdapter(grouplist, mCommucationList);
        // If the merged list is empty, the earlier rows stay on screen.
        if (list.size() > 0)
        {
            if (mAdapter == null)
            {
                mAdapter = new SelectFriendOrGroupAdapter(getApplicationContext());
                mAdapter.setData(list,true);
                lv_group.setAdapter(mAdapter);
            }
            else
            {
                mAdapter.setData(list,true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 网络 查询好友或者群组
     *
     * @param groupsList
     * @param list
     * @return
     */
    private ArrayList<Conversation> setDataForAdapter(ArrayList<GroupInfo> groupsList, List<Commucation> list)
    {
        // As in the local list, the title marks a group or a user; group targets use ytxId and
        // contact targets the user id.
        ArrayList<Conversation> arrayList = new ArrayList();
        // A null or empty list adds nothing, so one response can be merged while the other is
        // still pending.
        if (groupsList != null && groupsList.size() > 0)
        {
            for (GroupInfo select : groupsList)
            {
                Conversation model = new Conversation();
                // Server group rows get no portrait URL, unlike the rows built from the local
                // database.
                model.setConversationTitle("group");
                model.setSenderUserName(select.name);
                model.setTargetId(select.ytxId);
                arrayList.add(model);
            }
        }
        if (list != null && list.size() > 0)
        {
            for (Commucation groupfriend : list)
            {
                Conversation seekFriendModel = new Conversation();
                seekFriendModel.setConversationTitle("user");
                // The display name falls back from the remark name to the nickname, then to a
                // fixed label. For example, an empty remark and the nickname "Ann" give "Ann".
                if(!StringUtils.isEmpty(groupfriend.getRemarkName())) {
                    seekFriendModel.setSenderUserName(groupfriend.getRemarkName());
                }else if(!StringUtils.isEmpty((groupfriend.getNickName())))
                {
                    seekFriendModel.setSenderUserName(groupfriend.getNickName());
                }else
                {
                    seekFriendModel.setSenderUserName("用户");
                }
                // Contacts are addressed by user id, so the same target can come from a local row
                // or a server row.
                seekFriendModel.setTargetId(groupfriend.getUserId());
                arrayList.add(seekFriendModel);
            }
        }
        return arrayList;
    }

}
