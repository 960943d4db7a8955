/*
 * Reports a user. onCreate requests the complaint types, and the Object result fills the spinner.
 * The complain button sends the selected type's id together with the reported user's id. The
 * boolean result for that report shows a toast and closes the screen.
 */
package com.torviza.seeyou.ui.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.adapter.TestArrayAdapter;
import com.torviza.seeyou.been.circle.ComplainList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.List;

/**
 * 投诉用户：选择投诉类型后提交，"id" 为被投诉用户。
 */
public class ComplainPersonActivity extends BaseActivity {

    private String id;
    private Spinner spinner;
    /**
     * Parallel to the spinner's names, so the spinner position picks the matching type id.
     */
    private List<ComplainList> spinner_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        addBackTitleView(getString(R.string.ComplaintToTheUser_0265));
        addContentView(R.layout.complain);
        spinner = (Spinner) findViewById(R.id.spinner);
        findViewById(R.id.complain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the type list has loaded, or when it is empty, the button does nothing.
                if (spinner_list != null && spinner_list.size() > 0) {
                    String typeId = spinner_list.get(spinner.getSelectedItemPosition()).id;
                    // The third argument is sent empty.
                    request(RequestObjectFactory.complainpersonaddreport(id, typeId, ""));
                }
            }
        });
        request(RequestObjectFactory.complainpersonlist());
    }

    @Override
    protected void onSuccess(int requestId, boolean response) {
        if (requestId == COMPLAIN) {
            showToast(getString(R.string.Successfulcomplaints_0287));
            finish();
        }
    }

    @Override
    protected void onSuccess(int requestId, Object result) {
        if (requestId == COMPLAINLIST) {
            spinner_list = (List<ComplainList>) result;
            if (spinner_list != null && spinner_list.size() > 0) {
                String[] names = new String[spinner_list.size()];
                for (int i = 0; i < spinner_list.size(); i++) {
                    names[i] = spinner_list.get(i).name;
                }
                // Built from the names in list order, so positions line up with spinner_list.
                spinner.setAdapter(new TestArrayAdapter(getApplicationContext(), names));
            }
        }
    }
}
