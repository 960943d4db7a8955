/*
 * Process-wide Application object. onCreate stores the instance for getInstance and starts the
 * map, image-loading and RongIM SDKs. When a token is stored, it also asks the backend for the
 * skill and car-series catalogs. Their replies arrive asynchronously, fill the lists in place and
 * send a broadcast each. Screens share the other fields through plain getters and setters.
 */
package com.torviza.seeyou;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torviza.seeyou.ConversationTypes.custommessage.AddFriendAndGroupMessageType;
import com.torviza.seeyou.ConversationTypes.custommessage.AddFriendProvider;
import com.torviza.seeyou.ConversationTypes.custommessage.AddGroupMessageProvider;
import com.torviza.seeyou.ConversationTypes.custommessage.AddGroupMessageType;
import com.torviza.seeyou.ConversationTypes.custommessage.BroadcastNearMessageItemProvider;
import com.torviza.seeyou.ConversationTypes.custommessage.BroadcastNearMessageType;
import com.torviza.seeyou.ConversationTypes.custommessage.CommentPostMessageType;
import com.torviza.seeyou.ConversationTypes.custommessage.ConverdationFootPrintProvider;
import com.torviza.seeyou.ConversationTypes.custommessage.ConverdationFootPrintType;
import com.torviza.seeyou.ConversationTypes.MyIExtensionModule;
import com.torviza.seeyou.ConversationTypes.custommessage.CommentPostMessageItemProvider;
import com.torviza.seeyou.ConversationTypes.custommessage.CustomTopicMessageProvider;
import com.torviza.seeyou.ConversationTypes.custommessage.FileMessageProvider;
import com.torviza.seeyou.ConversationTypes.custommessage.CustomTopicMessageType;
import com.torviza.seeyou.been.Matchfriend;
import com.torviza.seeyou.been.carsikll.ModelsList;
import com.torviza.seeyou.been.carsikll.SkillList;
import com.torviza.seeyou.been.carsikll.Skillitem;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.core.SeeyouRongContext;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.utils.HttpUtils;
import com.torviza.seeyou.view.video.CramerThread;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import org.apache.http.Header;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: keeps the open activities so that one call can close them all, and the state
 * that screens share while the app runs.
 */
