/*
 * Builds the request descriptors for every backend call the app makes. Each public static method
 * creates a fresh RequestObject and fills in a few fields: url, the isHaveToken and isHaveLoc
 * flags, responseType (the class the reply is read into), requestName (an id taken from the
 * RequestName constants or given as a bare number), and the requestParams key/value pairs. The
 * methods share no state, so they can be called in any order and any number of times, and each
 * call hands back an object of its own. Optional arguments are left out of requestParams when they
 * are empty, null, or equal to -1, depending on the method. Implementing HttpUrl and RequestName
 * lets the constant names be used without a class prefix.
 */
package com.torviza.seeyou.http;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.torviza.seeyou.adapter.manual.ManualInfo;
import com.torviza.seeyou.adapter.manual.ManualInfoDetail;
import com.torviza.seeyou.been.AdvertisingPageInfo;
import com.torviza.seeyou.been.BackgroudPicList;
import com.torviza.seeyou.been.BlackInfo;
import com.torviza.seeyou.been.BoxInfo;
import com.torviza.seeyou.been.CardBagInfo;
import com.torviza.seeyou.been.Constellationimg;
import com.torviza.seeyou.been.ExistPhones;
import com.torviza.seeyou.been.FindSysMsgBean;
import com.torviza.seeyou.been.GambitInfo;
import com.torviza.seeyou.been.LanguageBean;
import com.torviza.seeyou.been.Matchfriend;
import com.torviza.seeyou.been.OccListFir;
import com.torviza.seeyou.been.OilListInfo;
import com.torviza.seeyou.been.PostInfo;
import com.torviza.seeyou.been.RelationInfo;
import com.torviza.seeyou.been.ShareCallbackBean;
import com.torviza.seeyou.been.SystemMessageDetail;
import com.torviza.seeyou.been.SystemMessageInfo;
import com.torviza.seeyou.been.TopicInfo;
import com.torviza.seeyou.been.Trace;
import com.torviza.seeyou.been.Update;
import com.torviza.seeyou.been.accessory.AccessoryFittingInfo;
import com.torviza.seeyou.been.accessory.FristAccessoryInfo;
import com.torviza.seeyou.been.accessory.SecondAccessoryInfo;
import com.torviza.seeyou.been.accessory.ThirdAccessoryInfo;
import com.torviza.seeyou.been.askandanswer.AllQuestionList;
import com.torviza.seeyou.been.askandanswer.MyQuestionList;
import com.torviza.seeyou.been.askandanswer.QuestionDetails;
import com.torviza.seeyou.been.campaign.CampaignetInfo;
import com.torviza.seeyou.been.carsikll.GetTechnicianVerifyMsg;
import com.torviza.seeyou.been.carsikll.ModelsList;
import com.torviza.seeyou.been.carsikll.MyModels;
import com.torviza.seeyou.been.carsikll.MySkills;
import com.torviza.seeyou.been.carsikll.SkillList;
import com.torviza.seeyou.been.circle.BannerInfo;
import com.torviza.seeyou.been.circle.CircleReviewsList;
import com.torviza.seeyou.been.circle.ComplainList;
import com.torviza.seeyou.been.circle.GameInfo;
import com.torviza.seeyou.been.circle.GameInfoList;
import com.torviza.seeyou.been.circle.LbsDetailInfo;
import com.torviza.seeyou.been.circle.LbsRecommendSpotList;
import com.torviza.seeyou.been.circle.LbsSearch;
import com.torviza.seeyou.been.circle.NewPost;
import com.torviza.seeyou.been.circle.PublishList;
import com.torviza.seeyou.been.contact.CommucationItem;
import com.torviza.seeyou.been.contact.NewFriendsList;
import com.torviza.seeyou.been.contact.SearchUserDetail;
import com.torviza.seeyou.been.contact.SearchUserItem;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.been.group.GroupMemberInfo;
import com.torviza.seeyou.been.group.GroupMemberSettingManagerInfo;
import com.torviza.seeyou.been.group.GroupRongInfo;
import com.torviza.seeyou.been.group.RecommendGroupInfo;
import com.torviza.seeyou.been.hometown.Area;
import com.torviza.seeyou.been.hometown.City;
import com.torviza.seeyou.been.hometown.Province;
import com.torviza.seeyou.been.info.PersonInfo;
import com.torviza.seeyou.been.merchant.BindAccountAndBankCardBean;
import com.torviza.seeyou.been.merchant.CashOutBean;
import com.torviza.seeyou.been.merchant.MerchantAuthenticationBean;
import com.torviza.seeyou.been.merchant.MerchantBean;
import com.torviza.seeyou.been.nearby.AllMyPicList;
import com.torviza.seeyou.been.nearby.NearMapViewInfo;
import com.torviza.seeyou.been.nearby.NearbyList;
import com.torviza.seeyou.been.nearby.PhotoInfoList;
import com.torviza.seeyou.been.nearby.UserPhotoList;
import com.torviza.seeyou.been.netcar.EstimateOrderCostInfo;
import com.torviza.seeyou.been.netcar.MarchingOrderInfo;
import com.torviza.seeyou.been.netcar.MyHistoryOrderInfo;
import com.torviza.seeyou.been.netcar.NearbyDriverInfo;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverBaseInfo;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverInfo;
import com.torviza.seeyou.been.netcar.OrderCostInfo;
import com.torviza.seeyou.been.netcar.OrderDetailInfo;
import com.torviza.seeyou.been.netcar.OrderMsgInfo;
import com.torviza.seeyou.been.netcar.OrderRunTrackList;
import com.torviza.seeyou.been.netcar.OrderStatusInfo;
import com.torviza.seeyou.been.netcar.OrderToBePay;
import com.torviza.seeyou.been.netcar.SaveOrderInfo;
import com.torviza.seeyou.been.netcar.driver.CarGetOffInfo;
import com.torviza.seeyou.been.netcar.driver.DriverSettingStateInfo;
import com.torviza.seeyou.been.netcar.driver.NearCarDriverDetailInfo;
import com.torviza.seeyou.been.netcar.driver.OrderInfoList;
import com.torviza.seeyou.been.newCar.CarAlbumTypeInfo;
import com.torviza.seeyou.been.newCar.CarInfoQuery;
import com.torviza.seeyou.been.newCar.CarLoveInfo;
import com.torviza.seeyou.been.newCar.CarModelsTypeInfo;
import com.torviza.seeyou.been.newCar.CarPayConfigureInfo;
import com.torviza.seeyou.been.newCar.CarPictureInfo;
import com.torviza.seeyou.been.newCar.CarPostListInfo;
import com.torviza.seeyou.been.newCar.CarScreenInfo;
import com.torviza.seeyou.been.newCar.CarThemeInfo;
import com.torviza.seeyou.been.newCar.CarVehiclesInfo;
import com.torviza.seeyou.been.newCar.RecommendInfo;
import com.torviza.seeyou.been.newCar.VehicleSeriesListInfo;
import com.torviza.seeyou.been.newCar.buycar.CarChoiceMatchType;
import com.torviza.seeyou.been.newCar.buycar.CarListInfo;
import com.torviza.seeyou.been.newCar.buycar.SaveBuyResultInfo;
import com.torviza.seeyou.been.newCar.buycar.SaveReserverInfo;
import com.torviza.seeyou.been.points.OrderInfo;
import com.torviza.seeyou.been.points.PayResultInfo;
import com.torviza.seeyou.been.points.PointsInfo;
import com.torviza.seeyou.been.points.PointsLogInfo;
import com.torviza.seeyou.been.promote.PromoteInfo;
import com.torviza.seeyou.been.request.car.Car;
import com.torviza.seeyou.been.request.car.CarJyBrandsList;
import com.torviza.seeyou.been.request.car.CarSeriesDetailInfo;
import com.torviza.seeyou.been.request.car.CarSeriesInfo;
import com.torviza.seeyou.been.request.car.CarTypeList;
import com.torviza.seeyou.been.request.car.EntryDetailInfo;
import com.torviza.seeyou.been.request.car.FristEntryInfo;
import com.torviza.seeyou.been.request.car.HotWordInfo;
import com.torviza.seeyou.been.request.car.IllegalCarInfo;
import com.torviza.seeyou.been.request.car.SecondEntryInfo;
import com.torviza.seeyou.been.request.car.ThirdEntryInfo;
import com.torviza.seeyou.been.response.back_password.BackPasswordSendResp;
import com.torviza.seeyou.been.response.login.LoginResp;
import com.torviza.seeyou.been.response.login.RegionResp;
import com.torviza.seeyou.been.response.register.RegisterSendResp;
import com.torviza.seeyou.been.response.register.RegisterSubmitResp;
import com.torviza.seeyou.been.response.rescue.RescueResp;
import com.torviza.seeyou.been.response.technician.TechnicianResp;
import com.torviza.seeyou.been.response.user.UserInfoResp;
import com.torviza.seeyou.been.response.user.User_id;
import com.torviza.seeyou.been.topic.LatesMsgInfo;
import com.torviza.seeyou.been.topic.SystemMsgDetailInfo;
import com.torviza.seeyou.been.topic.TopicListHotInfo;
import com.torviza.seeyou.been.topic.detail.TopicDetailInfo;
import com.torviza.seeyou.been.userdata.UserInfoBean;
import com.torviza.seeyou.been.userdata.UserPhotoWall;
import com.torviza.seeyou.been.wallet.NetsBean;
import com.torviza.seeyou.been.wallet.PaymentCodeBean;
import com.torviza.seeyou.been.wallet.ReceiptCodeBean;
import com.torviza.seeyou.been.wallet.ReceiptSuccessBean;
import com.torviza.seeyou.been.wallet.TradeLogBean;
import com.torviza.seeyou.been.wallet.VipInfoBean;
import com.torviza.seeyou.been.wallet.WalletBean;
import com.torviza.seeyou.been.zanlist.ZanListInfo;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @描述 注释：Object工厂类，需要添加参数的拿我来，写上请求名称（和服务器反复确认别写错了...）
 */
public class RequestObjectFactory implements HttpUrl,RequestName{


	// TODO：工具
	/**
	 * @用途：检查更新
	 */
	public static RequestObject getNewVersion() {
		// No parameters are added. isHaveToken is cleared and the reply is read into Update.
		// requestName is the bare literal 1 rather than a RequestName constant, so searching for
		// constant names will not find this call.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/api/version/getNewVersion.json";
		request.isHaveToken = false;
		request.responseType = Update.class;
		request.requestName = 1;
		return request;
	}

	/**
	 * @用途：广告页
	 */
	public static RequestObject getAdvertisingPage(String userId) {
		// Sends a request with isHaveToken cleared. The reply is read into AdvertisingPageInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/getAdvertisingPage.json";
		request.isHaveToken = false;
		// TextUtils.isEmpty is true for both null and "", so either value gives a request with no
		// parameters at all. The userId key is only present when there is real text to send.
		if (!TextUtils.isEmpty(userId)){
			request.requestParams.put("userId",userId);
		}
		request.responseType = AdvertisingPageInfo.class;
		request.requestName = GETADVERTISINGPAGE;
		return request;
	}

	// TODO:注册登录请求
	/**
	 * @用途：登录请求
	 *       phone	手机号（这里可以是电子邮箱）   validStr	验证码  areaCode  国际区号（会去掉+号）
	 */
	public static RequestObject getLoginRequest(String phone,String validStr,String areaCode) {
		// The arguments are renamed on the way in: phone goes out as loginName and validStr as
		// password. This is the one shape used for both phone and email login, since the server
		// field is generic.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/login.json";
		request.isHaveToken = false;
		request.responseType = LoginResp.class;
		request.requestName = LOGIN;
		request.requestParams.put("loginName", phone);
		request.requestParams.put("password", validStr);
		// Every '+' is removed, not only a leading one. For example, "+65" becomes "65" and "86"
		// stays "86". areaCode must not be null, because replace is called on it directly.
		request.requestParams.put("areaCode", areaCode.replace("+", ""));
		return request;
	}

	/**
	 * @用途：三方登录后绑定手机
	 */
	public static RequestObject getLoginBindPhone(String loginId, String loginType, String nickName,String avatar,String gender,
											 String phone, String validStr, String key) {
		// All eight arguments are copied one-to-one with no emptiness checks, so the caller must
		// supply every value. The reply is read into LoginResp, the same class as the password
		// login.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/loginBindPhone.json";
		request.isHaveToken = false;
		request.responseType = LoginResp.class;
		request.requestName = LOGINBINDPHONE;
		request.requestParams.put("loginId", loginId);
		request.requestParams.put("loginType", loginType);
		request.requestParams.put("nickName", nickName);
		request.requestParams.put("avatar", avatar);
		request.requestParams.put("gender", gender);
		request.requestParams.put("phone", phone);
		request.requestParams.put("validStr", validStr);
		request.requestParams.put("key", key);

		return request;
	}

	/**
	 * @用途：三方登录
	 */
	public static RequestObject getOtherWaysLogin(String id,String type) {
		Log.e("走到这里了吗：","啦啦啦userid："+id+",type:"+type);
		// Sends id and type as given for a third-party login. The token flag is cleared, and the
		// LoginResp reply type matches the other login builders.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/otherWaysLogin.json";
		request.isHaveToken = false;
		request.responseType = LoginResp.class;
		request.requestName = OTHERWAYSLOGIN;
		request.requestParams.put("id", id);
		request.requestParams.put("type", type);
		return request;
	}

	/**
	 * @用途：获取国际区号列表
	 */
	public static RequestObject getRegionRequest() {
		// Has no parameters and the token flag is cleared. The reply is read into RegionResp,
		// which holds the list of area codes.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/getAreaCodeList.json";
		request.isHaveToken = false;
		request.responseType = RegionResp.class;
		request.requestName = REGION;
		return request;
	}
	// 经纬度
	public static RequestObject setUploadLocationRequest(String latStr, String lonStr,
														 String addressStr,String provinceStr,String cityStr,String areaStr) {
		// Posts to the same endpoint as updateCoordinate but adds the address breakdown, and uses
		// requestName UPDATE_GPS so the two kinds of replies can be told apart. All six strings
		// are sent even when null or empty.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateCoordinate.json";
		request.responseType = null;
		request.requestName = UPDATE_GPS;
		request.requestParams.put("lat", latStr);
		request.requestParams.put("lon", lonStr);
		request.requestParams.put("address", addressStr);
		request.requestParams.put("province", provinceStr);
		request.requestParams.put("city", cityStr);
		request.requestParams.put("area", areaStr);
		return request;
	}
	// 一键救援经纬度
	public static RequestObject setUploadLocationSafeRequest(String latStr, String lonStr,
															 String addressStr, String provinceStr, String cityStr, String areaStr) {
		// Takes the same six location fields as setUploadLocationRequest but sends them to the
		// rescue endpoint. It uses the bare literal 105 as requestName and sets no response class.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/rescue/askForRescue.json";
		request.responseType = null;
		request.requestName = 105;
		request.requestParams.put("lat", latStr);
		request.requestParams.put("lon", lonStr);
		request.requestParams.put("address", addressStr);
		request.requestParams.put("province", provinceStr);
		request.requestParams.put("city", cityStr);
		request.requestParams.put("area", areaStr);
		return request;
	}
	/**
	 * @用途：获取用户信息
	 */
	public static RequestObject getUserInfoRequest() {
		// Sets no parameters and does not touch isHaveToken, so the RequestObject default applies.
		// The reply is read into UserInfoResp.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/info.json";
		request.responseType = UserInfoResp.class;
		request.requestName = USER_INFO;
		return request;
	}

	/**
	 * @用途：通过手机号获取用户id
	 */
	public static RequestObject getInfoByPhoneRequest(String phone) {
		// Hits the same endpoint as getInfoByPhone further down but reads the reply into User_id
		// under requestName GETINFOBYPHONE. Pick the builder that matches the model the caller
		// expects.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/getInfoByPhone.json";
		request.responseType = User_id.class;
		request.requestName = GETINFOBYPHONE;
		request.requestParams.put("phone",phone);
		return request;
	}

	/**
	 * @用途：注册发送
	 */
	public static RequestObject getRegisterSendRequest(String phone, String areaCode) {
		// Asks for a registration code. The token flag is cleared and the reply is read into
		// RegisterSendResp.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/register/send.json";
		request.isHaveToken = false;
		request.responseType = RegisterSendResp.class;
		request.requestName = REGISTER_SEND;
		request.requestParams.put("phone", phone);
		// Like the login builder, this strips every '+' ("+1" becomes "1"). A null areaCode throws
		// here.
		request.requestParams.put("areaCode", areaCode.replace("+", ""));
		return request;
	}

	/**
	 * @用途：注册提交
	 */
	public static RequestObject getRegisterSubmitRequest(String phone, String password, String validStr) {
		// The phone number is sent under the key "key", not "phone". That matches the field names
		// used by the back-password submit builder.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/register/submit.json";
		request.isHaveToken = false;
		request.responseType = RegisterSubmitResp.class;
		request.requestName = REGISTER_SUBMIT;
		request.requestParams.put("key", phone);
		request.requestParams.put("password", password);
		request.requestParams.put("validStr", validStr);
		return request;
	}

	/**
	 * @用途：注册提交(邀请码)
	 */
	public static RequestObject getRegisterSubmitCode(String phone, String password, String validStr,String inviteCode) {
		// Shares the endpoint and the REGISTER_SUBMIT id with getRegisterSubmitRequest. With an
		// empty or null inviteCode it produces exactly the same parameters as that method.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/register/submit.json";
		request.isHaveToken = false;
		request.responseType = RegisterSubmitResp.class;
		request.requestName = REGISTER_SUBMIT;
		request.requestParams.put("key", phone);
		request.requestParams.put("password", password);
		request.requestParams.put("validStr", validStr);
		// inviteCode is only attached when TextUtils reports it non-empty, so leaving the box
		// blank does not send an empty code.
		if (!TextUtils.isEmpty(inviteCode)){
			request.requestParams.put("inviteCode", inviteCode);
		}
		return request;
	}

	/**
	 * @用途：找回密码发送
	 */
	public static RequestObject getBackPasswordSendRequest(String phone, String areaCode) {
		// Mirrors getRegisterSendRequest with a different endpoint and requestName. The reply is
		// read into BackPasswordSendResp.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/backPassword/send.json";
		request.isHaveToken = false;
		request.responseType = BackPasswordSendResp.class;
		request.requestName = BACK_PASSWORD_SEND;
		request.requestParams.put("phone", phone);
		// Strips '+' the same way the other send builders do, so the area code format stays the
		// same across login, register and reset.
		request.requestParams.put("areaCode", areaCode.replace("+",""));
		return request;
	}

	/**
	 * @用途：找回密码提交
	 */
	public static RequestObject getBackPasswordSubmitRequest(String phone, String password, String validStr) {
		// No responseType is assigned, so whatever default RequestObject carries is kept. phone is
		// sent as "key" to match getRegisterSubmitRequest.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/backPassword/submit.json";
		request.isHaveToken = false;
		request.requestName = BACK_PASSWORD_SUBMIT;
		request.requestParams.put("key", phone);
		request.requestParams.put("password", password);
		request.requestParams.put("validStr", validStr);
		return request;
	}

