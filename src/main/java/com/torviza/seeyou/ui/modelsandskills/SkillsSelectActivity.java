/*
 * Skill picker built like the model picker: one SkillModels per skill in the application catalog,
 * preselected when its state is 0 and toggled by taps. It reuses the models layout and relabels
 * its header texts. The title-bar button sends the comma-joined nameids of the selected skills. A
 * successful save broadcasts type "7", so CarsSkillsActivity reloads its skill list and the
 * catalog states.
 */
package com.torviza.seeyou.ui.modelsandskills;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.carskill.SkillListAdapter;
import com.torviza.seeyou.been.carsikll.MySkills;
import com.torviza.seeyou.been.carsikll.SkillModels;
import com.torviza.seeyou.been.carsikll.Skillitem;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SkillsSelectActivity extends BaseActivity {
    private GridView userGridView;
    private SkillListAdapter skillListAdapter;
    private List<SkillModels> list_skillList;
    SensorApplication sensor;
    private List<MySkills> MySkill;
    private TextView my_category_text, my_category_tip_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndAddPictureTitleView("技能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean Firstselect = true;
                // Example: selected nameids "1", "4" and "9" give "1,4,9"; with nothing selected
                // an empty string is sent.
                String idlist = "";
                for (int i = 0; i < skillListAdapter.getCount(); i++) {
                    if (((SkillModels) skillListAdapter.getItem(i)).getCtrl()) {
                        if (!Firstselect) {
                            idlist = idlist + ",";
                        }
                        idlist = idlist + ((SkillModels) skillListAdapter.getItem(i)).getNameid();
                        Firstselect = false;
                    }
                }
                request(RequestObjectFactory.updateMySkill(idlist));
            }
        });
        addContentView(R.layout.activity_models);
        // initView must run before skillList, which fills list_skillList and uses the userGridView
        // and sensor set there.
        initView();
        skillList();

    }

    private void initView() {
        my_category_text = (TextView) findViewById(R.id.my_category_text);
        my_category_text.setText("所有技能");
        my_category_tip_text = (TextView) findViewById(R.id.my_category_tip_text);
        my_category_tip_text.setText("单击增删技能，红点选中");
        userGridView = (GridView) findViewById(R.id.userGridView);
        // Unlike ModelsSelectActivity, the adapter is created later in skillList, after this list
        // has been filled.
        list_skillList = new ArrayList<>();
        sensor = (SensorApplication) getApplication();
    }

    @Override
    protected void onSuccess(int statu, boolean result) {
        super.onSuccess(statu, result);
        // Other status codes are handled only by the base class.
        if (statu == UPDATEMYSKILL) {
            showToast("已成功修改");
            // Tells CarsSkillsActivity to re-fetch its skill list, now that the server has saved it.
            Intent intent = new Intent();
            intent.setAction("com.torviza.ecd.skillsmodels");
            intent.putExtra("types", "7");
            sendBroadcast(intent);
        }

    }

    public void skillList() {
        List<Skillitem> skill = sensor.getSkills();
        for (int i = 0; i < skill.size(); i++) {
            SkillModels skillModel = new SkillModels();
            skillModel.name = sensor.getSkills().get(i).getName();
            skillModel.nameid = sensor.getSkills().get(i).getID();
            Boolean ifselect = false;
            // State 0 is the value CarsSkillsActivity writes for a skill whose server entry has
            // state 0.
            if (skill.get(i).getState() == 0) {
                ifselect = true;
            }
            skillModel.setCtrl(ifselect);
            list_skillList.add(skillModel);
        }
        skillListAdapter = new SkillListAdapter(list_skillList, this);
        userGridView.setAdapter(skillListAdapter);
        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the flag in place; notifyDataSetChanged redraws the grid, and the send
                // button reads the same objects through getItem.
                list_skillList.get(position).ctrl = !list_skillList.get(position).ctrl;
                skillListAdapter.notifyDataSetChanged();
                userGridView.postInvalidate();
            }
        });

    }

}
