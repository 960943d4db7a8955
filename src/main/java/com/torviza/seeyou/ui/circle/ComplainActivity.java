/*
 * Lets the user file a complaint against the item whose id arrives in the "id" intent extra. On
 * creation it requests the list of complaint reasons. When the list arrives, the reason names fill
 * the spinner, and the list itself is kept so a spinner position maps back to a reason id.
 * Confirming the dialog sends the item id with the chosen reason id. A successful boolean reply to
 * that request shows a toast and closes the screen.
 */
package com.torviza.seeyou.ui.circle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.adapter.TestArrayAdapter;
import com.torviza.seeyou.been.circle.ComplainList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.ECAlertDialog;

import java.util.List;

public class ComplainActivity extends BaseActivity  {

    private String id;
    private Spinner spinner;
    private ArrayAdapter<String> _Adapter;
    private List<ComplainList> spinner_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id=getIntent().getStringExtra("id");
        addBackTitleView(getString(R.string.Complaint_0352));
        addContentView(R.layout.complain);
        initview();
        // The reason list request goes out after initview, so the spinner field is already bound
        // when the reply fills it.
        request(RequestObjectFactory.complainlist());
    }

    private void initview() {
        spinner=(Spinner) findViewById(R.id.spinner);
        findViewById(R.id.complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ECAlertDialog alertDialog = ECAlertDialog.buildAlert(ComplainActivity.this,"确定投诉"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing is sent until a non-empty reason list has arrived, so
                                // confirming earlier, or after an empty reply, does nothing.
                                if (spinner_list!=null&&spinner_list.size()>0){
                                    // Spinner positions match spinner_list indexes because the
                                    // adapter was built from the names in list order, so position
                                    // 2 sends spinner_list.get(2).id.
                                    String getpinnerid=spinner_list.get(spinner.getSelectedItemPosition()).id;
                                    request(RequestObjectFactory.complainaddreport(id,getpinnerid));
                                }
                            }
                        });
                alertDialog.setTitle(R.string.app_tip);
                alertDialog.show();
            }
        });
    }

    @Override
    protected void onSuccess(int requestId, boolean response) {
        // Boolean replies are acted on only for the COMPLAIN request id; any other id is ignored.
        if (requestId == COMPLAIN) {
            showToast(getString(R.string.Successfulcomplaints_0287));
            finish();
        }
    }

    @Override
    protected void onSuccess(int requestId, Object result) {
        if (requestId == COMPLAINLIST) {
            // Kept in a field so the confirm handler can turn the selected position back into a
            // reason id.
            spinner_list= (List<ComplainList>) result;
            if (spinner_list!=null&&spinner_list.size()>0){
                String[] spinnername=new String[spinner_list.size()];
                for (int i = 0; i <spinner_list.size() ; i++) {
                    spinnername[i]=spinner_list.get(i).name;
                }
                TestArrayAdapter mAdapter = new TestArrayAdapter(getApplicationContext(), spinnername);
                // Selection changes need no handling, because the confirm handler reads
                // getSelectedItemPosition at the moment it sends.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long arg3) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
                spinner.setAdapter(mAdapter);
            }
        }
    }
}
