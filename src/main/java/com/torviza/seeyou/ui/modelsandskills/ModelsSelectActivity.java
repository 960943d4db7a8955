/*
 * Car model picker that builds one SkillModels per model in the application catalog, preselecting
 * those whose state is 0, and lets taps toggle them. The title-bar button joins the nameids of the
 * selected items with commas and sends them as the new model list. On success it broadcasts type
 * "6", so CarsSkillsActivity refetches and rewrites the catalog states that this screen reads the
 * next time it opens.
 */
package com.torviza.seeyou.ui.modelsandskills;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.carskill.ModelsListAdapter;
import com.torviza.seeyou.been.carsikll.MyModels;
import com.torviza.seeyou.been.carsikll.SkillModels;
import com.torviza.seeyou.been.carsikll.Skillitem;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ModelsSelectActivity extends BaseActivity {
    private GridView userGridView;
    private ModelsListAdapter modelsListAdapter;
    private List<SkillModels> list_ModelsList;
    Boolean ifselect;
    SensorApplication sensor;
    private List<MyModels> MyModels;
    SkillModels skillModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndAddPictureTitleView("车型", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean Firstselect = true;
                String idlist = "";
                // Commas go only between ids: selected nameids "2" and "7" give "2,7", and with
                // nothing selected the empty string is sent.
                for (int i = 0; i < modelsListAdapter.getCount(); i++) {
                    if (((SkillModels) modelsListAdapter.getItem(i)).getCtrl()) {
                        if (!Firstselect) {
                            idlist = idlist + ",";
                        }
                        idlist = idlist + ((SkillModels) modelsListAdapter.getItem(i)).getNameid();
                        Firstselect = false;
                    }
                }
                request(RequestObjectFactory.updateMyModels(idlist));

            }
        });
        addContentView(R.layout.activity_models);
        initView();
        skillList();
    }

    private void initView() {
        sensor = (SensorApplication) getApplication();
        userGridView = (GridView) findViewById(R.id.userGridView);
        list_ModelsList = new ArrayList<>();
        // The adapter wraps this same list, which skillList fills afterwards, so initView must run
        // first and no new adapter is needed.
        modelsListAdapter = new ModelsListAdapter(list_ModelsList, this);
    }

    public void skillList() {
        List<Skillitem> model = sensor.getModels();
        for (int i = 0; i < model.size(); i++) {
            skillModel = new SkillModels();
            skillModel.name = sensor.getModels().get(i).getName();
            skillModel.nameid = sensor.getModels().get(i).getID();
            ifselect = false;
            // State 0 is what CarsSkillsActivity writes for a model whose server entry has state
            // 0, so those models start selected.
            if (model.get(i).getState() == 0) {
                ifselect = true;
            }
            skillModel.setCtrl(ifselect);
            list_ModelsList.add(skillModel);
        }
        userGridView.setAdapter(modelsListAdapter);
        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag on the shared list object in place; the adapter reads it back on
                // redraw, and the send button reads it through getItem.
                list_ModelsList.get(position).ctrl = !list_ModelsList.get(position).ctrl;
                modelsListAdapter.notifyDataSetChanged();
                userGridView.postInvalidate();
            }
        });
    }

    @Override
    protected void onSuccess(int statu, boolean result) {
        super.onSuccess(statu, result);
        if (statu == UPDATEMYMODELS) {
            // The screen stays open after saving, and catalog states are not changed here.
            showToast("已成功修改");
            // Tells CarsSkillsActivity to re-fetch its model list, now that the server has saved it.
            Intent intent = new Intent();
            intent.setAction("com.torviza.ecd.skillsmodels");
            intent.putExtra("types", "6");
            sendBroadcast(intent);
        }
    }

}
