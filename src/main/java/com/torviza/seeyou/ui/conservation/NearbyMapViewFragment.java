/*
 * Shows nearby users as avatar markers on a map around the user's position, with a panel for a
 * tapped user and a search dialog that filters by gender. Startup reads a stored coordinate from
 * the local database into myLat/myLon, builds the views, starts periodic location updates and
 * sends a first nearby-user request. The reply to that request fills resp, which initOverlay turns
 * into markers carrying each NearbyItem. A marker tap reads that item back to fill the info panel.
 * Searches and mass messages are sent with the stored coordinate rather than the live fix, and the
 * live fix is kept in ll for recentering.
 */
package com.torviza.seeyou.ui.conservation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.nearby.NearMapViewInfo;
import com.torviza.seeyou.been.nearby.NearbyItem;
import com.torviza.seeyou.been.nearby.NearbyList;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.ContactsPerson2Activity;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NearbyMapViewFragment extends TBaseFragment {

    /**
     * Root view from addContentView; initview looks up every widget under it, so it must be set
     * before initview runs.
     */
    private View baseview;
    private MapView mMapView;
    private LocationClient mLocClient;
    private String time;
    /**
     * Gender filter for the nearby search: "" when none is chosen in the dialog, "0" for the male
     * button, "1" for the female button.
     */
    private String sex;
    private Button but_screen;
    private Button but_seash;
    private RelativeLayout rl_nearInfo;
    private RelativeLayout rl_myInfo;
    private ImageView iv_sex;
    private TextView tv_distance;
    private TextView tv_name;
    private TextView tv_person_sign;
    private TextView tv_user_circle;
    private CircularImage head_image_title;
    private EditText et_send_msg;
    private ArrayList<NearMapViewInfo> mNearMapList;
    private ImageView disTitle;
    private BaiduMap mBaiduMap;

    private int ctrl = 0;

    /**
     * First live fix from the location listener; stays null until a fix arrives, and the recenter
     * button does nothing while it is null.
     */
    private LatLng ll;
    private Dialog dialog;
    private RadioGroup dialog_nearby_rg_gender;
    private RadioButton dialog_nearby_rb_gender_male;
    private RadioButton dialog_nearby_rb_gender_female;
    private RadioButton dialog_nearby_btn_submit;
    private RadioButton dialog_nearby_btn_cancel;

    /**
     * Coordinate loaded from the database in initLocation, not from the live fix; used for every
     * search and mass-message request.
     */
    private double myLat;
    private double myLon;
    private Dao<Location, Integer> locationDao;
    private CircularImage heading_image;
    /**
     * Marker template inflated without a parent and never shown; each avatar is drawn into
     * heading_image and the whole view is then snapshotted as a marker icon.
     */
    private View view3;
    private boolean ifornotclean = false;
    private LatLng myPoint;

    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The search dialog resets sex to "" each time it opens, so the filter never carries over
        // from an earlier search.
        time = "3";
        sex = "";

        baseview = addContentView(inflater, container,
                R.layout.fragment_nearby_mapview, getActivity());

        // Must run before the request below, because that request reads myLat and myLon.
        initLocation();

        // initview sets mBaiduMap and but_seash, which initMyLocation uses, so this order cannot
        // be swapped.
        initview();
        this.initMyLocation();

        // The first search runs with sex "" around the stored location; it is sent last so the map
        // exists when the 501 reply arrives.
        request(RequestObjectFactory.nearbyUser(sex, "" + myLon, "" + myLat, 1, 20));

        return baseview;
    }

    /**
     * 界面初始化
     */
    @SuppressLint("InflateParams")
    private void initview() {

        // Inflated with a null parent because it is only rendered to a bitmap; the lint
        // suppression on this method covers that.
        view3 = LayoutInflater.from(getActivity()).inflate(
                R.layout.nearby_mapview_fragment_marker, null);
        heading_image = (CircularImage) view3.findViewById(R.id.heading_image);

        rl_nearInfo = (RelativeLayout) baseview.findViewById(R.id.rl_nearInfo);
        rl_myInfo = (RelativeLayout) baseview.findViewById(R.id.rl_myInfo);
        head_image_title = (CircularImage) baseview
                .findViewById(R.id.head_image_title);
        tv_name = (TextView) baseview.findViewById(R.id.tv_name);
        iv_sex = (ImageView) baseview.findViewById(R.id.iv_sex);
        tv_distance = (TextView) baseview.findViewById(R.id.tv_distance);
        tv_person_sign = (TextView) baseview
                .findViewById(R.id.tv_person_sign);
        tv_user_circle = (TextView) baseview
                .findViewById(R.id.tv_user_circle);
        et_send_msg = (EditText) baseview
                .findViewById(R.id.et_send_msg);
        disTitle = (ImageView) baseview.findViewById(R.id.dis_title);

        ImageView iv_send_msg = (ImageView) baseview
                .findViewById(R.id.iv_send_msg);

        but_seash = (Button) baseview.findViewById(R.id.but_seash);
        but_screen = (Button) baseview.findViewById(R.id.but_screen);
        mMapView = (MapView) baseview
                .findViewById(R.id.bmapView);

        // Every overlay, marker listener and location call below goes through this map object.
        mBaiduMap = mMapView.getMap();
        /**
         * 将地图移到我的位置
         * 
         * */
        but_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // No fix has arrived yet, so there is no point to move to.
                if (ll == null) {
                    return;
                }
                // Zoom 17 matches the zoom set when the map starts, so recentering returns to the
                // starting scale.
                MapStatus status = new MapStatus.Builder().target(ll)
                        .zoom(17).build();
                MapStatusUpdate newMapStatus = MapStatusUpdateFactory
                        .newMapStatus(status);
                mBaiduMap.animateMapStatus(newMapStatus);
            }
        });

        iv_send_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // After trim, whitespace-only input becomes empty and takes the warning branch.
                String msg = et_send_msg.getText().toString().trim();
                if (msg != null && !msg.isEmpty()) {
                    // Sends lon before lat, the same argument order as nearbyUser; the
                    // confirmation toast comes later from onSuccess when the reply arrives.
                    request(RequestObjectFactory.NearbyMassMsgr(msg, "" + myLon, "" + myLat));
                    showToast(msg);
                    et_send_msg.setText("");
                } else {
                    showToast("发送消息不能为空...");
                }

            }
        });

        disTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Hides both info panels and the close icon together; marker and my-location taps
                // show them again.
                rl_nearInfo.setVisibility(View.GONE);
                rl_myInfo.setVisibility(View.GONE);
                disTitle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化我位置相关位置
     */
    private void initMyLocation() {
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Location fixes arrive in myListener; onDestroy stops this client.
        mLocClient = new LocationClient(getActivity());
        // 注册客户端监听
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // GPS is off, so fixes come from network positioning only.
        option.setOpenGps(false);// 是否打开GPS
        option.setCoorType("bd09ll"); // 设置坐标系类型
        // 1000 * 60 * 2 = 120000 ms, so a new fix is requested every two minutes.
        option.setScanSpan(1000 * 60 * 2);// 设置时间间隔
        mLocClient.setLocOption(option);
        // 开启定位
        mLocClient.start();

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.my_location);

        // Sets only the zoom; the map center moves when the first fix arrives.
        mBaiduMap
                .setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .zoom(17).build()));
        // NORMAL mode draws the position dot with the my_location icon without making the map
        // follow it, so later fixes do not pull the view away from where the user panned.
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true,
                        mCurrentMarker));

        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {

            @Override
            public boolean onMyLocationClick() {
                // Tapping one's own dot shows the personal panel in place of the nearby-user
                // panel.
                rl_nearInfo.setVisibility(View.GONE);
                rl_myInfo.setVisibility(View.VISIBLE);
                disTitle.setVisibility(View.VISIBLE);
                return false;
            }
        });

        but_seash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog();
            }
        });

    }

    private void initLocation() {
        try {

            // The helper and DAO come from the shared database utility; an SQLException here goes
            // to the outer catch, and myLat/myLon then stay 0.0.
            locationDao = DBDaoUtils.getHelper(getActivity()).getLocationDao();
            QueryBuilder<Location, Integer> db = locationDao.queryBuilder();
            try {
                Location location = db.queryForFirst();
                Log.e("location", "location:" + location);
                // With no stored row, a fixed default coordinate and address are saved so the read
                // below finds a row.
                if (location == null) {
                    location = new Location();
                    location.setLon(116.404);
                    location.setLat(39.915);
                    location.setAddress("北京天安门");
                    locationDao.createOrUpdate(location);
                }
            } catch (SQLException e) {
            }
            
            // A second read after the possible insert; this is what fills myLat and myLon.
            Location location = db.queryForFirst();
            myLat = location.getLat();
            myLon = location.getLon();
            Log.e("location", "location12222:" + myLat + ",ddd=" + myLon);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    };

    /**
     * Handles replies that carry only a success flag; the mass message sent from the send icon
     * gets its confirmation toast here.
     */
    @Override
    protected void onSuccess(int requestName, boolean success) {
        super.onSuccess(requestName, success);
        if (requestName == NEARMASSMSG) {
            showToast("给附近的人消息已发出！");
        }

    };

    private List<NearbyItem> resp = null;

    @Override
    protected void onSuccess(int requestName, Object data) {
        super.onSuccess(requestName, data);
        if (requestName == NEARBYUSER) {
            // Replaces the previous result list; a null list leaves the map unchanged.
            resp = ((NearbyList) data).getList();
            if (resp != null) {
                // Markers are built first, then the click listener that reads the info bundle
                // stored on each marker.
                initOverlay();
                initMarkerListener();
            }
        }
    }

    private void initMarkerListener() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker arg0) {
                // Switches to the nearby-user panel, then fills it from the NearbyItem stored
                // under "info" by initOverlay.
                rl_nearInfo.setVisibility(View.VISIBLE);
                rl_myInfo.setVisibility(View.GONE);
                disTitle.setVisibility(View.VISIBLE);
                // 显示附近地图信息框
                final NearbyItem nearbyItem = (NearbyItem) arg0.getExtraInfo()
                        .getSerializable("info");

                ImageUtils.displayImage(getActivity(),
                        nearbyItem.getHeadImgUrl(),
                        head_image_title, R.drawable.gender_male, R.drawable.gender_male);
                tv_name.setText(nearbyItem.getNickName());
                tv_distance.setText(nearbyItem.getDistance() + "m");
                tv_person_sign.setText(nearbyItem.getSignature());
                tv_user_circle.setText("我是圈子");
                // Sex 0 gets the boy icon and any other value gets the girl icon, which matches
                // "0" being the male choice in the search dialog.
                if (nearbyItem.getSex() == 0) {
                    iv_sex.setImageResource(R.drawable.boy_icon);
                } else {
                    iv_sex.setImageResource(R.drawable.girl_icon);
                }
                // Set again on every marker tap, so the panel always opens the detail screen for
                // the user tapped last.
                rl_nearInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // 个人信息详情
                        Intent intent = new Intent(
                                new Intent(getActivity(),
                                        ContactsPerson2Activity.class));
                        intent.putExtra("userId", nearbyItem.getId());
                        getActivity().startActivity(intent);
                    }
                });

                return false;
            }

        });
    }

    public void initOverlay() {
        // Each item gets its own bundle and image request; markers appear in whatever order the
        // avatars finish loading.
        for (int i = 0; i < resp.size(); i++) {
            // The server sends the text "null" for missing coordinates; those users get no marker.
            if (resp.get(i).getLat().equals("null")
                    || resp.get(i).getLon().equals("null")) {

            } else {
                // 添加个人头像
                final LatLng llText = new LatLng(Double.parseDouble(resp
                        .get(i).getLat()), Double.parseDouble(resp.get(i)
                        .getLon()));
                // "id" holds the item's index in resp at the time of this reply; a later search
                // replaces resp, so the index only matches that list.
                final Bundle mBundle = new Bundle();
                mBundle.putInt("id", i);
                mBundle.putSerializable("info", resp.get(i));
                // Avatars are cached in memory and on disk, so repeated searches reuse them;
                // RGB_565 uses 2 bytes per pixel instead of 4.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();

                // Requests a 55x55 decode. A marker is added only in onLoadingComplete, so a user
                // whose avatar fails or is cancelled gets no marker.
                ImageLoader.getInstance().loadImage(resp.get(i).getHeadImgUrl(),
                        new ImageSize(55, 55),
                        options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri,
                                    View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                    View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                    View view, Bitmap loadedImage) {

                                // heading_image is shared by every marker, so fromView must
                                // snapshot view3 right after the bitmap is set; each callback sets
                                // its own image and captures it before returning.
                                heading_image.setImageBitmap(loadedImage);

                                // 构建MarkerOption，用于在地图上添加Marker
                                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                                        .fromView(view3);
                                // Anchor (.5, 1.0) puts the icon's bottom center on the user's
                                // coordinate, so the icon sits above the point; zIndex 9 sets its
                                // drawing order among overlays.
                                MarkerOptions ooA = new MarkerOptions().position(llText)
                                        .icon(bitmapDescriptor).zIndex(9)
                                        .draggable(false).extraInfo(mBundle).anchor(.5f, 1.0f);
                                // The marker drops in when it is added.
                                ooA.animateType(MarkerOptions.MarkerAnimateType.drop);

                                mBaiduMap
                                        .addOverlay(ooA);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                    View view) {

                            }
                        });

            }
        }
    }

    /** 
     * 将View绘制成Bitmap
     *  
     * @param addViewContent 要绘制的View
     * @return 绘制得到的Bitmap
     */
    public static Bitmap getViewBitmap(View addViewContent) {

        // Renders a view that is not attached to any window into a bitmap.
        addViewContent.setDrawingCacheEnabled(true);

        // UNSPECIFIED with size 0 lets the view take its own desired size; layout then uses that
        // measured size, because an unmeasured view would have zero width and height.
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // Returns a bitmap made from the drawing cache, which the view owns.
        return Bitmap.createBitmap(cacheBitmap);
    }

    @Override
    public void onDestroy() {
        // The location client stops first so no new fixes are queued while the map is torn down.
        if (mLocClient != null)
            mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // The listener checks mMapView for null, so a fix that arrives after this point is
        // ignored.
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView gets the fragment's resume and pause calls, as the map SDK requires.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Returns when there is no fix or after onDestroy has cleared the map view.
            if (location == null || mMapView == null)
                return;

            // Accuracy comes from the fix radius; the direction is fixed at 100 and does not come
            // from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix recenters the map and draws the circle; later fixes every two
            // minutes only move the dot, so the user's panning is left alone.
            if (isFirstLoc) {
                isFirstLoc = false;
                ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                // A 2000 m circle around the first fix; in 0x44888888 the top byte 0x44 is the
                // alpha, about 27% opaque grey, for both fill and 3-pixel stroke.
                CircleOptions circleOptions = new CircleOptions()
                        .center(ll)
                        .fillColor(0x44888888)
                        .radius(2000)
                        .stroke(new Stroke(3,
                                0x44888888));

                // 在地图上添加一个圆
                mBaiduMap.addOverlay(circleOptions);

                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Cleared by the first fix in MyLocationListenner and never set again.
     */
    boolean isFirstLoc = true;// 是否首次定位

    public void dialog() {
        // Builds a new dialog and view on each tap, so each opening starts with no gender checked.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题  

        // 自定义布局应该在这里添加，要在dialog.show()的前面
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_nearby_search_dialog2, null);
        dialog.setContentView(view);
        WindowManager m = getActivity().getWindowManager();
        m.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置显示位置
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // 点击外面不取消
        dialog.setCancelable(false);
        dialog.show();

        // Reset before any button is checked; submitting with no choice searches with "".
        sex = "";

        // 性别选择
        dialog_nearby_rg_gender = (RadioGroup) view
                .findViewById(R.id.dialog_nearby_rg_gender);
        dialog_nearby_rb_gender_male = (RadioButton) view
                .findViewById(R.id.dialog_nearby_rb_gender_male);
        dialog_nearby_rb_gender_female = (RadioButton) view
                .findViewById(R.id.dialog_nearby_rb_gender_female);

        dialog_nearby_rg_gender
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int arg1) {
                        // Compares the checked id with each button; any other id leaves sex
                        // unchanged.
                        if (dialog_nearby_rb_gender_male.getId() == arg1) {
                            sex = "0";
                        } else if (dialog_nearby_rb_gender_female.getId() == arg1) {
                            sex = "1";
                        }
                    }
                });

        // 提交
        view.findViewById(R.id.dialog_nearby_btn_submit)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Clears the map before the new request so old markers are gone when the
                        // new reply arrives and initOverlay adds fresh ones.
                        clearOverlay(null);
                        request(RequestObjectFactory.nearbyUser(sex, "" + myLon, "" + myLat, 1, 20));
                        ctrl = 0;
                        ifornotclean = true;
                        dialog.dismiss();
                    }
                });
        // 取消
        view.findViewById(R.id.dialog_nearby_btn_cancel)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Cancel closes the dialog only; sex was already reset to "" when the
                        // dialog opened.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 清除所有Overlay
     * 
     * @param view
     */
    public void clearOverlay(View view) {
        // Removes every overlay, including the 2 km circle, which is drawn only on the first fix
        // and so is not drawn again.
        mBaiduMap.clear();
    }
}