	// 绑定手机
	/**
	 * @用途：绑定手机，获取验证码
	 *       phone	手机号    areaCode  国际区号（会去掉+号）
	 */
	public static RequestObject getBindphone(String phone, String areaCode) {
		// Reuses RegisterSendResp as the reply class but sends to a separate endpoint under
		// BINDPHONE. The token flag is cleared and '+' is stripped from areaCode.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/send.json";
		request.isHaveToken = false;
		request.responseType = RegisterSendResp.class;
		request.requestName = BINDPHONE;
		request.requestParams.put("phone", phone);
		request.requestParams.put("areaCode", areaCode.replace("+", ""));
		return request;
	}

	// TODO:添加车辆接口
	/**
	 * @用途：添加车辆
	 */
	public static RequestObject getCarSaveRequest(Car car) {
		// car must be non-null, because its getters are called with no check. carName and carNo
		// are always sent, even when empty.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/car/save.json";
		request.requestName = CAR_SAVE;
		request.responseType = null;
		// 新建时id为空，编辑时才传id
		if (!StringUtils.isEmpty(car.getId())) {
			request.requestParams.put("id", car.getId());
		}
		request.requestParams.put("carName", car.getCarName());
		request.requestParams.put("carNo", car.getCarNo());
		return request;
	}

	public static RequestObject getCarJyBrandsList() {
		// Takes no parameters. The token flag is cleared last; the order of field assignments does
		// not matter because each field is set on its own.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/jy/getJyBrandsList.json";
		request.requestName = CARJYBRANDSLIST;
		request.responseType = CarJyBrandsList.class;
		request.isHaveToken = false;
		return request;
	}

	/**
	 * @用途：车型列表
	 * @参数：ppid	品牌Id
	 */
	public static RequestObject getCarTypeList(String ppid) {
		// ppid is sent as given to fetch the types under one brand. The token flag is cleared, as
		// for the brand list.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/jy/getTypeList.json";
		request.requestName = CARTYPELIST;
		request.responseType = CarTypeList.class;
		request.requestParams.put("ppid", ppid);
		request.isHaveToken = false;
		return request;
	}

	// TODO:智能救援接口

	/**
	 * @用途：智能救援list
	 */
	public static RequestObject getRescueRequest() {
		// Has no parameters and clears the token flag. The reply is read into RescueResp.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/rescue/list.json";
		request.isHaveToken = false;
		request.responseType = RescueResp.class;
		request.requestName = RESCUE;
		return request;
	}
	/**
	 * @用途：同城技师list
	 */
	public static RequestObject getTechnicianRequest() {
		// Same shape as getRescueRequest, with a different endpoint, TechnicianResp and
		// requestName TECHNICIAN.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/technician/list.json";
		request.isHaveToken = false;
		request.responseType = TechnicianResp.class;
		request.requestName = TECHNICIAN;
		return request;
	}

	// TODO:通信接口

	/**
	 * 通信首页列表
	 */
	public static RequestObject getCommucationList() {
		// This no-argument overload and getCommucationList(String) post to one endpoint with one
		// reply class. Only requestName (COMMUCATION here) tells their replies apart.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/getCommucationList.json";
		request.responseType = CommucationItem.class;
		request.requestName = COMMUCATION;
		return request;
	}

	public static RequestObject UpdateRemarkName(String friendId, String remarkName) {
		// Sends friendId and remarkName as given. With no response class, only success or failure
		// of the call matters to the caller.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/updateRemarkName.json";
		request.requestParams.put("friendId", friendId);
		request.requestParams.put("remarkName", remarkName);
		request.responseType = null;
		request.requestName = UPDATEREMARKNAME;
		return request;
	}

	/**
	 * @用途：查询用户列表
	 */
	public static RequestObject getCommucationList(String keywords) {
		// Adds keywords to the shared list endpoint and tags the request COMMUCATIONTWO, so a
		// search reply is not mistaken for the plain list.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/getCommucationList.json";
		request.responseType = CommucationItem.class;
		request.requestName = COMMUCATIONTWO;
		request.requestParams.put("keywords", keywords);
		return request;
	}

	/**
	 * @用途：查询列表
	 */
	public static RequestObject searchUserList(String keywords, int pageNo, int pageSize) {
		// searchUserList and searchUserClickList build identical parameters and reply types. Only
		// requestName differs (SEARCHUSER vs SEARCHCLICKUSER), which lets a receiver handle the
		// two triggers separately.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/searchUserList.json";
		request.responseType = SearchUserItem.class;
		request.requestName = SEARCHUSER;
		request.requestParams.put("keywords", keywords);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		return request;
	}

	/**
	 * @用途：查询列表
	 */
	public static RequestObject searchUserClickList(String keywords, int pageNo, int pageSize) {
		// pageNo and pageSize are added as ints straight from the caller. No bounds checks are
		// made, so 0 or negative values are passed through.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/searchUserList.json";
		request.responseType = SearchUserItem.class;
		request.requestName = SEARCHCLICKUSER;
		request.requestParams.put("keywords", keywords);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		return request;
	}

	/**
	 * @用途：添加好友
	 */
	public static RequestObject applyAddFriends(String id) {
		// Sends only the target id. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/applyAddFriends.json";
		request.responseType = null;
		request.requestName = APPLYADDFRIENDS;
		request.requestParams.put("id", id);
		return request;
	}
	/**
	 * @用途：邀请联系人
	 */
	public static RequestObject sendMsgToMyContactPerson(String phone) {
		// Sends a single phone string. The name suggests it invites a contact; no reply class is
		// set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/invite/sendMsgToMyContactPerson.json";
		request.responseType = null;
		request.requestName = SENDMSGTOMYCONTACTPERSON;
		request.requestParams.put("phone", phone);
		return request;
	}

	/**
	 * @用途：扫码登录
	 */
	public static RequestObject scanningpad( String scanId) {
		// The reply is read as a plain String rather than a model class, so the caller parses any
		// fields itself.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/pad/scan/scanning.json";
		request.responseType = String.class;
		request.requestName = PADSCAN;
		request.requestParams.put("scanId",scanId);
		return request;
	}
	/**
	 * @用途：网页端扫码登录确认，同意为3，拒绝为4
	 */
	public static RequestObject decidepad( String scanId,boolean accept) {
		// Sends scanId together with a numeric status picked from accept.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/pad/scan/decide.json";
		request.responseType = String.class;
		request.requestName = PADDECIDE;
		request.requestParams.put("scanId",scanId);
		// The flag maps to fixed codes: accept == false gives status 4, and accept == true gives
		// status 3.
		if (!accept) {
			request.requestParams.put("status",4);
		}else {
			request.requestParams.put("status",3);
		}

		return request;
	}
	/**
	 * @用途：新朋友申请列表
	 */
	public static RequestObject newFriendsList() {
		// Has no parameters. The reply is read into NewFriendsList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/newFriendsList.json";
		request.responseType = NewFriendsList.class;
		request.requestName = NEWFRIENDSLIST;
		return request;
	}
	/**
	 * @用途：同意添加新朋友申请
	 */
	public static RequestObject addNewFriends(String id) {
		// addNewFriends and refuseNewFriends send the same single id field to different endpoints.
		// They are told apart by requestName.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/addNewFriends.json";
		request.responseType = null;
		request.requestName = ADDNEWFRIENDS;
		request.requestParams.put("id", id);
		return request;
	}

	/**
	 * @用途：拒绝添加新朋友申请
	 */
	public static RequestObject refuseNewFriends(String id) {
		// Same parameter as addNewFriends; only the endpoint and REFUSENEWFRIENDS differ.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/refuseNewFriends.json";
		request.responseType = null;
		request.requestName = REFUSENEWFRIENDS;
		request.requestParams.put("id", id);
		return request;
	}

	/**
	 * @用途：框内清空朋友申请
	 */
	public static RequestObject daleteNewFriendsList() {
		// Sends no id, so the whole pending list is targeted rather than one entry.
		// daleteNewFriends below removes a single entry.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/daleteNewFriendsList.json";
		request.responseType = null;
		request.requestName = DALETENEWFRIENDSLIST;
		return request;
	}
	/**
	 * @用途：框内删除朋友申请
	 */
	public static RequestObject daleteNewFriends(String id) {
		// Sends one id to remove a single entry. It uses a different requestName from the bulk
		// clear above.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/daleteNewFriends.json";
		request.responseType = null;
		request.requestName = DALETENEWFRIENDS;
		request.requestParams.put("id", id);
		return request;
	}
	/**
	 * @用途： 好友名片
	 */
	public static RequestObject searchUserDetail(String id) {
		// searchUserDetail and searchUserDetailbyPhone share one endpoint, reply class and
		// requestName. They differ only in whether the lookup key is sent as id or as phone.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/searchUserDetail.json";
		request.responseType = SearchUserDetail.class;
		request.requestName = SEARCHUSERDETAIL;
		request.requestParams.put("id", id);
		return request;
	}

	/**
	 * @用途： 好友名片
	 */
	public static RequestObject searchUserDetailbyPhone(String phone) {
		// Sends phone instead of id. Replies cannot be told apart from searchUserDetail by
		// requestName.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/searchUserDetail.json";
		request.responseType = SearchUserDetail.class;
		request.requestName = SEARCHUSERDETAIL;
		request.requestParams.put("phone", phone);
		return request;
	}

	// TODO:主页

	/**
	 * @用途：修改用户信息
	 */
	public static RequestObject updateUserInfo(String nickNameStr, String headImgUrlStr, String sexStr, String signatureStr ,String locationShareStr) {
		// Each profile field is added only when StringUtils.isEmpty is false. For example, with
		// only nickNameStr = "Amy" the request carries one parameter. requestName is the literal
		// 103, shared with several other profile builders below.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = 103;

		// Skipping empty values leaves those fields out of the request entirely, rather than
		// sending blanks.
		if (!StringUtils.isEmpty(nickNameStr)) {
			request.requestParams.put("nickName", nickNameStr);
		}
		if (!StringUtils.isEmpty(headImgUrlStr)) {
			request.requestParams.put("headImgUrl", headImgUrlStr);
		}
		if (!StringUtils.isEmpty(sexStr)) {
			request.requestParams.put("sex", sexStr);
		}
		if (!StringUtils.isEmpty(signatureStr)) {
			request.requestParams.put("signature", signatureStr);
		}
		if (!StringUtils.isEmpty(locationShareStr)) {
			request.requestParams.put("locationShare", locationShareStr);
		}
		return request;
	}

	/**
	 * @用途：修改用户信息职业
	 */
	public static RequestObject updateUserocc(String occ) {
		// The argument is sent under occSecond. It shares the profile endpoint and the literal id
		// 103 with updateUserInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = 103;
		request.requestParams.put("occSecond", occ);
		return request;
	}

	/**
	 * @用途：修改用户信息背景图
	 */
	public static RequestObject updateUserbackgroud(String backGroundUrl) {
		// Sends a single backGroundUrl to the profile endpoint under the shared literal 103.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = 103;
		request.requestParams.put("backGroundUrl", backGroundUrl);
		return request;
	}
	/**
	 * @用途：修改用户信息背景图2
	 */
	public static RequestObject updateUserbackgroudImg(String imgUrl) {
		// Unlike updateUserbackgroud, this posts imgUrl to a dedicated background-image endpoint.
		// It still reuses the literal 103.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserBackGroundImg.json";
		request.responseType = null;
		request.requestName = 103;
		request.requestParams.put("imgUrl", imgUrl);
		return request;
	}
	/**
	 * @用途：修改用户信息姓名
	 */
	public static RequestObject updateUserName(String nickName) {
		// Hits the profile endpoint with just nickName. It uses the named UPDATEUSERNAME rather
		// than 103, so its reply can be told apart from the other profile updates.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = UPDATEUSERNAME;
		request.requestParams.put("nickName", nickName);
		return request;
	}
	/**
	 * @用途：修改用户信息学校
	 */
	public static RequestObject updateschool(String schoolName) {
		// Sends schoolName alone with the shared literal 103.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = 103;
		request.requestParams.put("schoolName", schoolName);
		return request;
	}
	/**
	 * @用途：修改用户信息原籍
	 */
	public static RequestObject updatehome(String htprovince,String htcity) {
		// Both hometown values are always sent, even when empty, so the pair stays together on the
		// server.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = 103;
		request.requestParams.put("htprovince", htprovince);
		request.requestParams.put("htcity", htcity);
		return request;
	}

	/**
	 * @用途：修改用户头像
	 */
	public static RequestObject updateUserHeadImgUrl(String headImgUrl) {
		// Sends only headImgUrl, under its own requestName UPDATEUSERHEADIMGURL.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = UPDATEUSERHEADIMGURL;
		request.requestParams.put("headImgUrl", headImgUrl);
		return request;
	}
	//删除好友
	public static RequestObject deleteFriend(String friendId){
		// Sends only friendId. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/communication/deleteFriend.json";
		request.responseType = null;
		request.requestName = DELETEFRIEND;
		request.requestParams.put("friendId", friendId);
		return request;
	}
	// TODO:集锦
	/**
	 * @用途：提问题
	 */
	public static RequestObject saveQuestion(String brandModel, String title, String answerDesc) {
		// All three question fields are sent as given, with no emptiness checks.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/saveQuestion.json";
		request.responseType = null;
		request.requestName = SAVEQUESTION;
		request.requestParams.put("brandModel", brandModel);
		request.requestParams.put("title", title);
		request.requestParams.put("answerDesc", answerDesc);
		return request;
	}
	/**
	 * @用途：回答提问
	 */
	public static RequestObject answerQuestion(String content, String questionID) {
		// content and questionID are sent together. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/answerQuestion.json";
		request.responseType = null;
		request.requestName = ANSWERQUESTION;
		request.requestParams.put("content", content);
		request.requestParams.put("questionID", questionID);
		return request;
	}
	/**
	 * @用途：问题详情
	 */
	public static RequestObject questionDetails(String questionID) {
		// Sends questionID. The reply is read into QuestionDetails.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/questionDetails.json";
		request.responseType = QuestionDetails.class;
		request.requestName = QUESTIONDETAILS;
		request.requestParams.put("questionID", questionID);
		return request;
	}
	/**
	 * @用途：把回答设为最佳
	 */
	public static RequestObject bestAnswer(String answerID) {
		// Sends answerID to mark one answer. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/bestAnswer.json";
		request.responseType = null;
		request.requestName = BESTANSWER;
		request.requestParams.put("answerID", answerID);
		return request;
	}
	/**
	 * @用途：点赞
	 */
	public static RequestObject zanAnswer(String answerID) {
		// zanAnswer and zanCancel send the same answerID field to opposite endpoints. Their
		// requestNames differ.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/zanAnswer.json";
		request.responseType = null;
		request.requestName = ZANANSWER;
		request.requestParams.put("answerID", answerID);
		return request;
	}
	/**
	 * @用途：点赞取消
	 */
	public static RequestObject zanCancel(String answerID) {
		// Mirror of zanAnswer. Only the endpoint and ZANCANCEL change.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/zanCancel.json";
		request.responseType = null;
		request.requestName = ZANCANCEL;
		request.requestParams.put("answerID", answerID);
		return request;
	}
	/**
	 * @用途：我的集锦
	 */
	public static RequestObject myQuestion(String pageNo) {
		// pageNo is a String here while pageSize is fixed at the int 10. Callers control only the
		// page index; for example, pageNo "2" asks for items 11 to 20 if the server pages from 1.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/myQuestion.json";
		request.responseType = MyQuestionList.class;
		request.requestName = MYQUESTION;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", 10);
		return request;
	}
	/**
	 * @用途：全部集锦
	 */
	public static RequestObject allQuestion(String pageNo) {
		// Same fixed page size of 10 as myQuestion, read into AllQuestionList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/allQuestion.json";
		request.responseType = AllQuestionList.class;
		request.requestName = ALLQUESTION;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", 10);
		return request;
	}
	/**
	 * @搜索全部集锦
	 */
	public static RequestObject allQuestionSearch(String title,String pageNo) {
		// Shares its endpoint and reply class with allQuestion. It adds title and tags the request
		// SEARCHQUESTION, so search results and the plain list are handled separately.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/faq/allQuestion.json";
		request.responseType = AllQuestionList.class;
		request.requestName = SEARCHQUESTION;
		request.requestParams.put("title",title);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", 10);
		return request;
	}

	// TODO:技师接口
	/**
	 * @用途：技师技能列表
	 */
	public static RequestObject skillList() {
		// isHaveLoc is cleared for this and the other technician list calls. No parameters are
		// sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/skillList.json";
		request.isHaveLoc = false;
		request.responseType = SkillList.class;
		request.requestName = SKILLLIST;
		return request;
	}
	/**
	 * @用途：擅长车系列表
	 */
	public static RequestObject modelsList() {
		// Same setup as skillList, read into ModelsList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/modelsList.json";
		request.isHaveLoc = false;
		request.responseType = ModelsList.class;
		request.requestName = MODELSLIST;
		return request;
	}
	/**
	 * @用途：我的车系列表
	 */
	public static RequestObject myModels() {
		// Returns the current user's models list with isHaveLoc cleared.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/myModels.json";
		request.isHaveLoc = false;
		request.responseType = MyModels.class;
		request.requestName = MYMODELS;
		return request;
	}
	/**
	 * @用途：我的技能列表
	 */
	public static RequestObject mySkill() {
		// Returns the current user's skills with isHaveLoc cleared.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/mySkill.json";
		request.isHaveLoc = false;
		request.responseType = MySkills.class;
		request.requestName = MYSKILL;
		return request;
	}
	/**
	 * @用途：更新我的擅长车系列表
	 * 擅长车系列表  modelsID擅长车系列表id
	 */
	public static RequestObject updateMyModels(String mySkillList) {
		// The argument is named mySkillList but is sent under modelsID. The caller passes the id
		// list as one pre-joined string.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/updateMyModels.json";
		request.isHaveLoc = false;
		request.responseType = null;
		request.requestParams.put("modelsID",mySkillList);
		request.requestName = UPDATEMYMODELS;
		return request;
	}
	/**
	 * @用途：修改我的技能列表
	 * 技能列表 skillID 技能列表id
	 */
	public static RequestObject updateMySkill(String mySkillList) {
		// Sends the pre-joined id string under skillID. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/updateMySkill.json";
		request.isHaveLoc = false;
		request.responseType = null;
		request.requestParams.put("skillID",mySkillList);
		request.requestName = UPDATEMYSKILL;
		return request;
	}
	/**
	 * @用途：申请技师职位
	 * @param phone 手机号
	 */
	public static RequestObject setRecommendPosition(String phone, String newsId) {
		// states is always the string "0". Only phone and newsId vary between calls.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/recommendPosition.json";
		request.responseType = null;
		request.requestName = RECOMMENDPOSITION;
		request.requestParams.put("phone", phone);
		request.requestParams.put("states", "0");
		request.requestParams.put("newsId", newsId);
		return request;
	}

