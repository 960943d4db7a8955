/*
 * Reports a group. It loads the list of complaint types, fills the spinner with their names in
 * list order, and after a confirm dialog sends the chosen type's id for the group. The spinner's
 * selected position indexes straight into spinner_list, which works because the names array is
 * built from that list in the same order. Confirming before the types have arrived, or when the
 * list is empty, sends nothing. A successful report shows a toast and closes the screen.
 */
package com.torviza.seeyou.ui.YTX.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.circle.ComplainList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.ECAlertDialog;

import java.util.List;

/**
 * 投诉群组：选一个投诉类型后提交。群组id 为 "groupId"（或 "id"）。
 */
public class ComplainGroupActivity extends BaseActivity {

    private String groupId;
    private Spinner spinner;
    private List<ComplainList> spinner_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "groupId" extra wins; "id" is read only when that is absent.
        groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) {
            groupId = getIntent().getStringExtra("id");
        }
        addBackTitleView(getString(R.string.Complaint_0352));
        addContentView(R.layout.complain);
        spinner = (Spinner) findViewById(R.id.spinner);
        findViewById(R.id.complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ECAlertDialog alertDialog = ECAlertDialog.buildAlert(ComplainGroupActivity.this, "确定投诉",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Guards both the time before the type list arrives and an empty
                                // list, when the spinner has no adapter.
                                if (spinner_list != null && spinner_list.size() > 0) {
                                    // Position 0 is selected by default once the adapter is set,
                                    // so the first type is sent if the user never changes the
                                    // selection.
                                    String typeId = spinner_list.get(spinner.getSelectedItemPosition()).id;
                                    // The complaint text is sent empty; only the type id varies.
                                    request(RequestObjectFactory.complaingroupaddreport(groupId, typeId, ""));
                                }
                            }
                        });
                alertDialog.setTitle(R.string.app_tip);
                alertDialog.show();
            }
        });
        request(RequestObjectFactory.complaingrouplist());
    }

    @Override
    protected void onSuccess(int requestId, boolean response) {
        // Only the report request closes the screen; other boolean successes are ignored.
        if (requestId == COMPLAIN) {
            showToast(getString(R.string.Successfulcomplaints_0287));
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(int requestId, Object result) {
        if (requestId == COMPLAINLIST) {
            // Stored even when null or empty, which keeps the confirm click a no-op.
            spinner_list = (List<ComplainList>) result;
            if (spinner_list != null && spinner_list.size() > 0) {
                // One name per type, at the same index it has in spinner_list.
                String[] names = new String[spinner_list.size()];
                for (int i = 0; i < spinner_list.size(); i++) {
                    names[i] = spinner_list.get(i).name;
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            }
        }
    }
}
