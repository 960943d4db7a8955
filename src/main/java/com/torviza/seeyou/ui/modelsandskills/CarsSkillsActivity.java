/*
 * Loads the user's chosen skills and car models from the server and turns each reply into a
 * display list. onSuccess matches each server entry to the application catalog by id and writes
 * the server state back into that catalog item. It keeps only entries with state 0 for the grid,
 * so the selection screens opened from the grids can preselect items from the same catalog.
 * Requests are sent on create, on every resume, and from the receiver when a selection screen
 * reports a save.
 */
package com.torviza.seeyou.ui.modelsandskills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.carskill.MyModelsAdapter;
import com.torviza.seeyou.adapter.carskill.MySkillsAdapter;
import com.torviza.seeyou.been.carsikll.MyModels;
import com.torviza.seeyou.been.carsikll.MySkills;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's chosen car models and skills. Server ids are matched against the app-wide
 * catalogs held in SensorApplication. The lists are refreshed when the selection screens or the
 * arriving catalogs broadcast "com.torviza.ecd.skillsmodels".
 */
public class CarsSkillsActivity extends BaseActivity {

    private GridView gv_models;
    private GridView gv_skills;
    private MyModelsAdapter myModelsAdapter;
    private MySkillsAdapter skillsAdapter;
    private SensorApplication sensorApplication;
    /**
     * Display lists rebuilt from scratch on each reply; they hold only entries whose server state
     * is 0, with the catalog name attached.
     */
    private List<MyModels> myModels = new ArrayList<>();
    private List<MySkills> mySkill = new ArrayList<>();
    private MyBroadcastRecivers BroadcastReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("车系和技能");
        addContentView(R.layout.activity_cars_skills);
        initView();
        // onResume follows onCreate, so on first start each list is requested twice; the replies
        // rebuild the same lists.
        request(RequestObjectFactory.mySkill());
        request(RequestObjectFactory.myModels());
    }

    public void initView() {
        gv_models = (GridView) findViewById(R.id.gv_cars);
        gv_skills = (GridView) findViewById(R.id.gv_skills);
        sensorApplication = (SensorApplication) getApplication();
        //注册广播接收器
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.torviza.ecd.skillsmodels");
        BroadcastReciver = new MyBroadcastRecivers();
        // Registered here and unregistered in finish() or onDestroy(). Both selection screens send this action
        // after saving.
        registerReceiver(BroadcastReciver, intentfilter);

    }

    @Override
    protected void onSuccess(int statu, Object response) {
        super.onSuccess(statu, response);
        if (statu == MYSKILL) {
            List<MySkills> mySkills = (ArrayList<MySkills>) response;
            // Clearing first keeps a later reply from appending duplicates to the list the
            // previous adapter showed.
            if (mySkill.size() != 0) {
                mySkill.clear();
            }
            // Example: server entries with skillID "3" state 0 and skillID "5" state 1, both
            // present in the catalog, give one grid entry named after catalog item 3 and leave
            // catalog item 3 at state 0 and item 5 at state 1. Server ids missing from the catalog
            // are skipped, and catalog items with no server entry keep their earlier state.
            for (int j = 0; j < mySkills.size(); j++) {
                for (int i = 0; i < sensorApplication.getSkills().size(); i++) {
                    // The match requires the catalog ID to equal the server skill id. The loop
                    // stops at the match because of the break.
                    if (sensorApplication.getSkills().get(i).getID().equals(mySkills.get(j).getSkillID())) {
                        if (mySkills.get(j).getState() == 0) {
                            sensorApplication.getSkills().get(i).setState(0);
                            MySkills mySkills1 = new MySkills();
                            mySkills1.setId(mySkills.get(j).getId());
                            mySkills1.setSkillName(sensorApplication.getSkills().get(i).getName());
                            mySkill.add(mySkills1);
                        } else {
                            sensorApplication.getSkills().get(i).setState(1);
                        }
                        break;
                    }

                }
            }
            // A new adapter and listener are set on every reply rather than notifying the old
            // adapter.
            skillsAdapter = new MySkillsAdapter(this, mySkill);
            gv_skills.setAdapter(skillsAdapter);

            gv_skills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //点击了添加键，跳转到技能选择中；
                    if (position == 0) {
                        Intent intent = new Intent(CarsSkillsActivity.this, SkillsSelectActivity.class);
                        startActivity(intent);
                    }

                }
            });

        } else if (statu == MYMODELS) {
            List<MyModels> models = (ArrayList<MyModels>) response;

            if (myModels.size() != 0) {
                myModels.clear();
            }
            for (int j = 0; j < models.size(); j++) {
                for (int i = 0; i < sensorApplication.getModels().size(); i++) {
                    // Unlike the skill branch, state 0 is written before the server state is
                    // checked and then overwritten with 1 for a nonzero state, so the catalog ends
                    // up the same way.
                    if (sensorApplication.getModels().get(i).getID().equals(models.get(j).getModelsID())) {
                        sensorApplication.getModels().get(i).setState(0);
                        if (models.get(j).getState() == 0) {
                            // This local shadows the field, which is why the add goes through
                            // this.myModels.
                            MyModels myModels = new MyModels();
                            myModels.setId(models.get(j).getId());
                            myModels.setModelsName(sensorApplication.getModels().get(i).getName());
                            this.myModels.add(myModels);
                        } else {
                            sensorApplication.getModels().get(i).setState(1);
                        }
                        break;
                    }
                }
            }

            // This adapter takes the list first and the context second, the reverse of
            // MySkillsAdapter.
            myModelsAdapter = new MyModelsAdapter(myModels, this);
            gv_models.setAdapter(myModelsAdapter);
            gv_models.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //点击了添加键，跳转到车系选择中；
                    if (position == 0) {
                        Intent intent = new Intent(CarsSkillsActivity.this, ModelsSelectActivity.class);
                        startActivity(intent);
                    }
                }
            });


        }
    }

    @Override
    public void finish() {
        // The null check and reset make the second of finish and onDestroy skip unregistering,
        // since Android throws IllegalArgumentException when a receiver that is not registered is
        // unregistered.
        if (BroadcastReciver != null) {
            unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (BroadcastReciver != null) {
            unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        request(RequestObjectFactory.mySkill());
        request(RequestObjectFactory.myModels());
        super.onResume();
    }

    //内部类，接收BroadcastReceiver传来的广播。
    private class MyBroadcastRecivers extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.torviza.ecd.skillsmodels")) {
                String type = intent.getStringExtra("types");
                // Type "6" comes from ModelsSelectActivity and "7" from SkillsSelectActivity; each
                // refreshes only its own list.
                if (type.equals("6")) {
                    request(RequestObjectFactory.myModels());
                }
                if (type.equals("7")) {
                    request(RequestObjectFactory.mySkill());
                }
            }

        }
    }

}
