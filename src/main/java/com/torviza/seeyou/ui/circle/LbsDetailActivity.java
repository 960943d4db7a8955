/*
 * Shows a map screen for a list of stops fetched from the server. Each stop becomes a photo marker
 * on a Baidu map, and each pair of consecutive stops gets a driving-route search whose result adds
 * a distance label. A bottom panel shows one stop with a pager of its audio, video and picture
 * files. onCreate reads the last stored position from the local database, sends the network
 * request, binds views, then starts location updates and route search; the response reaches
 * onSuccess, which draws markers and routes. Shared fields link the parts: mMyLatLng is the user
 * position for distances and navigation, mEndLatLng and mName describe the panel's stop, and
 * lastClickMarker tracks the highlighted marker.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.LbsItemPagerAdapter;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.circle.LbsDetailInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaiduGuideActivity;
import com.torviza.seeyou.ui.BaseAppCompatActivity;
import com.torviza.seeyou.ui.PostImageAllActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.RoundRelativeLayout;
import com.torviza.seeyou.view.wheel.widget.CircularImage;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for route results, clicks, pager item taps, pager paging and map taps,
 * so all these callbacks share the fields below instead of passing state around.
 */
public class LbsDetailActivity extends BaseAppCompatActivity implements OnGetRoutePlanResultListener, View.OnClickListener, LbsItemPagerAdapter.InnerItemOnclickListener, ViewPager.OnPageChangeListener, BaiduMap.OnMapClickListener {
    private MapView mMapView;
    private BaiduMap mMap;
    /**
     * Only value searchRouteResult acts on; any other route type passed to it makes no search.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private DrivingRouteResult mDriveRouteResult;
    private RoutePlanSearch mRoutePlanSearch;
    private LatLng mMyLatLng;
    private ViewPager mViewpager;
    private TextView mTv_name;
    private TextView mTv_distance;
    private LocationClient mLocationClient;
    private CircularImage mRight_btn_image;
    private LinearLayout mLl_info_view;
    private TextView mTv_navi;
    private String mName;
    private LatLng mMyStartLatlng;
    private LatLng mEndLatLng;
    private List<LbsDetailInfo.MapListBean.FileListBean> mFileList;
    private MediaPlayer mMediaPlayer;
    private NiceVideoPlayer mVideoPlayer;
    private String mMLbsId;
    private String mPostId;
    private String mTitle;
    private ImageView itemAudioImage;
    private ArrayList<String> morePicture = new ArrayList<>();
    /**
     * The marker currently drawn with the red highlight background. It is null until the first
     * photo marker is tapped, and it is later replaced by the redrawn overlay once its image has
     * loaded.
     */
    private Marker lastClickMarker;