	/**
	 * @用途：获取邀请码验证
	 * @param codeNum 邀请码
	 */
	public static RequestObject getInviteCodeValidation(String codeNum) {
		// Sends codeNum as given. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/techFirstWay.json";
		request.responseType = null;
		request.requestName = INVITECODEVALIDATION;
		request.requestParams.put("codeNum", codeNum);
		return request;
	}
	/**
	 * @用途：好友协助验证
	 * @param phones 好友号码
	 */
	public static RequestObject getFriendHelpVerification(String phones) {
		// phones is one string, so several numbers must be joined by the caller before this call.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/techSecondWay.json";
		request.responseType = null;
		request.requestName = FRIENDHELPVERIFICATION;
		request.requestParams.put("phones", phones);
		return request;
	}
	/**
	 * @用途：查看技师认证消息
	 */
	public static RequestObject getTechnicianVerifyMsg() {
		// Has no parameters. The reply is read into GetTechnicianVerifyMsg.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/pushNewsList.json";
		request.responseType = GetTechnicianVerifyMsg.class;
		request.requestName = GETTECHNICIANVERIFYMSG;
		return request;
	}
	/**
	 * @用途：删除技师消息
	 */
	public static RequestObject DeleteTechnicianVerifyMsg() {
		// Has no parameters, so it targets the whole message list. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/tech/delNewsList.json";
		request.responseType = null;
		request.requestName = DELETETECHNICIANVERIFYMSG;
		return request;
	}

	// TODO:附近的人

	/**
	 * @方法说明：更新经纬度
	 */
	public static RequestObject updateCoordinate(String lon, String lat) {
		// Uses the same endpoint as setUploadLocationRequest but sends only lon and lat, under
		// UPDATECOORDINATE. Note the argument order: lon comes first here.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateCoordinate.json";
		request.responseType = null;
		request.requestName = UPDATECOORDINATE;
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		return request;
	}

	/**
	 * @方法说明：查看附近的人
	 */
	public static RequestObject nearbyUser(String sex, String lon, String lat, int pageno, int pagesize) {
		// sex, lon and lat are strings, and paging comes from the two ints. Everything is sent
		// even when empty.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/nearbyUser.json";
		request.responseType = NearbyList.class;
		request.requestName = NEARBYUSER;
		request.requestParams.put("sex", sex);
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		request.requestParams.put("pageNo", pageno);
		request.requestParams.put("pageSize", pagesize);
		return request;
	}

	// TODO:个人信息模块
	// 修改性别
	public static RequestObject ModifMale(int sex) {
		// sex goes out as an int, unlike the String sex used by updateUserInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = MODIFYMALE;
		request.requestParams.put("sex", sex);
		return request;
	}

	// 生日星座
	public static RequestObject UserBirthday(String birthday, String constellation) {
		// birthday is sent under the key dateTime, together with the constellation string.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = MYDATE;
		request.requestParams.put("dateTime", birthday);
		request.requestParams.put("constellation", constellation);
		return request;
	}

	// 情感状态
	public static RequestObject UserLove(String love) {
		// love is sent under emotion. requestName is the bare literal 112.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateUserInfo.json";
		request.responseType = null;
		request.requestName = 112;
		request.requestParams.put("emotion", love);
		return request;
	}

	/**
	 * @用途：图片列表
	 */
	public static RequestObject OwnerPhotoList() {
		// Has no parameters. The reply is read into AllMyPicList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/ownerPhotoList.json";
		request.responseType = AllMyPicList.class;
		request.requestName = ALL_MY_PIC;
		return request;
	}

	/**
	 * @用途：上传图片
	 */
	public static RequestObject savePhotoInfo(String photoTitle, String photoUrls) {
		// photoUrls is a single string, so several URLs must be joined before the call.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/savePhotoInfo.json";
		request.responseType = null;
		request.requestName = SAVEPHOTOINFO;
		request.requestParams.put("photoTitle", photoTitle);
		request.requestParams.put("photoUrls", photoUrls);
		return request;
	}

	/**
	 * @用途：举报发图片
	 */
	public static RequestObject ComplainPerson(String userId, String photoUrls) {
		// Posts to the same endpoint as savePhotoInfo, carrying photoUrls under the literal
		// requestName 400.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/savePhotoInfo.json";
		request.responseType = null;
		request.requestName = 400;
		request.requestParams.put("photoUrls", photoUrls);
		return request;
	}


	/**
	 * @用途：删除相册
	 */
	public static RequestObject delPhotoInfo(String photoId) {
		// photoId is sent as photoInfoId, which targets a whole album rather than one photo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/delPhotoInfo.json";
		request.responseType = null;
		request.requestName = DELPHOTOINFO;
		request.requestParams.put("photoInfoId", photoId);
		return request;
	}
	/**
	 * @用途：删除照片
	 */
	public static RequestObject delPhotoDetail(String photoId) {
		// photoId is sent as photoDetailID, which targets a single photo. requestName is the
		// literal 402.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/delPhotoDetail.json";
		request.responseType = null;
		request.requestName = 402;
		request.requestParams.put("photoDetailID", photoId);
		return request;
	}
	/**
	 * @用途：点赞
	 */
	public static RequestObject zanPhoto(String photoId) {
		// zanPhoto and cancelPhoto both send photoDetailID. They differ in endpoint and
		// requestName.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/zanPhoto.json";
		request.responseType = null;
		request.requestName = ZANPHOTO;
		request.requestParams.put("photoDetailID", photoId);
		return request;
	}
	/**
	 * @用途：取消点赞
	 */
	public static RequestObject cancelPhoto(String photoId) {
		// Mirror of zanPhoto.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/cancelPhoto.json";
		request.responseType = null;
		request.requestName = CANCELPHOTO;
		request.requestParams.put("photoDetailID", photoId);
		return request;
	}
	/**
	 * @用途：朋友圈消息
	 */
	public static RequestObject photoInfo() {
		// Has no parameters. The reply is read into PhotoInfoList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/photoInfo.json";
		request.responseType = PhotoInfoList.class;
		request.requestName = PHOTOINFO;
		return request;
	}
	/**
	 * @用途：个人朋友圈列表
	 */
	public static RequestObject userPhotoList(String userId) {
		// userPhotoList and userPhotoListbyPhone share the endpoint, reply class and
		// USERPHOTOLIST. They differ only in the lookup key sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/userPhotoList.json";
		request.responseType = UserPhotoList.class;
		request.requestName = USERPHOTOLIST;
		request.requestParams.put("userId",userId);
		return request;
	}
	/**
	 * @用途：个人朋友圈列表
	 */
	public static RequestObject userPhotoListbyPhone(String phone) {
		// Same as userPhotoList, but keyed by phone.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/photo/userPhotoList.json";
		request.responseType = UserPhotoList.class;
		request.requestName = USERPHOTOLIST;
		request.requestParams.put("phone",phone);
		return request;
	}
	/**
	 * @用途：添加新朋友转查看信息
	 */
	public static RequestObject getInfoOther(String phone) {
		// Looks a user up by phone. The reply is read into RelationInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/getInfoOther.json";
		request.responseType = RelationInfo.class;
		request.requestName = GETINFOOTHER;
		request.requestParams.put("phone",phone);
		return request;
	}
	/**
	 * @用途：查询已注册的手机号
	 */
	public static RequestObject existPhones(String phones) {
		// phones is one string carrying the numbers to check. The reply is read into ExistPhones.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/existPhones.json";
		request.responseType = ExistPhones.class;
		request.requestName = EXISTPHONES;
		request.requestParams.put("phones",phones);
		return request;
	}

	// TODO:在线客服
	/**
	 * @用途：发送消息
	 */
	public static RequestObject savechatwithcs(String sendPhone,String receivePhone,String content) {
		// type is always the int 2. Sender, receiver and content come from the caller.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/onlinechat/chatSave.json";
		request.responseType = null;
		request.requestName = SAVECHATWITHCS;
		request.requestParams.put("sendPhone",sendPhone);
		request.requestParams.put("type",2);
		request.requestParams.put("receivePhone",receivePhone);
		request.requestParams.put("content",content);
		return request;
	}
	/**
	 * @用途：获取可用客服号码
	 */
	public static RequestObject getCSphone() {
		// Has no parameters. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/admin/user/getAvliableServicer.json";
		request.responseType = String.class;
		request.requestName = GETCSPHONE;
		return request;
	}

	// TODO:话题模块

	/**
	 * 发布话题
	 */
	public static RequestObject newPosts(NewPost newPost) {
		// newPost must be non-null because its fields are read directly. isHaveLoc is set to true
		// for this builder.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/newPosts.json";
		request.isHaveLoc = true;
		request.responseType = null;
		request.requestName = NEWPOSTS;
		request.requestParams.put("gambitId", newPost.gambitId);
		request.requestParams.put("title", newPost.title);
		request.requestParams.put("visibility", newPost.visibility);
		request.requestParams.put("photoUrl", newPost.photoUrl);
		// text is added with requestParams.add, while every other field here uses put.
		request.requestParams.add("text", newPost.text);

		// addr is left out when null, but an empty string is still sent.
		if (newPost.addr != null) {
			request.requestParams.put("addr", newPost.addr);
		}

		return request;
	}
	public static RequestObject getCanPublishList() {
		// Has no parameters. The reply is read into PublishList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/gambitSeeYou/getCanPublishList.json";
		request.responseType = PublishList.class;
		request.requestName = GETPUBLICLIST;
		return request;
	}
	/**
	 * @用途：获取话题详情
	 */
	public static RequestObject getinfoPosts(String postsId, String type) {
		// postsId is always sent. type is added only when non-empty.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getPostDetail.json";
		request.responseType = TopicDetailInfo.class;
		request.requestName = GETINFOPOST;
		request.requestParams.put("postsId", postsId);
		if (!TextUtils.isEmpty(type)){
			request.requestParams.put("type", type);
		}
		return request;
	}
	/**
	 * @用途：分享话题详情
	 */
	public static RequestObject shareHtml(String postsId) {
		// shareHtml and shareHtmlfortext hit the same endpoint with the same circleId field. Only
		// requestName (SHAREHTML vs SHAREHTMLTEXT) lets the reply be routed to the right handler.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/parseHtml/shareHtmlForSee.json";
		request.responseType = String.class;
		request.requestName = SHAREHTML;
		request.requestParams.put("circleId", postsId);
		return request;
	}
	/**
	 * @用途：分享话题详情
	 */
	public static RequestObject shareHtmlfortext(String circleId) {
		// Identical to shareHtml apart from requestName.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/parseHtml/shareHtmlForSee.json";
		request.responseType = String.class;
		request.requestName = SHAREHTMLTEXT;
		request.requestParams.put("circleId", circleId);
		return request;
	}
	/**
	 * @用途：添加浏览量
	 */
	public static RequestObject addBrowse(String postsId) {
		// Sends postsId. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/addBrowse.json";
		request.responseType = null;
		request.requestName = ADDBROWSE;
		request.requestParams.put("postsId", postsId);
		return request;
	}

	/**
	 * @用途：获取游戏信息
	 */
	public static RequestObject getGameInfo(String gameId) {
		// Sends gameId. The reply is read into GameInfoList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getGame.json";
		request.responseType = GameInfoList.class;
		request.requestName = GETGAMEINFO;
		request.requestParams.put("gameId", gameId);
		return request;
	}

	/**
	 * @用途：获取首页话题菜单列表
	 */
	public static RequestObject getAllList() {
		// isHaveToken is set to true here explicitly. No parameters are sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/gambitSeeYou/getHomePageMenuList.json";
		request.isHaveToken = true;
		request.responseType = TopicInfo.class;
		request.requestName = GETALLLIST;
		return request;
	}

	/**
	 * @用途：获取热门话题分类
	 */
	public static RequestObject findListByGambit( String gambitId,int pageNo, int pageSize) {
		// Sends gambitId plus paging. The reply is read into TopicListHotInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findHotListByPlate.json";
		request.requestParams.put("gambitId", gambitId);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = TopicListHotInfo.class;
		request.requestName = FINDLISTBYGAMBIT;
		return request;
	}

	/**
	 * @用途：查找话题分类--话题详情
	 */
	public static RequestObject searchListByNameOfGambit(String gambitId, int pageNo, int pageSize, String circleName) {
		// Reuses the FINDLISTBYGAMBIT id from findListByGambit, but posts to a different endpoint
		// and reads into PostInfo. The requestName alone does not reveal which reply class
		// arrived.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findListByGambit.json";
		request.requestParams.put("gambitId", gambitId);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("circleName", circleName);
		request.responseType = PostInfo.class;
		request.requestName = FINDLISTBYGAMBIT;
		return request;
	}

	/**
	 * 获取列表--朋友圈
	 */
	public static RequestObject getPrensentUserAvliablePosts(int pageNo, int pageSize) {
		// Only paging is sent. The reply is read into TopicListHotInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findFriendsPostList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = TopicListHotInfo.class;
		request.requestName = GETPRENSENTUSERAVLIABLEPOSTS;
		return request;
	}

	/**
	 * @用途：获取圈子列表
	 */
	public static RequestObject getCircleList(int pageNo, int pageSize, String userId) {
		// getCircleList and searchCircleList share the endpoint, reply class and CIRCLEFRIEND. The
		// search version adds circleName.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getCircleList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("userId", userId);
		request.responseType = PostInfo.class;
		request.requestName = CIRCLEFRIEND;
		return request;
	}

	/**
	 * @用途：搜索圈子列表
	 */
	public static RequestObject searchCircleList(int pageNo, int pageSize, String userId, String circleName) {
		// Same as getCircleList with circleName added. The order of the put calls does not matter.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getCircleList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("circleName", circleName);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("userId", userId);
		request.responseType = PostInfo.class;
		request.requestName = CIRCLEFRIEND;
		return request;
	}

	/**
	 * @用途：用户收藏的话题列表
	 */
	public static RequestObject getCircleUserLikeList(String userId) {
		// Sends userId. The reply is read into GambitInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/gambit/getUserList.json";
		request.requestParams.put("userId", userId);
		request.responseType = GambitInfo.class;
		request.requestName = CIRCLEFRIENDLIKELIST;
		return request;
	}

	/**
	 * @用途：热门帖子列表
	 */
	public static RequestObject getSystemPromotionPosts(int pageNo, int pageSize) {
		// Sends paging only, under GETSYSTEMPROMOTIONPOSTS.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findHotList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = TopicListHotInfo.class;
		request.requestName = GETSYSTEMPROMOTIONPOSTS;
		return request;
	}
	/**
	 * @用途：搜索热门帖子列表
	 */
	public static RequestObject getSystemPromotionPostsSearch(int pageNo, int pageSize,String title) {
		// Adds title to the hot-list endpoint and uses the literal 623. findItPostLists uses the
		// same literal.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findHotList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("title", title);
		request.responseType = TopicListHotInfo.class;
		request.requestName = 623;
		return request;
	}

	/**
	 * @用途：获取附近的话题
	 */
	public static RequestObject getNearByPosts(int pageNo, int pageSize) {
		// Sends paging only. The reply is read into PostInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getNearbyPosts.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = PostInfo.class;
		request.requestName = GETNEARBYPOSTS;
		return request;
	}
	/**
	 * @Description: 热词列表
	 */
	public static RequestObject hotWordList() {
		// Has no parameters. The reply is read into HotWordInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/entry/hotWordList.json";
		request.responseType = HotWordInfo.class;
		request.requestName = HOTWORDLIST;
		return request;
	}

	/**
	 * @Description: 一级条目列表
	 */
	public static RequestObject findFirstList() {
		// Builds the top level of the entry tree. findSecondList then takes one of these ids as
		// entryFirstId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/entry/findFirstList.json";
		request.responseType = FristEntryInfo.class;
		request.requestName = FINDFIRSTLIST;
		return request;
	}

	/**
	 * @Description: 二级条目列表
	 */
	public static RequestObject findSecondList(String entryFirstId) {
		// entryFirstId picks a parent. Its results supply entrySecondId for listBySecond.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/entry/findSecondList.json";
		request.responseType = SecondEntryInfo.class;
		request.requestParams.put("entryFirstId", entryFirstId);
		request.requestName = FINDSECONDLIST;
		return request;
	}

	/**
	 * @Description: 条目查询
	 */
	public static RequestObject listBySecond(String entrySecondId) {
		// This is the third level of the tree. The reply is read into ThirdEntryInfo, like
		// entryList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/entry/listBySecond.json";
		request.responseType = ThirdEntryInfo.class;
		request.requestParams.put("entrySecondId", entrySecondId);
		request.requestName = LISTBYSECOND;
		return request;
	}

	/**
	 * @Description: 获取条目详情
	 */
	public static RequestObject getEntryDetail(String entryId) {
		// Sends one entryId. The reply is read into EntryDetailInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/entry/getEntryDetail.json";
		request.responseType = EntryDetailInfo.class;
		request.requestParams.put("entryId", entryId);
		request.requestName = GETENTRYDETAIL;
		return request;
	}

