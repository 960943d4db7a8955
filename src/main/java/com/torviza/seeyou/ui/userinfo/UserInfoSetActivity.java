/*
 * Takes a nickname and sex and sends them with updateUserInfo. On success it writes the same
 * values into the locally stored last-logged-in user, then restarts the app. The values are kept
 * in fields because the success callback runs after the request and needs them.
 */
package com.torviza.seeyou.ui.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.StringUtils;

import java.sql.SQLException;

/**
 * 完善个人信息：新用户注册后（或昵称仍是默认的新用户时）设置昵称和性别，保存后回到首页。
 */
public class UserInfoSetActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtNickName;
    private RadioGroup mRgSex;
    private String mNickName;
    private int mSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.PerfectPersonalInformation));
        addContentView(R.layout.activity_user_info_set);
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mRgSex = (RadioGroup) findViewById(R.id.rg_sex);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed, so one made only of spaces is refused.
        mNickName = mEtNickName.getText().toString().trim();
        if (StringUtils.isEmpty(mNickName)) {
            showToast(getString(R.string.PleaseEnterYourNickname));
            return;
        }
        // 性别：0 男，1 女
        mSex = mRgSex.getCheckedRadioButtonId() == R.id.rb_female ? 1 : 0;
        // Only nickname and sex are sent; the other fields are passed as null.
        request(RequestObjectFactory.updateUserInfo(mNickName, null, String.valueOf(mSex), null, null));
    }

    @Override
    protected void onSuccess(int requestName, boolean result) {
        // 103 is the request code that this update's success arrives with.
        if (requestName == 103) {
            try {
                QueryBuilder<User, Integer> builder = base_userDao.queryBuilder();
                // The row with isLastlogin equal to 1 is the current user; if none is found, the
                // local copy is left as it is.
                builder.where().eq("isLastlogin", 1);
                User user = builder.queryForFirst();
                if (user != null) {
                    user.setName(mNickName);
                    user.setNickName(mNickName);
                    user.setSex(mSex);
                    base_userDao.update(user);
                }
            } catch (SQLException e) {
                // A database error is only logged and the app still restarts, so the server may
                // hold the new name while the local copy does not.
                e.printStackTrace();
            }
            // Restarting reloads the screens with the new profile, and finish removes this one.
            restartApplication();
            finish();
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        // Shows the server's message for any failed request.
        showToast(requestDate.msg);
    }
}
