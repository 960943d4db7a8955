/*
 * Lets the user browse folders starting at external storage and return one of them. The current
 * folder lives in dir. Each tap replaces dir with a child or with its parent, and showDir then
 * rebuilds the names list that backs the adapter, listing only subfolders. The confirm button
 * reads dir at the moment it is pressed, so it returns whichever folder is currently shown.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频目录：点击进入子目录（".." 返回上级），标题栏确定后以 "path" 返回当前目录
 */
public class DirExplorer extends BaseActivity {

    private File dir = Environment.getExternalStorageDirectory();
    /**
     * The same list object is given to the adapter, so showDir refills it in place and notifies
     * the adapter instead of replacing it.
     */
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndAddYes(dir.getPath(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("path", dir.getPath()));
                finish();
            }
        });
        addContentView(R.layout.activity_dir_explorer);
        ListView lv_dir = (ListView) findViewById(R.id.lv_dir);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        lv_dir.setAdapter(adapter);
        lv_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ".." is the only entry that moves up; any other name is resolved as a child of
                // the current folder.
                dir = "..".equals(names.get(position)) ? dir.getParentFile() : new File(dir, names.get(position));
                showDir();
            }
        });
        showDir();
    }

    private void showDir() {
        names.clear();
        // A root folder has no parent, so ".." is listed everywhere except there.
        if (dir.getParentFile() != null) {
            names.add("..");
        }
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder, in which case the list shows at most
        // "..".
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
        }
        ((TextView) findViewById(R.id.middle_text)).setText(dir.getPath());
        // Needed because names was changed behind the adapter's back.
        adapter.notifyDataSetChanged();
    }
}
