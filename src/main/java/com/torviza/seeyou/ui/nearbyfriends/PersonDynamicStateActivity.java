/*
 * Shows the current user's own photo posts and lets each one be deleted. The title's add button
 * opens IssuePhotoActivity. onResume requests the owner's photo list every time the screen becomes
 * visible, and onSuccess replaces the list and builds a new adapter whose delete callback shows a
 * confirmation dialog. Confirming sends the delete request and removes the row at once; the
 * boolean result only chooses which toast to show. back() opens a detail screen for a result, and
 * onActivityResult copies the returned photo details into the matching row.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.nearbyfriends.PersonDynamicStateAdapter;
import com.torviza.seeyou.been.nearby.AllMyPicList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人动态页
 */
public class PersonDynamicStateActivity extends BaseActivity implements PersonDynamicStateAdapter.ITestImplDetail{
    
    private ListView lv_dynamic_state;
    private PersonDynamicStateAdapter adapter;
    /**
     * This empty list is replaced by the response object in onSuccess, and adapter stays null
     * until that happens.
     */
    private List<AllMyPicList> list = new ArrayList<AllMyPicList>();
    private final int BACK_TO_DYNAMIC = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_dynamic_state);
        addBackAndAddTitleView("个人动态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonDynamicStateActivity.this,IssuePhotoActivity.class));
            }
        });
        getTitleView().findViewById(R.id.select_person).setBackgroundResource(R.drawable.contacts_add_person_selector);
        initView();
    }
    
    @Override
    protected void onResume() {
    	// Running the request here reloads the list on first display and again after returning
    	// from the posting or detail screens.
    	request(RequestObjectFactory.OwnerPhotoList());
    	super.onResume();
    }

    private void initView() {
        lv_dynamic_state = (ListView) findViewById(R.id.lv_dynamic_state);
    }

    protected void showDialogView(final AllMyPicList allMyPicList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PersonDynamicStateActivity.this);
        builder.setMessage("确定删除这条动态？");
        builder.setNegativeButton(getResources().getString(R.string.Cancel_0167), null);
        builder.setPositiveButton(getResources().getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The row is removed locally right after the request is sent, and a failed
            	// deletion does not put it back.
            	request(RequestObjectFactory.delPhotoInfo(allMyPicList.getId()));
            	list.remove(allMyPicList);
            	adapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }
    @Override
    protected void onSuccess(int requestFlag, Object object) {
        if (requestFlag == ALL_MY_PIC){
            // The field is reassigned, and the adapter's delete callback reads
            // PersonDynamicStateActivity.this.list, so it always indexes the current list.
            list = (List<AllMyPicList>)object;
            adapter = new PersonDynamicStateAdapter(this,list,this){
                
                @Override
                public void deletePersonDynamic(int position) {
                    AllMyPicList allMyPicList = PersonDynamicStateActivity.this.list.get(position);
                    showDialogView(allMyPicList);
                }
                
            };
            lv_dynamic_state.setAdapter(adapter);
        }
    }
    @Override
    protected void onSuccess(int requestFlag, boolean result) {
    	if(requestFlag == DELPHOTOINFO){
    		if(result){
    			 showToast(getString(R.string.SuccessfulDeletion_0239));
                 
    		}else{
    			 showToast("删除失败");
    		}
    		
    	}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes only from back(). The "LIST" extra carries the edited post and
		// "BACK" its index in list.
		if(requestCode == BACK_TO_DYNAMIC && data != null){
			Bundle bundle = data.getExtras();
			AllMyPicList allMyPicList = (AllMyPicList) bundle.getSerializable("LIST");
			int position = bundle.getInt("BACK");
			// No adapter notify is needed here, because onResume runs after this method and
			// requests the list again, which rebuilds the adapter.
			list.get(position).getPhotoDetailRespList().clear();
			list.get(position).getPhotoDetailRespList().addAll(allMyPicList.getPhotoDetailRespList());
		}
	}
	@Override
	public void back(Intent intent) {
		startActivityForResult(intent,BACK_TO_DYNAMIC);
		
	}
}
