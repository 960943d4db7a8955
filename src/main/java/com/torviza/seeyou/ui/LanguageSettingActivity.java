/*
 * Lists selectable languages whose first row is always a local follow-the-system entry; the rest
 * come from a server request sent in onCreate. Tapping a row sends that row's language code to the
 * server and records in preferences whether row 0 was picked. When the server confirms, onSuccess
 * applies the code it returned through LaguageUtil and restarts the app. The adapter shares
 * mLanguageBeans, so each rebuild of that list is followed by notifyDataSetChanged.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.LanguageAdapter;
import com.torviza.seeyou.been.LanguageBean;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.utils.CountryUtil;
import com.torviza.seeyou.utils.LaguageUtil;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多语言切换页面
 */
public class LanguageSettingActivity extends BaseActivity {
    private LanguageAdapter mAdapter;
    private List<LanguageBean> mLanguageBeans;
    private String code;
    private String localLanguage;
    private ListView mLvLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Language_0074));
        addContentView(R.layout.activity_language);
        mLvLanguage = (ListView) findViewById(R.id.lv_language);
        mLanguageBeans = new ArrayList<>();
        //第一个显示跟随系统
        addBean();
        mAdapter = new LanguageAdapter(LanguageSettingActivity.this, mLanguageBeans);
        mLvLanguage.setAdapter(mAdapter);
        CountryUtil.getSystemLanguage(this);
        request(RequestObjectFactory.getLanguageList());
        mLvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //获取语言名称
                String name = mLanguageBeans.get(i).getName();
                String languageCode = mLanguageBeans.get(i).getLanguageCode();
                // The flag below is written whatever the outcome of this request, since onFailure
                // only shows a toast.
                request(RequestObjectFactory.setServiceLanguage(languageCode));
                // Index 0 is always the entry built by addBean, so position 0 means follow the
                // system.
                if (i == 0) {
                    //意味着选择的是跟随系统
                    SharedPreferencesUtils.setParam(LanguageSettingActivity.this,
                            "save_system_language", "Y");
                } else {
                    SharedPreferencesUtils.setParam(LanguageSettingActivity.this,
                            "save_system_language", "N");
                }

            }
        });
    }

    @Override
    protected void onFailure(RequestDate date) {
        super.onFailure(date);
        showToast(date.msg);
    }

    /**
     * Builds the follow-the-system row from the device locale's country: CN gives zh-Hans, TW
     * gives zh-Hant-TW, and US or any other country, e.g. DE, gives en. Its name comes from a
     * string resource, not from the server.
     */
    private void addBean() {
        String gloableCountry = Locale.getDefault().getCountry();
        LanguageBean languageBean = new LanguageBean();
        //针对不同地区设置不同 code
        if ("CN".equals(gloableCountry)) {
            languageBean.setLanguageCode("zh-Hans");
        } else if ("US".equals(gloableCountry)) {
            languageBean.setLanguageCode("en");
        } else if ("TW".equals(gloableCountry)) {
            languageBean.setLanguageCode("zh-Hant-TW");
        } else {
            languageBean.setLanguageCode("en");
        }
        languageBean.setName(getString(R.string.With_the_system_0674));
        mLanguageBeans.add(languageBean);
    }

    @Override
    protected void onSuccess(int flag, Object result) {
        super.onSuccess(flag, result);
        if (flag == GET_LANGUAGE_LIST) {
            Log.i("OUTPUT", JSON.toJSONString(result));
            // Clearing and re-adding the system row before the server list keeps it at index 0 and
            // stops it from appearing twice if the list arrives again.
            mLanguageBeans.clear();
            addBean();
            mLanguageBeans.addAll((List<LanguageBean>) result);
            mAdapter.notifyDataSetChanged();
        } else if (flag == SET_LANGUAGE) {
            // Applies the code from the server's reply bean, not the one tapped, and then restarts
            // the app.
            LanguageBean bean = (LanguageBean) result;
            //切换到语言 为languageCode(serve code)
            LaguageUtil.getInstance().updateLanguage(bean.getLanguageCode());
            //重启app
            restartApplication();
        }
    }
}
