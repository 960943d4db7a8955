/*
 * Lets the user choose group members to remove. It loads up to 100 members of the group passed as
 * fromConversationId, drops the first entry and the caller's own entry when its identity is "2",
 * and shows the rest in a checkable list. Tapping a row toggles its checkbox. The title bar's
 * right button gathers the adapter's selected members into parallel userId and sex arrays and
 * returns them with result code 201.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.chatting.GroupDeteleAdapter;
import com.torviza.seeyou.been.group.GroupMemberDetail;
import com.torviza.seeyou.been.group.GroupMemberInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RongGroupDetailDeteleActivity extends BaseActivity implements View.OnClickListener {
    private ListView mCountry_lvcountry;
    private Intent mIntent;
    private String mFromConversationId;
    private GroupDeteleAdapter mGroupDeteleAdapter;
    private String mMyUserId;

    /**
     * Together these ask for page 1 of at most 100 members, so only that many are ever listed.
     */
    public static final int pageNo = 1;
    public static final int pageSize = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        if (mIntent != null){
            mFromConversationId = mIntent.getStringExtra("fromConversationId");
            mMyUserId = mIntent.getStringExtra("userId");
        }
        addBackAndAddVersions("群成员名单",this);
        addContentView(R.layout.activity_rong_group_detail_detele);

        // Without a conversation id no request is sent and the list stays empty.
        if (mFromConversationId != null){
            request(RequestObjectFactory.getGroupMemberList(mFromConversationId,pageNo,pageSize));
        }
        initview();
    }

    public void initview() {
        mCountry_lvcountry = ((ListView) findViewById(R.id.country_lvcountry));
        //点击条目时切换该成员的选中状态
        mCountry_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This cast chain depends on the adapter's row layout: a LinearLayout root whose
                // second child is a LinearLayout holding the CheckBox as its third child. Changing
                // that layout breaks this lookup.
                LinearLayout mll_my_details = (LinearLayout) view;
                mll_my_details = (LinearLayout) mll_my_details.getChildAt(1);
                CheckBox childAt = (CheckBox)mll_my_details.getChildAt(2);

                childAt.setChecked(!childAt.isChecked());
            }
        });
    }

    @Override
    protected void onSuccess(int requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        if (requestCode == GETGROUPMEMBERLIST ){

            GroupMemberInfo groupMemberInfo = (GroupMemberInfo) obj;
            ArrayList<GroupMemberDetail> datasList = groupMemberInfo.list;

            // 移除第一个成员，以及身份为2的自己
            if (datasList != null){
                // The first entry is dropped unconditionally before the loop looks for the
                // caller's own entry.
                datasList.remove(datasList.get(0));
                for (int i = 0; i < datasList.size(); i++) {
                    GroupMemberDetail groupMemberDetail = datasList.get(i);
                    String userId = groupMemberDetail.userId;
                    String identity = groupMemberDetail.identity;
                    Log.e("**************", "群成员身份3：" );
                    // An entry is removed only when its userId equals the caller's and its
                    // identity is the string "2". Putting the constant first makes a null identity
                    // simply fail the test.
                    if(mMyUserId.equals(userId) && ("2").equals(identity)){
                        datasList.remove(datasList.get(i));
                    }
                }
            }
            // A new adapter is built on every response, which drops any selection made earlier.
            mGroupDeteleAdapter = new GroupDeteleAdapter(this, datasList);
            mCountry_lvcountry.setAdapter(mGroupDeteleAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn_layout:
                if(mGroupDeteleAdapter != null) {
                    Map<String, GroupMemberDetail> selectedMap = mGroupDeteleAdapter.getSelectedMap();
                    Set<Map.Entry<String, GroupMemberDetail>> entries = selectedMap.entrySet();
                    if (entries != null){
                        // Both arrays are sized to the number of selected entries. A null value is
                        // skipped without advancing i, so three entries with one null value give
                        // arrays of length 3 whose last slot stays null.
                        final String[] deteleMemberUserId = new String[entries.size()];
                        final String[] deteleMemberSex = new String[entries.size()];
                        int i =0;
                        for (Map.Entry<String, GroupMemberDetail> entry : entries) {
                            GroupMemberDetail memberDetail= entry.getValue();
                            if (memberDetail != null){
                                String userId = memberDetail.userId;
                                String sex = Integer.toString(memberDetail.sex);
                                deteleMemberUserId[i] = userId;
                                deteleMemberSex[i] = sex;
                                i++;
                            }
                        }
                        // The arrays ride back on the launching intent, so its original extras,
                        // such as fromConversationId and userId, also return to the caller.
                        mIntent.putExtra("deteleMemberUserId",deteleMemberUserId);
                        mIntent.putExtra("deteleMemberSex",deteleMemberSex);
                        setResult(201,mIntent);
                        finish();
                        Log.e("用户的userid :","用户数组：："+ deteleMemberUserId.length);
                    }
                }

                break;

        }
    }
}
