/*
 * Lists the names of files saved under ECDtx/survey on external storage in a plain text list;
 * tapping any row opens the survey detail screen.
 */
package com.torviza.seeyou.ui.survey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * to: 勘测记录，列出拍摄取证保存的照片，点一条看详情
 */
public class SurveyResultOfRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("勘测记录");
        addContentView(R.layout.listview);
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty. The order follows what listFiles returns, which is not sorted.
        File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/ECDtx/survey/").listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        ListView listview = (ListView) findViewById(R.id.listview);
        // Each row shows only the file name, not its path.
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens on top, so back returns to this list.
                startActivity(new Intent(SurveyResultOfRecordActivity.this, SurveyResultOfDetailActivity.class));
            }
        });
    }
}