    /**
     * Called once for each drivingSearch started in onSetMapInfo, so a list of n stops produces up
     * to n - 1 calls, in no fixed order. Each usable result adds one distance label at the middle
     * of the first route line.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result, a result with no route lines and an empty route list each only show a
        // toast. A null first line, no steps or no waypoints return silently with no label drawn.
        if (result != null) {
            if (result == null || result.getRouteLines() == null) {
                Toast.makeText(this, "没有找见相关数据", Toast.LENGTH_SHORT).show();
            } else if (result.getRouteLines().size() > 0) {
                mDriveRouteResult = result;
                // Only the first proposed route is used for both the distance and the label
                // position.
                DrivingRouteLine routeLine = mDriveRouteResult.getRouteLines().get(0);
                if (routeLine == null) {
                    return;
                }
                float distance = routeLine.getDistance();
                List<DrivingRouteLine.DrivingStep> steps = routeLine.getAllStep();
                if (steps == null || steps.size() == 0) {
                    return;
                }
                // Picks the middle step: with 5 steps, 5 / 2 = 2, the third step. With 1 step the
                // index is 0.
                DrivingRouteLine.DrivingStep drivingStep = steps.get(steps.size() / 2);
                List<LatLng> routes = drivingStep.getWayPoints();
                if (routes == null || routes.size() == 0) {
                    return;
                }
                // Middle waypoint of that step, e.g. 4 waypoints give index 2, so the label sits
                // roughly halfway along the route.
                LatLng latLng = routes.get(routes.size() / 2);

                //绘制Marker
                View headView = LayoutInflater.from(this).inflate(R.layout.lbs_distance_marker, null);
                TextView tv_distance = (TextView) headView.findViewById(R.id.tv_distance);
                setonTextViewDistance((int) distance, tv_distance);

                // The inflated view is rendered into a bitmap for the marker icon, so changing the
                // TextView later does not update the label on the map.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(headView);
                MarkerOptions option = new MarkerOptions();
                option.position(latLng);
                option.draggable(false);
                option.icon(bitmap);
                Marker marker = (Marker) mMap.addOverlay(option);
                // Anchor (0, 0.5) places the icon's left edge, vertically centred, on the route
                // point, so the label extends to the right of the line.
                marker.setAnchor(0f, 0.5f);
            } else {
                Toast.makeText(this, "没有找见相关数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "没有找见相关数据3", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only driving routes are requested, so the other route-result callbacks have nothing to
     * handle.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * The order matters. mMap must exist before initview and initAmapData register listeners on
     * it, and initSql runs before the response so that a stored position is there for distances.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_lbs_detail);
        mMapView = (MapView) findViewById(R.id.mapview);
        // The map view gets the saved state here and its matching lifecycle calls in onResume,
        // onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(this, savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mMLbsId = intent.getStringExtra("mLbsId");
            mPostId = intent.getStringExtra("postId");
            mTitle = intent.getStringExtra("title");
        }
        // The intent extras are read before initData, because that request is built from mMLbsId
        // and mPostId and mTitle is shown by initview.
        if (mMap == null) {
            mMap = mMapView.getMap();
        }
        initSql();
        initData();
        initview();

        initAmapData();
    }

    /**
     * Seeds both position fields from the first stored Location row, so distances and sorting have
     * a start point before the first live fix arrives. With no row both stay null, and a
     * SQLException is only printed.
     */
    private void initSql() {
        //获取数据库中存储的当前位置
        try {
            Dao<Location, Integer> locationDao = DBDaoUtils.getHelper(this).getLocationDao();
            QueryBuilder<Location, Integer> queryBuilder = locationDao.queryBuilder();
            if (queryBuilder != null) {
                Location locations = queryBuilder.queryForFirst();
                if (locations == null) {
                    return;
                }
                double lat = locations.getLat();
                double lon = locations.getLon();
                locations.getAddress();
                mMyLatLng = new LatLng(lat, lon);
                // mMyStartLatlng is set only here. mMyLatLng is overwritten by every location fix
                // in MyLocationListener.
                mMyStartLatlng = new LatLng(lat, lon);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog and fires the stop-list request. The dialog is dismissed in
     * onSetMapInfo on both its empty and filled paths.
     */
    private void initData() {
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.show();
        }
        request(RequestObjectFactory.getDrivingTravelling(mMLbsId, mPostId));
    }

    /**
     * Binds the title bar, pager and info panel views and attaches this activity as click,
     * page-change and map-click listener.
     */
    private void initview() {
        LinearLayout leftBackBtn = (LinearLayout) findViewById(R.id.left_btn_layout);
        TextView middle_text = (TextView) findViewById(R.id.middle_text);
        middle_text.setText(mTitle);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_distance = (TextView) findViewById(R.id.tv_distance);
        mRight_btn_image = (CircularImage) findViewById(R.id.right_btn_image);
        mLl_info_view = (LinearLayout) findViewById(R.id.ll_info_view);

        mTv_navi = (TextView) findViewById(R.id.tv_navi);
        mTv_navi.setOnClickListener(this);
        leftBackBtn.setOnClickListener(this);
        mViewpager.setOnPageChangeListener(this);

        mMap.setOnMapClickListener(this);
    }

    /**
     * Starts repeating location fixes and sets up the map layer, marker clicks and the route
     * searcher. Route searches run only after this, since searchRouteResult relies on
     * mRoutePlanSearch.
     */
    private void initAmapData() {

        //配置定位
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 1000 ms, and each fix refreshes mMyLatLng and the location
        // layer.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //发起定位
        mLocationClient.start();
        //允许地图显示定位
        mMap.setMyLocationEnabled(true);//设置定位图层
        // Marker taps go to MyOnMarkerClickListener, which swaps highlight state and fills the
        // info panel.
        mMap.setOnMarkerClickListener(new MyOnMarkerClickListener());

        mMap.getUiSettings().setCompassEnabled(true);

        //放大地图
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(18);
        // Starts at zoom 18. For a single stop, onSetMapInfo later animates to bounds that also
        // include the user position.
        mMap.animateMapStatus(status);

        //初始化路线绘制实力
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        // All driving search results come back through onGetDrivingRouteResult on this activity.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * The back area closes the screen, and the navigation text starts turn-by-turn guidance to the
     * stop in the panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left_btn_layout:
                finish();
                break;
            case R.id.tv_navi:
                //启动导航软件
                gotoBaiduApp();
                break;
            default:
                break;
        }
    }

    /**
     * Navigates from the current position to the stop last shown in the panel. Without a user
     * position or a chosen stop it only shows a toast.
     */
    protected void gotoBaiduApp() {
        if (mMyLatLng == null) {
            Toast.makeText(this, "未设置起点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndLatLng == null) {
            Toast.makeText(this, "未设置终点", Toast.LENGTH_SHORT).show();
            return;
        }
        // 构建 导航起点
        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(mMyLatLng.latitude)
                .longitude(mMyLatLng.longitude)
                .isMyLocation(true)
                .build();
        // 构建 导航终点
        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(mEndLatLng.latitude)
                .longitude(mEndLatLng.longitude)
                .name(mName)
                .coordinateType(3)
                .build();
        // The start node must come first in the list, followed by the destination.
        List<BNRoutePlanNode> nodeList = new ArrayList();
        nodeList.add(sNode);
        nodeList.add(eNode);
        // 发起算路操作
        Bundle bundle = new Bundle();
        // These bundle flags are passed to the navigation route planner together with the two
        // nodes.
        bundle.putBoolean("is_realnavi", true);
        bundle.putBoolean("is_support_full_screen", true);
        // Route-planning progress arrives as messages on a handler bound to the main looper, so
        // the toasts and startActivity below run on the UI thread.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(nodeList, 1, bundle,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // 1000 and 1002 are only logged, 1003 shows a failure toast, and 8000
                        // shows a toast and opens the guidance screen. Other codes are ignored.
                        switch (msg.what) {
                            case 1000:
                                // 算路开始
                                Log.d("预备导航", "算路开始");
                                break;
                            case 1002:
                                // 算路成功
                                Log.d("预备导航", "算路成功");
                                break;
                            case 1003:
                                // 算路失败
                                Toast.makeText(getApplicationContext(), getString(R.string.RouteCancellation_0343), Toast.LENGTH_SHORT).show();
                                break;
                            case 8000:
                                Toast.makeText(getApplicationContext(), getString(R.string.EnterNavigation_0136), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(LbsDetailActivity.this, BaiduGuideActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                });
    }

    /**
     * Called from the pager adapter and dispatched on the item's file type. Any type other than
     * audio or video is treated as a picture.
     */
    @Override
    public void itemPlayClick(View view, int position, String fileType) {
        if (mFileList == null || mFileList.size() == 0) {
            return;
        }
        if ("audio".equals(fileType)) {
            onItemAudioPlay((ImageView) view, position);
        } else if ("video".equals(fileType)) {
            onItemVideoPlay((NiceVideoPlayer) view, position);
        } else {
            onItemPicture(position);
        }
    }

    /**
     * Only remembers the tapped player in mVideoPlayer. Starting and releasing happen through
     * NiceVideoPlayerManager in the pager callbacks.
     */
    private void onItemVideoPlay(View view, int position) {
        if (mFileList == null || mFileList.size() == 0) {
            return;
        }
        LbsDetailInfo.MapListBean.FileListBean fileListBean = mFileList.get(position);
        mVideoPlayer = (NiceVideoPlayer) view;

    }

    /**
     * Opens the full-screen gallery with every picture URL of the current stop. The start index is
     * converted from a pager position to a position in morePicture.
     */
    private void onItemPicture(int position) {
        if (morePicture != null) {
            //存在多图,跳转到详情页面
            Intent intent1 = new Intent(this, PostImageAllActivity.class);
            intent1.putStringArrayListExtra("imgList", morePicture);
            // Counts the pictures before the tapped item. For files [audio, picture, video,
            // picture], tapping position 3 counts one picture, so ITEM is 1, the second picture in
            // morePicture.
            int pictureIndex = 0;
            for (int i = 0; i < position && i < mFileList.size(); i++) {
                if ("picture".equals(mFileList.get(i).getFileType())) {
                    pictureIndex++;
                }
            }
            intent1.putExtra("ITEM", pictureIndex);
            startActivity(intent1);
        }
    }

    /**
     * One shared MediaPlayer acts as a toggle. A tap while anything is playing stops it and shows
     * the play icon, and any other tap loads and plays the tapped item's URL.
     */
    private void onItemAudioPlay(ImageView view, int position) {
        if (mFileList == null || mFileList.size() == 0) {
            return;
        }
        itemAudioImage = view;
        LbsDetailInfo.MapListBean.FileListBean fileListBean = mFileList.get(position);
        String url = fileListBean.getFileUrl();
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // After a stop the next tap goes to the else branch, where reset returns the player to
            // its idle state. That is needed because setDataSource is only valid after reset or on
            // a new player.
            if (mMediaPlayer.isPlaying()) {
                itemAudioImage.setImageResource(R.drawable.lbs_play);
                mMediaPlayer.stop();
            } else {
                itemAudioImage.setImageResource(R.drawable.lbs_pause);
                // prepareAsync keeps the UI thread free while the source loads, and playback
                // begins in onPrepared. A bad URL lands in the IOException catch and is only
                // printed.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scroll offsets are not needed, and paging is handled in the two callbacks below.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Restarts whichever player the manager reports as current when a page settles, and does
     * nothing if the manager has none.
     */
    @Override
    public void onPageSelected(int i) {
        NiceVideoPlayer niceVideoPlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if (niceVideoPlayer != null) {
            niceVideoPlayer.start();
        }
    }

    /**
     * Fires on every change of scroll state. It releases the video player and stops audio, with
     * the icon reset to play, so no media keeps running while the user swipes to another item.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        if (itemAudioImage != null && mMediaPlayer != null) {
            itemAudioImage.setImageResource(R.drawable.lbs_play);
            mMediaPlayer.stop();
        }
    }

    /**
     * Releasing the video player when the screen leaves the foreground keeps playback from
     * continuing in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * If the player manager reports that it handled the press, the activity stays open. Otherwise
     * normal back handling finishes it.
     */
    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Returning false leaves POI taps to the map's default handling.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * Any tap on empty map area hides the info panel. mEndLatLng and mName keep the last shown
     * stop.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        onDisplayAndHide(false, null);
    }

    /**
     * Only the driving-travel request is handled here. The response object is cast to
     * LbsDetailInfo and drawn on the map.
     */
    @Override
    protected void onSuccess(int requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        if (requestCode == GETDRIVINGTRAVELLING) {
            LbsDetailInfo info = (LbsDetailInfo) obj;
            onSetMapInfo(info);
        }
    }

    /**
     * Draws the server's stop list and then opens the panel on the stop nearest the user. Latitude
     * and longitude arrive as strings, and they are parsed again at each use.
     */
    private void onSetMapInfo(LbsDetailInfo info) {
        List<LbsDetailInfo.MapListBean> mapList = info.getMapList();
        // An empty or missing list only closes the loading dialog, and the panel stays hidden.
        if (mapList == null || mapList.size() == 0) {
            if (mLoadAnimationDialog != null) {
                mLoadAnimationDialog.dismiss();
            }
            return;
        }
        // For each stop: place its photo marker, then, unless it is the last stop, search the
        // driving route to the next one. For 3 stops this searches 0→1 and 1→2.
        for (int i = 0; i < mapList.size(); i++) {
            LbsDetailInfo.MapListBean mapListBean = mapList.get(i);
            String lat = mapListBean.getLat();//获取纬度
            String lon = mapListBean.getLon();//获取经度
            String picture = mapListBean.getImgUrl();
            // With exactly one stop there are no route searches, so the camera is fitted to a box
            // around that stop and, when known, the user position.
            if (mapList.size() == 1) {
                //将起点和终点显示在地图上
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // No position is known yet when no row was stored and no fix has arrived.
                if (mMyLatLng != null) {
                    builder.include(mMyLatLng);
                }
                builder.include(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
                LatLngBounds bounds = builder.build();
                mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, 300, 300));
            }

            // The stop marker appears only after its image finishes loading in Glide. Until then
            // nothing is drawn, and the markers may appear in any order.
            setPhotoView(mapListBean, Double.parseDouble(lat), Double.parseDouble(lon), picture, false);

            LatLng latLng1 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            // The last stop has no successor, so the loop ends before reading index i + 1.
            if (i == mapList.size() - 1) {
                break;
            }
            LbsDetailInfo.MapListBean mapListBean1 = mapList.get(i + 1);
            String latY = mapListBean1.getLat();//获取纬度
            String lonY = mapListBean1.getLon();//获取经度
            LatLng latLng2 = new LatLng(Double.parseDouble(latY), Double.parseDouble(lonY));
            //查询路径
            searchRouteResult(latLng1, latLng2, ROUTE_TYPE_DRIVE);
        }
        // The dialog closes once the searches have been sent, not when their results arrive.
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.dismiss();
        }
        // Bubble sort of the list in place by distance from mMyLatLng, nearest first. For 3 stops
        // the inner loop compares pairs (0,1), (1,2), then (0,1) again.
        for (int i = 0; i < mapList.size(); i++) {
            for (int l = 0; l < mapList.size() - 1 - i; l++) {
                LbsDetailInfo.MapListBean mapListBean = mapList.get(l);
                String lat = mapListBean.getLat();//获取纬度
                String lon = mapListBean.getLon();//获取经度
                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

                LbsDetailInfo.MapListBean mapListBeanY = mapList.get(l + 1);
                String latY = mapListBeanY.getLat();//获取纬度
                String lonY = mapListBeanY.getLon();//获取经度
                LatLng latLngY = new LatLng(Double.parseDouble(latY), Double.parseDouble(lonY));

                // Distances are recomputed on each comparison rather than cached. The sort runs
                // after the route searches were sent, so those searches keep the server's order.
                double distance = DistanceUtil.getDistance(mMyLatLng, latLng);
                double distanceY = DistanceUtil.getDistance(mMyLatLng, latLngY);

                // Swaps only when the left stop is strictly farther, so stops at equal distance
                // keep their order.
                if (distance > distanceY){
                    LbsDetailInfo.MapListBean mapListBean1 = mapList.get(l);
                    mapList.set(l, mapList.get(l + 1));
                    mapList.set(l + 1, mapListBean1);
                }
            }
        }
        if (mapList == null || mapList.size() == 0) {
            return;
        }
        // After sorting, index 0 is the nearest stop. It becomes the panel content and the
        // navigation target.
        onDisplayAndHide(true, mapList.get(0));
    }

    /**
     * The parameters shadow the fields of the same names, so this method reads only its arguments.
     * A null start returns after a toast, and a null end shows a toast without returning.
     */
    public void searchRouteResult(LatLng mMyLatLng, LatLng mEndLatLng, int routeType) {
        if (mMyLatLng == null) {
            Toast.makeText(this, "起点未设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndLatLng == null) {
            Toast.makeText(this, "起点未设置", Toast.LENGTH_SHORT).show();
        }
        //实例化起终点
        PlanNode mStartPoint = PlanNode.withLocation(mMyLatLng);
        PlanNode mEndPoint = PlanNode.withLocation(mEndLatLng);
        // Only the driving type starts a search. Its result arrives later in
        // onGetDrivingRouteResult.
        if (routeType == ROUTE_TYPE_DRIVE) {
            mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(mStartPoint).to(mEndPoint));
        }
    }

    /**
     * Builds one stop marker from the marker layout with a round frame and the stop's picture.
     * isRed picks a red or transparent frame background, and onSetMapInfo passes false.
     */
    private void setPhotoView(LbsDetailInfo.MapListBean mapListBean, Double markerLat, Double markerLon, String picture,
                              boolean isRed) {
        View myMarkerView = LayoutInflater.from(this).inflate(R.layout.lbs_mapview_marker, null);
        final CircularImage heading_image = (CircularImage) myMarkerView.findViewById(R.id.heading_image);
        RoundRelativeLayout rl_image = (RoundRelativeLayout) myMarkerView.findViewById(R.id.rl_image);
        // The radius of 90 gives the round frame drawn around the photo.
        rl_image.setRectAdius(90);
        if (isRed) {
            rl_image.setBackgroundColor(getResources().getColor(R.color.lbs_red));
        } else {
            rl_image.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        // The marker is created inside onResourceReady, because fromView captures the view as it
        // is at that moment and the photo must already be set. A failed load shows a toast and
        // adds no marker.
        Glide.with(this)
                .load(picture)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Toast.makeText(getApplicationContext(), "资源加载异常", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        heading_image.setImageDrawable(resource);

                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(myMarkerView);
                        MarkerOptions option = new MarkerOptions();
                        option.position(new LatLng(markerLat, markerLon));
                        option.draggable(false);
                        option.icon(bitmap);
                        Marker marker = (Marker) mMap.addOverlay(option);
                        // Anchor (1, 1) puts the icon's bottom-right corner on the stop
                        // coordinate. changeMarkerImg uses the same anchor so redrawn markers do
                        // not shift.
                        marker.setAnchor(1.0f, 1.0f);

                        // The stop bean is stored on the marker under key object.
                        // MyOnMarkerClickListener uses its presence to tell stop markers from
                        // distance labels and reads it back to fill the panel.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("object", mapListBean);
                        marker.setExtraInfo(bundle);
                        return false;
                    }
                })
                .into(heading_image);
    }

    /**
     * 展示或隐藏 详情布局
     *
     * @param isShow 展示
     */
    public void onDisplayAndHide(boolean isShow, LbsDetailInfo.MapListBean mapListBean) {
        // Showing requires a non-null bean. It sets mName and mEndLatLng for navigation, shows
        // distance from mMyLatLng, and rebuilds the pager and morePicture from the stop's files.
        if (isShow) {
            mLl_info_view.setVisibility(View.VISIBLE);
            mName = mapListBean.getName();
            String lat = mapListBean.getLat();
            String lon = mapListBean.getLon();
            String imgUrl = mapListBean.getImgUrl();
            // From here on the tv_navi button navigates to this stop.
            mEndLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            ImageUtils.displayImage(this, imgUrl, mRight_btn_image, R.drawable.circlebk, R.drawable.circlebk);
            setonTextViewDistance((int) DistanceUtil.getDistance(mMyLatLng, mEndLatLng), mTv_distance);
            mTv_name.setText(mapListBean.getName());
            mFileList = mapListBean.getFileList();
            // A stop without files clears the pager adapter and the picture list, so items from
            // the previously shown stop disappear.
            if (mFileList == null || mFileList.size() == 0) {
                mViewpager.setAdapter(null);
                morePicture.clear();
                return;
            }
            LbsItemPagerAdapter adapter = new LbsItemPagerAdapter(this, mFileList, imgUrl);
            adapter.setOnInnerItemOnClickListener(this);
            mViewpager.setAdapter(adapter);

            // morePicture is cleared before being refilled so that pictures from the earlier stop
            // are not carried over into the gallery.
            morePicture.clear();
            setPicture(mFileList);
        } else {
            mLl_info_view.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the URLs of picture-type files in pager order. This order is what the index computed
     * in onItemPicture refers to.
     */
    private void setPicture(List<LbsDetailInfo.MapListBean.FileListBean> mapList) {
        for (LbsDetailInfo.MapListBean.FileListBean fileListBean : mapList) {
            String fileType = fileListBean.getFileType();
            if ("picture".equals(fileType)) {
                String fileUrl = fileListBean.getFileUrl();
                morePicture.add(fileUrl);
            }
        }
    }

    /**
     * Handles taps on map markers and redraws the tapped stop marker with a red frame. It also
     * redraws the previously highlighted one with a white frame.
     */
    private class MyOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {
        String useRegCode;

        /**
         * Returns true in every case, so the map takes no default action on marker taps. Tapping
         * the marker that is already highlighted changes nothing.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Distance-label markers carry no extra info and are ignored.
            if (marker.getExtraInfo() == null) {
                return true;
            }
            // Switching to a different marker first redraws the old highlight in white, then
            // removes the tapped marker and queues its highlighted replacement.
            if (lastClickMarker != null) {
                if (lastClickMarker != marker) {
                    resetMarker();
                    // The tapped marker is removed right away, and the replacement appears only
                    // after its image loads, so the stop is briefly not shown.
                    marker.remove();
                    LbsDetailInfo.MapListBean mapListBean = (LbsDetailInfo.MapListBean) marker.getExtraInfo().getParcelable("object");
                    lastClickMarker = marker;
                    changeMarkerImg(marker, true);
                    onDisplayAndHide(true, mapListBean);
                }
            } else {
                marker.remove();
                LbsDetailInfo.MapListBean mapListBean = (LbsDetailInfo.MapListBean) marker.getExtraInfo().getParcelable("object");
                lastClickMarker = marker;
                changeMarkerImg(marker, true);
                onDisplayAndHide(true, mapListBean);
            }
            return true;
        }

        /**
         * Redraws lastClickMarker without highlight, and does nothing if there is none or it lacks
         * the stop bean.
         */
        private void resetMarker() {
            if (lastClickMarker == null || lastClickMarker.getExtraInfo() == null) {
                return;
            }
            changeMarkerImg(lastClickMarker, false);
        }


        /**
         * Replaces a marker with a freshly rendered one. The stop bean and coordinates are read
         * from the old marker's extra info, so that info must still be present when this is
         * called.
         */
        private void changeMarkerImg(final Marker marker, boolean isHighlight) {
            final MarkerOptions option = new MarkerOptions();
            // Frees the bitmap of the icon being replaced before the new view is rendered.
            marker.getIcon().recycle();
            final LbsDetailInfo.MapListBean mapListBean = (LbsDetailInfo.MapListBean) marker.getExtraInfo().getParcelable("object");
            // The highlight branch gives a red frame, and the other branch gives a white frame.
            if (isHighlight) {
                final View lastView = LayoutInflater.from(LbsDetailActivity.this).inflate(R.layout.lbs_mapview_marker, null);
                RoundRelativeLayout rl_image = (RoundRelativeLayout) lastView.findViewById(R.id.rl_image);
                rl_image.setRectAdius(90);
                final CircularImage heading_image = (CircularImage) lastView.findViewById(R.id.heading_image);
                rl_image.setBackgroundColor(getResources().getColor(R.color.lbs_red));
                Glide.with(LbsDetailActivity.this)
                        .load(mapListBean.getImgUrl())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Toast.makeText(getApplicationContext(), "资源加载异常", Toast.LENGTH_SHORT).show();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                heading_image.setImageDrawable(resource);

                                LatLng latLng = new LatLng(Double.parseDouble(mapListBean.getLat()), Double.parseDouble(mapListBean.getLon()));
                                option.position(latLng);
                                option.draggable(false);
                                option.icon(BitmapDescriptorFactory.fromView(lastView));

                                Marker addOverlay = (Marker) mMap.addOverlay(option);
                                // Only the highlight branch updates lastClickMarker, to the newly
                                // added overlay, so the next tap on that overlay compares equal
                                // and is ignored.
                                lastClickMarker = addOverlay;

                                Bundle bundle = new Bundle();
                                bundle.putParcelable("object", mapListBean);
                                addOverlay.setExtraInfo(bundle);
                                addOverlay.setAnchor(1.0f, 1.0f);
                                return false;
                            }
                        })
                        .into(heading_image);
            } else {
                // The un-highlighted marker is removed before its replacement image loads, and
                // removed again in the callback just before the new overlay is added.
                marker.remove();
                final View lastView = LayoutInflater.from(LbsDetailActivity.this).inflate(R.layout.lbs_mapview_marker, null);
                RoundRelativeLayout rl_image = (RoundRelativeLayout) lastView.findViewById(R.id.rl_image);
                rl_image.setRectAdius(90);
                final CircularImage heading_image = (CircularImage) lastView.findViewById(R.id.heading_image);
                rl_image.setBackgroundColor(getResources().getColor(R.color.lbs_white));
                Glide.with(LbsDetailActivity.this)
                        .load(mapListBean.getImgUrl())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Toast.makeText(getApplicationContext(), "资源加载异常", Toast.LENGTH_SHORT).show();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                heading_image.setImageDrawable(resource);

                                LatLng latLng = new LatLng(Double.parseDouble(mapListBean.getLat()), Double.parseDouble(mapListBean.getLon()));
                                option.position(latLng);
                                option.draggable(false);
                                option.icon(BitmapDescriptorFactory.fromView(lastView));
                                marker.remove();
                                Marker addOverlay = (Marker) mMap.addOverlay(option);

                                Bundle bundle = new Bundle();
                                bundle.putParcelable("object", mapListBean);
                                addOverlay.setExtraInfo(bundle);
                                addOverlay.setAnchor(1.0f, 1.0f);
                                return false;
                            }
                        })
                        .into(heading_image);

            }
        }
    }

    /**
     * Receives the repeating location fixes started in initAmapData.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Each fix replaces mMyLatLng, so later panel distances and navigation start from the
            // latest fix rather than the stored database row.
            mMyLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mMap.setMyLocationData(data);
        }
    }


    /**
     * Tears down the map view, stops location updates, releases the audio player and destroys the
     * route searcher. mMediaPlayer is nulled after release so it is not used again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy(),实现地图生命周期管理
        mMapView.onDestroy();
        //在activity执行onDestroy时停止定位
        mLocationClient.stop();
        // The audio player exists only if an audio item was tapped, hence the null check.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Destroying the searcher ends route searching for this screen.
        mRoutePlanSearch.destroy();
    }

    /**
     * Paired with onPause so the map view follows the activity's foreground state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
        mMapView.onResume();
    }

    /**
     * Paired with onResume so the map view stops its foreground work while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * The map view's state is saved with the activity's and given back through mMapView.onCreate
     * on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState),实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

}
