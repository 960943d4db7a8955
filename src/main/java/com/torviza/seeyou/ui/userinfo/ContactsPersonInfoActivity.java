/*
 * Shows another user's read-only profile. onCreate takes the userId extra, binds the views, then
 * requests the personal info; the GETPERSONALINFO success callback stores the returned
 * UserInfoBean and fills the text views from it. The stored bean and user id are shared with the
 * click handler, which closes the screen, opens the photo wall for the same user, or opens a map
 * at the user's coordinates once the profile has loaded.
 */
package com.torviza.seeyou.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.userdata.UserInfoBean;
import com.torviza.seeyou.been.userdata.UserPhotoWall;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseAppCompatActivity;
import com.torviza.seeyou.ui.YTX.local.AMapShowActivity;

import java.util.ArrayList;

/**
 * 查看个人资料  视图类（皮肤）
 */
public class ContactsPersonInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView mTv_signature;
    private TextView mTv_nickName;
    private TextView mTv_sex;
    private TextView mTv_birthday;
    private TextView mTv_sex_data;
    private TextView mTv_birthday_data;
    private TextView mTv_industry_data;
    private TextView mTv_company_data;
    private TextView mTv_school_data;
    private TextView mTv_address_data;
    /**
     * Null when the launching intent has no userId extra; it is then passed on unchanged to the
     * request and to the photo wall.
     */
    private String mUserId;//得用户id//接口传的过来
    /**
     * Stays null until the profile response arrives, so the address click can tell whether loading
     * has finished.
     */
    private UserInfoBean mUserInfoBean;//个人资料的简单实体类
    private ArrayList<UserPhotoWall> mUserPhotoWall;//照片墙实体类的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.aa_activity_contacts_person_new_page);
        mUserId = getIntent().getStringExtra("userId");
        initview();
        request(RequestObjectFactory.getPersonalInfo(mUserId));
    }

    private void initview() {
        LinearLayout left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        RelativeLayout rl_photo_wall = (RelativeLayout) findViewById(R.id.rl_photo_wall);//照片墙
        mTv_signature = (TextView) findViewById(R.id.tv_signature_data);
        mTv_nickName = (TextView) findViewById(R.id.tv_nickName);
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mTv_birthday = (TextView) findViewById(R.id.tv_Birthday);
        mTv_sex_data = (TextView) findViewById(R.id.tv_sex_data);
        mTv_birthday_data = (TextView) findViewById(R.id.tv_Birthday_data);
        mTv_industry_data = (TextView) findViewById(R.id.tv_industry_data);
        mTv_company_data = (TextView) findViewById(R.id.tv_company_data);
        mTv_school_data = (TextView) findViewById(R.id.tv_school_data);
        mTv_address_data = (TextView) findViewById(R.id.tv_address_data);
        mTv_address_data.setOnClickListener(this);
        rl_photo_wall.setOnClickListener(this);
        left_btn_layout.setOnClickListener(this);
    }

    @Override
    protected void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // Other request codes fall through here and are left to the base class.
        if (requestCode == GETPERSONALINFO) {
            mUserInfoBean = (UserInfoBean) object;
            setServiceData(mUserInfoBean);
            return;
        }
    }

    /**
     * 给界面赋值
     */
    private void setServiceData(UserInfoBean mUserInfoBean) {
        // A null bean leaves every view at its layout default.
        if (mUserInfoBean != null) {
            String nickName = mUserInfoBean.getNickName();//昵称
            String dateTime = mUserInfoBean.getDateTime();//出生日期
            int sex = mUserInfoBean.getSex();
            String signature = mUserInfoBean.getSignature();//个性标签
            mUserPhotoWall = (ArrayList<UserPhotoWall>) mUserInfoBean.getUserPhotoWall();//照片墙
            String address = mUserInfoBean.getAddress();
            String schoolName = mUserInfoBean.getSchoolName();
            String occSecond = mUserInfoBean.getOccSecond();
            mTv_birthday_data.setText(dateTime);
            mTv_nickName.setText(nickName);
            mTv_industry_data.setText(occSecond);
            // The company text is always blanked rather than filled from the bean.
            mTv_company_data.setText("");
            mTv_school_data.setText(schoolName);
            mTv_address_data.setText(address);
            // A null or empty signature shows a fixed placeholder sentence, written here as a
            // literal rather than taken from a string resource like the other labels.
            if (signature == null || "".equals(signature)) {
                mTv_signature.setText("这家伙很懒，什么都没写");
            } else {
                mTv_signature.setText(signature);
            }
            // Sex 0 maps to male and every other value to female; for example 1 and 2 both show
            // Female.
            if (sex == 0) {
                mTv_sex_data.setText(getString(R.string.Male_0300));
            } else {
                mTv_sex_data.setText(getString(R.string.Female_0301));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn_layout:
                finish();
                break;
            case R.id.rl_photo_wall:
                Log.e("用户的id", "用户的id" + mUserId);
                Intent intent = new Intent(this, PhotoWallActivity.class);
                // The photo wall screen receives the id under the key findUserId, not userId.
                intent.putExtra("findUserId",mUserId);
                startActivity(intent);
                break;
            case R.id.tv_address_data:
                if (mUserInfoBean == null) {
                    return;
                }
                // Both coordinates must be present, and Double.parseDouble below throws
                // NumberFormatException on non-numeric text: a lat of 30.5 passes, a lat of n/a
                // would throw.
                if (TextUtils.isEmpty(mUserInfoBean.getLat()) || TextUtils.isEmpty(mUserInfoBean.getLon())) {
                    return;
                }
                Intent mapIntent = new Intent(this, AMapShowActivity.class);
                // The coordinates travel as double extras, together with the raw address string.
                mapIntent.putExtra("lat",Double.parseDouble(mUserInfoBean.getLat()));
                mapIntent.putExtra("lon",Double.parseDouble(mUserInfoBean.getLon()));
                mapIntent.putExtra("address",mUserInfoBean.getAddress());
                startActivity(mapIntent);
                break;
        }
    }
}
