/*
 * Shows a driver's profile. The driver id is read from the intent and the driver's details are
 * requested once. When the reply arrives, onSuccess fills in the name, score, stars, car model,
 * plate, vehicle and driving years, order count and two photos. If the reply has complaints, the
 * complaint section is shown with an inner list adapter of complaint types and counts; otherwise
 * it is hidden. The reply's user id is kept, and the button uses it to open
 * ContactsPersonActivity, doing nothing until a non-empty id has arrived.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.driver.NearCarDriverDetailInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.NoScrollListView;
import com.torviza.seeyou.view.StarBar;

import java.util.List;

/**
 * 司机详情
 */
public class DriverNearDetailActivity extends BaseActivity {

    private NoScrollListView mLv_listview;
    private TextView mTv_driverName;
    private TextView mTv_driver_sorce;
    private StarBar mStarBar;
    private TextView mTv_carName;
    private TextView mTv_car_plate;
    private ImageView mIv_car_photo;
    private ImageView mIv_driver_head;
    /**
     * Null when the intent lacks a "driverId" extra; it is passed to the request as is.
     */
    private String mDriverId;
    private TextView mTv_driving_age;
    private TextView mTv_car_age;
    private TextView mTv_order_count;
    /**
     * Set only by the detail reply; until then it is null and the contact button ignores taps.
     */
    private String mUserId;
    private LinearLayout mLl_complaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_driver_near_detail);
        addBackTitleView(getString(R.string.DriverDetails_0496));
        Intent intent = getIntent();
        if (intent != null) {
            mDriverId = intent.getStringExtra("driverId");
        }
        // Views are bound before the request is made, because onSuccess writes to these fields.
        initview();
        initData();
    }

    private void initData() {
        /**得到附近司机详情*/
        request(RequestObjectFactory.getNetworkCarDriverDetailInfo(mDriverId));
    }

    private void initview() {
        mIv_driver_head = (ImageView) findViewById(R.id.iv_driver_head);
        mTv_driverName = (TextView) findViewById(R.id.tv_driverName);
        mTv_driver_sorce = (TextView) findViewById(R.id.tv_driver_sorce);
        mTv_carName = (TextView) findViewById(R.id.tv_carName);
        mTv_car_plate = (TextView) findViewById(R.id.tv_car_plate);
        mIv_car_photo = (ImageView) findViewById(R.id.iv_car_photo);
        mTv_driving_age = (TextView) findViewById(R.id.tv_driving_age);
        mTv_car_age = (TextView) findViewById(R.id.tv_car_age);
        mTv_order_count = (TextView) findViewById(R.id.tv_order_count);
        mStarBar = (StarBar) findViewById(R.id.starBar);
        mStarBar.setNoTouchEvent(false);

        mLv_listview = (NoScrollListView) findViewById(R.id.lv_listview);
        mLl_complaint = (LinearLayout) findViewById(R.id.ll_complaint);

        Button btn_userDetail = (Button) findViewById(R.id.btn_userDetail);
        btn_userDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and "", so taps before the reply or with an
                // empty id do nothing.
                if (!TextUtils.isEmpty(mUserId)) {
                    Intent sendEmail = new Intent(new Intent(DriverNearDetailActivity.this, ContactsPersonActivity.class));
                    sendEmail.putExtra("userId", mUserId);
                    startActivity(sendEmail);
                }
            }
        });

    }

    @Override
    protected void onSuccess(int reqestId, Object result) {
        super.onSuccess(reqestId, result);
        switch (reqestId) {
            // Only the driver-detail reply is handled here; other request ids fall through the
            // switch.
            case GETNETWORKCARDRIVERDETAILINFO://司机详情
                if (result != null) {
                    NearCarDriverDetailInfo driverInfo = (NearCarDriverDetailInfo) result;
                    int orderCount = driverInfo.getOrderCount();

                    List<NearCarDriverDetailInfo.ComplaintListBean> complaintList = driverInfo.getComplaintList();

                    // Logs the complaint count, treating a null list as 0.
                    Log.e("投诉的集合", "数量：" + (complaintList == null ? 0 : complaintList.size()));
                    // A null or empty list hides the whole complaint block. Otherwise each reply
                    // installs a new adapter over the list.
                    if (complaintList == null || complaintList.size() == 0) {
                        mLl_complaint.setVisibility(View.GONE);
                    } else {
                        mLl_complaint.setVisibility(View.VISIBLE);

                        myAdapter myAdapter = new myAdapter(complaintList);
                        mLv_listview.setAdapter(myAdapter);
                    }

                    NearCarDriverDetailInfo.DriverBaseInfoBean driverBaseInfo = driverInfo.getDriverBaseInfo();
                    String name = driverBaseInfo.getName();
                    driverBaseInfo.getCarBrand();
                    String carModel = driverBaseInfo.getCarModel();
                    String driverPhoto = driverBaseInfo.getDriverPhoto();
                    String plateNumber = driverBaseInfo.getPlateNumber();
                    String carPhoto = driverBaseInfo.getCarPhoto();
                    int score = driverBaseInfo.getScore();
                    int vehicleYears = driverBaseInfo.getVehicleYears();
                    int drivingAge = driverBaseInfo.getDrivingAge();
                    // Stored so that the contact button can start ContactsPersonActivity with this
                    // id.
                    mUserId = driverBaseInfo.getUserId();
                    /**司机姓名*/
                    mTv_driverName.setText(name);
                    /**评分*/
                    mTv_driver_sorce.setText(score + "");
                    /**星星数*/
                    mStarBar.setStarMark(score);
                    /**车型*/
                    mTv_carName.setText(carModel);
                    mTv_car_plate.setText(plateNumber);
                    /**车龄*/
                    mTv_car_age.setText(getString(R.string.VehicleLife_0201) + "：" + vehicleYears + getString(R.string.Year_0208));
                    /**驾龄*/
                    mTv_driving_age.setText(getString(R.string.DriversDrivingAge_0495) + "：" + drivingAge + getString(R.string.Year_0208));

                    /**接单量*/
                    mTv_order_count.setText(getString(R.string.OrderInformation_0202) + orderCount + getString(R.string.Single_0209));

                    // Loads both photos, passing circlebk for both drawable arguments.
                    ImageUtils.displayImage(this, driverPhoto, mIv_driver_head, R.drawable.circlebk, R.drawable.circlebk);
                    ImageUtils.displayImage(this, carPhoto, mIv_car_photo, R.drawable.circlebk, R.drawable.circlebk);

                }
                break;
        }
    }

    /**
     * Adapter over the complaint list. getCount treats a null list as empty, getItem indexes it
     * directly, and every row reports id 0.
     */
    public class myAdapter extends BaseAdapter {
        private List<NearCarDriverDetailInfo.ComplaintListBean> complaintList;

        public myAdapter(List<NearCarDriverDetailInfo.ComplaintListBean> complaintList) {
            this.complaintList = complaintList;
        }

        @Override
        public int getCount() {
            return complaintList == null ? 0 : complaintList.size();
        }

        @Override
        public NearCarDriverDetailInfo.ComplaintListBean getItem(int position) {
            return complaintList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one. Only a new row is inflated and gets a
            // ViewHolder stored in its tag; a recycled row reads its holder back from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(DriverNearDetailActivity.this, R.layout.item_driver_near_detail, null);
                holder = new ViewHolder();
                holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
                holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NearCarDriverDetailInfo.ComplaintListBean complaintListBean = getItem(position);
            String complaintType = complaintListBean.getComplaintType();
            int count = complaintListBean.getCount();

            // Each row shows the complaint's count followed by the "single" suffix, and its type
            // as the detail text.
            holder.tv_order_count.setText(count + DriverNearDetailActivity.this.getString(R.string.Single_0209));
            holder.tv_detail.setText(complaintType);

            return convertView;
        }

        class ViewHolder {
            TextView tv_order_count;
            TextView tv_detail;
        }
    }

}