public class SensorApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static SensorApplication instance;
	/**
	 * Holds a reference to every added activity until exitActivity clears the list; nothing
	 * removes a single activity when it finishes.
	 */
	private final List<Activity> activities = new LinkedList<Activity>();

	/** Profile background URL of the signed-in user. */
	public String backgroud;
	public String Constellation;
	public String xzimgurl;
	/**
	 * Public and mutable, so any screen can change these lists; nothing here synchronizes access.
	 */
	public List<Matchfriend> friendlist = new ArrayList<Matchfriend>();
	public List<GroupInfo> grouplist = new ArrayList<GroupInfo>();

	private String loginName;
	private String passWord;
	/**
	 * final and 0, so getCv_time_id always returns 0.
	 */
	private final int cv_time_id = 0;
	/**
	 * Null until setMap_cv_time is called.
	 */
	private HashMap<Integer, ContentValues> map_cv_time;
	private boolean gpsRun;
	private long gps_time_sd;
	private String gps_time_tymd;
	private String waitForCar;
	private String systemOrder;
	private String orderId;
	private String CSphone;
	/** The drive recorder's camera thread and its floating view, which outlive the recorder screen. */
	private CramerThread crthread;
	private View ralay;
	/** The technicians' skill and car-series catalogs, filled in place when the backend answers. */
	private final List<Skillitem> skills = new ArrayList<Skillitem>();
	private final List<Skillitem> models = new ArrayList<Skillitem>();
	/**
	 * True from the moment the requests are sent. A CatalogHandler resets it after a bad reply or
	 * a failure, so the next getSkills or getModels asks again.
	 */
	private boolean catalogsAsked;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code run by the SDK set-up below can already call getInstance.
		instance = this;
		SDKInitializer.initialize(this);
		// Universal Image Loader must be initialised before any ImageLoader.getInstance() use;
		// here it gets the default configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		initRong();
		try {
			// the catalogs are asked with the access token, so only a signed-in start loads them here
			if (DBDaoUtils.getHelper(this).getTokenDao().queryBuilder().queryForFirst() != null) {
				loadCatalogs();
			}
		} catch (SQLException e) {
			// A database error is only printed, and the catalogs are then loaded by the first
			// getSkills or getModels call instead.
			e.printStackTrace();
		}
	}

	/** Asks the backend for both catalogs (tech/skillList, tech/modelsList) until they have arrived. */
	private void loadCatalogs() {
		// While requests are pending, or after both catalogs have loaded, a call sends nothing.
		if (catalogsAsked) {
			return;
		}
		// Set before sending, so a call made while the replies are outstanding returns early.
		catalogsAsked = true;
		HttpUtils.getInstance(this);
		HttpUtils.request(this, RequestObjectFactory.skillList(), new CatalogHandler() {
			@Override
			void onCatalog(String info) {
				// The list is cleared and refilled in place, so a list already returned by
				// getSkills shows the new items without another call.
				skills.clear();
				skills.addAll(JSON.parseObject(info, SkillList.class).getSkillList());
				// Receivers of this action tell the catalogs apart by the types extra: "7" after
				// skills, "6" after models.
				sendBroadcast(new Intent("com.torviza.ecd.skillsmodels").putExtra("types", "7"));
			}
		});
		HttpUtils.request(this, RequestObjectFactory.modelsList(), new CatalogHandler() {
			@Override
			void onCatalog(String info) {
				models.clear();
				models.addAll(JSON.parseObject(info, ModelsList.class).getModelsList());
				sendBroadcast(new Intent("com.torviza.ecd.skillsmodels").putExtra("types", "6"));
			}
		});
	}

	/** A catalog reply: a good one goes to onCatalog; any other reply or a failure lets a later call ask again. */
	private abstract class CatalogHandler extends JsonHttpResponseHandler {
		abstract void onCatalog(String info);

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// A good reply needs code 0 and an info object. optInt yields 0 when code is missing,
			// so a reply with only {"info":{...}} also passes. info is handed on as JSON text.
			if (response.optInt("code") == 0 && response.optJSONObject("info") != null) {
				onCatalog(response.optString("info"));
			} else {
				// Resetting the flag affects both catalogs. If skills load but models fail, the
				// next getSkills sends both requests again, and skills is cleared and refilled.
				catalogsAsked = false;
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			// JsonHttpResponseHandler calls this overload when the error body parses as JSON and
			// the String overload otherwise; both reset the flag.
			catalogsAsked = false;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			catalogsAsked = false;
		}
	}

	/** The skill catalog; the first call loads it if the start did not. */
	public List<Skillitem> getSkills() {
		// Returns the live list at once. It is empty until the reply arrives, and the broadcast
		// marks when it has been filled.
		loadCatalogs();
		return skills;
	}

	/** The car-series catalog; the first call loads it if the start did not. */
	public List<Skillitem> getModels() {
		loadCatalogs();
		return models;
	}

	/** 融云：自定义消息及其显示，用户和群组信息 */
	private void initRong() {
		// RongIM must be initialised before message types, templates and providers are registered.
		RongIM.init(this);
		// Only registered message classes can be sent and decoded; RongIM rebuilds each one
		// through its byte[] constructor, keyed by its MessageTag value.
		RongIM.registerMessageType(AddFriendAndGroupMessageType.class);
		RongIM.registerMessageType(AddGroupMessageType.class);
		RongIM.registerMessageType(CommentPostMessageType.class);
		RongIM.registerMessageType(ConverdationFootPrintType.class);
		RongIM.registerMessageType(CustomTopicMessageType.class);
		RongIM.registerMessageType(BroadcastNearMessageType.class);
		RongIM.registerMessageTemplate(new AddFriendProvider(this));
		RongIM.registerMessageTemplate(new AddGroupMessageProvider(this));
		RongIM.registerMessageTemplate(new BroadcastNearMessageItemProvider(this));
		RongIM.registerMessageTemplate(new ConverdationFootPrintProvider(this));
		RongIM.registerMessageTemplate(new FileMessageProvider(this));
		RongIM.registerMessageTemplate(new CommentPostMessageItemProvider(this));
		RongIM.registerMessageTemplate(new CustomTopicMessageProvider(this));
		RongExtensionManager.getInstance().registerExtensionModule(new MyIExtensionModule());
		// SeeyouRongContext is set up before the two providers below, which call its getInstance.
		SeeyouRongContext.init(this);
		// true lets RongIM cache the returned UserInfo, so it need not ask the provider every
		// time.
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String userId) {
				return SeeyouRongContext.getInstance().getUserInfoByUserId(userId);
			}
		}, true);
		RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
			@Override
			public Group getGroupInfo(String groupId) {
				return SeeyouRongContext.getInstance().getGroupInfoByUserId(groupId);
			}
		}, true);
	}

	public static SensorApplication getInstance() {
		return instance;
	}

	/**
	 * Finds this process's name by matching its pid against the running processes. It returns null
	 * if that list is unavailable or has no match.
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}
		return null;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every activity that was added, which closes the app. */
	public void exitActivity() {
		// Activities already finishing are skipped. Clearing afterwards means a second call does
		// nothing until new activities are added.
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public int getCv_time_id() {
		return cv_time_id;
	}

	public HashMap<Integer, ContentValues> getMap_cv_time() {
		return map_cv_time;
	}

	public void setMap_cv_time(HashMap<Integer, ContentValues> map_cv_time) {
		this.map_cv_time = map_cv_time;
	}

	public boolean isGpsRun() {
		return gpsRun;
	}

	public void setGpsRun(boolean gpsRun) {
		this.gpsRun = gpsRun;
	}

	public long getGps_time_sd() {
		return gps_time_sd;
	}

	public void setGps_time_sd(long gps_time_sd) {
		this.gps_time_sd = gps_time_sd;
	}

	public String getGps_time_tymd() {
		return gps_time_tymd;
	}

	public void setGps_time_tymd(String gps_time_tymd) {
		this.gps_time_tymd = gps_time_tymd;
	}

	public String getWaitForCar() {
		return waitForCar;
	}

	public void setWaitForCar(String waitForCar) {
		this.waitForCar = waitForCar;
	}

	public String getSystemOrder() {
		return systemOrder;
	}

	public void setSystemOrder(String systemOrder) {
		this.systemOrder = systemOrder;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCSphone(String CSphone) {
		this.CSphone = CSphone;
	}

	public CramerThread getCrthread() {
		return crthread;
	}

	public void setCrthread(CramerThread crthread) {
		this.crthread = crthread;
	}

	public View getRalay() {
		return ralay;
	}

	public void setRalay(View ralay) {
		this.ralay = ralay;
	}
}