	/**
	 * @Description: 查询条目列表
	 */
	public static RequestObject entryList(String entryName, int pageNo, int pagzeSize) {
		// The parameter name pagzeSize is sent under the key pageSize. The reply reuses
		// ThirdEntryInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/entry/entryList.json";
		request.responseType = ThirdEntryInfo.class;
		request.requestParams.put("entryName", entryName);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pagzeSize);
		request.requestName = ENTRYLIST;
		return request;
	}

	/**
	 * @Description: 添加车辆违章
	 */
	public static RequestObject insert(String carNUmber, String frameNumber,
									   String brandsName, String pictureUrl) {
		// carNUmber is sent as carNo and frameNumber as frameNo. All four fields are always sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/illegal/insert.json";
		request.responseType = null;
		request.requestParams.put("carNo", carNUmber);
		request.requestParams.put("frameNo", frameNumber);
		request.requestParams.put("brandsName", brandsName);
		request.requestParams.put("pictureUrl", pictureUrl);
		request.requestName = INSERT;
		return request;
	}

	/**
	 * @Description: 查询违章列表
	 */
	public static RequestObject findList() {
		// Has no parameters. The reply is read into IllegalCarInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/illegal/findList.json";
		request.responseType = IllegalCarInfo.class;
		request.requestName = FINDLIST;
		return request;
	}

	/**
	 * @Description: 删除违章信息
	 */
	public static RequestObject delete(String illegalId) {
		// Sends one illegalId. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/illegal/delete.json";
		request.responseType = null;
		request.requestParams.put("illegalId", illegalId);
		request.requestName = DELETE;
		return request;
	}

	/**
	 * @Description: 查品牌
	 */
	public static RequestObject getBrandsList() {
		// Reuses CarJyBrandsList as the reply class, like getCarJyBrandsList, but sends to a
		// different endpoint.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getBrandsList.json";
		request.responseType = CarJyBrandsList.class;
		request.requestName = GETBRANDSLIST;
		return request;
	}

	/**
	 * @Description:  查车系
	 */
	public static RequestObject getModelsList(String ppid) {
		// Reuses CarTypeList with the ppid key, and sets isHaveToken to true explicitly, unlike
		// getCarTypeList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getModelsList.json";
		request.requestName = GETMODELSLIST;
		request.responseType = CarTypeList.class;
		request.requestParams.put("ppid", ppid);
		request.isHaveToken = true;
		return request;
	}

	/**
	 * @Description: 查车型
	 */
	public static RequestObject getTypeList(String modelsId) {
		// modelsId is sent as given. The reply is read into CarSeriesInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getTypeList.json";
		request.requestName = GETTYPELIST;
		request.responseType = CarSeriesInfo.class;
		request.requestParams.put("modelsId", modelsId);
		request.isHaveToken = true;
		return request;
	}

	/**
	 * @Description: 查车型详细
	 */
	public static RequestObject getTypeDetailList(String modelsId) {
		// Sends the same modelsId as getTypeList to a second endpoint. The reply is read into
		// CarSeriesDetailInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getTypeListTwo.json";
		request.requestName = GETTYPEDETAILLIST;
		request.responseType = CarSeriesDetailInfo.class;
		request.requestParams.put("modelsId", modelsId);
		request.isHaveToken = true;
		return request;
	}

	/**
	 * @Description: 查一级配件表
	 */
	public static RequestObject getAccessoryListOne(String modelsId) {
		// The argument named modelsId is sent under speciesId, the key the later parts calls also
		// use.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getListOne.json";
		request.requestName = GETACCESSORYLISTONE;
		request.responseType = FristAccessoryInfo.class;
		request.requestParams.put("speciesId", modelsId);
		request.isHaveToken = true;
		return request;
	}

	/**
	 * @Description: 查二级配件表
	 */
	public static RequestObject getAccessoryListTwo(String modelsId, String fittingfirId) {
		// Sends speciesId plus fittingfirId, which is picked from the first-level parts list.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getListTwo.json";
		request.requestName = GETACCESSORYLISTTWO;
		request.responseType = SecondAccessoryInfo.class;
		request.requestParams.put("speciesId", modelsId);
		request.requestParams.put("fittingfirId", fittingfirId);
		request.isHaveToken = true;
		return request;
	}

	/**
	 * @Description: 查三级配件表
	 */
	public static RequestObject getAccessoryListThree(String modelsId, String fittingsecId) {
		// Sends speciesId plus fittingsecId, which is picked from the second-level parts list.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getListThree.json";
		request.requestName = GETACCESSORYLISTTHREE;
		request.responseType = ThirdAccessoryInfo.class;
		request.requestParams.put("speciesId", modelsId);
		request.requestParams.put("fittingsecId", fittingsecId);
		request.isHaveToken = true;
		return request;
	}

	/**
	 * @Description: 查配件详细
	 */
	public static RequestObject getListFitting(int pageNo, int pageSize, String speciesId, String fittingsecId, String level) {
		// fittingsecId is sent under lastFittingId, and level is added next to it.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getListFitting.json";
		request.requestName = GETLISTFITTING;
		request.responseType = AccessoryFittingInfo.class;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("speciesId", speciesId);
		request.requestParams.put("lastFittingId", fittingsecId);
		request.requestParams.put("level", level);
		request.isHaveToken = true;
		return request;
	}

	/**
	 * @Description: 查最小配件
	 */
	public static RequestObject searchFitting(int pageNo, int pageSize, String speciesId, String ljmc) {
		// ljmc is sent as given, together with speciesId and paging. The reply is read into
		// AccessoryFittingInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/searcFitting.json";
		request.requestName = SEARCHFITTING;
		request.responseType = AccessoryFittingInfo.class;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("speciesId", speciesId);
		request.requestParams.put("ljmc", ljmc);
		request.isHaveToken = true;
		return request;
	}

	/**
	 * @Description: 获取配件详细
	 */
	public static RequestObject getFitting(String speciesId, String cxljid, String brand,
										   String carSeries, String carModel, String carModelType) {
		// All six identifiers are always sent. The reply comes back as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/autoParts/getPartDetailForSeeYou.json";
		request.requestName = GETFITTING;
		request.responseType = String.class;
		request.requestParams.put("speciesId", speciesId);
		request.requestParams.put("cxljid", cxljid);
		request.requestParams.put("brand", brand);
		request.requestParams.put("carSeries", carSeries);
		request.requestParams.put("carModel", carModel);
		request.requestParams.put("carModelType", carModelType);
		request.isHaveToken = true;
		return request;
	}

	/***
	 * @Description: 查询说明书
	 */
	public static RequestObject findManualList(int pageNo, int pageSize,
											   String modelName, String brandsName) {
		// Sends paging with modelName and brandsName. The reply is read into ManualInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/manual/findList.json";
		request.requestName = FINDMANUALLIST;
		request.responseType = ManualInfo.class;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("modelName", modelName);
		request.requestParams.put("brandsName", brandsName);
		request.isHaveToken = true;
		return request;
	}

	public static RequestObject findManualListAll() {
		// Has no parameters. The reply is read into ManualInfoDetail.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/manual/findListAll.json";
		request.requestName = FINDMANUALLISTALL;
		request.responseType = ManualInfoDetail.class;
		request.isHaveToken = true;
		return request;
	}


	// TODO:朋友圈相关内容
	// 删除朋友圈内容
	public static RequestObject deletecicle(String id) {
		// Sends one id. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/delete.json";
		request.responseType = null;
		request.requestParams.put("id", id);
		request.requestName = DELETECIRCLE;
		return request;
	}

	/**
	 * @用途：评论朋友圈
	 */
	public static RequestObject ciclecommentItem(String circleId, String reviewsDesc) {
		// Sends circleId and reviewsDesc under the literal 597. addComment posts to a separate
		// endpoint.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/comment.json";
		request.responseType = null;
		request.requestParams.put("circleId", circleId);
		request.requestParams.put("reviewsDesc", reviewsDesc);
		request.requestName = 597;
		return request;
	}

	/**
	 * @用途：评论话题
	 */
	public static RequestObject addComment(String circleId, String reviewsDesc,String gender,String avatar,String nickName) {
		// Identity fields (gender, avatar, nickName) are sent with each comment, taken from the
		// caller rather than looked up.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/addComment.json";
		request.responseType = null;
		request.requestParams.put("circleId", circleId);
		request.requestParams.put("reviewsDesc", reviewsDesc);
		request.requestParams.put("gender", gender);
		request.requestParams.put("avatar", avatar);
		request.requestParams.put("nickName", nickName);
		request.requestName = ADDCOMMENT;
		return request;
	}

	/**
	 * @用途：评论话题，可回复某个用户
	 */
	public static RequestObject addCommentReply(String circleId, String reviewsDesc,String gender,String avatar,String nickName, String replyUserId) {
		// Same as addComment with an optional reply target. Both use the ADDCOMMENT id.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/addComment.json";
		request.responseType = null;
		request.requestParams.put("circleId", circleId);
		request.requestParams.put("reviewsDesc", reviewsDesc);
		request.requestParams.put("gender", gender);
		request.requestParams.put("avatar", avatar);
		request.requestParams.put("nickName", nickName);
		// The check matches TextUtils.isEmpty: null and "" both leave replyUserId out.
		if (replyUserId!=null && !"".equals(replyUserId)){
			request.requestParams.put("replyUserId", replyUserId);
		}
		request.requestName = ADDCOMMENT;
		return request;
	}

	/**
	 * @用途：获取话题评论列表
	 */
	public static RequestObject getciclecommentList( int pageNo,
													 String postsId) {
		// pageSize is fixed at 10 and requestName is the literal 532.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/commentList.json";
		request.requestParams.put("postsId", postsId);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", 10);
		request.responseType = CircleReviewsList.class;
		request.requestName = 532;
		return request;
	}
	/**
	 * @用途：获取话题评论列表
	 */
	public static RequestObject getCommentList( int pageNo,
													 String postsId) {
		// Posts to a different comment endpoint than getciclecommentList, with pageSize fixed at
		// 100.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getCommentList.json";
		request.requestParams.put("postsId", postsId);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", 100);
		request.responseType = CircleReviewsList.class;
		request.requestName = GETCOMMENTLIST;
		return request;
	}
	/**
	 * @用途：点赞
	 */
	public static RequestObject setciclezanY(String categoryId) {
		// categoryId is sent under circleId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/zanPosts.json";
		request.requestParams.put("circleId", categoryId);
		request.responseType = null;
		request.requestName = SETCIRCLEDZANY;
		return request;
	}

	/**
	 * @用途：取消点赞
	 */
	public static RequestObject setciclezanN(String categoryId) {
		// Mirror of setciclezanY on the cancel endpoint, with the same key mapping.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/cancelZan.json";
		request.requestParams.put("circleId", categoryId);
		request.responseType = null;
		request.requestName = SETCIRCLEDZANN;
		return request;
	}

	/**
	 * @用途：收藏该话题
	 */
	public static RequestObject likeGambit(String gambitID) {
		// likeGambit and unLikeGambit send the same gambitId field to opposite endpoints.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/gambit/likeGambit.json";
		request.requestParams.put("gambitId", gambitID);
		request.responseType = null;
		request.requestName = LIKEGAMBIT;
		return request;
	}

	/**
	 * @用途：取消收藏该话题
	 */
	public static RequestObject unLikeGambit(String gambitID) {
		// Mirror of likeGambit.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/gambit/unLikeGambit.json";
		request.requestParams.put("gambitId", gambitID);
		request.responseType = null;
		request.requestName = UNLIKEGAMBIT;
		return request;
	}

	/**
	 * @用途：获取游戏列表
	 */
	public static RequestObject getGameListForPhone(int pageNo, int pageSize) {
		// Sends paging only. The reply is read into GameInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getGameListForPhone.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = GameInfo.class;
		request.requestName = GETGAMELISTFORPHONE;
		return request;
	}

	//发意见
	public static RequestObject AddSuggest(String text,int type ) {
		// Sends text and an int type. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/suggest/add.json";
		request.requestParams.put("text", text);
		request.requestParams.put("type", type);
		request.responseType = null;
		request.requestName = ADDSUGGEST;
		return request;
	}

	/**
	 * 获取话题投诉类型列表
	 */
	public static RequestObject complainlist() {
		// The post, user and group complaint type lists all share COMPLAINLIST and ComplainList,
		// so only the endpoint differs.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/report/typeListForPhone.json";
		request.responseType = ComplainList.class;
		request.requestName = COMPLAINLIST;
		return request;
	}

	/**
	 * 投诉话题
	 * circleId  话题ID
	 * reportTypeId  投诉类型ID
	 */
	public static RequestObject complainaddreport(String circleId, String reportTypeId) {
		// The post, user and group reports all share COMPLAIN. This one is keyed by circleId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/report/addReport.json";
		request.requestParams.put("circleId", circleId);
		request.requestParams.put("reportTypeId", reportTypeId);
		request.responseType = null;
		request.requestName = COMPLAIN;
		return request;
	}

	/**
	 * 获取用户投诉类型列表
	 */
	public static RequestObject complainpersonlist() {
		// Same id and reply class as complainlist, on the user report endpoint.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userReport/typeListForPhone.json";
		request.responseType = ComplainList.class;
		request.requestName = COMPLAINLIST;
		return request;
	}

	/**
	 * 投诉用户
	 * 用户ID       userId
	 * 投诉类型ID   reportTypeId
	 * 相关图片     imageUrl
	 */
	public static RequestObject complainpersonaddreport(String userId, String reportTypeId, String imageUrl) {
		// Sends userId, reportTypeId and imageUrl under COMPLAIN.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userReport/addReport.json";
		request.requestParams.put("userId", userId);
		request.requestParams.put("reportTypeId", reportTypeId);
		request.requestParams.put("imageUrl", imageUrl);
		request.responseType = null;
		request.requestName = COMPLAIN;
		return request;
	}

	/**
	 * 获取群组投诉类型列表
	 */
	public static RequestObject complaingrouplist() {
		// Same id and reply class as the other complaint type lists, on the group endpoint.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/groupReport/typeListForPhone.json";
		request.responseType = ComplainList.class;
		request.requestName = COMPLAINLIST;
		return request;
	}

	/**
	 * 投诉群组
	 * 群组ID       groupId
	 * 投诉类型ID   reportTypeId
	 * 相关图片     imageUrl
	 */
	public static RequestObject complaingroupaddreport(String groupId, String reportTypeId, String imageUrl) {
		// Sends groupId, reportTypeId and imageUrl under COMPLAIN.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/groupReport/addReport.json";
		request.requestParams.put("groupId", groupId);
		request.requestParams.put("reportTypeId", reportTypeId);
		request.requestParams.put("imageUrl", imageUrl);
		request.responseType = null;
		request.requestName = COMPLAIN;
		return request;
	}
	/**
	 * @用途：第三方账号登录
	 *        loginName	账号
	 *        password    密码
	 */
	public static RequestObject jingmiLogin(String loginName, String password) {
		// Unlike the rest of the file, this url points at a different host. The token flag is
		// cleared and no reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.partner-one.example/user/login.json";
		request.requestParams.put("loginName", loginName);
		request.requestParams.put("password", password);
		request.isHaveToken = false;
		request.responseType = null;
		request.requestName = JINGMILOGIN;
		return request;
	}
	/**
	 * @用途：第三方账号登录
	 *        loginName	账号
	 *        password    密码
	 */
	public static RequestObject geilibaoLogin(String loginName, String password) {
		// Also points at a separate host, with the same two fields as jingmiLogin.
		RequestObject request = new RequestObject();
		request.url = "http://login.partner-two.example/yjy/member/user/UserJson/userLogin.json";
		request.requestParams.put("loginName", loginName);
		request.requestParams.put("password", password);
		request.isHaveToken = false;
		request.responseType = null;
		request.requestName = GEILIBAOLOGIN;
		return request;
	}

	/**
	 * @用途：同步账号登录
	 *        phone	注册手机号
	 *  		password    密码
	 *  		key    地区码/邮箱
	 *  		validCode    验证码
	 */
	public static RequestObject synchronizaLogin(String phone, String password, String key,String validCode) {
		// Sends all four fields as given with the token flag cleared. The reply is read into
		// LoginResp, like the main login.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/ycd-api/user/synchroniza.json";
		request.requestParams.put("phone", phone);
		request.requestParams.put("password", password);
		request.requestParams.put("key", key);
		request.requestParams.put("validCode", validCode);
		request.isHaveToken = false;
		request.responseType = LoginResp.class;
		request.requestName = SYNCHRONIZALOGIN;
		return request;
	}

	/**
	 * @用途：同步账号发送验证码
	 *        phone	手机号/邮箱
	 */
	public static RequestObject jmgsSend(String phone) {
		// jmgsSend and glbSend share BackPasswordSendResp and the single phone field. They differ
		// in endpoint and requestName.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/ycd-api/user/jmgsSend.json";
		request.requestParams.put("phone", phone);
		request.isHaveToken = false;
		request.responseType = BackPasswordSendResp.class;
		request.requestName = JMGSSEND;
		return request;
	}

	/**
	 * @用途：同步账号发送验证码
	 *        phone	手机号
	 */
	public static RequestObject glbSend(String phone) {
		// Mirror of jmgsSend.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/ycd-api/user/glbSend.json";
		request.requestParams.put("phone", phone);
		request.isHaveToken = false;
		request.responseType = BackPasswordSendResp.class;
		request.requestName = GLBSEND;
		return request;
	}

	// 发圈链接解析
	public static RequestObject circlelink(String htmlUrl) {
		// Sends htmlUrl. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/parseHtml/resolveHtml.json";
		request.requestParams.put("htmlUrl", htmlUrl);
		request.responseType = String.class;
		request.requestName = CIRCLELINK;
		return request;
	}

	/*
	*  @用途：一级职业
	* */
	public static RequestObject occListFir() {
		// Has no parameters. An id from this reply feeds occListSec.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userRelated/occListFir.json";
		request.responseType = OccListFir.class;
		request.requestName = OCCLISTFIR;
		return request;
	}
	/*
	**  @用途：次级职业
	* */
	public static RequestObject occListSec(String id) {
		// Reuses OccListFir as the reply class for the second level. id is sent as firstId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userRelated/occListSec.json";
		request.requestParams.put("firstId", id);
		request.responseType = OccListFir.class;
		request.requestName = OCCLISTSEC;
		return request;
	}
	/*
	*  @用途：省列表
	* */
	public static RequestObject provinceList() {
		// This is the first step of the province, city, area chain. A province code from this
		// reply becomes cityList's argument.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userRelated/provinceList.json";
		request.responseType = Province.class;
		request.requestName = PROVINCELIST;
		return request;
	}
	/*
	*  @用途：市列表
	* */
	public static RequestObject cityList(String code) {
		// code is sent as provinceCode. A city code from the reply feeds areaList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userRelated/cityList.json";
		request.requestParams.put("provinceCode", code);
		request.responseType = City.class;
		request.requestName = CITYLIST;
		return request;
	}
	/*
	*  @用途：区列表
	* */
	public static RequestObject areaList(String code) {
		// code is sent as cityCode.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userRelated/areaList.json";
		request.requestParams.put("cityCode", code);
		request.responseType = Area.class;
		request.requestName = AREALIST;
		return request;
	}
	/*
	*  @用途：背景图列表
	* */
	public static RequestObject backgroudPicList() {
		// Has no parameters. The reply is read into BackgroudPicList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/admin/backGround/listForPhone.json";
		request.responseType = BackgroudPicList.class;
		request.requestName = BACKGROUDLIST;
		return request;
	}
	// TODO:群组聊天相关
	/**
	 * 获取标签列表
	 */
	public static RequestObject getLabelList() {
		// Reuses GambitInfo as the reply class for group labels.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/labelList.json";
		request.responseType = GambitInfo.class;
		request.requestName = GETLABELLIST;
		return request;
	}
	/**
	 * 新增群组
	 */
	public static RequestObject addGroup(String name, String locate, String declared, String headImgUrl, String label, double longitude, double latitude) {
		// longitude and latitude are sent as doubles under lon and lat. Callers must pass
		// longitude first.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/addGroup.json";
		request.requestParams.put("name", name);
		request.requestParams.put("locate", locate);
		request.requestParams.put("declared", declared);
		request.requestParams.put("headImgUrl", headImgUrl);
		request.requestParams.put("label", label);
		request.requestParams.put("lon", longitude);
		request.requestParams.put("lat", latitude);
		request.responseType = null;
		request.requestName = ADDGROUP;
		return request;
	}
	/**
	 * 获取个人的群组列表
	 */
	public static RequestObject getMyGroupList(String phone) {
		// Sends phone. The reply is read into GroupInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/myGroupList.json";
		request.requestParams.put("phone", phone);
		request.responseType = GroupInfo.class;
		request.requestName = GETMYGROUPLIST;
		return request;
	}
	/**
	 * 获取发现群组列表
	 */
	public static RequestObject getRecommendGroupList(String phone, int pgeNo, int pageSize) {
		// The parameter pgeNo is sent as pageNo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/recommendGroupList.json";
		request.requestParams.put("phone", phone);
		request.requestParams.put("pageNo", pgeNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = RecommendGroupInfo.class;
		request.requestName = GETRECOMMENDGROUPLIST;
		return request;
	}
	/**
	 * 查找群组列表
	 */
	public static RequestObject searchGroupList(String keyword, int pgeNo, int pageSize) {
		// keyword is sent under groupName. The reply reuses GroupInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/searchGroupList.json";
		request.requestParams.put("groupName", keyword);
		request.requestParams.put("pageNo", pgeNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = GroupInfo.class;
		request.requestName = SEARCHGROUPLIST;
		return request;
	}
	/**
	 * 查找群内成员列表
	 */
	public static RequestObject getGroupMemberList(String groupId, int pgeNo, int pageSize) {
		// Sends groupId plus paging. The reply is read into GroupMemberInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/memberList.json";
		request.requestParams.put("groupId", groupId);
		request.requestParams.put("pageNo", pgeNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = GroupMemberInfo.class;
		request.requestName = GETGROUPMEMBERLIST;
		return request;
	}
	/**
	 * 查找轨迹
	 */
	public static RequestObject getTrace(String id) {
		// id is sent as shareLocusId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/locus/get.json";
		request.requestParams.put("shareLocusId", id);
		request.responseType = Trace.class;
		request.requestName = GETTRACE;
		return request;
	}
	/**
	 * 查找通知消息列表
	 */
	public static RequestObject getMesgList(int pgeNo, int pageSize) {
		// Sends paging. The reply is read into SystemMessageInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/mesg/getMesgList.json";
		request.requestParams.put("pageNo", pgeNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = SystemMessageInfo.class;
		request.requestName = GETMESGLIST;
		return request;
	}
	/**
	 * 删除所有系统通知
	 */
	public static RequestObject cleanMesgList() {
		// Has no parameters, so it clears the whole list.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/mesg/clean.json";
		request.responseType = null;
		request.requestName = CLEANMESGLIST;
		return request;
	}
	/**
	 * 查找系统消息详情
	 */
	public static RequestObject MesgInfo(String id) {
		// Sends one id. The reply is read into SystemMessageDetail.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/mesg/info.json";
		request.requestParams.put("id", id);
		request.responseType = SystemMessageDetail.class;
		request.requestName = MESGINFO;
		return request;
	}
	/**
	 * 匹配信息
	 */
	public static RequestObject MatchFriend() {
		// Has no parameters. The reply is read into Matchfriend.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/matchFridend.json";
		request.responseType = Matchfriend.class;
		request.requestName = METCHFRIEND;
		return request;
	}
	/**
	 * 查找星座图片
	 */
	public static RequestObject ConstellationIMG(String con,int gende) {
		// con is sent as constellationName and the int gende as sex.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/constellation/img.json";
		request.requestParams.put("constellationName", con);
		request.requestParams.put("sex", gende);
		request.responseType = Constellationimg.class;
		request.requestName = CONSTELLATIRONIMG;
		return request;
	}
/**
 * 获取宣传照列表
 */
public static RequestObject getPromoteList(int pgeNo, int pageSize) {
	// Sends paging. The reply is read into PromoteInfo.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/promote/img/getlist.json";
	request.requestParams.put("pageNo", pgeNo);
	request.requestParams.put("pageSize", pageSize);
	request.responseType = PromoteInfo.class;
	request.requestName = GETPROMOTELIST;
	return request;
}
/**
 * 加入黑名单
 */
public static RequestObject addFriend2Black(String blackUserId) {
	// addFriend2Black and removeFriend4Black send the same blackUserId field.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/black/add.json";
	request.responseType = null;
	request.requestName = ADDFRIEND2BLACK;
	request.requestParams.put("blackUserId", blackUserId);
	return request;
}
/**
 * 从黑名单中移除
 */
public static RequestObject removeFriend4Black(String blackUserId) {
	// Mirror of addFriend2Black.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/black/remove.json";
	request.responseType = null;
	request.requestName = REMOVEFRIEND4BLACK;
	request.requestParams.put("blackUserId", blackUserId);
	return request;
}
/**
 * 获取黑名单列表
 */
public static RequestObject getBlackList(int pgeNo, int pageSize) {
	// Sends paging. The reply is read into BlackInfo.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/black/getBlackList.json";
	request.requestParams.put("pageNo", pgeNo);
	request.requestParams.put("pageSize", pageSize);
	request.responseType = BlackInfo.class;
	request.requestName = GETBLACKLIST;
	return request;
}
	/**
	 * 获取我的积分
	 */
	public static RequestObject getMyPoints() {
		// Has no parameters. The reply is read into PointsInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/points/pointsInfo.json";
		request.responseType = PointsInfo.class;
		request.requestName = GETMYPOINTS;
		return request;
	}
	/**
	 * 获取积分使用列表
	 */
	public static RequestObject getMyPointsLogList(int pageNo, int pageSize) {
		// Sends paging. The reply is read into PointsLogInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/points/pointsLogList.json";
		request.responseType = PointsLogInfo.class;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestName = GETMYPOINTSLOGLIST;
		return request;
	}
/**
 * 是否设置过密码
 */
public static RequestObject isHavePaswd() {
	// The reply class is Boolean rather than a model.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/points/isHavePaswd.json";
	request.responseType = Boolean.class;
	request.requestName = ISHAVEPASWD;
	return request;
}
	/**
	 * 设置积分密码
	 */
	public static RequestObject setPointsPaswd(String newPaswd) {
		// newPaswd is sent as pointPassword.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/points/setpointsPaswd.json";
		request.responseType = null;
		request.requestParams.put("pointPassword", newPaswd);
		request.requestName = SETPOINTSPASWD;
		return request;
	}
	/**
	 * 重设积分密码
	 */
	public static RequestObject resetPointsPaswd(String oldPaswd,String newPaswd) {
		// Sends the old value as oldPassword and the new one under newPaswd.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/points/resetpointsPaswd.json";
		request.responseType = null;
		request.requestParams.put("oldPassword", oldPaswd);
		request.requestParams.put("newPaswd", newPaswd);
		request.requestName = RESETPOINTSPASWD;
		return request;
	}
	/**
	 * 发送验证码
	 */
	public static RequestObject sendForgetValid() {
		// Has no parameters. The reply reuses BackPasswordSendResp.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/points/sendForgetValid.json";
		request.responseType = BackPasswordSendResp.class;
		request.requestName = SENDFORGETVALID;
		return request;
	}
	/**
	 * 找回密码
	 */
	public static RequestObject setNewPaswd(String key,String newPaswd,String inputString) {
		// No responseType is assigned, so the RequestObject default is kept. newPaswd is sent as
		// pointsPaswd.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/points/setNewPaswd.json";
		request.requestName = SETNEWPASWD;
		request.requestParams.put("key", key);
		request.requestParams.put("pointsPaswd", newPaswd);
		request.requestParams.put("validStr", inputString);
		return request;
	}
/**
 * 创建订单
 */
public static RequestObject createOrder(int points,int money,int num) {
	// The three ints are sent as given, and requestName is the literal 587. payResult uses 588.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/pay/createOrder.json";
	request.requestName = 587;
	request.responseType = OrderInfo.class;
	request.requestParams.put("points", points);
	request.requestParams.put("money", money);
	request.requestParams.put("num", num);
	return request;
}
/**
 * 支付
 */
public static RequestObject payResult(String outTradeNo) {
	// outTradeNo is sent under resResult, and isHaveToken is set to true.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/pay/payResult.json";
	request.isHaveToken = true;
	request.requestName = 588;
	request.responseType = PayResultInfo.class;
	request.requestParams.put("resResult",outTradeNo);
	return request;
}
	/**
	 * 查看附近的人
	 */
	public static RequestObject findNearbyMeUser(String gender, String lon, String lat, int pageNo, int pageSize,
												 int distance,String relationship) {
		// gender is added only when non-empty, distance only when it is not -1, and relationship
		// only when non-null. For example, (null, lon, lat, 1, 20, -1, null) sends just the
		// coordinates and paging.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/findNearbyMeUser.json";
		request.responseType = NearMapViewInfo.class;
		request.requestName = FINDNEARBYMEUSER;
		if (!TextUtils.isEmpty(gender)){
			request.requestParams.put("gender", gender);
		}
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		// -1 is the "no distance" sentinel; 0 is still sent.
		if (distance != -1){
			request.requestParams.put("distance", distance);
		}
		// Only null is skipped here, so an empty relationship string still goes out.
		if (relationship != null){
			request.requestParams.put("relationship", relationship);
		}
		return request;
	}
	/**
	 * 查看附近的人
	 */
	public static RequestObject findNearbyMeUser2(String lon, String lat, int pageNo, int pageSize) {
		// Same endpoint and FINDNEARBYMEUSER as findNearbyMeUser, with none of the optional
		// filters.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/findNearbyMeUser.json";
		request.responseType = NearMapViewInfo.class;
		request.requestName = FINDNEARBYMEUSER;
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		return request;
	}
	/**
	 * 查看附近的人--群发消息
	 */
	public static RequestObject NearbyMassMsgr(String msg, String lon,String lat) {
		// isHaveToken is set to true. No reply class is assigned.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/sendMsgToNearbyMeUser.json";
		request.isHaveToken = true;
		request.requestName = NEARMASSMSG;
		request.requestParams.put("msg", msg);
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		return request;
	}
	/**
	 * 查看附近的人--按条件群发消息
	 */
	public static RequestObject NearbyMessageBroadcast(String msg, String lon,String lat, String msgType,
													   int distance,String gender,String relationship) {
		// Unlike findNearbyMeUser, every filter is sent unconditionally, including distance -1 and
		// null values.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/sendMsgToNearbyMeUser.json";
		request.isHaveToken = true;
		request.requestName = NEARMASSMSG;
		request.requestParams.put("msg", msg);
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		request.requestParams.put("msgType", msgType);
		request.requestParams.put("distance", distance);
		request.requestParams.put("gender", gender);
		request.requestParams.put("relationship", relationship);
		return request;
	}
	/*
	*  @用途：赞列表
	* */
	public static RequestObject getSupportList(int pageNo, int pageSize, String postId) {
		// Sends paging plus postId. The reply is read into ZanListInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getSupportList.json";
		request.isHaveToken = true;
		request.requestName = GETSUPPORTLIST;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("postId", postId);
		request.responseType = ZanListInfo.class;
		return request;
	}
	/**
	 * 通过手机号查询用户信息
	 * */
	public static RequestObject getInfoByPhone(String phone) {
		// Same endpoint as getInfoByPhoneRequest, but the reply is read into PersonInfo under
		// NEWGETINFOBYPHONE.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/getInfoByPhone.json";
		request.isHaveToken = true;
		request.requestName = NEWGETINFOBYPHONE;
		request.requestParams.put("phone", phone);
		request.responseType = PersonInfo.class;
		return request;
	}
	/**
	 * 通过手机号查询用户信息
	 * */
	public static RequestObject getInfoByUserId(String phone) {
		// Builds exactly the same request as getInfoByPhone.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/getInfoByPhone.json";
		request.isHaveToken = true;
		request.requestName = NEWGETINFOBYPHONE;
		request.requestParams.put("phone", phone);
		request.responseType = PersonInfo.class;
		return request;
	}
	/*
	*  @用途：通过id查找相应帖子
	* */
	public static RequestObject findItPostList(int pageNo, int pageSize, String findUserId) {
		// Sends paging plus findUserId. The reply is read into TopicListHotInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findItPostList.json";
		request.isHaveToken = true;
		request.requestName = FINDITPOSTLIST;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("findUserId", findUserId);
		request.responseType = TopicListHotInfo.class;
		return request;
	}
	/*
	*  @用途：搜索相应帖子
	* */
	public static RequestObject seachFindItPostList(int pageNo, int pageSize, String findUserId,String title) {
		// Same endpoint and FINDITPOSTLIST as findItPostList, with title added.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findItPostList.json";
		request.isHaveToken = true;
		request.requestName = FINDITPOSTLIST;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("findUserId", findUserId);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("title", title);
		request.responseType = TopicListHotInfo.class;
		return request;
	}
	/*
	*  @用途：搜索相应帖子
	* */
	public static RequestObject findItPostLists(int pageNo, int pageSize, String findUserId,String title) {
		// Same parameters as seachFindItPostList, but requestName is the literal 623 (also used by
		// getSystemPromotionPostsSearch), so replies route elsewhere.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findItPostList.json";
		request.isHaveToken = true;
		request.requestName = 623;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("findUserId", findUserId);
		request.requestParams.put("title", title);
		request.responseType = TopicListHotInfo.class;
		return request;
	}

	/*
	*  @用途：最新帖子搜索列表
	* */
	public static RequestObject findNewListByPlate(int pageNo, int pageSize,String title) {
		// Sends paging plus title. The reply is read into TopicListHotInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findNewListByPlate.json";
		request.isHaveToken = true;
		request.requestName = FINDNEWLISTBYPLATE;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("title", title);
		request.responseType = TopicListHotInfo.class;
		return request;
	}

	/*
	*  @用途：热门话题详情
	* */
	public static RequestObject findHotListTopic(String gambitId,int pageNo, int pageSize) {
		// Same endpoint and parameters as findListByGambit, but with isHaveLoc cleared and
		// requestName TOPICLISTHOT.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findHotListByPlate.json";
		request.isHaveLoc = false;
		request.requestParams.put("gambitId", gambitId);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = TopicListHotInfo.class;
		request.requestName = TOPICLISTHOT;
		return request;
	}
	/**
	 * 获取广告展示列表
	 */
	public static RequestObject getBannerList(String index) {
		// index is sent as ownedPage. The reply is read into BannerInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/banner/getlist.json";
		request.requestParams.put("ownedPage", index);
		request.responseType = BannerInfo.class;
		request.requestName = GETBANNERLIST;
		return request;
	}
	/**
	 * 延期
	 */
	public static RequestObject extendExpirationTime() {
		// isHaveLoc is cleared. The reply is read into BoxInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/extendExpirationTime.json";
		request.isHaveLoc = false;
		request.responseType = BoxInfo.class;
		request.requestName = EXTENDEXPIRATIONTIME;
		return request;
	}
	/**
	 * @用途：删除群组
	 * */
	public static RequestObject deleteGroup(String groupId) {
		// Sends groupId. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/deleteGroup.json";
		request.responseType = null;
		request.requestName = DELETEGROUP;
		request.requestParams.put("groupId", groupId);
		return request;
	}
	/**
	 * @用途：踢出群成员
	 * */
	public static RequestObject deleteMember(String groupId,String userId,String gender) {
		// userId is sent as quitUserId and gender as quitUserGender.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/deleteMember.json";
		request.responseType = null;
		request.requestName = DELETEMEMBER;
		request.requestParams.put("groupId", groupId);
		request.requestParams.put("quitUserId", userId);
		request.requestParams.put("quitUserGender", gender);
		return request;
	}
	/**
	 * @用途：修改群组
	 * */
	public static RequestObject updateGroup(String groupId, String title, String text,String headImg) {
		// title is sent as name and text as declared, matching the keys addGroup uses.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/updateGroup.json";
		request.responseType = null;
		request.requestName = UPDATEGROUP;
		request.requestParams.put("groupId", groupId);
		request.requestParams.put("name", title);
		request.requestParams.put("declared", text);
		request.requestParams.put("headImgUrl", headImg);
		return request;
	}
	/**
	 * @用途：根据融云id查询群信息
	 * */
	public static RequestObject getGroupInfo(String rongId) {
		// rongId is sent under groupId, and isHaveLoc is cleared.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/getGroupInfo.json";
		request.isHaveLoc = false;
		request.requestParams.put("groupId", rongId);
		request.responseType = GroupRongInfo.class;
		request.requestName = GETGROUPINFO;
		return request;
	}
	/**
	 * @用途：添加群成员
	 * */
	public static RequestObject addMember(String groupId, String userId, String type) {
		// type is sent as joinType.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/addMember.json";
		request.responseType = null;
		request.requestName = ADDMEMBER;
		request.requestParams.put("groupId", groupId);
		request.requestParams.put("userId", userId);
		request.requestParams.put("joinType", type);
		return request;
	}
	/**
	 * @用途：申请加入群组
	 * */
	public static RequestObject applyJoinGroup(String userId, String groupId, String groupName, String name, String resoun) {
		// userId here is the group owner's id, sent as groupOwnerUserId. resoun is sent as
		// applyReason.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/applyJoinGroup.json";
		request.responseType = null;
		request.requestName = APPLYJOINGROUP;
		request.requestParams.put("groupOwnerUserId", userId);
		request.requestParams.put("groupId", groupId);
		request.requestParams.put("groupName", groupName);
		request.requestParams.put("nickName", name);
		request.requestParams.put("applyReason", resoun);
		return request;
	}
	/**
	 * @用途：拒绝申请加入群组
	 * */
	public static RequestObject refusePersonJoinGroupRequest(String userId, String groupId, String name) {
		// The name argument is sent under joinType.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/group/refusePersonJoinGroupRequest.json";
		request.responseType = null;
		request.requestName = REFUSEPERSONJOINGROUPREQUEST;
		request.requestParams.put("userId", userId);
		request.requestParams.put("groupId", groupId);
		request.requestParams.put("joinType", name);
		return request;
	}

	// TODO:新车模块相关
	/**
	 * @用途：获取品牌
	 */
	public static RequestObject getNewCarBrandsList() {
		// Has no parameters. A brand id from this reply feeds getVehicleList.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/getBrandsList.json";
		request.responseType = CarInfoQuery.class;
		request.requestName = GETNEWCARBRANDSLIST;
		return request;
	}
	/**
	 * @用途：获取车系列表
	 */
	public static RequestObject getVehicleList(String brandsId) {
		// brandsId is sent under brand.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/getVehicleList.json";
		request.responseType = VehicleSeriesListInfo.class;
		request.requestName = GETVEHICLELIST;
		request.requestParams.put("brand", brandsId);
		return request;
	}
	/**
	 * @用途：获取车型列表
	 */
	public static RequestObject getCarModelsList(String id ,int pageNo, int pageSize) {
		// id is sent as vehiclesId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/getCarModelsList.json";
		request.responseType = CarModelsTypeInfo.class;
		request.requestName = GETCARMODESLLIST;
		request.requestParams.put("vehiclesId", id);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		return request;
	}
	/**
	 * @用途：获取车型详情
	 */
	public static RequestObject getCarDetailForSeeYou(String modelId) {
		// Sends modelId. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/getCarDetailForSeeYou.json";
		request.responseType = String.class;
		request.requestName = GETCARDETAILFORSEEYOU;
		request.requestParams.put("modelId", modelId);
		return request;
	}
	/**
	 * @用途：推荐车型
	 */
	public static RequestObject getNewCarModelsList(int pageNo, int pageSize) {
		// Sends paging. The reply is read into RecommendInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/getNewCarModelsList.json";
		request.responseType = RecommendInfo.class;
		request.requestName = GETNEWCARMODELSLIST;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams. put("pageSize", pageSize);
		return request;
	}

	/**
	 * @用途：条件筛选类别描述
	 */
	public static RequestObject getQueryOption() {
		// Has no parameters. The reply is read into CarScreenInfo, which lists the filter options.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/queryOption.json";
		request.responseType = CarScreenInfo.class;
		request.requestName = GETQUERYOPTION;
		return request;
	}

	/**
	 * @用途：条件筛选车系列表
	 */
	public static RequestObject getQueryVehicleList(float minPrice, float maxPrice, String level,String displacement,String seat,String fuelForm,int pageNo,
													int pageSize) {
		// The float prices and all four filter strings are sent even when empty, so the caller
		// supplies neutral values for unused filters.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/queryVehicleList.json";
		request.responseType = CarVehiclesInfo.class;
		request.requestParams.put("minPrice", minPrice);
		request.requestParams.put("maxPrice", maxPrice);
		request.requestParams.put("level", level);
		request.requestParams.put("displacement", displacement);
		request.requestParams.put("seat", seat);
		request.requestParams.put("fuelForm", fuelForm);
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestName = GETQUERYVEHICLELIST;
		return request;
	}
	/**
	 * @用途：车相册条件查询
	 */
	public static RequestObject getCaralbm(int pageNo, int pageSize, String carModelId,int type) {
		// Sends paging with carModelId and an int type.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/getCarAlbum.json";
		request.responseType = CarPictureInfo.class;
		request.requestName = GETCARALBM;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("carModelId", carModelId);
		request.requestParams.put("type", type);

		return request;
	}

	/*
	*  @用途：搜索车相关帖子
	* */
	public static RequestObject getFindPostListForCar(int pageNo, int pageSize,String title) {
		// Sends paging plus title. The reply is read into TopicListHotInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/findPostListForCar.json";
		request.isHaveToken = true;
		request.requestName = FINDPOSTLISTFORCAR;
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("title", title);
		request.responseType = TopicListHotInfo.class;
		return request;
	}
	/**
	 * @用途：更新附近消息状态
	 * */
	public static RequestObject updateNearbyMsgState(String msgType, String id) {
		// id is sent as msgSourceUserId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/updateNearbyMsgState.json";
		request.isHaveToken = true;
		request.requestName = UPDATENEARBYMSGSTATE;
		request.requestParams.put("msgType", msgType);
		request.requestParams.put("msgSourceUserId", id);
		request.responseType = null;
		return request;
	}
	/**
	 * @用途：发送消息
	 * */
	public static RequestObject sendMsgToUser(String message, String id, String userId) {
		// message is sent as msg, id as sendToUserId and userId as fromUserId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/sendMsgToUser.json";
		request.isHaveToken = true;
		request.requestName = SENDMSGTOUSER;
		request.requestParams.put("msg", message);
		request.requestParams.put("sendToUserId", id);
		request.requestParams.put("fromUserId", userId);
		request.responseType = null;
		return request;
	}
	/*
	*  @用途：发送帖子
	* */
	public static RequestObject addPost(String gambitId, String title,String visibility,
										String photoUrl,String text,String lat,
										String lon, String addr,String gender,String avatar,String nickName,String phone) {
		// addr is dropped only when null. Every other field, including lat and lon strings, is
		// always sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/addPost.json";
		request.isHaveToken = true;
		request.requestName = ADDPOST;
		request.requestParams.put("gambitId", gambitId);
		request.requestParams.put("title", title);
		request.requestParams.put("visibility", visibility);
		request.requestParams.put("photoUrl", photoUrl);
		request.requestParams.put("text", text);
		request.requestParams.put("lat", lat);
		request.requestParams.put("lon", lon);
		if (addr!=null){
			request.requestParams.put("addr", addr);
		}
		request.requestParams.put("gender", gender);
		request.requestParams.put("avatar", avatar);
		request.requestParams.put("nickName", nickName);
		request.requestParams.put("phone", phone);
		request.responseType = null;
		return request;
	}
	/*
	*  @用途：发送视频
	* */
	public static RequestObject addvideopost(String title, String videoUrl,
										String photoUrl,String lat,
										String lon, String addr) {
		// Same null-only check on addr as addPost.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/addVideoPost.json";
		request.isHaveToken = true;
		request.requestName = ADDVIDEOPOST;
		request.requestParams.put("title", title);
		request.requestParams.put("videoUrl", videoUrl);
		request.requestParams.put("photoUrl", photoUrl);
		request.requestParams.put("lat", lat);
		request.requestParams.put("lon", lon);
		if (addr!=null){
			request.requestParams.put("addr", addr);
		}
		request.responseType = null;
		return request;
	}
	/**
	 * @用途：系统推荐帖子列表
	 * */
	public static RequestObject getSystemPromotionList(int pageNo, int pageSize) {
		// Sends paging. The reply is read into TopicListHotInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/circle/getSystemPromotionPosts.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.responseType = TopicListHotInfo.class;
		request.requestName = GETSYSTEMPROMOTIONLIST;
		return request;
	}
/**
 * @用途：设置管理员
 * */
public static RequestObject setUpdateMemberIdentity(String groupId, String userId) {
	// Sends groupId and userId. The reply is read into GroupMemberSettingManagerInfo.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/group/updateMemberIdentity.json";
	request.requestParams.put("groupId", groupId);
	request.requestParams.put("userId", userId);
	request.responseType = GroupMemberSettingManagerInfo.class;
	request.requestName = SETUPDATEMEMBERIDENTITY;
	return request;
}
/**
 * @用途：获取活动
 * */
public static RequestObject getCampaigngetCampaign() {
	// Has no parameters. The reply is read into CampaignetInfo.
	RequestObject request = new RequestObject();
	request.url = "http://api.app-backend.example/campaign/getCampaign.json";
	request.responseType = CampaignetInfo.class;
	request.requestName = GETCAMPAIGNGETCAMPAIGN;
	return request;
}
	/**
	 * @用途：获取个人信息
	 * findUserId	查看对象ID
	 */
	public static RequestObject getPersonalInfo(String userID) {
		// userID is sent as findUserId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/getPersonalInfo.json";
		request.requestParams.put("findUserId", userID);
		request.responseType = UserInfoBean.class;
		request.requestName = GETPERSONALINFO;
		return request;
	}
	/**
	 * @用途：个人信息上传相册
	 * photoUrl	照片地址
	 */
	public static RequestObject setUserPhotoWall(String photoUrl) {
		// Sends one photoUrl. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userPhotoWall/addPhotoWall.json";
		request.requestParams.put("photoUrl", photoUrl);
		request.requestName = USERPHOTOWALL;
		request.responseType = null;
		return request;
	}
	/**
	 * @用途：查看个人信息相册列表
	 * findUserId	查看对象ID
	 */
	public static RequestObject getPhotoWall(String userID) {
		// userID is sent as findUserId. The reply is read into UserPhotoWall.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userPhotoWall/getPhotoWall.json";
		request.requestParams.put("findUserId", userID);
		request.requestName = GETPHOTOWALL;
		request.responseType = UserPhotoWall.class;
		return request;
	}
	/**
	 * @用途：删除个人信息相册照片
	 * photoWallId	照片ID
	 */
	public static RequestObject deletePhotoWall(String photoWallId) {
		// Sends one photoWallId. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/userPhotoWall/deletePhotoWall.json";
		request.requestParams.put("photoWallId", photoWallId);
		request.requestName = DELETEPHOTOWALL;
		request.responseType = null;
		return request;
	}
	/**
	 * @用途：分享回调
	 * @param shareMode  分享方式
	 * */
	public static RequestObject shareCallback(String campaignId, String shareMode) {
		// Sends campaignId and shareMode. The reply is read into ShareCallbackBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/luckDraw/shareCallback.json";
		request.requestParams.put("campaignId", campaignId);
		request.requestParams.put("shareMode", shareMode);
		request.requestName = SHARECALLABCK;
		request.responseType = ShareCallbackBean.class;
		return request;
	}
	/**
	 * @用途：分享网页回调
	 * @param shareMode  分享方式
	 * */
	public static RequestObject shareParseHtmlCallback(String circleId, String shareMode) {
		// Sends circleId and shareMode. No reply class is set.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/parseHtml/shareCallback.json";
		request.requestParams.put("circleId", circleId);
		request.requestParams.put("shareMode", shareMode);
		request.requestName = PARSEHTMLSHARECALLBACK;
		request.responseType = null;
		return request;
	}
	/**
	 * @用途：获取我的爱车
	 * */
	public static RequestObject getMyCar() {
		// Has no parameters. The reply is read into CarLoveInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/car/getMyCar.json";
		request.responseType = CarLoveInfo.class;
		request.requestName = GETMYCAR;
		return request;
	}
	/*
	* @用途：添加我的爱车，车牌号、发动机号、车架号转为大写
	* */
	public static RequestObject saveMyCar(String id, String carNo, String engineNo, String vin, String brand, String carVehicle, String carModels, String carLogo) {
		// id is added only when StringUtils reports it non-empty, so an absent id means a new
		// record.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/car/saveMyCar.json";
		if (!StringUtils.isEmpty(id)) {
			request.requestParams.put("id", id);
		}
		// String.toUpperCase with no locale uses the device default. For example, "ab12cd" is sent
		// as "AB12CD". Empty values are skipped before the conversion runs.
		if (!TextUtils.isEmpty(carNo)) {
			carNo = carNo.toUpperCase();
			request.requestParams.put("carNo", carNo);
		}
		if (!TextUtils.isEmpty(engineNo)) {
			engineNo = engineNo.toUpperCase();
			request.requestParams.put("engineNo", engineNo);
		}
		if (!TextUtils.isEmpty(vin)) {
			vin = vin.toUpperCase();
			request.requestParams.put("vin", vin);
		}
		// brand and carLogo are always sent, unlike the optional fields around them.
		request.requestParams.put("carBrand", brand);
		if (!TextUtils.isEmpty(carVehicle)) {
			request.requestParams.put("carVehicle", carVehicle);
		}
		if (!TextUtils.isEmpty(carModels)) {
			request.requestParams.put("carModel", carModels);
		}
		request.requestParams.put("carLogo", carLogo);
		request.responseType = null;
		request.requestName = SAVEMYCAR;
		return request;
	}

	/**
	 * @用途：查询主题列表
	 * */
	public static RequestObject getThemeList(int pageNo, int pageSize) {
		// Sends paging. The reply is read into CarThemeInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carTheme/getThemeList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestName = GETTHEMELIST;
		request.responseType = CarThemeInfo.class;
		return request;
	}
	/**
	 * @用途：查询主题详情
	 * */
	public static RequestObject getThemeDetailList(String postId) {
		// Uses the same endpoint as getThemeList but sends themeId instead of paging, under
		// GETTHEMEDETAILLIST.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carTheme/getThemeList.json";
		request.requestParams.put("themeId", postId);
		request.requestName = GETTHEMEDETAILLIST;
		request.responseType = CarThemeInfo.class;
		return request;
	}
	/**
	 * @用途：查询帖子列表
	 * */
	public static RequestObject getPostList( int pageNo, int pageSize, String themeId, String orderBy, String sortWay) {
		// orderBy and sortWay are sent as given.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carTheme/getPostList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestParams.put("themeId", themeId);
		request.requestParams.put("orderBy", orderBy);
		request.requestParams.put("sortWay", sortWay);
		request.requestName = GETPOSTLIST;
		request.responseType = CarPostListInfo.class;
		return request;
	}
	/*
	*  @用途：获取车型相册分类
	* */
	public static RequestObject getCarAlbumType(String carModelId) {
		// Sends carModelId. The reply is read into CarAlbumTypeInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/carInfoQuery/getCarAlbumType.json";
		request.requestParams.put("carModelId", carModelId);
		request.requestName = GETCARALBUMTYPE;
		request.responseType = CarAlbumTypeInfo.class;
		return request;
	}
	/**
	 * @用途：二维码登陆
	 * */
	public static RequestObject scanConfirmLogin(String loginCode, String type) {
		// Sends loginCode and type. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/scanConfirmLogin.json";
		request.requestParams.put("loginCode", loginCode);
		request.requestParams.put("type", type);
		request.requestName = SCANCONFIRMLOGIN;
		request.responseType = String.class;
		return request;
	}
	/**@用途：新增或修改驾驶证
	 * @params id 主键id (新增不需要，修改必传)
	 * @params province 车牌号省
	 * @params city 车牌号市
	 * @params plateNumber 车牌号
	 * @params name 姓名
	 * @params quasiDrivingModel 准驾车型
	 * @params carModel 品牌车型
	 * @params carBrand 车品牌
	 * @params carBrandLogo 品牌车型图标
	 * @params firstIssueDate 初次领证时间
	 * @params vehicleRegistrationDate 车辆注册时间
	 * @params idCardNo 身份证号码
	 * @params driverCardPositivePhoto 司机证正面照片
	 * @params drivingLicensePositivePhoto 车辆行驶证正面照
	 * @params drivingLicenseReversePhoto 车辆行驶证反面照
	 * @params driverPhoto 司机头像
	 * @params idCarPositivePhoto 身份证正面照
	 * @params idCarReversePhoto 身份证反面照
	 * @params carPhoto 车照
	 */
	public static RequestObject saveDriverInfo(String id,String province, String city, String plateNumber, String name, String quasiDrivingModel
			, String carModel, String carBrand, String carBrandLogo, String firstIssueDate, String vehicleRegistrationDate, String idCardNo
			, String driverCardPositivePhoto, String drivingLicensePositivePhoto, String drivingLicenseReversePhoto
			, String driverPhoto, String idCarPositivePhoto, String idCarReversePhoto, String carPhoto) {
		// This and the other networkCar builders post to a separate host. id is sent only when
		// non-empty, so a blank id means a new record.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/saveDriverInfo.json";
		if (!TextUtils.isEmpty(id)){
			request.requestParams.put("id", id);
		}
		// Every remaining field is always sent, even when empty.
		request.requestParams.put("province", province);
		request.requestParams.put("city", city);
		request.requestParams.put("plateNumber", plateNumber);
		request.requestParams.put("name", name);
		request.requestParams.put("quasiDrivingModel", quasiDrivingModel);
		request.requestParams.put("carModel", carModel);
		request.requestParams.put("carBrand", carBrand);
		request.requestParams.put("carBrandLogo", carBrandLogo);
		request.requestParams.put("firstIssueDate", firstIssueDate);
		request.requestParams.put("vehicleRegistrationDate", vehicleRegistrationDate);
		request.requestParams.put("idCardNo", idCardNo);
		request.requestParams.put("idCarPositivePhoto", idCarPositivePhoto);
		request.requestParams.put("idCarReversePhoto", idCarReversePhoto);
		request.requestParams.put("driverCardPositivePhoto", driverCardPositivePhoto);
		request.requestParams.put("drivingLicensePositivePhoto", drivingLicensePositivePhoto);
		request.requestParams.put("drivingLicenseReversePhoto", drivingLicenseReversePhoto);
		request.requestParams.put("driverPhoto", driverPhoto);
		request.requestParams.put("carPhoto", carPhoto);

		request.requestName = SAVEDRIVERINFO;
		request.responseType = String.class;
		return request;
	}
	/**@用途：一口价保存订单信息
	 * @params carType 车辆类型
	 * @params province 省
	 * @params city 市
	 * @params sourcePhone 源数据Key
	 * @params passengerCount 乘车人数
	 * @params boardingLocation 上车位置
	 * @params boardingLocationLon 上车地点经度
	 * @params boardingLocationLat 上车地点纬度
	 * @params destination 目的地位置
	 * @params destinationLon 目的地经度
	 * @params destinationLat 目的地纬度
	 * @params estimatedMileage 预估里程
	 * @params estimatedFee 预估费用
	 * @params estimatedTime 预估时间
	 */
	public static RequestObject aTonceSaveOrder(String carType, String province, String city
			, String sourcePhone, String passengerCount, String boardingLocation
			, double boardingLocationLon, double boardingLocationLat, String destination, double destinationLon, double destinationLat
			, int estimatedMileage, float estimatedFee, int estimatedTime) {
		// The coordinates and estimates go out as their numeric types (double, int, float), not as
		// strings.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/saveOrder.json";
		request.requestParams.put("carType", carType);
		request.requestParams.put("province", province);
		request.requestParams.put("city", city);
		request.requestParams.put("sourcePhone", sourcePhone);
		request.requestParams.put("passengerCount", passengerCount);
		request.requestParams.put("boardingLocation", boardingLocation);
		request.requestParams.put("boardingLocationLon", boardingLocationLon);
		request.requestParams.put("boardingLocationLat", boardingLocationLat);
		request.requestParams.put("destination", destination);
		request.requestParams.put("destinationLon", destinationLon);
		request.requestParams.put("destinationLat", destinationLat);
		request.requestParams.put("estimatedMileage", estimatedMileage);
		request.requestParams.put("estimatedFee", estimatedFee);
		request.requestParams.put("estimatedTime", estimatedTime);
		request.requestName = ATONCESAVEORDER;
		request.responseType = SaveOrderInfo.class;
		return request;
	}

	/**@用途：获取订单状态
	 * @params orderId 订单ID
	 */

	public static RequestObject getOrderStatus(String orderId) {
		// Sends orderId. The reply is read into OrderStatusInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/getOrderStatus.json";
		request.requestParams.put("orderId", orderId);
		request.requestName = GETORDERSTARUS;
		request.responseType = OrderStatusInfo.class;
		return request;
	}
	/**@用途：发送订单消息
	 * @params orderId 订单ID
	 */
	public static RequestObject sendOrderMsg(String orderId) {
		// Sends orderId. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/sendOrderMsg.json";
		request.requestParams.put("orderId", orderId);
		request.requestName = SENDORDERMSG;
		request.responseType = String.class;
		return request;
	}

	/**@用途：取消订单
	 * @params orderId 订单ID
	 * @params cancelType 取消类型
	 */
	public static RequestObject cancelOrder(String orderId, String cancelType) {
		// The passenger cancel endpoint. driverCancelOrder sends the same two fields to the driver
		// endpoint.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/cancelOrder.json";
		request.requestParams.put("orderId", orderId);
		request.requestParams.put("cancelType", cancelType);
		request.requestName = CANCELORDER;
		request.responseType = String.class;
		return request;
	}
	/**@用途：获取司机基本信息
	 * @params driverId  司机id
	 */
	public static RequestObject getNetworkCarDriverBaseInfo(String driverId) {
		// Sends driverId. The reply is read into NetWorkCarDriverBaseInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/getNetworkCarDriverBaseInfo.json";
		request.requestParams.put("driverId", driverId);
		request.requestName = GETNETWORKCARDRIVERBASEINFO;
		request.responseType = NetWorkCarDriverBaseInfo.class;
		return request;
	}
	//司机获取自己基本信息
	public static RequestObject getNetworkCarDriverInfo() {
		// Has no parameters. The reply is read into NetWorkCarDriverInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/getNetworkCarDriverInfo.json";
		request.requestName = GETNETWORKCARDRIVERINFO;
		request.responseType = NetWorkCarDriverInfo.class;
		return request;
	}
	/**@用途：获取用户历史网约车订单
	 * @params pageNo  当前页数
	 * @params pageSize  每页条数
	 */
	public static RequestObject getMyHistoryOrderList(int pageNo, int pageSize) {
		// getMyHistoryOrderList and getDriverHistoryOrderList share MyHistoryOrderInfo. They
		// differ in endpoint and requestName.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/getMyHistoryOrderList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestName = GETMYHISTORYORDERLIST;
		request.responseType = MyHistoryOrderInfo.class;
		return request;
	}
	/**@用途：获取司机接单列表
	 * @params pageNo  当前页数
	 * @params pageSize  每页条数
	 */
	public static RequestObject getDriverHistoryOrderList(int pageNo, int pageSize) {
		// Same as the passenger history, on the driver endpoint.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/getMyReceiptOrderList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestName = GETDRIVERMYHISTORYORDERLIST;
		request.responseType = MyHistoryOrderInfo.class;
		return request;
	}
	/**@用途：获取网约车订单详情
	 * @params orderId 订单ID
	 *
	 */
	public static RequestObject getOrderDetail(String orderId) {
		// Sends orderId. The reply is read into OrderDetailInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/getOrderDetail.json";
		request.requestParams.put("orderId", orderId);
		request.requestName = GETORDERDETAIL;
		request.responseType = OrderDetailInfo.class;
		return request;
	}
	/**@用途：网约车订单评分
	 * @params orderId 订单ID
	 * @params score 分数
	 */
	public static RequestObject addeScore(String orderId, float score) {
		// score is sent as a float.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/addeScore.json";
		request.requestParams.put("orderId", orderId);
		request.requestParams.put("score", score);
		request.requestName = ASSESCORE;
		request.responseType = String.class;
		return request;
	}
	/**@用途：获取网约车订单轨迹数据
	 * @params orderId 订单ID
	 */
	public static RequestObject getOrderRunTrack(String orderId) {
		// Sends orderId. The reply is read into OrderRunTrackList.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/getOrderRunTrack.json";
		request.requestParams.put("orderId", orderId);
		request.requestName = GETORDERRUNTRACK;
		request.responseType = OrderRunTrackList.class;
		return request;
	}
	/**@用途：预估订单费用
	 * @params city 城市
	 * @params estimatedTimeSeconds 预估时间
	 * @params boardingLocation 上车位置
	 * @params boardingLocationLon 上车经度
	 * @params boardingLocationLat 上车纬度
	 * @params destination 目的地位置
	 * @params destinationLon 目的地经度
	 * @params destinationLat 目的地纬度
	 * @params mileage 里程数
	 * @params carType 车型
	 * @params passengerCount 乘车人数
	 * @params carpool 拼车方式
	 */
	public static RequestObject getEstimateOrderCost(String city, int estimatedTimeSeconds
			, String boardingLocation, double boardingLocationLon, double boardingLocationLat
			, String destination, double destinationLon, double destinationLat
			, int mileage, int carType, int passengerCount, int carpool) {
		// Every argument is always sent. carType, passengerCount and carpool go out as ints here,
		// while aTonceSaveOrder sends carType and passengerCount as strings.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/getEstimateOrderCost.json";
		request.requestParams.put("city", city);
		request.requestParams.put("estimatedTimeSeconds", estimatedTimeSeconds);
		request.requestParams.put("boardingLocation", boardingLocation);
		request.requestParams.put("boardingLocationLon", boardingLocationLon);
		request.requestParams.put("boardingLocationLat", boardingLocationLat);
		request.requestParams.put("destination", destination);
		request.requestParams.put("destinationLon", destinationLon);
		request.requestParams.put("destinationLat", destinationLat);
		request.requestParams.put("mileage", mileage);
		request.requestParams.put("carType", carType);
		request.requestParams.put("passengerCount", passengerCount);
		request.requestParams.put("carpool", carpool);

		request.requestName = ESTIMATEORDERCOST;
		request.responseType = EstimateOrderCostInfo.class;
		return request;
	}
	/**投诉接口
	 * @params orderId 订单ID
	 * @params complaintType 投诉理由描述
	 * @params description 具体情况描述
	 * @params defendant  被投诉人身份
	 */

	public static RequestObject addComplaint(String orderId, String complaintType
			, String description, int defendant) {
		// defendant is sent as an int.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/addComplaint.json";
		request.requestParams.put("orderId", orderId);
		request.requestParams.put("complaintType", complaintType);
		request.requestParams.put("description", description);
		request.requestParams.put("defendant", defendant);
		request.requestName = ADDCOMPLAINT;
		request.responseType = String.class;
		return request;
	}
/**
 * @用途：根据订单id获取订单费用
 * params orderId 订单Id
 */
public static RequestObject getOrderCost(String orderId, float distance) {
	RequestObject request = new RequestObject();
	request.url = "http://api.ride.app-backend.example/networkCar/getOrderCost.json";
	request.requestParams.put("orderId", orderId);
	request.requestName = GETORDERCOST;
	request.responseType = OrderCostInfo.class;
	return request;
}
	/**
	 * @用途：获取订单消息
	 * params orderId 订单ID
	 * params identity 身份
	 */
	public static RequestObject getOrderMsg(String orderId, String identity) {
		// Each key is added only when non-empty, so with both arguments empty no parameters are
		// sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/getOrderMsg.json";
		if (!TextUtils.isEmpty(orderId)){
			request.requestParams.put("orderId", orderId);
		}
		if (!TextUtils.isEmpty(identity)){
			request.requestParams.put("identity", identity);
		}
		request.requestName = GETORDERMSG;
		request.responseType = OrderMsgInfo.class;
		return request;
	}
	/** @用途：选车列表
	 * params pageNo 当前页
	 * params pageSize 页大小
	 */
	public static RequestObject getCarList(int pageNo, int pageSize) {
		// Sends paging. The reply is read into CarListInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/car/getCarList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestName = GETCARLIST;
		request.responseType = CarListInfo.class;
		return request;
	}
	/** @用途：车型商品详情
	 * params carGoodsId 车型商品id
	 */
	public static RequestObject getCarGoodsDetail(String carGoodsId) {
		// Sends carGoodsId. The reply is read into CarChoiceMatchType.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/car/getCarGoodsDetail.json";
		request.requestParams.put("carGoodsId", carGoodsId);
		request.requestName = GETCARGOODSDETAIL;
		request.responseType = CarChoiceMatchType.class;
		return request;
	}
	/**
	 * @参数：reserveGoodsId	预订商品id
	 * purposeGold	定金
	 * appearanceColorId	外观颜色ID
	 * trimColorId	内饰颜色Id
	 * wheelId	轮毂id
	 * matchsId	配置id
	 */
	public static RequestObject saveCarOrder(String reserveGoodsId,int purposeGold,String appearanceColorId,String trimColorId,String wheelId,String matchsId) {
		// purposeGold is sent as an int. The other ids are sent as given.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/car/saveCarOrder.json";
		request.requestParams.put("reserveGoodsId",reserveGoodsId);
		request.requestParams.put("purposeGold",purposeGold);
		request.requestParams.put("appearanceColorId",appearanceColorId);
		request.requestParams.put("trimColorId",trimColorId);
		request.requestParams.put("wheelId",wheelId);
		request.requestParams.put("matchsId",matchsId);
		request.requestName = SAVECARORDER;
		request.responseType = SaveBuyResultInfo.class;
		return request;
	}

	/**
	 * @用途：保存预定人信息
	 * reserveId	订单ID
	 * reservePhone	预定人手机号码
	 * reserveName	预定人姓名
	 * plateNumberCity	订单车牌号城市
	 * plateNumberProvince	订单车牌号省份
	 */
	public static RequestObject saveReserverInfo(String carOrderId,String reservePhone, String reserveName, String cityLicense, String provinceLicense) {
		// carOrderId is sent as reserveId, cityLicense as plateNumberCity and provinceLicense as
		// plateNumberProvince.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/car/saveReserverInfo.json";
		request.requestParams.put("reserveId",carOrderId);
		request.requestParams.put("reservePhone",reservePhone);
		request.requestParams.put("reserveName",reserveName);
		request.requestParams.put("plateNumberCity",cityLicense);
		request.requestParams.put("plateNumberProvince",provinceLicense);
		request.requestName = SAVERESERVERINFO;
		request.responseType = SaveReserverInfo.class;
		return request;
	}
	/** @用途：删除消息
	 * params msgId 消息ID
	 */
	public static RequestObject deleteMsg(String msgId) {
		// Sends msgId. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/deleteMsg.json";
		request.requestParams.put("msgId", msgId);
		request.requestName = DELETEMSG;
		request.responseType = String.class;
		return request;
	}

	/**
	 * @用途：获取个人定金支付订单详情
	 * @参数:	reserveId	订单id
	 */
	public static RequestObject getMyReserveCarDetail(String carOrderId) {
		// carOrderId is sent as reserveId.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/car/getMyReserveCarDetail.json";
		request.requestParams.put("reserveId", carOrderId);
		request.requestName = GETMYRESERVECARDETAIL;
		request.responseType = CarPayConfigureInfo.class;
		return request;
	}
	//司机获取订单列表，固定取第一页10条
	public static RequestObject getOrderList(String receiptOrderStatus, double lon, double lat, String city) {
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/getOrderList.json";
		// receiptOrderStatus is sent under orderStatus.
		request.requestParams.put("orderStatus", receiptOrderStatus);
		request.requestParams.put("pageNo", 1);
		request.requestParams.put("pageSize", 10);
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		request.requestParams.put("city", city);
		request.requestName = GETORDERLIST;
		request.responseType = OrderInfoList.class;
		return request;
	}

	/**
	 * @用途：抢单接口
	 * @参数：orderId	订单ID
	 */
	public static RequestObject getRobbingOrder(String orderId) {
		// Sends orderId. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/robbingOrder.json";
		request.requestParams.put("orderId", orderId);
		request.requestName = GETROBBINGORDER;
		request.responseType = String.class;
		return request;
	}
	/**
	 * @用途：成功上车接口
	 * @参数：orderId	订单ID
	 */
	public static RequestObject passengerGetOn(String orderId) {
		// Sends orderId. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/passengerGetOn.json";
		request.requestParams.put("orderId", orderId);
		request.requestName = PASSENGERGETON;
		request.responseType = String.class;
		return request;
	}
	/**
	 * @用途：成功下车接口
	 * @参数：orderId	订单ID
	 *  totalMileage 行驶里程
	 */
	public static RequestObject passengerGetOut(String orderId, int totalMileage) {
		// totalMileage is sent as an int. The reply is read into CarGetOffInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/passengerGetOut.json";
		request.requestParams.put("orderId", orderId);
		request.requestParams.put("totalMileage", totalMileage);
		request.requestName = PASSENGERGETOUT;
		request.responseType = CarGetOffInfo.class;
		return request;
	}
	/**
	 * @用途：更新司机状态
	 * @参数：receiptOrderStatus	状态值
	 */
	public static RequestObject updateReceiptOrderStatus(int receiptOrderStatus) {
		// Sends the int status. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/updateReceiptOrderStatus.json";
		request.requestParams.put("receiptOrderStatus", receiptOrderStatus);
		request.requestName = UPDATERECIEPTORDERSTATUS;
		request.responseType = String.class;
		return request;
	}
	//司机取消订单
	public static RequestObject driverCancelOrder(String orderId, String cancelType) {
		// Same fields as the passenger cancelOrder, on the driver endpoint.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/cancelOrder.json";
		request.requestParams.put("orderId", orderId);
		request.requestParams.put("cancelType", cancelType);
		request.requestName = DRIVERCANCELORDER;
		request.responseType = String.class;
		return request;
	}

	/*
	* @用途 更新网约车配置，值为-1的项不提交*/
	public static RequestObject updateNetworkConfig(int receiptOrderStatus, int networkCarModel, int acceptOrderMode) {
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/updateNetworkConfig.json";
		// -1 marks a setting as unchanged. For example, (1, -1, 2) sends only receiptOrderStatus
		// and acceptOrderMode. requestName is the literal 673.
		if(receiptOrderStatus!=-1) {
			request.requestParams.put("receiptOrderStatus", receiptOrderStatus);
		}
		if(networkCarModel!=-1) {
			request.requestParams.put("networkCarModel", networkCarModel);
		}
		if(acceptOrderMode!=-1) {
			request.requestParams.put("acceptOrderMode", acceptOrderMode);
		}
		request.requestName = 673;
		request.responseType = DriverSettingStateInfo.class;
		return request;
	}
	/*
	* @用途 保存司机直达路线*/
	public static RequestObject saveDriverDirectRouteSite(String directRouteSite, double directRouteSiteLon, double directRouteSiteLat
			, String originSite, double originSiteLon, double originSiteLat, int directRouteMileage) {
		// The coordinates are turned into strings with +"", so 116.4 is sent as "116.4".
		// directRouteMileage stays an int.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/saveDriverDirectRouteSite.json";
		request.requestParams.put("directRouteSite", directRouteSite);
		request.requestParams.put("directRouteSiteLon", directRouteSiteLon+"");
		request.requestParams.put("directRouteSiteLat", directRouteSiteLat+"");
		request.requestParams.put("originSite", originSite);
		request.requestParams.put("originSiteLon", originSiteLon+"");
		request.requestParams.put("originSiteLat", originSiteLat+"");
		request.requestParams.put("directRouteMileage", directRouteMileage);
		request.requestName = SAVEDRIVERDIRECTROUTESITE;
		request.responseType = String.class;
		return request;
	}
	// 获取进行中的订单
	public static RequestObject getMarchingOrder(String identity) {
		// Sends identity. The reply is read into MarchingOrderInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/getMarchingOrder.json";
		request.requestParams.put("identity", identity);
		request.requestName = GETMARCHINGORDER;
		request.responseType = MarchingOrderInfo.class;
		return request;
	}
	//司机位置
	public static RequestObject saveDirverPosition(double lon, double lat, float speed, float bearing, String city, String orderId, String province) {
		// bearing is sent as angle. lon, lat and speed are always sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/driver/saveDirverPosition.json";
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		request.requestParams.put("speed", speed);
		request.requestParams.put("angle", bearing);
		// city, orderId and province are added only when non-empty.
		if (!TextUtils.isEmpty(city)){
			request.requestParams.put("city", city);
		}
		if (!TextUtils.isEmpty(orderId)){
			request.requestParams.put("orderId", orderId);
		}
		if (!TextUtils.isEmpty(province)){
			request.requestParams.put("province", province);
		}
		request.requestName = SAVEDIRVERPOSITION;
		request.responseType = String.class;
		return request;
	}
	/**
	 * @用途：附近的网约车司机
	 * lon 经度
	 * lat 纬度
	 * city 城市
	 */
	public static RequestObject getNearbyDriverList(double lon, double lat, String city) {
		// Sends the doubles and city. The reply is read into NearbyDriverInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/getNearbyDriverList.json";
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		request.requestParams.put("city", city);
		request.requestName = GETNEARBYDRIVERLIST;
		request.responseType = NearbyDriverInfo.class;
		return request;
	}
	/**
	 * @用途：获取网约车司机详细信息
	 */
	public static RequestObject getNetworkCarDriverDetailInfo(String userId) {
		// userId is sent as driverUserId.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/getNetworkCarDriverDetailInfo.json";
		request.requestParams.put("driverUserId", userId);
		request.requestName = GETNETWORKCARDRIVERDETAILINFO;
		request.responseType = NearCarDriverDetailInfo.class;
		return request;
	}
	/**
	 * @用途：获取订单支付金额
	 * orderId 订单ID
	 */
	public static RequestObject getOrderToBePay(String orderId) {
		// Sends orderId. The reply is read into OrderToBePay.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/getOrderToBePay.json";
		request.requestParams.put("orderId", orderId);
		request.requestName = GETORDERTOBEPAY;
		request.responseType = OrderToBePay.class;
		return request;
	}
	//上传乘客轨迹
	public static RequestObject savePassengerTrack(String orderId, double lon, double lat, float speed) {
		// Every field is always sent. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.ride.app-backend.example/networkCar/passenger/savePassengerTrack.json";
		request.requestParams.put("orderId", orderId);
		request.requestParams.put("lon", lon);
		request.requestParams.put("lat", lat);
		request.requestParams.put("speed", speed);
		request.requestName = SAVEPASSENGERTRACK;
		request.responseType = String.class;
		return request;
	}
	/** 根据userId 或 手机号 获取用户信息
	 * userId	用户id，为空时不传
	 * phone	手机号码，为空时不传
	 */
	public static RequestObject getUserBaseInfo(String userId,String phone){
		// Each lookup key is optional. With both empty, the request carries no parameters.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/getUserBaseInfo.json";
		if (!TextUtils.isEmpty(userId)){
			request.requestParams.put("userId", userId);
		}
		if (!TextUtils.isEmpty(phone)){
			request.requestParams.put("phone", phone);
		}
		request.requestName = GETUSERBASEINFO;
		request.responseType = String.class;
		return request;
	}

	/*
	*  @用途：获取自驾游详情
	* */
	public static RequestObject getDrivingTravelling(String id,String circleId) {
		// Sends id and circleId together. The reply is read into LbsDetailInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/lbs/getDrivingTravelling.json";
		request.requestParams.put("id", id);
		request.requestParams.put("circleId", circleId);
		request.requestName = GETDRIVINGTRAVELLING;
		request.responseType = LbsDetailInfo.class;
		return request;
	}
	/*
	**  @用途：获取lbs搜索条件
	* */
	public static RequestObject getLbsSearchCondition() {
		// Has no parameters. The reply is read into LbsSearch.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/lbs/getLbsSearchCondition.json";
		request.requestName = GETLBSSEARCHCONDITION;
		request.responseType = LbsSearch.class;
		return request;
	}
	/*
	**  @用途：获取推荐景点，城市为空时查全国
	* */
	public static RequestObject getRecommendSpotList(String city) {
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/lbs/getRecommendSpotList.json";
		// A null or empty city is replaced by the literal meaning nationwide, as the doc comment
		// states.
		if (TextUtils.isEmpty(city)){
			request.requestParams.put("city", "全国");
		}else {
			request.requestParams.put("city", city);
		}
		request.requestName = GETRECOMMENDSPOTLIST;
		request.responseType = LbsRecommendSpotList.class;
		return request;
	}
	/*
	**  @用途：按城市--标题--玩法--标签查询
	* */
	public static RequestObject findLbsList(String city,int pageNo,int pageSize,String title,String way,String tag) {
		// Sends paging, plus title only when non-empty.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/lbs/findLbsList.json";
		// Same nationwide fallback for city as getRecommendSpotList.
		if (TextUtils.isEmpty(city)){
			request.requestParams.put("city", "全国");
		}else {
			request.requestParams.put("city", city);
		}
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		if (!TextUtils.isEmpty(title)){
			request.requestParams.put("title", title);
		}
		// An empty way or tag becomes the literal meaning "all", so these two keys are always
		// present. way is sent under traveType.
		if (TextUtils.isEmpty(way)){
			request.requestParams.put("traveType", "全部");
		}else {
			request.requestParams.put("traveType", way);
		}
		if (TextUtils.isEmpty(tag)){
			request.requestParams.put("tags", "全部");
		}else {
			request.requestParams.put("tags", tag);
		}
		request.requestName = FINDLBSLIST;
		request.responseType = TopicListHotInfo.class;
		return request;
	}
	public static RequestObject findMsgList(int pageNo, int pageSize) {
		// Sends paging. The reply is read into FindSysMsgBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/systemPushMsg/findMsgList.json";
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestName = FINDMSGLIST;
		request.responseType = FindSysMsgBean.class;
		return request;
	}
	public static RequestObject sendMsg() {
		// Has no parameters. requestName is the literal 688.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/systemPushMsg/init/sendMsg.json?";
		request.requestName = 688;
		request.responseType = String.class;
		return request;
	}
	/**@用途：删除系统消息
	 * @params id 系统消息id
	 */
	public static RequestObject deleteSystemMsg(String id) {
		// Sends id. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/systemPushMsg/deleteMsg.json";
		request.requestParams.put("id", id);
		request.requestName = DELETESYSTEMMSG;
		request.responseType = String.class;
		return request;
	}
	/** @用途：清除所有系统消息*/
	public static RequestObject cleanSystemMsg() {
		// Has no parameters, so it clears every system message.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/systemPushMsg/cleanMsg.json";
		request.requestName = CLEANSYSTEMMSG;
		request.responseType = String.class;
		return request;
	}
	/** @用途：读取系统消息详情*/
	public static RequestObject readSystemMsg(String id) {
		// Sends id. The reply is read into SystemMsgDetailInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/systemPushMsg/readMsg.json";
		request.requestParams.put("id", id);
		request.requestName = READSYSTEMMSG;
		request.responseType = SystemMsgDetailInfo.class;
		return request;
	}
	/** @用途：获取最新系统消息*/
	public static RequestObject getLatestMsg() {
		// Has no parameters. The reply is read into LatesMsgInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/systemPushMsg/getLatestMsg.json";
		request.requestName = GETLATESMSG;
		request.responseType = LatesMsgInfo.class;
		return request;
	}
	/**
	 * 获取我的钱包信息*/
	public static RequestObject getMyWallet() {
		// Has no parameters. The reply is read into WalletBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/getMyWallet.json";
		request.requestName = GETAWALLET;
		request.responseType = WalletBean.class;
		return request;
	}

	/**
	 * 获取支付宝充值信息订单号
	 * amount 充值金额
	 */
	public static RequestObject getRechargeOrderId(String amount) {
		// amount is a String, so its formatting is up to the caller. The alipay builders share
		// GETALIPAYORDERID.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/alipay/recharge.json";
		request.requestParams.put("amount", amount);
		request.requestName = GETALIPAYORDERID;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 支付宝付款
	 * amount 金额
	 * receiveMoneyCode 收款码
	 */
	public static RequestObject getPaymentOrderId(String amount, String key) {
		// key is sent as receiveMoneyCode. This shares GETALIPAYORDERID with the recharge call.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/alipay/payOrder.json";
		request.requestParams.put("amount", amount);
		request.requestParams.put("receiveMoneyCode", key);
		request.requestName = GETALIPAYORDERID;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 微信充值
	 * amount 充值金额
	 */
	public static RequestObject getRechargeWxPay(String amount) {
		// The weixinpay builders share GETALIWIXINPAY and read the reply as a String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/weixinpay/recharge.json";
		request.requestParams.put("amount", amount);
		request.requestName = GETALIWIXINPAY;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 微信付款
	 * amount 金额
	 * receiveMoneyCode 收款码
	 */
	public static RequestObject getPaymenteWxPay(String amount, String key) {
		// key is sent as receiveMoneyCode, under the shared GETALIWIXINPAY.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/weixinpay/payOrder.json";
		request.requestParams.put("amount", amount);
		request.requestParams.put("receiveMoneyCode", key);
		request.requestName = GETALIWIXINPAY;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 微信业务支付
	 * amount 金额
	 * businessType 业务类型
	 * businessId 业务订单id
	 */
	public static RequestObject getBusinessPaymenteWxPay(String amount, String businessType, String id) {
		// Same endpoint as getPaymenteWxPay, but sends businessType and businessId (from id)
		// instead of a receive code.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/weixinpay/payOrder.json";
		request.requestParams.put("amount", amount);
		request.requestParams.put("businessType", businessType);
		request.requestParams.put("businessId", id);
		request.requestName = GETALIWIXINPAY;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 支付宝业务支付
	 * amount 金额
	 * businessType 业务类型
	 * businessId 业务订单id
	 */
	public static RequestObject getBusinessPaymentOrderId(String amount, String businessType, String id) {
		// The alipay counterpart of getBusinessPaymenteWxPay, under GETALIPAYORDERID.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/alipay/payOrder.json";
		request.requestParams.put("amount", amount);
		request.requestParams.put("businessType", businessType);
		request.requestParams.put("businessId", id);
		request.requestName = GETALIPAYORDERID;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 检测支付密码是否正确
	 * password 支付密码
	 */
	public static RequestObject checktPassword(String password) {
		// Sends password. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/checktPaymentPassword.json";
		request.requestParams.put("password", password);
		request.requestName = CHECKTPAYMENTPASSWORD;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 重置支付密码
	 * newPassword
	 * oldPassword
	 * */
	public static RequestObject setPassword(String newPassword, String oldPassword) {
		// Sends both passwords. The reply is read into WalletBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/setPaymentPassword.json";
		request.requestParams.put("newPassword", newPassword);
		request.requestParams.put("oldPassword", oldPassword);
		request.requestName = SETPAYMENTPASSWORD;
		request.responseType = WalletBean.class;
		return request;
	}

	/**
	 * 获取银联充值信息
	 * amount 充值金额
	 */
	public static RequestObject getRechargeUPay(String amount) {
		// Sends amount. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/unionpay/recharge.json";
		request.requestParams.put("amount", amount);
		request.requestName = GETALIUPAY;
		request.responseType = String.class;
		return request;
	}
	/**
	 * 获取会员信息
	 */
	public static RequestObject getVipCard() {
		// Has no parameters. The reply is read into VipInfoBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/vip/getMyVipCard.json";
		request.requestName = GETVIPLEVEL;
		request.responseType = VipInfoBean.class;
		return request;
	}
	/**
	 * 获取付款码,用于商户扫描
	 */
	public static RequestObject getPaymentCode(String noncestr) {
		// Sends noncestr. The reply is read into PaymentCodeBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/getMyPaymentCode.json";
		request.requestParams.put("noncestr", noncestr);
		request.requestName = GETPAYMENTCODE;
		request.responseType = PaymentCodeBean.class;
		return request;
	}
	/**
	 * 商户收款
	 * paymentCode	顾客付款码
	 * amount：收款金额
	 * validStr	验证码（未提交）
	 */
	public static RequestObject receiveMoney(String paymentCode, String amount, String validStr) {
		// Sends paymentCode and amount. The reply is read into ReceiptSuccessBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/scanReceiveMoney.json";
		request.requestParams.put("paymentCode", paymentCode);
		request.requestParams.put("amount", amount);
		request.requestName = RECEIVEMONEY;
		request.responseType = ReceiptSuccessBean.class;
		return request;
	}

	/**
	 * 获取我的收款码
	 * noncestr	随机串
	 * amount：收款金额，为空时不传
	 */
	public static RequestObject getMyReceiveMoneyCode(String noncestr, String amount) {
		// noncestr is always sent. amount only when non-empty, so a blank amount requests an
		// open-amount code.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/getMyReceiveMoneyCode.json";
		request.requestParams.put("noncestr", noncestr);
		if (!TextUtils.isEmpty(amount)){
			request.requestParams.put("amount", amount);
		}
		request.requestName = GETRECEIVEMONEYCODE;
		request.responseType = ReceiptCodeBean.class;
		return request;
	}
	/**
	 * 获取收款详情
	 * receiveMoneyCode 收款码
	 */
	public static RequestObject getPayDetail(String id) {
		// id is sent as receiveMoneyCode. The reply reuses ReceiptCodeBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/getPayDetail.json";
		request.requestParams.put("receiveMoneyCode", id);
		request.requestName = GETRECEIVEMONEYCODEDETAIL;
		request.responseType = ReceiptCodeBean.class;
		return request;
	}
	/**
	 * 钱包支付
	 * amount：收款金额
	 * receiveMoneyCode 收款码
	 * payPassword 支付密码
	 */
	public static RequestObject paymentByWallet(String amount, String getmoneycode, String password) {
		// getmoneycode is sent as receiveMoneyCode and password as payPassword.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/payment.json";
		request.requestParams.put("amount", amount);
		request.requestParams.put("receiveMoneyCode", getmoneycode);
		request.requestParams.put("payPassword", password);
		request.requestName = PAYMENT_BAY_WALLET;
		request.responseType = String.class;
		return request;
	}
	/**
	 * 获取交易记录
	 * isMerchant 商户账单/个人账单
	 * pageNo页
	 * pageSize每页的数量
	 */
	public static RequestObject getMyTradeLog(boolean isMerchant, int pageNo, int pageSize) {
		RequestObject request = new RequestObject();
		// The flag picks the endpoint only. Paging and the reply class are the same for both.
		if (isMerchant){
			request.url = "http://api.app-backend.example/merchant/getMyTradeLog.json";
		}else {
			request.url = "http://api.app-backend.example/wallet/getMyTradeLog.json";
		}
		request.requestParams.put("pageNo", pageNo);
		request.requestParams.put("pageSize", pageSize);
		request.requestName = GET_MY_TRADE_LOG;
		request.responseType = TradeLogBean.class;
		return request;
	}

	/**
	 * 支付宝开放平台授权
	 */
	public static RequestObject userAuthorization() {
		// Has no parameters. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/alipay/userAuthorization.json";
		request.requestName = GET_USER_AUTHORIZATION;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 支付宝开放平台授权
	 * 根据授权码获取支付宝用户信息
	 * code 授权码
	 * targetId 支付方id
	 */
	public static RequestObject userAuthorizationInfo(String code, String targetId) {
		// Sends code and targetId. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/alipay/getUserInfo.json";
		request.requestParams.put("code", code);
		request.requestParams.put("targetId", targetId);
		request.requestName = GET_USER_AUTHORIZATION_INFO;
		request.responseType = String.class;
		return request;
	}
	/**
	 * 获取是否绑定支付宝和银行卡
	 */
	public static RequestObject getAccountAndBankCard() {
		// Has no parameters. The reply is read into BindAccountAndBankCardBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/merchant/getAccountAndBankCard.json";
		request.requestName = GET_ACCOUNT_AND_BANKCARD;
		request.responseType = BindAccountAndBankCardBean.class;
		return request;
	}

	/**
	 * 绑定微信账号
	 * nickName：微信名称
	 * weixinOpenId ：微信openid
	 */
	public static RequestObject bindWxAccount(String name, String id) {
		// name is sent as nickName and id as weixinOpenId.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/weixinpay/bindWeixinAccount.json";
		request.requestParams.put("nickName", name);
		request.requestParams.put("weixinOpenId", id);
		request.requestName = GET_BIND_WX_ACCOUNT;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 获取商户信息
	 */
	public static RequestObject getMyMerchant() {
		// Has no parameters. The reply is read into MerchantBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/merchant/getMyMerchant.json";
		request.requestName = GET_MY_MERCHANT;
		request.responseType = MerchantBean.class;
		return request;
	}

	/**
	 * 支付宝提现
	 * amount：提现金额
	 * password： 支付密码
	 */
	public static RequestObject cashOutAli(String amount, String password) {
		// Sends amount and password. The reply is read into CashOutBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/alipay/cashOut.json";
		request.requestName = CASH_OUT_ALI;
		request.requestParams.put("amount", amount);
		request.requestParams.put("password", password);
		request.responseType = CashOutBean.class;
		return request;
	}
	/**
	 * 根据卡号查询银行卡的信息
	 * */
	public static RequestObject getCardInfoByCardNo(String cardNo) {
		// Sends cardNo. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/getCardInfoByCardNo.json";
		request.requestName = GET_CARD_INFO_BY_CARD_NO;
		request.requestParams.put("cardNo", cardNo);
		request.responseType = String.class;
		return request;
	}
	/**
	 * 绑定银行卡
	 * */
	public static RequestObject bindBankCard(String bankId, String name, String phone,String key, String validStr, String payPassword) {
		// bankId is sent as cardNo. All six fields are always sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/bindBankCard.json";
		request.requestName = BIND_BANK_CARD;
		request.requestParams.put("cardNo", bankId);
		request.requestParams.put("name", name);
		request.requestParams.put("phone", phone);
		request.requestParams.put("key", key);
		request.requestParams.put("validStr", validStr);
		request.requestParams.put("payPassword", payPassword);
		request.responseType = String.class;
		return request;
	}

	/**
	 * 解除绑定银行卡，支付密码加密后提交
	 * */
	public static RequestObject relieveBindBankCard(String id, String password) {
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/wallet/unbound.json";
		request.requestName = RELIEVE_BIND_BANK_CARD;
		request.requestParams.put("id", id);
		// The password goes through SystemUtil.passwordEncrypt before being added under
		// payPassword.
		request.requestParams.put("payPassword", SystemUtil.passwordEncrypt(password));
		request.responseType = String.class;
		return request;
	}
	//获取支持语言列表
	public static RequestObject getLanguageList() {
		// Has no parameters. The reply is read into LanguageBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/system/getSupportLanguage.json";
		request.requestName = GET_LANGUAGE_LIST;
		request.responseType = LanguageBean.class;
		return request;
	}
	//设置服务端语言
	public static RequestObject setServiceLanguage(String langue) {
		// langue is sent as languageCode.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/system/settingLanguage.json";
		request.requestName = SET_LANGUAGE;
		request.requestParams.put("languageCode", langue);
		request.responseType = LanguageBean.class;
		return request;
	}
	//获取商户认证信息
	public static RequestObject getMyMerchantInfo() {
		// Has no parameters. The reply is read into MerchantAuthenticationBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/merchant/getMyMerchantInfo.json";
		request.requestName = GET_MYMERCHANT_INFO;
		request.responseType = MerchantAuthenticationBean.class;
		return request;
	}
	//上传商户图片
	public static RequestObject uploadMerchantImg(String imgUrl) {
		// requestName is 0, the same as deleteMerchantPic.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/merchant/uploadMerchantImg.json";
		request.requestParams.put("imgUrl", imgUrl);
		request.requestName = 0;
		request.responseType = String.class;
		return request;
	}
	//已上传图片删除
	public static RequestObject deleteMerchantPic(String id) {
		// Also uses requestName 0.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/merchant/deleteUploadedPhotos.json";
		request.requestParams.put("id", id);
		request.requestName = 0;
		request.responseType = String.class;
		return request;
	}
	//商户信息保存
	public static RequestObject uploadMerchantImg(String id, File file, String name
			, String province, String city, String area, String address, String businessScope
			, String tel, LatLng latLng) throws FileNotFoundException {
		// This overload declares FileNotFoundException, so callers must handle it. id and name are
		// always sent.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/merchant/saveInfo.json";
		request.requestParams.put("id", id);
		request.requestParams.put("name", name);
		// The file is attached only when non-null.
		if (file!=null){
			request.requestParams.put("file", file);
		}
		request.requestParams.put("province", province);
		request.requestParams.put("city", city);
		request.requestParams.put("area", area);
		request.requestParams.put("phone", tel);
		// Coordinates are sent as strings and only when latLng is non-null. Otherwise both keys
		// are absent.
		if (latLng!=null){
			request.requestParams.put("lon", latLng.longitude+"");
			request.requestParams.put("lat", latLng.latitude+"");
		}
		request.requestParams.put("address", address);
		request.requestParams.put("businessScope", businessScope);
		request.requestName = SAVE_MYMERCHANT_INFO;
		request.responseType = MerchantAuthenticationBean.class;
		return request;
	}
	//获取可经商范围
	public static RequestObject getMyMerChantRange() {
		// Has no parameters. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/merchant/getBusinessScopeList.json";
		request.requestName = GET_BUSINESSS_COPE_LIST;
		request.responseType = String.class;
		return request;
	}

	/**
	 * 获取NETS支付充值信息
	 * amount 充值金额
	 */
	public static RequestObject getRechargeNets(String amount) {
		// Sends amount. The reply is read into NetsBean.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/netspay/recharge.json";
		request.requestParams.put("amount", amount);
		request.requestName = GET_ALL_NETS_PAY;
		request.responseType = NetsBean.class;
		return request;
	}
	/**
	 * 获取fomo支付订单信息
	 * amount（金额）
	 */
	public static RequestObject getFomoPay(String id) {
		// id is sent under amount.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/fomopay/payOrder.json";
		request.requestParams.put("amount", id);
		request.requestName = GET_FOMO_PAY;
		request.responseType = String.class;
		return request;
	}
	//获取我的配置
	public static RequestObject getMySettings() {
		// Has no parameters. The reply is read as a plain String.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/system/getMySettings.json";
		request.requestName = GET_MY_SYSTEM;
		request.responseType = String.class;
		return request;
	}
	//获取BrainTree支付的客户端token
	public static RequestObject getClientToken() {
		// requestName is the literal 721.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/brainTree/getClientToken.json";
		request.requestName = 721;
		request.responseType = String.class;
		return request;
	}
	//获取热门油站
	public static RequestObject getOilList() {
		// Has no parameters. The reply is read into OilListInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/oil/getOilList.json";
		request.requestName = GETOILlIST;
		request.responseType = OilListInfo.class;
		return request;
	}
	//退出登录
	public static RequestObject logoutUser() {
		// Has no parameters and uses requestName LOOUTUSER.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/user/logoutUser.json";
		request.requestName = LOOUTUSER;
		request.responseType = OilListInfo.class;
		return request;
	}
	//卡包
	public static RequestObject getCardBag() {
		// requestName is the literal 726. The reply is read into CardBagInfo.
		RequestObject request = new RequestObject();
		request.url = "http://api.app-backend.example/oil/myCard.json";
		request.requestName = 726;
		request.responseType = CardBagInfo.class;
		return request;
	}

}
